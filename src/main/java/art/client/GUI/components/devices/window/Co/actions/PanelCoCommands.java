/*
 * A Swing panel for composing one command for a CO device. A left column of toggle buttons picks
 * the action, and a right area shows an editor for it. Each click replaces the panel's current
 * CoCommands with a new object that holds only the chosen action. The shared `panelRight` then
 * shows a bound input table for the simulation value or the thresholds. Constructors build the UI
 * first and then replay existing commands by clicking the matching button, so `initialise` must
 * run before `loadCommands`.
 */
package art.client.GUI.components.devices.window.Co.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.tunnel.enviromental.co.Co;
import art.library.model.devices.tunnel.enviromental.co.CoCommands;
import art.library.model.devices.tunnel.enviromental.co.commands.CoCommandsEnabled;
import art.library.model.devices.tunnel.enviromental.co.commands.CoCommandsSimulation;
import art.library.model.devices.tunnel.enviromental.co.commands.CoCommandsThresholds;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

import org.tritonus.share.TDebug;

/**
 * The buttons are created and wired in `initialise`, and the commands object is rebuilt by
 * `MyActionListener` on every click.
 */
public class PanelCoCommands extends PanelDeviceCommands {

	/**
	 * Cleared and refilled on every button click; it stays empty for the enable and disable
	 * actions, which need no editor.
	 */
	private FlatPanel panelRight;

	/**
	 * A LinkedHashMap, so insertion order in `initialise` sets the top-to-bottom button order.
	 * Each key is also set as the button's name, which the listener switches on.
	 */
	private Map<String, FlatToggleButton> mapButtons;
	
	public PanelCoCommands(Co devCo) {
		
		this(devCo, new CoCommands(), null, null);		
	}

	public PanelCoCommands(Co devCo, CoCommands coCommands) {

		this(devCo, coCommands, null, null);		
	}

	public PanelCoCommands(Co devCo, DeviceCommands deviceCommands) {
				
		// A null or non-CoCommands argument fails the instanceof test, so a fresh CoCommands is
		// used and no button is preselected.
		super(devCo, deviceCommands instanceof CoCommands ? (CoCommands)deviceCommands : new CoCommands(), null, null);

		initialise();
		reload();
		
		if(deviceCommands instanceof CoCommands) {
			loadCommands(deviceCommands);
		}
	}

	public PanelCoCommands(Co devCo, CoCommands coCommands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
				
		super(devCo, coCommands, tableResults, flatTabbedPane);

		initialise();
		reload();
		
		// A null argument skips the replay and leaves every button unselected.
		if(coCommands!=null) {
			loadCommands(coCommands);
		}
	}

	/**
	 * The checks run in a fixed order and the first match wins. For example, an object with both
	 * `enabled` and `thresholds` set selects only an enable or disable button. Since the click
	 * rebuilds the commands, the thresholds would then be dropped.
	 */
	private void loadCommands(DeviceCommands commands) {
		
		CoCommands coCommands=(CoCommands)commands;
		
		// This must come before `doClick`, because the listener reads the previous simulation and
		// thresholds from `getDeviceCommands`.
		setDeviceCommands(coCommands);
		
		if(isCommandDeviceEnable(coCommands)) {
		
			mapButtons.get("BUTTON_DEVICE_ENABLE").doClick();
			
		}else if(isCommandDeviceDisable(coCommands)) {
		
			mapButtons.get("BUTTON_DEVICE_DISABLE").doClick();
			
		}else if(isCommandSimulationEnable(coCommands)) {
			
			mapButtons.get("BUTTON_SIMULATE_ENABLE").doClick();

		}else if(isCommandSimulationDisable(coCommands)) {

			mapButtons.get("BUTTON_SIMULATE_DISABLE").doClick();
			
		}else if(isCommandSetThresholds(coCommands)) {
			
			mapButtons.get("BUTTON_SET_THRESHOLDS").doClick();
			
		}
	}
	
	public void initialise() {
		
		super.initialise();
		
		// Created here, so `loadCommands` and the listener fail if called before `initialise`.
		mapButtons = new LinkedHashMap <String, FlatToggleButton>();

		this.panelRight = new FlatPanel();
		this.panelRight.setLayout(new BorderLayout());
		
		FlatPanel panelLeft=new FlatPanel();
		// A new component's width is 0 until it is laid out, so this first size is usually 0. The
		// resize listener below keeps the left column at a quarter of the width, for example 200
		// px for an 800 px panel.
		panelLeft.setPreferredSize(new Dimension(this.getWidth() / 4, 0));
		this.addComponentListener(new ComponentAdapter() {
		    public void componentResized(ComponentEvent e) {
		    	
		    	try {
		    		
			    	panelLeft.setPreferredSize(new Dimension(PanelCoCommands.this.getWidth() / 4, 0));
			    	panelLeft.revalidate();
			    	
		    	}catch(Exception ex) {
		    		
		    		// Errors while resizing are only printed, so layout continues.
		    		ex.printStackTrace();
		    	}
		    }
		});
		
		FlatPanel panelLeftButtonsContainer=new FlatPanel();
		
		FlatPanel panelTitlePosition=new FlatPanel();
		panelTitlePosition.setRaisedBorder(0,0,1,1);
		panelTitlePosition.setLayout(new BorderLayout());
		FlatTitle title=new FlatTitle(Shared.getMessage("Actions"), 26);
		panelTitlePosition.add(title,BorderLayout.CENTER);
		panelTitlePosition.setPreferredSize(new Dimension(0,28));
		panelTitlePosition.revalidate();
		
		FlatPanel panelButtonPosition=new FlatPanel();
		mapButtons.put("BUTTON_DEVICE_ENABLE",new FlatToggleButton(Shared.getMessage("Enable device")));
		mapButtons.put("BUTTON_DEVICE_DISABLE",new FlatToggleButton(Shared.getMessage("Disable device")));
		mapButtons.put("BUTTON_SIMULATE_ENABLE",new FlatToggleButton(Shared.getMessage("Simulate value")));
		mapButtons.put("BUTTON_SIMULATE_DISABLE",new FlatToggleButton(Shared.getMessage("Disable simulation")));
		mapButtons.put("BUTTON_SET_THRESHOLDS",new FlatToggleButton(Shared.getMessage("Thresholds")));
		
		// One column with a row per entry, so five equal-height buttons.
		panelButtonPosition.setLayout(new GridLayout(this.mapButtons.size(), 1));
		// The group makes the toggle buttons mutually exclusive, so exactly one action appears
		// selected after a click.
		ButtonGroup group=new ButtonGroup();

		ActionListener listener = new MyActionListener();
		// One shared listener serves every button; it tells them apart by the name set on the next
		// line.
		this.mapButtons.keySet().forEach(key -> {

			this.mapButtons.get(key).setName(key);
			this.mapButtons.get(key).addActionListener(listener);
			group.add(mapButtons.get(key));
			panelButtonPosition.add(getPanelButton(this.mapButtons.get(key)));
		});
		panelButtonPosition.setPreferredSize(new Dimension(100,0));
		
		panelLeftButtonsContainer.setRaisedBorder(0,0,0,1);
		panelLeftButtonsContainer.setLayout(new BorderLayout());
		panelLeftButtonsContainer.add(panelTitlePosition,BorderLayout.NORTH);
		panelLeftButtonsContainer.add(panelButtonPosition,BorderLayout.CENTER);
		
		panelLeft.setLayout(new GridLayout(1, 1));
		panelLeft.add(panelLeftButtonsContainer); 
		
		this.setLayout(new BorderLayout());
		this.add(panelLeft,BorderLayout.WEST);
		this.add(this.panelRight,BorderLayout.CENTER);
	}
	
	public void fillCommands() {
	
		
	}
	
	/**
	 * Styles the button with a background one step brighter than its selected color and no
	 * selected border. It then wraps the button in a panel with a bottom raised border that
	 * separates the rows.
	 */
	private FlatPanel getPanelButton(FlatToggleButton button) {
		
		FlatPanel panel=new FlatPanel();
		button.getLook().horizontalAlignment=SwingConstants.CENTER;
		button.getLook().opaque=true;
		button.getLook().focus=false;
		button.getLook().colorBackground=button.getLook().colorBackgroundSelected.brighter();
		button.getLook().borderSelected=false;
		button.revalidate();
		button.repaint();
		 
		panel.setLayout(new BorderLayout());
		panel.add(button);
		panel.setRaisedBorder(0,0,1,0);
		 
		return panel;
	}
	
	private CoCommands getCurrentCoCommands() {
	
		return (CoCommands)this.getDeviceCommands();
	}
	
	/**
	 * The localized label strings act as row keys, so `setMeasurementUnits`, `setValue` and
	 * `setField` must use the same messages as `addNumericTextField`. `thresholds` must already be
	 * non-null. The listener ensures this by calling `fillCommandsThresholds` before building this
	 * panel.
	 */
	private FlatPanel getPanelThressholds() {
		
		FlatPanel panel=new FlatPanel();
		FlatTableInput tableInputThressholds=new FlatTableInput(150);
	    
        tableInputThressholds.addNumericTextField(Shared.getMessage("Warning lower threshold"),0.00,0.00);
        tableInputThressholds.addNumericTextField(Shared.getMessage("Warning upper threshold"),0.00,0.00);
        tableInputThressholds.addNumericTextField(Shared.getMessage("Alarm lower threshold"),0.00,0.00);
        tableInputThressholds.addNumericTextField(Shared.getMessage("Alarm upper threshold"),0.00,0.00);

        tableInputThressholds.setMeasurementUnits(Shared.getMessage("Warning lower threshold"),Shared.getMessage("ppm"),100,2);
        tableInputThressholds.setMeasurementUnits(Shared.getMessage("Warning upper threshold"),Shared.getMessage("ppm"),100,2);
        tableInputThressholds.setMeasurementUnits(Shared.getMessage("Alarm lower threshold"),Shared.getMessage("ppm"),100,2);
        tableInputThressholds.setMeasurementUnits(Shared.getMessage("Alarm upper threshold"),Shared.getMessage("ppm"),100,2);
        
        tableInputThressholds.setValue(Shared.getMessage("Warning lower threshold"),this.getCurrentCoCommands().thresholds.warningLowerThreshold);
        tableInputThressholds.setValue(Shared.getMessage("Warning upper threshold"),this.getCurrentCoCommands().thresholds.warningUpperThreshold);
        tableInputThressholds.setValue(Shared.getMessage("Alarm lower threshold"),this.getCurrentCoCommands().thresholds.alarmLowerThreshold);
        tableInputThressholds.setValue(Shared.getMessage("Alarm upper threshold"),this.getCurrentCoCommands().thresholds.alarmUpperThreshold);
        
        // Binds each row to the named field of the current thresholds object, so edits are written
        // into the commands being composed.
        tableInputThressholds.setField(Shared.getMessage("Warning lower threshold"),this.getCurrentCoCommands().thresholds,"warningLowerThreshold");
        tableInputThressholds.setField(Shared.getMessage("Warning upper threshold"),this.getCurrentCoCommands().thresholds,"warningUpperThreshold");
        tableInputThressholds.setField(Shared.getMessage("Alarm lower threshold"),this.getCurrentCoCommands().thresholds,"alarmLowerThreshold");
        tableInputThressholds.setField(Shared.getMessage("Alarm upper threshold"),this.getCurrentCoCommands().thresholds,"alarmUpperThreshold");
        
        tableInputThressholds.revalidate();
		tableInputThressholds.setEditable(true);
		
		panel.setLayout(new BorderLayout());
		panel.add(tableInputThressholds.getScrollPane(),BorderLayout.CENTER);
		
		return panel;
	}
	
	private FlatPanel getPanelSimulateValue() {
		
		FlatPanel panel=new FlatPanel();
		FlatTableInput tableInput=new FlatTableInput(150);
		
        tableInput.addTitle(Shared.getMessage("Simulated value"));
        tableInput.addNumericTextField(Shared.getMessage("Value"),0.00,0.00);
        
		tableInput.setValue(Shared.getMessage("Value"),this.getCurrentCoCommands().simulation.value);
		tableInput.setMeasurementUnits(Shared.getMessage("Value"),Shared.getMessage("ppm"),100,0);
		// Unlike the thresholds, this binds on the whole commands object through the path
		// "simulation.value", so it follows whatever `simulation` the commands hold.
		tableInput.setField(Shared.getMessage("Value"),this.getDeviceCommands(),"simulation.value");
		
        tableInput.setEditable(true);
        
        panel.setRaisedBorder(0,1,0,0);
		panel.setLayout(new BorderLayout());
		panel.add(tableInput.getScrollPane());
		return panel;
	}
	
	/**
	 * The null checks let absent sections fall through to the next test in `loadCommands`.
	 */
	private boolean  isCommandDeviceEnable(CoCommands coCommands) {
		
		return coCommands.enabled!=null && coCommands.enabled.enable;
	}
	
	private boolean isCommandDeviceDisable(CoCommands coCommands) {
	
		return coCommands.enabled!=null && !coCommands.enabled.enable;
	}
	
	private boolean isCommandSimulationEnable(CoCommands coCommands) {
	
		return coCommands.simulation!=null && coCommands.simulation.simulation;
	}
	
    private boolean isCommandSimulationDisable(CoCommands coCommands) {
		
		return coCommands.simulation!=null && !coCommands.simulation.simulation;
	}
	
	/**
	 * True whenever a thresholds section exists, whatever its values.
	 */
	private boolean isCommandSetThresholds(CoCommands coCommands) {
		
		return coCommands.thresholds!=null;
	}
	
	/**
	 * Rebuilds the commands from scratch on every click and swaps the right-hand editor to match
	 * the pressed button.
	 */
	private class MyActionListener implements ActionListener{

		public void actionPerformed(ActionEvent e) {
			
			FlatToggleButton button=(FlatToggleButton)e.getSource();
			
			// Cleared first so only the new action's editor remains.
			PanelCoCommands.this.panelRight.removeAll();
			
			// Captured before `setDeviceCommands` replaces the object; otherwise the earlier
			// simulation value and thresholds would be lost.
			CoCommands previousCoCommands=(CoCommands)PanelCoCommands.this.getDeviceCommands();
			CoCommandsSimulation previousSimulation=previousCoCommands.simulation;
			CoCommandsThresholds previousThresholds=previousCoCommands.thresholds;
			
			// A fresh object per click means any other action is discarded. For example, setting
			// thresholds and then clicking Enable device yields commands that carry only
			// `enabled`.
			CoCommands newCoCommands=new CoCommands();
			PanelCoCommands.this.setDeviceCommands(newCoCommands);
			
			switch(button.getName())
			{
				case "BUTTON_DEVICE_ENABLE":

					fillCommandsEnableDevice(newCoCommands);
				
					break;
				case "BUTTON_DEVICE_DISABLE":
					
					fillCommandsDisableDevice(newCoCommands);

					break;
					
				case "BUTTON_SIMULATE_DISABLE":

					fillCommandsDisableSimulation(newCoCommands);
					
					break;
				case "BUTTON_SIMULATE_ENABLE":

					fillCommandsEnableSimulation(newCoCommands,previousSimulation);
					
					break;
					
				case "BUTTON_SET_THRESHOLDS":
					
					fillCommandsThresholds(newCoCommands,previousThresholds);
					
					break;
					
				default:

					// Any button name outside the five map keys fails here.
					throw new TDebug.AssertException("Button name not found");
			}
				
			panelRight.revalidate();
			panelRight.repaint();

			// An optional view from the superclass; it is refreshed only when present so it shows
			// the new commands.
			if(PanelCoCommands.this.panelDeviceCommandsGeneralSvg != null) {
				
				PanelCoCommands.this.panelDeviceCommandsGeneralSvg.reload();
			}
			
		}
		
		private void fillCommandsEnableSimulation(CoCommands newCoCommands,CoCommandsSimulation previousSimulation) {
			
			newCoCommands.simulation = new CoCommandsSimulation();
			newCoCommands.simulation.simulation = true;
			// Only the commands current at click time are consulted. Re-clicking Simulate keeps
			// the value if that object still has a simulation section; otherwise the new section
			// keeps its own default.
			if(previousSimulation!=null) {
				
				newCoCommands.simulation.value = previousSimulation.value;
			}
			
			PanelCoCommands.this.panelRight.add(PanelCoCommands.this.getPanelSimulateValue(),BorderLayout.CENTER);
		}
		
		private void fillCommandsDisableSimulation(CoCommands newCoCommands) {
			
			newCoCommands.simulation = new CoCommandsSimulation();
			newCoCommands.simulation.simulation = false;
		}
		
		private void fillCommandsDisableDevice(CoCommands newCoCommands) {
			
			newCoCommands.enabled = new CoCommandsEnabled();
			newCoCommands.enabled.enable = false;
		}
		
		private void fillCommandsEnableDevice(CoCommands newCoCommands) {
			
			newCoCommands.enabled = new CoCommandsEnabled();
			newCoCommands.enabled.enable = true;
		}
		
		private void fillCommandsThresholds(CoCommands newCoCommands,CoCommandsThresholds previousThresholds) {
			
			if(previousThresholds!=null) {
				// The same thresholds instance is reused, not copied, so earlier edits carry over.
				// The table binds to this shared object.
				newCoCommands.thresholds = previousThresholds;
			
			}else {
				// Without earlier thresholds the table starts from a new object's defaults.
				newCoCommands.thresholds = new CoCommandsThresholds();
				
			}
			
			PanelCoCommands.this.panelRight.add(PanelCoCommands.this.getPanelThressholds(),BorderLayout.CENTER);
		}
		
	}
	
}

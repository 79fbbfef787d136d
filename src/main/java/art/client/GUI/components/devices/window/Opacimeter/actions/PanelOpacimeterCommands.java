/*
 * Builds the command-editing panel for an Opacimeter device: a left column of five mutually
 * exclusive toggle buttons and a right area that shows an input table for the chosen action. Each
 * button click replaces the shared device commands (held by the base class) with a fresh
 * OpacimeterCommands object that holds only the chosen command. The simulated value and the
 * thresholds object are carried over from the commands the click replaced. When constructed with
 * existing commands, the panel stores them and clicks the matching button, so the view and the
 * commands object start out consistent. initialise must run before loadCommands, because
 * loadCommands clicks buttons from mapButtons.
 */
package art.client.GUI.components.devices.window.Opacimeter.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.tunnel.enviromental.opacimeter.Opacimeter;
import art.library.model.devices.tunnel.enviromental.opacimeter.OpacimeterCommands;
import art.library.model.devices.tunnel.enviromental.opacimeter.commands.OpacimeterCommandsEnabled;
import art.library.model.devices.tunnel.enviromental.opacimeter.commands.OpacimeterCommandsSimulation;
import art.library.model.devices.tunnel.enviromental.opacimeter.commands.OpacimeterCommandsThresholds;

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

public class PanelOpacimeterCommands extends PanelDeviceCommands {
	
	/**
	 * Button keys double as component names, and the action listener switches on them, so each
	 * constant must stay unique and match a case there.
	 */
	private static final String BUTTON_DEVICE_ENABLE = "BUTTON_DEVICE_ENABLE";
	private static final String BUTTON_DEVICE_DISABLE = "BUTTON_DEVICE_DISABLE";
	private static final String BUTTON_SIMULATE_DISABLE = "BUTTON_SIMULATE_DISABLE";
	private static final String BUTTON_SIMULATE_ENABLE = "BUTTON_SIMULATE_ENABLE";
	private static final String BUTTON_SET_THRESHOLDS = "BUTTON_SET_THRESHOLDS";
	
	private FlatPanel panelRight;
	/**
	 * Insertion-ordered so the buttons appear top to bottom in the order they are put in
	 * initialise.
	 */
	private Map<String, FlatToggleButton> mapButtons;
	
	public PanelOpacimeterCommands(Opacimeter anemometer) {
		this(anemometer, new OpacimeterCommands(), null, null);
	}
	
	public PanelOpacimeterCommands(Opacimeter anemometer, OpacimeterCommands commands) {
		this(anemometer, commands, null, null);
	}
	
	/**
	 * The superclass receives a new empty OpacimeterCommands rather than the argument; the
	 * argument is applied afterwards only if it is an OpacimeterCommands.
	 */
	public PanelOpacimeterCommands(Opacimeter anemometer, DeviceCommands commands) {
		super(anemometer, new OpacimeterCommands(), null, null);
		initialise();
		reload();
		if (commands instanceof OpacimeterCommands) 
			loadCommands(commands);
	}
	
	public PanelOpacimeterCommands(Opacimeter anemometer, OpacimeterCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(anemometer, commands, tableResults, flatTabbedPane);
		initialise();
		reload();
		// With null commands the panel keeps whatever the superclass holds and no button starts
		// selected.
		if (commands != null) 
			loadCommands(commands);
	}
	
	
	/**
	 * Stores the given commands first so that the click below, which reads getDeviceCommands, can
	 * take the previous simulation value or thresholds from them. Only the first matching check
	 * wins. For example, commands with enabled.enable false and non-null thresholds click Disable
	 * device. The listener then rebuilds the commands with only the enabled part, so those
	 * thresholds are not kept.
	 */
	private void loadCommands(DeviceCommands commands) {
		OpacimeterCommands anemometerCommands = (OpacimeterCommands) commands;
		
		setDeviceCommands(anemometerCommands);
		
		if (isCommandDeviceEnable(anemometerCommands)) {
			// doClick fires the action listener synchronously, which swaps in new commands and
			// fills the right panel.
			mapButtons.get(BUTTON_DEVICE_ENABLE).doClick();
		}
		else if (isCommandDeviceDisable(anemometerCommands)) {
			mapButtons.get(BUTTON_DEVICE_DISABLE).doClick();
		}
		else if (isCommandSimulationEnable(anemometerCommands)) {
			mapButtons.get(BUTTON_SIMULATE_ENABLE).doClick();			
		}
		else if (isCommandSimulationDisable(anemometerCommands)) {
			mapButtons.get(BUTTON_SIMULATE_DISABLE).doClick();			
		}
		else if (isCommandSetThresholds(anemometerCommands)) {
			mapButtons.get(BUTTON_SET_THRESHOLDS).doClick();		
		}
	}

	@Override
	public void initialise() {
		super.initialise();
		
		mapButtons = new LinkedHashMap<>();
		panelRight = new FlatPanel();
		panelRight.setLayout(new BorderLayout());
		
		FlatPanel panelLeft = new FlatPanel();
		// Left column takes a quarter of this panel's width; the resize listener below recomputes
		// it, e.g. an 800-pixel-wide panel gives a 200-pixel left column.
		panelLeft.setPreferredSize(new Dimension(getWidth() / 4, 0));
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				try {
					// Height 0 leaves the vertical size to the parent BorderLayout, which
					// stretches WEST components to full height.
					panelLeft.setPreferredSize(new Dimension(getWidth() / 4, 0));
					panelLeft.revalidate();
				} 
				catch (Exception ex) { 
					ex.printStackTrace();
				}
			}
		});
		
		FlatPanel panelLeftButtonsContainer = new FlatPanel();
		
			FlatPanel panelTitlePosition = new FlatPanel();
			panelTitlePosition.setRaisedBorder(0,0,1,1);
			panelTitlePosition.setLayout(new BorderLayout());
			FlatTitle title = new FlatTitle(Shared.getMessage("Actions"), 26);
			panelTitlePosition.add(title, BorderLayout.CENTER);
			panelTitlePosition.setPreferredSize(new Dimension(0, 28));
			panelTitlePosition.revalidate(); 
			
			FlatPanel panelButtonPosition = new FlatPanel();
				mapButtons.put(BUTTON_DEVICE_ENABLE, new FlatToggleButton(Shared.getMessage("Enable device")));
				mapButtons.put(BUTTON_DEVICE_DISABLE, new FlatToggleButton(Shared.getMessage("Disable device")));
				mapButtons.put(BUTTON_SIMULATE_ENABLE, new FlatToggleButton(Shared.getMessage("Simulate value")));
				mapButtons.put(BUTTON_SIMULATE_DISABLE, new FlatToggleButton(Shared.getMessage("Disable simulation")));
				mapButtons.put(BUTTON_SET_THRESHOLDS, new FlatToggleButton(Shared.getMessage("Thresholds")));
	
				// One row per button, so adding a button to the map automatically adds a grid row.
				panelButtonPosition.setLayout(new GridLayout(mapButtons.size(), 1));
				
				// The ButtonGroup allows only one toggle to be selected at a time; a single shared
				// listener handles all five buttons.
				ButtonGroup group = new ButtonGroup();
				MyActionListener listener = new MyActionListener();
				mapButtons.keySet().forEach(key-> {
					// The name set here is what MyActionListener switches on to pick the action.
					mapButtons.get(key).setName(key);
					mapButtons.get(key).addActionListener(listener);
					group.add(mapButtons.get(key));
					panelButtonPosition.add(getPanelButton(mapButtons.get(key)));
				});
				
			panelButtonPosition.setPreferredSize(new Dimension(100, 0));
			
		panelLeftButtonsContainer.setRaisedBorder(0, 0, 0, 1);
		panelLeftButtonsContainer.setLayout(new BorderLayout());
		panelLeftButtonsContainer.add(panelTitlePosition, BorderLayout.NORTH);
		panelLeftButtonsContainer.add(panelButtonPosition, BorderLayout.CENTER);
		
		panelLeft.setLayout(new GridLayout(1, 1));
		panelLeft.add(panelLeftButtonsContainer);
		
		setLayout(new BorderLayout());
		add(panelLeft, BorderLayout.WEST);
		add(panelRight, BorderLayout.CENTER);
	}
		
	@Override
	public void fillCommands() {
	
	}	

	private FlatPanel getPanelButton(FlatToggleButton button) {
		FlatPanel panel = new FlatPanel();
		button.getLook().horizontalAlignment = SwingConstants.CENTER;
		button.getLook().opaque = true;
		button.getLook().focus = false;
		// The unselected background is a brighter shade of the selected colour, so the selected
		// button stands out as the darker one.
		button.getLook().colorBackground = button.getLook().colorBackgroundSelected.brighter();
		button.getLook().borderSelected = false;
		button.revalidate();
		button.repaint();
		panel.setLayout(new BorderLayout());
		panel.add(button);
		panel.setRaisedBorder(0, 0, 1, 0);
		return panel;
	}
	
	private OpacimeterCommands getCurrentOpacimeterCommands() {
		return (OpacimeterCommands) getDeviceCommands();
	}

	/**
	 * Reads the current commands' thresholds, so it must be called after thresholds has been set,
	 * as fillCommandsThresholds does. Each row is keyed by its translated label, so every call for
	 * one row must pass exactly the same message.
	 */
	private FlatPanel getPanelThressholds() {
		FlatPanel panel = new FlatPanel();
		FlatTableInput tableInputThressholds = new FlatTableInput(150);
		tableInputThressholds.addNumericTextField(Shared.getMessage("Warning lower threshold"), 0.0, 0.0);
		tableInputThressholds.addNumericTextField(Shared.getMessage("Warning upper threshold"), 0.0, 0.0);
		tableInputThressholds.addNumericTextField(Shared.getMessage("Alarm lower threshold"), 0.0, 0.0);
		tableInputThressholds.addNumericTextField(Shared.getMessage("Alarm upper threshold"), 0.0, 0.0);

		tableInputThressholds.setMeasurementUnits(Shared.getMessage("Warning lower threshold"), Shared.getMessage("km-1"), 100, 2);
		tableInputThressholds.setMeasurementUnits(Shared.getMessage("Warning upper threshold"), Shared.getMessage("km-1"), 100, 2);
		tableInputThressholds.setMeasurementUnits(Shared.getMessage("Alarm lower threshold"), Shared.getMessage("km-1"), 100, 2);
		tableInputThressholds.setMeasurementUnits(Shared.getMessage("Alarm upper threshold"), Shared.getMessage("km-1"), 100, 2);
		
		tableInputThressholds.setValue(Shared.getMessage("Warning lower threshold"), this.getCurrentOpacimeterCommands().thresholds.warningLowerThreshold);
		tableInputThressholds.setValue(Shared.getMessage("Warning upper threshold"), this.getCurrentOpacimeterCommands().thresholds.warningUpperThreshold);
		tableInputThressholds.setValue(Shared.getMessage("Alarm lower threshold"), this.getCurrentOpacimeterCommands().thresholds.alarmLowerThreshold);
		tableInputThressholds.setValue(Shared.getMessage("Alarm upper threshold"), this.getCurrentOpacimeterCommands().thresholds.alarmUpperThreshold);

		// Passes the live thresholds object and its field name for each row;
		// fillCommandsThresholds reuses the previous thresholds object itself, so values stay with
		// that object across clicks.
		tableInputThressholds.setField(Shared.getMessage("Warning lower threshold"), this.getCurrentOpacimeterCommands().thresholds, "warningLowerThreshold");
		tableInputThressholds.setField(Shared.getMessage("Warning upper threshold"), this.getCurrentOpacimeterCommands().thresholds, "warningUpperThreshold");
		tableInputThressholds.setField(Shared.getMessage("Alarm lower threshold"), this.getCurrentOpacimeterCommands().thresholds, "alarmLowerThreshold");
		tableInputThressholds.setField(Shared.getMessage("Alarm upper threshold"), this.getCurrentOpacimeterCommands().thresholds, "alarmUpperThreshold");
		
		tableInputThressholds.revalidate();
				
		tableInputThressholds.setEditable(true);
		
		panel.setLayout(new BorderLayout());
		panel.add(tableInputThressholds.getScrollPane(), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Requires simulation to be non-null on the current commands, since the value is read
	 * directly; fillCommandsEnableSimulation sets it before calling this.
	 */
	private FlatPanel getPanelSimulateValue() {
		FlatPanel panel = new FlatPanel();
		
		FlatTableInput tableInput = new FlatTableInput(150);
		tableInput.addTitle(Shared.getMessage("Simulated value"));
		tableInput.addNumericTextField(Shared.getMessage("Value"), 0.0, 0.0);
		tableInput.setValue(Shared.getMessage("Value"), this.getCurrentOpacimeterCommands().simulation.value);
		tableInput.setMeasurementUnits(Shared.getMessage("Value"), Shared.getMessage("km-1"), 100, 0);
		// Unlike the thresholds table, this binds to the whole commands object with a dotted path
		// to the nested value.
		tableInput.setField(Shared.getMessage("Value"), this.getDeviceCommands(), "simulation.value");
		tableInput.setEditable(true);
		
		panel.setRaisedBorder(0,1,0,0);
		panel.setLayout(new BorderLayout());
		panel.add(tableInput.getScrollPane());
		return panel;
	}
	
	/**
	 * Each predicate checks its part for null first. An absent part matches neither its enable nor
	 * its disable check, so loadCommands moves on to the next kind.
	 */
	private boolean isCommandDeviceEnable(OpacimeterCommands anemometerCommands) {
		return anemometerCommands.enabled!=null && anemometerCommands.enabled.enable;
	}

	private boolean isCommandDeviceDisable(OpacimeterCommands anemometerCommands) {
		return anemometerCommands.enabled!=null && !anemometerCommands.enabled.enable;
	}

	private boolean isCommandSimulationEnable(OpacimeterCommands anemometerCommands) {
		return anemometerCommands.simulation!=null && anemometerCommands.simulation.simulation;
	}

	private boolean isCommandSimulationDisable(OpacimeterCommands anemometerCommands) {
		return anemometerCommands.simulation!=null && !anemometerCommands.simulation.simulation;
	}

	/**
	 * Any non-null thresholds object counts as a thresholds command, whatever its values.
	 */
	private boolean isCommandSetThresholds(OpacimeterCommands anemometerCommands) {
		return anemometerCommands.thresholds!=null;
	}
	
	/**
	 * Handles every toggle click: clears the right panel, remembers the previous simulation and
	 * thresholds, installs a fresh commands object, and then fills only the part for the clicked
	 * button.
	 */
	private class MyActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			FlatToggleButton button = (FlatToggleButton) e.getSource();
			panelRight.removeAll();
			
			// Captured before setDeviceCommands below, because afterwards getDeviceCommands
			// returns the new, empty object.
			OpacimeterCommands previousOpacimeterCommands = (OpacimeterCommands) PanelOpacimeterCommands.this.getDeviceCommands(); 
			OpacimeterCommandsSimulation previousSimulation = previousOpacimeterCommands.simulation;
			OpacimeterCommandsThresholds previousThresholds = previousOpacimeterCommands.thresholds;
			
			OpacimeterCommands newOpacimeterCommands = new OpacimeterCommands();
			// Installed before the fill methods run, because the input panels they build read
			// getCurrentOpacimeterCommands and bind to it.
			PanelOpacimeterCommands.this.setDeviceCommands(newOpacimeterCommands);
			
			switch(button.getName()) {
				case BUTTON_DEVICE_ENABLE:
					fillCommandsEnableDevice(newOpacimeterCommands);
				break;
				case BUTTON_DEVICE_DISABLE:
					fillCommandsDisableDevice(newOpacimeterCommands);
				break;
				case BUTTON_SIMULATE_DISABLE:
					fillCommandsDisableSimulation(newOpacimeterCommands);
				break;
				case BUTTON_SIMULATE_ENABLE:
					fillCommandsEnableSimulation(newOpacimeterCommands, previousSimulation);
				break;
				case BUTTON_SET_THRESHOLDS:
					fillCommandsThresholds(newOpacimeterCommands, previousThresholds);
				break;
				default:
					// Unreachable for the buttons created in initialise, since every map key has a
					// case here.
					throw new TDebug.AssertException("Button name not found");
			}
			panelRight.revalidate();
			panelRight.repaint();
			// Lets the optional SVG view inherited from the base class refresh to match the new
			// commands.
			if (panelDeviceCommandsGeneralSvg != null) 
				panelDeviceCommandsGeneralSvg.reload();
		}

		/**
		 * Only the numeric value is copied from the previous simulation, e.g. a previous value of
		 * 3.5 reappears in the input table; the flag is always set true here.
		 */
		private void fillCommandsEnableSimulation(OpacimeterCommands newOpacimeterCommands, OpacimeterCommandsSimulation previousSimulation) {
			newOpacimeterCommands.simulation = new OpacimeterCommandsSimulation();
			newOpacimeterCommands.simulation.simulation = true;
			if (previousSimulation != null)
				newOpacimeterCommands.simulation.value = previousSimulation.value;
			panelRight.add(getPanelSimulateValue(), BorderLayout.CENTER);
		}

		/**
		 * The simulation part is kept with its flag false, and no input panel is added, so the
		 * right area stays empty.
		 */
		private void fillCommandsDisableSimulation(OpacimeterCommands newOpacimeterCommands) {
			newOpacimeterCommands.simulation = new OpacimeterCommandsSimulation();
			newOpacimeterCommands.simulation.simulation = false;
		}

		private void fillCommandsDisableDevice(OpacimeterCommands newOpacimeterCommands) {
			newOpacimeterCommands.enabled = new OpacimeterCommandsEnabled();
			newOpacimeterCommands.enabled.enable = false;
		}

		private void fillCommandsEnableDevice(OpacimeterCommands newOpacimeterCommands) {
			newOpacimeterCommands.enabled = new OpacimeterCommandsEnabled();
			newOpacimeterCommands.enabled.enable = true;
		}
		
		/**
		 * The previous thresholds object is reused, not copied, so values edited earlier remain
		 * when the thresholds button is clicked again; a new default object is created only when
		 * none existed.
		 */
		private void fillCommandsThresholds(OpacimeterCommands newOpacimeterCommands, OpacimeterCommandsThresholds previousThresholds) {
			if (previousThresholds != null) {
				newOpacimeterCommands.thresholds = previousThresholds;
			}
			else {
				newOpacimeterCommands.thresholds = new OpacimeterCommandsThresholds();
			}
			panelRight.add(getPanelThressholds(), BorderLayout.CENTER);
		}
	}
}

/*
 * Edits the command set sent to an anemometer through a left column of five exclusive toggle
 * buttons and a right panel that shows an editor for the chosen action. initialise builds the
 * buttons from mapButtons, whose keys double as button names; clicking one runs MyActionListener,
 * which replaces the current commands with a fresh AnemometerCommands holding only the section for
 * that action. Values carried over from the previous commands seed the simulation and thresholds
 * editors, whose fields are bound back to the new command object. loadCommands replays an existing
 * command set by programmatically clicking the matching button, so it needs initialise to have run
 * first.
 */
package art.client.GUI.components.devices.window.anemometer.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.tunnel.enviromental.anemometer.Anemometer;
import art.library.model.devices.tunnel.enviromental.anemometer.AnemometerCommands;
import art.library.model.devices.tunnel.enviromental.anemometer.commands.AnemometerCommandsEnabled;
import art.library.model.devices.tunnel.enviromental.anemometer.commands.AnemometerCommandsSimulation;
import art.library.model.devices.tunnel.enviromental.anemometer.commands.AnemometerCommandsThresholds;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;

import org.tritonus.share.TDebug;

public class PanelAnemometerCommands extends PanelDeviceCommands {
	private FlatPanel panelRight;
	/**
	 * Keys are the button names that MyActionListener switches on; LinkedHashMap keeps insertion
	 * order, which fixes the top-to-bottom order of the buttons.
	 */
	private Map<String, FlatToggleButton> mapButtons;

	public PanelAnemometerCommands(Anemometer anemometer) {
		// Delegates with a fresh AnemometerCommands and no results table or tabbed pane.
		this(anemometer, new AnemometerCommands(), null, null);
	}

	public PanelAnemometerCommands(Anemometer anemometer, AnemometerCommands commands) {
		this(anemometer, commands, null, null);
	}

	public PanelAnemometerCommands(Anemometer anemometer, DeviceCommands commands) {
		// The given commands are not passed to the superclass; they are applied afterwards through
		// loadCommands, which casts them and so requires an AnemometerCommands.
		super(anemometer, new AnemometerCommands(), null, null);
		this.initialise();
		this.reload();

		if (commands != null) {
			// Must follow initialise, because loadCommands clicks buttons from mapButtons.
			loadCommands(commands);
		}
	}

	public PanelAnemometerCommands(Anemometer anemometer, AnemometerCommands commands,
			FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(anemometer, commands, tableResults, flatTabbedPane);
		this.initialise();
		this.reload();

		if (commands != null) {
			loadCommands(commands);
		}
	}

	/**
	 * doClick fires the listener, which treats these commands as the previous set and copies their
	 * simulation values or reuses their thresholds object in the new command it builds.
	 */
	private void loadCommands(DeviceCommands commands) {
		AnemometerCommands anemometerCommands = ((AnemometerCommands) commands);
		setDeviceCommands(anemometerCommands);
		// Only one button is clicked, chosen in the order enabled, simulation, thresholds; for
		// example a set with enabled.enable true and thresholds present clicks Enable device, and
		// the rebuilt command keeps only the enabled section. If no section matches, nothing is
		// clicked and the right panel stays empty.
		if (isCommandDeviceEnable(anemometerCommands)) {
			mapButtons.get("BUTTON_DEVICE_ENABLE").doClick();
		} else if (isCommandDeviceDisable(anemometerCommands)) {
			mapButtons.get("BUTTON_DEVICE_DISABLE").doClick();
		} else if (isCommandSimulationEnable(anemometerCommands)) {
			mapButtons.get("BUTTON_SIMULATE_ENABLE").doClick();
		} else if (isCommandSimulationDisable(anemometerCommands)) {
			mapButtons.get("BUTTON_SIMULATE_DISABLE").doClick();

		} else if (isCommandSetThresholds(anemometerCommands)) {
			mapButtons.get("BUTTON_SET_THRESHOLDS").doClick();
		}
	}

	@Override
	public void initialise() {
		super.initialise();
		this.mapButtons = new LinkedHashMap<String, FlatToggleButton>();
		{ // panel right
			this.panelRight = new FlatPanel();
			this.panelRight.setLayout(new BorderLayout());
		}

		FlatPanel panelLeft = new FlatPanel();
		{ // panel left
			// A component still being constructed usually has width 0, so the left column gets its
			// quarter width only once the resize listener below runs.
			panelLeft.setPreferredSize(new Dimension(this.getWidth() / 4, 0));
			this.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					try {
						panelLeft.setPreferredSize(new Dimension(getWidth() / 4, 0));
						panelLeft.revalidate();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
		FlatPanel panelLeftButtonsContainer = new FlatPanel();
		{ // panel left buttons container
			FlatPanel panelTitlePosition = new FlatPanel();
			{ // panel left title position
				panelTitlePosition.setRaisedBorder(0, 0, 1, 1);
				panelTitlePosition.setLayout(new BorderLayout());
				FlatTitle title = new FlatTitle(Shared.getMessage("Actions"), 26);
				panelTitlePosition.add(title, BorderLayout.CENTER);
				panelTitlePosition.setPreferredSize(new Dimension(0, 28));
				panelTitlePosition.revalidate();
			}
			FlatPanel panelButtonPosition = new FlatPanel();
			{ // panel left button position
				this.mapButtons.put("BUTTON_DEVICE_ENABLE",
						new FlatToggleButton(Shared.getMessage("Enable device")));
				this.mapButtons.put("BUTTON_DEVICE_DISABLE",
						new FlatToggleButton(Shared.getMessage("Disable device")));
				this.mapButtons.put("BUTTON_SIMULATE_ENABLE",
						new FlatToggleButton(Shared.getMessage("Simulate value")));
				this.mapButtons.put("BUTTON_SIMULATE_DISABLE",
						new FlatToggleButton(Shared.getMessage("Disable simulation")));

				this.mapButtons.put("BUTTON_SET_THRESHOLDS",
						new FlatToggleButton(Shared.getMessage("Thresholds")));

				// One grid row per map entry, so adding a button here also adds a row.
				panelButtonPosition.setLayout(new GridLayout(mapButtons.size(), 1));
				// The ButtonGroup lets only one action be selected at a time.
				ButtonGroup group = new ButtonGroup();
				MyActionListener listener = new MyActionListener();
				this.mapButtons.keySet().forEach(key -> {
					// The key becomes the component name read by the listener's switch, so every
					// key must have a matching case there or the click throws.
					this.mapButtons.get(key).setName(key);
					this.mapButtons.get(key).addActionListener(listener);
					group.add(this.mapButtons.get(key));
					panelButtonPosition.add(getPanelButton(this.mapButtons.get(key)));
				});
				panelButtonPosition.setPreferredSize(new Dimension(100, 0));
			}

			panelLeftButtonsContainer.setRaisedBorder(0, 0, 0, 1);
			panelLeftButtonsContainer.setLayout(new BorderLayout());
			panelLeftButtonsContainer.add(panelTitlePosition, BorderLayout.NORTH);
			panelLeftButtonsContainer.add(panelButtonPosition, BorderLayout.CENTER);
			panelLeft.setLayout(new GridLayout(1, 1));
			panelLeft.add(panelLeftButtonsContainer);
		}

		this.setLayout(new BorderLayout());
		this.add(panelLeft, BorderLayout.WEST);
		this.add(panelRight, BorderLayout.CENTER);

	}

	private class MyActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			FlatToggleButton button = (FlatToggleButton) e.getSource();
			// The right panel is cleared on every click, so actions without an editor leave it
			// empty.
			PanelAnemometerCommands.this.panelRight.removeAll();
			AnemometerCommands previousAnemometerCommands = (AnemometerCommands) PanelAnemometerCommands.this
					.getDeviceCommands();
			AnemometerCommandsSimulation previousSimulation = previousAnemometerCommands.simulation;
			// These are read before setDeviceCommands below replaces the commands, because
			// afterwards getDeviceCommands returns the new, empty set.
			AnemometerCommandsThresholds previousThresholds = previousAnemometerCommands.thresholds;
			// Each click starts a new command set, so sections from other actions are dropped; for
			// example Simulate value, then Thresholds, then Simulate value again finds no previous
			// simulation and starts from default values.
			AnemometerCommands newAnemometerCommands = new AnemometerCommands();
			PanelAnemometerCommands.this.setDeviceCommands(newAnemometerCommands);
			switch (button.getName()) {
			case "BUTTON_DEVICE_ENABLE":
				fillCommandsEnableDevice(newAnemometerCommands);
				break;
			case "BUTTON_DEVICE_DISABLE":
				fillCommandsDisableDevice(newAnemometerCommands);
				break;
			case "BUTTON_SIMULATE_DISABLE":
				fillCommandsDisableSimulation(newAnemometerCommands);
				break;
			case "BUTTON_SIMULATE_ENABLE":
				fillCommandsEnableSimulation(newAnemometerCommands, previousSimulation);
				break;
			case "BUTTON_SET_THRESHOLDS":
				fillCommandsThresholds(newAnemometerCommands, previousThresholds);
				break;

			default:
				throw new TDebug.AssertException("Button name not found");

			}
			PanelAnemometerCommands.this.panelRight.revalidate();
			PanelAnemometerCommands.this.panelRight.repaint();
			// The inherited SVG panel is reloaded when present so it reflects the newly set
			// commands.
			if (panelDeviceCommandsGeneralSvg != null) {
				panelDeviceCommandsGeneralSvg.reload();
			}

		}

		private void fillCommandsEnableSimulation(AnemometerCommands newAnemometerCommands,
				AnemometerCommandsSimulation previousSimulation) {
			// The simulation section must exist before getPanelSimulateValue runs, since that
			// editor reads and binds it.
			newAnemometerCommands.simulation = new AnemometerCommandsSimulation();
			newAnemometerCommands.simulation.simulation = true;
			if (previousSimulation != null) {
				// Wind speed and direction carry over only when the previous set had a simulation
				// section.
				newAnemometerCommands.simulation.windSpeed = previousSimulation.windSpeed;
				newAnemometerCommands.simulation.windDirection = previousSimulation.windDirection;

			}
			PanelAnemometerCommands.this.panelRight.add(getPanelSimulateValue(), BorderLayout.CENTER);
		}

		private void fillCommandsDisableSimulation(AnemometerCommands newAnemometerCommands) {
			newAnemometerCommands.simulation = new AnemometerCommandsSimulation();
			newAnemometerCommands.simulation.simulation = false;
		}

		private void fillCommandsDisableDevice(AnemometerCommands newAnemometerCommands) {
			newAnemometerCommands.enabled = new AnemometerCommandsEnabled();
			newAnemometerCommands.enabled.enable = false;
		}

		private void fillCommandsEnableDevice(AnemometerCommands newAnemometerCommands) {
			newAnemometerCommands.enabled = new AnemometerCommandsEnabled();
			newAnemometerCommands.enabled.enable = true;
		}

		private void fillCommandsThresholds(AnemometerCommands newAnemometerCommands,
				AnemometerCommandsThresholds previousThresholds) {
			if (previousThresholds != null) {
				// The previous thresholds object itself is reused rather than copied, so the
				// editor writes into the same instance the loaded commands held.
				newAnemometerCommands.thresholds = previousThresholds;
			} else {
				newAnemometerCommands.thresholds = new AnemometerCommandsThresholds();
			}
			PanelAnemometerCommands.this.panelRight.add(getPanelThressholds(), BorderLayout.CENTER);

		}
	}

	private FlatPanel getPanelButton(FlatToggleButton button) {
		FlatPanel panel = new FlatPanel();
		// Centres the text, drops the focus mark and selected border, and uses a brighter shade of
		// the selected colour as the normal background.
		button.getLook().horizontalAlignment = JLabel.CENTER;
		button.getLook().opaque = true;
		button.getLook().focus = false;
		button.getLook().colorBackground = button.getLook().colorBackgroundSelected.brighter();
		button.getLook().borderSelected = false;
		button.revalidate();
		button.repaint();
		panel.setLayout(new BorderLayout());
		panel.add(button);
		panel.setRaisedBorder(0, 0, 1, 0);
		return panel;
	}

	private AnemometerCommands getCurrentAnemometerCommands() {
		return (AnemometerCommands) getDeviceCommands();
	}

	private FlatPanel getPanelThressholds() {

		FlatPanel panel = new FlatPanel();

		// Each row is keyed by its localized label, so setMeasurementUnits, setValue and setField
		// must pass exactly the same label as addNumericTextField.
		FlatTableInput tableInputThressholds = new FlatTableInput(150);
		{
			tableInputThressholds.addNumericTextField(Shared.getMessage("Warning lower threshold"),
					0.0, 0.0);
			tableInputThressholds.addNumericTextField(Shared.getMessage("Warning upper threshold"),
					0.0, 0.0);
			tableInputThressholds.addNumericTextField(Shared.getMessage("Alarm lower threshold"), 0.0,
					0.0);
			tableInputThressholds.addNumericTextField(Shared.getMessage("Alarm upper threshold"), 0.0,
					0.0);

			tableInputThressholds.setMeasurementUnits(Shared.getMessage("Warning lower threshold"),
					Shared.getMessage("m/s"), 100, 2);
			tableInputThressholds.setMeasurementUnits(Shared.getMessage("Warning upper threshold"),
					Shared.getMessage("m/s"), 100, 2);
			tableInputThressholds.setMeasurementUnits(Shared.getMessage("Alarm lower threshold"),
					Shared.getMessage("m/s"), 100, 2);
			tableInputThressholds.setMeasurementUnits(Shared.getMessage("Alarm upper threshold"),
					Shared.getMessage("m/s"), 100, 2);

			// Reads thresholds from the current commands, which the listener sets before building
			// this panel; a null thresholds section would make these calls throw.
			tableInputThressholds.setValue(Shared.getMessage("Warning lower threshold"),
					this.getCurrentAnemometerCommands().thresholds.warningLowerThreshold);
			tableInputThressholds.setValue(Shared.getMessage("Warning upper threshold"),
					this.getCurrentAnemometerCommands().thresholds.warningUpperThreshold);
			tableInputThressholds.setValue(Shared.getMessage("Alarm lower threshold"),
					this.getCurrentAnemometerCommands().thresholds.alarmLowerThreshold);
			tableInputThressholds.setValue(Shared.getMessage("Alarm upper threshold"),
					this.getCurrentAnemometerCommands().thresholds.alarmUpperThreshold);

			// Rows are linked to fields of the thresholds object by field name, so these strings
			// must stay equal to the field names in AnemometerCommandsThresholds.
			tableInputThressholds.setField(Shared.getMessage("Warning lower threshold"),
					this.getCurrentAnemometerCommands().thresholds, "warningLowerThreshold");
			tableInputThressholds.setField(Shared.getMessage("Warning upper threshold"),
					this.getCurrentAnemometerCommands().thresholds, "warningUpperThreshold");
			tableInputThressholds.setField(Shared.getMessage("Alarm lower threshold"),
					this.getCurrentAnemometerCommands().thresholds, "alarmLowerThreshold");
			tableInputThressholds.setField(Shared.getMessage("Alarm upper threshold"),
					this.getCurrentAnemometerCommands().thresholds, "alarmUpperThreshold");

			tableInputThressholds.revalidate();
			tableInputThressholds.setEditable(true);
		}

		panel.setLayout(new BorderLayout());
		panel.add(tableInputThressholds.getScrollPane(), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Pairs a numeric wind direction code with a display label; toString returns the label, which
	 * the combo box shows.
	 */
	private class WindDirectionItem {
		public final int windDirectionValue;
		public final String windDirectionName;

		public WindDirectionItem(int windDirectionValue, String windDirectionName) {
			// Rejecting a null name keeps toString from returning null for the combo box.
			Objects.requireNonNull(windDirectionName);
			this.windDirectionValue = windDirectionValue;
			this.windDirectionName = windDirectionName;
		}

		@Override
		public String toString() {
			return this.windDirectionName;
		}
	}

	private boolean isCommandDeviceEnable(AnemometerCommands anemometerCommands) {
		return anemometerCommands.enabled != null && anemometerCommands.enabled.enable;
	}

	private boolean isCommandDeviceDisable(AnemometerCommands anemometerCommands) {
		return anemometerCommands.enabled != null && !anemometerCommands.enabled.enable;
	}

	private boolean isCommandSimulationEnable(AnemometerCommands anemometerCommands) {
		return anemometerCommands.simulation != null && anemometerCommands.simulation.simulation;
	}

	private boolean isCommandSimulationDisable(AnemometerCommands anemometerCommands) {
		return anemometerCommands.simulation != null && !anemometerCommands.simulation.simulation;
	}

	private boolean isCommandSetThresholds(AnemometerCommands anemometerCommands) {
		return anemometerCommands.thresholds != null;
	}

	private FlatPanel getPanelSimulateValue() {
		// The two choices map Normal to code 1 and Reverse to code 2.
		final WindDirectionItem[] WIND_DIRECTIONS = {
				new WindDirectionItem(1, Shared.getMessage("Normal")),
				new WindDirectionItem(2, Shared.getMessage("Reverse")), };

		FlatPanel panel = new FlatPanel();

		FlatTableInput tableInput = new FlatTableInput(150);
		{
			tableInput.addTitle(Shared.getMessage("Simulated value"));

			tableInput.addComboBox(Shared.getMessage("Wind direction"), WIND_DIRECTIONS);
			tableInput.addNumericTextField(Shared.getMessage("WindSpeed"), 0.0, 0.0);

			FlatComboBox comboWindDirection = (FlatComboBox) tableInput
					.getComponentValue(Shared.getMessage("Wind direction"));
			// reduce starts with the first item and replaces it with each later item whose code
			// equals the command's windDirection; with windDirection 2 the result is Reverse, with
			// 1 or any unmatched value such as 7 it stays Normal. The array is non-empty, so a
			// value is always present.
			Stream.of(WIND_DIRECTIONS).reduce(this::findSimulatedWindDirection)
					.ifPresent(comboWindDirection::setSelectedItem);
			// The listener is attached after the initial selection, so that selection writes
			// nothing back; an unmatched code stays in the command while Normal is shown.
			comboWindDirection.addActionListener(this::setSimulatedWindDirectionCommands);
			tableInput.setValue(Shared.getMessage("WindSpeed"),
					this.getCurrentAnemometerCommands().simulation.windSpeed);

			tableInput.setMeasurementUnits(Shared.getMessage("WindSpeed"), Shared.getMessage("m/s"),
					100, 0);
			// Unlike the thresholds rows, this row is bound through a dotted path from the whole
			// command set rather than from the section object.
			tableInput.setField(Shared.getMessage("WindSpeed"), this.getDeviceCommands(),
					"simulation.windSpeed");

			tableInput.setEditable(true);
		}
		panel.setRaisedBorder(0, 1, 0, 0);
		panel.setLayout(new BorderLayout());
		panel.add(tableInput.getScrollPane());
		return panel;
	}

	@Override
	public void fillCommands() {
		// nothing do here
	}

	private WindDirectionItem findSimulatedWindDirection(WindDirectionItem acc,
			WindDirectionItem next) {
		// Compares against the current commands, so it must run after the simulation section has
		// been created.
		return next.windDirectionValue == this.getCurrentAnemometerCommands().simulation.windDirection
				? next
				: acc;
	}

	private void setSimulatedWindDirectionCommands(ActionEvent evt) {
		FlatComboBox combo = (FlatComboBox) evt.getSource();
		// Writes into whichever command set is current when the event fires, which is the one
		// created by the latest button click.
		this.getCurrentAnemometerCommands().simulation.windDirection = ((WindDirectionItem) combo
				.getSelectedItem()).windDirectionValue;
	}

}

/*
 * Builds a Swing editor for the commands sent to a No device. A column of mutually exclusive
 * toggle buttons picks one action, and the right panel shows any inputs that action needs. Each
 * button press replaces the stored NoCommands with a new object filled for that action, carrying
 * over an earlier simulation value or thresholds object where one exists. Constructors call
 * initialise and reload before loading any given commands, because loadCommands works by clicking
 * a button from mapButtons, so the buttons must already exist.
 */
package art.client.GUI.components.devices.window.No.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.tunnel.enviromental.no.No;
import art.library.model.devices.tunnel.enviromental.no.NoCommands;
import art.library.model.devices.tunnel.enviromental.no.commands.NoCommandsEnabled;
import art.library.model.devices.tunnel.enviromental.no.commands.NoCommandsSimulation;
import art.library.model.devices.tunnel.enviromental.no.commands.NoCommandsThresholds;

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

public class PanelNoCommands extends PanelDeviceCommands {
    /**
     * Emptied and refilled on every button press; it holds the input table for the chosen action,
     * or stays empty for actions that need no input.
     */
    private FlatPanel panelRight;
    /**
     * Keyed by button name; the LinkedHashMap keeps insertion order, which sets the top-to-bottom
     * order of the buttons, and each key is also set as the button's component name that
     * actionPerformed switches on.
     */
    private Map<String, FlatToggleButton> mapButtons;

    public PanelNoCommands(No deviceDictionary) {
        // The fresh NoCommands is non-null, so the four-argument constructor passes it to
        // loadCommands, which clicks a button only if one of its sub-commands is set.
        this(deviceDictionary, new NoCommands(), null, null);
    }

    public PanelNoCommands(No deviceDictionary, NoCommands deviceCommands) {
        this(deviceDictionary, deviceCommands, null, null);
    }

    /**
     * Accepts any DeviceCommands; the superclass always starts with an empty NoCommands, and the
     * argument is loaded only if it is a NoCommands, so null or another type leaves no button
     * selected.
     */
    public PanelNoCommands(No deviceDictionary, DeviceCommands deviceCommands) {
        super(deviceDictionary, new NoCommands(), null, null);
        initialise();
        reload();

        if (deviceCommands instanceof NoCommands) {
            loadCommands(deviceCommands);
        }
    }

    public PanelNoCommands(No deviceDictionary, NoCommands deviceCommands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
        super(deviceDictionary, deviceCommands, tableResults, flatTabbedPane);
        initialise();
        reload();

        if (deviceCommands != null) {
            loadCommands(deviceCommands);
        }
    }

    /**
     * The checks run in a fixed order and the first match wins. For example, commands with
     * enabled.enable true and thresholds set click only the enable button, and the listener then
     * builds commands holding only enabled.
     */
    private void loadCommands(DeviceCommands deviceCommands) {
        NoCommands noCommands = (NoCommands) deviceCommands;

        // Must come before the click, because actionPerformed reads getDeviceCommands() as the
        // previous commands when carrying over a simulation value or thresholds.
        setDeviceCommands(noCommands);

        if (isCommandDeviceEnable(noCommands)) {
            mapButtons.get("BUTTON_DEVICE_ENABLE").doClick();
        } else if (isCommandDeviceDisable(noCommands)) {
            mapButtons.get("BUTTON_DEVICE_DISABLE").doClick();
        } else if (isCommandSimulationEnable(noCommands)) {
            mapButtons.get("BUTTON_SIMULATE_ENABLE").doClick();
        } else if (isCommandSimulationDisable(noCommands)) {
            mapButtons.get("BUTTON_SIMULATE_DISABLE").doClick();
        } else if (isCommandSetThresholds(noCommands)) {
            mapButtons.get("BUTTON_SET_THRESHOLDS").doClick();
        }
    }

    @Override
    public void initialise() {

        super.initialise();

        mapButtons = new LinkedHashMap<>();

        panelRight = new FlatPanel();
        panelRight.setLayout(new BorderLayout());

        FlatPanel panelLeft = new FlatPanel();
        // Uses the width at construction time. The resize listener below resets it to a quarter of
        // the current width on each resize, so an 800 px wide panel gives a 200 px left column.
        panelLeft.setPreferredSize(new Dimension(getWidth() / 4, 0));

        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                try {
                    panelLeft.setPreferredSize(new Dimension(getWidth() / 4, 0));
                    panelLeft.revalidate();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        FlatPanel panelLeftButtonsContainer = new FlatPanel();
        FlatPanel panelTitlePosition = new FlatPanel();
        panelTitlePosition.setRaisedBorder(0, 0, 1, 1);
        panelTitlePosition.setLayout(new BorderLayout());

        FlatTitle title = new FlatTitle(Shared.getMessage("Actions"), 26);
        panelTitlePosition.add(title, BorderLayout.CENTER);
        panelTitlePosition.setPreferredSize(new Dimension(0, 28));
        panelTitlePosition.revalidate();

        FlatPanel panelButtonPosition = new FlatPanel();

        // These keys must match the cases in actionPerformed; a key with no matching case throws
        // when its button is pressed.
        mapButtons.put("BUTTON_DEVICE_ENABLE", new FlatToggleButton(Shared.getMessage("Enable device")));
        mapButtons.put("BUTTON_DEVICE_DISABLE", new FlatToggleButton(Shared.getMessage("Disable device")));
        mapButtons.put("BUTTON_SIMULATE_ENABLE", new FlatToggleButton(Shared.getMessage("Simulate value")));
        mapButtons.put("BUTTON_SIMULATE_DISABLE", new FlatToggleButton(Shared.getMessage("Disable simulation")));
        mapButtons.put("BUTTON_SET_THRESHOLDS", new FlatToggleButton(Shared.getMessage("Thresholds")));

        // One grid row per button, so five equal rows.
        panelButtonPosition.setLayout(new GridLayout(mapButtons.size(), 1));
        // The group keeps at most one toggle selected, which makes the actions mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        MyActionListener listener = new MyActionListener();

        mapButtons.keySet().forEach(key -> {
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

    /**
     * Commands are built in the button listener instead of here.
     */
    @Override
    public void fillCommands() {

    }

    /**
     * Styles the button and wraps it in a panel whose bottom border separates the rows. The
     * unselected background is a brighter shade of the selected colour, so the chosen action
     * stands out.
     */
    private FlatPanel getPanelButton(FlatToggleButton button) {
        FlatPanel panel = new FlatPanel();

        button.getLook().horizontalAlignment = SwingConstants.CENTER;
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

    /**
     * Casts the stored commands, which every constructor and the listener in this class set to a
     * NoCommands.
     */
    private NoCommands getCurrentNoCommands() {
        return (NoCommands) getDeviceCommands();
    }

    /**
     * Needs getCurrentNoCommands().thresholds to be non-null; fillCommandsThresholds sets it
     * before calling this. Each row is filled from, and bound by setField to, the named field of
     * that same thresholds object, so edits go straight into the commands being built.
     */
    private FlatPanel getPanelThressholds() {
        FlatPanel panel = new FlatPanel();


        FlatTableInput tableInputThressholds = new FlatTableInput(150);
        tableInputThressholds.addNumericTextField(Shared.getMessage("Warning lower threshold"), 0D, 0D);
        tableInputThressholds.addNumericTextField(Shared.getMessage("Warning upper threshold"), 0D, 0D);
        tableInputThressholds.addNumericTextField(Shared.getMessage("Alarm lower threshold"), 0D, 0D);
        tableInputThressholds.addNumericTextField(Shared.getMessage("Alarm upper threshold"), 0D, 0D);

        tableInputThressholds.setMeasurementUnits(Shared.getMessage("Warning lower threshold"), Shared.getMessage("ppm"), 100, 2);
        tableInputThressholds.setMeasurementUnits(Shared.getMessage("Warning upper threshold"), Shared.getMessage("ppm"), 100, 2);
        tableInputThressholds.setMeasurementUnits(Shared.getMessage("Alarm lower threshold"), Shared.getMessage("ppm"), 100, 2);
        tableInputThressholds.setMeasurementUnits(Shared.getMessage("Alarm upper threshold"), Shared.getMessage("ppm"), 100, 2);

        // The row labels must be the same translated strings used in addNumericTextField, since
        // rows are looked up by label.
        tableInputThressholds.setValue(Shared.getMessage("Warning lower threshold"), getCurrentNoCommands().thresholds.warningLowerThreshold);
        tableInputThressholds.setValue(Shared.getMessage("Warning upper threshold"), getCurrentNoCommands().thresholds.warningUpperThreshold);
        tableInputThressholds.setValue(Shared.getMessage("Alarm lower threshold"), getCurrentNoCommands().thresholds.alarmLowerThreshold);
        tableInputThressholds.setValue(Shared.getMessage("Alarm upper threshold"), getCurrentNoCommands().thresholds.alarmUpperThreshold);

        tableInputThressholds.setField(Shared.getMessage("Warning lower threshold"), getCurrentNoCommands().thresholds, "warningLowerThreshold");
        tableInputThressholds.setField(Shared.getMessage("Warning upper threshold"), getCurrentNoCommands().thresholds, "warningUpperThreshold");
        tableInputThressholds.setField(Shared.getMessage("Alarm lower threshold"), getCurrentNoCommands().thresholds, "alarmLowerThreshold");
        tableInputThressholds.setField(Shared.getMessage("Alarm upper threshold"), getCurrentNoCommands().thresholds, "alarmUpperThreshold");

        tableInputThressholds.revalidate();
        tableInputThressholds.setEditable(true);

        panel.setLayout(new BorderLayout());
        panel.add(tableInputThressholds.getScrollPane(), BorderLayout.CENTER);

        return panel;
    }


    /**
     * Needs simulation to be non-null; fillCommandsEnableSimulation sets it first. Unlike the
     * thresholds table, this row is bound through the dotted path "simulation.value" on the whole
     * commands object.
     */
    private FlatPanel getPanelSimulateValue() {
        FlatPanel panel = new FlatPanel();

        FlatTableInput tableInput = new FlatTableInput(150);

        tableInput.addTitle(Shared.getMessage("Simulated value"));
        tableInput.addNumericTextField(Shared.getMessage("Value"), 0D, 0D);

        tableInput.setValue(Shared.getMessage("Value"), getCurrentNoCommands().simulation.value);

        tableInput.setMeasurementUnits(Shared.getMessage("Value"), Shared.getMessage("ppm"), 100, 0);

        tableInput.setField(Shared.getMessage("Value"), getDeviceCommands(), "simulation.value");

        tableInput.setEditable(true);

        panel.setRaisedBorder(0, 1, 0, 0);
        panel.setLayout(new BorderLayout());
        panel.add(tableInput.getScrollPane());

        return panel;
    }


    /**
     * Enable and disable share one sub-object and differ only by its flag; both predicates are
     * false when enabled is null.
     */
    private boolean isCommandDeviceEnable(NoCommands noCommands) {
        return noCommands.enabled != null && noCommands.enabled.enable;
    }

    private boolean isCommandDeviceDisable(NoCommands noCommands) {
        return noCommands.enabled != null && !noCommands.enabled.enable;
    }

    /**
     * Simulation on and off also share one sub-object; both predicates are false when simulation
     * is null.
     */
    private boolean isCommandSimulationEnable(NoCommands noCommands) {
        return noCommands.simulation != null && noCommands.simulation.simulation;
    }

    private boolean isCommandSimulationDisable(NoCommands noCommands) {
        return noCommands.simulation != null && !noCommands.simulation.simulation;
    }

    /**
     * Any non-null thresholds object counts, whatever its values.
     */
    private boolean isCommandSetThresholds(NoCommands noCommands) {
        return noCommands.thresholds != null;
    }

    /**
     * One instance serves all five buttons and tells them apart by component name.
     */
    private class MyActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            FlatToggleButton button = (FlatToggleButton) e.getSource();

            // Clears the previous action's inputs so that only the new action's table, if any, is
            // shown.
            panelRight.removeAll();

            // Captured before the replacement below, because after setDeviceCommands the old
            // object is no longer reachable from the panel.
            NoCommands previousNoCommands = (NoCommands) getDeviceCommands();
            NoCommandsSimulation previousSimulation = previousNoCommands.simulation;
            NoCommandsThresholds previousThresholds = previousNoCommands.thresholds;

            // A new object per press keeps one action's sub-command from leaking into another. For
            // example, pressing Thresholds after Enable device leaves enabled null.
            NoCommands newNoCommands = new NoCommands();
            setDeviceCommands(newNoCommands);

            switch (button.getName()) {
                case "BUTTON_DEVICE_ENABLE":
                    fillCommandsEnableDevice(newNoCommands);
                    break;

                case "BUTTON_DEVICE_DISABLE":
                    fillCommandsDisableDevice(newNoCommands);
                    break;

                case "BUTTON_SIMULATE_DISABLE":
                    fillCommandsDisableSimulation(newNoCommands);
                    break;

                case "BUTTON_SIMULATE_ENABLE":
                    fillCommandsEnableSimulation(newNoCommands, previousSimulation);
                    break;

                case "BUTTON_SET_THRESHOLDS":
                    fillCommandsThresholds(newNoCommands, previousThresholds);
                    break;

                default:
                    // The five keys in mapButtons all have cases, so this is reached only if a key
                    // is added without one.
                    throw new TDebug.AssertException("Button name not found");
            }

            // Swing needs revalidate and repaint after children are removed or added at runtime;
            // otherwise the old table can stay on screen.
            panelRight.revalidate();
            panelRight.repaint();

            // Refreshes the optional graphic view so it reflects the replaced commands.
            if (panelDeviceCommandsGeneralSvg != null) panelDeviceCommandsGeneralSvg.reload();
        }

        private void fillCommandsEnableSimulation(NoCommands newNoCommands, NoCommandsSimulation previousSimulation) {
            newNoCommands.simulation = new NoCommandsSimulation();
            newNoCommands.simulation.simulation = true;

            // Keeps an earlier value when simulation existed in the previous commands. For
            // example, loaded commands with simulation.value 42 produce new commands with value
            // 42, and the table then shows 42.
            if (previousSimulation != null) {
                newNoCommands.simulation.value = previousSimulation.value;
            }

            panelRight.add(getPanelSimulateValue(), BorderLayout.CENTER);
        }

        /**
         * Needs no input, so the right panel stays empty.
         */
        private void fillCommandsDisableSimulation(NoCommands newNoCommands) {
            newNoCommands.simulation = new NoCommandsSimulation();
            newNoCommands.simulation.simulation = false;
        }

        /**
         * Needs no input; only the flag is sent.
         */
        private void fillCommandsDisableDevice(NoCommands newNoCommands) {
            newNoCommands.enabled = new NoCommandsEnabled();
            newNoCommands.enabled.enable = false;
        }

        private void fillCommandsEnableDevice(NoCommands newNoCommands) {
            newNoCommands.enabled = new NoCommandsEnabled();
            newNoCommands.enabled.enable = true;
        }

        private void fillCommandsThresholds(NoCommands newNoCommands, NoCommandsThresholds previousThresholds) {
            if (previousThresholds != null) {
                // Reuses the same thresholds instance rather than copying it, so the table edits
                // the object the previous commands held.
                newNoCommands.thresholds = previousThresholds;
            } else {
                newNoCommands.thresholds = new NoCommandsThresholds();
            }

            panelRight.add(getPanelThressholds(), BorderLayout.CENTER);
        }
    }
}

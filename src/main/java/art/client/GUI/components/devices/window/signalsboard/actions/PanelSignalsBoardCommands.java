/*
 * Builds the command panel for a signals board: a left column with an Actions title and an Outputs
 * toggle button, and a right area with an editable outputs table above the shared general/SVG
 * command panel. The constructors create the base panel, then run initialise and reload. The final
 * doClick in initialise fires the button listener, which fills the top area from the device's
 * current output signals. Typed values are kept in a name-to-text map that survives table
 * rebuilds. fillCommands, called from sendActions, turns that map into the signal list of the
 * device command before the base class sends it.
 */
package art.client.GUI.components.devices.window.signalsboard.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.signalsboard.SignalsBoard;
import art.library.model.devices.signalsboard.SignalsBoardCommands;
import art.library.model.devices.signalsboard.commands.SignalCommand;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

public class PanelSignalsBoardCommands extends PanelDeviceCommands {

    /**
     * Keyed by raw signal name, not by the translated row label; each value is seeded from the
     * device the first time a signal is seen and then replaced by whatever the user types, so an
     * emptied field means the signal is left out of the command.
     */
    private Map<String, String> mOutputValues;
    private FlatToggleButton buttonOutputs;
    private FlatPanel panel_top;

    public PanelSignalsBoardCommands(SignalsBoard signalsBoard) {
        // Resolves to the four-argument constructor with no results table and no tabbed pane, so a
        // fresh command object is always supplied.
        this(signalsBoard, new SignalsBoardCommands(), null, null);
    }

    public PanelSignalsBoardCommands(SignalsBoard signalsBoard, SignalsBoardCommands commands) {
        this(signalsBoard, commands, null, null);
    }

    public PanelSignalsBoardCommands(SignalsBoard signalsBoard, DeviceCommands commands) {
        // A null command argument is replaced with a new SignalsBoardCommands, because
        // fillCommands and the listener cast getDeviceCommands() to that type.
        super(signalsBoard, commands != null ? commands : new SignalsBoardCommands(), null, null);
        initialise();
        reload();
    }

    public PanelSignalsBoardCommands(SignalsBoard signalsBoard, SignalsBoardCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
        super(signalsBoard, commands, tableResults, flatTabbedPane);
        initialise();
        reload();
        // Runs after initialise and reload so the panel's components and map already exist.
        if (commands != null) {
            loadCommands(commands);
        }
    }

    private void loadCommands(DeviceCommands commands) {
        SignalsBoardCommands signalsBoardCommands = (SignalsBoardCommands) commands;
    }

    @Override
    public void initialise() {
        super.initialise();

        // Must be created before the doClick at the end of this method, which builds the outputs
        // table and reads this map.
        mOutputValues = new HashMap<>();

        // _______________________________________________________________________
        
        FlatPanel panel_right = new FlatPanel();

        panel_top = new FlatPanel();
        panel_top.setRaisedBorder(0, 0, 1, 0);
        panel_top.setLayout(new BorderLayout());

        // devices commands general and svg
        panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device, getDeviceCommands());
        panelDeviceCommandsGeneralSvg.setRaisedBorder(1, 0, 0, 0);
        panelDeviceCommandsGeneralSvg.reload();
        
        panel_right.setLayout(new BorderLayout());
        panel_right.add(panel_top, BorderLayout.NORTH);
        panel_right.add(panelDeviceCommandsGeneralSvg, BorderLayout.CENTER);
        
        // _______________________________________________________________________
        
        // buttons panel
        FlatPanel panelLeft = new FlatPanel();
        // The width is a quarter of the panel's width; it is set again in the resize listener
        // below because at construction time getWidth() can still be 0.
        panelLeft.setPreferredSize(new Dimension((this.getWidth() / 4), 0));

        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                try {
                    // Keeps the left column at one quarter of the current width, for example 200
                    // pixels when the panel is 800 wide, and revalidates so the layout picks up
                    // the new size.
                    panelLeft.setPreferredSize(new Dimension((getWidth() / 4), 0));
                    panelLeft.revalidate();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        FlatPanel panelLeftButtonsContainer = new FlatPanel();

        // ___________________________________________________________________________
        
        FlatPanel panelTitlePosition = new FlatPanel();
        panelTitlePosition.setRaisedBorder(0, 0, 1, 1);
        panelTitlePosition.setLayout(new BorderLayout());
        FlatTitle title = new FlatTitle(Shared.getMessage("Actions"), 26);
        panelTitlePosition.add(title, BorderLayout.CENTER);
        panelTitlePosition.setPreferredSize(new Dimension(0, 28));
        panelTitlePosition.revalidate();

        FlatPanel panelButtonPosition = new FlatPanel();
        panelButtonPosition.setRaisedBorder(0, 0, 0, 1);
        // Six equal rows; only the first is used, so the button takes one sixth of the column
        // height.
        panelButtonPosition.setLayout(new GridLayout(6, 1));
        
        // ___________________________________________________________________________
        
        // actions for buttons
        MyActionListener listener = new MyActionListener();
        

        buttonOutputs = new FlatToggleButton(Shared.getMessage("Outputs"));
        buttonOutputs.setSelected(true);
        // The listener switches on this name, so it must match the case label in MyActionListener.
        buttonOutputs.setName("SET_OUTPUTS");
        buttonOutputs.addActionListener(listener);

        // add to button group - only one button can be pushed at a time
        ButtonGroup group = new ButtonGroup();
        group.add(buttonOutputs);

        panelButtonPosition.add(getPanelButton(buttonOutputs));

        // ___________________________________________________________________________

        panelButtonPosition.setPreferredSize(new Dimension(0, 0));

        panelLeftButtonsContainer.setLayout(new BorderLayout());
        panelLeftButtonsContainer.add(panelTitlePosition, BorderLayout.NORTH);
        panelLeftButtonsContainer.add(panelButtonPosition, BorderLayout.CENTER);

        // ___________________________________________________________________________
        
        panelLeft.setLayout(new GridLayout(1, 1));
        panelLeft.add(panelLeftButtonsContainer);
        
        // ___________________________________________________________________________
        
        setLayout(new BorderLayout());
        add(panelLeft, BorderLayout.WEST);
        add(panel_right, BorderLayout.CENTER);

        // Runs the listener as if the user had clicked, so the outputs table appears without user
        // action. It has to come last, after panel_top and the SVG panel exist, because the
        // listener writes into both.
        buttonOutputs.doClick();
    }

    @Override
    public void fillCommands() {
        // create command
        SignalsBoardCommands commands = (SignalsBoardCommands) getDeviceCommands();
        // Replaces the list on every call, so signals removed from the map or cleared in the table
        // are not carried over from an earlier send.
        commands.signals = new ArrayList<>();

        // Skips null and empty values, so only filled fields become commands, in the HashMap's
        // iteration order. For example, {"A"="1", "B"=""} produces a single SignalCommand with
        // name A and value 1.
        mOutputValues.keySet().stream().filter(x -> mOutputValues.get(x) != null && !mOutputValues.get(x).isEmpty()).forEach(x -> {
            SignalCommand signalCommand = new SignalCommand();
            signalCommand.name = x;
            signalCommand.value = mOutputValues.get(x);

            commands.signals.add(signalCommand);
        });
    }

    @Override
    public void timer() {
        // The guard leaves timer ticks without effect until initialise has created the SVG panel.
        if (panelDeviceCommandsGeneralSvg != null) {
            panelDeviceCommandsGeneralSvg.timer();
        }
    }

    @Override
    public void sendActions() {
        // Copies the latest typed values into the command object before the base class sends it.
        fillCommands();
        super.sendActions();
    }

    private FlatPanel getPanelOutputs() {
        FlatPanel panel = new FlatPanel();

        FlatTableInput tableInputOutputs = new FlatTableInput(200);
        
        // Adds one text row for each signal of each output that has a signal list; when the status
        // has no outputs the table is left empty.
        if (((SignalsBoard) device).getDeviceStatus().outputs != null) {
            ((SignalsBoard) device).getDeviceStatus().outputs.stream()
                    .filter(x -> x.signals != null)
                    .forEach(x -> {
                        
                        x.signals.forEach(y -> {
                            
                            tableInputOutputs.addTextField(Shared.getMessage(y.name));

                            // Only fills in the device value for names the map doesn't have yet,
                            // so text the user typed stays when the table is rebuilt.
                            if (!mOutputValues.containsKey(y.name)) {
                                mOutputValues.put(y.name, y.value);
                            }
                            // Rows are looked up by their translated label, while the field's name
                            // is set to the raw signal name so the key listener can write back to
                            // the matching map key.
                            tableInputOutputs.setValue(Shared.getMessage(y.name), mOutputValues.get(y.name));

                            ((FlatTextField) tableInputOutputs.getComponentValue(Shared.getMessage(y.name))).setName(y.name);
                            ((FlatTextField) tableInputOutputs.getComponentValue(Shared.getMessage(y.name))).addKeyListener(new KeyAdapter() {
                                @Override
                                public void keyReleased(KeyEvent e) {
                                    FlatTextField flatTextField = (FlatTextField) e.getSource();
                                    // Stores the field's text after each key release, so the map,
                                    // and with it the next fillCommands, always follows the
                                    // field's current content.
                                    mOutputValues.put(flatTextField.getName(), flatTextField.getText());
                                }
                            });
                        });
                        
                    });
        }

        tableInputOutputs.revalidate();
        tableInputOutputs.setEditable(true);

        panel.setLayout(new BorderLayout());
        panel.add(new FlatTitle(Shared.getMessage("Outputs"), 26), BorderLayout.NORTH);
        panel.add(tableInputOutputs.getScrollPane(), BorderLayout.CENTER);

        return panel;
    }

    private FlatPanel getPanelButton(FlatToggleButton button) {
        FlatPanel panel = new FlatPanel();

        button.getLook().horizontalAlignment = SwingConstants.CENTER;
        button.getLook().opaque = true;
        button.getLook().focus = false;
        // The unselected background is a brighter shade of the selected color, so the two states
        // stay apart without a selection border.
        button.getLook().colorBackground = button.getLook().colorBackgroundSelected.brighter();
        button.getLook().borderSelected = false;
        button.revalidate();
        button.repaint();

        panel.setLayout(new BorderLayout());
        panel.add(button);
        panel.setRaisedBorder(0, 0, 1, 0);

        return panel;
    }

    public void setOutput(Object obj) {
    }

    // LISTENERS
    private class MyActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            String buttonName = ((FlatToggleButton) e.getSource()).getName();
            SignalsBoardCommands commands = (SignalsBoardCommands) getDeviceCommands();

            // Clears the previous content first, so each click shows exactly one freshly built
            // outputs panel.
            panel_top.removeAll();
            panel_top.revalidate();
            
            switch (buttonName) {
                case "SET_OUTPUTS":
                    // devices outputs
                    panel_top.add(getPanelOutputs(), BorderLayout.CENTER);
                    // Reloads the SVG command panel together with the table so both show the same
                    // device state.
                    panelDeviceCommandsGeneralSvg.reload();
                    panel_top.repaint();
                    break;
                default:
                    // Any button name other than SET_OUTPUTS has no panel and fails here.
                    throw new IllegalArgumentException();
            }
        }
    }
}

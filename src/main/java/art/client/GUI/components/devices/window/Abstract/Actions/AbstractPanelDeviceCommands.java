/*
 * Builds a device command window with a left bar of toggle buttons, one per constant of each
 * nested enum of the subclass that implements ICommandsButton. The center shows the panels linked
 * to selected buttons and, when a selected button has an aspect, the device SVG preview. Each
 * click runs a listener set that reloads the SVG, rebuilds the center, informs the linked panel,
 * calls the constant's actionPerformed and deselects conflicting buttons. Buttons exist before
 * loadCommands pre-selects them. Each timer tick also starts a short background poll that
 * refreshes the parent when the commands change outside the buttons.
 */
package art.client.GUI.components.devices.window.Abstract.Actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsGeneralSvg;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public abstract class AbstractPanelDeviceCommands extends PanelDeviceCommands {
    //Left panel: buttons bar
    private final	FlatPanel			panelLeft = new FlatPanel();

    //Center panel: contains button configuration panels and device image
    private final	FlatPanel			panelCenter = new FlatPanel();

    /**
     * Buttons in creation order. Name lookups use findAny().get(), so display names must be
     * unique.
     */
    private final	List<MyActionButton>							lButtons = new ArrayList();
    /**
     * Caches each button's linked panel the first time it is selected. Optional.empty is stored
     * too, so getLinkedPanel on the interface is asked only once.
     */
    private final	Map<ICommandsButton, Optional<PanelButtonCommands>>	mapPanels = new HashMap();
    /**
     * Re-entrancy guard: clicking excluded buttons fires their own listeners, which would call
     * processMutualExclusions again.
     */
    private			boolean											excludingButtons = false;

    public AbstractPanelDeviceCommands(Device device) {
        this(device, device.getDeviceCommandsEmpty(), null, null);
    }

    public AbstractPanelDeviceCommands(Device device, DeviceCommands dc) {
        this(device, dc, null, null);
    }

    /**
     * initialise builds the buttons and initialiseChild runs before loadCommands, because
     * pre-selection clicks buttons that must already exist.
     */
    public AbstractPanelDeviceCommands(Device device, DeviceCommands dc, FlatTableVerticalFilter flatTableVerticalFilter, FlatTabbedPane tabContainer) {
        super(device, dc, flatTableVerticalFilter, tabContainer);
        initialise();
        initialiseChild();
        // Null or empty commands leave every button unselected.
        if (dc != null && !dc.isEmpty()) loadCommands(dc);
    }

    protected void initialiseChild() { }

    /**
     * Each constant whose commandsMatch accepts dc is clicked, so its whole listener set runs as
     * if the user had clicked it.
     */
    protected void loadCommands(DeviceCommands dc) {
        findEnumInterfaces().ifPresent((commandButtonInterfaces) ->
                Stream.of(commandButtonInterfaces).filter(button -> button.commandsMatch(dc)).forEach(this::selectButton)
        );
    }

    @Override
    public void initialise() {
        super.initialise();

        // Created before the buttons so that reloadSvg and showRightPanel always have a panel to
        // use.
        panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device, getDeviceCommands());
        panelDeviceCommandsGeneralSvg.setBorder(new EmptyBorder(8, 8, 8, 8));
        panelDeviceCommandsGeneralSvg.reload();

        panelLeft.setRaisedBorder(0, 0, 0, 1);
        // A height of 0 lets BorderLayout stretch the bar vertically while the width stays 250.
        panelLeft.setPreferredSize(new Dimension(250, 0));
        panelLeft.setLayout(new BorderLayout());


        panelCenter.setLayout(new BorderLayout());

        setLayout(new BorderLayout());
        add(panelLeft, BorderLayout.WEST);
        add(panelCenter, BorderLayout.CENTER);

        //Add buttons for commands. Button add all buttons that in device implementations as enums
        findEnumInterfaces().ifPresent(this::addActionButton);
    }

    @Override
    public void fillCommands() {
    }

    @Override
    public void timer() {
        super.timer();
        // Runs off the event dispatch thread because trackCommandsChanges sleeps and uses
        // invokeAndWait, which cannot be called from that thread.
        CompletableFuture.runAsync(this::trackCommandsChanges);
    }

    /**
     * Scans nested classes of the runtime subclass. Constants of enums that do not implement
     * ICommandsButton are dropped. The Optional is always present, possibly holding an empty
     * array, so callers' ifPresent always runs.
     */
    private Optional<ICommandsButton[]> findEnumInterfaces() {
        return Optional.of(Stream.of(getClass().getDeclaredClasses())
                .filter(Class::isEnum)
                .flatMap((enumField) -> Stream.of(enumField.getEnumConstants()))
                .filter((constant) -> constant instanceof ICommandsButton)
                .map(ICommandsButton.class::cast)
                .toArray(ICommandsButton[]::new)
        );
    }

    /**
     * Takes a snapshot on the EDT, then checks every 50 ms for about 900 ms (roughly 18 checks).
     * On a difference it takes a new snapshot and refreshes. If the first snapshot fails, nothing
     * is tracked.
     */
    private void trackCommandsChanges() {
        //Detect commands changes that happen not from buttons and call to timer
        long tsIni = System.currentTimeMillis();
        // One-element array so the lambda can assign the snapshot, since captured locals must be
        // effectively final.
        Object[] objCommands = new Object[1];
        try {
            SwingUtilities.invokeAndWait(() -> objCommands[0] = Serialization.clone(getDeviceCommands()));
        } catch (Exception ex) { return; }
        while (System.currentTimeMillis() - tsIni < 900) {
            try {
                SwingUtilities.invokeAndWait(() -> {
                    try {
                        if (!Serialization.equals(objCommands[0], getDeviceCommands())) {
                            objCommands[0] = Serialization.clone(getDeviceCommands());
                            // Calls the parent's timer, not this override, so a change does not
                            // start another tracking task.
                            super.timer();
                        }
                    } catch (Exception ex) { }
                });
            } catch (Exception ex) { }
            try { ArticSwingUtils.sleep(50); } catch (Exception ex) { }
        }
    }

    protected void clearCommands() {
        setDeviceCommands(device.getDeviceCommandsEmpty());
    }

    protected void reloadSvg() {
        if (panelDeviceCommandsGeneralSvg != null) panelDeviceCommandsGeneralSvg.reload();
    }

    /**
     * Names are compared after translation; a duplicate throws an Error because name lookups
     * assume uniqueness. Every addition rebuilds the whole left panel.
     */
    private void addButton(ICommandsButton commandsButtonInterface, Consumer ... buttonListeners) {
        MyActionButton act = new MyActionButton(commandsButtonInterface, buttonListeners);
        if (lButtons.stream().map(MyActionButton::getName).anyMatch(s -> s.equals(act.getName()))) {
            throw new Error(getDevice().getClass().getName() + "<<Error while creating commands window: found duplicated button names (" + act.getName() + ")>>");
        }
        lButtons.add(act);
        generateButtonsPanel();
    }

    /**
     * Each interface gets five listeners. The supplier given to actionPerformed clears the
     * commands only if the action calls get().
     */
    protected void addActionButton(ICommandsButton ... commandsButtonInterfaces) {
        Stream.of(commandsButtonInterfaces).forEach((commandsButtonInterface) -> {
            this.addButton(commandsButtonInterface,
                    e -> reloadSvg(),
                    e -> showRightPanel(),
                    e -> getLinkedPanel(commandsButtonInterface).ifPresent((panel) ->
                            PanelButtonCommands.class.cast(panel).selected(getDeviceCommands())),
                    e -> commandsButtonInterface.actionPerformed(getDeviceCommands(), getNewDeviceCommands(), isButtonSelected(commandsButtonInterface), getDevice()),
                    e -> {
                        // Exclusions apply only when this click left the button selected.
                        if (isButtonSelected(commandsButtonInterface)) processMutualExclusions(commandsButtonInterface.notSelectionableWith());
            });
        });
    }

    /**
     * Empty while the button is unselected. Otherwise the panel is created on first selection and
     * reused, so its state survives deselecting and reselecting.
     */
    private Optional<PanelButtonCommands> getLinkedPanel(ICommandsButton commandsButtonInterface) {
        if (!isButtonSelected(commandsButtonInterface)) return Optional.empty();
        mapPanels.putIfAbsent(commandsButtonInterface, commandsButtonInterface.getLinkedPanel());
        return mapPanels.get(commandsButtonInterface);
    }

    /**
     * Clicks each currently selected excluded button to deselect it. The button list is collected
     * before any click, so if one excluded name has no button, get() throws first and no button is
     * deselected.
     */
    private void processMutualExclusions(ICommandsButton[] mutualExclusions) {
        if (excludingButtons) return;
        try {
            excludingButtons = true;
            List<String> lNamesMutualExcluded = Stream.of(mutualExclusions).map(AbstractPanelDeviceCommands::getButtonNameFromCommandInterface).collect(Collectors.toList());
            List<AbstractButton> buttons = lNamesMutualExcluded.stream()
                    .map(s -> lButtons.stream().filter(b -> b.getName().equals(s)).findAny().get())
                    .filter(MyActionButton::isSelected)
                    .map(MyActionButton::getButton)
                    .collect(Collectors.toList());
            buttons.forEach(AbstractButton::doClick);
        } catch (Exception ex) {
        } finally { excludingButtons = false; }
    }

    /**
     * Deferred: get() replaces the window's commands with the device's empty commands and returns
     * them.
     */
    private Supplier getNewDeviceCommands() {
        return () -> {clearCommands(); return getDeviceCommands(); };
    }

    /**
     * Matches by display name, so it relies on the same naming rule as MyActionButton.getName.
     */
    private boolean isButtonSelected(ICommandsButton commandsButtonInterface) {
        return lButtons.stream().filter(b -> b.getName().equals(getButtonNameFromCommandInterface(commandsButtonInterface))).findAny().get().isSelected();
    }

    /**
     * Must produce the same text as MyActionButton.getName, or name lookups fail. An enum constant
     * without a name, such as LIGHTS_ON, is looked up as "LIGHTS ON". A non-enum without a name
     * gets a fixed placeholder.
     */
    private static String getButtonNameFromCommandInterface(ICommandsButton commandsButtonInterface) {
        if (commandsButtonInterface instanceof Enum) {
            return commandsButtonInterface.getButtonName() == null ? Shared.getMessage(((Enum)commandsButtonInterface).toString().replace("_", " ")) : Shared.getMessage(commandsButtonInterface.getButtonName());
        } else {
            return commandsButtonInterface.getButtonName() == null ? "MISSING BUTTON NAME" : commandsButtonInterface.getButtonName();
        }
    }

    /**
     * Matches by identity and calls doClick, which toggles, so an already selected button becomes
     * unselected. Throws an Error when no button has this interface.
     */
    protected void selectButton(ICommandsButton commandsButtonInterface) {
        if (lButtons.stream().map(MyActionButton::getInterface).anyMatch(intfce -> intfce == commandsButtonInterface)) {
            //If button is found, click on it, if not throw exception
            lButtons.stream().filter(b -> b.getInterface() == commandsButtonInterface).map(MyActionButton::getButton).findAny().ifPresent(AbstractButton::doClick);
        } else {
            throw new Error("Commands window [%1] name from button interface [%2] not found".replace("%1", this.getClass().getName()).replace("%2", commandsButtonInterface.getClass().getName()));
        }
    }

    /**
     * The grid has at least 8 rows so a few buttons keep a fixed height: 3 buttons fill 3 of 8
     * rows, while 10 buttons get 10 rows.
     */
    private void generateButtonsPanel() {
        //Remove all and regenerate left panel
        panelLeft.removeAll();
        panelLeft.revalidate();

        //Create buttons title
        FlatPanel flatPanelTextTitle = new FlatPanel();
        FlatTitle flatTitle = new FlatTitle(Shared.getMessage("Actions"), 26);
        flatPanelTextTitle.setLayout(new BorderLayout());
        flatPanelTextTitle.add(flatTitle, BorderLayout.CENTER);

        //Create internal panel with buttons
        FlatPanel panelButtons = new FlatPanel();
        panelButtons.setLayout(new GridLayout(Math.max(8, lButtons.size()), 1));
        lButtons.stream().map((btn) -> ArticSwingUtils.getPanelWithBorders(btn.getButton(), ArticSwingUtils.Border.BOTTOM, ArticSwingUtils.Border.TOP)).forEach(panelButtons::add);

        panelLeft.add(flatPanelTextTitle, BorderLayout.NORTH);
        panelLeft.add(panelButtons, BorderLayout.CENTER);

        panelLeft.revalidate();
        panelLeft.repaint();
    }

    /**
     * True when any selected button's interface reports hasAspect, which decides whether the SVG
     * preview is shown.
     */
    private boolean selectedButtonWithAspect() {
        return lButtons.stream().filter(MyActionButton::isSelected).map(MyActionButton::getInterface).anyMatch(ICommandsButton::hasAspect);
    }

    /**
     * With an aspect, the linked panels stack at NORTH and the SVG fills CENTER; otherwise the
     * panels take CENTER and no SVG appears.
     */
    private void showRightPanel() {
        panelCenter.removeAll();
        List<Component> lLinkedPanels = this.getActivePanels();
        if (!lLinkedPanels.isEmpty()) panelCenter.add(ArticSwingUtils.getPanelBoxLayout(lLinkedPanels.toArray(new Component[0])), selectedButtonWithAspect() ? BorderLayout.NORTH : BorderLayout.CENTER);
        if (selectedButtonWithAspect()) panelCenter.add(panelDeviceCommandsGeneralSvg, BorderLayout.CENTER);
        panelCenter.revalidate();
        panelCenter.repaint();
    }

    private List<Component> getActivePanels() {
        return lButtons.stream().filter(MyActionButton::isSelected).map(btn -> this.getLinkedPanel(btn.getInterface())).filter(Optional::isPresent).map(Optional::get).collect(Collectors.toList());
    }

    /**
     * Linked panels receive the current commands through selected when their button is clicked
     * into the selected state.
     */
    public abstract static class PanelButtonCommands extends FlatPanel {
        public abstract void selected(DeviceCommands dc);
    }

    /**
     * Pairs an interface with its listeners. The Swing button is created on the first getButton
     * call and reused afterwards.
     */
    private class MyActionButton {
        private ICommandsButton commandsButton;
        private final Consumer<ActionEvent>[] buttonListeners;
        private AbstractButton currentButton;

        public MyActionButton(ICommandsButton commandsButton, Consumer<ActionEvent> ... buttonListeners) {
            this.commandsButton = commandsButton;
            this.buttonListeners = buttonListeners;
        }

        public AbstractButton getButton() {
            if (currentButton == null) {
                FlatToggleButton flatToggleButton = new FlatToggleButton(getName());
                flatToggleButton.getLook().horizontalAlignment = SwingConstants.CENTER;
                flatToggleButton.getLook().opaque = true;
                flatToggleButton.setName(getName());
                flatToggleButton.setFocusPainted(false);

                //Add button listeners
                Stream.of(buttonListeners).forEach((consumer) -> flatToggleButton.addActionListener(consumer::accept));

                currentButton = flatToggleButton;
            }
            return currentButton;
        }

        public ICommandsButton getInterface() {
            return this.commandsButton;
        }

        public boolean isSelected() {
            // Needs getButton to have run first; generateButtonsPanel calls it for every button
            // whenever one is added.
            return currentButton.isSelected();
        }

        public String getName() {
            if (this.commandsButton instanceof Enum) {
                return commandsButton.getButtonName() == null ? Shared.getMessage(((Enum)commandsButton).toString().replace("_", " ")) : Shared.getMessage(commandsButton.getButtonName());
            } else {
                return commandsButton.getButtonName() == null ? "MISSING BUTTON NAME" : commandsButton.getButtonName();
            }
        }
    }
}

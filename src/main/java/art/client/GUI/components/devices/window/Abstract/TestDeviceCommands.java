/*
 * Minimal commands panel with a single Configure button, used to try the actions tab. Its three
 * constructors match shapes the reflective builders look for: (Device) and (Device,
 * DeviceCommands) fit getPanelInstance, and the four-argument one fits AbstractPanelDeviceActions.
 * The button is its own linked panel and, when pressed, sets a timeout of 10 on the commands
 * obtained from its empty-commands supplier.
 */
package art.client.GUI.components.devices.window.Abstract;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceCommands;
import art.client.GUI.components.devices.window.Abstract.Actions.ICommandsButton;
import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfCommands;

import java.awt.BorderLayout;
import java.util.Optional;
import java.util.function.Supplier;

public class TestDeviceCommands extends AbstractPanelDeviceCommands {

    public TestDeviceCommands(Device device) {
        super(device);
    }

    public TestDeviceCommands(Device device, DeviceCommands emptyCommands) {
        super(device, emptyCommands);
    }

    public TestDeviceCommands(Device device, DeviceCommands emptyCommands, FlatTableVerticalFilter parentTableResults, FlatTabbedPane parentTabbedPane) {
        super(device, emptyCommands, parentTableResults, parentTabbedPane);
    }

    @Override
    protected void initialiseChild() {
        // The only button this panel registers.
        addActionButton(getButtonConfigure());
    }

    private ICommandsButton getButtonConfigure() {

        PanelButton button = new PanelButton() {
            @Override
            public void selected(DeviceCommands commands) {

                // Clears the button's own panel and resets its layout each time it is selected,
                // leaving it empty.
                removeAll();
                setLayout(new BorderLayout());
            }

            @Override
            public void actionPerformed(AsfCommands commands, Supplier<AsfCommands> emptyCommands, boolean buttonSelected, Asf device) {
                // Sets timeout on whatever object the supplier returns; the commands argument
                // itself is left unchanged.
                emptyCommands.get().timeout = 10;
            }

            @Override
            public String getButtonName() {
                return  Shared.getMessage("Configure");
            }
        };

        return button;
    }

    /**
     * Binds the button to ASF commands and devices, and makes each button its own linked panel.
     */
    private abstract class PanelButton extends AbstractPanelDeviceCommands.PanelButtonCommands implements ICommandsButton<AsfCommands, Asf> {

        @Override
        abstract public void selected(DeviceCommands commands);

        @Override
        abstract public void actionPerformed(AsfCommands commands, Supplier<AsfCommands> emptyCommands, boolean buttonSelected, Asf device);

        @Override
        public Optional<PanelButtonCommands> getLinkedPanel() {

            // Returning this makes the button's own panel the one shown for it.
            return Optional.of(this);
        }
    }

}

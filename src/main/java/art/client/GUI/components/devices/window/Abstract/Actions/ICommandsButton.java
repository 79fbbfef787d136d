/*
 * Contract for a command button constant. actionPerformed gets the current commands, a supplier of
 * emptied commands, the new selection state and the device. The defaults give no custom name, no
 * pre-selection match, no linked panel, no aspect and no exclusions.
 */
package art.client.GUI.components.devices.window.Abstract.Actions;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

public interface ICommandsButton<T extends DeviceCommands, Y extends Device> {
    void actionPerformed(T dc, Supplier<T> newDc, boolean selected, Y device);

    default String getButtonName() {
        return null;
    }

    default boolean commandsMatch(T dc) {
        return false;
    }

    default Optional<AbstractPanelDeviceCommands.PanelButtonCommands> getLinkedPanel() {
        return Optional.empty();
    }

    default boolean hasAspect() {
        return false;
    }

    /**
     * Helpers for building notSelectionableWith results: pass a whole group, and this constant is
     * removed by identity.
     */
    default ICommandsButton[] getCommandInterfaceArray(ICommandsButton ... others) {
        return Stream.of(others).filter(comm -> comm != this).toArray(ICommandsButton[]::new);
    }

    default ICommandsButton[] getCommandInterfaceArray(ICommandsButton[] ... others) {
        return Stream.of(others).flatMap(el -> Stream.of(el)).filter(comm -> comm != this).toArray(ICommandsButton[]::new);
    }

    default ICommandsButton[] notSelectionableWith() {  //Get the list of commands that have mutual exclusions
        return new ICommandsButton[0];
    }
}

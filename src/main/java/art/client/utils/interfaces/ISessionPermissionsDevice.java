/*
 * Device permissions: visit and execute hold only when the device's identifier appears in the
 * session's readable or writable device list, and edit follows execute.
 */
package art.client.utils.interfaces;

import art.client.models.Shared;
import art.library.model.devices.Device;

public interface ISessionPermissionsDevice extends ISessionPermissions {
    default boolean Visitable() {
        return Shared.model.modelDevices.getDevicesListRead().parallelStream().map(d -> d.getIdentifier()).anyMatch(d -> d.equals(getDevice().getIdentifier()));
    }

    default boolean Executable() {
        return Shared.model.modelDevices.getDevicesListWrite().parallelStream().map(d -> d.getIdentifier()).anyMatch(d -> d.equals(getDevice().getIdentifier()));
    }

    default boolean Editable() {
        return Executable();
    }

    Device getDevice();
}

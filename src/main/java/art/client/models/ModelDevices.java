/*
 * Keeps the devices the servers send, keyed by identifier, together with their symbols, behind
 * synchronized methods. Readers get new lists, but the Device objects in them are the shared ones.
 * Each write that changes something increments a counter that pollers can compare to notice
 * changes. The read and write filters ask Shared.model.currentSession for permissions, so a
 * session must be set before they are called.
 */
package art.client.models;

import art.client.configuration.ConfigurationServer;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.DeviceSymbol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * The devices and symbols the device servers serve, as the controllers poll them
 */
public class ModelDevices {

    /**
     * Keeps the order in which devices first arrived; put on an existing identifier replaces the
     * device and keeps its place.
     */
    private final Map<String, Device> mdevice = new LinkedHashMap<>();
    private final List<DeviceSymbol> lsymbol = new ArrayList<>();
    /**
     * Counts changes rather than storing a time: only its changing matters.
     */
    private long timestampUpdate = 0;

    /*
    ------------------------------------------------------------------------------------------------
    Read
    ------------------------------------------------------------------------------------------------
    */

    public synchronized Device getDevice(String identifier) {
        return mdevice.get(identifier);
    }

    public synchronized List<Device> getDevicesList() {
        // The copy lets callers iterate without holding the lock.
        return new ArrayList<>(mdevice.values());
    }

    /**
     * The devices the user of the session may see
     */
    public List<Device> getDevicesListRead() {
        // Not synchronized itself; it works on the copy and looks each device up again through the
        // session's permission check.
        return getDevicesList().stream().filter(device -> Shared.model.currentSession.getPermissionDeviceRead(device.getIdentifier())).collect(Collectors.toList());
    }

    public List<Device> getDevicesListRead(String className) {
        return getDevicesListRead().stream().filter(device -> device.getClassName().equals(className)).collect(Collectors.toList());
    }

    /**
     * The devices the user of the session may command
     */
    public List<Device> getDevicesListWrite() {
        return getDevicesList().stream().filter(device -> Shared.model.currentSession.getPermissionDeviceWrite(device.getIdentifier())).collect(Collectors.toList());
    }

    public List<Device> getDevices(String className) {
        return getDevicesList().stream().filter(device -> device.getClassName().equals(className)).collect(Collectors.toList());
    }

    public List<Device> getDevices(String className, String[] lgroup) {
        List<String> lgroupSelected = Arrays.asList(lgroup);
        // Keeps only the devices whose group equals one of the given groups.
        return getDevices(className).stream().filter(device -> lgroupSelected.contains(device.getGroup())).collect(Collectors.toList());
    }

    public List<String> getGroups(Class deviceClass) {
        // The TreeSet sorts the groups and removes duplicates, e.g. groups B, A, B give [A, B].
        return new ArrayList<>(getDevices(deviceClass.getName()).stream().map(Device::getGroup).collect(Collectors.toCollection(TreeSet::new)));
    }

    public synchronized List<String> getSymbolsNames(String className) {
        // distinct is needed because one name can be stored at several zoom levels; setSymbols
        // keeps one entry per type, name and zoom.
        return lsymbol.stream().filter(symbol -> symbol.type.equals(className)).map(symbol -> symbol.name).distinct().collect(Collectors.toList());
    }

    /**
     * The symbols of the class: the shown name, translated, to the symbol's name
     */
    public Map<String, String> getSymbolsNamesMap(String className) {
        // Sorted by the translated text; if two names translate to the same text, the later one
        // wins.
        Map<String, String> msymbolName = new TreeMap<>();
        for (String name : getSymbolsNames(className))
            msymbolName.put(Shared.getMessage(name), name);
        return msymbolName;
    }

    public boolean hasOnlyDevices(List<Object> lobject) {
        return lobject.stream().allMatch(object -> object instanceof Device);
    }

    /**
     * True when every device is of the same class and the same type
     */
    public boolean hasSameTypeDevices(List<Object> lobject) {
        // An empty list, or one holding anything that is not a Device, gives false.
        if (lobject.isEmpty() || !hasOnlyDevices(lobject))
            return false;
        Device first = (Device) lobject.get(0);
        String type = Shared.model.modelCommands.getType(first.getDeviceInformation());
        // Each device must match the first one both in runtime class and in the type that
        // modelCommands derives from its information.
        return lobject.stream().map(Device.class::cast).allMatch(device -> device.getClass().equals(first.getClass()) && Shared.model.modelCommands.getType(device.getDeviceInformation()).equals(type));
    }

    /**
     * Changes each time the devices or the symbols change
     */
    public synchronized long getTimestampUpdate() {
        return timestampUpdate;
    }

    /*
    ------------------------------------------------------------------------------------------------
    Write
    ------------------------------------------------------------------------------------------------
    */

    /**
     * Adds the devices or puts them in place of those with the same identifier; realtime data, which
     * travels apart, stays
     */
    public synchronized void setDevices(Device[] ldevice) {
        for (Device device : ldevice) {
            Device current = mdevice.get(device.getIdentifier());
            // A new device that arrives without realtime data takes the realtime object of the
            // device it replaces.
            if (current != null && device.realtime == null)
                device.realtime = current.realtime;
            mdevice.put(device.getIdentifier(), device);
        }
        // An empty array leaves the counter unchanged, so pollers do not refresh for nothing.
        if (ldevice.length > 0)
            timestampUpdate++;
    }

    public synchronized void setRealTimes(DeviceRealtime[] lrealtime) {
        for (DeviceRealtime realtime : lrealtime) {
            // Realtime data for an identifier not yet known is dropped, not kept for later.
            Device device = mdevice.get(realtime.identifier);
            if (device != null)
                device.realtime = realtime;
        }
        if (lrealtime.length > 0)
            timestampUpdate++;
    }

    public synchronized void setSymbols(DeviceSymbol[] lsymbolNew) {
        for (DeviceSymbol symbol : lsymbolNew) {
            // Removing before adding keeps one entry per type, name and zoom; the newer symbol
            // goes to the end of the list.
            lsymbol.removeIf(current -> current.type.equals(symbol.type) && current.name.equals(symbol.name) && current.zoom == symbol.zoom);
            lsymbol.add(symbol);
        }
        if (lsymbolNew.length > 0)
            timestampUpdate++;
    }

    /**
     * The server no longer answers: the status of its devices is no longer known
     */
    public synchronized void setDevicesStatusUnknown(ConfigurationServer configuration) {
        for (Device device : mdevice.values()) {
            // Matches the server by both address and port; devices that have no status object are
            // skipped.
            if (device.getDeviceInformation().serverAddress.equals(configuration.address) && device.getDeviceInformation().serverPort == configuration.port && device.status != null)
                device.status.status = 0;
        }
        // Increments even when no device matched.
        timestampUpdate++;
    }

    public synchronized void removeDevices(String identifier) {
        mdevice.remove(identifier);
        // Increments even when the identifier was not present.
        timestampUpdate++;
    }
}

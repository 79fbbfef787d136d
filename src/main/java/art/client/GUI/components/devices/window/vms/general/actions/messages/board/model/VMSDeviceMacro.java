/*
 * Pairs a macro with a device's current value and decides whether that value may be shown; only
 * macroIdentifier and value are serialised, the object references being ignored by Jackson.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.board.model;

import art.library.model.devices.Device;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.transactions.vms.macro.VmsMacro;
import art.library.model.transactions.vms.macro.VmsMacroMeteo;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class VMSDeviceMacro {
    public String macroIdentifier = "";
    public double value = 0;
    @JsonIgnore public VmsGeneral vms = null;
    @JsonIgnore public VmsMacro macro = null;
    @JsonIgnore public Device device = null;

    /**
     * Travel time needs a positive value and meteo values anything but -99999; other types, or a
     * null macro caught below, count as valid.
     */
    public boolean isValid() {
        try {
            // 1: travel time, 2: meteo conditions, 3: meteo values
            switch (macro.type) {
                case 1:
                    return (value > 0);
                case 2: {
                    return meteoValid();
                }
                case 3:
                    return (value != -99999);
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean meteoValid() {
        try {
            int index = 0;

            for (VmsMacroMeteo meteo : macro.meteoMacros) {

            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

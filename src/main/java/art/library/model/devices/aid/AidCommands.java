/*
 * The commands of an incident detector. Each order is 1 to do it, 0 to undo it (enable) and -1 for
 * no order; lane orders set a value per lane number.
 */
package art.library.model.devices.aid;

import art.library.model.devices.DeviceCommands;
import art.library.model.devices.aid.commands.AidCommandLane;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Aid commands")
public class AidCommands extends DeviceCommands {

    @JsonProperty("Enable")
    public int enable							= -1;
    @JsonProperty("Synchronize")
    public int synchronize						= -1;
    @JsonProperty("Hardware reset")
    public int hardwareReset					= -1;
    @JsonProperty("Software reset")
    public int softwareReset					= -1;
    @JsonProperty("Lane directions")
    public List<AidCommandLane> llaneDirection	= new ArrayList<>();
    @JsonProperty("Lane status")
    public List<AidCommandLane> llaneStatus		= new ArrayList<>();

    public AidCommands() {
    }

    /** Drops every order. */
    @JsonIgnore
    public void clear() {
	enable			= -1;
	synchronize		= -1;
	hardwareReset	= -1;
	softwareReset	= -1;
	llaneDirection.clear();
	llaneStatus.clear();
    }

}

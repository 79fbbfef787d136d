/*
 * A traffic-light area: its junctions and its measurement points. It is the configuration of an
 * area device (colors.area.Area).
 */
package art.library.model.devices.colors.area.configuration;

import art.library.model.devices.DeviceConfiguration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Area configuration area")
public class AreaConfigurationArea extends DeviceConfiguration {

    @JsonProperty("Junctions")
    public List<AreaConfigurationJunction> ljunction					= new ArrayList<>();
    @JsonProperty("Measurement points")
    public List<AreaConfigurationMeasurementPoint> lmeasurementPoint	= new ArrayList<>();

    public AreaConfigurationArea() {
    }

    @JsonIgnore
    public boolean existsJunction(String identifier) {
	return getJunction(identifier) != null;
    }

    /** The junction with the identifier, or null. */
    @JsonIgnore
    public AreaConfigurationJunction getJunction(String identifier) {
	for (AreaConfigurationJunction junction : ljunction) {
	    if (junction.identifier.equals(identifier)) return junction;
	}
	return null;
    }

    /** Adds the junction run by a subcontroller of a traffic-light controller, unless the area has it. */
    @JsonIgnore
    public void addJunction(String identifier, String controller, int subcontroller) {
	if (existsJunction(identifier)) return;
	AreaConfigurationJunction junction	= new AreaConfigurationJunction();
	junction.identifier				= identifier;
	junction.controller				= controller;
	junction.subcontroller			= subcontroller;
	ljunction.add(junction);
    }

    @JsonIgnore
    public void removeJunction(String identifier) {
	ljunction.remove(getJunction(identifier));
    }

}

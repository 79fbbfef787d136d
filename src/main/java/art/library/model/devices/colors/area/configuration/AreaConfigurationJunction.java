/*
 * A junction of a traffic-light area: the controller and subcontroller that run it.
 */
package art.library.model.devices.colors.area.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * AreaConfigurationArea.addJunction sets identifier, controller and subcontroller. Group and name
 * stay null unless set elsewhere.
 */
@JsonRootName("Area configuration junction")
public class AreaConfigurationJunction {

    /**
     * AreaConfigurationArea.getJunction calls equals on this value. A junction kept in an area
     * list therefore needs a non-null identifier.
     */
    @JsonProperty("Identifier")
    public String identifier	= null;
    @JsonProperty("Controller")
    public String controller	= null;
    /**
     * The subcontroller number within the controller. addJunction copies it unchanged.
     */
    @JsonProperty("Subcontroller")
    public int subcontroller	= 0;
    @JsonProperty("Group")
    public String group			= null;
    @JsonProperty("Name")
    public String name			= null;

    public AreaConfigurationJunction() {
    }

}

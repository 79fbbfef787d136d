/*
 * Top-level JSON object of the command menus, a list of CommandType with one entry per device
 * type.
 */
package art.client.GUI.components.json.commandsPojos;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The command menus of a device family: one entry per device type ("-1" for every type)
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"commandTypes"})
public class CommandsJson {

    // Starts empty, so JSON with no "commandTypes" gives an empty list, written back as an empty
    // array.
    @JsonProperty("commandTypes")
    private List<CommandType> commandTypes = new ArrayList<>();

    @JsonProperty("commandTypes")
    public List<CommandType> getCommandTypes() {
        return commandTypes;
    }

    @JsonProperty("commandTypes")
    public void setCommandTypes(List<CommandType> commandTypes) {
        this.commandTypes = commandTypes;
    }
}

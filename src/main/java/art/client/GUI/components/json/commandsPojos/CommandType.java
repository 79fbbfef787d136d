/*
 * Groups the menu entries for the devices of one type, as Jackson maps them: the type string and
 * its list of CommandButton, written in that order with null fields left out.
 */
package art.client.GUI.components.json.commandsPojos;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of the menu for the devices of one type
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"type", "commandButtons"})
public class CommandType {

    @JsonProperty("type")
    private String type;

    // Starts empty, so a type with no "commandButtons" in its JSON gives an empty list; NON_NULL
    // omits only null, so an empty list is still written.
    @JsonProperty("commandButtons")
    private List<CommandButton> commandButtons = new ArrayList<>();

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("commandButtons")
    public List<CommandButton> getCommandButtons() {
        return commandButtons;
    }

    @JsonProperty("commandButtons")
    public void setCommandButtons(List<CommandButton> commandButtons) {
        this.commandButtons = commandButtons;
    }
}

/*
 * Holds one option of a menu entry as Jackson maps it: its name, its value, an optional
 * confirmation message and optional nested CommandButton entries. Any other JSON property is
 * collected by the any-setter into a map and written back beside the named ones by the any-getter,
 * so unknown keys survive a read followed by a write. Null fields are left out when written.
 */
package art.client.GUI.components.json.commandsPojos;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A value offered by a menu entry; it may open further entries, ask for confirmation, and set other
 * fields of the commands (its additional properties, field name to value)
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"name", "value", "confirmationMessage", "commandButtons"})
public class Value {

    @JsonProperty("name")
    private String name;

    // Typed Object so Jackson binds whatever the JSON holds here: a string, a number, a boolean, a
    // list or a map.
    @JsonProperty("value")
    private Object value;

    @JsonProperty("confirmationMessage")
    private String confirmationMessage;

    // Unlike CommandButton's values, no default list: an option with no "commandButtons" stays
    // null and is left out when written.
    @JsonProperty("commandButtons")
    private List<CommandButton> commandButtons;

    // JsonIgnore keeps the map from being written as a property named additionalProperties; its
    // entries go through the any-getter and any-setter instead.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("value")
    public Object getValue() {
        return value;
    }

    @JsonProperty("value")
    public void setValue(Object value) {
        this.value = value;
    }

    @JsonProperty("confirmationMessage")
    public String getConfirmationMessage() {
        return confirmationMessage;
    }

    @JsonProperty("confirmationMessage")
    public void setConfirmationMessage(String confirmationMessage) {
        this.confirmationMessage = confirmationMessage;
    }

    @JsonProperty("commandButtons")
    public List<CommandButton> getCommandButtons() {
        return commandButtons;
    }

    @JsonProperty("commandButtons")
    public void setCommandButtons(List<CommandButton> commandButtons) {
        this.commandButtons = commandButtons;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // HashMap.put keeps the last value for a repeated key, and the map keeps no order, so
        // extra properties may be written in any order.
        additionalProperties.put(name, value);
    }
}

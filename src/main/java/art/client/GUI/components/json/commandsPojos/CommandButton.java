/*
 * Holds one menu entry as Jackson reads and writes it in JSON: its label, whether it is enabled,
 * the name of the commands field it sets and the values offered for it. Null fields are left out
 * when written, and the properties are written in the declared order.
 */
package art.client.GUI.components.json.commandsPojos;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu entry: the field of the commands it sets and the values offered for it
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"buttonName", "enabled", "field", "values"})
public class CommandButton {

    @JsonProperty("buttonName")
    private String buttonName;

    // Defaults to true, so an entry whose JSON has no "enabled" stays enabled; setting null makes
    // NON_NULL omit it when written.
    @JsonProperty("enabled")
    private Boolean enabled = true;

    @JsonProperty("field")
    private String field;

    // Starts as an empty list, so an entry with no "values" reads as empty rather than null, and
    // is written as an empty array.
    @JsonProperty("values")
    private List<Value> values = new ArrayList<>();

    @JsonProperty("buttonName")
    public String getButtonName() {
        return buttonName;
    }

    @JsonProperty("buttonName")
    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    @JsonProperty("enabled")
    public Boolean getEnabled() {
        return enabled;
    }

    @JsonProperty("enabled")
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    @JsonProperty("field")
    public String getField() {
        return field;
    }

    @JsonProperty("field")
    public void setField(String field) {
        this.field = field;
    }

    @JsonProperty("values")
    public List<Value> getValues() {
        return values;
    }

    @JsonProperty("values")
    public void setValues(List<Value> values) {
        this.values = values;
    }
}

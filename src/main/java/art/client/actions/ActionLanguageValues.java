package art.client.actions;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.HashMap;
import java.util.Map;

/**
 * The names of the model in one language: name in the model → name shown
 */
@JsonRootName("Action language values")
public class ActionLanguageValues {

    @JsonProperty("Messages")
    public Map<String, String> messages = new HashMap<>();

    public ActionLanguageValues() {
    }
}

package art.client.actions;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * The names of the model (device types, alarms, actions) as they are shown in each language, read
 * from data/art.library.model.json
 */
@JsonRootName("Actions")
public class Actions {

    @JsonProperty("Messages")
    public ActionLanguages messages = new ActionLanguages();

    public Actions() {
    }
}

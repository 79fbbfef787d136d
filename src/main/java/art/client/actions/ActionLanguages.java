package art.client.actions;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * The names of the model in each language the client speaks: one field per language, named by the
 * language's code
 */
@JsonRootName("Action languages")
public class ActionLanguages {

    @JsonProperty("en")
    public ActionLanguageValues en = new ActionLanguageValues();

    @JsonProperty("es")
    public ActionLanguageValues es = new ActionLanguageValues();

    public ActionLanguages() {
    }
}

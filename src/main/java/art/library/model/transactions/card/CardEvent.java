/*
 * A card: the maps an operator follows for one kind of event, in three views (overview, focus and
 * detail), identified by its name.
 */
package art.library.model.transactions.card;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Card event")
public class CardEvent {

    @JsonProperty("Name")
    public String name				= null;
    @JsonProperty("Overview")
    public List<CardMap> overview	= new ArrayList<>();
    @JsonProperty("Focus")
    public List<CardMap> focus		= new ArrayList<>();
    @JsonProperty("Detail")
    public List<CardMap> detail		= new ArrayList<>();

    public CardEvent() {
    }

}

/*
 * A node of the card tree: either a group holding more groups or a leaf naming a card. The parent
 * is set on the client while browsing, so it does not travel.
 */
package art.library.model.transactions.card.types;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("Card group")
public class CardGroup {

    @JsonProperty("Groups")
    public List<CardGroup> groups	= null;
    @JsonProperty("Card")
    public String card				= null;
    @JsonIgnore
    public CardGroup parent			= null;

    public CardGroup() {
    }

}

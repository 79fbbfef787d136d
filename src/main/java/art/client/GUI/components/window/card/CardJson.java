package art.client.GUI.components.window.card;

import art.library.interop.serialization.Serialization;
import art.library.model.transactions.card.CardEvent;
import art.library.model.transactions.card.types.CardGroup;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The card files: the cards (data/art.client/cardevents/events.json) and the groups the card
 * browser shows them in; each card's drawings are beside, in svg/
 */
@JsonRootName("Cards")
public class CardJson {

    public static final String PATH = "data/art.client/cardevents/";

    @JsonProperty("Cards")
    public List<CardEvent> lCards = new ArrayList<>();

    @JsonProperty("Groups")
    public CardGroup group = new CardGroup();

    public CardJson() {
    }

    /**
     * The groups of cards of the card files, none when they can't be read
     */
    @JsonIgnore
    public static CardGroup getCardGroup() {
        try {
            return ((CardJson) Serialization.deserialize(CardJson.class, new File(PATH + "events.json"))).group;
        } catch (Exception exception) {
            CardGroup group = new CardGroup();
            group.groups = new ArrayList<>();
            return group;
        }
    }
}

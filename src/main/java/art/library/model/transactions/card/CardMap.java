/*
 * One map of a card: its identifier, the SVG drawing and the Java source that animates it (both
 * read from the card files by the identifier).
 */
package art.library.model.transactions.card;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Card map")
public class CardMap {

    @JsonProperty("Identifier")
    public String identifier	= null;
    @JsonProperty("Svg")
    public byte[] svg			= null;
    @JsonProperty("Java")
    public byte[] java			= null;

    public CardMap() {
    }

}

/*
 * A list of card groups, held by the card selector window; no member of it is read yet.
 */
package art.library.model.transactions.card.types;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Card group list")
public class CardGroupList {

    public CardGroupList() {
    }

}

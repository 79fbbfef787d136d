/*
 * Edits a card event in a form with its name and its overview, focus and detail views, each view
 * shown as a comma-separated list of its map identifiers. Only the name field is bound back to the
 * card, through changeName, which also renames the tab given by setTab.
 */
package art.client.GUI.components.window.card.edition;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.transactions.card.CardEvent;
import art.library.model.transactions.card.CardMap;

import java.awt.BorderLayout;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A card being edited: its name and the maps of each of its views
 */
public class PanelCardEdition extends FlatPanel {

    private final CardEvent card;
    private FlatTableInput tableCard;
    private FlatTabbedPane.FlatTab tab = null;

    /**
     * Edits a new, empty card.
     */
    public PanelCardEdition() {
        this(new CardEvent());
    }

    public PanelCardEdition(CardEvent card) {
        this.card = card;
        tableCard = new FlatTableInput(150);
        tableCard.addTitle(Shared.getMessage("Card"), 24);
        tableCard.addTextField(Shared.getMessage("Name"), 24);
        tableCard.addTextField(Shared.getMessage("Overview"), 24);
        tableCard.addTextField(Shared.getMessage("Focus"), 24);
        tableCard.addTextField(Shared.getMessage("Detail"), 24);
        tableCard.setValue(Shared.getMessage("Name"), card.name);
        tableCard.setValue(Shared.getMessage("Overview"), getIdentifiers(card.overview));
        tableCard.setValue(Shared.getMessage("Focus"), getIdentifiers(card.focus));
        tableCard.setValue(Shared.getMessage("Detail"), getIdentifiers(card.detail));
        // The handler is named by a string, so renaming changeName would break this binding.
        tableCard.setField(Shared.getMessage("Name"), this, "changeName");
        tableCard.setEditable(true);

        setLayout(new BorderLayout());
        add(tableCard.getScrollPane(), BorderLayout.CENTER);
    }

    /**
     * Optional; without a tab, renames change only the card.
     */
    public void setTab(FlatTabbedPane.FlatTab tab) {
        this.tab = tab;
    }

    public CardEvent getCard() {
        return card;
    }

    private void changeName(String name) {
        card.name = name;
        if (tab != null)
            tab.setTitle(name);
    }

    /**
     * Maps with identifiers A and B give "A, B"; an empty list gives an empty string.
     */
    private static String getIdentifiers(List<CardMap> lmap) {
        return lmap.stream().map(map -> map.identifier).collect(Collectors.joining(", "));
    }
}

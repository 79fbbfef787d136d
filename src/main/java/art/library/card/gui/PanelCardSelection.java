/*
 * Builds one clickable tile: its text is the translated card name, or for a group the translated
 * word "Group" with the number of subgroups (0 when the list is null), and the same card test
 * picks the icon. There is one listener at a time, and a later setActionListener replaces it.
 * Clicks made before a listener is set are ignored.
 */
package art.library.card.gui;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.model.transactions.card.types.CardGroup;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

/**
 * A tile of the card browser: a card, or a group of cards to go into. A click tells the listener,
 * with the tile as the source.
 */
public class PanelCardSelection extends FlatPanel {

	private final CardGroup cardGroup;
	private ActionListener listener = null;

	public PanelCardSelection(CardGroup cardGroup) {
		this.cardGroup = cardGroup;
		// A group with three subgroups shows the translated "Group" followed by " (3)".
		String text = cardGroup.card != null ? Shared.getMessage(cardGroup.card)
				: Shared.getMessage("Group") + " (" + (cardGroup.groups == null ? 0 : cardGroup.groups.size()) + ")";
		FlatButton button = new FlatButton(text);
		button.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/" + (cardGroup.card != null ? "event.png" : "edit-folder.png")));
		button.getLook().horizontalAlignment = SwingConstants.CENTER;
		button.addActionListener(evt -> {
			// The event's source is the tile itself, so the listener can call getCardGroup on it.
			if (listener != null)
				listener.actionPerformed(new ActionEvent(PanelCardSelection.this, ActionEvent.ACTION_PERFORMED, "select"));
		});
		setLayout(new BorderLayout());
		add(button, BorderLayout.CENTER);
		setRaisedBorder(1, 1, 1, 1);
	}

	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}

	public CardGroup getCardGroup() {
		return cardGroup;
	}
}

/*
 * Hosts a PanelCardsSelection in an ArticWindow and adds Reload and Edit entries to both the menu
 * and the toolbar. The Edit menu check and the Edit toggle button stay in the same state because
 * each copies its selection to the other before calling edit. The panel is created last in the
 * constructor, and reload, edit and reload(CardGroup) pass through to it, so they need
 * construction to have finished.
 */
package art.library.card.gui;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.card.CardJson;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatToggleButton;
import art.library.model.transactions.card.types.CardGroup;
import art.library.model.transactions.card.types.CardGroupList;
import art.library.utils.resources.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class WindowCardSelector extends ArticWindow {

	private CardGroupList cardslist = null;
	private FlatMenuItem menuReload = null;
	private FlatButton buttonReload = null;
	private FlatToggleButton buttonEdit = null;
	private FlatMenuItemCheck menuEdit = null;
	private PanelCardsSelection panelCardSelection = null;

	/**
	 * The browser of the groups of cards of the card files
	 */
	public WindowCardSelector() {
		// Starts at the group returned by CardJson.getCardGroup().
		this(CardJson.getCardGroup());
	}

	public WindowCardSelector(CardGroup cardgroup) {
		super();
		this.cardslist = cardslist;
		this.setTitle(Shared.getMessage("Cards selector"));
		// menuBar's Edit listener refers to buttonEdit, which menuButtons creates; both run before
		// any click can fire.
		menuBar();
		menuButtons();
		content(cardgroup);
	}

	public void reload(CardGroup group) {
		panelCardSelection.reload(group);
	}
	
	@Override
	public void reload() {

		panelCardSelection.reload();
		
	}

	@Override
	public void grants() {
		super.grants();
	}

	@Override
	public void timer() {
		super.timer();
	}
	
	@Override
	public void edit(boolean value) {
		panelCardSelection.edit(value);
	}
	
	@Override
	public void help() {
		
	}

	private void menuBar() {
		menuReload = new FlatMenuItem();
		menuReload.setText(Shared.getMessage("&Reload"));
		menuReload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				reload();
			}
		});
		menuEdit = new FlatMenuItemCheck();
		menuEdit.setText(Shared.getMessage("&Edit"));
		menuEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Copies the check state to the toggle button first so both controls agree before
				// edit runs.
				buttonEdit.setSelected(menuEdit.isSelected());
				edit(menuEdit.isSelected());
			}
		});
		this.menu.add(menuReload);
		this.menu.add(menuEdit);
		this.menu.addSeparator();
	}

	private void menuButtons() {
		buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				reload();
			}
		});
		buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
		buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
		buttonEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Reads the menu check just after setting it, so edit gets the button's state.
				menuEdit.setSelected(buttonEdit.isSelected());
				edit(menuEdit.isSelected());
			}
		});

		addButtonMenu(buttonReload);
		addTransparentSeparator(4);
		addButtonMenu(buttonEdit);
	}

	private void content(CardGroup group) {
		this.panelCardSelection = new PanelCardsSelection(group);
		this.setContent(panelCardSelection);
		// Calls selection() only once the panel is the window's content.
		this.panelCardSelection.selection();
	}

	@Override
	public void dispose() {

		super.dispose();
	}

}

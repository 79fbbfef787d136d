/*
 * Builds a window that lists card events read from the events.json file under CardJson.PATH in a
 * tree on the left, and opens them for editing in closable tabs on the right. The constructor lays
 * out the components and then calls reload, which deserializes the file, wraps each card as a tree
 * entry and replaces the tree contents. Double-clicking a tree entry or pressing New adds a
 * PanelCardEdition tab through the tabbed-pane subclass, which hands each new tab back to its
 * panel. The Edit toggle only shows or hides the New button.
 */
package art.client.GUI.components.window.card.edition;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.card.CardJson;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.interop.serialization.Serialization;
import art.library.model.transactions.card.CardEvent;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class WindowCardEdition extends ArticWindow {
	private MyFlatTabbedPane tabbedPaneCards;
	private PanelTreeFolderObjects treeFolderObjects;
	private FlatButton buttonNew;

	/**
	 * WindowCardEdition constructor
	 */
	public WindowCardEdition() {
		super();

		// initialise has to run before reload, because reload uses treeFolderObjects, which only
		// exists once initialise has created it; in the other order reload would throw a
		// NullPointerException.
		initialise();
		reload();
	}

	@Override
	public void help() {
	}

	@Override
	public void edit(boolean value) {
		// Only the New button's visibility depends on edit mode; tabs that are already open are
		// left as they are.
		buttonNew.setVisible(value);
	}

	@Override
	public void reload() {
		List<PanelTreeFolderObjects.MyTreePathObject> lTreePathObjects = new ArrayList<>();
		// If reading or parsing fails, the cards collected so far are kept, an error dialog is
		// shown, and the tree is still reloaded; a missing file therefore leaves the tree empty.
		try {
			CardJson cardJson = Serialization.deserialize(CardJson.class, new File(CardJson.PATH + "events.json"));
			for (CardEvent card : cardJson.lCards) {
				// Each card becomes a root-level entry (empty path) labelled with its name, with
				// the CardEvent itself stored as the entry's object.
				lTreePathObjects.add(new PanelTreeFolderObjects.MyTreePathObject(card, "", card.name));
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, Shared.getMessage("Cards") + ": " + e, Shared.getMessage("Error"), JOptionPane.ERROR_MESSAGE);
		}

		treeFolderObjects.reload(lTreePathObjects);
		this.treeFolderObjects.tree.expandAll();
	}

	/**
	 * initialise
	 */
	private void initialise() {
		FlatPanel mainPanel = new FlatPanel();
		FlatPanel panelLeft = new FlatPanel();

		treeFolderObjects = new PanelTreeFolderObjects(Shared.getMessage("Cards"));
		this.treeFolderObjects.addListener(new MyFlatTreeListener());
		this.treeFolderObjects.tree.expandAll();

		// panel left
		panelLeft.setRaisedBorder(0, 0, 0, 1);
		// A fixed preferred width of 300 is used; the height of 0 does not matter, because
		// BorderLayout stretches the WEST region to the full height.
		panelLeft.setPreferredSize(new Dimension(300, 0));
		panelLeft.setLayout(new BorderLayout());
		panelLeft.add(treeFolderObjects, BorderLayout.CENTER);

		// panel center
		FlatPanel panelCenter = new FlatPanel();
		tabbedPaneCards = new MyFlatTabbedPane(this);
		tabbedPaneCards.setFlatTabbedPaneListener(new FlatTabbedPaneListener() {
			@Override
			public void name(FlatTabbedPane flatTabbedPane, int index, Component component, String name) {

			}

			@Override
			public void close(FlatTabbedPane flatTabbedPane, int index, Component component) {
				// Closing a tab only removes its component; nothing is saved here.
				tabbedPaneCards.remove(component);
			}

			@Override
			public void open(FlatTabbedPane flatTabbedPane, int index, Component component) {

			}

		});
		// Users cannot rename tab titles.
		tabbedPaneCards.allowTitleChange(false);
		panelCenter.setRaisedBorder(0, 1, 0, 0);
		panelCenter.setLayout(new BorderLayout());
		panelCenter.add(tabbedPaneCards, BorderLayout.CENTER);

		// Main panel
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(panelLeft, BorderLayout.WEST);
		mainPanel.add(panelCenter, BorderLayout.CENTER);

		// buttons

		// button reload
		FlatButton buttonReload = new FlatButton();
		buttonReload.setText(Shared.getMessage("Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				reload();
			}
		});

		// button edit
		FlatToggleButton buttonEdit = new FlatToggleButton(Shared.getMessage("Edit"));
		buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
		buttonEdit.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				FlatToggleButton editButton = (FlatToggleButton) e.getSource();
				edit(editButton.isSelected());
			}
		});

		// new button
		buttonNew = new FlatButton(Shared.getMessage("New"));
		buttonNew.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add-alt-24.png"));
		// New starts out matching the Edit toggle's state, and edit keeps the two in step after
		// that.
		buttonNew.setVisible(buttonEdit.isSelected());
		buttonNew.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each click adds another blank card tab; earlier ones are not reused.
				tabbedPaneCards.addTabClose(Shared.getMessage("New card"), new PanelCardEdition());
			}
		});

		// Add buttons to the button menu
		addButtonSeparator();
		addButtonMenu(buttonReload);
		addButtonMenu(buttonEdit);
		addButtonSeparator();
		addButtonMenu(buttonNew);

		setTitle(Shared.getMessage("Card edition"));
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/event.png"));

		setContent(mainPanel);

		revalidate();
		repaint();
	}

	/**
	 * Of all the tree callbacks, only doubleClick does anything.
	 */
	private class MyFlatTreeListener extends FlatTreeListener {

		@Override
		public void keyPressed(KeyEvent event) {
		}

		@Override
		public void selected(List<Object> listObjects) {
		}

		@Override
		public void doubleClick(Object object) {
			try {
				// Any object that is not a tree entry holding a CardEvent makes a cast fail; the
				// exception is swallowed, so such a double-click does nothing.
				PanelTreeFolderObjects.MyTreePathObject treeObject = (PanelTreeFolderObjects.MyTreePathObject) object;
				CardEvent card = (CardEvent) treeObject.getObject();
				// The same card can be opened more than once, giving one separate tab per
				// double-click.
				tabbedPaneCards.addTabClose(Shared.getMessage(card.name), new PanelCardEdition(card));
			} catch (Exception e) {

			}

		}

		@Override
		public void tooltip(Object object, Component component, MouseEvent event) {
		}

		@Override
		public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
		}

		@Override
		public void dragDrop(Object object) {
		}

		@Override
		public void dragging(Object object) {
		}

		@Override
		public void checked() {
		}

	}

	private class MyFlatTabbedPane extends FlatTabbedPane {
		private WindowCardEdition window;

		/**
		 * MyFlatTabbedPane constructor
		 */
		public MyFlatTabbedPane(WindowCardEdition cardEdition) {
			this.window = cardEdition;
		}

		/**
		 * Only PanelCardEdition components are accepted; any other component fails the cast, and
		 * the method returns null without adding a tab.
		 */
		@Override
		public FlatTab addTabClose(String title, Component component) {
			try {
				PanelCardEdition panel = (PanelCardEdition) component;
				FlatTab tabClose = super.addTabClose(title, panel);
				// This gives the panel a reference to the tab that holds it.
				panel.setTab(tabClose);

				return tabClose;
			} catch (Exception ex) {
				return null;
			}
		}

	}

}

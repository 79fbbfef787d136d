/*
 * Shows the child groups of a card group as a paged grid of tiles in panel2, with a bottom strip
 * of three buttons: up to the parent group, back a page and forward a page. The grid size follows
 * the panel's pixel size and is recomputed on every resize through reload(CardGroup), which then
 * rebuilds the tiles for the current page through reload(int). Clicking a tile either descends
 * into its subgroups, keeping the current group as parent so the up button can return, or loads
 * the named card's SVG and Java files and opens it in a WindowCard.
 */
package art.library.card.gui;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.card.CardJson;
import art.client.GUI.components.window.card.WindowCard;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.Serialization;
import art.library.model.transactions.card.CardEvent;
import art.library.model.transactions.card.CardMap;
import art.library.model.transactions.card.types.CardGroup;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelCardsSelection extends ArticPanel {

	/**
	 * Grid of tiles for the current page; its pixel size sets the column and row count.
	 */
	private FlatPanel panel2 = null;
	/**
	 * Navigation strip that holds the three buttons.
	 */
	private FlatPanel panel3 = null;
	private CardGroup group;
	private FlatButton button1 = null;
	private FlatButton button2 = null;
	private FlatButton button3 = null;
	/**
	 * Zero-based page on screen; numberPages holds the index of the last page, not a count.
	 */
	private int currentPage = 0;
	private int numberPages = 0;
	/**
	 * Cells per page, equal to itemsx * itemsy and at least 1.
	 */
	private int itemsxPage = 0;
	private int itemsx = 0;
	private int itemsy = 0;
	/**
	 * One shared handler attached to every tile.
	 */
	private ActionListener listener = null;

	public PanelCardsSelection(CardGroup group) {
		super();
		try {

			this.group = group;

			// The components must exist before reload, which reads panel2's size. That size is
			// still 0 here, so the first grid is 1x1 until a resize rebuilds it.
			initialise();
			reload(group);
		} catch (Exception ex) {

		}
	}

	@Override
	public void selection() {
		deselection();
		try {
			FlatWindow root = (FlatWindow) SwingUtilities.getRoot(this);
			
		} catch (Exception ex) {
			
		}
	}

	@Override
	public void deselection() {
		try {
			FlatWindow root = (FlatWindow) SwingUtilities.getRoot(this);
			
		} catch (Exception ex) {
			
		}
	}

	@Override
	public void grants() {
	}

	@Override
	public void help() {
	}

	@Override
	public void reload() {
	}

	@Override
	public void timer() {
	}

	@Override
	public void print() {
	}

	@Override
	public void edit(boolean value) {
	}

	public void reload(CardGroup group) {
		if (group.groups != null) {
			this.group = group;
			// Integer division already truncates; for example 1100x600 gives 3 columns, 2 rows and
			// 6 cells.
			this.itemsx = Math.max(1, (int)Math.floor(panel2.getWidth() / 356)); 
			this.itemsy = Math.max(1, (int)Math.floor(panel2.getHeight() / 280));
			this.itemsxPage = itemsx * itemsy;
			// With fewer groups than cells, the grid becomes square using the smaller side, so 4
			// groups on a 3x2 grid get a 2x2 grid.
			if (group.groups.size() < itemsxPage) {
				int items = Math.min(itemsx, itemsy);
				itemsx = items;
				itemsy = items;
				itemsxPage = itemsx * itemsy;
			}
			// Last page index: 13 groups at 6 per page give 12/6 = 2, so pages 0 to 2; an empty
			// list gives 0.
			this.numberPages = (int)Math.floor((group.groups.size() - 1) / itemsxPage);
			// Pulls the page back when a resize or a change of group leaves it past the end.
			if (currentPage > numberPages) currentPage = numberPages;
			this.reload(currentPage);
		}
	}

	private void initialise() {
		listener = new MyActionLister();
		new FlatPanel();
		panel2 = new FlatPanel();
		panel2.setRaisedBorder(0, 0, 1, 0);
		panel3 = new FlatPanel();

		FlatPanel panel3_1 = new FlatPanel();
		button1 = new FlatButton();
		button1.getLook().horizontalAlignment = SwingConstants.CENTER;
		button1.getLook().verticalAlignment = SwingConstants.CENTER;
		button1.setIcon(Resources.getResourceURL("data/" + Shared.getApplicationName() + "/icons/32x32/back-arrow.png"));
		panel3_1.setLayout(new BorderLayout());
		panel3_1.add(button1);
		panel3_1.setRaisedBorder(0, 0, 0, 1);
		button1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				parentPage();
			}
		});

		FlatPanel panel3_2 = new FlatPanel();
		button2 = new FlatButton();
		button2.getLook().horizontalAlignment = SwingConstants.CENTER;
		button2.getLook().verticalAlignment = SwingConstants.CENTER;
		button2.setIcon(Resources.getResourceURL("data/" + Shared.getApplicationName() + "/icons/32x32/left-arrow.png"));
		panel3_2.setLayout(new BorderLayout());
		panel3_2.add(button2);
		panel3_2.setRaisedBorder(0, 1, 0, 1);
		button2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				previousPage();
			}
		});

		FlatPanel panel3_3 = new FlatPanel();
		button3 = new FlatButton();
		button3.getLook().horizontalAlignment = SwingConstants.CENTER;
		button3.getLook().verticalAlignment = SwingConstants.CENTER;
		button3.setIcon(Resources.getResourceURL("data/" + Shared.getApplicationName() + "/icons/32x32/right-arrow.png"));
		panel3_3.setLayout(new BorderLayout());
		panel3_3.add(button3);
		panel3_3.setRaisedBorder(0, 1, 0, 0);
		button3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				nextPage();
			}
		});

		panel3.setLayout(new GridLayout(1, 3));
		panel3.add(panel3_1);
		panel3.add(panel3_2);
		panel3.add(panel3_3);
		panel3.setPreferredSize(new Dimension(0, 64));
		panel3.setRaisedBorder(1, 0, 0, 0);

		setBackground(FlatGUI.lookDesign.getColor("window.color.background.content"));
		setLayout(new BorderLayout());
		add(panel2, BorderLayout.CENTER);
		add(panel3, BorderLayout.SOUTH);
		// Every resize recomputes the grid for the group shown now, which navigation may have
		// changed since setup.
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				reload(group);
			}
		});

	}

	

	private void previousPage() {
		if (currentPage > 0) {
			currentPage--;
			reload(currentPage);
		}
	}

	private void parentPage() {
		// currentPage is kept, and reload clamps it to the parent's last page.
		if (group.parent != null) {
			reload(group.parent);
		}
	}

	private void nextPage() {
		if (currentPage < numberPages) {
			currentPage++;
			reload(currentPage);
		}
	}

	/**
	 * The parameter shadows the field; callers pass the field after changing it.
	 */
	private void reload(int currentPage) {
		try {

			// The button states follow the same bounds checks as parentPage, previousPage and
			// nextPage.
			button1.setEnabled((group.parent != null));
			button2.setEnabled((currentPage > 0));
			button3.setEnabled((currentPage < numberPages));

			panel2.removeAll();
			panel2.setLayout(new GridLayout(itemsy, itemsx));
			int itemfirst = currentPage * itemsxPage;
			// Fills every cell, even past the end of the list: get throws there, and an empty
			// panel keeps the grid shape.
			for (int i = 0; i < (itemsy * itemsx); i++) {
				try {
					PanelCardSelection panelCardSelection = new PanelCardSelection(group.groups.get(itemfirst + i));
					panelCardSelection.setActionListener(listener);
					panel2.add(panelCardSelection);
				} catch (Exception iix) {
					panel2.add(new FlatPanel());
				}
			}
			// revalidate and repaint are needed after removeAll and add so Swing lays out and
			// draws the new tiles.
			panel2.revalidate();
			panel2.repaint();
		} catch (Exception ex) {

		}
	}

	/**
	 * Handles tile clicks. The event source must be a PanelCardSelection, and any exception,
	 * including a failed cast, is ignored.
	 */
	private class MyActionLister implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			try {
				PanelCardSelection panelCardSelection = (PanelCardSelection)event.getSource();
				if (panelCardSelection.getCardGroup() != null){
					if (panelCardSelection.getCardGroup().groups != null) {
						if (panelCardSelection.getCardGroup().groups.size() > 0) {
							// A new wrapper group carries only the subgroups and a parent link, so
							// parentPage can come back here; the page resets to 0.
							CardGroup childgroup = new CardGroup();
							childgroup.parent = group;
							childgroup.groups = panelCardSelection.getCardGroup().groups;
							currentPage = 0;
							reload(childgroup);
						}
					}
					if (panelCardSelection.getCardGroup().card != null){
						String cardsPath = "data/art.client/cardevents/";
						String cardIdentifier = panelCardSelection.getCardGroup().card;
						// Reads the card index from events.json on each click.
						CardJson cardJson = (CardJson)Serialization.deserialize(CardJson.class, new File(cardsPath + "events.json"));
						File fileSvg = null;
						File fileJava = null;
						// Every card whose name matches opens its own window.
						for (CardEvent card : cardJson.lCards) {
							if (card.name.equals(cardIdentifier)) {
								for (CardMap cMap : card.overview) {
									try {
										// Each map reads <identifier>Overview.svg and the matching
										// .java file, and a missing file is skipped. Because svg
										// is assigned first, a map can end with svg loaded and
										// java unchanged.
										fileSvg = new File(cardsPath + "/svg/" + cMap.identifier + "Overview.svg");
										 fileJava = new File(cardsPath + "/java/" + cMap.identifier + "Overview.java");
										 cMap.svg = Files.readAllBytes(fileSvg.toPath());
										 cMap.java = Files.readAllBytes(fileJava.toPath());
									}
									catch (Exception ex) {

									}
								}
								// Focus maps load the same way with the Focus suffix, then detail
								// maps with Detail.
								for (CardMap cMap : card.focus) {
									try {
										fileSvg = new File(cardsPath + "/svg/" + cMap.identifier + "Focus.svg");
										 fileJava = new File(cardsPath + "/java/" + cMap.identifier + "Focus.java");
										 cMap.svg = Files.readAllBytes(fileSvg.toPath());
										 cMap.java = Files.readAllBytes(fileJava.toPath());
									}
									catch (Exception ex) {

									}
								}
								for (CardMap cMap : card.detail) {
									try {
										fileSvg = new File(cardsPath + "/svg/" + cMap.identifier + "Detail.svg");
										 fileJava = new File(cardsPath + "/java/" + cMap.identifier + "Detail.java");
										 cMap.svg = Files.readAllBytes(fileSvg.toPath());
										 cMap.java = Files.readAllBytes(fileJava.toPath());
									}
									catch (Exception ex) {

									}
								}
								WindowCard windowCard = new WindowCard(card);
								// Opens the window at the origin at 1024x768.
								windowCard.startGUI(0,0,1024,768,true,true);
							}
						}
					}
				}
			} catch (Exception ex) {
				
			}
		}
	}

}

/*
 * Displays the VMS pictogram library for one resolution, with a folder tree on the left and a
 * scrollable grid of pictogram tiles on the right under a search bar. A tree selection or a search
 * request becomes a controller query by folder path, resolution key and optional name.
 * reload(array) then turns the result into PanelVmsGraphicPictogram tiles kept in
 * lpanelVmsGraphic, and every later operation works on that list: relayout, rename, save, delete
 * and moving between folders. The toolbar buttons go into the enclosing FlatWindow only while the
 * panel is selected, and the editing flag decides which of them appear. Shared fields such as
 * selectedPath, editing, zoom, dimension and reloading link the tree, the grid and the controller
 * calls.
 */
package art.client.GUI.components.window.vms.pictogramlibrary;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.PanelTreeFolders;
import art.client.GUI.components.devices.window.vms.general.actions.messages.PanelGraphicsSearchBar;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatFileChooser;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatTreePicker;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsPictogram;
import art.library.utils.ArticImages;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Component that allows to show the pictograms of a pictogram library, folder, or
 * that result of a search.
 */
public class PanelVmsPictograms extends ArticPanel {

    private VmsGeneralInformation vmsGeneralInformation;
    /**
     * Every read and write of pictograms and folders goes through this controller, including
     * folder rename, add, remove and queries.
     */
    private ControllerTransactions controller;

    /**
     * These buttons are never added to this panel; selection() places them in the root window's
     * button menu and deselection() takes them out again.
     */
    private FlatButton buttonAccept;
    private FlatButton buttonZoomSize;
    private FlatButton buttonNew;
    private FlatButton buttonRemove;
    private FlatButton buttonSave;
    private FlatButton buttonChangeFolder;
    private FlatToggleButton buttonEdit;
    /**
     * One listener instance is shared by all tiles. It receives their selection, rename and accept
     * callbacks.
     */
    private MyPanelGraphicListenerPictogram myPanelGraphicListener = new MyPanelGraphicListenerPictogram();

    private PanelTreeFolders panelTreePictograms;
    private FlatScrollPane scrollPane;
    private FlatPanel panelGraphics;
    /**
     * Holds the tiles currently shown, in grid order. reload(array) rebuilds it, and resized,
     * saveNames, checkChanges, getSelectedPictograms and deleteMessages read it.
     */
    private List<PanelVmsGraphicPictogram> lpanelVmsGraphic = new ArrayList<>();

    private PanelVmsPictogramsListener listener;

    /**
     * Integer zoom factor (1 to 6 from the zoom menu). It scales the gap between tiles and appears
     * in the zoom button label; the field zoom below holds the same value as a float for scaling
     * pictogram sizes.
     */
    private int zoomSize = 1;
    private float zoom = 1;
    /**
     * Folder path of the current tree selection, or "" for a folder whose path is null.
     * innerReload sets it to null when no folder is selected. It is the folder passed to pictogram
     * queries and the old path passed when a folder is renamed.
     */
    private String selectedPath;
    /**
     * A null value also selects FlowLayout for panelGraphics and the resolution key "x" in
     * getPictogramResolution.
     */
    private Dimension dimension; //Resolucion a la que se escalan los pictogramas; null si se usa su tamano original.

    /**
     * Set by the tile listener whenever a tile is selected, and sent to the listener by the Accept
     * button.
     */
    private VmsGeneralCommandsPictogram selectedPictogram;
    private PanelVmsGraphicPictogram selectedGraphicPictogram;

    private FlatToast toast;

    private boolean hasDevice = false;
    /**
     * Reset to false on every grid rebuild and on tree node insertion. The tile listener reads it
     * to decide whether Accept is visible.
     */
    public boolean pictogramSelected = false;
    /**
     * Toggled by edit(). It decides which toolbar buttons are shown, whether new tiles start
     * editable, and whether selecting a tile accepts it at once.
     */
    public boolean editing = false;

    /**
     * While true, innerReload keeps selectedPath even when the tree reports no selection.
     * reloadTree sets it just before rebuilding the tree, and innerReload clears it after its next
     * folder fetch.
     */
    private boolean reloading = false;

    private PanelGraphicsSearchBar panelGraphicsSearchBar;
    /**
     * True between selection() and deselection(). The scroll pane only relays out the tiles on
     * resize while this is set.
     */
    private boolean selected;

    /**
     * Creates new form PanelVmsPictograms
     *
     * @param vmsGeneralInformation the VMS general information
     * @param zoomSize it is the zoom scale of the pictograms
     * @param dimension pictogram resolution selected
     * @param hasDevice parameter that indicates if there is an assigned device to communicate with the controller VMS
     *
     */
    public PanelVmsPictograms(VmsGeneralInformation vmsGeneralInformation, int zoomSize, Dimension dimension, boolean hasDevice) {
        // The controller is looked up in the shared model by its class name and cast to its
        // concrete type.
        controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
        this.vmsGeneralInformation = vmsGeneralInformation;
        this.dimension = dimension;
        this.hasDevice = hasDevice; // When there is a device the accept button is shown.
        this.zoomSize = zoomSize;
        // Kept equal to zoomSize; reload and resized multiply pictogram pixel sizes by this float.
        this.zoom = zoomSize;
        // Order matters here. initialise creates the tree, search bar and scroll pane that
        // initialiseButtons and events refer to, and the tree needs its folders from reloadTree
        // before a row can be selected.
        initialise();
        initialiseButtons();
        events();
        reloadTree();
        selectFirstTreeNode();
    }

    private void initialise() {
        toast = new FlatToast();
        try {
            // Tree on the left; search bar plus tile grid on the right.
            FlatSplitPane splitPanePictograms = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);

            //PanelArbolCarpetas a la izquierda
            panelTreePictograms = new PanelTreeFolders(Shared.getMessage("Pictograms"));
            // A zero minimum size lets the split pane collapse the tree completely; the preferred
            // width of 320 matches the divider position set below.
            panelTreePictograms.setMinimumSize(new Dimension(0, 0));
            panelTreePictograms.setPreferredSize(new Dimension(320, 0));

            FlatPanel panelGraphicsSearch = new FlatPanel();
            //Panel arriba del panel de graficos para buscar graficos.
            panelGraphicsSearchBar = new PanelGraphicsSearchBar();
            panelGraphicsSearchBar.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    search(panelGraphicsSearchBar.getText());
                }
            });
            // Enter is handled here as well as by the action listener. The key event is consumed
            // so it goes no further once the search has run.
            panelGraphicsSearchBar.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        e.consume();
                        search(panelGraphicsSearchBar.getText());
                    }
                }
            });

            //Scroll Pane donde se colocan los graficos
            scrollPane = new FlatScrollPane();
            panelGraphics = new FlatPanel();
            // With no fixed resolution the pictograms vary in size, so FlowLayout wraps them. With
            // a fixed resolution the layout is absolute, and reload/resized position each tile
            // with setBounds.
            if (dimension == null) {
                panelGraphics.setLayout(new FlowLayout(FlowLayout.LEFT));
            } else {
                panelGraphics.setLayout(null);
            }
            // Starts at 0x0. reload and resized replace it with the grid's computed size so the
            // scroll bars follow the content.
            panelGraphics.setPreferredSize(new Dimension(0, 0));
            panelGraphics.setBackground(FlatGUI.lookDesign.getColor("window.color.background.content"));
            scrollPane.setMinimumSize(new Dimension(0, 0));
            scrollPane.setPreferredSize(new Dimension(0, 0));
            scrollPane.setViewportView(panelGraphics);
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

            panelGraphicsSearch.setLayout(new BorderLayout());
            panelGraphicsSearch.add(panelGraphicsSearchBar, BorderLayout.NORTH);
            panelGraphicsSearch.add(scrollPane, BorderLayout.CENTER);

            splitPanePictograms.setOneTouchExpandable();
            splitPanePictograms.setDividerLocation(320);
            splitPanePictograms.setRightComponent(panelGraphicsSearch);
            splitPanePictograms.setLeftComponent(panelTreePictograms);

            // Every resize of this panel puts the divider back at 320 pixels, so a divider the
            // user dragged is reset on the next resize.
            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    try {
                        splitPanePictograms.setDividerLocation(320);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            setLayout(new BorderLayout());
            add(splitPanePictograms, BorderLayout.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialiseButtons() {
        buttonNew = new FlatButton(Shared.getMessage("&Add pictogram"));
        buttonNew.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add-web-page.png"));
        buttonNew.setToolTipText(Shared.getMessage("Creates new message on the editor board"));
        buttonNew.setPreferredSize(new Dimension(buttonNew.getStringWidth(), 0));
        buttonNew.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The target folder comes from the tree. A folder whose path is null counts as the
                // root (""). With no folder selected, a warning toast appears and no chooser
                // opens.
                PanelTreeFolders.MyFolder myFolder = panelTreePictograms.getSelected();
                if (myFolder != null) {
                    selectedPath = myFolder.getPath();
                    if (selectedPath == null) {
                        selectedPath = "";
                    }
                } else {
                    selectedPath = null;
                }
                if (selectedPath != null) {
                    addPictogram(); //show a file chooser
                } else {
                    toast.show(getWindow(PanelVmsPictograms.this),
                               Shared.getMessage("Please select a folder for the new pictogram") + ".",
                               FlatToast.TOAST_WARNING);
                }
            }
        });
        buttonRemove = new FlatButton(Shared.getMessage("&Remove selected"));
        buttonRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/003-music.png"));
        buttonRemove.setToolTipText(Shared.getMessage("Remove the selected messages"));
        buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(), 0));
        buttonRemove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteMessages();
            }
        });
        buttonAccept = new FlatButton(Shared.getMessage("&Accept"));
        buttonAccept.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/up-hand.png"));
        buttonAccept.setToolTipText(Shared.getMessage("Load the message on the editor board into the commands panel and close the message editor"));
        buttonAccept.setPreferredSize(new Dimension(buttonAccept.getStringWidth(), 0));
        // Hidden at first; selection() adds it to the window only when hasDevice is true.
        buttonAccept.setVisible(false);
        buttonAccept.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Does nothing until a tile has been selected. After handing the pictogram to the
                // listener, it hides the whole root window.
                if (selectedPictogram != null) {
                    listener.acceptVmsPictograms(selectedPictogram);
                    getWindow(PanelVmsPictograms.this).setVisible(false);
                }
            }
        });
        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        buttonEdit.setPreferredSize(new Dimension(buttonEdit.getStringWidth(), 0));
        buttonEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The toggle's new state becomes the edit mode, so pressing it again leaves edit
                // mode and may prompt to save.
                edit(buttonEdit.isSelected());
            }
        });
        buttonSave = new FlatButton(Shared.getMessage("&Save"));
        buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        buttonSave.setPreferredSize(new Dimension(buttonSave.getStringWidth(), 0));
        buttonSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveNames();
            }
        });
        buttonChangeFolder = new FlatButton(Shared.getMessage("&Change folder"));
        buttonChangeFolder.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit-folder.png"));
        buttonChangeFolder.setPreferredSize(new Dimension(buttonChangeFolder.getStringWidth(), 0));
        buttonChangeFolder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                changeMessagesFolder();
            }
        });
        // The label shows the current factor, e.g. "Zoom x3" when zoomSize is 3.
        buttonZoomSize = new FlatButton(Shared.getMessage("&Zoom") + " x" + zoomSize);
        buttonZoomSize.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/zoom6.png"));
        buttonZoomSize.setPreferredSize(new Dimension(buttonZoomSize.getStringWidth(), 0));
        buttonZoomSize.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                FlatPopupMenu popupZoom = new FlatPopupMenu();
                // Builds one menu item per factor from x1 to x6. Each item captures its own factor
                // in the final local zoom, which shadows the field of the same name.
                for (int size = 1; size <= 6; size++) {
                    final int zoom = size;
                    FlatMenuItem item = new FlatMenuItem(Shared.getMessage("x" + String.valueOf(zoom)));
                    item.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent event) {
                            zoom(zoom);
                            buttonZoomSize.setText(Shared.getMessage("&Zoom") + " x" + zoomSize);
                        }
                    });
                    popupZoom.add(item);
                }
                // The popup is shown in root-window coordinates just below the button. For
                // example, a button whose origin maps to (200, 40) and whose height is 30 gets the
                // popup at (200, 70).
                FlatWindow window = (FlatWindow)SwingUtilities.getRoot(PanelVmsPictograms.this);
                Point p = SwingUtilities
                .convertPoint(buttonZoomSize, 0, 0, window);

                popupZoom.show(window, p.x, p.y + buttonZoomSize.getHeight());
            }
        });
    }

    private void events() {
        // Resizes while another panel is active are ignored; selection() calls resized() when this
        // panel becomes active again.
        scrollPane.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent event) {
                if (selected) {
                    resized();
                }
            }
        });

        panelTreePictograms.addListener(new FlatTreeListener() {
            @Override
        public void selected(List<Object> listObjects) {
            try {
                // selectedPath changes only when a folder is actually selected; otherwise it keeps
                // its previous value, and a null becomes "". innerReload then refreshes the grid,
                // running the search instead if the search bar has text.
                PanelTreeFolders.MyFolder myFolder = panelTreePictograms.getSelected();
                if (myFolder != null) {
                    selectedPath = myFolder.getPath();
                }
                if (selectedPath == null) {
                    selectedPath = "";
                }
                innerReload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

            @Override
            public void doubleClick(Object object) {
            }

            @Override
            public void tooltip(Object object, Component component, MouseEvent event) {
            }

            @Override
            public void keyPressed(KeyEvent event) {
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
        });
        // Reacts to in-place editing of a tree node. The old path is still in selectedPath and the
        // new path comes from the edited node's folder, so the controller renames the folder for
        // the current resolution key.
        panelTreePictograms.tree.getModel().addTreeModelListener(new TreeModelListener() {
            @Override
            public void treeNodesChanged(TreeModelEvent e) {
                TreePath tp = panelTreePictograms.tree.getSelectionPath();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)tp.getLastPathComponent();
                PanelTreeFolders.MyFolder newFolder = (PanelTreeFolders.MyFolder)node.getUserObject();
                try {
                    if (!controller.renameVmsGeneralCommandsPictogramFolder(getPictogramResolution(dimension), selectedPath, newFolder.getPath())) {
                        toast.show(getWindow(PanelVmsPictograms.this),
                                   Shared.getMessage("Error renaming folder") + ". ",
                                   FlatToast.TOAST_ERROR);

                    } else {
                            // Only the last path segment of each path goes in the toast, e.g.
                            // "signs/old" and "signs/new" give "old folder renamed to new".
                            String[] oldFolderNames = selectedPath.split("/");
                    String oldFolderName = oldFolderNames[oldFolderNames.length - 1];
                    String[] newFolderNames = newFolder.getPath().split("/");
                    String newFolderName = newFolderNames[newFolderNames.length - 1];
                    toast.show(getWindow(PanelVmsPictograms.this),
                               oldFolderName + " " + Shared.getMessage("folder renamed to") + " " + newFolderName + ". ",
                               FlatToast.TOAST_INFORMATION);
                            // Reloads the tree with the existing folder list plus the new path
                            // appended.
                            panelTreePictograms.reload(createStringArrayWithNewPath(newFolder));
                        }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Copies the tree's current folder list into an array one element longer and puts the
            // new path in the last slot. For example, folders ["a", "a/b"] and new path "a/c" give
            // ["a", "a/b", "a/c"].
            private String[] createStringArrayWithNewPath(PanelTreeFolders.MyFolder newFolder) {
                String[] listPaths = new String[panelTreePictograms.getFolders().length + 1];
                Stream.iterate(0, i -> i + 1)
                .limit(listPaths.length - 1)
                .forEach(c -> listPaths[c] = panelTreePictograms.getFolders()[c]);
                listPaths[listPaths.length - 1] = newFolder.getPath();
                return listPaths;
            }

            @Override
            public void treeNodesInserted(TreeModelEvent e) {
                // A node insertion empties the tile area and resets pictogramSelected.
                pictogramSelected = false;
                panelGraphics.removeAll();
                scrollPane.revalidate();
                scrollPane.repaint();
            }

            @Override
            public void treeNodesRemoved(TreeModelEvent e) {
            }

            @Override
            public void treeStructureChanged(TreeModelEvent e) {
            }
        });
    }

    /**
     * Expands every node, then selects row 1, the second visible row, skipping the first row.
     */
    public void selectFirstTreeNode() {
        panelTreePictograms.tree.expandAll();
        if (panelTreePictograms.tree.getRowCount() >= 0) {
            panelTreePictograms.tree.setSelectionRow(1);
        }
    }

    /**
     * Pictograms are refreshed first, then the folder tree.
     */
    @Override
    public void reload() {
        //Se recargan los pictogramas
        innerReload();
        //Se recargan las carpetas del pictograma
        reloadTree();
    }

    public void innerReload() {
        try {
            VmsGeneralCommandsPictogram[] lvmsGeneralCommandsPictogram;
            // Any non-blank search text takes priority over the folder view, so the refresh keeps
            // the search results.
            if (!panelGraphicsSearchBar.getText().trim().isEmpty()) {
                search(panelGraphicsSearchBar.getText());
            } else {
                if (!reloading) {
                    PanelTreeFolders.MyFolder myFolder = panelTreePictograms.getSelected();
                    if (myFolder == null) {
                        selectedPath = null;
                    }
                }
                // Queries the selected folder for the current resolution key; selectedPath may be
                // null here when nothing is selected and no tree reload is pending.
                lvmsGeneralCommandsPictogram = controller.getVmsGeneralCommandsPictogram(
                        selectedPath, getPictogramResolution(dimension));
                reload(lvmsGeneralCommandsPictogram);
                reloading = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces every tile with new ones and lays them out as a grid. Example with zoom 2 and 32x16
     * pictograms: separation 10, cell 69x56 (64+5, 32+24). A 400 px viewport gives 400/79 = 5
     * columns, and 12 pictograms give ceil(12/5) = 3 rows. The tile in row 1, column 2 gets bounds
     * (158, 66, 79, 66). The preferred width is 69*5+10*5+2 = 397; with a fixed dimension, the
     * height is 56*3+10*3 = 198.
     */
    private void reload(VmsGeneralCommandsPictogram[] lvmsPictogram) {
        pictogramSelected = false;
        panelGraphics.removeAll();
        lpanelVmsGraphic.clear();
        if (lvmsPictogram.length > 0) {
            try {
                int totalHeight = 0, separation = 5 * zoomSize;
                // The cell size comes from the first pictogram only, with 5 px of extra width and
                // 24 px of extra height around the scaled image.
                int width = (int) (lvmsPictogram[0].width * zoom) + 5, height = (int) (lvmsPictogram[0].height * zoom) + 24;
                // At least one column, even when the viewport is narrower than one cell or has
                // width 0 before it is laid out.
                int numberW = Math.max(scrollPane.getWidth() / (width + separation), 1);
                // Never more columns than pictograms, so a short list does not widen the preferred
                // size.
                if (numberW > lvmsPictogram.length) {
                    numberW = lvmsPictogram.length;
                }
                int numberH = (int) Math.ceil(((float) lvmsPictogram.length) / ((float) numberW));
                int apuntador = 0;
                for (int i = 0; i < numberH; i++) {
                    for (int j = 0; j < numberW; j++) {
                        // The last row may be partial; the counter stops tile creation once every
                        // pictogram has been placed.
                        if (apuntador < lvmsPictogram.length) {
                            PanelVmsGraphicPictogram panelGraficoVMS = new PanelVmsGraphicPictogram(lvmsPictogram[apuntador], this);
                            panelGraficoVMS.setListener(myPanelGraphicListener);
                            panelGraficoVMS.setZoom(zoom);

                            panelGraficoVMS.setBounds(j * width + j * separation, i * height + i * separation, (width + separation), (height + separation));
                            panelGraphics.add(panelGraficoVMS);
                            lpanelVmsGraphic.add(panelGraficoVMS);
                            // Tiles created while in edit mode start editable, so a refresh during
                            // editing keeps the name fields open.
                            if (editing) {
                                panelGraficoVMS.setEditable();
                            }
                            apuntador++;
                        }
                    }
                }
                // With free sizes, FlowLayout places the tiles, so the height comes from
                // simulating its wrapping; with a fixed size it is rows times cell height.
                if (dimension == null) {
                    totalHeight = getTotalHeight(lvmsPictogram);
                } else {
                    totalHeight = height * numberH;
                }
                panelGraphics.setPreferredSize(new Dimension(width * numberW + separation * numberW + 2, totalHeight + separation * numberH));
            } catch (Exception e) {
                // If the layout fails, the preferred size collapses to zero.
                e.printStackTrace();
                panelGraphics.setPreferredSize(new Dimension(0, 0));
            }
        }
        // The revalidate makes the scroll pane pick up the new preferred size and update its
        // scroll bars.
        scrollPane.revalidate();
        scrollPane.repaint();
    }

    /**
     * Repeats reload's grid calculation on the existing tiles without querying the controller
     * again, reapplying the current zoom to each tile. zoom() and scroll pane resizes use it.
     */
    private void resized() {
        if (lpanelVmsGraphic != null && lpanelVmsGraphic.size() > 0) {
            try {
                int totalHeight = 0, separation = 5 * zoomSize;
                int width = (int) (lpanelVmsGraphic.get(0).getVmsGeneralCommandsPictogram().width * zoom) + 5, height = (int) (lpanelVmsGraphic.get(0).getVmsGeneralCommandsPictogram().height * zoom) + 24;
                int numberW = Math.max(scrollPane.getWidth() / (width + separation), 1);
                if (numberW > lpanelVmsGraphic.size()) {
                    numberW = lpanelVmsGraphic.size();
                }
                int numberH = (int) Math.ceil(((float) lpanelVmsGraphic.size()) / ((float) numberW));
                int apuntador = 0;
                for (int i = 0; i < numberH; i++) {
                    for (int j = 0; j < numberW; j++) {
                        if (apuntador < lpanelVmsGraphic.size()) {
                            lpanelVmsGraphic.get(apuntador).setZoom(zoom);
                            lpanelVmsGraphic.get(apuntador).setBounds(j * width + j * separation, i * height + i * separation, (width + separation), (height + separation));
                            apuntador++;
                        }
                    }
                }
                if (dimension == null) {
                    totalHeight = getTotalHeight(lpanelVmsGraphic);
                } else {
                    totalHeight = height * numberH;
                }
                // Same as reload's preferred size except for the extra 2 px of width.
                panelGraphics.setPreferredSize(new Dimension(width * numberW + separation * numberW, totalHeight + separation * numberH));
            } catch (Exception e) {
                e.printStackTrace();
                panelGraphics.setPreferredSize(new Dimension(0, 0));
            }
            scrollPane.revalidate();
            scrollPane.repaint();
        }
    }

    /**
     * Determine the total height of a pictogram array.
     *
     * @param lvmsPictogram pictogram array to measure
     * @return total height of the pictogram array in pixels
     */
    private int getTotalHeight(VmsGeneralCommandsPictogram[] lvmsPictogram) {
        // Simulates left-aligned wrapping to estimate the content height. The estimate starts with
        // a 10 px margin and adds each pictogram's scaled width plus 13 px. When the line plus 10
        // px for the scroll bar exceeds the viewport, it closes the previous row (20 + tallest +
        // 13) and starts a new row with the current pictogram. Example: a 100 px viewport, zoom 1
        // and three 40x20 pictograms give one pictogram per row and 10 + 3*53 = 169.
        int separation = 13, textFieldHeight = 20;
        int totalHeight = 10;
        int currentWidth = 10, maxPictoHeight = 0;
        int scrollBarWidth = 10;
        boolean isLineComplete = false;

        for (int i = 0; i < lvmsPictogram.length; i++) {
            currentWidth += (lvmsPictogram[i].width * zoom + separation);
            if ((scrollPane.getWidth() < currentWidth + scrollBarWidth)) {
                // If no height was recorded for the row being closed, the current pictogram's
                // height stands in for it.
                if (maxPictoHeight == 0) {
                    maxPictoHeight = (int)(lvmsPictogram[i].height * zoom);
                }
                totalHeight += (textFieldHeight + maxPictoHeight + separation);
                maxPictoHeight = 0;
                currentWidth = (int) (10 + (lvmsPictogram[i].width * zoom) + separation);
                isLineComplete = true;
            }
            // After a wrap, this check runs again on the new row, so the wrapping pictogram's
            // height is recorded for that row.
            if (scrollPane.getWidth() >= currentWidth + scrollBarWidth) {
                if (lvmsPictogram[i].height * zoom > maxPictoHeight) {
                    maxPictoHeight = (int)(lvmsPictogram[i].height * zoom);
                }
                isLineComplete = false;
            }
        }
        // Adds the last, still open row. When the final pictogram did not fit even on a fresh row,
        // isLineComplete is true and nothing more is added.
        if (!isLineComplete) {
            totalHeight += (textFieldHeight + maxPictoHeight + separation);
        }
        return totalHeight;
    }

    /**
     * Determine the total height of a pictogram component array (used in function resized()).
     *
     * @param lpanelVmsGraphic pictogram array to measure
     * @return total height of the pictogram array in pixels
     */
    private int getTotalHeight(List<PanelVmsGraphicPictogram> lpanelVmsGraphic) {
        // Same wrapping simulation as the array version, but it reads each pictogram through its
        // tile.
        int separation = 13, textFieldHeight = 20;
        int totalHeight = 10;
        int currentWidth = 10, maxPictoHeight = 0;
        int scrollBarWidth = 10;
        boolean isLineComplete = false;

        for (int i = 0; i < lpanelVmsGraphic.size(); i++) {
            currentWidth += (lpanelVmsGraphic.get(i).getVmsGeneralCommandsPictogram().width * zoom + separation);
            if ((scrollPane.getWidth() < currentWidth + scrollBarWidth)) {
                if (maxPictoHeight == 0) {
                    maxPictoHeight = (int)(lpanelVmsGraphic.get(i).getVmsGeneralCommandsPictogram().height * zoom);
                }
                totalHeight += (textFieldHeight + maxPictoHeight + separation);
                maxPictoHeight = 0;
                currentWidth = (int) (10 + (lpanelVmsGraphic.get(i).getVmsGeneralCommandsPictogram().width * zoom) + separation);
                isLineComplete = true;
            }
            if (scrollPane.getWidth() >= currentWidth + scrollBarWidth) {
                if (lpanelVmsGraphic.get(i).getVmsGeneralCommandsPictogram().height * zoom > maxPictoHeight) {
                    maxPictoHeight = (int)(lpanelVmsGraphic.get(i).getVmsGeneralCommandsPictogram().height * zoom);
                }
                isLineComplete = false;
            }
        }
        if (!isLineComplete) {
            totalHeight += (textFieldHeight + maxPictoHeight + separation);
        }
        return totalHeight;
    }

    private void reloadTree() {
        try {
            // Folders are fetched per resolution key, so each resolution has its own folder tree.
            String[] lfolder = controller.getVmsGeneralCommandsPictogramFolders(getPictogramResolution(dimension));
            // Set before the tree rebuild so that a grid refresh triggered during it keeps
            // selectedPath.
            reloading = true;
            panelTreePictograms.reload(lfolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Transforms pictogram resolution from Dimension to String.
     *
     * @param dimension pictogram resolution in Dimension type format
     * @return pictogram resolution in String type format
     */
    private String getPictogramResolution(Dimension dimension) {
        // Builds the resolution key that the controller calls use: "x" for original sizes,
        // otherwise width and height joined by " x ", e.g. 64x32 gives "64 x 32". addPictogram and
        // the rename listener write the same format into the pictogram's type.
        if (dimension == null) {
            return "x";
        } else {
            return dimension.width + " x " + dimension.height;
        }
    }

    private void search(String searchName) {
        try {
            // Overwrites selectedPath with the tree's selected path before querying. Any exception
            // empties the tile area instead of showing an error.
            selectedPath = panelTreePictograms.getSelectedPath();
            if (selectedPath != null || searchName != null) {
                VmsGeneralCommandsPictogram[] lvmsPictograms = controller.getVmsGeneralCommandsPictogram(
                        selectedPath, getPictogramResolution(dimension), searchName.trim());
                reload(lvmsPictograms);
            }
        } catch (Exception e) {
            clearPanelGraphics();
        }
    }

    private void clearPanelGraphics() {
        panelGraphics.removeAll();
        scrollPane.revalidate();
        scrollPane.repaint();
    }

    /**
     * Only acts in edit mode. It hides Accept and opens every tile's name field.
     */
    private void setEditable() {
        if (editing) {
            buttonAccept.setVisible(false);
            for (PanelVmsGraphicPictogram graphic : lpanelVmsGraphic) {
                graphic.setEditable();
            }
        }
    }

    /**
     * Only acts outside edit mode. It locks and deselects each tile and puts its field back to the
     * look's default text, discarding any typed name.
     */
    private void setUneditable() {
        if (!editing) {
            for (PanelVmsGraphicPictogram graphic : lpanelVmsGraphic) {
                graphic.setUneditable();
                graphic.setSelected(false);
                graphic.textField.setText(graphic.textField.getLook().defaultText);
            }
        }
    }

    /**
     * Allows to modify the current name of a pictogram.
     */
    public void saveNames() {
        // A tile counts as changed when its field is editable and does not show the default text.
        // Each changed tile saves its name and is locked. If any changed, the grid is refreshed by
        // search or by folder, depending on the search bar.
        boolean needReload = false;
        for (PanelVmsGraphicPictogram graphic : lpanelVmsGraphic) {
            if (graphic.textField.isEditable() && !graphic.textField.isDefaultText()) {
                graphic.saveName();
                needReload = true;
                graphic.setUneditable();
            }
        }
        if (needReload) {
            if (panelGraphicsSearchBar.getText().trim().isEmpty()) {
                innerReload();
            } else {
                search(panelGraphicsSearchBar.getText());
            }
        }
    }

    /**
     * Returns 2 when nothing is pending; otherwise returns the dialog's answer, and edit() treats
     * 0 as "save". Scanning stops at the first changed tile, and tiles before it are locked along
     * the way.
     */
    private int checkChanges() {
        boolean confirmation = false;
        int response = 2;
        for (PanelVmsGraphicPictogram graphic : lpanelVmsGraphic) {
            if (graphic.textField.isEditable() && !graphic.textField.isDefaultText()) {
                confirmation = true;
                break;
            } else {
                graphic.setUneditable();
            }
        }
        if (confirmation) {
            FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            String message = Shared.getMessage("There are pending changes") + "\n";
            message += Shared.getMessage("Do you want to save?");
            response = FlatDialog.showDialog(window, Shared.getMessage("Unsaved changes"),
                                             message, true, FlatDialog.DIALOG_QUESTION);
        }
        return response;
    }

    @Override
    public void grants() {
        // Without the Modify permission the edit toggle is hidden, so none of the editing buttons
        // can be reached.
        if (!Shared.model.currentSession.getPermissionFeature("art.client.GUI.DeviceManagerWindow", "Modify")) {
            buttonEdit.setVisible(false);
        } else {
            buttonEdit.setVisible(true);
        }

    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
    }

    @Override
    public void print() {
    }

    /**
     * Entering edit mode opens the tiles. Leaving it saves or discards pending names depending on
     * the dialog's answer. selection() then rebuilds the toolbar so Save, Add, Remove and Change
     * folder appear only in edit mode.
     */
    @Override
    public void edit(boolean value) {
        editing = value;

        if (editing) {
            setEditable();
        } else {
            if (checkChanges() == 0) {
                saveNames();
            } else {
                setUneditable();
            }
        }
        selection();
    }

    /**
     * Add a new pictogram to the pictogram library with an application file chooser.
     * The selected pictogram is stored in the folder that is selected in the tree of folders.
     */
    public void addPictogram() {
        try {
            // The chooser opens in the working directory and allows several image files at once.
            FlatFileChooser filechooser = new FlatFileChooser(System.getProperty("user.dir", "."));
            filechooser.addChoosableFileFilter(new FileNameExtensionFilter("Images", "jpg", "png", "gif", "bmp"));
            filechooser.setDialogTitle(Shared.getMessage("Open file"));
            filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            filechooser.setMultiSelectionEnabled(true);
            int returnValue = filechooser.showDialog(this, Shared.getMessage("Select file"));
            // 0 is JFileChooser.APPROVE_OPTION; a cancel skips straight to the refresh below.
            if (returnValue == 0) {
                try {
                    File[] files = filechooser.getSelectedFiles();
                    for (File file : files) {
                        byte[] data;
                        // ImageIO.read returns null for files it cannot decode; such a file gets
                        // an error toast and the rest of the batch continues.
                        if (ImageIO.read(file) == null) {
                            toast.show(getWindow(this), Shared.getMessage("Error adding new pictogram") + ": " + file.getName(), FlatToast.TOAST_ERROR);
                            continue;
                        }
                        // Images are scaled to the configured resolution, or kept at their own
                        // size when dimension is null.
                        if (dimension != null) {
                            data = ArticImages.getScaledImage(ImageIO.read(file), dimension.width, dimension.height);
                        } else {
                            data = ArticImages.getScaledImage(ImageIO.read(file), ImageIO.read(file).getWidth(), ImageIO.read(file).getHeight());
                        }
                        VmsGeneralCommandsPictogram vmsGeneralCommandsPictogram = new VmsGeneralCommandsPictogram();
                        vmsGeneralCommandsPictogram.name = file.getName();
                        PanelTreeFolders.MyFolder myFolder = panelTreePictograms.getSelected();

                        // Uses the folder selected in the tree; the Add button handler only calls
                        // this method after confirming a selection.
                        vmsGeneralCommandsPictogram.folder = myFolder.getPath();
                        vmsGeneralCommandsPictogram.data = data;
                        // Type, width and height match getPictogramResolution's key, so the new
                        // pictogram appears in queries for this resolution.
                        if (dimension != null) {
                            vmsGeneralCommandsPictogram.type = dimension.width + " x " + dimension.height;
                            vmsGeneralCommandsPictogram.width = dimension.width;
                            vmsGeneralCommandsPictogram.height = dimension.height;
                        } else {
                            vmsGeneralCommandsPictogram.type = "x";
                            vmsGeneralCommandsPictogram.width = ImageIO.read(file).getWidth();
                            vmsGeneralCommandsPictogram.height = ImageIO.read(file).getHeight();
                        }

                        // One controller call per file; a rejected file gets an error toast and
                        // the loop goes on.
                        if (!controller.addVmsGeneralCommandsPictogram(new VmsGeneralCommandsPictogram[]{vmsGeneralCommandsPictogram})) {
                            toast.show(getWindow(this), Shared.getMessage("Error adding new pictogram") + ".", FlatToast.TOAST_ERROR);
                        } else {
                            // An empty or null folder is shown as "root" in the confirmation.
                            String folder = (vmsGeneralCommandsPictogram.folder != null && !vmsGeneralCommandsPictogram.folder.isEmpty()) ? vmsGeneralCommandsPictogram.folder : "root";
                            toast.show(getWindow(this),
                                       vmsGeneralCommandsPictogram.name + " " + Shared.getMessage("pictogram added to") + " " + folder + " " + Shared.getMessage("folder") + ".",
                                       FlatToast.TOAST_INFORMATION);
                        }
                    }
                } catch (SerializationException | IOException exception) {
                    // A serialization or I/O error stops the remaining files of the batch.
                    toast.show(getWindow(this), Shared.getMessage("Error adding new pictogram") + ": \n" + exception.toString(), FlatToast.TOAST_ERROR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The grid is refreshed after every chooser use, including a cancel, keeping any active
        // search.
        if (panelGraphicsSearchBar.getText().trim().isEmpty()) {
            innerReload();
        } else {
            search(panelGraphicsSearchBar.getText());
        }
    }

    public void changeMessagesFolder() {
        // Moving needs at least one selected tile; otherwise a warning toast appears and no picker
        // opens.
        List<VmsGeneralCommandsPictogram> listPictograms = getSelectedPictograms();
        if (listPictograms.isEmpty()) {
            toast.show(getWindow(this), Shared.getMessage("No pictograms selected"), FlatToast.TOAST_WARNING);
            return;
        }
        ShowPopupMessageFolder(listPictograms);
    }

    /**
     * Returns the pictograms of the selected tiles, in grid order.
     */
    private List<VmsGeneralCommandsPictogram> getSelectedPictograms() {
        return lpanelVmsGraphic.stream()
               .filter(PanelVmsGraphicPictogram::isSelected)
               .map(PanelVmsGraphicPictogram::getVmsGeneralCommandsPictogram)
               .collect(Collectors.toList());
    }

    /**
     * Shows a separate folder tree, filled from the main tree's folder list, in a 400x400 picker
     * below the Change folder button. A double-click on a folder moves the pictograms there and
     * reloads both the grid and the tree.
     */
    private void ShowPopupMessageFolder(List<VmsGeneralCommandsPictogram> listPictograms) {
        PanelTreeFolders panelTreeFolder = new PanelTreeFolders(Shared.getMessage("Pictograms"));
        panelTreeFolder.reload(panelTreePictograms.getFolders());
        panelTreeFolder.tree.expandAll();
        FlatTreePicker picker = new FlatTreePicker(panelTreeFolder);
        panelTreeFolder.addListener(new FlatTreeListener() {
            @Override
            public void doubleClick(Object object) {
                if (object instanceof PanelTreeFolders.MyFolder) {
                    setNewPictogramsFolder(((PanelTreeFolders.MyFolder)object).getPath(), listPictograms);
                    reload();
                }
            }

            @Override
            public void keyPressed(KeyEvent event) {
            }

            @Override
            public void selected(List<Object> listObjects) {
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

        });
        picker.showPopup(buttonChangeFolder, buttonChangeFolder.getLocationOnScreen().x, buttonChangeFolder.getLocationOnScreen().y + buttonChangeFolder.getHeight(), 400, 400);
    }

    /**
     * Pictograms already in the target folder are skipped. Each move is a copy then a remove: it
     * adds the pictogram under the new folder, and only on success restores the old folder on the
     * same object and removes that entry. Afterwards the object again holds its original folder.
     */
    private void setNewPictogramsFolder(String path, List<VmsGeneralCommandsPictogram> listPictograms) {
        for (VmsGeneralCommandsPictogram picto : listPictograms.stream()
                .filter(e -> !path.equals(e.folder))
                .collect(Collectors.toList())) {
            String originalFolder = picto.folder; //Folder original
            try {
                picto.folder = path; //Se cambia el path del pictograma
                // Copy to the new folder, then remove it from the original one
                if (showEditPathResultToast(picto, controller.addVmsGeneralCommandsPictogram(new VmsGeneralCommandsPictogram[]{picto}))) {
                    picto.folder = originalFolder;
                    controller.removeVmsGeneralCommandsPictogram(new VmsGeneralCommandsPictogram[]{picto});
                }
            } catch (SerializationException e) {
                // On a serialization failure the folder is restored and an error toast is shown
                // for that pictogram; the loop continues with the next one.
                picto.folder = originalFolder;
                showEditPathResultToast(picto, false);
            }
        }
    }

    /**
     * Returns its argument unchanged so the toast call can serve directly as the success
     * condition.
     */
    private boolean showEditPathResultToast(VmsGeneralCommandsPictogram picto, boolean renamed) {
        if (renamed) {
            toast.show(getWindow(this), Shared.getMessage(picto.name) + " " + Shared.getMessage("succesfully moved to another folder"), FlatToast.TOAST_INFORMATION);
        } else {
            toast.show(getWindow(this), Shared.getMessage("An error occurred while trying to modify") + " " + Shared.getMessage(picto.name) + " " + Shared.getMessage("folder"), FlatToast.TOAST_ERROR);
        }
        return renamed;
    }

    public void deleteMessages() {
        try {
            // Collects the pictograms of the selected tiles; the controller is called even when
            // none are selected.
            List<VmsGeneralCommandsPictogram> lremoveVmsGeneralCommandsPictogram = lpanelVmsGraphic.stream()
                    .filter(p -> p.isSelected())
                    .map(p -> p.getVmsGeneralCommandsPictogram())
                    .collect(Collectors.toList());
            VmsGeneralCommandsPictogram[] aremoveVmsGeneralCommandsPictogram
                    = lremoveVmsGeneralCommandsPictogram.toArray(new VmsGeneralCommandsPictogram[0]);
            if (controller.removeVmsGeneralCommandsPictogram(aremoveVmsGeneralCommandsPictogram)) {
                // The toast depends on the count: one pictogram shows its name, zero shows a
                // warning, more lists each name on its own line.
                if (aremoveVmsGeneralCommandsPictogram.length == 1) {
                    toast.show(getWindow(this), String.format(Shared.getMessage("Pictogram %s removed"), aremoveVmsGeneralCommandsPictogram[0].name) + ".", FlatToast.TOAST_INFORMATION);
                } else if (aremoveVmsGeneralCommandsPictogram.length == 0) {
                    toast.show(getWindow(this), aremoveVmsGeneralCommandsPictogram.length + " " + Shared.getMessage("pictograms removed") + ".\n" + Shared.getMessage("Please, select at least one pictogram to remove") + ". ", FlatToast.TOAST_WARNING);

                } else {
                    String names = "";
                    for (int i = 0; i < aremoveVmsGeneralCommandsPictogram.length; i++) {
                        names = names + "\n" + aremoveVmsGeneralCommandsPictogram[i].name;
                    }
                    toast.show(getWindow(this), aremoveVmsGeneralCommandsPictogram.length + " " + Shared.getMessage("pictograms removed") + ":" + names, FlatToast.TOAST_INFORMATION);
                }
                // After a successful removal the grid is refreshed, keeping any active search.
                if (panelGraphicsSearchBar.getText().trim().isEmpty()) {
                    innerReload();
                } else {
                    search(panelGraphicsSearchBar.getText());
                }
            } else {
                toast.show(getWindow(this), Shared.getMessage("Error deleting pictogram") + ". ", FlatToast.TOAST_ERROR);
            }
        } catch (SerializationException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reset everything that is selected.
     */
    public void clearSelection() {
        // Deselects every tile and hides Accept; the fields selectedPictogram and
        // selectedGraphicPictogram keep their values.
        for (PanelVmsGraphicPictogram panelVmsGraphic : lpanelVmsGraphic) {
            panelVmsGraphic.setSelected(false);
        }
        buttonAccept.setVisible(false);
    }

    /**
     * Allows to change the size of the pictogram display.
     *
     * @param zoomSize is the zoom scale
     */
    public void zoom(int zoomSize) {
        // Both zoom fields are updated, then the existing tiles are laid out again at the new
        // scale without querying the controller.
        this.zoomSize = zoomSize;
        zoom = zoomSize;
        this.resized();
    }

    /**
     * Get the current zoom.
     *
     * @return zoom scale of the current pictograms
     */
    public int getZoom() {
        return zoomSize;
    }

    @Override
    public void selection() {
        // Removes the buttons first so repeated calls do not add them twice, then adds them in a
        // fixed order. Edit-only buttons follow the second separator, and Accept comes last.
        deselection();
        try {
            FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            if (window != null) {
                window.addButtonSeparator();
                window.addButtonMenu(buttonEdit);
                window.addButtonMenu(buttonZoomSize);
                window.addButtonSeparator();
                if (editing) {
                    window.addButtonMenu(buttonSave);
                    window.addButtonMenu(buttonNew);
                    window.addButtonMenu(buttonRemove);
                    window.addButtonMenu(buttonChangeFolder);
                }
                if (hasDevice) {
                    window.addButtonMenu(buttonAccept);
                }
                window.revalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Marks the panel active and lays the tiles out for the current viewport width.
        selected = true;
        resized();
    }

    @Override
    public void deselection() {
        try {
            // Any exception here, such as having no root window yet, is swallowed, and selected is
            // cleared anyway.
            FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            window.removeComponentMenu(buttonEdit);
            window.removeComponentMenu(buttonZoomSize);
            window.removeComponentMenu(buttonSave);
            window.removeComponentMenu(buttonChangeFolder);
            window.removeComponentMenu(buttonNew);
            window.removeComponentMenu(buttonRemove);
            window.removeComponentMenu(buttonAccept);
            window.revalidate();
        } catch (Exception e) {

        }
        selected = false;
    }

    /**
     * Set a listener to the PanelVmsPictograms.
     *
     * @param listener handles the action of accepting a single pictogram
     */
    public void setListener(PanelVmsPictogramsListener listener) {
        // The listener receives a pictogram from Accept, from a tile's accepted callback, and from
        // a single selection when a device is assigned.
        this.listener = listener;
    }

    private class MyPanelGraphicListenerPictogram extends PanelVmsGraphicListenerPictogram {

        @Override
        public void selected(PanelVmsGraphicPictogram panelVmsGraphicPictogram) {
                    // With a device assigned and outside edit mode, selecting a tile hands its
                    // pictogram to the listener at once and hides the window.
                    if (hasDevice && !editing && listener != null) {
                        listener.acceptVmsPictograms(panelVmsGraphicPictogram.getVmsGeneralCommandsPictogram());
                        getWindow(PanelVmsPictograms.this).setVisible(false);
                    }
                    buttonAccept.setVisible(pictogramSelected && !editing);
                    // Outside edit mode only one tile stays selected, because the previous one is
                    // deselected. In edit mode selections accumulate for Remove and Change folder.
                    if (selectedGraphicPictogram != null && !editing && !Objects.equals(selectedGraphicPictogram, panelVmsGraphicPictogram)) {
                        selectedGraphicPictogram.setSelected(false);
                    }
                    selectedGraphicPictogram = panelVmsGraphicPictogram;
                    selectedPictogram = panelVmsGraphicPictogram.getVmsGeneralCommandsPictogram();
        }

        @Override
        public void name(VmsGeneralCommandsPictogram vmsGeneralCommandsPictogram, String name) {
            try {

                // The object gets the new name and the current resolution key and is sent through
                // the add call; the old entry is not removed here, so a different name produces a
                // copy, as the toast says.
                String oldName = vmsGeneralCommandsPictogram.name;
                vmsGeneralCommandsPictogram.name = name;
                vmsGeneralCommandsPictogram.type = getPictogramResolution(dimension);

                if (controller.addVmsGeneralCommandsPictogram(new VmsGeneralCommandsPictogram[]{vmsGeneralCommandsPictogram})) {
                    if (!oldName.equals(name)) {
                    toast.show(getWindow(PanelVmsPictograms.this),
                               String.format(Shared.getMessage("%s pictogram copied with name %s"), oldName, name) + ".",
                               FlatToast.TOAST_INFORMATION);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
        }
    }

        @Override
        public void accepted(VmsGeneralCommandsPictogram vmsGeneralCommandsPictogram) {
        // Forwarded only when a listener has been set.
        if (listener != null) {
            listener.acceptVmsPictograms(vmsGeneralCommandsPictogram);
        }
    }
    }
    /**
     * Replaces the field only. queries, tree reloads and adds read the new value from the next
     * call on. The layout manager chosen in initialise stays as it was.
     */
    public void setDimension(Dimension newDimension) {
        dimension = newDimension;
    }

}

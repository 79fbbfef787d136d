package art.library.tutor.gui.components;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.PanelTreeFolders;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatTreePicker;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.transactions.tutor.Procedure;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Screen for the user to manage the general information of the procedure. It
 * has a preview in a table of the name given and the folders. It has a text
 * area for the user to write the description of the procedure.
 */
public class PanelProcedureElementInformationProcedure extends PanelProcedureElementInformation {

    /**
     * Table that shows the general information of the procedure. Such as the
     * name and the folder where it is stored.
     */
    private FlatTableInput tableInput = null;
    //Used to input the folder for the procedure.
    private FolderSelection folderSelection = null;
    private PanelTreeFolderObjects treeFolderObjects = null;
    //Text area with the description for the procedure.
    private FlatTextArea areaDescription = null;

    //Button used to manage changes in the folders of the procedure.
    private FlatButton buttonFolderSelection = null;
    //Procedure selected to configure.
    private Procedure procedure = null;
    //Picker used to select a new folder.
    private FlatTreePicker picker = null;

    /**
     * Initialises the interface with the procedure information.
     *
     * @param procedure Procedure to configure.
     * @param editing
     */
    public PanelProcedureElementInformationProcedure(Procedure procedure, boolean editing) {
        this.procedure = procedure;
        if (this.procedure.description == null) {
            this.procedure.description = "";
        }
        this.initialise(editing);
        this.areaDescription.setEditable(editing);
        this.tableInput.setEditable(editing);
        this.reload();
    }

    /**
     * Change the edition mode for the component.
     *
     * @param value
     */
    public void edit(boolean value) {
        this.areaDescription.setEditable(value);
        this.tableInput.setEditable(value);
        this.folderSelection.edit(value);
        this.reload();
    }

    /**
     * Reload the procedure in the screen.
     */
    private void reload() {
        try {
            //Shows the description
            this.areaDescription.setText(procedure.description);

            tableInput.setValue(Shared.getMessage("Name"), procedure.name);
            tableInput.setValue(Shared.getMessage("Folder"), procedure.folder);
            if (procedure.folder != null) {
                treeFolderObjects.reload(new PanelTreeFolderObjects.MyTreePathObject[]{
                    new PanelTreeFolderObjects.MyTreePathObject(procedure, procedure.folder, procedure.name)
                });
                treeFolderObjects.tree.expandAll();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Initialise the screen with the tree for the folders and the table with
     * the general information of the procedure.
     *
     * @param editing
     */
    private void initialise(boolean editing) {
        FlatPanel panelTable = new FlatPanel();
        this.folderSelection = new FolderSelection(editing);
        this.tableInput = new FlatTableInput(160);
        this.tableInput.addTitle(Shared.getMessage("Procedure"), 24);
        this.tableInput.addTextField(Shared.getMessage("Name"), 24);
        this.tableInput.addComponent(Shared.getMessage("Folder"), this.folderSelection, 384);
        this.tableInput.setField(Shared.getMessage("Name"), this, "changeName");

        tableInput.setEditable(false);
        this.tableInput.revalidate();
        panelTable.setLayout(new BorderLayout());
        panelTable.add(this.tableInput.getScrollPane(), BorderLayout.CENTER);
        panelTable.setPreferredSize(new Dimension(0, this.tableInput.getDimensionHeight() + 1));
        FlatPanel panelDescription = new FlatPanel();
        this.areaDescription = new FlatTextArea();
        this.areaDescription.setField(this, "changeDescription");

        panelDescription.setLayout(new BorderLayout());
        panelDescription.add(new FlatTitle(Shared.getMessage("Description"), 24), BorderLayout.NORTH);
        panelDescription.add(this.areaDescription, BorderLayout.CENTER);

        this.setLayout(new BorderLayout());
        this.add(new FlatTitle(Shared.getMessage("Procedure"), 24), BorderLayout.NORTH);
        this.add(panelTable, BorderLayout.NORTH);
        this.add(panelDescription, BorderLayout.CENTER);

    }

    /**
     * Updates the procedure and the tables with the new folder given.
     *
     * @param folder Folder where the procedure is stored in the server.
     */
    private void changeFolder(String folder) {
        try {
            this.procedure.folder = folder;
            this.reload();
        } catch (Exception e) {
        }

    }

    /**
     * Change the description of the procedure with the value given and
     * repaints the window.
     *
     * @param value Description given to the procedure.
     */
    private void changeDescription(String value) {
        try {
            this.procedure.description = value;
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.repaint();
        } catch (Exception e) {
        }
    }

    /**
     * Panel with the tree that shows the procedure inside its folder and, when
     * editing, a button to pick a different folder.
     */
    private class FolderSelection extends FlatPanel {

        public FolderSelection(boolean editable) {
            this.initialise(editable);
        }

        private void edit(boolean value) {
            this.initialise(value);
        }

        /**
         * Initialise the screen, adds the tree with the procedure folder and,
         * when editing, the button for the user to change the folder.
         */
        private void initialise(boolean editing) {
            this.removeAll();
            this.setLayout(new BorderLayout());

            //Adds the tree to the screen. It is used to represent the folder of
            //the procedure.
            FlatPanel panelTree = new FlatPanel();
            treeFolderObjects = new PanelTreeFolderObjects(Shared.getMessage("Procedure"));
            treeFolderObjects.enableEditOptions(false);
            panelTree.setLayout(new BorderLayout());
            panelTree.add(treeFolderObjects, BorderLayout.CENTER);
            panelTree.setRaisedBorder(0, 0, 1, 0);
            this.add(panelTree, BorderLayout.CENTER);

            if (editing) {
                //Manages the procedure folder. Changes to any folder already created
                //defined or a new folder.
                FlatPanel panelButton = new FlatPanel();
                buttonFolderSelection = new FlatButton(Shared.getMessage("Folder selection"));
                buttonFolderSelection.getLook().horizontalAlignment = SwingConstants.CENTER;
                buttonFolderSelection.getLook().border = false;
                buttonFolderSelection.getLook().borderRollover = false;
                buttonFolderSelection.getLook().borderSelected = false;
                buttonFolderSelection.revalidate();
                panelButton.setLayout(new BorderLayout());
                panelButton.add(buttonFolderSelection, BorderLayout.CENTER);
                panelButton.setRaisedBorder(1, 0, 0, 0);
                panelButton.setPreferredSize(new Dimension(36, 36));
                this.add(panelButton, BorderLayout.SOUTH);

                buttonFolderSelection.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (picker != null) {
                            picker.hidePopup();
                        }
                        PanelTreeFolders treeFoldersSelection = new PanelTreeFolders(Shared.getMessage("Procedures"));
                        treeFoldersSelection.addListener(new MyFlatTreeListener());
                        picker = new FlatTreePicker(treeFoldersSelection);
                        picker.showPopup(buttonFolderSelection, 480);

                        try {
                            String[] folder = InvokesTransactions.getProcedureFolders();
                            treeFoldersSelection.reload(new ArrayList<>(Arrays.asList(folder)));
                        } catch (Exception e1) {
                            picker.hidePopup();
                            JOptionPane.showMessageDialog(buttonFolderSelection, e1.getMessage(), Shared.getMessage("Error"), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Listener used to manage the event of selecting a folder in the tree.
     */
    protected class MyFlatTreeListener extends FlatTreeListener {

        /**
         * When the user double clicks a folder this event is in charge of
         * changing the folder of the selected procedure.
         *
         * @param object Folder selected. It is a MyFolder object.
         */
        @Override
        public void doubleClick(Object object) {
            try {
                PanelTreeFolders.MyFolder folder = (PanelTreeFolders.MyFolder) object;
                changeFolder(folder.getPath());
            } catch (Exception e) {
                changeFolder("");
            }
            if (picker != null) {
                picker.hidePopup();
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

    }

    public void changeName(String value) {
        this.procedure.name = value;
        try {
            JTabbedPane tabbedPane = (JTabbedPane) this.getTabbedPane();
            tabbedPane.setTitleAt(tabbedPane.getSelectedIndex(), value);
        } catch (Exception e) {
        }
    }

    private Component getTabbedPane() {
        Component parent = this.getParent();
        while (!(parent instanceof JTabbedPane)) {
            parent = parent.getParent();
        }
        return parent;
    }

}

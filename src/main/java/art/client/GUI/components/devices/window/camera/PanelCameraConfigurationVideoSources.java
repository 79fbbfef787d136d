/*
 * Shows one row per profile of a camera configuration and, while editing, lets the operator add
 * and remove them. The row list is rebuilt from cameraConfiguration.lprofile by reload each time
 * the list changes, so a row's number is always its current position in that list. The Add and
 * Remove buttons change lprofile directly and then call reload. The buttons live in the owning
 * window's menu: selection puts them there only while editing, and deselection takes them out.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.cctv.camera.CameraConfiguration;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationProfile;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The video sources of a camera: the streams of its profiles, by number. While editing, sources are
 * added, named and removed.
 */
public class PanelCameraConfigurationVideoSources extends FlatPanel {

    /**
     * The configuration whose lprofile the table shows and the buttons change; it is replaced on
     * each reload.
     */
    private CameraConfiguration cameraConfiguration = null;
    private FlatTableVerticalFilter table = null;
    private FlatButton buttonAdd = null;
    private FlatButton buttonRemove = null;
    /**
     * Decides whether selection puts the Add and Remove buttons into the window menu.
     */
    private boolean editing = false;

    public PanelCameraConfigurationVideoSources(CameraConfiguration cameraConfiguration) {
        this.cameraConfiguration = cameraConfiguration;
        initialise();
        reload(cameraConfiguration);
    }

    /**
     * Repaints so that profile names changed elsewhere show without rebuilding the rows.
     */
    public void timer() {
        table.repaint();
    }

    /**
     * The menu is refreshed only while the panel is visible; a hidden panel gets its buttons when
     * it is next selected.
     */
    public void edit(boolean value) {
        editing = value;
        table.setEditable(value);
        if (isShowing())
            selection();
    }

    @Override
    public void selection() {
        // Taking the buttons out first keeps repeated selections from adding them twice.
        deselection();
        if (!editing)
            return;
        try {
            // If the root is not a FlatWindow, or the panel has no root yet, the cast or the call
            // throws, the exception is swallowed and the menu stays as it was.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.addButtonSeparator();
            window.addButtonMenu(buttonAdd);
            window.addButtonMenu(buttonRemove);
        } catch (Exception e) {
        }
    }

    @Override
    public void deselection() {
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(buttonAdd, buttonRemove);
        } catch (Exception e) {
        }
    }

    /**
     * Numbers the rows from zero in list order, so with three profiles the sources are 0, 1 and 2.
     * A null configuration gives an empty table.
     */
    public void reload(CameraConfiguration cameraConfiguration) {
        this.cameraConfiguration = cameraConfiguration;
        List<SourceBean> lsource = new ArrayList<SourceBean>();
        if (cameraConfiguration != null) {
            for (int i = 0; i < cameraConfiguration.lprofile.size(); i++)
                lsource.add(new SourceBean(i, cameraConfiguration.lprofile.get(i)));
        }
        // The selection is cleared before the data is replaced, so no old selection refers to rows
        // that may no longer exist.
        table.table.clearSelection();
        table.tableData.setData(lsource.toArray());
        table.repaint();
    }

    private void initialise() {
        buttonAdd = new FlatButton(Shared.getMessage("&Add source"));
        buttonAdd.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add-alt-24.png"));
        buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(), 0));
        buttonAdd.addActionListener(e -> {
            CameraConfigurationProfile profile = new CameraConfigurationProfile();
            // The new name counts from one past the current size, so with two profiles the added
            // one is named "Profile 3".
            profile.name = Shared.getMessage("Profile") + " " + (cameraConfiguration.lprofile.size() + 1);
            cameraConfiguration.lprofile.add(profile);
            reload(cameraConfiguration);
        });

        buttonRemove = new FlatButton(Shared.getMessage("&Remove source"));
        buttonRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
        buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(), 0));
        buttonRemove.addActionListener(e -> {
            // Each selected row holds the profile object itself, so that object is taken out of
            // the list; the reload then renumbers the remaining rows from zero.
            for (Object selected : table.getSelectedData())
                cameraConfiguration.lprofile.remove(((SourceBean) selected).profile);
            reload(cameraConfiguration);
        });

        table = new FlatTableVerticalFilter("Camera configuration video sources");
        // The Source column reads its value through getNumber, and the Profile column through the
        // path profile.name of each row.
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Source"), "getNumber", 0.2f, false, true, SwingConstants.CENTER));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Profile"), "profile.name", 0.8f, true, true, SwingConstants.LEFT));
        table.initialise();
        // Sorting up by Source keeps the rows in the order of lprofile.
        table.tableData.properties.sortNameColumn = Shared.getMessage("Source");
        table.tableData.properties.sortAscendent = true;
        // Several rows can be selected, so one press of Remove can drop several profiles.
        table.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setMinimumSize(new Dimension(0, 0));
        table.setEditable(false);
        table.allowEditing(false);

        setLayout(new BorderLayout());
        add(table, BorderLayout.CENTER);
    }

    /**
     * A source: its number and its profile
     */
    public class SourceBean {
        /**
         * The position of the profile in lprofile when the rows were last built.
         */
        public int number = 0;
        /**
         * The same profile object that lprofile holds, not a copy.
         */
        public CameraConfigurationProfile profile = null;

        public SourceBean(int number, CameraConfigurationProfile profile) {
            this.number = number;
            this.profile = profile;
        }

        public Integer getNumber() {
            return number;
        }
    }
}

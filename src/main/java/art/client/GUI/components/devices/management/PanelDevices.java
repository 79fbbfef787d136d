package art.client.GUI.components.devices.management;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Management of the devices of one family: the groups, the tables of the devices of the selected
 * groups and, beside them, the data of the selected device, to add, save and delete devices
 */
public abstract class PanelDevices extends ArticPanel {

	protected FlatTableVerticalFilter tableGroups = null;
	protected FlatTabbedPane flatTabbedPane1 = null;
	protected FlatSplitPane flatSplitPane1 = null;
	protected FlatSplitPane flatSplitPane2 = null;
	protected FlatPanel panelDeviceDataContainer = null;
	protected FlatButton buttonSave = null;
	protected FlatButton buttonDelete = null;
	protected boolean editable = false;
	// the window that holds the panel (it sets itself here)
	protected ArticWindow window = null;

	public PanelDevices() {
		tableGroups = new FlatTableVerticalFilter("Devices management groups");
		tableGroups.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "toString", 1f, false, true, SwingConstants.LEFT));
		tableGroups.initialise();
		tableGroups.tableData.properties.sortNameColumn = Shared.getMessage("Group");
		tableGroups.tableData.properties.sortAscendent = true;
		tableGroups.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableGroups.setMinimumSize(new Dimension(0, 0));
		tableGroups.setEditable(false);
		tableGroups.allowEditing(false);

		flatTabbedPane1 = new FlatTabbedPane();
		flatTabbedPane1.allowTitleChange(false);
		flatTabbedPane1.setMinimumSize(new Dimension(0, 0));

		flatSplitPane2 = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
		flatSplitPane2.setOneTouchExpandable();
		flatSplitPane2.setTopComponent(tableGroups);
		flatSplitPane2.setBottomComponent(flatTabbedPane1);
		flatSplitPane2.setDividerLocation(200);

		flatSplitPane1 = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		flatSplitPane1.setOneTouchExpandable();
		flatSplitPane1.setResizeWeight(0.5);

		buttonSave = new FlatButton(Shared.getMessage("&Save"));
		buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		buttonSave.setPreferredSize(new Dimension(buttonSave.getStringWidth(), 0));
		buttonSave.addActionListener(e -> save());

		buttonDelete = new FlatButton(Shared.getMessage("&Delete"));
		buttonDelete.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
		buttonDelete.setPreferredSize(new Dimension(buttonDelete.getStringWidth(), 0));
		buttonDelete.addActionListener(e -> delete(true));

		setLayout(new BorderLayout());
		add(flatSplitPane1, BorderLayout.CENTER);
	}

	/**
	 * Sends the device being edited to its server
	 */
	protected abstract void save();

	/**
	 * Deletes the selected devices from their server, asking first when told so
	 */
	protected abstract void delete(boolean confirm);
}

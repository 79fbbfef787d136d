/*
 * Lists every camera in the client's shared device model, in a read-only, single-selection table
 * under a Sources title. The constructor defines three columns, initialises the table and sets
 * sorting by name. It then calls reload, which fills the rows from the model. Each later reload
 * refills the rows the same way.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraConfiguration;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * The sources the video wall can show: the cameras
 */
public class PanelMuraConfigurationSources extends FlatPanel {

	private Mura mura = null;
	private MuraConfiguration muraConfiguration = null;
	private FlatTableVerticalFilter table = null;

	public PanelMuraConfigurationSources(Mura mura, MuraConfiguration muraConfiguration, boolean editing) {
		this.mura = mura;
		this.muraConfiguration = muraConfiguration;

		table = new FlatTableVerticalFilter("Mura configuration sources");
		// Each column reads its cell through the given accessor path on the camera, here the group
		// inside the device information. The widths 0.3, 0.5 and 0.2 add up to 1.
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "getDeviceInformation.group", 0.3f, false, true, SwingConstants.LEFT));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "getDeviceInformation.name", 0.5f, false, true, SwingConstants.LEFT));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Identifier"), "getIdentifier", 0.2f, false, true, SwingConstants.LEFT));
		table.initialise();
		// Sorting is named by the translated Name header, so this must be the same message as the
		// Name column's title. It is set after initialise.
		table.tableData.properties.sortNameColumn = Shared.getMessage("Name");
		table.tableData.properties.sortAscendent = true;
		table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// A zero minimum size lets the border layout shrink the table as far as needed when the
		// panel is small.
		table.setMinimumSize(new Dimension(0, 0));
		table.setEditable(false);
		table.allowEditing(false);

		setLayout(new BorderLayout());
		add(new FlatTitle(Shared.getMessage("Sources"), 26), BorderLayout.NORTH);
		add(table, BorderLayout.CENTER);
		reload(muraConfiguration, editing);
	}

	public void selection(boolean value) {
	}

	public void reload(MuraConfiguration muraConfiguration, boolean editing) {
		this.muraConfiguration = muraConfiguration;
		// The rows are taken from the device model on each call, not from the given configuration,
		// so the same cameras are listed whichever configuration is passed.
		table.tableData.setData(Shared.model.modelDevices.getDevicesListRead(Camera.class.getName()).toArray());
		table.repaint();
	}
}

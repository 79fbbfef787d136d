/*
 * Lists the cameras whose identifiers are in the status's disabled-sharing list, in a one-column,
 * read-only, single-selection table. On reload each identifier is looked up in the device model: a
 * known one becomes its Device and an unknown one stays a String. The column calls toString on
 * either kind, so both show as text. A null status or a null list leaves the table empty.
 */
package art.client.GUI.components.devices.window.transcoder.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.transcoding.VideoTranscoderStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * The cameras the transcoder may not take as sources (their sharing is disabled)
 */
public class PanelTranscoderStatusShareCamerasDisabled extends FlatPanel {

	private VideoTranscoderStatus transcoderStatus = null;
	private FlatTableVerticalFilter table = null;

	public PanelTranscoderStatusShareCamerasDisabled(VideoTranscoderStatus transcoderStatus) {
		this.transcoderStatus = transcoderStatus;
		initialise();
		reload(transcoderStatus);
	}

	/**
	 * Only repaints; the identifiers are looked up in the device model again only on reload.
	 */
	public void timer() {
		table.repaint();
	}

	@Override
	public void deselection() {
	}

	public void reload(VideoTranscoderStatus transcoderStatus) {
		this.transcoderStatus = transcoderStatus;
		List<Object> lcamera = new ArrayList<Object>();
		if (transcoderStatus != null && transcoderStatus.lcameraShareDisabled != null) {
			for (String identifier : transcoderStatus.lcameraShareDisabled) {
				Device camera = Shared.model.modelDevices.getDevice(identifier);
				// For example, with two identifiers of which only the first is in the model, the
				// rows are that camera's Device followed by the second identifier as plain text.
				lcamera.add((camera != null) ? camera : identifier);
			}
		}
		table.tableData.setData(lcamera);
		table.repaint();
	}

	private void initialise() {
		FlatLabel header = new FlatLabel(Shared.getMessage("Not shared"));
		header.getLook().horizontalAlignment = SwingConstants.CENTER;
		FlatPanel panelHeader = new FlatPanel();
		panelHeader.setLayout(new BorderLayout());
		panelHeader.setPreferredSize(new Dimension(28, 28));
		panelHeader.setMatteBorder(0, 0, 1, 0);
		panelHeader.add(header, BorderLayout.CENTER);

		table = new FlatTableVerticalFilter("Transcoder status cameras not shared");
		// The column calls toString, which works both for Device rows and for String rows.
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Camera"), "toString", 1f, false, true, SwingConstants.LEFT));
		table.initialise();
		// Sorting is keyed by the translated Camera title used for the column.
		table.tableData.properties.sortNameColumn = Shared.getMessage("Camera");
		table.tableData.properties.sortAscendent = true;
		table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setMinimumSize(new Dimension(0, 0));
		table.setEditable(false);
		table.allowEditing(false);

		setLayout(new BorderLayout());
		add(panelHeader, BorderLayout.NORTH);
		add(table, BorderLayout.CENTER);
	}
}

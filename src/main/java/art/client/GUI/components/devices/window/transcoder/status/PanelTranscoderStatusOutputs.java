/*
 * Lists the outputs of a transcoder status in a read-only, single-selection table with number,
 * status and source columns. reload wraps each status output in an OutputBean, whose getters the
 * columns call by method name, and replaces the table data; a null status or a null output list
 * leaves the table empty. timer only repaints, and since getSource looks the camera up while the
 * table draws, source names follow the device model without a reload.
 */
package art.client.GUI.components.devices.window.transcoder.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.transcoding.VideoTranscoderStatus;
import art.library.model.devices.cctv.transcoding.VideoTranscoderStatusOutput;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * The outputs of the transcoder: the status of each and the camera it shows
 */
public class PanelTranscoderStatusOutputs extends FlatPanel {

	private VideoTranscoderStatus transcoderStatus = null;
	private FlatTableVerticalFilter table = null;

	public PanelTranscoderStatusOutputs(VideoTranscoderStatus transcoderStatus) {
		this.transcoderStatus = transcoderStatus;
		initialise();
		reload(transcoderStatus);
	}

	public void timer() {
		table.repaint();
	}

	@Override
	public void deselection() {
	}

	public void reload(VideoTranscoderStatus transcoderStatus) {
		this.transcoderStatus = transcoderStatus;
		List<OutputBean> loutput = new ArrayList<OutputBean>();
		if (transcoderStatus != null && transcoderStatus.loutput != null) {
			for (VideoTranscoderStatusOutput output : transcoderStatus.loutput) {
				loutput.add(new OutputBean(output));
			}
		}
		// Every reload replaces all rows with the new array.
		table.tableData.setData(loutput.toArray());
		table.repaint();
	}

	private void initialise() {
		FlatLabel header = new FlatLabel(Shared.getMessage("Outputs"));
		header.getLook().horizontalAlignment = SwingConstants.CENTER;
		FlatPanel panelHeader = new FlatPanel();
		panelHeader.setLayout(new BorderLayout());
		panelHeader.setPreferredSize(new Dimension(28, 28));
		panelHeader.setMatteBorder(0, 0, 1, 0);
		panelHeader.add(header, BorderLayout.CENTER);

		table = new FlatTableVerticalFilter("Transcoder status outputs");
		// The method names given to the columns must match the getters of OutputBean; the widths
		// are 0.2, 0.2 and 0.6 of the table.
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Number"), "getNumber", 0.2f, false, true, SwingConstants.CENTER));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Status"), "getStatus", 0.2f, false, true, SwingConstants.CENTER));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Source"), "getSource", 0.6f, false, true, SwingConstants.LEFT));
		table.initialise();
		// Sorting is keyed by the translated column title, so it must match the label used when
		// the column was added.
		table.tableData.properties.sortNameColumn = Shared.getMessage("Number");
		table.tableData.properties.sortAscendent = true;
		table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// A zero minimum size lets surrounding layouts shrink the table fully.
		table.setMinimumSize(new Dimension(0, 0));
		table.setEditable(false);
		table.allowEditing(false);

		setLayout(new BorderLayout());
		add(panelHeader, BorderLayout.NORTH);
		add(table, BorderLayout.CENTER);
	}

	/**
	 * An output as the table shows it: the source by the name of its camera
	 */
	public class OutputBean {
		/**
		 * The status output is wrapped as it is, so each getter reads its current values when the
		 * table draws.
		 */
		private VideoTranscoderStatusOutput output = null;

		public OutputBean(VideoTranscoderStatusOutput output) {
			this.output = output;
		}

		public Integer getNumber() {
			return output.number;
		}

		public Integer getStatus() {
			return output.status;
		}

		/**
		 * Returns an empty string when there is no source, the camera's toString when the model
		 * knows the identifier, and otherwise the identifier itself, so an identifier missing from
		 * the model still appears.
		 */
		public String getSource() {
			if (output.source == null)
				return "";
			Device camera = Shared.model.modelDevices.getDevice(output.source);
			return (camera != null) ? camera.toString() : output.source;
		}
	}
}

/*
 * Shows an SOS device's descriptive information and TCP connection settings in one table, which
 * starts read-only and is refilled from a SosInformation object. The constructor takes the
 * information from the device, builds the table in initialise, then fills it through reload. timer
 * and edit call reload again with the stored object. reload returns at once while the table is
 * editable, so the timer cannot overwrite values being typed, and turning editing off refills the
 * rows from the stored object.
 */
package art.client.GUI.components.devices.window.vms.sos.information;

import art.client.GUI.components.devices.window.vms.sos.configuration.PanelSosConfiguration;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTable;
import art.library.model.devices.DeviceStatus;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.SosInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class PanelSosInformationGeneralDetail extends FlatPanel
{	
	// Panels
	private PanelSosConfiguration panelSosConfiguration = null;
	private FlatPanel panelTop;
	private FlatPanel panelBottom;
	// Tables
	private FlatTable tableSos;
	private FlatTableInput tableDetail;
	private FlatTableInput tableInfo;
	// Splits
	private FlatSplitPane verticalFlatSplitPane;

	/**
	 * Tracks the requested editing state, while reload checks the table's own editable flag.
	 */
	private boolean editing;
	/**
	 * Extra pixels subtracted, beyond the info table's preferred height, when the divider is
	 * placed on resize.
	 */
	private final int SPLIT_ADDED_PIXELS = 17;
	/**
	 * Last information object accepted by reload; timer and edit refill the table from it.
	 */
	private SosInformation information;

	public PanelSosInformationGeneralDetail(Sos sos)
	{
		information = sos.getDeviceInformation();
		initialise();
		reload(information);
	}

	public void timer()
	{
		reload(information);
	}

	public void edit(boolean value)
	{
		// Turning editing on makes reload return early below; turning it off lets reload replace
		// the typed values with the stored object's values.
		editing = value;
		tableDetail.setEditable(editing);
		reload(information);
	}

	public void reload(SosInformation information)
	{
		// A null argument leaves both the table and the stored information unchanged.
		if (information != null )
		{
			// While editing, returns before storing the argument, so a newer object passed now is
			// dropped rather than kept for later.
			if (tableDetail.isEditable())
				return;
			this.information = information;
			
			// Rows are addressed by the translated label, so each key here must match the one used
			// in initialise.
			tableDetail.setValue(Shared.getMessage("Type"), information.type);
			tableDetail.setValue(Shared.getMessage("Manufacturer"), information.manufacturer);
			tableDetail.setValue(Shared.getMessage("Model"), information.model);
			tableDetail.setValue(Shared.getMessage("Firmware version"), information.firmwareVersion);
			tableDetail.setValue(Shared.getMessage("Serial number"), information.serialNumber);
			tableDetail.setValue(Shared.getMessage("Hardware identifier"), information.hardwareId);
			// The speaker limits sit under the musatel part; if musatel or its audio is null, the
			// exception is swallowed, these rows keep their previous values, and filling goes on
			// with Polling.
			try
			{
				tableDetail.setValue(Shared.getMessage("Minimum speaker volume"), information.musatel.audio.minimumSpeakerVolume);
				tableDetail.setValue(Shared.getMessage("Maximum speaker volume"), information.musatel.audio.maximumSpeakerVolume);
			}
			catch (Exception e) {}
			tableDetail.setValue(Shared.getMessage("Polling"), information.polling);
			// setValue shows the current values, then setField passes the connection object and
			// the name of its field for each row. If any line in this block throws, every line
			// after it, including the setField calls, is skipped.
			try
			{
				tableDetail.setValue(Shared.getMessage("Address"), information.musatel.connection.address);
				tableDetail.setValue(Shared.getMessage("Port SOS"), information.musatel.connection.portSOS);
				tableDetail.setValue(Shared.getMessage("Port control center"), information.musatel.connection.portControlCenter);
				tableDetail.setValue(Shared.getMessage("Timeout"), information.musatel.connection.timeout);
				tableDetail.setField(Shared.getMessage("Address"), information.musatel.connection, "address");
				tableDetail.setField(Shared.getMessage("Port SOS"), information.musatel.connection, "portSOS");
				tableDetail.setField(Shared.getMessage("Port control center"), information.musatel.connection, "portControlCenter");
				tableDetail.setField(Shared.getMessage("Timeout"), information.musatel.connection, "timeout");
			}
			catch (Exception e) {}
			
			// Clears any selection in the SOS table when that table exists.
			if (tableSos != null)
			{
				tableSos.table.clearSelection();
			}
		}
	}

	private void initialise()
	{
		panelTop = new FlatPanel();
		// The first title row is 26 high and the fields up to the speaker volumes are 22; rows
		// from the TCP title onward use the table's default height.
		tableDetail = new FlatTableInput(200);
		tableDetail.addTitle(Shared.getMessage("Detail Information"), 26);
		tableDetail.addTextField(Shared.getMessage("Type"), 22);
		tableDetail.addTextField(Shared.getMessage("Main"), 22);
		tableDetail.addTextField(Shared.getMessage("Manufacturer"), 22);
		tableDetail.addTextField(Shared.getMessage("Model"), 22);
		tableDetail.addTextField(Shared.getMessage("Firmware version"), 22);
		tableDetail.addTextField(Shared.getMessage("Serial number"), 22);
		tableDetail.addTextField(Shared.getMessage("Hardware identifier"), 22);
		tableDetail.addNumericTextField(Shared.getMessage("Polling"), 0, 0, 22);
		tableDetail.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, 0);
		tableDetail.addNumericTextField(Shared.getMessage("Minimum speaker volume"), 0, 0, 22);
		tableDetail.addNumericTextField(Shared.getMessage("Maximum speaker volume"), 0, 0, 22);
		tableDetail.addTitle(Shared.getMessage("Tcp connection information"));
		tableDetail.addTextField(Shared.getMessage("Address"));
		tableDetail.addNumericTextField(Shared.getMessage("Port SOS"), 0, 0);
		tableDetail.addNumericTextField(Shared.getMessage("Port control center"), 0, 0);
		tableDetail.addNumericTextField(Shared.getMessage("Timeout"), 0, 0);
		tableDetail.setMeasurementUnits(Shared.getMessage("Timeout"), Shared.getMessage("milliseconds"), 100, 2);
		// Starts read-only; in this class only edit changes that.
		tableDetail.setEditable(false);
		tableDetail.revalidate();
		tableDetail.setMinimumSize(new Dimension(0, 0));

		panelTop.setLayout(new BorderLayout());
		panelTop.setMinimumSize(new Dimension(0, 0));
		// Preferred height is the built table's height plus one pixel, matching the one-pixel
		// bottom border set below; the zero width is ignored because the NORTH slot of
		// BorderLayout stretches it across the panel.
		panelTop.setPreferredSize(new Dimension(0, tableDetail.getDimensionHeight() + 1));
		panelTop.add(tableDetail.getScrollPane(), BorderLayout.CENTER);
		panelTop.setRaisedBorder(0, 0, 1, 0);

		panelBottom = new FlatPanel();

		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentResized(ComponentEvent e)
			{
				// Keeps the info table fully visible at the bottom: divider = panel height − info
				// table preferred height − 17, e.g. 600 − 150 − 17 = 433. Nothing moves while the
				// split pane or info table is unset.
				if (verticalFlatSplitPane != null && tableInfo != null && tableInfo.getPreferredSize() != null)
					verticalFlatSplitPane.setDividerLocation((int) (getHeight() - tableInfo.getPreferredSize().getHeight() - SPLIT_ADDED_PIXELS));
			}
		});

		setLayout(new BorderLayout());
		add(panelTop, BorderLayout.NORTH);
		add(panelBottom, BorderLayout.CENTER);

		// Zero minimum and preferred sizes let an enclosing container shrink this panel or size it
		// freely.
		setMinimumSize(new Dimension(0, 0));
		setPreferredSize(new Dimension(0, 0));
	}

	public int getTableDimensionHeight()
	{
		return tableDetail.getDimensionHeight();
	}

	public String getDeviceName(Object obj)
	{
		try
		{
			// The argument must be a device identifier String; a non-String, an unknown device or
			// any other failure returns the translated Unknown label.
			return Shared.model.modelDevices.getDevice((String) obj).toString();
		} catch (Exception ex)
		{
			return Shared.getMessage("Unknown");
		}
	}

	public boolean isDeviceOnline(Object obj)
	{
		try
		{
			int deviceState = Shared.model.modelDevices.getDevice((String) obj).getDeviceStatus().status;
			if (deviceState != 7 || deviceState != 7)
				return true;
			else
				return false;
		} catch (Exception ex)
		{
			// Any failure to resolve the device or its status counts as offline.
			return false;
		}
	}
}

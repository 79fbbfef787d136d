/*
 * Shows the MUSATEL-specific status of an SOS device in one table: the call state, the current
 * connection and the audio flags. The constructor builds the rows and fills them, and timer and
 * reload both refill them from the device's current status each time. Two static helpers turn
 * numeric codes into translated labels. Rows are addressed by the same translated labels used when
 * they were created, so keys must match between initialise and reload.
 */
package art.client.GUI.components.devices.window.vms.sos.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.musatel.status.SosStatusMusatel;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * Status panel for MUSATEL SOS devices: call state, current connection and audio.
 */
public class PanelSosStatusMusatel extends FlatPanel
{
	private Sos device = null;
	private FlatTableInput tableInputDetail;

	public PanelSosStatusMusatel(Sos device)
	{
		this.device = device;
		initialise();
		reload();
	}

	public void timer()
	{
		reload();
	}

	/**
	 * edit, selection and deselection do nothing for this panel.
	 */
	public void edit(boolean edit)
	{

	}

	@Override
	public void selection()
	{

	}

	@Override
	public void deselection()
	{

	}

	public void reload()
	{
		// With no status, or no MUSATEL part in it, nothing is written and the table keeps what it
		// showed last.
		if (this.device.getDeviceStatus() != null && this.device.getDeviceStatus().musatel != null)
		{
			try
			{
				SosStatusMusatel sosStatusMusatel = this.device.getDeviceStatus().musatel;
				tableInputDetail.setValue(Shared.getMessage("State"), GetSosState(sosStatusMusatel.state));
				// With no current connection, the five connection rows are blanked rather than
				// left holding the previous connection's data.
				if (sosStatusMusatel.currentConnection != null)
				{
					// The raw timestamp is shown through Sos.getDate, not as its numeric value.
					tableInputDetail.setValue(Shared.getMessage("Timestamp"), Sos.getDate(sosStatusMusatel.currentConnection.timestamp));
					tableInputDetail.setValue(Shared.getMessage("User"), sosStatusMusatel.currentConnection.user);
					tableInputDetail.setValue(Shared.getMessage("Computer"), sosStatusMusatel.currentConnection.computer);
					tableInputDetail.setValue(Shared.getMessage("Address"), sosStatusMusatel.currentConnection.address);
					tableInputDetail.setValue(Shared.getMessage("Audio port"), sosStatusMusatel.currentConnection.audioPort);
				}
				else
				{
					tableInputDetail.setValue(Shared.getMessage("Timestamp"), "");
					tableInputDetail.setValue(Shared.getMessage("User"), "");
					tableInputDetail.setValue(Shared.getMessage("Computer"), "");
					tableInputDetail.setValue(Shared.getMessage("Address"), "");
					tableInputDetail.setValue(Shared.getMessage("Audio port"), "");
				}
				// A null audio part leaves the four audio rows unchanged; unlike the connection
				// rows, they are not cleared.
				if (sosStatusMusatel.audio != null)
				{
					tableInputDetail.setValue(Shared.getMessage("Audio"), GetAudioState(sosStatusMusatel.audio.audio));
					tableInputDetail.setValue(Shared.getMessage("Tone"), GetAudioState(sosStatusMusatel.audio.tone));
					tableInputDetail.setValue(Shared.getMessage("Volume"), sosStatusMusatel.audio.volume);
					tableInputDetail.setValue(Shared.getMessage("Message"), GetAudioState(sosStatusMusatel.audio.message));
				}
			}
			catch (Exception e)
			{
				// A failure stops filling at the failing row, and rows already set keep their new
				// values.
				e.printStackTrace();
			}
		}
	}

	private void initialise()
	{

		FlatPanel panelTableTopBorders = new FlatPanel();
		tableInputDetail = new FlatTableInput(250);
		// Title rows are 26 high and field rows 22.
		tableInputDetail.addTitle(Shared.getMessage("Detail status"), 26);
		tableInputDetail.addTextField(Shared.getMessage("State"), 22);
		tableInputDetail.addTitle(Shared.getMessage("Current connection"), 26);
		tableInputDetail.addTextField(Shared.getMessage("Timestamp"), 22);
		tableInputDetail.addTextField(Shared.getMessage("User"), 22);
		tableInputDetail.addTextField(Shared.getMessage("Computer"), 22);
		tableInputDetail.addTextField(Shared.getMessage("Address"), 22);
		tableInputDetail.addNumericTextField(Shared.getMessage("Audio port"), 1, 65500, 22);
		tableInputDetail.addTitle(Shared.getMessage("Audio"), 26);
		tableInputDetail.addTextField(Shared.getMessage("Audio"), 22);
		tableInputDetail.addTextField(Shared.getMessage("Tone"), 22);
		tableInputDetail.addNumericTextField(Shared.getMessage("Volume"), 0, 0, 22);
		tableInputDetail.addTextField(Shared.getMessage("Message"), 22);
		panelTableTopBorders.setLayout(new BorderLayout());
		panelTableTopBorders.add(tableInputDetail.getScrollPane(), BorderLayout.CENTER);
		panelTableTopBorders.setRaisedBorder(0, 0, 1, 0);

		setMinimumSize(new Dimension(0, 0));
		setLayout(new BorderLayout());
		add(panelTableTopBorders, BorderLayout.CENTER);
		setRaisedBorder(0, 0, 1, 0);
	}
	
	/**
	 * Maps the call state code: 0 idle, 1 pending user call, 2 pending service call, 3 active
	 * call; any other code, such as 4 or −1, falls through to Unknown.
	 */
	private static String GetSosState(int state)
	{
		switch (state)
		{
			case 0:return Shared.getMessage("Idle");
			case 1:return Shared.getMessage("Pending user call");
			case 2:return Shared.getMessage("Pending service call");
			case 3:return Shared.getMessage("Active call");
		}
		
		return Shared.getMessage("Unknown");
	}
	
	/**
	 * Used for the audio, tone and message flags: 0 gives Off and 1 gives On, while any other
	 * code, e.g. 2, gives Unknown.
	 */
	private static String GetAudioState(int state)
	{
		switch (state)
		{	case 0:return Shared.getMessage("Off");
			case 1:return Shared.getMessage("On");
		}
		
		return Shared.getMessage("Unknown");
	}
}

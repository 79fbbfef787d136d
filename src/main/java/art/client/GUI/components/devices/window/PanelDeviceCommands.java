/*
 * Builds and sends the commands of one device. A subclass fills the commands from its controls and
 * calls initialise to create the Send button; selection puts that button in the window menu while
 * this panel is the tab shown. Sending copies the commands through the device and calls its server
 * on a worker thread. The answer is posted back to the event thread as the single row of the
 * results table, and a toast tells the outcome.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.utils.resources.Resources;

import java.awt.Dimension;

import javax.swing.SwingUtilities;

/**
 * Panel of the commands of a device. The subclass builds the commands (initialise, fillCommands);
 * the Send button of the window sends them to the device's server (sendCommands) and the answer
 * goes to the results table.
 */
public abstract class PanelDeviceCommands extends ArticPanel {
	protected Device device = null;
	private DeviceCommands deviceCommands = null;
	protected FlatTableVerticalFilter tableResults = null;
	protected FlatTabbedPane flatTabbedPane = null;
	protected PanelDeviceCommandsGeneralSvg panelDeviceCommandsGeneralSvg = null;
	protected FlatToast toast = new FlatToast();
	private FlatButton buttonSend = null;

	/**
	 * Without tabs the panel never shows its Send button, since selection returns when
	 * flatTabbedPane is null.
	 */
	public PanelDeviceCommands(Device device, DeviceCommands deviceCommands) {
		this(device, deviceCommands, null, null);
	}

	/**
	 * @param tableResults The table the results go to.
	 * @param flatTabbedPane The tabs this panel stands in, beside the results.
	 */
	public PanelDeviceCommands(Device device, DeviceCommands deviceCommands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		this.device = device;
		this.deviceCommands = deviceCommands;
		this.flatTabbedPane = flatTabbedPane;
		this.tableResults = tableResults;
		// A table passed in is used as it is; only a table made here gets the result columns.
		if (this.tableResults == null) {
			this.tableResults = new FlatTableVerticalFilter("actions.results");
			PanelDeviceCommandsResult.initialiseTable(this.tableResults);
		}
	}

	public Device getDevice() {
		return device;
	}

	public DeviceCommands getDeviceCommands() {
		return deviceCommands;
	}

	public void setDeviceCommands(DeviceCommands deviceCommands) {
		this.deviceCommands = deviceCommands;
	}

	/**
	 * Puts the choices of the panel into the commands
	 */
	public abstract void fillCommands();

	/**
	 * Until this runs buttonSend is null, so selection and deselection do nothing.
	 */
	protected void initialise() {
		buttonSend = new FlatButton(Shared.getMessage("&Send"));
		buttonSend.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/send.png"));
		buttonSend.setPreferredSize(new Dimension(buttonSend.getStringWidth(), 0));
		buttonSend.addActionListener(e -> sendActions());
	}

	/**
	 * Sends the commands to the device's server; the action it answers goes to the results table
	 */
	protected void sendActions() {
		// Without commands nothing is copied or sent, and a warning toast shows instead.
		if (getDeviceCommands() == null || getDeviceCommands().isEmpty()) {
			showWarningNoSelectedCommands();
			return;
		}

		DeviceCommands commands = null;
		try {
			// If the device cannot copy the commands, the error shows as a toast and no thread
			// starts.
			commands = device.cloneCommands(getDeviceCommands());
		} catch (Exception exception) {
			toast.show(getWindow(this), exception.toString(), FlatToast.TOAST_ERROR, true);
			return;
		}

		DeviceCommands commandsSent = commands;
		// The server call runs off the Swing event thread, so the window keeps responding while it
		// waits for the answer.
		Thread thread = new Thread(() -> {
			DeviceActionBean deviceActionBean = null;
			try {
				InteropParameters parameters = Invokes.getParametersWithBodyContent("unknown", "sendCommands", commandsSent);
				InteropResponse response = device.invoke("set", parameters, 30000, Shared.isConnectionExternal);
				deviceActionBean = new DeviceActionBean(commandsSent, response.getValue());
			} catch (Exception exception) {
				DeviceAction deviceAction = new DeviceAction();
				deviceAction.resultCode = -1;
				deviceAction.resultMessage = exception.getMessage();
				deviceActionBean = new DeviceActionBean(commandsSent, new DeviceAction[] { deviceAction });
			}

			DeviceActionBean result = deviceActionBean;
			// Swing components are touched only on the event thread, which is why the table and
			// toast updates go through invokeLater.
			SwingUtilities.invokeLater(() -> {
				tableResults.table.clearSelection();
				// The new row replaces the whole table, so only the latest answer shows.
				tableResults.tableData.setData(new Object[] { result });
				tableResults.revalidate();
				tableResults.repaint();

				// Code 1 gives an information toast, -1 shows the error message, and 2, 3 or any
				// other code shows the result text with its message.
				if (result.getResultCode() == 1) {
					toast.show(getWindow(this), Shared.getMessage("Actions sent successfully") + ". " + Shared.getMessage("Go to tab 'Results' for more information") + ".", FlatToast.TOAST_INFORMATION);
				} else if (result.getResultCode() == -1) {
					toast.show(getWindow(this), Shared.getMessage("Action not sended") + ". " + Shared.getMessage("Error:") + "\n" + (result.getAction() != null ? result.getAction().resultMessage : ""), FlatToast.TOAST_ERROR, true);
				} else {
					toast.show(getWindow(this), result.getResult() + ". " + result.getResultMessage(), FlatToast.TOAST_ERROR, true);
				}
			});
		}, "Device Send Action");
		thread.start();
	}

	public void showWarningNoSelectedCommands() {
		toast.show(getWindow(this), Shared.getMessage("No action selected") + ".", FlatToast.TOAST_WARNING);
	}

	@Override
	public void reload() {
		// This class never sets the status panel; while it is null, reload and timer do nothing.
		if (panelDeviceCommandsGeneralSvg != null) {
			panelDeviceCommandsGeneralSvg.reload();
		}
	}

	@Override
	public void timer() {
		if (panelDeviceCommandsGeneralSvg != null) {
			panelDeviceCommandsGeneralSvg.timer();
		}
	}

	@Override
	public void grants() {
	}

	@Override
	public void print() {
	}

	@Override
	public void edit(boolean value) {
	}

	/**
	 * The Send button goes to the window while the panel is the tab shown beside its results
	 */
	@Override
	public void selection() {
		if (buttonSend == null || flatTabbedPane == null || flatTabbedPane.getSelectedComponent() != this) {
			return;
		}
		// Any Send button already in the window menu is removed before it is added again.
		deselection();
		FlatWindow window = getWindow(this);
		if (window != null) {
			window.addButtonSeparator();
			window.addButtonMenu(buttonSend);
		}
	}

	@Override
	public void deselection() {
		FlatWindow window = getWindow(this);
		if (window != null && buttonSend != null) {
			window.removeComponentMenu(buttonSend);
		}
	}
}

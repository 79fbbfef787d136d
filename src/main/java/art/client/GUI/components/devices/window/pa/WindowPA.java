/*
 * Assembles the window for a PA device as a tabbed pane of six panels (information, status,
 * history, effective view, actions, live audio) and relays the window's lifecycle calls to them.
 * The constructor sets the icon and title before initialise builds the panels, and a failure in
 * initialise leaves later panel fields null, which is why every relay checks for null. Tab changes
 * and the window being shown both run selection, which moves the deselection/selection pair from
 * the previously selected panel to the current one. reload, timer, edit, grants and dispose each
 * reach only the panels named in them, not always all six.
 */
package art.client.GUI.components.devices.window.pa;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.pa.actions.PanelPAActions;
import art.client.GUI.components.devices.window.pa.actions.PanelPaLiveAudio;
import art.client.GUI.components.devices.window.pa.information.PanelPAInformation;
import art.client.GUI.components.devices.window.pa.status.PanelPAStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.audio.PA.PaCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowPA extends DeviceWindow
{
	private PanelPAStatus panelStatus = null;
	private PanelPAInformation panelInformation = null;
	private PanelDeviceHistory panelDeviceHistory = null;
	private PanelPAActions panelPAActions = null;
	private PanelPaLiveAudio panelPaLiveAudio;
	

	/**
	 * Uses a fresh PaCommands as the command set for the actions tab.
	 */
	public WindowPA(Device device)
	{
		this(device, new PaCommands());
	}

	/**
	 * commands must be a PaCommands, because initialise casts it for PanelPAActions; a
	 * ClassCastException there is only printed and leaves the window without content.
	 */
	public WindowPA(Device device, DeviceCommands commands)
	{
		super(device);

		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/megaphone.png"));

		setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());

		initialise(commands);
	}

	@Override
	public void reload()
	{
		// Requests the device's SVG in the configured language with a 5000 ms timeout; a failed
		// request is only printed and does not stop the panels below from reloading.
		byte[] dataSVG = new byte[0];
		try
		{
			InteropParameters parameters = new InteropParameters();
			parameters.addParameter(new InteropParameter("operation", "getScalableVectorGraphics"));
			parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
			InteropResponse response = device.invoke("get", parameters, 5000, Shared.isConnectionExternal);
			dataSVG = (byte[])response.getValue()[0];
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		if (panelStatus != null)
			panelStatus.reload();

		if (panelInformation != null)
			panelInformation.reload();

		if (panelDeviceHistory != null)
			panelDeviceHistory.reload();

		if (panelPAActions != null)
			panelPAActions.reload();
	}

	@Override
	public void timer()
	{
		// The base timer runs first, then the panels; the live audio panel is ticked here, which
		// is what drives its button states and status fields.
		super.timer();

		if (panelStatus != null)
			panelStatus.timer();

		if (panelInformation != null)
			panelInformation.timer();

		if (panelDeviceHistory != null)
			panelDeviceHistory.timer();

		if (panelPAActions != null)
			panelPAActions.timer();
		
		if (panelPaLiveAudio != null)
			panelPaLiveAudio.timer();
	}

	@Override
	public void edit(boolean value)
	{
		super.edit(value);

		if (panelStatus != null)
			panelStatus.edit(value);

		if (panelInformation != null)
			panelInformation.edit(value);

		if (panelDeviceHistory != null)
			panelDeviceHistory.edit(value);

		if (panelPAActions != null)
			panelPAActions.edit(value);
	}

	private void initialise(DeviceCommands commands)
	{
		try
		{
			// The window's device must be a Pa; otherwise this cast throws and, through the catch
			// below, nothing is built.
			Pa pa = (Pa)getDevice();

			FlatPanel panel = new FlatPanel();
			flatTabbedPane = new FlatTabbedPane();

			panelStatus = new PanelPAStatus(pa);
			panelInformation = new PanelPAInformation(pa);
			// panelEffectiveView and flatTabbedPane, like panelSelected in selection, are
			// inherited fields rather than ones declared in this class.
			panelEffectiveView = new PanelEffectiveView(device);
			panelDeviceHistory = new PanelDeviceHistory(device);
			panelPaLiveAudio = new PanelPaLiveAudio(device);
			panelPAActions = new PanelPAActions(pa, (PaCommands)commands);

			flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
			flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
			flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
			flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
			flatTabbedPane.addTab(Shared.getMessage("Actions"), panelPAActions);
			flatTabbedPane.addTab(Shared.getMessage("Live audio"), panelPaLiveAudio);

			// Tab titles are fixed and Information starts selected; the change listener is added
			// only after this, so the initial choice does not run selection, and componentShown
			// below covers it instead.
			flatTabbedPane.allowTitleChange(false);
			flatTabbedPane.setSelectedIndex(0);
			flatTabbedPane.addChangeListener(new ChangeListener()
			{
				@Override
				public void stateChanged(ChangeEvent e)
				{
					selection();
				}
			});

			panel.setLayout(new BorderLayout());
			panel.add(flatTabbedPane);

			// Runs selection when the window appears, so the open tab gets its selection call even
			// though no tab change happened.
			addComponentListener(new ComponentAdapter()
			{
				@Override
				public void componentShown(ComponentEvent event)
				{
					selection();
				}
			});

			setContent(panel);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	@Override
	protected void selection()
	{
		try
		{
			// The previous panel is told it lost selection before the new one is selected, so at
			// most one panel is active. Every tab must be an ArticPanel; a failed cast or any
			// other error is swallowed, leaving panelSelected unchanged.
			if (panelSelected != null)
				panelSelected.deselection();

			panelSelected = (ArticPanel)flatTabbedPane.getSelectedComponent();

			if (panelSelected != null)
				panelSelected.selection();
		}
		catch (Exception exception)
		{
		}
	}

	@Override
	public void help()
	{
	}

	@Override
	public void dispose()
	{
		// Only the actions and status panels are disposed here, and both before the base window is
		// disposed.
		if (panelPAActions != null)
			panelPAActions.dispose();

		if (panelStatus != null)
			panelStatus.dispose();

		super.dispose();
	}

	@Override
	public void grants()
	{
		super.grants();

		if (panelInformation != null)
			panelInformation.grants();

		if (panelStatus != null)
			panelStatus.grants();

		if (panelEffectiveView != null)
			panelEffectiveView.grants();

		if (panelDeviceHistory != null)
			panelDeviceHistory.grants();
	}
}

/*
 * Lays out the common status view of an SOS device as two halves of a horizontal split pane. The
 * left half holds general status above an SVG view, and the right half holds an optional
 * type-specific panel above the alarms. The specific panel is chosen from the device information
 * type, and only MUSATEL has one. reload refreshes every subpanel that exists, reaching the
 * specific panel by reflection, while timer drives only the SVG animations and the MUSATEL panel's
 * refresh.
 */
package art.client.GUI.components.devices.window.vms.sos.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.sos.Sos;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.lang.reflect.Method;

import javax.swing.JSplitPane;

/**
 * SOS general status panel.
 * This side panel shows the common status for all the systems SOS.
 */
public class PanelSosStatusGeneral extends FlatPanel
{
	private Sos device = null;
	private FlatSplitPane flatSplitPane1 = null;
	private Dimension symmetricalWidthDimension;
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
	/**
	 * Type-specific panel, or null when the device type has none; typed as FlatPanel so reload can
	 * reach its reload method by reflection.
	 */
	private FlatPanel panelSpecificSosStatus;
	private abstract class MyTablePanel extends FlatPanel
	{
		public abstract void reloadTable(Object[] values);
	}

	public PanelSosStatusGeneral(Sos device)
	{
		this.device = device;
		initialise();
		reload();
	}

	public void timer()
	{
		panelDeviceStatusGeneralSvg.timer(); // svg animations panel
		// Only the MUSATEL panel has a timer hook here; the other subpanels refresh only through
		// reload.
		if (panelSpecificSosStatus != null && panelSpecificSosStatus instanceof PanelSosStatusMusatel) //When SOS is MUSATEL
		{
			((PanelSosStatusMusatel) panelSpecificSosStatus).timer();
		}
	}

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
		// Each subpanel is checked because initialise swallows exceptions and can leave any of
		// them unset.
		if (panelDeviceStatusGeneral != null)
			panelDeviceStatusGeneral.reload();
		if (panelDeviceStatusGeneralAlarms != null)
			panelDeviceStatusGeneralAlarms.reload();
		if (panelDeviceStatusGeneralSvg != null)
			panelDeviceStatusGeneralSvg.reload();
		if (panelSpecificSosStatus != null)
		{
			try
			{
				@SuppressWarnings("rawtypes")
				Class clazz = panelSpecificSosStatus.getClass();
				// Looks up a public no-argument reload on the runtime class, so any specific panel
				// that exposes one is refreshed; a panel without it, or a failure inside it, is
				// silently ignored.
				Method reloadMethod = clazz.getMethod("reload");
				reloadMethod.invoke(panelSpecificSosStatus);
			}
			catch (Exception e)
			{}
		}
	}

	private void initialise()
	{
		try
		{
			flatSplitPane1 = new FlatSplitPane();
			//panelWest
			FlatPanel panel1 = new FlatPanel();
			panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(this.device);
			panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);
			panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(this.device);
			panel1.setMinimumSize(new Dimension(0, 0));
			panel1.setPreferredSize(symmetricalWidthDimension);
			panel1.setRaisedBorder(0, 1, 0, 0);
			panel1.setLayout(new BorderLayout());
			panel1.add(panelDeviceStatusGeneral, BorderLayout.NORTH);
			panel1.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
			// Replaces the preferred size set above with the general status table's dimension.
			panel1.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());
			//panelEast
			FlatPanel panel2 = new FlatPanel();
			panelSpecificSosStatus = null;
			// A type other than MUSATEL leaves the specific panel null. A null type makes the
			// String switch throw, and the outer catch then skips everything below, including
			// adding the split pane.
			switch (this.device.getDeviceInformation().type)
			{
				case "MUSATEL":
					panelSpecificSosStatus = new PanelSosStatusMusatel(this.device);
					break;
			}
			panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(this.device);
			panelDeviceStatusGeneralAlarms.setPreferredSize(panelDeviceStatusGeneralAlarms.getTableDimensionWith());
			panel2.setMinimumSize(new Dimension(0, 0));
			panel2.setPreferredSize(symmetricalWidthDimension);
			panel2.setLayout(new BorderLayout());
			if (panelSpecificSosStatus != null)
				panel2.add(panelSpecificSosStatus, BorderLayout.NORTH);
			panel2.add(panelDeviceStatusGeneralAlarms, BorderLayout.CENTER);
			// Both halves take their preferred size from the same general status table, so they
			// start out alike.
			panel2.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());

			flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane1.setOneTouchExpandable();
			flatSplitPane1.changeDividerSize(16);
			flatSplitPane1.setLeftComponent(panel1);
			flatSplitPane1.setRightComponent(panel2);
			addComponentListener(new ComponentAdapter()
			{
				@Override
				public void componentResized(ComponentEvent e)
				{
					// Each resize puts the divider back at half the width, overriding any position
					// the user dragged it to.
					if (flatSplitPane1 != null)
						flatSplitPane1.setDividerLocation(0.5);
				}
			});
			setLayout(new BorderLayout());
			add(flatSplitPane1, BorderLayout.CENTER);
		}
		catch (Exception ex)
		{}
	}
}

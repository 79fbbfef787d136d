/*
 * Shows a PA device's general status as a horizontal split: the left side scrolls a general status
 * table stacked over an SVG view, and the right side holds a one-row detailed status table above
 * an alarms table. The constructor builds every sub-panel in initialise() and then fills them
 * through reload(), which timer() repeats on each tick. The only value computed here is the live
 * speech text, which GetPaStatusString() derives from the device status. The selection,
 * deselection and edit hooks do nothing in this panel.
 */
package art.client.GUI.components.devices.window.pa.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.audio.PA.Pa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Owns all its sub-panels; the fields stay null until initialise() creates them, and reload()
 * relies on that.
 */
public class PanelPAStatusGeneral extends FlatPanel
{
  // Model
  private Pa device	= null;
  
  // View components	
  private FlatSplitPane flatSplitPane1 = null;
  private PanelDeviceStatusGeneral    panelDeviceStatusGeneral    = null;
  private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms = null;
  private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg = null;
  
	/**
	 * Holds the read-only "Live speech status" row, rewritten on every reload().
	 */
	private FlatTableInput 	tableInputStatus = null;

	
	/**
	 * Constructor
	 */
	public PanelPAStatusGeneral(Pa device)
	{
		super();
		this.device = device;
		
		// initialise() must run before reload(), because reload() only refreshes sub-panels that
		// already exist.
		initialise();
		
		reload();
    }
	

	/**
	 * Each timer tick does a full reload, so the live speech text follows the current device
	 * status.
	 */
	public void timer()
	{
		reload();
	}
	
	
  public void edit(boolean value)
  {
  }
  
  
	public void selection()
	{
	}
	
	
	public void deselection()
	{		
	}
	
	
	/**
	 * Updates the PA status with new values.
	 */
	public void reload()
	{
		// If initialise() failed early, the sub-panels stay null and these checks make reload() a
		// no-op for them. The status table is set here because it is created before this panel.
		if (panelDeviceStatusGeneral != null)
		{
			panelDeviceStatusGeneral.reload();
			tableInputStatus.setValue(Shared.getMessage("Live speech status"), GetPaStatusString());
		}
		
		if (panelDeviceStatusGeneralAlarms != null)
			panelDeviceStatusGeneralAlarms.reload();
		
		if (panelDeviceStatusGeneralSvg != null)
			panelDeviceStatusGeneralSvg.reload();
	}

	
	/**
	 * Initialize the panel
	 */
	private void initialise()
	{
		try
		{
			FlatPanel rightPanel = new FlatPanel();
			FlatPanel panelDetailedStatus = new FlatPanel();		
			tableInputStatus = new FlatTableInput(150); 
			// The title row is 26 pixels high and the single text field row is 22; the whole table
			// is made read-only below.
			tableInputStatus.addTitle(Shared.getMessage("Detailed Status"), 26);
			tableInputStatus.addTextField(Shared.getMessage("Live speech status"), 22);
			tableInputStatus.setEditable(false);
			tableInputStatus.revalidate();
			
			panelDetailedStatus.setLayout(new BorderLayout());
			panelDetailedStatus.add(tableInputStatus.getScrollPane(), BorderLayout.CENTER);
			panelDetailedStatus.setRaisedBorder(0, 0, 1, 0);
			
					
			panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device, true);
			// Sizes the alarms panel to its own table, so it fills the centre of the right-side
			// panel under the detailed status.
			panelDeviceStatusGeneralAlarms.setPreferredSize(panelDeviceStatusGeneralAlarms.getTableDimensionWith()); 
			panelDeviceStatusGeneralAlarms.setRaisedBorder(1, 0, 0, 0);
		
			rightPanel.setLayout(new BorderLayout());
			rightPanel.add(panelDetailedStatus, BorderLayout.NORTH);
			rightPanel.add(panelDeviceStatusGeneralAlarms, BorderLayout.CENTER);
			
			
			flatSplitPane1 = new FlatSplitPane();
			FlatPanel panelRight = new FlatPanel();
			panelDeviceStatusGeneral    = new PanelDeviceStatusGeneral(device);
			// The width of 0 does not matter in the NORTH slot, which uses only the preferred
			// height: the table height plus one pixel.
			panelDeviceStatusGeneral.setPreferredSize(new Dimension(0, panelDeviceStatusGeneral.getTableDimensionHeight() + 1));
			panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
			
			// Minimum size required so that it can be resized within the SplitPane
			panelRight.setMinimumSize(new Dimension(0,0));
			panelRight.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());
			// This preferred height leaves 200 pixels below the status table for the SVG view in
			// the CENTER slot.
			panelRight.setPreferredSize(new Dimension(0, panelDeviceStatusGeneral.getTableDimensionHeight() + 200));
			panelRight.setRaisedBorder(0, 1, 0, 0);
			panelRight.setLayout(new BorderLayout());
			panelRight.add(panelDeviceStatusGeneral, BorderLayout.NORTH);
			panelRight.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
			FlatScrollPane scrollRight = new FlatScrollPane(panelRight);
			// Horizontal scrolling is disabled, so the contents shrink to the split width and only
			// vertical scrolling appears.
			scrollRight.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      scrollRight.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane1.setOneTouchExpandable();

			flatSplitPane1.changeDividerSize(16);
			flatSplitPane1.setLeftComponent(scrollRight);
			flatSplitPane1.setRightComponent(rightPanel);
		
			// We will manually force the location of the divider
			addComponentListener(new ComponentAdapter()
      {
        // Every resize puts the divider back at the middle, so a position the user drags to is
        // lost on the next resize.
        public void componentResized(ComponentEvent e)
        {
          if (flatSplitPane1 != null)
            flatSplitPane1.setDividerLocation(.5);
        }
      });
			
			setLayout(new BorderLayout());	
			add(flatSplitPane1, BorderLayout.CENTER);

		}
		catch (Exception e) {e.printStackTrace();}
	}
	
  
	/**
	 * Maps liveSpeechStatus through the shared message lookup: 1 is Disconnected, 2 Playing and 3
	 * Paused. For example, a status of 2 shows "Playing", and any other value, such as 0, shows
	 * "Unknown".
	 */
	private String GetPaStatusString()
	{
	  switch (device.getDeviceStatus().liveSpeechStatus)
	  {
	    case 1: return Shared.getMessage("Disconnected");      
	    case 2: return Shared.getMessage("Playing");
	    case 3: return Shared.getMessage("Paused");
	  }
	  
	  return Shared.getMessage("Unknown");
	}  
}

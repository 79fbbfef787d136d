/*
 * Builds the device window for a Parking device as a tabbed pane, and passes the window's reload,
 * timer, edit and grants calls on to whichever tab panels were created. initialise() picks the set
 * of tabs from the parking type. An infopark gets Information, Status, its own History panel and
 * Effective view. Any other type gets the generic device history plus an Actions tab driven by the
 * given ParkingCommands. Tab changes and the window being shown both go through selection(), which
 * deselects the previously active panel before selecting the new one, so only the visible tab runs
 * its timers.
 */
package art.client.GUI.components.devices.window.parking;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceActions;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.parking.actions.PanelParkingCommands;
import art.client.GUI.components.devices.window.parking.historical.PanelParkingHistoricalInfopark;
import art.client.GUI.components.devices.window.parking.information.PanelParkingInformation;
import art.client.GUI.components.devices.window.parking.status.PanelParkingStatus;
import art.client.models.Shared;
import art.client.utils.mock.ObjectMocker;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.ParkingCommands;
import art.library.model.devices.parking.ParkingInformation;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The window device for the parking device
 */
public class WindowParking extends DeviceWindow
{
  // The different panels for the parking device
  private PanelParkingInformation panelInformation = null;
  /**
   * Each panel field stays null unless initialise() creates it for this parking type, and every
   * forwarding method checks for null before calling it.
   */
  private PanelParkingStatus      panelStatus      = null;
  /**
   * Only created for non-infopark parkings, so for infoparks the window never forwards calls to an
   * actions panel.
   */
  private AbstractPanelDeviceActions panelActions = null;
  private PanelDeviceHistory panelDeviceHistory = null;
  /**
   * Only created for infopark parkings; other types use panelDeviceHistory instead.
   */
  private PanelParkingHistoricalInfopark panelParkingHistoricalInfopark = null;
  
	/**
   * Constructor
   */
  public WindowParking(Device device)
  {
    // Uses a new ParkingCommands as the command set, so callers need to pass only the device.
    this(device, new ParkingCommands());
  }
  
  public WindowParking()
  {
    // Builds the window around a Parking produced by ObjectMocker from the inline JSON text, with
    // a new ParkingCommands. Its "Type" of 0 decides which branch initialise() takes.
    this(ObjectMocker.getMockedDevice(Parking.class,
        "{" + 
        "  \"Parking\" : {" + 
        "    \"Last timestamp update\" : \"2020-11-06T10:50:22.684Z\"," + 
        "    \"Last timestamp information update\" : \"2020-11-05T15:37:46.851Z\"," + 
        "    \"Last timestamp status update\" : \"2020-11-06T10:50:22.684Z\"," + 
        "    \"Last timestamp alarms update\" : \"2020-11-06T10:50:22.684Z\"," + 
        "    \"Last timestamp configuration update\" : \"2020-11-05T15:37:46.851Z\"," + 
        "    \"Device information\" : {" + 
        "      \"Parking information\" : {" + 
        "        \"Type\" : 0," + 
        "        \"Etd customs lpr\" : {" + 
        "          \"Input lprs\" : [" + 
        "            \"lpr-rzeszów-2\"" + 
        "          ]," + 
        "          \"Output lprs\" : [" + 
        "            \"lpr-rzeszów-3\"" + 
        "          ]," + 
        "          \"Input etds\" : [" + 
        "            \"etdtcp-rzeszów-2\"" + 
        "          ]," + 
        "          \"Output etds\" : [" + 
        "            \"etdtcp-rzeszów-4\"" + 
        "          ]," + 
        "          \"Total car spaces\" : 105," + 
        "          \"Total truck spaces\" : 271," + 
        "          \"Almost complete upper limit\" : 350," + 
        "          \"Complete upper limit\" : 370," + 
        "          \"Almost complete lower limit\" : 330," + 
        "          \"Spaces lower limit\" : 300," + 
        "          \"Car spaces length\" : 7.0," + 
        "          \"Truck spaces length\" : 100.0" + 
        "        }," + 
        "        \"Polling\" : 1," + 
        "        \"Alarms\" : [ ]," + 
        "        \"City order\" : 0," + 
        "        \"Creation date\" : \"2020-11-05T15:37:46.850Z\"," + 
        "        \"Description\" : \"\"," + 
        "        \"Group\" : \"Rzeszów\"," + 
        "        \"Identifier\" : \"parking-rzeszów-1\"," + 
        "        \"Kilometric point order\" : 0," + 
        "        \"Kp direction\" : 0," + 
        "        \"Kp number\" : 0," + 
        "        \"Latitude\" : 49.94726," + 
        "        \"Latitude offset\" : 0.0," + 
        "        \"Location\" : \"Rzeszów\"," + 
        "        \"Longitude\" : 23.02406," + 
        "        \"Longitude offset\" : 0.0," + 
        "        \"Municipality\" : \"Rzeszów\"," + 
        "        \"Name\" : \"Parking MOP Hruszowice\"," + 
        "        \"Number\" : 1," + 
        "        \"Region order\" : 0," + 
        "        \"Road number\" : 0," + 
        "        \"Road order\" : 0," + 
        "        \"Server address\" : \"172.16.2.12\"," + 
        "        \"Server address external\" : \"parking-server.example\"," + 
        "        \"Server port\" : 5023," + 
        "        \"Server port external\" : 5023," + 
        "        \"Server service name\" : \"parking\"," + 
        "        \"Symbol\" : \"Parking\"" + 
        "      }" + 
        "    }," + 
        "    \"Device configuration\" : {" + 
        "      \"Parking configuration\" : {" + 
        "      }" + 
        "    }," + 
        "    \"Device status\" : {" + 
        "      \"Parking status\" : {" + 
        "        \"Etd customs lpr\" : {" + 
        "          \"State\" : 3," + 
        "          \"Signal state\" : 0," + 
        "          \"Car spaces\" : 0," + 
        "          \"Truck spaces\" : 176," + 
        "          \"Occupied car spaces\" : 0," + 
        "          \"Occupied truck spaces\" : 95," + 
        "          \"Input lprs\" : [" + 
        "            {" + 
        "              \"Lpr\" : \"lpr-rzeszów-2\"," + 
        "              \"Last detection\" : 0" + 
        "            }" + 
        "          ]," + 
        "          \"Output lprs\" : [" + 
        "            {" + 
        "              \"Lpr\" : \"lpr-rzeszów-3\"," + 
        "              \"Last detection\" : 73431" + 
        "            }" + 
        "          ]," + 
        "          \"Input etds\" : [" + 
        "          ]," + 
        "          \"Output etds\" : [" + 
        "          ]" + 
        "        }," + 
        "        \"Measurements timestamp\" : \"1970-01-01T00:00:00.000Z\"," + 
        "        \"Status\" : 1" + 
        "      }" + 
        "    }," + 
        "    \"Device alarms\" : {" + 
        "      \"Parking alarms\" : {" + 
        "        \"Alarm complete\" : 0," + 
        "        \"Alarm almost complete\" : 0," + 
        "        \"Alarm expiration time\" : 0," + 
        "        \"Alarm signal\" : 0," + 
        "        \"Alarm disabled\" : 0," + 
        "        \"Alarm invalid\" : 0," + 
        "        \"Alarm offline\" : 0," + 
        "        \"Alarm simulated\" : 0," + 
        "        \"Alarms configuration\" : [" + 
        "        ]," + 
        "        \"Alarms implemented\" : [" + 
        "          {" + 
        "            \"Name\" : \"alarm_offline\"," + 
        "            \"Severity\" : 0," + 
        "            \"Timestamp\" : 0" + 
        "          }," + 
        "          {" + 
        "            \"Name\" : \"alarm_invalid\"," + 
        "            \"Severity\" : 0," + 
        "            \"Timestamp\" : 0" + 
        "          }," + 
        "          {" + 
        "            \"Name\" : \"alarm_disabled\"," + 
        "            \"Severity\" : 0," + 
        "            \"Timestamp\" : 0" + 
        "          }," + 
        "          {" + 
        "            \"Name\" : \"alarm_simulated\"," + 
        "            \"Severity\" : 0," + 
        "            \"Timestamp\" : 0" + 
        "          }," + 
        "          {" + 
        "            \"Name\" : \"alarm_complete\"," + 
        "            \"Severity\" : 0," + 
        "            \"Timestamp\" : 0" + 
        "          }," + 
        "          {" + 
        "            \"Name\" : \"alarm_almost_complete\"," + 
        "            \"Severity\" : 0," + 
        "            \"Timestamp\" : 0" + 
        "          }," + 
        "          {" + 
        "            \"Name\" : \"alarm_expiration_time\"," + 
        "            \"Severity\" : 0," + 
        "            \"Timestamp\" : 0" + 
        "          }," + 
        "          {" + 
        "            \"Name\" : \"alarm_signal\"," + 
        "            \"Severity\" : 0," + 
        "            \"Timestamp\" : 0" + 
        "          }" + 
        "        ]," + 
        "        \"Severity\" : 0" + 
        "      }" + 
        "    }" + 
        "  }" + 
        "}"), new ParkingCommands());
  }
  
  
	public WindowParking(Device device, DeviceCommands commands)
	{
		super(device);

		// Set the icon of the window
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/parking-square-sign.png"));

		// Set window title
		setTitle(Shared.getMessage(device.getClassName())+" "+device.getDeviceInformation().getName());

		// Runs after the icon and title are set; getDevice() must already return the device passed
		// to super, because initialise() casts it.
		initialise(commands);
	}


  /**
   * Refreshes the created panels in a fixed order: status, information, actions, then both history
   * panels. The effective view panel is not refreshed here.
   */
  public void reload()
  {
    if (panelStatus != null)
      panelStatus.reload();
    
    if (panelInformation != null)
      panelInformation.reload();
    
    if (panelActions != null)
      panelActions.reload();
    
    if(panelDeviceHistory != null)
      panelDeviceHistory.reload();
    
    if(panelParkingHistoricalInfopark != null)
      panelParkingHistoricalInfopark.reload();
  }
	

  /**
   * The superclass tick runs first, then each created panel gets its own timer call; panels that
   * are not visible are expected to have paused their work through deselection().
   */
  public void timer()
  {
    super.timer();
    
    if (panelStatus != null)
      panelStatus.timer();
    
    if (panelInformation != null)
      panelInformation.timer();
    
    if (panelActions != null)
      panelActions.timer();
    
    if(panelDeviceHistory != null)
      panelDeviceHistory.timer();
    
    if(panelParkingHistoricalInfopark != null)
      panelParkingHistoricalInfopark.timer();
  }
	
	
	/**
	 * Set the window to be edited or not
	 */
  public void edit(boolean value)
  {
    // Applies the edit flag to the window itself first, then to each tab panel that exists.
    super.edit(value);
    
    if (panelStatus != null)
      panelStatus.edit(value);
    
    if (panelInformation != null)
      panelInformation.edit(value);
    
    if (panelActions != null)
      panelActions.edit(value);
    
    if(panelDeviceHistory != null)
      panelDeviceHistory.edit(value);
    
    if(panelParkingHistoricalInfopark != null)
      panelParkingHistoricalInfopark.edit(value);
  }
  	
	
	/**
	 * Initialize the panel
	 */
	private void initialise(DeviceCommands commands)
	{
		try
		{
		  // Both casts throw ClassCastException if the window was given another device or command
		  // type; the catch at the end prints the trace, and the window is left without content.
		  Parking parking = ((Parking) getDevice());
		  ParkingCommands parkingCommands = ((ParkingCommands) commands);
		  
			// Initialize the table panel
			FlatPanel panel = new FlatPanel();
			
			// Initialize the flat tab pane inside the window
			flatTabbedPane = new FlatTabbedPane();
			
			// Only the infopark type gets the infopark-specific historical panel and no Actions
			// tab; any other type value goes to the else branch.
			if (parking.getDeviceInformation().type == ParkingInformation.TYPE_INFOPARK)
			{
			  // Initialize information panel
	      panelInformation = new PanelParkingInformation(parking);
	      
	      // Initialize status panel
	      panelStatus = new PanelParkingStatus(parking);	      
	      
	      // Initialize effective view panel
	      panelEffectiveView = new PanelEffectiveView(device);	      
	      
	      // Inialize parking historical panel for infoparks
	      panelParkingHistoricalInfopark = new PanelParkingHistoricalInfopark((Parking)device);
	      
	      // Add panels to the tabs
	      flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
	      flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
	      // The History tab holds the infopark historical panel here, which reload, timer, edit
	      // and grants reach through panelParkingHistoricalInfopark.
	      flatTabbedPane.addTab(Shared.getMessage("History"), panelParkingHistoricalInfopark);
	      flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
	      
	      // Select the first panel
	      flatTabbedPane.setSelectedIndex(0);
			}
			else
			{
			  // Initialize status panel
	      panelStatus = new PanelParkingStatus(parking);
	      
	      // Initialize information panel
	      panelInformation = new PanelParkingInformation(parking);
	      
	      // Initialize actions panel
	      panelActions = new AbstractPanelDeviceActions(parking, parkingCommands, PanelParkingCommands.class);

	      // Initialize effective view and history panels
	      panelEffectiveView = new PanelEffectiveView(device);
	      
	      // Created for non-infopark parkings only, where it fills the History tab.
	      panelDeviceHistory = new PanelDeviceHistory(device);
	      
	      // Add panels to the tabs
	      flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
	      flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
	      flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
	      flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
	      // Actions is added last, so the setSelectedIndex call below, with tab count 5 minus 1,
	      // opens the window on it.
	      flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);

	      // Select the last panel
	      flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount()-1);
			}			

			// Set titles not editable by user
			flatTabbedPane.allowTitleChange(false);
			
			// Add listener to the tab changed event
			flatTabbedPane.addChangeListener(new ChangeListener() 
		  {
		    // Each tab switch goes through selection(), so the old tab is deselected before the
		    // new one is selected.
		    public void stateChanged(ChangeEvent e)
		    {
		      selection();
		    }
		  });
			
			panel.setLayout(new BorderLayout());
			panel.add(flatTabbedPane);
			 
			// Refresh the selected panel when the window is shown
			addComponentListener(new ComponentAdapter()
      {
        // Showing the window selects the current tab, so its timers start without the user first
        // having to click a tab.
        public void componentShown (ComponentEvent event)
        {
          selection();
        } 
      });
			
			// Installs the assembled tabbed pane as the window content; this is skipped if any
			// earlier step threw.
			setContent(panel);
		}
		catch (Exception e){ e.printStackTrace(); }
	}
	
	
  
  /**
   * Keeps the inherited panelSelected pointing at the visible tab. The previous panel's
   * deselection() is called before the new one's selection(), so two tabs are never active
   * together. Any exception, including a failed cast to ArticPanel, is swallowed, which leaves
   * panelSelected at its last assigned value.
   */
  protected void selection()
  { 
    try
    {
      // Call deselection method to let active panel disable timers
      if (panelSelected != null)
        panelSelected.deselection();
      
      // Get new panel selected and enable timers by calling selection method
      panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
      // getSelectedComponent() returns null when the pane has no tabs, and in that case nothing is
      // selected.
      if (panelSelected != null)
        panelSelected.selection();    
    }
    catch (Exception e){}
  }
  
	
	/**
   * Call help window
   */
  public void help()
  {
    
  }    
  
		
	/**
	 * Dispose method. Called when the window is closed.
	 */
	public void dispose()
	{
		// No panel clean-up happens here beyond what the superclass dispose does.
		super.dispose();
	}
	
	
  /**
   * Grants the user permissions
   */
  public void grants()
  {
    // The superclass grants run first, then those of the information, status, effective view and
    // both history panels, each only if it exists. The actions panel is not passed grants here.
    super.grants();
    
    if (panelInformation != null)
      panelInformation.grants();
    
    if (panelStatus != null)
      panelStatus.grants();
    
    if(panelEffectiveView != null)
      panelEffectiveView.grants();
    
    if(panelDeviceHistory != null)
      panelDeviceHistory.grants();
    
    if(panelParkingHistoricalInfopark != null)
      panelParkingHistoricalInfopark.grants();
  }
}

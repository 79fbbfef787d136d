/*
 * Manages cameras through three linked views: a group table, a table of the cameras in the
 * selected groups, and a PanelCameraData editor for a single camera. Selecting groups reloads the
 * camera table from the shared device model and resets the editor. Selecting cameras loads one
 * into the editor or resets it, then updateButtonStatus sets Save and Delete and shows or hides
 * the editor by selection count. Save sends the editor's information to the controller for the
 * camera's server address and port, and delete removes each selected camera on its server and in
 * the local model. Both then call reload to refresh the tables, and the edit mode set through edit
 * decides whether Save and Delete appear in the window menu.
 */
package art.client.GUI.components.devices.management.camera;

import art.client.GUI.components.devices.management.PanelDevices;
import art.client.GUI.components.window.ArticWindow;
import art.client.controllers.ControllerDevice;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableListener;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

public class PanelCameras extends PanelDevices{
    
	private PanelCameraData panelDeviceData;
	private PanelTableCameraInformacion panelTableDeviceInformation;

	private GroupsTableListener myGroupsTableListener = new GroupsTableListener();
	private DevicesTableListener myCamerasTableListener = new DevicesTableListener();
	
    /**
     * reload runs after initialise because it relies on the group listener, the camera table and
     * the editor already being built.
     */
    public PanelCameras(){
    	initialise();
        reload();
    }
    
    private void initialise(){
    	tableGroups.addFlatTableListener(myGroupsTableListener);
    	
    	panelTableDeviceInformation = new PanelTableCameraInformacion(
    			Shared.getMessage("Information"));
    	panelTableDeviceInformation.setListener(myCamerasTableListener);
    	
    	flatTabbedPane1.addTab(Shared.getMessage("Information"), panelTableDeviceInformation);
    	
        panelDeviceDataContainer = new FlatPanel();
        
        FlatPanel panelTabla = new FlatPanel();
        FlatTableInput tabla1 = new FlatTableInput(200);
        tabla1.addTitle(Shared.getMessage("Camera"), 24);
        panelTabla.setLayout(new BorderLayout());
        panelTabla.add(tabla1.getScrollPane(), BorderLayout.CENTER);
        panelTabla.setRaisedBorder(0, 0, 1, 0);
        
        panelDeviceData = new PanelCameraData();
        panelDeviceData.setMinimumSize(new Dimension(0, 0));
        
        panelDeviceDataContainer.setLayout(new BorderLayout());
        panelDeviceDataContainer.add(panelDeviceData, BorderLayout.CENTER);
        panelDeviceDataContainer.add(panelTabla, BorderLayout.NORTH);
        
        flatSplitPane1.setLeftComponent(flatSplitPane2);
        flatSplitPane1.setRightComponent(panelDeviceDataContainer);
    }
    
    @Override
    public void reload(){
    	// Selected row indices are saved before the data is replaced and restored by index
    	// afterwards, so a changed group list may reselect different groups.
    	int[] lselected = tableGroups.table.getSelectedRows();
        
    	try {
        	tableGroups.table.clearSelection();
            // Groups come from the shared device model for the Camera class. A failure only shows
            // an error dialog, and the old indices are still restored below.
            tableGroups.tableData.setData(
                (List)Shared.model.modelDevices.getGroups(
                    Camera.class)
            );
        	tableGroups.repaint();
        } catch(Exception ex){
            FlatDialog.showDialog(getWindow(this),
                Shared.getMessage(Camera.class.getCanonicalName()),
                Shared.getMessage("Error loading"),
                true,
                FlatDialog.DIALOG_ERROR
            );
        }
        
        tableGroups.setSelectedRows(lselected);
        // Calling the group listener directly refreshes the camera table and resets the editor for
        // the restored selection.
        myGroupsTableListener.selection(tableGroups.getSelectedData());
    }
    
    @Override
    public void grants(){
        // Without the Delete feature permission, the Delete button is taken out of the window
        // menu.
        if( !Shared.model.currentSession.getPermissionFeature("art.client.GUI.DeviceManagerWindow", "Delete") )
            window.removeComponentMenu( buttonDelete );
    }

    @Override public void timer(){}
    
    @Override public void help(){}
    
    @Override public void print(){}

    @Override
    public void selection(){
        try{
            // Selecting the panel re-applies the current edit mode, which puts Save back into the
            // menu when editable, and Delete too if permitted; any exception is ignored.
            edit(editable);
        }
        catch(Exception ex){}
    }

    @Override
    public void deselection(){
        try{
        	// Leaving the panel takes both buttons out of the window menu; any exception is
        	// ignored.
        	ArticWindow window = getWindow(this);
            window.removeComponentMenu(buttonSave);
            window.removeComponentMenu(buttonDelete);
        }
        catch(Exception ex){}
    }

    @Override
    protected void save(){
    	if(!editable) return;
    	
        try{
            // The editor's information is sent with addDevices under the type name "camera" to the
            // controller picked by its server address and port, then reload refreshes the tables.
            // Any failure shows a Save error dialog instead.
            CameraInformation information = panelDeviceData.getCamera();
            ((ControllerDevice)Shared.model.getController(
                information.serverAddress, information.serverPort)
            ).addDevices("camera", new CameraInformation[]{information});
            
            reload();
        }
        catch(Exception ex){
            FlatDialog.showDialog(getWindow(this),
                Shared.getMessage("Save"),
                Shared.getMessage("Error saving"),
                true,
                FlatDialog.DIALOG_ERROR
            );
        }
    }

    @Override
    protected void delete(boolean confirm) {
    	if(!editable) {
    		return;
    	}
    	
        Object[] selecteds = null;
        
    	try {
    		// Works on the cameras selected in the information table; with none selected, nothing
    		// happens.
    		selecteds = panelTableDeviceInformation.getSelected();
            
        	if(selecteds.length == 0) {
                return;
            }
             
        	// answer stays 0 when confirm is false, so deletion goes ahead without a dialog; with
        	// confirm, deletion runs only if the dialog returns 0.
        	int answer=0;
        	if(confirm){
                answer = FlatDialog.showDialog(window,
                    Shared.getMessage("Remove") + " " + Shared.getMessage(Camera.class.getCanonicalName()),
                    Shared.getMessage("Please confirm to delete selected %1 (total %2)")
                    .replace("%1", Shared.getMessage(Camera.class.getCanonicalName()))
                    .replace("%2", "" + selecteds.length),
                    true,
                    FlatDialog.DIALOG_QUESTION
                );
            }
            
            if(answer == 0) {
                // For each camera, the server deletion comes before removal from the local model.
                // An exception stops the loop, leaving earlier cameras deleted and skipping
                // reload.
                for( int i = 0; i < selecteds.length; i++ ) {
                	Device device = (Device) selecteds[i];
                	
                	String identifier = device.getIdentifier();
                	
                	DeviceInformation information = device.getDeviceInformation();
                	
                	((ControllerDevice) Shared.model.getController(information.serverAddress, information.serverPort)).deleteDevices(new String[]{identifier});
                	
                	Shared.model.modelDevices.removeDevices(identifier);
                }
                
                reload();
            }
    	}
    	catch(Exception ex){
            FlatDialog.showDialog(getWindow(this),
                Shared.getMessage("Remove") + " " + Shared.getMessage(Camera.class.getCanonicalName()),
                Shared.getMessage("Error deleting selected %1 (total %2)")
                .replace("%1", Shared.getMessage(Camera.class.getCanonicalName()))
                .replace("%2", ""+selecteds.length),
                true,
                FlatDialog.DIALOG_QUESTION
            );
        }
    }
    
    /**
     * With no camera selected, only Save can be enabled (in edit mode) and the editor is shown.
     * With one selected, both buttons follow the edit mode. With two or more, Save is disabled and
     * the editor is removed from the container.
     */
    private void updateButtonStatus(){
    	PanelTableCameras panelTabla = (PanelTableCameras)flatTabbedPane1.getSelectedComponent();
        
        switch(panelTabla.getSelected().length){
            case 0:
                buttonSave.setEnabled(editable);
                buttonDelete.setEnabled(false);
                panelDeviceDataContainer.add(panelDeviceData, BorderLayout.CENTER);
                panelDeviceDataContainer.repaint();
                break;
            case 1:
                buttonDelete.setEnabled(editable);
                buttonSave.setEnabled(editable);
                panelDeviceDataContainer.add(panelDeviceData, BorderLayout.CENTER);
                panelDeviceDataContainer.repaint();
                break;
            default:
                buttonSave.setEnabled(false);
                buttonDelete.setEnabled(editable);
                panelDeviceDataContainer.remove(panelDeviceData);
                panelDeviceDataContainer.repaint();
                break;
        }
    }
    
    private void updateTableData(Camera[] lcameras){
        try{
            // Exactly one selected camera is loaded into the editor; zero or several reset it to a
            // blank camera. Button state is updated even if loading throws.
            if(lcameras.length == 1){
                panelDeviceData.reload(lcameras[0]);
            }
            else{
                panelDeviceData.reload(null);
            }
        }
        catch(Exception ex){}
        
        updateButtonStatus();
    }
    
    @Override
    public void edit( boolean value ){
        // The flag is set before the editor and buttons are updated, so updateButtonStatus sees
        // the new mode.
        setEditable(value);
        panelDeviceData.editable(value);
        
        if(value) {
        	ArticWindow window= getWindow(this);
            window.addButtonMenu(buttonSave);
            
            if(Shared.model.currentSession.getPermissionFeature(
                "art.client.GUI.DeviceManagerWindow", "Delete")
            ){
                window.addButtonMenu(buttonDelete);
            }
        }
        else{
        	// Turning edit mode off reuses deselection to remove both buttons from the menu.
        	deselection();
        }
        updateButtonStatus();
        repaint();
    }
    
    public void setEditable(boolean value){
    	editable = value;
    }
    
    private class GroupsTableListener extends FlatTableListener {
    	@Override public void doubleClick( Object[] objects ) {}
    	@Override public void modified( Object object ) {}
    	@Override public void add( int index ) {}
    	@Override public void delete( Object[] objects, KeyEvent evt ) {}
    	@Override public void button(Object source, Object[] objects) {}
    	
    	@Override
    	public void selection( Object[] objects ) {
    		try {
	    		panelTableDeviceInformation.reload();
	        	
	        	// Selected group rows are treated as group-name strings and used to fetch the
	        	// cameras of those groups from the shared model; any failure is silently ignored.
	        	String[] lgroup = Arrays.asList(objects).toArray(new String[objects.length]);
				List<Device> ldevice = Shared.model.modelDevices.getDevices(Camera.class.getName(),lgroup);
	            
	            panelTableDeviceInformation.reload((List) ldevice);
	            
	            
	            // Both branches end in reload(null) on the editor, so a group change always resets
	            // it to a blank camera.
	            if(lgroup.length == 1) {
	                panelDeviceData.selectedGroup(lgroup[0]);
	            }
	            else{
	                panelDeviceData.reload(null);
	            }
    		} catch(Exception e){}
    	}
    }
    
    protected class DevicesTableListener extends FlatTableListener {
    	@Override public void doubleClick(Object[] objects) {}
    	@Override public void modified(Object object) {}
    	@Override public void add(int index) {}
    	
    	@Override
    	public void selection(Object[] objects) {
    		// Selected rows are copied into a Camera array, so the table's rows must be Camera
    		// instances.
    		PanelCameras.this.updateTableData(Arrays.asList(objects).toArray(new Camera[objects.length]));
    		PanelTableCameras component = (PanelTableCameras) flatTabbedPane1.getSelectedComponent();
    	}

    	@Override
    	public void delete( Object[] objects, KeyEvent evt ) {
    		// With Shift held, the selection is deleted without the confirmation dialog; otherwise
    		// the user is asked first.
    		PanelCameras.this.delete( (evt.isShiftDown()? false:true) );
    	}
    	@Override public void button(Object source, Object[] objects) {}
    }
}

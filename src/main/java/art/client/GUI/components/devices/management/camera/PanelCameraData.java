/*
 * Shows one camera for editing: two information tabs above a map, all fed from one
 * CameraInformation. reload either clones the given camera or, for null, builds a blank one at the
 * configured default map position. It then points the map at that single device and pushes the
 * information into both tabs. Moving the map writes its new center into the first tab, and
 * getCamera returns the information object currently shown.
 */
package art.client.GUI.components.devices.management.camera;

import art.client.GUI.components.devices.management.PanelDeviceData;
import art.client.GUI.components.devices.window.camera.PanelCameraInformationGeneral1;
import art.client.GUI.components.devices.window.camera.PanelCameraInformationGeneral2;
import art.client.GUI.components.window.map.listener.MapTileListener;
import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraInformation;
import art.library.osm.geom.PointGEO;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PanelCameraData extends PanelDeviceData {
    /**
     * Camera currently shown: a clone of the last reloaded camera, or the blank one built by
     * clear.
     */
    private Camera camera;
    private CameraInformation cameraInformation = null;
    private PanelCameraInformationGeneral1 panelCameraInformacion1 = null;
    private PanelCameraInformationGeneral2 panelCameraInformacion2 = null;
    
    public PanelCameraData(){
    	initialise();
	}
	
    @Override
    protected void initialise() {
    	super.initialise();
    	
    	flatTabbedPane1 = new FlatTabbedPane();
    	flatTabbedPane1.allowTitleChange(false);
    	
    	// Both tabs start with empty information objects; real data arrives only through reload.
    	panelCameraInformacion1 = new PanelCameraInformationGeneral1(new CameraInformation());
        panelCameraInformacion2 = new PanelCameraInformationGeneral2(new CameraInformation());
        
        panelCameraInformacion1.setLockRefreshIfEdit(false);
        panelCameraInformacion2.setLockRefreshIfEdit(false);
        
        flatTabbedPane1.addTab(Shared.getMessage("Information") + " 1", panelCameraInformacion1);
    	flatTabbedPane1.addTab(Shared.getMessage("Information") + " 2", panelCameraInformacion2);
    	
    	split1.setTopComponent(flatTabbedPane1);
        split1.setBottomComponent(createMap(new MyMapTileListener()));

        super.setLayout(new BorderLayout());
        super.setRaisedBorder(0, 1, 0, 0);
        super.add(split1, BorderLayout.CENTER);
    }
    
    @Override public void reload(){}
    @Override public void grants(){}
    @Override public void help(){}
    @Override public void print(){}
    @Override public void edit( boolean value ) {}
    @Override public void selection() {}
    @Override public void deselection() {}

    @Override
    public void timer(){
    	// Refreshes are skipped while editable, so the timer does not touch values the user is
    	// editing in the tabs.
    	if(!editable) {
    		panelCameraInformacion1.timer();
    		panelCameraInformacion2.timer();
    	}
    }
    
    @Override
	public void editable(boolean value) {
		super.editable(value);
		panelCameraInformacion1.edit(value);
		panelCameraInformacion2.edit(value);
	}
    
    public void reload(Camera camera){
        try{
            if(camera == null) clear();
            else{
            	// The panel keeps a Serialization clone rather than the caller's camera, and the
            	// map is given that same clone.
            	this.camera = (Camera)Serialization.clone(camera);
            	cameraInformation = this.camera.getDeviceInformation();
                
                map.getGeometryDevice().device = this.camera;
                map.ldevice = new ArrayList<Device>(Arrays.asList(this.camera));
                map.setLocation(this.camera);
                
            	map.reload();
            }
            
            // This runs on both branches, so after clear the tabs show the blank information.
            panelCameraInformacion1.reload(cameraInformation);
            panelCameraInformacion2.reload(cameraInformation);
            
        }
        catch(Exception ex){
        	// Any failure, whether from cloning, the map or the tabs, is only logged at INFO, and
        	// the panel keeps whatever state it had reached.
        	Logger.getLogger(PanelCameraData.class.getName()).log(Level.INFO, "", ex);
        }
    }
    
    /**
     * Builds a blank camera at the configured default latitude and longitude with an empty name.
     * It takes the first symbol name registered for the Camera class when that list is non-empty;
     * otherwise the symbol keeps the new Camera's value.
     */
    public void clear(){
        camera = new Camera();
        camera.information = new CameraInformation();
        camera.information.setLatitude(Shared.configuration.gis.map.defaultLatitude);
        camera.information.setLongitude(Shared.configuration.gis.map.defaultLongitude);
        camera.information.name = "";
        List<String> lsymbolName = Shared.model.modelDevices.getSymbolsNames(
            Camera.class.getName());
        
        if(lsymbolName != null && lsymbolName.size() > 0){
            camera.information.symbol = lsymbolName.get(0);
        }
        
        cameraInformation = camera.getDeviceInformation();
        map.getGeometryDevice().device = camera;
        map.ldevice = new ArrayList<Device>(Arrays.asList(camera));
        map.setLocation(camera);
        map.reload();
    }

    /**
     * The group name is not used: selecting a group resets the panel through reload(null).
     */
    public void selectedGroup(String group) {
    	reload(null);
    }

    /**
     * Returns the information object this panel holds, not a copy; PanelCameras sends it to the
     * server on save.
     */
    public CameraInformation getCamera() throws Exception{
        return cameraInformation;
    }
    
    /**
     * Only the position callback acts: it copies the map center's latitude and longitude into the
     * first information tab.
     */
    class MyMapTileListener extends MapTileListener {
    	@Override
        public void position(PointGEO center) {
        	panelCameraInformacion1.setCoordinates(center.getLatitude(), center.getLongitude());
        }
    	@Override
		public void selected(List<Device> devices) {
    		
    	}
    	
    	@Override
		public void repaintApproach() { 
    		
    	}
    }
}

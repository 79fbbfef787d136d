/*
 * Shows a camera's profiles in one of three layouts, chosen by how many profiles there are. With
 * no profiles the panel is empty, with one the profile panel sits directly in the center, and with
 * more there is one tab per profile, titled with the profile name. refresh runs on every timer
 * tick and rebuilds the layout only when its shape changes; otherwise it refreshes the existing
 * profile panels in place.
 */
package art.client.GUI.components.devices.window.camera;

import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.cctv.camera.CameraConfiguration;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationProfile;

import java.awt.BorderLayout;

public class PanelCameraConfigurationProfiles extends FlatPanel{
    private CameraConfiguration cameraConfiguration = null;

    private FlatTabbedPane flatTabbedPane = null;
    
    /**
     * Non-null only in single-profile mode, and reset to null whenever the layout is rebuilt.
     */
    private PanelCameraConfigurationProfile panelCameraConfigurationProfile = null;
    
    public PanelCameraConfigurationProfiles(CameraConfiguration cameraConfiguration){
        super();

        this.cameraConfiguration = cameraConfiguration;

        initialise();
    }

    public void timer(){
        refresh();
    }

    public void edit(boolean value){

    }

    /**
     * Everything is cleared so that refresh rebuilds from the new configuration even when the
     * profile count is unchanged.
     */
    public void reload(CameraConfiguration cameraConfiguration){
        this.cameraConfiguration = cameraConfiguration;
        removeAll();
        flatTabbedPane.removeAll();
        panelCameraConfigurationProfile = null;
        refresh();
    }

    public void refresh(){
        // lprofile must not be null; each branch is chosen by its size on every call.
        if(cameraConfiguration.lprofile.size() == 0){
            removeAll();
            flatTabbedPane.removeAll();
            panelCameraConfigurationProfile = null;
        }else if(cameraConfiguration.lprofile.size() == 1){
            // The single panel is built only on the first pass in one-profile mode and just
            // refreshed on later ticks.
            if(panelCameraConfigurationProfile == null){
                removeAll();
                flatTabbedPane.removeAll();
                panelCameraConfigurationProfile = new PanelCameraConfigurationProfile(cameraConfiguration.lprofile.get(0));
                add(panelCameraConfigurationProfile, BorderLayout.CENTER);
            }
            panelCameraConfigurationProfile.refresh();
        }else if(cameraConfiguration.lprofile.size() != flatTabbedPane.getTabCount()){
            removeAll();
            flatTabbedPane.removeAll();
            panelCameraConfigurationProfile = null;
            for(CameraConfigurationProfile cameraConfigurationProfile : cameraConfiguration.lprofile){
                PanelCameraConfigurationProfile panelCameraConfigurationProfile = new PanelCameraConfigurationProfile(cameraConfigurationProfile);
                flatTabbedPane.addTab(cameraConfigurationProfile.name,panelCameraConfigurationProfile);
            }
            add(flatTabbedPane, BorderLayout.CENTER);
        }else{
            // Tab titles are not updated here, so a renamed profile keeps its old title until the
            // count changes or reload runs.
            for(int i=0; i<flatTabbedPane.getTabCount(); i++){
                ((PanelCameraConfigurationProfile)flatTabbedPane.getComponentAt(i)).refresh();
            }
        }

        repaint();
    }

    /**
     * The tab pane is created once and reused across every rebuild.
     */
    private void initialise(){
        flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.allowTitleChange(false);

        setLayout(new BorderLayout());
    }
}

/*
 * Builds a camera's configuration view as tabs: video sources and profiles always, and tours only
 * when the camera information reports PTZ presets. The lifecycle calls timer, edit, selection,
 * deselection and reload are passed on to the child panels. A change listener on the tab pane
 * deselects the tab being left and selects the new one. panelSelected tracks the current tab so
 * that selection can target the active tours panel.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.GUI.components.devices.window.PanelDeviceConfiguration;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraConfiguration;
import art.library.model.devices.cctv.camera.CameraInformation;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelCameraConfiguration extends PanelDeviceConfiguration{
    /**
     * Kept only to hand to the tours panel.
     */
    private WindowCamera window;

    private PanelCameraConfigurationVideoSources panelCameraConfigurationVideoSources = null;
    private PanelCameraConfigurationProfiles panelCameraConfigurationProfiles = null;
    /**
     * Stays null when the camera has no PTZ presets, so every use is null-checked or compared with
     * panelSelected.
     */
    private PanelCameraConfigurationTours panelCameraTourProfiles = null;

    public PanelCameraConfiguration(Camera camera, WindowCamera window){
        super(camera);

        this.window = window;
        
        initialise();
    }

    /**
     * Only the video sources and profiles panels receive ticks; the tours panel gets none.
     */
    public void timer(){
        if(panelCameraConfigurationVideoSources != null)panelCameraConfigurationVideoSources.timer();
        if(panelCameraConfigurationProfiles != null)panelCameraConfigurationProfiles.timer();
    }

    /**
     * The base class handles edit first, then the two child panels; the tours panel is not told.
     */
    public void edit(boolean value){
        super.edit(value);
        if(panelCameraConfigurationVideoSources != null)panelCameraConfigurationVideoSources.edit(value);
        if(panelCameraConfigurationProfiles != null)panelCameraConfigurationProfiles.edit(value);
    }

    public void selection(){
        super.selection();
        if(panelCameraConfigurationVideoSources != null)panelCameraConfigurationVideoSources.selection();
        if(panelCameraConfigurationProfiles != null)panelCameraConfigurationProfiles.selection();
        // Video sources and profiles are selected whenever this panel is, but tours only when it
        // is the active tab.
        if(panelSelected == panelCameraTourProfiles)panelCameraTourProfiles.selection();
    }

    public void deselection(){
        super.deselection();
        if(panelCameraConfigurationVideoSources != null)panelCameraConfigurationVideoSources.deselection();
        if(panelCameraConfigurationProfiles != null)panelCameraConfigurationProfiles.deselection();
        // Unlike selection, deselection reaches the tours panel whatever tab is active.
        if(panelCameraTourProfiles != null)panelCameraTourProfiles.deselection();
    }

    public void reload(){
        // The configuration is fetched again from the base class, so the children receive the
        // current object rather than the one from construction. The tours panel reloads without
        // it.
        CameraConfiguration cameraConfiguration = (CameraConfiguration)getDeviceConfiguration();

        if(panelCameraConfigurationVideoSources != null)panelCameraConfigurationVideoSources.reload(cameraConfiguration);
        if(panelCameraConfigurationProfiles != null)panelCameraConfigurationProfiles.reload(cameraConfiguration);
        if(panelCameraTourProfiles != null)panelCameraTourProfiles.reload();
    }

    /**
     * The base initialise runs first, then the inherited flatTabbedPane is replaced with a fresh
     * one.
     */
    protected void initialise(){
        super.initialise();
        flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.allowTitleChange(false);
        // Each tab change deselects the old tab before selecting the new one, so at most one tab
        // is active.
        flatTabbedPane.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e) {
                if(panelSelected != null)panelSelected.deselection();
                panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
                if(panelSelected != null)panelSelected.selection();
            }   
        });
        CameraConfiguration cameraConfiguration = (CameraConfiguration)getDeviceConfiguration();
        CameraInformation cameraInformation = (CameraInformation)getDevice().getDeviceInformation();

        // Create children panels
        panelCameraConfigurationVideoSources = new PanelCameraConfigurationVideoSources(cameraConfiguration);
        panelCameraConfigurationProfiles = new PanelCameraConfigurationProfiles(cameraConfiguration);

        // Tab - Video Sources
        flatTabbedPane.addTab(Shared.getMessage("Video sources"), panelCameraConfigurationVideoSources);

        // Tab - Profiles
        flatTabbedPane.addTab(Shared.getMessage("Profiles"), panelCameraConfigurationProfiles);

        // A null ptzFeatures means no Tours tab at all.
        if(cameraInformation.ptzFeatures != null && cameraInformation.ptzFeatures.presets){
            // Tab - Tours
            panelCameraTourProfiles = new PanelCameraConfigurationTours(cameraConfiguration, getDevice(),window);
            if(panelCameraTourProfiles != null)flatTabbedPane.addTab(Shared.getMessage("Tours"), panelCameraTourProfiles);
        }
        
        setLayout(new BorderLayout());
        add(flatTabbedPane, BorderLayout.CENTER);
        // The listener only fires on changes, so the first tab selected at startup is recorded
        // here by hand.
        panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
    }
}

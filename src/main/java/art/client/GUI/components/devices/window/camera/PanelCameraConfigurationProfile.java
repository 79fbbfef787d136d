/*
 * Shows the name of one camera video profile in a single read-only row under a Profile title.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationProfile;

import java.awt.BorderLayout;

/**
 * A video profile of a camera
 */
public class PanelCameraConfigurationProfile extends FlatPanel {

    private CameraConfigurationProfile cameraConfigurationProfile = null;
    private FlatTableInput table = null;

    public PanelCameraConfigurationProfile(CameraConfigurationProfile cameraConfigurationProfile) {
        this.cameraConfigurationProfile = cameraConfigurationProfile;
        table = new FlatTableInput(200);
        table.addTitle(Shared.getMessage("Profile"), 26);
        table.addTextField(Shared.getMessage("Name"), 22);
        table.setEditable(false);
        setLayout(new BorderLayout());
        add(table.getScrollPane(), BorderLayout.CENTER);
        refresh();
    }

    /**
     * Reads the name again from the profile held since construction, so changes to that same
     * object show after a call; a different profile needs a new panel.
     */
    public void refresh() {
        table.setValue(Shared.getMessage("Name"), cameraConfigurationProfile.name);
        table.repaint();
    }
}

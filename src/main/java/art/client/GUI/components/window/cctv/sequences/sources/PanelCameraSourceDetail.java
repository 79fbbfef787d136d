/*
 * Shows the identifier, name, group, location and translated status of one camera in a form of
 * text fields. reload fills every field from the given camera and must get a non-null camera.
 */
package art.client.GUI.components.window.cctv.sequences.sources;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.camera.Camera;

import java.awt.BorderLayout;

/**
 * The camera selected among the sources
 */
public class PanelCameraSourceDetail extends FlatPanel {

    private FlatTableInput tableDetail;

    public PanelCameraSourceDetail() {
        tableDetail = new FlatTableInput(120);
        tableDetail.addTitle(Shared.getMessage("Camera"), 24);
        tableDetail.addTextField(Shared.getMessage("Identifier"), 22);
        tableDetail.addTextField(Shared.getMessage("Name"), 22);
        tableDetail.addTextField(Shared.getMessage("Group"), 22);
        tableDetail.addTextField(Shared.getMessage("Location"), 22);
        tableDetail.addTextField(Shared.getMessage("Status"), 22);

        setLayout(new BorderLayout());
        add(tableDetail.getScrollPane(), BorderLayout.CENTER);
    }

    public void reload(Camera camera) {
        tableDetail.setValue(Shared.getMessage("Identifier"), camera.getIdentifier());
        tableDetail.setValue(Shared.getMessage("Name"), camera.getDeviceInformation().name);
        tableDetail.setValue(Shared.getMessage("Group"), camera.getGroup());
        tableDetail.setValue(Shared.getMessage("Location"), camera.getDeviceInformation().getLocation());
        // The status message is used as a message key, so the translated text is shown.
        tableDetail.setValue(Shared.getMessage("Status"), Shared.getMessage(camera.getDeviceStatus().getStatusMessage()));
    }
}

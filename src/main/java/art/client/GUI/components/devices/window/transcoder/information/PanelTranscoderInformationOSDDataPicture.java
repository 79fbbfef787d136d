/*
 * Holds the on-screen picture passed at construction or given to reload, and shows it under a
 * 26-pixel Picture title; edit has no effect on this panel.
 */
package art.client.GUI.components.devices.window.transcoder.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTitle;
import art.library.model.devices.cctv.camera.information.CameraInformationOSDPicture;

import java.awt.BorderLayout;

/**
 * An on-screen picture selected on the canvas
 */
public class PanelTranscoderInformationOSDDataPicture extends FlatPanel {

    private CameraInformationOSDPicture picture = null;

    public PanelTranscoderInformationOSDDataPicture(CameraInformationOSDPicture picture) {
        this.picture = picture;
        setLayout(new BorderLayout());
        add(new FlatTitle(Shared.getMessage("Picture"), 26), BorderLayout.NORTH);
    }

    public void edit(boolean value) {
    }

    /**
     * Replaces the held picture and repaints; no other component is updated.
     */
    public void reload(CameraInformationOSDPicture picture) {
        this.picture = picture;
        repaint();
    }
}

/*
 * Holds the on-screen text passed at construction or given to reload, and shows it under a
 * 26-pixel Text title; edit has no effect on this panel.
 */
package art.client.GUI.components.devices.window.transcoder.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTitle;
import art.library.model.devices.cctv.camera.information.CameraInformationOSDText;

import java.awt.BorderLayout;

/**
 * An on-screen text selected on the canvas
 */
public class PanelTranscoderInformationOSDDataText extends FlatPanel {

    private CameraInformationOSDText text = null;

    public PanelTranscoderInformationOSDDataText(CameraInformationOSDText text) {
        this.text = text;
        setLayout(new BorderLayout());
        add(new FlatTitle(Shared.getMessage("Text"), 26), BorderLayout.NORTH);
    }

    public void edit(boolean value) {
    }

    /**
     * Replaces the held text and repaints; no other component is updated.
     */
    public void reload(CameraInformationOSDText text) {
        this.text = text;
        repaint();
    }
}

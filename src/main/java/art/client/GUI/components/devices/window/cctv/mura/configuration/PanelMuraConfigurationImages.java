/*
 * Shows a titled Images panel for a video wall's configuration. The constructor places only the
 * title at the top, and reload just replaces the held configuration, so a reload changes nothing
 * on screen.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTitle;
import art.library.model.devices.cctv.mura.MuraConfiguration;

import java.awt.BorderLayout;

/**
 * The images of the video wall's configuration (the configuration holds none yet)
 */
public class PanelMuraConfigurationImages extends FlatPanel {

	/**
	 * Replaced on each reload. Nothing else in the panel reads it.
	 */
	private MuraConfiguration muraConfiguration = null;

	public PanelMuraConfigurationImages(MuraConfiguration muraConfiguration, boolean editing) {
		this.muraConfiguration = muraConfiguration;
		setLayout(new BorderLayout());
		add(new FlatTitle(Shared.getMessage("Images"), 26), BorderLayout.NORTH);
	}

	public void selection(boolean value) {
	}

	public void reload(MuraConfiguration muraConfiguration, boolean editing) {
		this.muraConfiguration = muraConfiguration;
	}
}

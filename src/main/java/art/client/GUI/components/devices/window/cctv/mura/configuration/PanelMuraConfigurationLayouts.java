/*
 * Wraps a tree of the video wall's layouts as the whole content of the panel. The tree is built
 * once from the Mura device. Reload stores the new configuration and editing flag, then asks that
 * same tree to refresh itself.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.GUI.components.devices.window.cctv.mura.components.PanelTreeLayouts;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraConfiguration;

import java.awt.BorderLayout;

/**
 * The layouts of the video wall, by folder
 */
public class PanelMuraConfigurationLayouts extends FlatPanel {

	private Mura mura = null;
	private MuraConfiguration muraConfiguration = null;
	private PanelTreeLayouts panelTreeLayouts = null;
	private boolean editing = false;

	public PanelMuraConfigurationLayouts(Mura mura, MuraConfiguration muraConfiguration, boolean editing) {
		this.mura = mura;
		this.muraConfiguration = muraConfiguration;
		this.editing = editing;
		// The tree is given the device, not the configuration, so the layouts it lists come from
		// what PanelTreeLayouts reads off mura.
		panelTreeLayouts = new PanelTreeLayouts(mura);
		setLayout(new BorderLayout());
		add(panelTreeLayouts, BorderLayout.CENTER);
	}

	public void selection(boolean value) {
	}

	public void reload(MuraConfiguration muraConfiguration, boolean editing) {
		this.muraConfiguration = muraConfiguration;
		this.editing = editing;
		// The tree built in the constructor is reused. Only its contents are refreshed here; no
		// new tree replaces it.
		panelTreeLayouts.reload();
	}
}

/*
 * Shows, read-only, the address and port of the video wall's server, when the device's
 * configuration was last updated, and how many layouts the configuration holds. The constructor
 * builds a title and four text fields in an input table, then calls reload. Reload fills the
 * fields from mura's device information and from the configuration passed in.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraConfiguration;

import java.awt.BorderLayout;

/**
 * Where the video wall's configuration is kept and when its server last took it
 */
public class PanelMuraConfigurationSynchro extends FlatPanel {

	private Mura mura = null;
	private MuraConfiguration muraConfiguration = null;
	private FlatTableInput table = null;

	public PanelMuraConfigurationSynchro(Mura mura, MuraConfiguration muraConfiguration, boolean editing) {
		this.mura = mura;
		this.muraConfiguration = muraConfiguration;
		table = new FlatTableInput(200);
		table.addTitle(Shared.getMessage("Synchronization"), 26);
		table.addTextField(Shared.getMessage("Server address"), 22);
		table.addTextField(Shared.getMessage("Server port"), 22);
		table.addTextField(Shared.getMessage("Last configuration update"), 22);
		table.addTextField(Shared.getMessage("Layouts"), 22);
		table.setEditable(false);
		setLayout(new BorderLayout());
		add(table.getScrollPane(), BorderLayout.CENTER);
		reload(muraConfiguration, editing);
	}

	public void selection(boolean value) {
	}

	public void reload(MuraConfiguration muraConfiguration, boolean editing) {
		this.muraConfiguration = muraConfiguration;
		// Fields are found by their translated labels, so each setValue must use the same message
		// as the addTextField that created the field.
		table.setValue(Shared.getMessage("Server address"), mura.getDeviceInformation().serverAddress);
		table.setValue(Shared.getMessage("Server port"), mura.getDeviceInformation().serverPort);
		table.setValue(Shared.getMessage("Last configuration update"), Device.getDate(mura.getLastTimestampConfigurationUpdate()));
		// A null configuration shows 0 rather than failing. Otherwise the count is the size of its
		// layout list, so a configuration with three layouts shows 3.
		table.setValue(Shared.getMessage("Layouts"), (muraConfiguration != null) ? muraConfiguration.llayout.size() : 0);
	}
}

package art.client.GUI.components.devices.window.vms.sos.configuration;

import art.client.GUI.components.devices.window.PanelDeviceConfiguration;
import art.library.model.devices.sos.Sos;

import java.awt.BorderLayout;

/**
 * The configuration of an SOS post: edited and saved as every device configuration is. The family
 * has no configuration panels of its own yet.
 */
public class PanelSosConfiguration extends PanelDeviceConfiguration {

	public PanelSosConfiguration(Sos sos) {
		super(sos);
		initialise();
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
	}
}

package art.client.GUI.components.devices.window.barrier.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.barrier.Barrier;

/**
 * The configuration of a barrier, beside the connection of its controller. The configuration of the
 * family holds no settings of its own yet, so the table holds only its title.
 */
public class PanelBarrierConfiguration extends FlatScrollPane {
	private FlatTableInput tableConfiguration = null;

	public PanelBarrierConfiguration(Barrier device) {
		tableConfiguration = new FlatTableInput(300);
		tableConfiguration.addTitle(Shared.getMessage("Configuration"), Shared.model.modelGui.TABLE_TITLE_HEIGTH);
		tableConfiguration.setEditable(false);
		tableConfiguration.revalidate();
		setViewportView(tableConfiguration);
	}

	public FlatTableInput getConfigurationTable() {
		return tableConfiguration;
	}

	public void reload() {
		tableConfiguration.repaint();
	}
}

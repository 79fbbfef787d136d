package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.library.gui.flat.FlatPanel;

/**
 * A panel of a traffic-light controller's configuration that is editable or not
 */
public class PanelConfigurationGeneric extends FlatPanel
{
	private boolean editable=false;

	public void editable(boolean value)
	{
		editable=value;
	}

	public boolean isEditable()
	{
		return editable;
	}
}

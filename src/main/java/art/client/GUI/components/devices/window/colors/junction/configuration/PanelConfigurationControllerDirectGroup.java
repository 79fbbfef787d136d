/*
 * Shows one direct group of a controller as a titled, read-only table with a single field, its
 * number, filled once in the constructor. getGroup returns the group the panel was built for.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_DirectGroup;

import java.awt.BorderLayout;

/**
 * A direct signal group of a traffic-light controller
 */
public class PanelConfigurationControllerDirectGroup extends PanelConfigurationGeneric
{
	private M_ControllerConfiguration m_controllerConfiguration=null;
	private M_DirectGroup m_group=null;
	private FlatTableInput table1=null;

	/**
	 * m_group must not be null, since its number is read at once.
	 */
	public PanelConfigurationControllerDirectGroup(M_ControllerConfiguration m_controllerConfiguration, M_DirectGroup m_group)
	{
		this.m_controllerConfiguration=m_controllerConfiguration;
		this.m_group=m_group;

		table1=new FlatTableInput(200);
		table1.addTitle(Shared.getMessage("Direct group"), 24);
		table1.addTextField(Shared.getMessage("Number"), 22);
		table1.setValue(Shared.getMessage("Number"), m_group.number);
		// This call does not consult the inherited editable flag, so the number stays read-only
		// even when the panel is marked editable.
		table1.setEditable(false);

		setLayout(new BorderLayout());
		add(table1.getScrollPane(), BorderLayout.CENTER);
	}

	public M_DirectGroup getGroup()
	{
		return m_group;
	}
}

/*
 * Shows one logical detector of a controller as a titled, read-only table with a single field, its
 * number, filled once in the constructor. getDetector returns the detector the panel was built
 * for.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_LogicalDetector;

import java.awt.BorderLayout;

/**
 * A logical detector of a traffic-light controller
 */
public class PanelConfigurationControllerLogicalDetector extends PanelConfigurationGeneric
{
	private M_ControllerConfiguration m_controllerConfiguration=null;
	private M_LogicalDetector m_detector=null;
	private FlatTableInput table1=null;

	/**
	 * m_detector must not be null, since its number is read at once.
	 */
	public PanelConfigurationControllerLogicalDetector(M_ControllerConfiguration m_controllerConfiguration, M_LogicalDetector m_detector)
	{
		this.m_controllerConfiguration=m_controllerConfiguration;
		this.m_detector=m_detector;

		table1=new FlatTableInput(200);
		table1.addTitle(Shared.getMessage("Logical detector"), 24);
		table1.addTextField(Shared.getMessage("Number"), 22);
		table1.setValue(Shared.getMessage("Number"), m_detector.number);
		// This call does not consult the inherited editable flag, so the number stays read-only
		// even when the panel is marked editable.
		table1.setEditable(false);

		setLayout(new BorderLayout());
		add(table1.getScrollPane(), BorderLayout.CENTER);
	}

	public M_LogicalDetector getDetector()
	{
		return m_detector;
	}
}

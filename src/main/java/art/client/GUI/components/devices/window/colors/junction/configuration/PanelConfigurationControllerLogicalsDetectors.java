/*
 * Lists the logical detectors of a controller configuration as tabs, each holding a
 * PanelConfigurationControllerLogicalDetector, with add and remove buttons shown in the enclosing
 * FlatWindow's menu while this panel is selected. initialise builds the buttons and the tab pane,
 * and reload rebuilds every tab from llogicalDetector. Adding and removing go through the
 * configuration model and then reload; adding also moves the selection to the last tab. The
 * current tab, tracked in panelSelected, receives selection and deselection calls as tabs change
 * and whenever this panel itself is selected or deselected.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_LogicalDetector;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelConfigurationControllerLogicalsDetectors extends PanelConfigurationGeneric
{
	/**
	 * Model whose llogicalDetector list drives both the tabs and the button limits.
	 */
	private M_ControllerConfiguration m_controllerConfiguration=null;
	private FlatTabbedPane flatTabbedPane=null;

	private FlatButton     buttonAdd=null;
	private FlatButton     buttonRemove=null;

	/**
	 * Tab that currently owns its menu items; null when the list is empty.
	 */
	private PanelConfigurationGeneric panelSelected=null;
	/**
	 * Same listener instance is removed and re-added by reload, so it is never registered twice.
	 */
	private ChangeListener myChangeListener=null;
	
	/****************/
	/* Constructor: */
	/****************/
	public PanelConfigurationControllerLogicalsDetectors(M_ControllerConfiguration m_controllerConfiguration)
	{
		this.m_controllerConfiguration=m_controllerConfiguration;
		initialise();
		// initialise must come first, since reload touches flatTabbedPane and both buttons.
		reload();
	}

	/*************/
	/* editable: */
	/*************/
	public void editable(boolean value)
	{
	    super.editable(value);
		// Only grants runs here; the existing tabs receive the new flag through grants, without
		// being rebuilt.
		grants();
	}
	
	/**************/
	/* selection: */
	/**************/
	public void selection()
	{
		try
		{
			// If the root is not yet a FlatWindow, the exception is swallowed and the menu is left
			// unchanged.
			FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
			window.addButtonSeparator();
			window.addButtonMenu(buttonAdd);
			window.addButtonMenu(buttonRemove);
		}
		catch(Exception e)
		{
		}

		// Passed on so the current tab can install its own menu items after these.
		if(panelSelected!=null) panelSelected.selection();
	}

	/****************/
	/* deselecction */
	/****************/
	public void deselection()
	{
		try
		{
			FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
			window.removeComponentMenu(buttonAdd);
			window.removeComponentMenu(buttonRemove);
		}
		catch(Exception e)
		{
		}

		// Gives the current tab the chance to remove its own menu items as well.
		if(panelSelected!=null) panelSelected.deselection();
	}

	/*********/
	/* grant */
	/*********/
	public void grants()
	{
		try
		{
			// Add shows only while there are fewer than 21 detectors and editing is allowed;
			// remove shows only when at least one detector exists.
			buttonAdd.setVisible(m_controllerConfiguration.llogicalDetector.size()<21 && isEditable());
			buttonRemove.setVisible(m_controllerConfiguration.llogicalDetector.size()>0 && isEditable());

			for(int i=0; i<flatTabbedPane.getTabCount(); i++)
			{
				((PanelConfigurationGeneric)flatTabbedPane.getComponentAt(i)).editable(isEditable());
			}
		}
		catch(Exception e)
		{
		}
	}

	/************/
	/* reoload: */
	/************/
	private void reload()
	{
		try
		{
			// Listener is off during the rebuild, so clearing and re-adding tabs triggers no
			// selection calls on discarded panels.
			flatTabbedPane.removeChangeListener(myChangeListener);
			flatTabbedPane.removeAll();
			for(M_LogicalDetector m_detector : m_controllerConfiguration.llogicalDetector)
			{
				PanelConfigurationControllerLogicalDetector panelConfigurationSubcontrollerAction=new PanelConfigurationControllerLogicalDetector(m_controllerConfiguration, m_detector);
				panelConfigurationSubcontrollerAction.editable(isEditable());
				// The tab title is the detector number with a space on each side; titles cannot be
				// edited.
				flatTabbedPane.addTab(" "+m_detector.number+" ", panelConfigurationSubcontrollerAction);
			}
		}
		catch(Exception e)
		{
		}

		// Runs even when the rebuild threw, so the buttons still follow the list size.
		grants();

		// Resynchronised with whatever tab the pane now reports as selected (null when empty).
		panelSelected=(PanelConfigurationGeneric)flatTabbedPane.getSelectedComponent();
		flatTabbedPane.addChangeListener(myChangeListener);

		revalidate();
		repaint();
	}

	/****************/
	/* initialise: */
	/***************/
	private void initialise()
	{
		buttonAdd=new FlatButton(Shared.getMessage("&Add detector"));
		buttonAdd.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/002-music.png"));
		buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(), 0));
		buttonAdd.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					addDetector();
				}
			}
		);

		buttonRemove=new FlatButton(Shared.getMessage("&Remove detector"));
		buttonRemove.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/clear.png"));
		buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(), 0));
		buttonRemove.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					removeDetector();
				}
			}
		);

		/*******************/
		/* flatTabbedPane: */
		/*******************/
		flatTabbedPane=new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
		// The previous tab is deselected before the new tab is selected, so two tabs' menu items
		// are never present at once.
		flatTabbedPane.addChangeListener(myChangeListener=new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				if(panelSelected!=null) panelSelected.deselection();
				panelSelected=(PanelConfigurationGeneric)flatTabbedPane.getSelectedComponent();
				if(panelSelected!=null) panelSelected.selection();
			}
		});
		
		/************/
		/* this: */
		/************/
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
	}

	/*****************/
	/* add detector: */
	/*****************/
	private void addDetector()
	{
		try
		{
			m_controllerConfiguration.addLogicalDetector();
			reload();
			// Selects the last tab: after the add, with three detectors, index 2. The listener is
			// attached again by then, so that tab gets selection().
			flatTabbedPane.setSelectedIndex(m_controllerConfiguration.llogicalDetector.size()-1);
		}
		catch(Exception e)
		{
		}
	}

	/********************/
	/* removeDetector */
	/*******************/
	public void removeDetector()
	{
		try
		{
			// Cast to PanelConfigurationControllerLogicalDetector to reach its model detector. If
			// no tab is selected, the null is caught and nothing is removed.
			m_controllerConfiguration.removeLogicalDetector(((PanelConfigurationControllerLogicalDetector)panelSelected).getDetector());
			reload();
		}
		catch(Exception e)
		{
		}
	}
}

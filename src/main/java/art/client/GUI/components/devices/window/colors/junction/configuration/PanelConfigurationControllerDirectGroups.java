/*
 * Shows each direct group of a controller configuration as a tab holding a
 * PanelConfigurationControllerDirectGroup, with add and remove buttons placed in the enclosing
 * FlatWindow's menu while this panel is selected. The constructor builds the widgets in
 * initialise, then fills the tabs from ldirectGroup in reload. Every add or remove goes through
 * the configuration model and is followed by a full reload. Selection and deselection are passed
 * on to the current tab, tracked in panelSelected, so nested panels can manage their own menu
 * items. editable stores the flag, and grants pushes it to the buttons and to every tab.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_DirectGroup;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelConfigurationControllerDirectGroups extends PanelConfigurationGeneric
{
	/**
	 * Shared configuration model; its ldirectGroup list is re-read on every reload, so the tabs
	 * always mirror it.
	 */
	private M_ControllerConfiguration m_controllerConfiguration=null;
	private FlatTabbedPane flatTabbedPane=null;

	private FlatButton     buttonAdd=null;
	private FlatButton     buttonRemove=null;

	/**
	 * Tab that last received selection(), so the right panel gets deselection() when the tab
	 * changes; null when there are no tabs.
	 */
	private PanelConfigurationGeneric panelSelected=null;
	/**
	 * Kept in a field so reload can detach and re-attach this same listener instance around the
	 * rebuild.
	 */
	private ChangeListener myChangeListener=null;
	
	/**************/
	/* Constructo */
	/**************/
	public PanelConfigurationControllerDirectGroups(M_ControllerConfiguration m_controllerConfiguration)
	{
		this.m_controllerConfiguration=m_controllerConfiguration;
		// initialise must run before reload, because reload and grants use flatTabbedPane and both
		// buttons.
		initialise();
		reload();
	}

	/*************/
	/* editable: */
	/*************/
	public void editable(boolean value)
	{
	    super.editable(value);
		// grants updates the existing tabs and buttons, and reload then rebuilds the tabs, so each
		// new tab is created with the current flag.
		grants();
		reload();
	}
	
	/**************/
	/* selection: */
	/**************/
	public void selection()
	{
		try
		{
			// getRoot is null before the panel is shown, or may not be a FlatWindow; either way
			// the exception is swallowed and only the forwarding below runs.
			FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
			window.addButtonSeparator();
			window.addButtonMenu(buttonAdd);
			window.addButtonMenu(buttonRemove);
		}
		catch(Exception e)
		{
		}

		// Forwarded after this panel's buttons are added, so the current tab's own menu items
		// follow them.
		if(panelSelected!=null) panelSelected.selection();
	}

//****************************************************************************
	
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

		// Mirrors selection, so the current tab can take its menu items back out.
		if(panelSelected!=null) panelSelected.deselection();
	}

//****************************************************************************

	/*********/
	/* grant */
	/*********/
	public void grants()
	{
		try
		{
			// Add stays visible only while there are fewer than 48 groups and the panel is
			// editable; with 48 groups it hides. Remove needs at least one group.
			buttonAdd.setVisible(m_controllerConfiguration.ldirectGroup.size()<48 && isEditable());
			buttonRemove.setVisible(m_controllerConfiguration.ldirectGroup.size()>0 && isEditable());

			// Every tab is cast to PanelConfigurationGeneric; reload only ever adds such panels.
			for(int i=0; i<flatTabbedPane.getTabCount(); i++)
			{
				((PanelConfigurationGeneric)flatTabbedPane.getComponentAt(i)).editable(isEditable());
			}
		}
		catch(Exception e)
		{
		}
	}

//****************************************************************************

	/************/
	/* reoload: */
	/************/
	private void reload()
	{
		try
		{
			// Detached so removeAll and addTab do not fire stateChanged, which would call
			// selection or deselection on panels that are being discarded.
			flatTabbedPane.removeChangeListener(myChangeListener);
			flatTabbedPane.removeAll();
			for(M_DirectGroup m_group : m_controllerConfiguration.ldirectGroup)
			{
				PanelConfigurationControllerDirectGroup panelConfigurationSubcontrollerAction=new PanelConfigurationControllerDirectGroup(m_controllerConfiguration, m_group);
				panelConfigurationSubcontrollerAction.editable(isEditable());
				// The tab title is the group number padded with a space on each side; initialise
				// blocks title edits.
				flatTabbedPane.addTab(" "+m_group.number+" ", panelConfigurationSubcontrollerAction);
			}
		}
		catch(Exception e)
		{
		}

		// Outside the try, so the buttons still follow the list size even if the rebuild fails
		// partway.
		grants();

		// Resynchronised with whatever tab the pane now reports as selected (null when empty),
		// without calling selection() on it.
		panelSelected=(PanelConfigurationGeneric)flatTabbedPane.getSelectedComponent();
		flatTabbedPane.addChangeListener(myChangeListener);

		revalidate();
		repaint();
	}

//****************************************************************************

	/*****************/
	/* initialise: */
	/****************/
	private void initialise()
	{
		buttonAdd=new FlatButton(Shared.getMessage("&Add group"));
		buttonAdd.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/002-music.png"));
		// Width comes from the label's text width.
		buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(), 0));
		buttonAdd.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					addGroup();
				}
			}
		);

		buttonRemove=new FlatButton(Shared.getMessage("&Remove group"));
		buttonRemove.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/clear.png"));
		buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(), 0));
		buttonRemove.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					removeGroup();
				}
			}
		);

		/*******************/
		/* flatTabbedPane: */
		/*******************/
		flatTabbedPane=new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
		// The old tab is deselected before the new one is selected, so one tab's menu items are
		// removed before the next tab adds its own.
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

//****************************************************************************

	/*************/
	/* addGroup: */
	/*************/
	private void addGroup()
	{
		// The model creates the group; reload then rebuilds every tab, including one for the new
		// group.
		m_controllerConfiguration.addDirectGroup();
		reload();
	}

//****************************************************************************

	/****************/
	/* removeGroup: */
	/****************/
	public void removeGroup()
	{
		try
		{
			// The selected tab is cast to PanelConfigurationControllerDirectGroup to get its model
			// group. With no tab selected, panelSelected is null, the exception is swallowed, and
			// nothing is removed.
			m_controllerConfiguration.removeDirectGroup(((PanelConfigurationControllerDirectGroup)panelSelected).getGroup());
			reload();
		}
		catch(Exception e)
		{
		}
	}
}

/*
 * Edits one traffic meter. An input table at the top is tied to its identifier, group and name,
 * and below it there is one tab per detector in its list, numbered from 1. While selected and
 * editing, the panel puts add and remove buttons into the window's menu. Each button changes the
 * detector list, rebuilds the tabs and calls selection again, so the menu matches the new tab
 * count. Key releases in the table repaint every component in lrepaint.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationMeasurementPoint;
import art.library.model.devices.colors.area.configuration.AreaConfigurationMeasurementPointDetector;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * A traffic meter of the area: its identifier, group and name, and the traffic-counter lanes that
 * measure it (added and removed while editing). The given components are repainted as it changes.
 */
public class PanelAreaConfigurationTrafficMeter extends FlatPanel {
	private AreaConfigurationArea areaConfiguration = null;
	private AreaConfigurationMeasurementPoint measurementPoint = null;
	private Component[] lrepaint = null;
	private FlatTableInput tableInput = null;
	private FlatTabbedPane tabbedDetectors = null;
	private FlatButton buttonAdd = null;
	private FlatButton buttonRemove = null;
	private boolean editing = false;
	private boolean selected = false;

	public PanelAreaConfigurationTrafficMeter(AreaConfigurationArea areaConfiguration, AreaConfigurationMeasurementPoint measurementPoint, Component[] lrepaint, boolean editing, boolean selected) {
		this.areaConfiguration = areaConfiguration;
		this.measurementPoint = measurementPoint;
		this.lrepaint = lrepaint;
		this.editing = editing;
		this.selected = selected;
		initialise();
		reloadDetectors();
	}

	/**
	 * The panel first removes its own buttons, so repeated selections do not add them twice. It
	 * then adds a separator and Add, plus Remove only when at least one tab exists. Any exception,
	 * such as a null root or a root that is not a FlatWindow, is swallowed and selection simply
	 * ends.
	 */
	public void selection() {
		selected = true;
		deselectionInternal();
		try {
			if (editing) {
				FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
				window.addButtonSeparator();
				window.addButtonMenu(buttonAdd);
				if (tabbedDetectors.getTabCount() > 0)
					window.addButtonMenu(buttonRemove);
			}
		} catch (Exception e) {
		}
	}

	public void deselection() {
		selected = false;
		deselectionInternal();
	}

	/**
	 * Shared by selection and deselection. It takes both buttons out of the root window's menu and
	 * ignores failures the same way selection does.
	 */
	private void deselectionInternal() {
		try {
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			window.removeComponentMenu(buttonAdd, buttonRemove);
		} catch (Exception e) {
		}
	}

	private void initialise() {
		buttonAdd = new FlatButton(Shared.getMessage("&Add detector"));
		buttonAdd.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-music.png"));
		buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(), 0));
		buttonAdd.addActionListener(e -> {
			// The new empty detector goes at the end of the list. After the rebuild, the last tab
			// is therefore the new one, and it is selected.
			measurementPoint.ldetector.add(new AreaConfigurationMeasurementPointDetector());
			reloadDetectors();
			tabbedDetectors.setSelectedIndex(tabbedDetectors.getTabCount() - 1);
			selection();
		});

		buttonRemove = new FlatButton(Shared.getMessage("&Remove detector"));
		buttonRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/003-music.png"));
		buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(), 0));
		buttonRemove.addActionListener(e -> {
			// Tab indexes follow list order because reloadDetectors adds one tab per detector in
			// turn. The bounds check skips removal when no tab is selected (index -1). The tabs
			// and menu are refreshed either way, so Remove leaves the menu once the last detector
			// is gone.
			int index = tabbedDetectors.getSelectedIndex();
			if (index >= 0 && index < measurementPoint.ldetector.size())
				measurementPoint.ldetector.remove(index);
			reloadDetectors();
			selection();
		});

		tableInput = new FlatTableInput(200);
		tableInput.addTitle(Shared.getMessage("Meter"), 24);
		tableInput.addTextField(Shared.getMessage("Meter"), 22);
		tableInput.addTextField(Shared.getMessage("Group"), 22);
		tableInput.addTextField(Shared.getMessage("Name"), 22);
		tableInput.setValue(Shared.getMessage("Meter"), measurementPoint.identifier);
		tableInput.setValue(Shared.getMessage("Group"), measurementPoint.group);
		tableInput.setValue(Shared.getMessage("Name"), measurementPoint.name);
		tableInput.setField(Shared.getMessage("Meter"), measurementPoint, "identifier");
		tableInput.setField(Shared.getMessage("Group"), measurementPoint, "group");
		tableInput.setField(Shared.getMessage("Name"), measurementPoint, "name");
		// All three fields, the identifier included, follow the editing flag.
		tableInput.setEditable(editing);

		KeyAdapter repaint = new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				for (Component component : lrepaint)
					component.repaint();
			}
		};
		tableInput.getComponentValue(Shared.getMessage("Meter")).addKeyListener(repaint);
		tableInput.getComponentValue(Shared.getMessage("Group")).addKeyListener(repaint);
		tableInput.getComponentValue(Shared.getMessage("Name")).addKeyListener(repaint);

		FlatPanel panelTable = new FlatPanel();
		panelTable.setLayout(new BorderLayout());
		// The table's panel is fixed at the table's own height plus one pixel, so the border
		// layout gives all remaining height to the detector tabs.
		panelTable.setPreferredSize(new Dimension(0, tableInput.getDimensionHeight() + 1));
		panelTable.add(tableInput.getScrollPane(), BorderLayout.CENTER);
		panelTable.setRaisedBorder(0, 0, 1, 0);

		tabbedDetectors = new FlatTabbedPane();
		tabbedDetectors.allowTitleChange(false);

		setLayout(new BorderLayout());
		add(panelTable, BorderLayout.NORTH);
		add(tabbedDetectors, BorderLayout.CENTER);
	}

	private void reloadDetectors() {
		// The tabs are rebuilt from scratch, with a new detector panel for each detector. With
		// three detectors, the titles end in 1, 2 and 3.
		tabbedDetectors.removeAll();
		int number = 1;
		for (AreaConfigurationMeasurementPointDetector detector : measurementPoint.ldetector) {
			tabbedDetectors.addTab(Shared.getMessage("Detector") + " " + number++, new PanelAreaConfigurationTrafficMeterDetector(areaConfiguration, detector, editing));
		}
		tabbedDetectors.revalidate();
		tabbedDetectors.repaint();
	}
}

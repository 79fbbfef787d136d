package art.client.GUI.components.devices.window.anemometer.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.tunnel.enviromental.anemometer.Anemometer;
import art.library.model.devices.tunnel.enviromental.anemometer.AnemometerInformation;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The information of an anemometer: the general information beside its own detail, and its documents.
 */
public class PanelAnemometerInformation extends PanelDeviceInformation {

	private PanelDeviceInformationGeneral panelDeviceInformationGeneral;
	private PanelAnemometerInformationGeneralDetail panelAnemometerInformationGeneralDetail;

	public PanelAnemometerInformation(Anemometer device) {
		super(device);
		initialise();
		reload();
	}

	@Override
	public void timer() {
		if (panelAnemometerInformationGeneralDetail != null) {
			panelAnemometerInformationGeneralDetail.timer();
		}
	}

	@Override
	public void edit(boolean value) {
		super.edit(value);
		if (panelDeviceInformationGeneral != null) {
			panelDeviceInformationGeneral.edit(value);
			panelAnemometerInformationGeneralDetail.edit(value);
		}
	}

	@Override
	public void selection() {
		super.selection();
		if (panelSelected != null) {
			panelSelected.selection();
		}
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if (window != null) {
			window.revalidate();
		}
	}

	@Override
	public void deselection() {
		super.deselection();
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if (window != null) {
			window.revalidate();
		}
	}

	@Override
	public void reload() {
		super.reload();
		if (panelDeviceInformationGeneral != null) {
			panelDeviceInformationGeneral.reload(getDeviceInformation());
			panelAnemometerInformationGeneralDetail.reload((AnemometerInformation) getDeviceInformation());
		}
	}

	@Override
	protected void initialise() {
		super.initialise();
		try {
			AnemometerInformation information = (AnemometerInformation) getDeviceInformation();
			panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, device.getClassName());
			panelAnemometerInformationGeneralDetail = new PanelAnemometerInformationGeneralDetail((Anemometer) device);
			panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);

			FlatSplitPane flatSplitPane = new FlatSplitPane();
			flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane.setOneTouchExpandable();
			flatSplitPane.changeDividerSize(16);
			flatSplitPane.setLeftComponent(panelDeviceInformationGeneral);
			flatSplitPane.setRightComponent(panelAnemometerInformationGeneralDetail);
			FlatPanel panelGeneral = new FlatPanel();
			panelGeneral.setLayout(new BorderLayout());
			panelGeneral.add(flatSplitPane, BorderLayout.CENTER);
			panelGeneral.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					flatSplitPane.setDividerLocation(0.5);
				}
			});

			flatTabbedPane.addTab(Shared.getMessage("General"), panelGeneral);
			flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);
			flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					if (panelSelected != null) {
						panelSelected.deselection();
					}
					panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
					panelSelected.selection();
				}
			});
			setLayout(new BorderLayout());
			add(flatTabbedPane, BorderLayout.CENTER);
			panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}

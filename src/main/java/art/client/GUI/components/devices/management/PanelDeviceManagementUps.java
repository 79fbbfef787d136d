/*
 * Supplies the UPS-specific parts of a device management panel. The base class is given Ups as its
 * device class, and this subclass provides the icon and builds the single information tab for a
 * device. Building the tabs also records which method name applies to each tab, and getEditMethods
 * returns that map, so it covers only the tabs from the latest createDeviceTabs call.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.ups.information.PanelUpsInformationGeneral;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.electricity.ups.Ups;
import art.library.model.devices.electricity.ups.UpsConfiguration;
import art.library.model.devices.electricity.ups.UpsInformation;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

public class PanelDeviceManagementUps extends AbstractPanelDeviceManagement {

	private static final Class DEVICE_CLASS = Ups.class;
	
	public PanelDeviceManagementUps( MapTileGeneral map, FlatSplitPane parentSplitPane ) {
		super( DEVICE_CLASS, map, parentSplitPane );
	}
	
	@Override
	protected URL getDeviceIcon() {
		return Resources.getResourceURL("data/art.client/icons/24x24/merawex.png");
	}
	
	@Override
	protected JPanel[] createDeviceTabs(Device device) {
		PanelUpsInformationGeneral panel1 = new PanelUpsInformationGeneral( (Ups) device );
		panel1.setName( Shared.getMessage( overrideDefaultInformationPanel() ) );
		// The device's information and configuration are cast to the UPS types, so a device of
		// another class fails here with a ClassCastException.
		panel1.reload( (UpsInformation) device.getDeviceInformation(), (UpsConfiguration) device.getDeviceConfiguration() );
		if( mMethodNames == null )
			mMethodNames = new HashMap<JPanel, String[]>();
		// Clearing removes entries for panels from an earlier call, leaving one entry that maps
		// this panel to "edit".
		mMethodNames.clear();
		mMethodNames.put(panel1, new String[]{"edit"});
		return new JPanel[]{panel1};
	}

	@Override
	protected HashMap<JPanel, String[]> getEditMethods() {
		return mMethodNames;
	}
	
}

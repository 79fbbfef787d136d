package art.client.GUI.components.devices.window.banner.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.model.devices.vms.banner.Banner;
import art.library.model.devices.vms.banner.BannerConfiguration;
import art.library.model.devices.vms.banner.BannerInformation;

/**
 * The general information of a banner: its information and configuration hold no fields beyond
 * those every device has.
 */
public class PanelBannerInformationGeneral extends PanelDeviceInformationGeneral {

	public PanelBannerInformationGeneral(Banner device) {
		super(device.getDeviceInformation(), device.getClassName());
	}

	public void reload(BannerInformation information, BannerConfiguration configuration) {
		reload(information);
	}
}

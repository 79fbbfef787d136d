package art.client.GUI.components.devices.window.vms.general.actions.messages.board.model;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The resolution of the sign a graphic is made for
 */
@XmlRootElement(name = "vmsresolution")
public class VMSResolution {
}

package art.client.GUI.components.devices.window.vms.general.actions.messages;

import art.client.GUI.components.devices.window.vms.general.actions.messages.board.model.VMSGraphic;
import art.library.gui.flat.FlatPanel;

/**
 * The messages of a sign: it keeps the graphic of the message being composed, whose macros the
 * metadata panel describes
 */
public class PanelVmsMessages extends FlatPanel {

    private VMSGraphic vmsGraphic = null;

    public void setVmsGraphic(VMSGraphic vmsGraphic) {
        this.vmsGraphic = vmsGraphic;
    }
}

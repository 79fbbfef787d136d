/*
 * Shows a meteorological-values macro of a sign message as a read-only table holding its
 * identifier.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.metadata;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.transactions.vms.macro.VmsMacro;

import java.awt.BorderLayout;

/**
 * A macro of a message that shows meteorological values (macro type 3)
 */
public class PanelVmsMetadataMeteoValues extends FlatPanel {

	private VmsMacro macro = null;

	public PanelVmsMetadataMeteoValues(VmsMacro macro) {
		this.macro = macro;
		// Building the panel sets the macro's type to 3 in place, overwriting any earlier type
		// even if the panel is never shown.
		macro.type = 3;

		FlatTableInput table = new FlatTableInput(200);
		table.addTitle(Shared.getMessage("Meteo values"), 24);
		table.addTextField(Shared.getMessage("Macro"), 22);
		table.setValue(Shared.getMessage("Macro"), macro.identifier);
		table.setEditable(false);

		setLayout(new BorderLayout());
		add(table.getScrollPane(), BorderLayout.CENTER);
	}
}

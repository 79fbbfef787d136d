/*
 * Lists the resources of one step in a table and, in edit mode, offers a button that opens a
 * PanePickerResource to pick more. The list passed in is kept rather than copied, so addResources
 * adds straight into the caller's list, and the table is refilled after each change.
 */
package art.library.tutor.gui.components;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.transactions.tutor.Resource;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.SwingConstants;

/**
 * The resources a step points to; while editing, more are picked from the server's resources
 */
public class PanelProcedureElementInformationResources extends PanelProcedureElementInformation {

	/**
	 * The same list object the caller gave, so additions here change the step it belongs to.
	 */
	private final List<Resource> lresource;
	private FlatTableVerticalFilter table;
	private FlatButton buttonAdd;
	private PanePickerResource picker = null;

	public PanelProcedureElementInformationResources(List<Resource> lresource, boolean editing) {
		this.lresource = lresource;
		table = new FlatTableVerticalFilter("table.procedure.resources");
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "folder", 0.3f, false, true, SwingConstants.LEFT));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.4f, false, true, SwingConstants.LEFT));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "type", 0.3f, false, true, SwingConstants.LEFT));
		table.initialise();
		table.setEditable(false);
		table.allowEditing(false);

		buttonAdd = new FlatButton(Shared.getMessage("Resources selection"));
		buttonAdd.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add-alt-24.png"));
		buttonAdd.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonAdd.setPreferredSize(new Dimension(36, 36));
		// Any picker still open is hidden before a new one is made, so only one is on screen.
		buttonAdd.addActionListener(evt -> {
			if (picker != null)
				picker.hidePopup();
			picker = new PanePickerResource(this);
			picker.showPopup(buttonAdd, 400);
		});

		setLayout(new BorderLayout());
		add(new FlatTitle(Shared.getMessage("Resources"), 24), BorderLayout.NORTH);
		add(table, BorderLayout.CENTER);
		add(buttonAdd, BorderLayout.SOUTH);
		// The button's visibility is set from the given editing flag before the table is first
		// filled.
		edit(editing);
		reload();
	}

	public void edit(boolean value) {
		buttonAdd.setVisible(value);
		// Showing or hiding the button changes this panel's height, so the holder is laid out
		// again.
		repaintParent();
	}

	/**
	 * Adds the resources picked that the step does not have yet
	 */
	public void addResources(Object[] objects) {
		for (Object object : objects) {
			// Every picked object must be a Resource, or the cast fails.
			Resource resource = (Resource) object;
			// A resource counts as present when folder and name both match, with nulls matching
			// nulls, so picking the same resource twice adds it once.
			if (lresource.stream().noneMatch(r -> Objects.equals(r.folder, resource.folder) && Objects.equals(r.name, resource.name)))
				lresource.add(resource);
		}
		reload();
	}

	private void reload() {
		// The table gets a new list each time, so later changes to lresource show only after
		// reload.
		table.tableData.setData(new ArrayList<Object>(lresource));
		table.repaint();
	}
}

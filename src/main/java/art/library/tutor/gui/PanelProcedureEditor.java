/*
 * Edits the tutor procedures kept on the server, in a panel split between the procedure tree and a
 * tabbed pane of open procedures. The tree and the window's buttons call in here: loadProcedure,
 * save and deleteProcedure talk to the server through InvokesTransactions, while newProcedure,
 * addAction, addObservation and removeElement change only the procedure in a tab until it is
 * saved. Each tab remembers the folder and name it was loaded under, which is how a tab is found
 * again and what save replaces. The editing flag is shared by all tabs, so that step panels built
 * later open in the same mode.
 */
package art.library.tutor.gui;

import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.ProcedureElementInformationAction;
import art.library.model.transactions.tutor.ProcedureElementInformationObservation;
import art.library.tutor.gui.components.PanelProcedureElementInformation;
import art.library.tutor.gui.components.PanelProcedureElementInformationAction;
import art.library.tutor.gui.components.PanelProcedureElementInformationObservation;
import art.library.tutor.gui.components.PanelProcedureElementInformationProcedure;
import art.library.tutor.gui.components.PanelTreeProcedures;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The procedure editor: the procedures of the server on the left, one tab per open procedure with
 * its steps (the procedure itself first, then its actions and observations in order) and the
 * information of the selected step.
 */
public class PanelProcedureEditor extends FlatPanel {

	private PanelTreeProcedures panelTreeProcedures;
	private FlatTabbedPane tabbedPane;
	/**
	 * One toast serves every success and failure message of the editor.
	 */
	private FlatToast toast = new FlatToast();
	/**
	 * Current edit mode, read whenever a tab builds the panel of a step, so a step first shown
	 * after edit(true) opens editable.
	 */
	private boolean editing = false;

	public PanelProcedureEditor() {
		tabbedPane = new FlatTabbedPane();
		tabbedPane.allowTitleChange(false);
		panelTreeProcedures = new PanelTreeProcedures(this);
		// 300 is the tree's starting width beside the tabs; the zero height is left to the layout.
		panelTreeProcedures.setPreferredSize(new Dimension(300, 0));

		FlatSplitPane splitPane = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setOneTouchExpandable();
		splitPane.setLeftComponent(panelTreeProcedures);
		splitPane.setRightComponent(tabbedPane);

		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Only the tree is refreshed; open tabs keep the Procedure objects they were opened with.
	 */
	public void reload() {
		panelTreeProcedures.reload();
	}

	/**
	 * Opens the procedure kept under the folder and name in a tab of its own, or shows its tab
	 */
	public void loadProcedure(String folder, String name) {
		// A tab matches when both folder and name are equal; Objects.equals lets a null match a
		// null, as in tabs of unsaved procedures.
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			ProcedureTab tab = (ProcedureTab) tabbedPane.getComponentAt(i);
			if (Objects.equals(tab.folder, folder) && Objects.equals(tab.name, name)) {
				tabbedPane.setSelectedIndex(i);
				return;
			}
		}
		try {
			// The server is asked for the folder's procedures, with a null folder sent as an empty
			// one; when no listed procedure matches, no tab opens and no message is shown.
			for (Procedure procedure : InvokesTransactions.getProceduresSummary(folder == null ? "" : folder)) {
				if (Objects.equals(procedure.folder, folder) && Objects.equals(procedure.name, name)) {
					addTab(procedure, folder, name);
					return;
				}
			}
		} catch (Exception exception) {
			// Any failure while reading ends in an error toast with the exception's message, and
			// no tab is added.
			toast.show(SwingUtilities.getWindowAncestor(this), Shared.getMessage("The procedure could not be read") + ". " + exception.getMessage(), FlatToast.TOAST_ERROR);
		}
	}

	/**
	 * Removes the procedure from the server, after asking when confirm is set
	 */
	public void deleteProcedure(Procedure procedure, boolean confirm) {
		if (confirm) {
			String message = Shared.getMessage("Do you want to remove") + " \"" + procedure.name + "\"?";
			// Any answer but 0 cancels, and the tree is then not reloaded.
			if (FlatDialog.showDialog((FlatWindow) SwingUtilities.getRoot(this), Shared.getMessage("Remove"), message, true, FlatDialog.DIALOG_QUESTION) != 0)
				return;
		}
		try {
			InvokesTransactions.deleteProcedure(procedure);
			// Tabs are walked from last to first so that removing one does not shift the indexes
			// still to be visited; every tab kept under the procedure's folder and name is closed.
			for (int i = tabbedPane.getTabCount() - 1; i >= 0; i--) {
				ProcedureTab tab = (ProcedureTab) tabbedPane.getComponentAt(i);
				if (Objects.equals(tab.folder, procedure.folder) && Objects.equals(tab.name, procedure.name))
					tabbedPane.removeTab(i);
			}
		} catch (Exception exception) {
			toast.show(SwingUtilities.getWindowAncestor(this), Shared.getMessage("The procedure could not be removed") + ". " + exception.getMessage(), FlatToast.TOAST_ERROR);
		}
		// Reached after success or failure, but not after the question is declined.
		reload();
	}

	public void newProcedure() {
		Procedure procedure = new Procedure();
		procedure.name = Shared.getMessage("New procedure");
		// The procedure itself gets an empty folder, while its tab gets a null folder and name, so
		// save sends it with no previous name to replace.
		procedure.folder = "";
		addTab(procedure, null, null);
	}

	/**
	 * Sends the procedure of the selected tab to the server, in place of the one it was loaded from
	 */
	public void save() {
		// With no tab selected nothing is saved.
		ProcedureTab tab = getSelectedTab();
		if (tab == null)
			return;
		try {
			// The tab's folder and name say which stored procedure to replace; both are null for a
			// new one.
			if (InvokesTransactions.setProcedure(tab.procedure, tab.folder, tab.name)) {
				// Only on success do the tab's keys move to the procedure's current folder and
				// name, so a renamed procedure is found and replaced under its new name next time;
				// a false answer changes nothing and shows no toast.
				tab.folder = tab.procedure.folder;
				tab.name = tab.procedure.name;
				toast.show(SwingUtilities.getWindowAncestor(this), Shared.getMessage("Changes succesfully saved"), FlatToast.TOAST_INFORMATION);
			}
		} catch (Exception exception) {
			toast.show(SwingUtilities.getWindowAncestor(this), Shared.getMessage("The changes could not be saved") + ". " + exception.getMessage(), FlatToast.TOAST_ERROR);
		}
		// The tree is refreshed after every attempt, so a new or renamed procedure appears in it.
		reload();
	}

	public void addAction() {
		ProcedureTab tab = getSelectedTab();
		if (tab != null) {
			// The new action goes after the last step and is shown at once; nothing reaches the
			// server until save.
			ProcedureElementInformationAction action = new ProcedureElementInformationAction();
			action.name = Shared.getMessage("New action");
			tab.addElement(action);
		}
	}

	public void addObservation() {
		ProcedureTab tab = getSelectedTab();
		if (tab != null) {
			ProcedureElementInformationObservation observation = new ProcedureElementInformationObservation();
			// An empty message gives the row a blank name in the steps table.
			observation.message = "";
			tab.addElement(observation);
		}
	}

	public void removeElement() {
		ProcedureTab tab = getSelectedTab();
		if (tab != null)
			tab.removeSelectedElement();
	}

	public void edit(boolean value) {
		// Kept so that tabs and step panels created later follow the same mode; the tabs already
		// open are switched now.
		editing = value;
		for (int i = 0; i < tabbedPane.getTabCount(); i++)
			((ProcedureTab) tabbedPane.getComponentAt(i)).edit(value);
	}

	/**
	 * The pane holds only ProcedureTab components, so the cast holds; the result can be null,
	 * which every caller checks.
	 */
	private ProcedureTab getSelectedTab() {
		return (ProcedureTab) tabbedPane.getSelectedComponent();
	}

	private void addTab(Procedure procedure, String folder, String name) {
		ProcedureTab tab = new ProcedureTab(procedure, folder, name);
		// The title is the procedure's name at the moment the tab opens; selecting the tab makes
		// the add and save commands that follow act on it.
		tabbedPane.addTabClose(procedure.name, tab);
		tabbedPane.setSelectedComponent(tab);
	}

	/**
	 * An open procedure: its steps and the information of the selected one. The folder and name are
	 * those it is kept under on the server (null while it is new).
	 */
	private class ProcedureTab extends FlatPanel {

		/**
		 * The procedure is edited in place: adding or removing steps changes its lelement list
		 * directly, and save sends this object.
		 */
		private final Procedure procedure;
		private String folder;
		private String name;
		private FlatTableVerticalFilter tableElements;
		private FlatPanel panelInformation;
		/**
		 * The information panel on view, kept so that edit can switch its mode; reset by each
		 * showElement.
		 */
		private PanelProcedureElementInformation panelElement = null;

		ProcedureTab(Procedure procedure, String folder, String name) {
			this.procedure = procedure;
			this.folder = folder;
			this.name = name;

			tableElements = new FlatTableVerticalFilter("table.procedure.elements");
			// Columns are keyed by MyElement's order and type fields and its toString method; the
			// fractions 0.15, 0.3 and 0.55 add up to 1.
			tableElements.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Step"), "order", 0.15f, false, true, SwingConstants.LEFT));
			tableElements.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "type", 0.3f, false, true, SwingConstants.LEFT));
			tableElements.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "toString", 0.55f, false, true, SwingConstants.LEFT));
			tableElements.initialise();
			// Single selection, because the listener shows only the first selected row.
			tableElements.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tableElements.setEditable(false);
			tableElements.allowEditing(false);
			tableElements.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelection(objects -> {
				// A selection event with nothing selected keeps the current information panel.
				if (objects != null && objects.length > 0)
					showElement(((MyElement) objects[0]).element);
			}));
			tableElements.setPreferredSize(new Dimension(350, 0));

			panelInformation = new FlatPanel();
			panelInformation.setLayout(new BorderLayout());

			FlatSplitPane splitPane = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			splitPane.setLeftComponent(tableElements);
			splitPane.setRightComponent(panelInformation);
			setLayout(new BorderLayout());
			add(splitPane, BorderLayout.CENTER);

			// Rows are built before the first showElement, which opens the procedure's own
			// information.
			reloadElements();
			showElement(procedure);
		}

		/**
		 * Every row is rebuilt from the procedure: the procedure first with order 0, then each
		 * element numbered by the rows already in the list, so two steps give the orders 0, 1 and
		 * 2.
		 */
		private void reloadElements() {
			List<Object> lrow = new ArrayList<>();
			lrow.add(new MyElement(0, procedure));
			for (Object element : procedure.lelement)
				lrow.add(new MyElement(lrow.size(), element));
			tableElements.tableData.setData(lrow);
			tableElements.repaint();
		}

		/**
		 * Any element that is neither an action nor an observation, including the procedure row,
		 * shows the procedure panel; the panel is built anew each time with the outer editing
		 * flag, and the old one is dropped.
		 */
		private void showElement(Object element) {
			panelInformation.removeAll();
			if (element instanceof ProcedureElementInformationAction)
				panelElement = new PanelProcedureElementInformationAction((ProcedureElementInformationAction) element, editing);
			else if (element instanceof ProcedureElementInformationObservation)
				panelElement = new PanelProcedureElementInformationObservation((ProcedureElementInformationObservation) element, editing);
			else
				panelElement = new PanelProcedureElementInformationProcedure(procedure, editing);
			panelInformation.add(panelElement, BorderLayout.CENTER);
			// The child was swapped after layout, so the panel must be laid out and painted again.
			panelInformation.revalidate();
			panelInformation.repaint();
		}

		void addElement(Object element) {
			// Appended at the end, so after reloadElements the new step has the highest order.
			procedure.lelement.add(element);
			reloadElements();
			showElement(element);
		}

		void removeSelectedElement() {
			Object[] lselected = tableElements.getSelectedData();
			// Nothing happens with no selection or with the procedure row selected, since the
			// procedure cannot be removed from itself; remove(Object) takes out the first equal
			// element, and the procedure's information is shown afterwards.
			if (lselected.length > 0 && ((MyElement) lselected[0]).element != procedure) {
				procedure.lelement.remove(((MyElement) lselected[0]).element);
				reloadElements();
				showElement(procedure);
			}
		}

		void edit(boolean value) {
			// Only the panel on view is switched; panels for other steps are built later from the
			// editing flag.
			if (panelElement != null)
				panelElement.edit(value);
			tableElements.repaint();
		}
	}

	/**
	 * A row of the steps of a procedure
	 */
	public static class MyElement {

		public int order;
		public String type;
		public Object element;

		/**
		 * type is the localized word for the element's kind; anything but an action or an
		 * observation counts as the procedure.
		 */
		public MyElement(int order, Object element) {
			this.order = order;
			this.element = element;
			if (element instanceof ProcedureElementInformationAction)
				type = Shared.getMessage("Action");
			else if (element instanceof ProcedureElementInformationObservation)
				type = Shared.getMessage("Observation");
			else
				type = Shared.getMessage("Procedure");
		}

		@Override
		public String toString() {
			if (element instanceof ProcedureElementInformationAction)
				return ((ProcedureElementInformationAction) element).name;
			if (element instanceof ProcedureElementInformationObservation)
				return ((ProcedureElementInformationObservation) element).message;
			// Reached for the procedure row; an element of any other type would fail this cast.
			return ((Procedure) element).name;
		}
	}
}

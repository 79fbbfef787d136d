/*
 * Shows the layouts of a Mura device's configuration as a folder tree above a read-only table, in
 * a vertical split pane. reload() walks every layout in the configuration: it fills mapfiles from
 * each layout's dotted "group" and "name", and passes the group strings to the tree. Picking a
 * folder in the tree calls folderSelection, which fills the table with the layouts whose group
 * equals that folder's path. The table and tree listeners reach the rest of the panel only through
 * table1, mura and folderSelection.
 */
package art.client.GUI.components.devices.window.cctv.mura.components;

import art.client.GUI.components.PanelTreeFolders;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;
import art.library.model.transactions.tutor.Procedure;
import art.library.tutor.gui.PanelProcedureEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

public class PanelTreeLayouts extends FlatPanel {

	private FlatSplitPane flatSplitPane1 = null;
	private PanelTreeFolders treeFolders = null;
	private FlatTableVerticalFilter table1 = null;
	private PanelProcedureEditor panelProcedureEditor = null;

	// ======================================
	private Mura mura = null;

	// ======================================
	public PanelTreeLayouts(Mura mura) {

		this.mura = mura;

		// initialise must run before reload, because reload passes the folder paths to
		// treeFolders, which initialise creates; reversed, the NullPointerException is swallowed
		// and the tree stays empty.
		initialise();

		reload();
	}

	// ======================================
	public Mura getMura() {
		return mura;
	}

	// ======================================
	public void timer() {

		try {
			// Only repaints; any exception is swallowed so the caller's timer loop is never
			// interrupted.
			repaint();
		} catch (Exception e) {
		}
	}

	// ======================================
	public class MyFile {
		public String name = null;
		public Object object = null;
		/**
		 * Child entries keyed by a single group segment or by a layout name.
		 */
		public HashMap<String, MyFile> files = new HashMap<String, MyFile>();
		public boolean isFolder = false;

		public MyFile(String name, boolean isFolder) {
			this.name = name;
			this.isFolder = isFolder;
		}

		/**
		 * Folders and named entries show their name; an entry with a null name shows an empty
		 * string.
		 */
		public String toString() {
			if (isFolder)
				return name;

			if (name != null)
				return name;

			return "";
		}
	}

	/**
	 * Top-level entries keyed by the first segment of a layout's group; reload() clears it before
	 * rebuilding.
	 */
	private HashMap<String, MyFile> mapfiles = new HashMap<String, MyFile>();

	public void reload(Object object) {
		try {
			MyFile myfile = null;

			// The group is read by property name, so any object exposing "group" and "name" works;
			// a null group is filed under "?".
			String path = (String) FlatGUI.getValue(object, "group");
			if (path == null)
				path = "?";
			// split takes a regular expression, so the dot is escaped; "A.B" gives ["A", "B"].
			String[] folders = path.split("\\.");

			HashMap<String, MyFile> files = mapfiles;
			for (int i = 0; i < folders.length; i++) {

				String foldername = folders[i];

				myfile = files.get(foldername);

				// A segment not yet present is added at this level, marked as a leaf and
				// registered in its own map under the layout name, and the walk stops. Tracing a
				// first "A.B": only "A" is added under mapfiles and "B" is never reached.
				if (myfile == null) {
					myfile = new MyFile(foldername, true);
					files.put(foldername, myfile);

					String name = (String) FlatGUI.getValue(object, "name");

					myfile.isFolder = false;
					myfile.files.put(name, myfile);
					return;
				}
				// On the last segment of a path that already exists, that entry is marked as a
				// leaf and gets the layout name added.
				if (i == folders.length - 1) {
					String name = (String) FlatGUI.getValue(object, "name");

					myfile.isFolder = false;
					myfile.files.put(name, myfile);
					return;
				}

				// Descend one level for the next segment.
				files = myfile.files;
			}
		} catch (Exception e) {
		}
	}

	public void reload() {

		try {
			// Cleared first, so repeated reloads rebuild the map rather than adding to it.
			mapfiles.clear();

			for (Object object : mura.getDeviceConfiguration().llayout) {
				reload(object);
			}
		} catch (Exception e) {
		}

		Map<String, Object> sortedMap = new TreeMap<String, Object>(mapfiles);
		List<Object> lobject = new ArrayList<Object>(sortedMap.values());

		int a = 0;

		try {
			List<String> lfolder = new ArrayList<String>();

			// One path per layout, in configuration order with duplicates kept, is handed to the
			// tree to build its folders.
			for (MuraConfigurationLayout layout : mura.getDeviceConfiguration().llayout) {
				lfolder.add(layout.group);
			}
			treeFolders.reload(lfolder.toArray(new String[lfolder.size()]));
		} catch (Exception e) {
		}
	}

	// ======================================
	private void initialise() {

		flatSplitPane1 = new FlatSplitPane();
		FlatPanel panel1 = new FlatPanel();
		{
			treeFolders = new PanelTreeFolders(Shared.getMessage("Layouts"));
			treeFolders.addListener(new MyFlatTreeListener());
		}

		panel1.setMinimumSize(new Dimension(0, 0));
		panel1.setPreferredSize(new Dimension(0, 0));
		panel1.setLayout(new BorderLayout());
		panel1.add(treeFolders, BorderLayout.CENTER);

		FlatPanel panel2 = new FlatPanel();
		{
			table1 = new FlatTableVerticalFilter("Layouts table");
			// Two alphanumeric columns, each half the width, bound to the layout properties
			// "group" and "name".
			table1.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Folder"), "group", 0.5f,
					false, false, 2));
			table1.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.5f,
					false, true, 2));
			table1.initialise();
			table1.tableData.properties.sortNameColumn = Shared.getMessage("name");
			table1.tableData.properties.sortAscendent = true;
			// Single selection, editing off: the table only lists the layouts of the chosen
			// folder.
			table1.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table1.setMinimumSize(new Dimension(0, 0));

			table1.setEditable(false);
			table1.allowEditing(false);
			table1.addFlatTableListener(new MyFlatTableListener1());
		}
		panel2.setMinimumSize(new Dimension(0, 0));
		panel2.setPreferredSize(new Dimension(0, 0));
		panel2.setLayout(new BorderLayout());
		panel2.add(table1, BorderLayout.CENTER);

		flatSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		flatSplitPane1.setOneTouchExpandable();
		flatSplitPane1.changeDividerSize(16);
		flatSplitPane1.setLeftComponent(panel1);
		flatSplitPane1.setRightComponent(panel2);

		addComponentListener(new ComponentAdapter() {
			// ------------------------------
			public void componentResized(ComponentEvent e) {
				try {
					// Every resize puts the divider back at half the height, so tree and table
					// always share the space equally.
					flatSplitPane1.setDividerLocation(0.5);
				} catch (Exception e1) {
				}
			}
			// ------------------------------
		});

		setLayout(new BorderLayout());
		add(flatSplitPane1, BorderLayout.CENTER);
	}

	// ======================================
	private void folderSelection(String folder) {

		try {
			// Selection and rows are cleared before refilling, so a failure below leaves an empty
			// table rather than stale rows.
			table1.clearSelection();
			table1.tableData.clearData();
			// the layouts of the video wall kept in the folder
			List<Object> llayout = new ArrayList<Object>();
			for (MuraConfigurationLayout layout : mura.getDeviceConfiguration().llayout) {
				// Exact string match: folder "A" does not list layouts in "A.B", and a null folder
				// throws and leaves the table empty.
				if (folder.equals(layout.group))
					llayout.add(layout);
			}
			table1.tableData.setData(llayout);
		} catch (Exception e) {
		}
	}

	// ======================================
	protected class MyFlatTreeListener extends FlatTreeListener {

		// ------------------------------
		public void selected(List<Object> listObjects) {

			try {
				// Only the first selected tree node is used.
				PanelTreeFolders.MyFolder folder = (PanelTreeFolders.MyFolder) listObjects.get(0);

				folderSelection(folder.getPath());
			} catch (Exception e) {
				// An empty selection or a node of another type ends here and lists the layouts
				// whose group is exactly "".
				folderSelection("");
			}
		}

		// ------------------------------
		public void keyPressed(KeyEvent event) {

		}

		// ------------------------------
		public void doubleClick(Object object) {

		}

		// ------------------------------
		public void tooltip(Object object, Component component, MouseEvent evt) {

		}

		public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {

		}

		// ------------------------------
		public void dragDrop(Object object) {
		}

		// ------------------------------
		public void dragging(Object object) {
		}

		// ------------------------------
		public void checked() {

		}
	}

	// ======================================
	private class MyFlatTableListener1 extends FlatTableListener {

		// ------------------------------
		public void doubleClick(Object[] objects) {
			try {
				// The first clicked row is handed to the procedure editor by its folder and name;
				// any failure falls back to showing the "" folder.
				Procedure procedure = (Procedure) objects[0];

				panelProcedureEditor.loadProcedure(procedure.folder, procedure.name);
			} catch (Exception e) {
				folderSelection("");
			}
		}

		// ------------------------------
		public void selection(Object[] selections) {
		}

		// ------------------------------
		public void modified(Object object) {

		}

		// ------------------------------
		public void add(int ncolumn) {
		}

		// ------------------------------
		public void delete(Object[] selections, KeyEvent evt) {

			try {
				Procedure procedure = (Procedure) table1.getSelectedData()[0];
				// The first selected row is deleted, passing true unless Shift is held.
				panelProcedureEditor.deleteProcedure(procedure, !evt.isShiftDown());
			} catch (Exception e) {
			}
		}

		// ------------------------------
		public void button(Object source, Object[] selections) {
		}
		// ------------------------------
	}

}

/*
 * Builds a folder tree from objects that each carry a slash-separated folder path and a label.
 * reload sorts a copy of the stored array and skips objects whose label and folder path both miss
 * the filter text. It creates one folder node per distinct path prefix and hangs each object under
 * its deepest folder. Folders expanded before a reload are reopened by matching their tree path
 * strings. The selection is read back as one wrapper or as every wrapped object under the selected
 * nodes, and one renderer draws folders and objects with an optional tooltip and an optional width
 * that follows the tree.
 */
package art.client.GUI.components;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatTreeFilter;
import art.library.utils.common.StringUtils;
import art.library.utils.resources.Resources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree of objects placed in folders: each object comes with the path of its folder ("a/b/c") and the
 * label it shows
 */
@SuppressWarnings("serial")
public class PanelTreeFolderObjects extends FlatTreeFilter {
	/**
	 * The array given to the last reload; it starts empty, so a reload before any data leaves only
	 * the root
	 */
	private MyTreePathObject[] lobject = new MyTreePathObject[0];

	private ImageIcon iconFolderClose = null;
	private ImageIcon iconFolderOpen = null;
	private ImageIcon iconLeaf = null;
	/**
	 * Read by the renderer on each cell, so a change shows on the next repaint
	 */
	private boolean tooltip = false;
	/**
	 * When on, the renderer stretches each label to the width the tree leaves at the node's depth
	 */
	private boolean dynamicLabelResize = false;

	public PanelTreeFolderObjects(String headerName) {
		super(headerName);
		initialise();
	}

	private void initialise() {
		iconFolderClose = new ImageIcon (FlatGUI.getImage22url (Color.BLACK, FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15, Resources.getResourceURL("data/art.client/icons/16x16/rightarrow54.png")));
		iconFolderOpen = new ImageIcon (FlatGUI.getImage22url (Color.BLACK, FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15, Resources.getResourceURL("data/art.client/icons/16x16/downarrow54.png")));
		iconLeaf = new ImageIcon (FlatGUI.getImage22url (Color.BLACK, FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15, Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")));
		tree.setCellRenderer(new MyTreeCellRenderer());
		tree.setEditable(true);
		// No sort keys are given; the node order comes from the sort this class's reload performs
		addSortCriteria(new String[] {}, new String [] {}, false, false);
	}

	public void enableTooltip(boolean value) {
		tooltip = value;
		// A JTree shows renderer tooltips only while it is registered with the shared
		// ToolTipManager
		if (value) ToolTipManager.sharedInstance().registerComponent(tree);
		else ToolTipManager.sharedInstance().unregisterComponent(tree);
	}

	public void enableDynamicLabelResize(boolean value) {
		dynamicLabelResize = value;
	}

	public void enableEditOptions(boolean value) {
		tree.setEditable(value);
	}

	/**
	 * Takes a list of MyTreePathObject
	 */
	@Override
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void reload(List lobject) {
		// Every element must be a MyTreePathObject: any other type makes toArray throw
		// ArrayStoreException before anything changes
		reload((MyTreePathObject[]) lobject.toArray(new MyTreePathObject[0]));
	}

	public void reload(MyTreePathObject[] lobject) {
		// The array itself is kept; reload sorts a copy, so the caller's order is left untouched
		this.lobject = lobject;
		reload();
	}

	@Override
	public void reload() {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// folders open before the reload stay open
		List<String> lexpanded = new ArrayList<>();
		// Expanded rows are recorded as the strings of their paths, built from the node texts, for
		// example "[Root, a, b]"
		for (int i = 0; i < tree.getRowCount(); i++)
			if (tree.isExpanded(i)) lexpanded.add(tree.getPathForRow(i).toString());
		// The same root node is kept; only its children are rebuilt
		root.removeAllChildren();
		Map<String, DefaultMutableTreeNode> mfolder = new HashMap<>();
		MyTreePathObject[] lsorted = Arrays.copyOf(lobject, lobject.length);
		// Objects sort by "path/label": "a/b/x" comes before "a/c/y". An object with no folder
		// gives "/x", and "/" sorts before digits and letters, so those objects are added to the
		// root first and come before the root's folders
		Arrays.sort(lsorted, (o1, o2) -> (o1.folderPath + "/" + o1.label).compareTo(o2.folderPath + "/" + o2.label));
		for (MyTreePathObject object : lsorted) {
			// An object stays when either its label or its folder path contains the filter text;
			// the match is case-sensitive
			if (!object.label.contains(getFilter()) && !object.folderPath.contains(getFilter())) continue;
			DefaultMutableTreeNode parent = root;
			String path = null;
			// Each segment extends the running path: for "a/b" the prefixes "a" and then "a/b" are
			// looked up
			for (String folder : StringUtils.getStringTokens(object.folderPath, "/")) {
				path = (path == null) ? folder : path + "/" + folder;
				// Folders are keyed by full prefix, so "a/x" and "b/x" get two nodes named x,
				// while objects that share a path share one folder node
				DefaultMutableTreeNode node = mfolder.get(path);
				if (node == null) {
					node = new DefaultMutableTreeNode(folder);
					parent.add(node);
					mfolder.put(path, node);
				}
				parent = node;
			}
			// The object goes under its deepest folder, or under the root when its path yields no
			// segments
			parent.add(new DefaultMutableTreeNode(object));
		}
		((DefaultTreeModel) tree.getModel()).reload();
		// getRowCount is read again on each pass, so the children of a folder expanded here become
		// rows that later passes reach, and nested folders reopen in the same loop
		for (int i = 0; i < tree.getRowCount(); i++)
			if (lexpanded.contains(tree.getPathForRow(i).toString())) tree.expandRow(i);
	}

	/**
	 * The selected object, or null when a folder or nothing is selected
	 */
	public MyTreePathObject getSelected() {
		// Only the lead selection path is read
		TreePath path = tree.getSelectionPath();
		if (path == null) return null;
		Object object = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		// Folder nodes hold a String, so a selected folder returns null
		if (object instanceof MyTreePathObject) return (MyTreePathObject) object;
		return null;
	}

	/**
	 * The objects of the selection, with those inside the selected folders
	 */
	public List<Object> getSelectedInnerObjects() {
		// The list holds the wrapped objects from getObject, not the MyTreePathObject wrappers
		List<Object> lselected = new ArrayList<>();
		TreePath[] lpath = tree.getSelectionPaths();
		// getSelectionPaths gives null when nothing is selected
		if (lpath == null) return lselected;
		for (TreePath path : lpath)
			getInnerObjects((DefaultMutableTreeNode) path.getLastPathComponent(), lselected);
		return lselected;
	}

	/**
	 * Depth-first walk from the node; the contains check keeps one copy when a folder and an
	 * object inside it are both selected
	 */
	private void getInnerObjects(DefaultMutableTreeNode node, List<Object> lselected) {
		if (node.getUserObject() instanceof MyTreePathObject) {
			Object object = ((MyTreePathObject) node.getUserObject()).getObject();
			if (!lselected.contains(object)) lselected.add(object);
		}
		for (int i = 0; i < node.getChildCount(); i++)
			getInnerObjects((DefaultMutableTreeNode) node.getChildAt(i), lselected);
	}

	/**
	 * An object of the tree, with the path of its folder and its label
	 */
	public static class MyTreePathObject {
		private Object object = null;
		private String folderPath = null;
		private String label = null;

		public MyTreePathObject(Object object, String folderPath, String label) {
			this.object = object;
			// A null path or label becomes "", so sorting, the filter test and toString never meet
			// null
			this.folderPath = folderPath != null ? folderPath : "";
			this.label = label != null ? label : "";
		}

		public Object getObject() {
			return object;
		}

		@Override
		public String toString() {
			// The label is the text the tree shows, and it is what the expansion path strings
			// compare
			return label;
		}
	}

	private class MyTreeCellRenderer extends DefaultTreeCellRenderer {
		private FlatLabel leaf = null;
		private FlatLabel leafSelected = null;
		private FlatLabel node = null;
		private FlatLabel nodeSelected = null;

		public MyTreeCellRenderer() {
			leaf = new FlatLabel();
			leaf.getLook().margin = new Insets(0, 0, 0, 0);
			leaf.getLook().font = new Font(leaf.getLook().font.getName(), Font.BOLD, leaf.getLook().font.getSize() - 1);
			leafSelected = new FlatLabel();
			leafSelected.getLook().margin = new Insets(0, 0, 0, 0);
			leafSelected.getLook().opaque = true;
			leafSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
			leafSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
			leafSelected.getLook().font = new Font(leafSelected.getLook().font.getName(), Font.BOLD, leafSelected.getLook().font.getSize() - 1);
			node = new FlatLabel();
			node.getLook().margin = new Insets(0, 0, 0, 0);
			node.revalidate();
			nodeSelected = new FlatLabel();
			nodeSelected.getLook().margin = new Insets(0, 0, 0, 0);
			nodeSelected.getLook().opaque = true;
			nodeSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
			nodeSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
			nodeSelected.revalidate();
		}

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean isLeaf, int row, boolean hasFocus) {
			Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
			boolean isObject = userObject instanceof MyTreePathObject;
			// Object nodes use the bold leaf labels and folder nodes use the plain ones, each with
			// a selected style
			FlatLabel component = isObject ? (selected ? leafSelected : leaf) : (selected ? nodeSelected : node);
			// Folder names go through the message table; object labels are shown as given
			component.setText(isObject ? value.toString() + "  " : Shared.getMessage(value.toString()) + "  ");
			component.setIcon(isObject ? iconLeaf : (expanded ? iconFolderOpen : iconFolderClose));
			// Setting null when tooltips are off clears text left on the reused label by an
			// earlier cell
			component.setToolTipText(tooltip ? value.toString() : null);
			// Resets the reused label so it measures its own preferred size; without this, a width
			// set for an earlier cell would stay
			component.setPreferredSize(null);
			if (dynamicLabelResize && tree.getUI() instanceof BasicTreeUI && tree.getVisibleRect().width > 0) {
				// the label takes the width the tree leaves at its depth
				BasicTreeUI ui = (BasicTreeUI) tree.getUI();
				// The root is level 0. At level 2, with a left indent of 7 and a right indent of
				// 11, the indent is 36, so a 200 px visible width gives a 164 px label
				int indent = ((DefaultMutableTreeNode) value).getLevel() * (ui.getLeftChildIndent() + ui.getRightChildIndent());
				// Math.max keeps the width at 0 when the indent is wider than the visible tree
				component.setPreferredSize(new Dimension(Math.max(0, tree.getVisibleRect().width - indent), component.getPreferredSize().height));
			}
			return component;
		}
	}
}

/*
 * Shows a set of slash-separated folder paths as a tree of MyFolder nodes under a root named by
 * the header. reload stores the paths and lets the base class rebuild. folders() then adds one
 * node per distinct prefix among the paths that contain the filter text. The expansion and the
 * first selected row saved before the rebuild are put back by row index. The selection is read
 * back as the MyFolder and its full path.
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
import java.awt.Font;
import java.awt.Insets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

@SuppressWarnings("serial")
public class PanelTreeFolders extends FlatTreeFilter {	
	/**
	 * Until the first reload, the only path is the header name itself, so the tree shows one
	 * folder of that name under the root
	 */
	public String[] lfolder= null;
		
	private ImageIcon iconFolderClose = null;
	private ImageIcon iconFolderOpen = null;
	private ImageIcon iconLeaf = null;
	/**
	 * The raw header name; the filter panel header gets its translated form, and the root folder
	 * uses the raw one
	 */
	private String headerName = null;
	private TreeExpansionUtil treeExpansionUtil=null;
		
	public PanelTreeFolders(String headerName) {
		super(Shared.getMessage(headerName));
		this.headerName=headerName;
		lfolder=new String[] {headerName};
		initialise();
	}
	
	public String getRootName() {
		return headerName;
	}
	
	public String[] getFolders() {
		return lfolder;
	}
	
	/**
	 * Null when nothing is selected or the node's user object is not a MyFolder
	 */
	public MyFolder getSelected() {
		TreePath path=tree.getSelectionPath();
		if (path==null) return null;
		Object object=((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
		if (object instanceof MyFolder) return (MyFolder)object;
		return null;
	}
	
	/**
	 * The root folder is created without a path, so selecting the root gives null here as well
	 */
	public String getSelectedPath() {
		MyFolder folder=getSelected();
		if (folder!=null) return folder.getPath();
		return null;
	}
	
	//REGION CALLBACK FUNCTIONS
	public void folders(DefaultMutableTreeNode root) {
		// The filter tests whole paths: with filter "b", "a/b" stays and "a" is dropped, yet "a"
		// still appears as the parent of "a/b"
		String[] lfolderFiltered=Arrays.stream(lfolder).filter(f->f.contains(getFilter())).toArray(String[]::new);
		// Nodes are keyed by full prefix, so the same name under two parents makes two nodes
		Map <String, DefaultMutableTreeNode> map=new HashMap <>();
		for (String folder : lfolderFiltered) {
			DefaultMutableTreeNode parent =root;
			String[] lsubFolder = StringUtils.getStringTokens(folder, "/");
			String path = null;
			for (int i = 0; i < lsubFolder.length; i++) {
				if (i == 0) {
					path = lsubFolder[i];
				} else {
					path = path + "/" + lsubFolder[i];
				}
				if (map.get(path) == null) {
					// A new folder is named by its last segment: for "a/b" the node shows "b" and
					// its path is "a/b"
					MyFolder myFolder=new MyFolder(lsubFolder[i]);
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(myFolder);
					parent.add(node);
					parent = node;
					myFolder.setPath(path);
					map.put(path, node);
				}	else {
					// A prefix already built is reused, so paths that share "a" hang under one
					// node
					parent = map.get(path);
				}
			}
		}
	}
	
	//END REGION
	private void initialise() {		
		// The helper needs the tree, which exists once the base constructor has run
		treeExpansionUtil=new TreeExpansionUtil(tree);
		iconFolderClose = new ImageIcon (FlatGUI.getImage22url (Color.BLACK, FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15, Resources.getResourceURL("data/art.client/icons/16x16/rightarrow54.png")));		
		iconFolderOpen = new ImageIcon (FlatGUI.getImage22url (Color.BLACK, FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15, Resources.getResourceURL("data/art.client/icons/16x16/downarrow54.png")));		
		iconLeaf = new ImageIcon (FlatGUI.getImage22url (Color.BLACK, FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15, Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")));		
		DefaultTreeCellRenderer renderer=new MyTreeCellRenderer();
		DefaultMutableTreeNode root=(DefaultMutableTreeNode)tree.getModel().getRoot();
		// The root's user object becomes a MyFolder with the raw header name and no path
		root.setUserObject(new MyFolder(getRootName()));
		tree.setCellRenderer(renderer);
		tree.setEditable(true);
		// No sort keys are given; the folder nodes are added by folders() in the order of the path
		// array
		addSortCriteria(new String[] {}, new String [] {}, false,false);
	}
	
	public void reload(List<Object> lfolder) {
		try {
			// A non-String element makes toArray throw; the exception is dropped, and the folders
			// and tree stay as they were
			reload(lfolder.toArray(new String[0]));
		} catch (Exception e) {
		}		
	}
	
	public void reload(String[] lfolder) {
		this.lfolder=lfolder;
		reload();
	}
	
	public void reload () {
		// Selection and expansion are read before the rebuild and restored by row position, not by
		// path
		int []selectionRows = tree.getSelectionRows();
		String state=treeExpansionUtil.getExpansionState();
		super.reload();
		// Folder nodes are added after the base reload, under the same root
		fill();
		// Rows expand in ascending order, so expanding a row brings its children back as rows and
		// the higher saved indexes point at the same nodes as before, as long as the folders are
		// the same
		treeExpansionUtil.setExpansionState(state);
		// Only the first selected row is restored
		if (selectionRows.length > 0) {
			tree.setSelectionRow(selectionRows[0]);
		}
	}
	
	private void fill() {
		DefaultMutableTreeNode root=(DefaultMutableTreeNode)tree.getModel().getRoot();
		folders(root);
	}
	
	public class MyFolder {
		private String name = null;
		private String path=null;
			
		public MyFolder(String name) {
			this.name=name;
		}
		
		public void setPath(String path) {
			this.path=path;
		}
		
		public String getName() {
			return name;
		}
		
		public String getPath() {
			return path;
		}
		
		public String toString() {
			// A null name shows as an empty string
			if(name!=null) return name; else return "";
		}
	}
	
	private class MyTreeCellRenderer extends DefaultTreeCellRenderer {
		private FlatLabel leaf=null;
		private FlatLabel leafSelected=null;
		private FlatLabel node = null;
		private FlatLabel nodeSelected=null;
		
		public MyTreeCellRenderer() {
			leaf=new FlatLabel();
			leaf.getLook().margin=new Insets(0,0,0,0);
			leaf.getLook().font=new Font(leaf.getLook().font.getName(),Font.BOLD,leaf.getLook().font.getSize()-1);
			leafSelected=new FlatLabel();
			leafSelected.getLook().margin=new Insets(0,0,0,0);
			leafSelected.getLook().opaque=true;
			leafSelected.getLook().colorBackground=FlatGUI.lookDesign.getColor("textfield.color.selected.background");
			leafSelected.getLook().colorForeground=FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
			leafSelected.getLook().font=new Font(leafSelected.getLook().font.getName(),Font.BOLD,leafSelected.getLook().font.getSize()-1);
			node=new FlatLabel();
			node.getLook().margin=new Insets(0,0,0,0);
			node.revalidate();
			nodeSelected=new FlatLabel();
			nodeSelected.getLook().margin=new Insets(0,0,0,0);
			nodeSelected.getLook().opaque=true;
			nodeSelected.getLook().colorBackground=FlatGUI.lookDesign.getColor("textfield.color.selected.background");
			nodeSelected.getLook().colorForeground=FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
			nodeSelected.revalidate();
		}
		
		/**
		 * Leaf or folder follows isLeaf: the last segment of a path has no children, so for "a/b"
		 * the folder "b" is drawn with the leaf icon and the bold style
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean isLeaf, int row, boolean hasFocus) {
			FlatLabel component=null;			
			if (isLeaf) {
				component=selected?leafSelected:leaf;
			} else {
				component=selected?nodeSelected:node;
			}
			// Folder names are shown as given, without the message table
			component.setText(value.toString()+"  ");
			
			if (isLeaf) {
				component.setIcon(iconLeaf);
			} else {
				component.setIcon(expanded?iconFolderOpen:iconFolderClose);
			}
			return component;
		}
	}	
	
	/**
	 * Keeps expansion as a comma-separated list of the expanded row indexes, for example "0,3,"
	 */
	private class TreeExpansionUtil {
        private final JTree tree;

        public TreeExpansionUtil(JTree tree) {
            this.tree = tree;
        }

        public String getExpansionState() {
            StringBuilder indexesAppended= new StringBuilder();
            for (int i = 0; i < tree.getRowCount(); i++) {
                if (tree.isExpanded(i)) {
                    indexesAppended.append(i).append(",");
                }
            }
            return indexesAppended.toString();
        }

        public void setExpansionState(String indexesString) {
            // split drops trailing empty strings, so "0,3," gives "0" and "3"; with no expanded
            // rows the text is empty and yields one empty token, which the check below skips
            String [] lindexes= indexesString.split(",");
            for (String index:lindexes) {
            	if (index.isEmpty()) continue;
            	int row=Integer.parseInt(index);
                tree.expandRow(row);
            }
        }
    }
}

package art.library.gui.flat;

import art.library.gui.FlatGUI;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.listeners.FlatTreeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Filtered tree component
 */
public class FlatTreeFilter extends FlatPanel {

    public static final byte TYPE_NORMAL = 0;
    public static final byte TYPE_CHECK = 1;

    // ui
    public FlatTree tree;
    private FlatComboBox comboBox = new FlatComboBox();
    private FlatTextField textfield = new FlatTextField();
    private FlatPanel panel1 = null;
    private FlatTableInput table1 = null;
    // data
    private List<Object> ldata = new ArrayList<>();
    // look
    private byte type = TYPE_NORMAL;
    private String headerName = null;
    // util
    private TreeExpansionUtil treeExpansionUtil;

    /**
     * Constructor
     */
    public FlatTreeFilter(String headerName) {
        this.headerName = headerName;
        initialise("");
    }

    /**
     * Constructor
     */
    public FlatTreeFilter(String headerName, byte type) {
        this.headerName = headerName;
        this.type = type;
        initialise("");
    }

    /**
     * Constructor
     */
    public FlatTreeFilter(String headerName, String rootname) {
        this.headerName = headerName;
        initialise(rootname);
    }

    /**
     * Constructor
     */
    public FlatTreeFilter(String headerName, String rootname, byte type) {
        this.headerName = headerName;
        this.type = type;
        initialise(rootname);
    }

    /**
     * Initialise filtered tree
     *
     * @param rootname root node name
     */
    private void initialise(String rootname) {
        // panel
        this.panel1 = new FlatPanel();
        this.panel1.setPreferredSize(new Dimension(0, 0));
        this.panel1.setLayout(new BorderLayout());
        // panel
        FlatPanel panel2 = new FlatPanel();
        // tree
        FlatScrollPane scrollPane = new FlatScrollPane();
        scrollPane.setBorder(null);
        // create root
        DefaultMutableTreeNode root = this.createNode(rootname);
        // create tree model
        DefaultTreeModel model = new DefaultTreeModel(root);
        // asign model
        this.tree = new FlatTree(model);
        // row height
        this.tree.setRowHeight(FlatGUI.lookDesign.getInteger("tree.row.height"));
        scrollPane.getViewport().add(this.tree);
        // panel
        panel2.setLayout(new BorderLayout());
        panel2.add(scrollPane, BorderLayout.CENTER);
        // tree + expand
        this.treeExpansionUtil = new TreeExpansionUtil(this.tree);
        // main panel
        this.setLayout(new BorderLayout());
        this.add(this.panel1, BorderLayout.NORTH);
        this.add(panel2, BorderLayout.CENTER);
    }

    /**
     * Tree
     *
     * @return tree object
     */
    public FlatTree getTree() {
        return this.tree;
    }

    /**
     * Filter
     *
     * @param value object
     */
    private void filter(Object value) {
        this.reload();
    }

    /**
     * Filter
     *
     * @param value string
     */
    public void filter(String value) {
        this.reload();
    }

    /**
     * Filter
     */
    public void filter() {
        this.reload();
    }

    /**
     * Get filter value
     *
     * @return getter
     */
    public String getFilter() {
        return this.textfield.getText();
    }

    /**
     * Get filter component
     *
     * @return textfield
     */
    public FlatTextField getFilterComponent() {
        return this.textfield;
    }

    /**
     * Set sort criteria
     *
     * @param names  names
     * @param fields fields
     */
    public void addSortCriteria(String names[], String fields[]) {
        this.addSortCriteria(names, fields, true, true);
    }

    /**
     * Set sort criteria
     *
     * @param names  names
     * @param fields fields
     */
    public void addSortCriteria(String names[], String fields[], boolean showOrder, boolean showFilter) {
        // sort params
        FlatTreeSortParams params = new FlatTreeSortParams(names, fields);
        // create table
        if (this.table1 == null) {
            // table
            this.table1 = new FlatTableInput(100);
            if (this.headerName != null && this.headerName.length() > 0) {
                this.table1.addTitle(FlatGUI.configuration.getMessage(this.headerName), 24);
            }
            // order
            if (showOrder) {
                this.table1.addComponent(FlatGUI.configuration.getMessage("Sort"), this.comboBox, 22);
                this.comboBox.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent event) {
                        filter();
                    }
                });
            }
            // filter
            if (showFilter) {
                this.table1.addTextField(FlatGUI.configuration.getMessage("Filter"), 22);
                this.textfield = (FlatTextField) this.table1.getComponentValue(FlatGUI.configuration.getMessage("Filter"));
                this.table1.setField(FlatGUI.configuration.getMessage("Filter"), this, "filter");
            }
        }
        // add combobox item
        this.comboBox.addItem(params);
        // format table
        this.table1.revalidate();
        this.table1.setEditable(true);
        // add table to main panel
        this.panel1.removeAll();
        this.panel1.add(this.table1.getScrollPane(), BorderLayout.CENTER);
        this.panel1.setPreferredSize(new Dimension(0, this.table1.getDimensionHeight() + 1));
        this.revalidate();
    }

    /**
     * Listener
     *
     * @param listener for events
     */
    public void setListener(FlatTreeListener listener) {
        this.tree.setListener(listener);
    }

    /**
     * Get listeners
     *
     * @return list of tree listeners
     */
    public List<FlatTreeListener> getListeners() {
        return this.tree.getListeners();
    }

    /**
     * Add listener
     *
     * @param listener for events
     */
    public void addListener(FlatTreeListener listener) {
        this.tree.addListener(listener);
    }

    /**
     * Remove listener
     *
     * @param listener for events
     */
    public void removeListener(FlatTreeListener listener) {
        this.tree.removeListener(listener);
    }

    /**
     * Remove all listeners
     */
    public void clearListeners() {
        this.tree.clearListeners();
    }

    /**
     * Get checked children's
     *
     * @return list
     */
    public List<Object> getCheckedChildrens() {
        List<Object> lchecked = new ArrayList<>();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.tree.getModel().getRoot();
        this.getCheckedChildrens(root, lchecked);
        return lchecked;
    }

    /**
     * Get all check children's
     *
     * @param node node
     */
    private void getCheckedChildrens(DefaultMutableTreeNode node, List<Object> lchecked) {
        if (node.isLeaf()) {
            FlatTree.DefaultMutableTreeCheckNode leaf = (FlatTree.DefaultMutableTreeCheckNode) node;
            if (leaf.isChecked()) {
                lchecked.add(leaf.getUserObject());
            }
        } else {
            for (int i = 0; i < node.getChildCount(); i++) {
                this.getCheckedChildrens((DefaultMutableTreeNode) node.getChildAt(i), lchecked);
            }
        }
    }

    /**
     * Reinitialise tree by data
     *
     * @param lobject list of objects
     */
    public void reload(List<Object> lobject) {
        // store rows
        int[] selectionRows = this.tree.getSelectionRows();
        // visible rows
        String state = this.treeExpansionUtil.getExpansionState();
        // tree model
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.tree.getModel().getRoot();
        // remve tree child's
        root.removeAllChildren();
        // get filter params
        FlatTreeSortParams filter = (FlatTreeSortParams) this.comboBox.getSelectedItem();
        // node with data
        this.ldata.clear();
        this.ldata.addAll(lobject);
        MyNode mynode = new MyNode();
        mynode.node = root;
        // sort data
        try {
            Collections.sort(this.ldata, (o1, o2) -> o1.toString().compareTo(o2.toString()));
        } catch (Exception e) {
        }
        mynode.ldata = this.ldata;
        // reload by filter
        this.reload(mynode, filter);
        // apply filter
        this.tree.filter(this.textfield.getText());
        // redraw tree
        this.treeExpansionUtil.setExpansionState(state);
        // revert selection
        if (selectionRows.length > 0) {
            this.tree.setSelectionRow(selectionRows[0]);
        }
    }

    /**
     * Reinitialise tree
     */
    public void reload() {
        // store rows
        int[] selectionRows = this.tree.getSelectionRows();
        // visible rows
        String state = this.treeExpansionUtil.getExpansionState();
        // tree model
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.tree.getModel().getRoot();
        // remve tree child's
        root.removeAllChildren();
        // get filter params
        FlatTreeSortParams filter = (FlatTreeSortParams) this.comboBox.getSelectedItem();
        // node with data
        MyNode mynode = new MyNode();
        mynode.node = root;
        // sort data
        try {
            Collections.sort(this.ldata, (o1, o2) -> o1.toString().compareTo(o2.toString()));
        } catch (Exception e) {
        }
        mynode.ldata = this.ldata;
        // reload by filter
        this.reload(mynode, filter);
        // apply filter
        this.tree.filter(this.textfield.getText());
        // redraw tree
        this.treeExpansionUtil.setExpansionState(state);
        // revert selection
        if (selectionRows.length > 0) {
            this.tree.setSelectionRow(selectionRows[0]);
        }
    }

    /**
     * reload children tree
     *
     * @param parent parent mynode
     * @param filter filter params
     */
    private void reload(MyNode parent, FlatTreeSortParams filter) {
        List<MyNode> lparent = new ArrayList<>();
        lparent.add(parent);
        this.reload(lparent, filter, 0);
    }

    /**
     * reload children tree
     *
     * @param lparent parent mynode
     * @param filter  filter params
     * @param level   level
     */
    private void reload(List<MyNode> lparent, FlatTreeSortParams filter, int level) {
        if (filter == null || level >= filter.getLevels()) {
            return;
        }
        for (MyNode parent : lparent) {
            List<MyNode> lchild = this.reload(parent, filter.names[level], filter.fields[level], level == filter.getLevels() - 1);
            this.reload(lchild, filter, level + 1);
        }
    }

    /**
     * reload children tree
     *
     * @param parent parent mynode
     * @param name   field name
     * @param field  field name
     * @return list
     */
    private List<MyNode> reload(MyNode parent, String name, String field, boolean lastLevel) {
        // root list
        List<MyNode> result = new ArrayList<>();
        // tree elements
        HashMap<String, MyNode> map = new HashMap<>();
        // visible rows
        int[] selectionRows = this.tree.getSelectionRows();
        String state = this.treeExpansionUtil.getExpansionState();
        // fill map
        for (Object object : parent.ldata) {
            try {
                Object objectValue = FlatGUI.getValue(object, field);
                String value = "?";
                if (objectValue != null) {
                    value = objectValue.toString();
                }
                if (!map.containsKey(value) && value != null) {
                    map.put(value, new MyNode(value));
                }
            } catch (Exception e) {
            }
        }
        // sort keys
        Object[] keys = map.keySet().toArray();
        Arrays.sort(keys, (o1, o2) -> o1.toString().compareTo(o2.toString()));
        // add data
        for (Object key : keys) {
            MyNode child = map.get((String) key);
            parent.node.add(child.node);
            result.add(child);
        }
        // objects
        for (Iterator<Object> iterator = parent.ldata.iterator(); iterator.hasNext(); ) {
            Object object = iterator.next();
            try {
                Object objectValue = FlatGUI.getValue(object, field);
                String value = "?";
                if (objectValue != null) {
                    value = objectValue.toString();
                }
                if (value != null) {
                    // node with data
                    MyNode mynode = map.get(value);
                    // update data
                    mynode.ldata.add(object);
                    // add object to last level folder
                    if (lastLevel) {
                        mynode.node.add(this.createNode(object));
                    }
                }
            } catch (Exception e) {
            }
        }
        // redraw tree
        this.treeExpansionUtil.setExpansionState(state);
        // revert selection
        if (selectionRows.length > 0) {
            this.tree.setSelectionRow(selectionRows[0]);
        }
        return result;
    }

    /**
     * create node
     *
     * @param name node name
     * @return tree node
     */
    private DefaultMutableTreeNode createNode(String name) {
        switch (this.type) {
            case TYPE_CHECK:
                return new FlatTree.DefaultMutableTreeCheckNode(name);
            default:
                return new DefaultMutableTreeNode(name);
        }
    }

    /**
     * create node
     *
     * @param object object
     * @return tree node
     */
    private DefaultMutableTreeNode createNode(Object object) {
        switch (this.type) {
            case TYPE_CHECK:
                return new FlatTree.DefaultMutableTreeCheckNode(object);
            default:
                return new DefaultMutableTreeNode(object);
        }
    }

    /**
     * My node
     */
    private class MyNode {

        public DefaultMutableTreeNode node;
        public List<Object> ldata = new ArrayList<>();

        /**
         * Constructor
         */
        public MyNode() {
        }

        /**
         * Constructor
         *
         * @param value field value
         */
        public MyNode(Object value) {
            this.node = createNode(value);
        }
    }

    /**
     * Params
     */
    private class FlatTreeSortParams {

        public String name = "";
        public String names[] = {};
        public String fields[] = {};

        /**
         * Constructor
         *
         * @param names  names
         * @param fields fields
         */
        public FlatTreeSortParams(String names[], String fields[]) {
            try {
                this.name = "";
                for (int i = 0; i < names.length; i++) {
                    this.name += names[i] + " > ";
                }
                this.name = this.name.substring(0, this.name.length() - 3);
            } catch (Exception e) {
            }
            this.names = names;
            this.fields = fields;
        }

        /**
         * Get number of levels
         *
         * @return getter
         */
        public int getLevels() {
            return this.names.length;
        }

        /**
         * To sring
         *
         * @return name
         */
        @Override
        public String toString() {
            return this.name;
        }

    }

    /**
     * Expand tree save state util
     */
    private class TreeExpansionUtil {
        private final JTree tree;

        public TreeExpansionUtil(JTree tree) {
            this.tree = tree;
        }

        /**
         * Get state
         *
         * @return state string
         */
        public String getExpansionState() {
            StringBuilder indexesAppended = new StringBuilder();
            for (int i = 0; i < this.tree.getRowCount(); i++) {
                if (this.tree.isExpanded(i)) {
                    indexesAppended.append(i).append(",");
                }
            }
            return indexesAppended.toString();
        }

        /**
         * Set expand state
         *
         * @param indexesString list of indexes in format '1,5'
         */
        public void setExpansionState(String indexesString) {
            String[] lindexes = indexesString.split(",");
            for (String index : lindexes) {
                if (!index.isEmpty()) {
                    int row = Integer.parseInt(index);
                    this.tree.expandRow(row);
                }
            }
        }
    }
}

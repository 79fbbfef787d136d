/*
 * Extends JTree so that mouse, keyboard and selection events become calls on the registered
 * FlatTreeListener objects. It adds a branch popup menu, a leaf popup menu limited to one class,
 * recursive expand and collapse, text filtering that prunes the model, and a check-box node type.
 * A single click toggles a check node after a 300 ms delay that a double click cancels. A press
 * held for 1500 ms fires a tooltip callback, and dragging a selected leaf reports dragging, then
 * dragDrop on release. The two timers and the drag flag are shared fields, and each handler stops
 * and clears them before starting anew.
 */
package art.library.gui.flat;

import art.library.gui.flat.listeners.FlatTreeListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class FlatTree extends JTree {

    public static final byte TYPE_NORMAL = 0;
    public static final byte TYPE_CHECK = 1;

    //Czy kursor myszy przemieszcza jakiś obiekt?
    private boolean mouseDragging = false;


    //Lista reagująca na zdarzenia
    private List<FlatTreeListener> listeners = new ArrayList<FlatTreeListener>();

    //Popup menu dla gałęzi
    private FlatPopupMenu popup1 = new FlatPopupMenu();

    //Popup menu dla obiektów
    private FlatPopupMenu popup2 = null;

    //Klasa obsługiwana przez popup menu
    private Class popup2Class = null;

    /**
     * Pending tooltip timer started by a press; movement, dragging, release and a new press stop
     * it and set it to null.
     */
    private Timer timer = null;
    /**
     * Delayed single-click check toggle; a following click with count two stops it before it
     * fires.
     */
    private Timer timerCheck = null;
    /**
     * Press event kept for the tooltip timer and handed to listeners when that timer fires.
     */
    private MouseEvent mouseEventTimer = null;


    /**
     * Konstruktory obiektu
     */
    public FlatTree() {
        super();
        initialise();
    }

    public FlatTree(String rootname) {
        // The root is a plain DefaultMutableTreeNode holding the name as its user object.
        super(new DefaultTreeModel(new DefaultMutableTreeNode(rootname)));
        initialise();
    }

    public FlatTree(DefaultTreeModel model) {
        super(model);
        initialise();
    }

    /**
     * Metoda zwraca wybrany obiekt
     */
    public Object getLastUserObjectSelected() {
        // Returns null when nothing is selected (the null path throws and is caught), when the
        // last node is a branch, or when it is not a DefaultMutableTreeNode; only a leaf gives its
        // user object.
        try {
            TreePath treePath = getSelectionPath();
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
            if (!selectedNode.isLeaf()) {
                return null;
            } else {
                return selectedNode.getUserObject();
            }
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Metoda wywoływana przez konstruktory
     */
    private void initialise() {
        // The rollover cursor is the resting state; dragging switches to the action cursor and
        // release sets this one back.
        setCursor(art.library.gui.FlatGUI.lookDesign.getCursor("cursor.rollover"));

        /**
         * Zdarzenia menu Popup na gałęzi
         */
        FlatMenuItem menu = new FlatMenuItem();
        // The default branch menu gets two items whose labels come from configuration messages;
        // setPopupNode replaces this whole menu.
        menu.setText(art.library.gui.FlatGUI.configuration.getMessage("Expand all"));
        menu.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Both items act on the current selection, which mousePressed sets to the
                // right-clicked row before the menu opens.
                expandAll(getSelectionPath());
            }
        });
        popup1.add(menu);

        FlatMenuItem menu1 = new FlatMenuItem();
        menu1.setText(art.library.gui.FlatGUI.configuration.getMessage("Collapse all"));
        menu1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                collapseAll(getSelectionPath());
            }
        });
        popup1.add(menu1);

        /**
         * Zdarzenia MouseListener
         */
        addMouseMotionListener(new MouseMotionAdapter() {

            // Any drag cancels the pending tooltip; if the selected node is a leaf, the drag flag
            // is set and each listener gets dragging with its user object on every drag event.
            // Exceptions such as a node of another type are swallowed.
            public void mouseDragged(MouseEvent e) {

                 //Zatrzymuje czas, ustawienie kursora, wykonanie akcji
                if (timer != null) {
                    timer.stop();
                    timer = null;
                    mouseEventTimer = null;
                }
            
                try {
                    TreePath treePath = getSelectionPath();
                    if (treePath != null) {
                        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
                        if (selectedNode.isLeaf()) {
                            mouseDragging = true;
                            setCursor(art.library.gui.FlatGUI.lookDesign.getCursor("cursor.action"));
                            for (FlatTreeListener listener : getListeners()) {
                                listener.dragging(selectedNode.getUserObject());
                            }
                        }
                    }
                } catch (Exception e1) {
                }
            }

            // Plain movement also cancels a pending tooltip timer.
            public void mouseMoved(MouseEvent e) {
                //Resetuje timer
                if (timer != null) {
                    timer.stop();
                    timer = null;
                    mouseEventTimer = null;
                }
            }
        });

        addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                // Null when the click misses every row; later uses rely on the catch or the null
                // check.
                final TreePath treePath = getPathForLocation(e.getX(), e.getY());

                // A single click does not toggle at once; a 300 ms timer does it, so a double
                // click can stop it first. Example: clicks at 0 and 200 ms stop the timer at the
                // second click, so nothing toggles and doubleClick fires instead.
                if (e.getClickCount() == 1) {
                    if (timerCheck != null) {
                        timerCheck.stop();
                        timerCheck = null;
                    }

                    timerCheck = new Timer(300, new ActionListener() {

                        public void actionPerformed(ActionEvent event) {
                            try {
                                // The path comes from the click location, not the selection; a
                                // null path or a node that is not a DefaultMutableTreeCheckNode is
                                // swallowed, so nothing toggles.
                                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
                                ckeckDeep(selectedNode);
                                repaint();
                            } catch (Exception e) {
                            }
                            // The timer stops and clears itself, so it fires only once.
                            timerCheck.stop();
                            timerCheck = null;
                        }
                    });
                    timerCheck.start();

                    // Returning here keeps single clicks away from the double-click handling
                    // below.
                    return;
                } else {
                    if (timerCheck != null) {
                        timerCheck.stop();
                        timerCheck = null;
                    }
                }

                /**
                 * Podwójne kliknięcie myszy
                 */
                if (e.getClickCount() == 2 && !e.isControlDown() && !e.isShiftDown()) {
                    if (treePath != null) {
                        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
                        if (selectedNode.isLeaf()) {
                            for (FlatTreeListener listener : getListeners()) {
                                listener.doubleClick(selectedNode.getUserObject());
                            }
                        }
                    }
                    return;
                }

            }

            public void mousePressed(MouseEvent e) {
                //Podświetla obiekt tylko na prawym przycisku myszy
                if (SwingUtilities.isRightMouseButton(e)) {
                    TreePath treePath = getPathForLocation(e.getX(), e.getY());
                    boolean pathSelected = false;
                    if (treePath != null) {
                        // With two or more rows selected, a right press on one of them keeps the
                        // whole selection, so the menu and the popup event apply to all of them; a
                        // press outside it, or with at most one row selected, selects just the
                        // pressed row.
                        if (getSelectionPaths() != null && getSelectionPaths().length > 1) {
                            //Wybiera obiekt tylko w wypadku gdy nie wybrano wcześniej
                            for (TreePath selectionPath : getSelectionPaths()) {
                                if (selectionPath.equals(treePath)) {
                                    pathSelected = true;
                                }
                            }
                            if (!pathSelected) {
                                setSelectionPath(treePath);
                            }
                        } else {
                            setSelectionPath(treePath);
                        }

                        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
                        // Leaves other than the root get the leaf menu and the popup event;
                        // branches and the root, even a childless root, show the branch menu.
                        if (selectedNode.isLeaf() && selectedNode != (DefaultMutableTreeNode) getModel().getRoot()) {
                            if (popup2Class != null && popup2 != null) {
                                Class claseSeleccionada = selectedNode.getUserObject().getClass();
                                // The leaf menu opens only when the user object's class and
                                // popup2Class are related by inheritance in either direction;
                                // otherwise no menu appears for the leaf, but listeners still get
                                // popup.
                                if (claseSeleccionada.isAssignableFrom(popup2Class) ||
                                        popup2Class.isAssignableFrom(claseSeleccionada)) {
                                    //Wyświetla menu popup odpowiadające obiektowi listy
                                    if (popup2 != null) {
                                        popup2.show(FlatTree.this, e.getX(), e.getY());
                                    } else {
                                        popup1.show(FlatTree.this, e.getX(), e.getY());
                                    }
                                }
                            }

                            /**
                             * Uruchamia listener dla wybranych obiektów
                             */
                            ArrayList<Object> lUserObect = new ArrayList<Object>();
                            // Collects the user object of every selected leaf and skips branches,
                            // so with a kept multi-selection the listeners receive all of them.
                            for (TreePath treePathSelections : getSelectionPaths()) {
                                DefaultMutableTreeNode selectedNodeInMultiSelection = (DefaultMutableTreeNode) treePathSelections.getLastPathComponent();
                                if (selectedNodeInMultiSelection.isLeaf()) {
                                    lUserObect.add(selectedNodeInMultiSelection.getUserObject());
                                }
                            }

                            for (FlatTreeListener listener : getListeners()) {
                                // Each listener call is wrapped, so one failing listener does not
                                // stop the others; its stack trace is printed.
                                try {
                                    listener.popup((List<Object>) lUserObect, FlatTree.this, e);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        } else {
                            popup1.show(FlatTree.this, e.getX(), e.getY());
                        }
                    }
                } else {
                    //Uruchamia czas
                    if (timer != null) {
                        timer.stop();
                        timer = null;
                        mouseEventTimer = null;
                    }

                    // The event is stored because the timer fires later, once the handler has
                    // returned.
                    mouseEventTimer = e;
                    // After 1500 ms without a drag or release, each listener gets tooltip for the
                    // last node of the current selection, with the stored press event.
                    timer = new Timer(1500, new ActionListener() {

                        public void actionPerformed(ActionEvent event) {
                            // Copied to a local because the lines below set mouseEventTimer to
                            // null.
                            MouseEvent mouseEvent = mouseEventTimer;
                            if (timer != null) {
                                timer.stop();
                                timer = null;
                                mouseEventTimer = null;
                            }

                            for (FlatTreeListener listener : getListeners()) {
                                try {
                                    TreePath treePath = getSelectionPath();
                                    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
                                    listener.tooltip(selectedNode.getUserObject(), FlatTree.this, mouseEvent);
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                    timer.start();
                }
            }

            public void mouseReleased(MouseEvent e) {
                // Release ends any tooltip wait; if a drag was in progress, each listener gets
                // dragDrop with the selected leaf's user object.
                try {
                    //Resetuje czas
                    if (timer != null) {
                        timer.stop();
                    }
                    timer = null;

                    if (mouseDragging) {
                        TreePath treePath = getSelectionPath();
                        if (treePath != null) {
                            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
                            if (selectedNode.isLeaf()) {
                                for (FlatTreeListener listener : getListeners()) {
                                    listener.dragDrop(selectedNode.getUserObject());
                                }
                            }
                        }
                    }
                } catch (Exception e1) {
                }
                // Cursor and drag flag are reset even when the drop handling threw, since these
                // lines sit outside the try.
                setCursor(art.library.gui.FlatGUI.lookDesign.getCursor("cursor.rollover"));
                mouseDragging = false;
            }
        });

        /**
         * Zdarzenia KeyListener
         */
        addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                // Escape clears the selection, and the selection listener then reports an empty
                // list.
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    clearSelection();
                    revalidate();
                    repaint();
                }

                // Space toggles every selected check node; that key, like every other key, is
                // still passed to the listeners afterwards.
                if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                    ckeckDeep();
                }

                for (FlatTreeListener listener : getListeners()) {
                    listener.keyPressed(e);
                }
            }
        });

        addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent evt) {
                // getSelectionPaths returns null when nothing is selected, and the outer catch
                // turns that into an empty list, so listeners always get a list, never null. Nodes
                // whose user object is null are left out.
                List<Object> listSelected = new ArrayList<Object>();

                try {
                    for (TreePath treePath : getSelectionPaths()) {
                        try {
                            DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
                            if (node.getUserObject() != null) {
                                listSelected.add(node.getUserObject());
                            }
                        } catch (Exception e) {
                        }

                    }
                } catch (Exception e) {
                }

                for (FlatTreeListener listener : getListeners()) {
                    listener.selected(listSelected);
                }
            }

            private void fireDataChanged(TreePath lead) {
                if (lead == null) {
                    return;
                }
                DefaultTreeModel model = (DefaultTreeModel) getModel();
                TreeNode last = (TreeNode) lead.getLastPathComponent();
                model.nodeChanged(last);
            }
        });
    }

    /**
     * Metoda usuwa wszystkie węzły
     */
    public void clear() {
        ((DefaultMutableTreeNode) getModel().getRoot()).removeAllChildren();
        ((DefaultTreeModel) getModel()).reload();
    }

    /**
     * Ustawia popup - menu dla gałęzi
     */
    public void setPopupNode(FlatPopupMenu popup) {
        popup1 = popup;
    }

    /**
     * Ustawia popup - menu dla obiektów
     */
    public void setPopupLeaf(FlatPopupMenu popup, Class clase) {
        popup2 = popup;
        popup2Class = clase;
    }

    /**
     * Metoda zwraca popup menu dla gałęzi
     */
    public FlatPopupMenu getPopupNode() {
        return popup1;
    }

    /**
     * Metoda zwraca popup menu dla obiektów
     */
    public FlatPopupMenu getPopupLeaf() {
        return popup2;
    }

    /**
     * Metoda filtruje elementy
     */
    private List<DefaultMutableTreeNode> listRemove = new ArrayList<DefaultMutableTreeNode>();

    public void filter(String tokens) {
        // Blank or whitespace-only tokens skip pruning but still reload, revalidate and repaint.
        if (tokens.trim().length() > 0) {
            listRemove.clear();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
            // Tokens are lowercased and split on semicolons, and node text is lowercased below
            // too, so case plays no part.
            filter(root, art.library.utils.common.StringUtils.getStringTokens(tokens.toLowerCase(), ";"));
            // Nodes are removed only after the walk, because the walk enumerates these same
            // children lists. Removal is permanent; the model must be rebuilt to bring nodes back.
            for (DefaultMutableTreeNode node : listRemove) {
                try {
                    node.removeAllChildren();
                    node.removeFromParent();
                } catch (Exception e) {
                }
            }
            listRemove.clear();
        }

        ((DefaultTreeModel) getModel()).reload();
        revalidate();
        repaint();
    }

    /**
     * Metoda pomocnicza filtra
     */
    public boolean filter(DefaultMutableTreeNode parent, String[] tokens) {
        // A node with children is dropped only when every child is dropped; each dropped child is
        // queued, and the parent too when all of them went. Example: root with leaf apple and
        // branch B holding leaf cherry, where existe matches apple only: cherry and then B are
        // queued, while apple and root stay.
        if (parent.getChildCount() > 0) {
            boolean delete = true;
            //Przeszukuj dzieci
            Enumeration enumeration = parent.children();
            while (enumeration.hasMoreElements()) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) enumeration.nextElement();
                boolean deleteChild = filter(child, tokens);
                if (!deleteChild) {
                    delete = false;
                } else {
                    listRemove.add(child);
                }
            }
            //Nie ma już żadnego dziecka
            if (delete) {
                listRemove.add(parent);
            }
            return delete;
        } else {
            // A childless node, including a branch left empty, is judged by its own text and kept
            // when StringUtils.existe reports a match against the tokens. This TreePath wraps only
            // the node, so its last component is the node itself.
            TreePath path = new TreePath(parent);
            return !art.library.utils.common.StringUtils.existe(
                    path.getLastPathComponent().toString().toLowerCase(), tokens);
        }
    }

    /**
     * Metody obsługujące listę listenerów
     */
    public void setListener(FlatTreeListener listener) {
        // Replaces all registered listeners with this single one.
        listeners.clear();
        listeners.add(listener);
    }

    public void addListener(FlatTreeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FlatTreeListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * The live list is returned, so changes made through it affect which listeners are called.
     */
    public List<FlatTreeListener> getListeners() {
        return listeners;
    }

    /**
     * Metoda rozwijająca drzewo
     */
    public void expandAll() {
        // getRowCount is read again on each pass, so rows revealed by expanding are also visited
        // and expanded, which opens the whole tree.
        for (int i = 0; i < getRowCount(); i++) {
            expandRow(i);
        }
    }

    public void expandAll(TreePath parent) {
        try {
            // Children are expanded before their parent, depth first, so the whole subtree under
            // the path opens; a null path ends in the catch.
            TreeNode node = (TreeNode) parent.getLastPathComponent();
            if (node.getChildCount() >= 0) {
                for (Enumeration e = node.children(); e.hasMoreElements();) {
                    TreeNode n = (TreeNode) e.nextElement();
                    TreePath path = parent.pathByAddingChild(n);
                    expandAll(path);
                }
            }
            expandPath(parent);
        } catch (Exception e) {
        }
    }

    /**
     * Metoda zwijająca drzewo
     */
    public void collapseAll(TreePath parent) {
        try {
            // Children collapse before their parent, so nested branches stay collapsed when the
            // parent is opened again later.
            TreeNode node = (TreeNode) parent.getLastPathComponent();
            if (node.getChildCount() >= 0) {
                for (Enumeration e = node.children(); e.hasMoreElements();) {
                    TreeNode n = (TreeNode) e.nextElement();
                    TreePath path = parent.pathByAddingChild(n);
                    collapseAll(path);
                }
            }
            collapsePath(parent);
        } catch (Exception e) {
        }
    }

    /**
     * Metoda zaznacza i odznacza element drzewa (checkBox)
     */
    private void ckeckDeep() {
        try {
            // Each selected node flips to the opposite of its own state, together with its
            // subtree, so a mixed selection flips in different directions. A null selection, or a
            // node that is not a check node, jumps to the catch, and checked is then not sent.
            boolean notification = false;
            for (TreePath treePath : getSelectionPaths()) {
                DefaultMutableTreeCheckNode node = (DefaultMutableTreeCheckNode) treePath.getLastPathComponent();
                node.setCheckedDeep(!node.isChecked());
                notification = true;
            }

            if (notification) {
                for (FlatTreeListener listener : getListeners()) {
                    listener.checked();
                }
            }

        } catch (Exception e) {
        }
        repaint();
    }

    private void ckeckDeep(DefaultMutableTreeNode node) {
        // Toggles the given node and its subtree, then notifies listeners; a node of another type
        // is ignored through the catch. The caller repaints.
        try {
            DefaultMutableTreeCheckNode checknode = (DefaultMutableTreeCheckNode) node;
            checknode.setCheckedDeep(!checknode.isChecked());
            for (FlatTreeListener listener : getListeners()) {
                listener.checked();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Klasa CheckBoxa
     */
    public static class DefaultMutableTreeCheckNode extends DefaultMutableTreeNode {

        //Dane obiektu
        protected String name = null;
        /**
         * Every new node starts unchecked.
         */
        protected boolean checked = false;

        /**
         * Konstruktory
         */
        public DefaultMutableTreeCheckNode(String name) {
            // A String argument picks this overload over the Object one, so the user object stays
            // null and toString shows the name.
            this.name = name;
        }

        public DefaultMutableTreeCheckNode(Object object) {
            // Stores the object as the user object; the name stays null.
            super(object);
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean selected) {
            checked = selected;
        }

        public void setCheckedDeep(boolean checked) {
            // Sets this node and all its descendants to the same value; every descendant must be a
            // DefaultMutableTreeCheckNode, or a ClassCastException reaches the caller after some
            // nodes were already set.
            this.checked = checked;
            for (int i = 0; i < getChildCount(); i++) {
                DefaultMutableTreeCheckNode node = (DefaultMutableTreeCheckNode) getChildAt(i);
                node.setCheckedDeep(this.checked);
            }
        }

        /**
         * Zastąpiona metoda
         */
        public String toString() {
            // Shows the user object's text when there is one, otherwise the name, which may be
            // null; "?" is returned only when the user object's toString throws.
            try {
                if (getUserObject() == null) {
                    return name;
                } else {
                    return getUserObject().toString();
                }
            } catch (Exception e) {
            }
            return "?";
        }
    }
}

/*
 * Loads four devices into a FlatTreeFilter, grouped first by road and then by type, and checks the
 * tree's shape written as node[children]. Groups and leaves come out sorted whatever the order
 * they were loaded in. Typing vms into the filter must prune the same root down to the matching
 * leaves and drop the groups left empty.
 */
package art.library.gui.flat;

import static org.junit.Assert.assertEquals;

import art.library.gui.FlatTesting;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** FlatTreeFilter groups objects by their fields and keeps the leaves that match the text typed in its filter. */
public class FlatTreeFilterTest {

    public static class Device {
	public String road;
	public String type;
	public String name;

	Device(String road, String type, String name) {
	    this.road = road;
	    this.type = type;
	    this.name = name;
	}

	/**
	 * Leaves are labelled with this name, and shape prints that label for them.
	 */
	@Override
	public String toString() {
	    return name;
	}
    }

    private JFrame frame;

    @Before
    public void setUp() {
	FlatTesting.initialise();
    }

    @After
    public void tearDown() throws Exception {
	FlatTesting.close(frame);
    }

    /**
     * A leaf prints as its label; any other node prints its label, then its children in order,
     * comma separated, inside brackets.
     */
    private static String shape(TreeNode node) {
	if (node.isLeaf()) {
	    return node.toString();
	}
	List<String> children = new ArrayList<>();
	for (int i = 0; i < node.getChildCount(); i++) {
	    children.add(shape(node.getChildAt(i)));
	}
	return node + "[" + String.join(",", children) + "]";
    }

    @Test
    public void groupsByFieldsAndFiltersTheLeaves() throws Exception {
	FlatTreeFilter tree = FlatTesting.onEdt(() -> {
	    FlatTreeFilter t = new FlatTreeFilter("Devices", "All");
	    // Labels and field names pair up by index: the first level groups on road, the second on
	    // type.
	    t.addSortCriteria(new String[] { "Road", "Type" }, new String[] { "road", "type" });
	    List<Object> devices = new ArrayList<>();
	    devices.add(new Device("A-7", "Camera", "cam 2"));
	    devices.add(new Device("A-7", "Camera", "cam 1"));
	    devices.add(new Device("M-30", "Vms", "vms 1"));
	    devices.add(new Device("A-7", "Vms", "vms 2"));
	    t.reload(devices);
	    return t;
	});
	frame = FlatTesting.show(tree, 300, 400);
	TreeNode root = (DefaultMutableTreeNode) tree.getTree().getModel().getRoot();
	// cam 2 was loaded before cam 1 but is listed after it; A-7 holds both types, while M-30 holds
	// only Vms.
	assertEquals("All[A-7[Camera[cam 1,cam 2],Vms[vms 2]],M-30[Vms[vms 1]]]", shape(root));

	// The same root node is read again, so the filter must change the existing tree rather than
	// build a new one.
	FlatTesting.run(() -> tree.getFilterComponent().setText("vms"));
	assertEquals("All[A-7[Vms[vms 2]],M-30[Vms[vms 1]]]", shape(root));
    }
}

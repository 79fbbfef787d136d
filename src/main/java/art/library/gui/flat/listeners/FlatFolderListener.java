/*
 * Interface whose implementors receive either a folder string or a tree node.
 */
package art.library.gui.flat.listeners;

import javax.swing.tree.DefaultMutableTreeNode;

public interface FlatFolderListener {

	void acceptFolder(String folder);

	void acceptNode(DefaultMutableTreeNode node);

}

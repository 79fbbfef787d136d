/*
 * Thin JFileChooser subclass that opens at the given directory path.
 */
package art.library.gui.flat;

import javax.swing.JFileChooser;

public class FlatFileChooser extends JFileChooser {
    public
    FlatFileChooser(String currentDirectoryPath) {
       super(currentDirectoryPath);
    }
}

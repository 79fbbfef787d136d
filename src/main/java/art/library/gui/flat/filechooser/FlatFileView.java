/*
 * File chooser view that shows the icon given for each file extension.
 */
package art.library.gui.flat.filechooser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

/**
 * Maps lower-case extensions to icons. Files with no registered extension return null and get the
 * chooser's usual icon.
 */
public class FlatFileView extends FileView {

	private Map<String, Icon> icons = new HashMap<String, Icon>();

	public void putIcon(String extension, Icon icon) {
		// Keys are lower-cased so that lookups ignore case: "PNG" and "png" share one icon.
		icons.put(extension.toLowerCase(), icon);
	}

	@Override
	public Icon getIcon(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// Folders and names without a dot get no icon from here.
		if (file.isDirectory() || dot < 0) {
			return null;
		}
		// Only the text after the last dot counts, so "a.tar.GZ" looks up "gz".
		return icons.get(name.substring(dot + 1).toLowerCase());
	}
}

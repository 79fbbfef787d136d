/*
 * File chooser filter that accepts folders and the files whose extension is one of the given ones.
 */
package art.library.gui.flat.filechooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FlatFileFilter extends FileFilter {

	private String[] extensions;
	private String description;

	public FlatFileFilter(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName().toLowerCase();
		for (String extension : extensions) {
			if (name.endsWith("." + extension.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}

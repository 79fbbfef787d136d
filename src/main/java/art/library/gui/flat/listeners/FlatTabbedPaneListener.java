/*
 * Callback contract whose three abstract methods each receive the source FlatTabbedPane, a tab
 * index and the tab's component, plus a name string for the third.
 */
package art.library.gui.flat.listeners;

import art.library.gui.flat.FlatTabbedPane;

import java.awt.Component;

public abstract class FlatTabbedPaneListener {

	public abstract void close(FlatTabbedPane source, int index, Component component);

	public abstract void open(FlatTabbedPane source, int index, Component component);

	public abstract void name(FlatTabbedPane source, int index, Component component, String name);

}

/*
 * Builds the server window around a traces panel and registers that panel with the debug listener,
 * so everything printed from then on also appears in the window. Closing the window calls
 * Shared.exit.
 */
package art.servers.gui;

import art.library.gui.flat.FlatWindow;
import art.servers.Shared;
import art.servers.gui.components.PanelTraces;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window of the server: its notes and traces as they come. Closing it stops the server.
 */
public class ArticWindow extends FlatWindow {
	public PanelTraces panelTraces=null;

	public ArticWindow() {
		super(Shared.getApplicationName()+" "+Shared.version());

		ArticPanel panel=new ArticPanel(this);
		panel.setLayout(new BorderLayout());
		panelTraces=new PanelTraces(this);
		panel.add(panelTraces,BorderLayout.CENTER);
		setContent(panel);
		panelTraces.selection();
		// From here on, each println of the debug listener also adds to this panel.
		Shared.controllerListenerDEBUG.setPanelTraces(panelTraces);

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent event) {
				// windowClosed fires after the window is disposed, and it stops the whole server.
				Shared.exit();
			}
		});

		setSize(900,600);
		setLocationRelativeTo(null);
		setVisible(true);
	}
}

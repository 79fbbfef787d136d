/*
 * Prepares the shared state the window needs: an application name, an empty configuration and a
 * debug listener. It then builds the window on the event thread, presses the traces panel's view
 * button and writes a warning and an information trace. Finally it polls the panel's document
 * until the second trace shows, and checks each trace's text colour.
 */
package art.servers.gui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import art.library.gui.FlatGUI;
import art.servers.Shared;
import art.servers.configuration.Configuration;
import art.servers.controller.ControllerListenerDebug;
import art.servers.gui.ArticWindow;

import java.awt.Color;

import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;

import org.junit.Test;

/**
 * The server window: a trace the server writes shows in its traces panel in the colour of its type.
 */
public class PanelTracesTest {

	@Test
	public void traceShowsInItsColour() throws Exception {
		Shared.setApplicationName("art.servers.test");
		Shared.configuration=new Configuration();
		Shared.controllerListenerDEBUG=new ControllerListenerDebug();
		FlatGUI.initialise();

		ArticWindow[] window=new ArticWindow[1];
		// The one-element array carries the window out of the lambda.
		SwingUtilities.invokeAndWait(() -> window[0]=new ArticWindow());
		PanelTraces panel=window[0].panelTraces;
		SwingUtilities.invokeAndWait(() -> panel.buttonView.doClick());

		Shared.traceWarning("camera","gotoPreset","camera-1","No preset");
		Shared.traceInformation("camera","addPreset","camera-1");

		// the panel takes the traces on its next second
		String text="";
		// Up to 50 tries 100 ms apart, about 5 s; the loop waits for the later trace, so both are
		// in the text when it stops.
		for (int i=0; i<50 && !text.contains("addPreset"); i++) {
			Thread.sleep(100);
			text=panel.document.getText(0,panel.document.getLength());
		}
		assertTrue(panel.scrollPane.isVisible());
		assertEquals(Color.yellow,StyleConstants.getForeground(panel.document.getCharacterElement(text.indexOf("gotoPreset")).getAttributes()));
		assertEquals(Color.cyan,StyleConstants.getForeground(panel.document.getCharacterElement(text.indexOf("addPreset")).getAttributes()));
		window[0].setVisible(false);
	}
}

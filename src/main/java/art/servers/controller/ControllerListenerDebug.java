/*
 * Prints each trace, note or other object as one timestamped console line. It also passes the
 * object to the traces panel once a window has set one. When asked to save, it stores traces, and
 * only traces, in the database's historical records.
 */
package art.servers.controller;

import art.library.model.transactions.traces.Note;
import art.library.model.transactions.traces.Trace;
import art.library.model.transactions.traces.TracePersistance;
import art.servers.Shared;
import art.servers.gui.components.PanelTraces;

import java.text.SimpleDateFormat;

/**
 * Where the server's notes and traces go: the console, the traces panel of the window when there
 * is one, and the traces table of the database for the traces to save.
 */
public class ControllerListenerDebug extends Controller {
	private PanelTraces panelTraces=null;

	public ControllerListenerDebug() {
	}

	public void setPanelTraces(PanelTraces panelTraces) {
		this.panelTraces=panelTraces;
	}

	public void println(Object object, boolean save) {
		// A new formatter on each call, because SimpleDateFormat must not be shared between
		// threads.
		SimpleDateFormat format=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");

		if (object instanceof Trace) {
			Trace trace=(Trace)object;
			// The resource part is left out when it is null, giving "timestamp : service | action
			// | result".
			System.out.println(format.format(trace.timestamp)+" : "+trace.service+" | "+trace.action+" | "+(trace.resource!=null ? trace.resource+" | " : "")+trace.result);
		} else if (object instanceof Note) {
			Note note=(Note)object;
			// Notes of type 3 go to standard error, and the other notes go to standard output.
			if (note.type==3) System.err.println(format.format(note.timestamp)+" : "+note.message);
			else System.out.println(format.format(note.timestamp)+" : "+note.message);
		} else {
			System.out.println(format.format(System.currentTimeMillis())+" : "+object);
		}

		// Without a window, output stays on the console only.
		if (panelTraces!=null) panelTraces.addTrace(object);

		// A failure to store is printed to standard error and not rethrown, so logging never stops
		// the caller.
		if (save && (object instanceof Trace) && Shared.controllerDatabase!=null) {
			try {
				TracePersistance persistance=new TracePersistance();
				persistance.trace=(Trace)object;
				Shared.controllerDatabase.historical_addObject(persistance);
			} catch (Exception exception) {
				System.err.println(format.format(System.currentTimeMillis())+" : "+exception);
			}
		}
	}
}

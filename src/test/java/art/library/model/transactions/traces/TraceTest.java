/*
 * Round-trips a Trace wrapped in TracePersistance, and a Note, through JSON, and checks that the
 * timestamp and type survive and that the error text stays in the stack.
 */
package art.library.model.transactions.traces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import art.library.interop.serialization.Serialization;

import org.junit.Test;

public class TraceTest {

    @Test
    public void traceAndNoteKeepTimestampAndTypeThroughJson() throws Exception {
	// A trace travels as the server stores it (TracePersistance) and reads it back
	TracePersistance persistance	= new TracePersistance();
	// The asserts expect an error trace to have type 3 and a stack that contains the exception's
	// message.
	persistance.trace				= Trace.getTraceError("application", "service", "action", new IllegalStateException("broken"));
	Trace trace						= ((TracePersistance) Serialization.deserialize(TracePersistance.class, Serialization.toString(persistance))).trace;
	assertEquals(persistance.trace.timestamp, trace.timestamp);
	assertEquals(3, trace.type);
	assertTrue(trace.stack.contains("broken"));

	// Taken before the Note is built, so note.timestamp >= before shows the constructor records
	// the current time.
	long before		= System.currentTimeMillis();
	Note note		= new Note(2, "warning");
	Note read		= (Note) Serialization.deserialize(Note.class, Serialization.toString(note));
	assertTrue(note.timestamp >= before);
	assertEquals(note.timestamp, read.timestamp);
	assertEquals(2, read.type);
	assertEquals("warning", read.message);
    }

}

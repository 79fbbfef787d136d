/*
 * One entry of the activity log: when it happened, its kind (1 information, 2 warning, 3 error),
 * who did what on which service and resource, from and to which computer, and the result. An error
 * also keeps the stack of its exception.
 */
package art.library.model.transactions.traces;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.PrintWriter;
import java.io.StringWriter;

@JsonRootName("Trace")
public class Trace {

    @JsonProperty("Timestamp")
    public long timestamp				= 0;
    @JsonProperty("Type")
    public int type						= 0;
    @JsonProperty("Username")
    public String username				= null;
    @JsonProperty("Application")
    public String application			= null;
    @JsonProperty("Source computer")
    public String sourceComputer		= null;
    @JsonProperty("Destination computer")
    public String destinationComputer	= null;
    @JsonProperty("Profile")
    public String profile				= null;
    @JsonProperty("Service")
    public String service				= null;
    @JsonProperty("Action")
    public String action				= null;
    @JsonProperty("Resource")
    public String resource				= null;
    @JsonProperty("Result")
    public String result				= null;
    @JsonProperty("Stack")
    public String stack					= null;

    public Trace() {
    }

    @JsonIgnore
    public static Trace getTraceInformation(String application, String service, String action, String result) {
	return getTrace(1, application, service, action, result);
    }

    @JsonIgnore
    public static Trace getTraceWarning(String application, String service, String action, String result) {
	return getTrace(2, application, service, action, result);
    }

    /** The result is the exception itself and the stack its printed stack trace. */
    @JsonIgnore
    public static Trace getTraceError(String application, String service, String action, Exception exception) {
	Trace trace			= getTrace(3, application, service, action, String.valueOf(exception));
	if (exception != null) {
	    StringWriter writer	= new StringWriter();
	    exception.printStackTrace(new PrintWriter(writer));
	    trace.stack		= writer.toString();
	}
	return trace;
    }

    @JsonIgnore
    private static Trace getTrace(int type, String application, String service, String action, String result) {
	Trace trace			= new Trace();
	trace.timestamp		= System.currentTimeMillis();
	trace.type			= type;
	trace.application	= application;
	trace.service		= service;
	trace.action		= action;
	trace.result		= result;
	return trace;
    }

}

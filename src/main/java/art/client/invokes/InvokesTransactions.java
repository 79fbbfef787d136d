/*
 * Static shortcuts for the "transactions" service. Each method builds parameters with that service
 * name and an operation, then sends them through invoke() at the end of the file. That method
 * looks up the ControllerTransactions registered in Shared.model under its class name and uses its
 * shared socket, so these calls queue with the controller's own calls. Lists come back as typed
 * arrays and yes/no answers as element 0 unboxed.
 */
package art.client.invokes;

import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.DeviceMacro;
import art.library.model.transactions.scheduler.ScheduledTask;
import art.library.model.transactions.tutor.Procedure;

import java.util.Arrays;

public class InvokesTransactions extends Invokes {

    public static ScheduledTask[] getScheduledProceduresManual() throws SerializationException {
        // No parameters beyond service and operation; the value array is copied into
        // ScheduledTask[].
        InteropResponse response = invoke("get", getParameters("transactions", "getScheduledProceduresManual"));
        return Arrays.copyOf(response.getValue(), response.getValue().length, ScheduledTask[].class);
    }

    public static boolean isScheduledProcedureValid(ScheduledTask scheduledTask, long timestamp) throws SerializationException {
        // The task is the body and the timestamp is appended after it as a decimal string.
        InteropParameters parameters = getParametersWithBodyContent("transactions", "isScheduledProcedureValid", scheduledTask);
        parameters.addParameter("timestamp", String.valueOf(timestamp));
        // Sent as "get" even though it carries a body; the validity flag is element 0 of the
        // answer.
        return (Boolean) invoke("get", parameters).getValue()[0];
    }

    public static boolean setScheduledProcedureState(ScheduledTask scheduledTask, boolean accepted) throws SerializationException {
        InteropParameters parameters = getParametersWithBodyContent("transactions", "setScheduledProcedureState", scheduledTask);
        // Sent as "set"; accepted goes as "true" or "false".
        parameters.addParameter("accepted", String.valueOf(accepted));
        return (Boolean) invoke("set", parameters).getValue()[0];
    }

    public static Procedure[] getProceduresSummary(String folder) throws SerializationException {
        // Returns only the procedures stored under the folder named.
        InteropResponse response = invoke("get", getParameters("transactions", "getProceduresSummary", new InteropParameter("folder", folder)));
        return Arrays.copyOf(response.getValue(), response.getValue().length, Procedure[].class);
    }

    public static DeviceMacro[] getMacrosSummary(String folder) throws SerializationException {
        // Same pattern as the procedures above, with the answer copied into DeviceMacro[].
        InteropResponse response = invoke("get", getParameters("transactions", "getMacrosSummary", new InteropParameter("folder", folder)));
        return Arrays.copyOf(response.getValue(), response.getValue().length, DeviceMacro[].class);
    }

    public static String[] getProcedureFolders() throws SerializationException {
        // The folder names are copied into a String[], so an element of another type raises
        // ArrayStoreException.
        InteropResponse response = invoke("get", getParameters("transactions", "getProcedureFolders"));
        return Arrays.copyOf(response.getValue(), response.getValue().length, String[].class);
    }

    /**
     * Stores the procedure in place of the one kept under the folder and name given (null, null for
     * a new procedure)
     */
    public static boolean setProcedure(Procedure procedure, String folder, String name) throws SerializationException {
        InteropParameters parameters = getParametersWithBodyContent("transactions", "setProcedure", procedure);
        // A null folder or name is left out rather than sent, which is what marks the procedure as
        // new.
        if (folder != null)
            parameters.addParameter("folder", folder);
        if (name != null)
            parameters.addParameter("name", name);
        return (Boolean) invoke("set", parameters).getValue()[0];
    }

    public static boolean deleteProcedure(Procedure procedure) throws SerializationException {
        // The procedure itself is the body, so it identifies what is deleted.
        return (Boolean) invoke("set", getParametersWithBodyContent("transactions", "deleteProcedure", procedure)).getValue()[0];
    }

    /**
     * The stored objects of the class, all of them when folder is null
     */
    public static Object[] getObjects(String className, String folder) throws SerializationException {
        InteropParameters parameters = getParameters("transactions", "getObjects", new InteropParameter("class", className));
        // Leaving "folder" out asks for every stored object of the class.
        if (folder != null)
            parameters.addParameter("folder", folder);
        // The raw value array is returned untyped; callers cast each element.
        return invoke("get", parameters).getValue();
    }

    static InteropResponse invoke(String getset, InteropParameters parameters) throws SerializationException {
        // Looked up on every call, so a controller registered under the ControllerTransactions
        // class name must exist in Shared.model first, or the call fails.
        return (InteropResponse) ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).invoke(getset, parameters);
    }
}

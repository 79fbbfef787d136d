/*
 * Static helpers that build InteropParameters for server calls. Every set starts with "service"
 * and "operation" entries, followed by either extra parameters or one body object. The subclasses
 * reuse these builders for their own services. sendCommands instead sends through the device's own
 * invoke with the shared timeout and Shared.isConnectionExternal.
 */
package art.client.invokes;

import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;

import java.net.InetAddress;

public class Invokes {

    /**
     * Timeout in milliseconds of the calls that name no other
     */
    public static int timeout = 15000;

    public static InteropParameters getParameters(String service, String operation, InteropParameter... lparameter) {
        // The service and operation entries always come first, and the extra parameters follow in
        // the order given.
        InteropParameters parameters = getInteropParameters(service, operation);
        for (InteropParameter parameter : lparameter)
            parameters.addParameter(parameter);
        return parameters;
    }

    public static InteropParameters getParametersWithBodyContent(String service, String operation, Object body) {
        InteropParameters parameters = getInteropParameters(service, operation);
        // Only one body is added; callers that need key parameters append them to the returned
        // object.
        parameters.addBodycontent(body);
        return parameters;
    }

    static InteropParameters getInteropParameters(String service, String operation) {
        InteropParameters parameters = new InteropParameters();
        parameters.addParameter("service", service);
        parameters.addParameter("operation", operation);
        return parameters;
    }

    /**
     * Sends the commands to the device's own server and returns its answer ([DeviceAction])
     */
    public static InteropResponse sendCommands(String service, Device device, DeviceCommands deviceCommands) throws Exception {
        InteropParameters parameters = getParametersWithBodyContent(service, "sendCommands", deviceCommands);
        // The call goes to the device's own connection rather than to a controller socket, using
        // the static timeout.
        return device.invoke("set", parameters, timeout, Shared.isConnectionExternal);
    }

    public static String getComputer() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception exception) {
            // Falls back to an empty string when the local host name cannot be resolved, so
            // callers get a string and never an exception.
            return "";
        }
    }
}

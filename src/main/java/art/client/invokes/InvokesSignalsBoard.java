/*
 * Wraps map operations on a signals board device: listing map names, fetching one map's bytes and
 * deleting one map. Each is sent as a "get" invoke with a 15000 ms timeout over the connection
 * that Shared.isConnectionExternal selects. Failure handling differs: listMaps returns an empty
 * array, while getMap and deleteMap rethrow as RuntimeException.
 */
package art.client.invokes;

import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;

public class InvokesSignalsBoard extends Invokes {

    /**************************/
    /***       Invokes      ***/
    /**************************/
    public static String[] listMaps(Device device) {
        try {
            InteropParameters interopParameteres = getInteropParameters("listMaps");

            InteropResponse interopResponse = device.invoke("get", interopParameteres, 15000, Shared.isConnectionExternal);
            // The value is read through getValue(String[].class); any failure yields an empty
            // array rather than null.
            return (String[]) interopResponse.getValue(String[].class);
        } catch (Exception e) {
            return new String[0];
        }
    }

    public static byte[] getMap(Device device, String name) {
        try {
            InteropParameters interopParameteres = getInteropParameters("getMap");
            interopParameteres.addParameter(new InteropParameter("name", name));

            InteropResponse interopResponse = device.invoke("get", interopParameteres, 15000, Shared.isConnectionExternal);
            // Reads the raw response object rather than a getValue entry and casts it to byte[].
            byte[] data = (byte[]) interopResponse.getResponse();
            return data;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    public static void deleteMap(Device device, String name) {
        try {
            InteropParameters interopParameteres = getInteropParameters("deleteMap");
            interopParameteres.addParameter(new InteropParameter("name", name));
            // The reply is discarded, so only an exception signals failure.
            device.invoke("get", interopParameteres, 15000, Shared.isConnectionExternal);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    static InteropParameters getInteropParameters(String operation) {
        // Every request from this class goes out under the "unknown" type string given here.
        return getInteropParameters("unknown", operation);
    }
}

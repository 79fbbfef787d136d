/*
 * Static calls to a video transcoder device under the "transcoder" service. Each method builds the
 * service and operation entries, adds its parameters and sends "set" through the transcoder's own
 * invoke with the shared timeout and Shared.isConnectionExternal. setSourceShare and connect throw
 * SerializationException on failure, while disconnect drops any error.
 */
package art.client.invokes;

import art.client.models.Shared;
import art.library.interop.InteropParameters;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;

public class InvokesVideoTranscoder extends Invokes {

    /**
     * Allows (or stops) the transcoder to take the cameras as sources
     */
    public static void setSourceShare(VideoTranscoder videoTranscoder, String[] lcamera, boolean shared) throws SerializationException {
        // Resolves to the one-argument overload below, which fixes the service as "transcoder".
        InteropParameters parameters = getInteropParameters("setSourceShare");
        // The camera list goes as one array parameter; share is "true" or "false".
        parameters.addParameter("cameras", lcamera);
        parameters.addParameter("share", String.valueOf(shared));
        videoTranscoder.invoke("set", parameters, timeout, Shared.isConnectionExternal);
    }

    /**
     * Shows the camera on the transcoder's output
     */
    public static void connect(VideoTranscoder videoTranscoder, String camera, String output) throws SerializationException {
        InteropParameters parameters = getInteropParameters("connect");
        parameters.addParameter("camera", camera);
        parameters.addParameter("output", output);
        // The answer is not read; only an exception signals failure.
        videoTranscoder.invoke("set", parameters, timeout, Shared.isConnectionExternal);
    }

    /**
     * Leaves the transcoder's output without source; a failure is dropped
     */
    public static void disconnect(VideoTranscoder videoTranscoder, String output) {
        // Every exception, including a failed parameter build, is swallowed, so callers cannot
        // tell whether the output was freed.
        try {
            InteropParameters parameters = getInteropParameters("disconnect");
            parameters.addParameter("output", output);
            videoTranscoder.invoke("set", parameters, timeout, Shared.isConnectionExternal);
        } catch (Exception exception) {
        }
    }

    /**
     * Hides the inherited two-argument builder behind a fixed service name, so each transcoder
     * call gets the same "service" entry.
     */
    static InteropParameters getInteropParameters(String operation) {
        return getInteropParameters("transcoder", operation);
    }
}

/*
 * Client-side camera control. Each static method builds "camera" interop parameters naming one
 * operation and sends them to the device with a "set" or "get" invoke, over the external
 * connection when Shared.isConnectionExternal is set. Movement, focus, home and move180 calls are
 * asynchronous invokes with a 1000 ms timeout that discard errors. Preset, tour, snapshot and
 * image calls wait for the reply and read its first value. Keyboard PTZ goes through mPTZBindKeys,
 * which maps key codes to method names; invokePTZ resolves each name by reflection to a (Camera,
 * int, boolean) method, and those methods turn a direction into a signed x, y or z speed.
 * setCameraShared forwards a share flag to every video transcoder in the model.
 */
package art.client.invokes;

import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationTour;
import art.library.model.devices.cctv.camera.types.CameraSnapshot;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class InvokesCamera extends Invokes {

    /**
     * Maintains the collection of PTZ controls
     * and their associate available keys
     * (crosshair + +/- keys)
     */
    public static Map<Integer, String> mPTZBindKeys = new HashMap<Integer, String>();


    // Fixes the static collection of PTZ binding-keys
    static {
        // Each value except "stop" must be the name of a public static method taking (Camera, int,
        // boolean), because invokePTZ looks it up with getMethod; a name with no such method makes
        // the lookup throw, and invokePTZ swallows that.
        mPTZBindKeys.put(KeyEvent.VK_UP, "top");
        mPTZBindKeys.put(KeyEvent.VK_LEFT, "left");
        mPTZBindKeys.put(KeyEvent.VK_DOWN, "bottom");
        mPTZBindKeys.put(KeyEvent.VK_RIGHT, "right");
        mPTZBindKeys.put(KeyEvent.VK_HOME, "home");

        mPTZBindKeys.put(KeyEvent.VK_M, "move180");

        // Both the main-keyboard and the keypad plus and minus keys map to the same zoom action.
        mPTZBindKeys.put(KeyEvent.VK_PLUS, "zoomin");
        mPTZBindKeys.put(KeyEvent.VK_ADD, "zoomin");
        mPTZBindKeys.put(KeyEvent.VK_MINUS, "zoomout");
        mPTZBindKeys.put(KeyEvent.VK_SUBTRACT, "zoomout");

        // The keypad divide and multiply keys drive focus out and in.
        mPTZBindKeys.put(KeyEvent.VK_DIVIDE, "focusout");
        mPTZBindKeys.put(KeyEvent.VK_MULTIPLY, "focusin");
        // "stop" has no three-argument method; invokePTZ handles it by calling stop(camera)
        // directly.
        mPTZBindKeys.put(KeyEvent.VK_S, "stop");
    }



    /****************************************************************************/
    /**                                                                        **/
    /**							Invokes                                     **/
    /**                                                                        **/
    /****************************************************************************/
    public static InteropResponse sendCommands(Device device, DeviceCommands deviceCommands) throws Exception {
        // Delegates to the shared Invokes.sendCommands with the "camera" type string.
        return Invokes.sendCommands("camera", device, deviceCommands);

    }

    /**
     * Runs the PTZ action bound to the given key code, looked up by name
     * among the methods of this class.
     *
     * @param camera
     * @param panSpeed
     * @param ptzKey
     */
    public static void invokePTZ(Camera camera, int panSpeed, int ptzKey) {
        try {
            // A key with no binding gives null, and nothing is sent.
            String action = mPTZBindKeys.get(ptzKey);
            // "stop" is tested before the reflective path because stop takes only a Camera.
            if ("stop".equals(action)) {
                stop(camera);
            } else if (null != action) {
                // Integer.TYPE and Boolean.TYPE match the primitive int and boolean parameters.
                // For example, VK_LEFT gives "left", which calls left(camera, panSpeed, false) and
                // sends continousMove(camera, -panSpeed, 0, 0).
                Method method = InvokesCamera.class.getMethod(action, Camera.class, Integer.TYPE, Boolean.TYPE);
                // The receiver is null because the targets are static. The stop argument is fixed
                // at false, so this path only starts movement, zoom or focus; halting goes through
                // the "stop" binding.
                method.invoke(null, camera, panSpeed, false);
            }
        } catch (Exception controlError) {
        }
    }

    /**
     * The direction methods pass int literals and an int speed, so Java picks this primitive
     * overload over the Integer one.
     */
    public static void continousMove(Device device, int x, int y, int z) {
        try {
            // Coordinates are sent as decimal strings. The invoke is asynchronous, and any failure
            // is discarded.
            InteropParameters interopParameteres = getInteropParameters("continousMove");
            interopParameteres.addParameter("x", "" + x);
            interopParameteres.addParameter("y", "" + y);
            interopParameteres.addParameter("z", "" + z);
            device.invokeAsync("set", interopParameteres, 1000, Shared.isConnectionExternal);
        } catch (Exception e) {
        }
    }

    /**
     * The sign carries direction: focusin passes +speed and focusout passes -speed.
     */
    public static void continousFocus(Device device, int focus) {
        try {
            InteropParameters interopParameteres = getInteropParameters("continousFocus");
            interopParameteres.addParameter("focus", "" + focus);
            device.invokeAsync("set", interopParameteres, 1000, Shared.isConnectionExternal);
        } catch (Exception e) {
        }

    }

    /**
     * Reached from the VK_HOME binding through home(Camera, int, boolean).
     */
    public static void setHomePosition(Device device) {
        try {
            InteropParameters interopParameteres = getInteropParameters("setHomePosition");
            device.invokeAsync("set", interopParameteres, 1000, Shared.isConnectionExternal);
        } catch (Exception e) {
        }

    }

    /**
     * Called by the move180(Camera, int, boolean) overload, which is the method the VK_M binding
     * resolves to.
     */
    public static void move180(Device device) throws SerializationException {
        try {
            InteropParameters interopParameteres = getInteropParameters("move180");
            interopParameteres.addParameter("operation", "move180");
            device.invokeAsync("set", interopParameteres, 1000, Shared.isConnectionExternal);
        } catch (Exception e) {
        }

    }

    public static void stopMove(Device device, int x, int y, int z) {

        try {
            InteropParameters interopParameteres = getInteropParameters("stopMove");
            interopParameteres.addParameter("operation", "stopMove");
            device.invokeAsync("set", interopParameteres, 1000, Shared.isConnectionExternal);
            device.invokeAsync("set", interopParameteres, 1000, Shared.isConnectionExternal);
        } catch (Exception e) {
        }
    }

    /**
     * Goes to a specific location (preset).
     *
     * @param device            the reference to the output device
     * @param presetIdentifier the identifier of the location preset
     * @return true if the invoke operation has succeeded or false otherwise
     */
    public static boolean gotoPreset(Device device, String presetIdentifier) {
        // Unlike the movement calls, this waits up to 1000 ms for the reply.
        try {
            InteropParameters interopParameteres = getInteropParameters("gotoPreset");
            interopParameteres.addParameter("preset", presetIdentifier);

            InteropResponse interopResponse = device.invoke("set", interopParameteres, 1000, Shared.isConnectionExternal);
            // The first response value is cast to Boolean. Any exception, such as a null response
            // or a value of another type, yields false.
            return (Boolean) interopResponse.getValue()[0];
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Goes through a specific tour (specific camera locations).
     *
     * @param device         the Camera
     * @param tourIdentifier the identifier of the tour
     * @return true if the invoke operation has succeeded or false otherwise
     */
    public static boolean gotoTour(Device device, String tourIdentifier) {
        try {
            InteropParameters interopParameteres = getInteropParameters("gotoTour");
            // Besides the operation name, the request carries an explicit "operation" parameter
            // and the tour identifier.
            interopParameteres.addParameter("operation", "gotoTour");
            interopParameteres.addParameter("tour", tourIdentifier);

            InteropResponse interopResponse = device.invoke("set", interopParameteres, 1000, Shared.isConnectionExternal);
            return (Boolean) interopResponse.getValue()[0];
        } catch (Exception e) {
            // Failures are printed before returning false, unlike gotoPreset.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * STOP
     *
     * @param camera
     * @throws Exception
     */
    public static void stop(Camera camera) throws Exception {
        // Stops camera movement
        stopMove(camera);
    }

    /**
     * TOP
     *
     * @param camera
     * @param panSpeed
     * @throws Exception
     */
    public static void top(Camera camera, int panSpeed, boolean stop) throws Exception {
        // A true stop halts motion. Otherwise up is +y: with panSpeed 50, top sends (0, 50, 0) and
        // bottom sends (0, -50, 0).
        if (stop) {
            stopMove(camera);
        } else {
            continousMove(camera, 0, panSpeed, 0);
        }
    }

    /**
     * LEFT
     *
     * @param camera
     * @param panSpeed
     * @throws Exception
     */
    public static void left(Camera camera, int panSpeed, boolean stop) throws Exception {
        if (stop) {
            stopMove(camera);
        } else {
            // Left and right move on x: left is -panSpeed and right is +panSpeed.
            continousMove(camera, -panSpeed, 0, 0);
        }
    }

    /**
     * BOTTOM
     *
     * @param camera
     * @param panSpeed
     * @throws Exception
     */
    public static void bottom(Camera camera, int panSpeed, boolean stop) throws Exception {
        if (stop) {
            stopMove(camera);
        } else {
            continousMove(camera, 0, -panSpeed, 0);
        }

    }

    /**
     * RIGHT
     *
     * @param camera
     * @param panSpeed
     * @throws Exception
     */
    public static void right(Camera camera, int panSpeed, boolean stop) throws Exception {
        if (stop) {
            stopMove(camera);
        } else {
            continousMove(camera, panSpeed, 0, 0);
        }
    }

    /**
     * HOME
     *
     * @param camera
     * @throws Exception
     */
    public static void home(Camera camera, int pantSpeed, boolean stop) throws Exception {
        // Takes speed and stop only to fit the signature invokePTZ looks up, and it requests the
        // home position in every case.
        InvokesCamera.setHomePosition(camera);
    }

    /**
     * Move180
     *
     * @param camera
     * @throws Exception
     */
    public static void move180(Camera camera, int pantSpeed, boolean stop) throws Exception {
        // Passing the Camera selects the single-argument move180(Device) overload, so this does
        // not recurse.
        InvokesCamera.move180(camera);
    }

    /**
     * ZOOM IN
     *
     * @param camera
     * @param pantSpeed
     * @param stop
     * @throws Exception
     */
    public static void zoomin(Camera camera, int pantSpeed, boolean stop) throws Exception {
        if (stop) {
            stopMove(camera);
        } else {
            // Zoom uses the z axis: zoomin is +speed and zoomout is -speed.
            continousMove(camera, 0, 0, pantSpeed);
        }
    }

    /**
     * ZOOM OUT
     *
     * @param camera
     * @param pantSpeed
     * @param stop
     * @throws Exception
     */
    public static void zoomout(Camera camera, int pantSpeed, boolean stop) throws Exception {
        if (stop) {
            stopMove(camera);
        } else {
            continousMove(camera, 0, 0, -pantSpeed);
        }
    }

    /**
     * focusin
     *
     * @param camera
     * @param pantSpeed
     * @param stop
     * @throws Exception
     */
    public static void focusin(Camera camera, int pantSpeed, boolean stop) throws Exception {
        if (stop) {
            stopMove(camera);
        } else {
            // Focus goes through continousFocus rather than continousMove, but stopping still uses
            // stopMove.
            continousFocus(camera, pantSpeed);
        }
    }

    /**
     * focusout
     *
     * @param camera
     * @param pantSpeed
     * @param stop
     * @throws Exception
     */
    public static void focusout(Camera camera, int pantSpeed, boolean stop) throws Exception {
        if (stop) {
            stopMove(camera);
        } else {
            continousFocus(camera, -pantSpeed);
        }
    }

    /**
     * Gets the preferred 'Pant Speed' for a specific camera.
     *
     * @param camera
     * @return pantSpeed accordingly to device capabilities
     */
    public static int getPanSpeed(Camera camera) {
        // Falls back to 50 when no pan speed is configured
        return camera.getDeviceInformation().ptz != null
                && camera.getDeviceInformation().ptz.panSpeed != 0
                ? camera.getDeviceInformation().ptz.panSpeed :
                50;
    }

    /**
     * Chosen only when callers pass Integer objects. A null argument is sent as the text "null",
     * because string concatenation renders it that way.
     */
    public static void continousMove(Device device, Integer x, Integer y, Integer z) {
        try {
            InteropParameters interopParameteres = getInteropParameters("continousMove");
            interopParameteres.addParameter("x", "" + x);
            interopParameteres.addParameter("x", "" + x);
            interopParameteres.addParameter("y", "" + y);
            interopParameteres.addParameter("z", "" + z);
            device.invokeAsync("set", interopParameteres, 1000, Shared.isConnectionExternal);
        } catch (Exception e) {
        }

    }

    /**
     * Sends no coordinates, only the "stopMove" operation.
     */
    public static void stopMove(Device device) throws SerializationException {
        try {
            InteropParameters interopParameteres = getInteropParameters("stopMove");
            device.invokeAsync("set", interopParameteres, 1000, Shared.isConnectionExternal);
        } catch (Exception e) {
        }

    }

    /**
     * The x, y and z values form a target position; as in the other boxed overloads, a null
     * becomes the string "null".
     */
    public static void absoluteMove(Device device, Integer x, Integer y, Integer z) throws SerializationException {
        try {
            InteropParameters interopParameteres = getInteropParameters("absoluteMove");
            interopParameteres.addParameter("x", "" + x);
            interopParameteres.addParameter("x", "" + x);
            interopParameteres.addParameter("y", "" + y);
            interopParameteres.addParameter("z", "" + z);
            device.invokeAsync("set", interopParameteres, 1000, Shared.isConnectionExternal);
        } catch (Exception e) {
        }

    }

    /**
     * The x, y and z values are offsets from the current position rather than a target.
     */
    public static void relativeMove(Device device, Integer x, Integer y, Integer z) throws SerializationException {
        try {
            InteropParameters interopParameteres = getInteropParameters("relativeMove");
            interopParameteres.addParameter("x", "" + x);
            interopParameteres.addParameter("x", "" + x);
            interopParameteres.addParameter("y", "" + y);
            interopParameteres.addParameter("z", "" + z);
            device.invokeAsync("set", interopParameteres, 1000, Shared.isConnectionExternal);
        } catch (Exception e) {
        }

    }

    /**
     * Preset changes wait up to 5000 ms. A missing or non-Boolean reply gives false.
     */
    public static boolean addPreset(Device device, String presetIdentifier) {
        try {
            InteropParameters interopParameteres = getInteropParameters("addPreset");
            interopParameteres.addParameter("preset", presetIdentifier);

            InteropResponse interopResponse = device.invoke("set", interopParameteres, 5000, Shared.isConnectionExternal);
            return (Boolean) interopResponse.getValue()[0];
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean removePreset(Device device, String presetIdentifier) {
        try {
            InteropParameters interopParameteres = getInteropParameters("removePreset");
            interopParameteres.addParameter("preset", presetIdentifier);

            InteropResponse interopResponse = device.invoke("set", interopParameteres, 5000, Shared.isConnectionExternal);
            return (Boolean) interopResponse.getValue()[0];
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean addTour(Device device, CameraConfigurationTour tour) throws SerializationException {
        try {
            InteropParameters interopParameteres = getInteropParameters("addTour");
            interopParameteres.addParameter("tour", tour.name);
            // The names and times are copied in list order, so both arrays stay index-aligned.
            String[] presets = new String[tour.lpreset.size()];
            String[] times = new String[tour.lpreset.size()];
            for (int i = 0; i < presets.length; i++) {
                presets[i] = tour.lpreset.get(i).name;
                times[i] = tour.lpreset.get(i).time + "";
            }
            // Joins each array with commas. For presets A (time 10) and B (time 20), this sends
            // presets "A,B" and times "10,20"; an empty tour sends two empty strings.
            String presetsparams = "";
            String timesparams = "";
            for (int i = 0; i < presets.length; i++) {
                presetsparams = presetsparams + presets[i];
                timesparams = timesparams + times[i];
                // A comma is added only between elements, never after the last one.
                if (i < presets.length - 1) {
                    presetsparams = presetsparams + ",";
                    timesparams = timesparams + ",";
                }
            }
            interopParameteres.addParameter("presets", presetsparams);
            interopParameteres.addParameter("times", timesparams);

            // A null tour or preset list throws before this point, and the catch returns false.
            InteropResponse interopResponse = device.invoke("set", interopParameteres, 5000, Shared.isConnectionExternal);
            return (Boolean) interopResponse.getValue()[0];
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean removeTour(Device device, String tour) {
        try {
            InteropParameters interopParameteres = getInteropParameters("removeTour");
            interopParameteres.addParameter("tour", tour);

            InteropResponse interopResponse = device.invoke("set", interopParameteres, 5000, Shared.isConnectionExternal);
            return (Boolean) interopResponse.getValue()[0];
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike the preset calls, failures propagate as exceptions. The first response value is cast
     * to CameraSnapshot and wrapped in a new InteropResponse.
     */
    public static InteropResponse takeSnapshot(Device device, String profile, int width, int height, boolean osd) throws SerializationException {
        InteropParameters interopParameteres = getInteropParameters("takeSnapshot");
        interopParameteres.addParameter("profile", profile);
        interopParameteres.addParameter("width", "" + width);
        interopParameteres.addParameter("height", "" + height);
        // osd is sent as "true" or "false".
        interopParameteres.addParameter("osd", new Boolean(osd).toString());
        InteropResponse response = device.invoke("set", interopParameteres, 5000, Shared.isConnectionExternal);
        CameraSnapshot cameraSnapshot = (CameraSnapshot) response.getValue()[0];
        return new InteropResponse(cameraSnapshot);
    }

    public static BufferedImage getImage(Device device) throws SerializationException {
        InteropParameters interopParameters = getInteropParameters("getImage");
        interopParameters.addParameter(new InteropParameter("camera", device.getIdentifier()));

        InteropResponse response = device.invoke("get", interopParameters, 5000, Shared.isConnectionExternal);

        BufferedImage image = null;
        try {
            // ImageIO.read returns null for an unrecognized format. That null, or any failure
            // here, leaves the result null.
            image = ImageIO.read(new ByteArrayInputStream((byte[]) response.getValue()[0]));
        } catch (Exception e) {
        }
        return image;
    }

    public static byte[] takeImage(Device device, String profile, Integer width, Integer height, Boolean osd) throws SerializationException {
        // Integer and Boolean arguments are unboxed for takeSnapshot, so a null one throws
        // NullPointerException.
        InteropResponse response = takeSnapshot(device, profile, width, height, osd);
        CameraSnapshot cameraSnapshot = (CameraSnapshot) response.getValue()[0];
        return cameraSnapshot.data;
    }

    public static CameraSnapshot getSnapshot(Device device, long timestamp, int width, int height) throws SerializationException {
        // Built with getParameters rather than the getInteropParameters helper. The timestamp is
        // sent as a decimal string.
        InteropParameters interopParameteres = getParameters("camera", "getSnapshot");
        interopParameteres.addParameter("width", "" + width);
        interopParameteres.addParameter("height", "" + height);
        interopParameteres.addParameter("timestamp", "" + timestamp);
        InteropResponse response = device.invoke("get", interopParameteres, 5000, Shared.isConnectionExternal);
        return (CameraSnapshot) response.getValue()[0];
    }

    public static CameraSnapshot[] getSnapshots(Device device, int width, int height, long from, long to, String name) throws SerializationException {
        InteropParameters interopParameteres = getParameters("camera", "getSnapshots");
        interopParameteres.addParameter("width", "" + width);
        interopParameteres.addParameter("height", "" + height);
        interopParameteres.addParameter("from", "" + from);
        interopParameteres.addParameter("to", "" + to);
        // The name filter is optional and is sent only when it is non-null.
        if (name != null) {
            interopParameteres.addParameter("name", name);
        }
        InteropResponse response = device.invoke("get", interopParameteres, 5000, Shared.isConnectionExternal);
        return (CameraSnapshot[]) response.getValue()[0];
    }

    public static byte[] getImage(Device device, Long timestamp, Integer width, Integer height) throws SerializationException {
        // Unboxes timestamp, width and height, so a null one throws NullPointerException.
        CameraSnapshot cameraSnapshot = getSnapshot(device, timestamp, width, height);
        return cameraSnapshot.data;
    }

    /**
     * An instance method, unlike the rest of the class. The size check skips the work when no
     * transcoders exist.
     */
    public void setCameraShared(Device device, boolean shared) {
        try {
            List<Device> ldeviceVideoTranscoder = Shared.model.modelDevices.getDevices(VideoTranscoder.class.getName());
            if (ldeviceVideoTranscoder.size() > 0) {
                List<VideoTranscoder> lvideoTranscoder =
                        ldeviceVideoTranscoder.stream()
                                .map(d -> (VideoTranscoder) d)
                                .collect(Collectors.toList());
                for (VideoTranscoder videoTranscoder : lvideoTranscoder) {
                    // Each transcoder is tried on its own: a failure is printed and the loop goes
                    // on to the next one.
                    try {
                        InvokesVideoTranscoder.setSourceShare(videoTranscoder, new String[]{device.getIdentifier()}, shared);
                    } catch (Exception shareError) {
                        shareError.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Boolean getPosition(Device device) throws SerializationException {
        InteropParameters interopParameteres = getParameters("camera", "getPosition");
        InteropResponse response = device.invoke("get", interopParameteres, 5000, Shared.isConnectionExternal);
        // Returns the first response value cast to Boolean; invoke and cast failures propagate.
        return (Boolean) response.getValue()[0];
    }

    public static Boolean reboot(Device device) throws SerializationException {
        InteropParameters interopParameteres = getParameters("camera", "reboot");
        InteropResponse response = device.invoke("set", interopParameteres, 5000, Shared.isConnectionExternal);
        return (Boolean) response.getValue()[0];
    }

    static InteropParameters getInteropParameters(String operation) {
        // Fixes the type string to "camera" for every method that uses this helper.
        return getInteropParameters("camera", operation);
    }

}

/*
 * Launches external video viewer processes on free local ports and controls them over the interop
 * socket protocol. Each started viewer's identifier, loopback address and port are stored in
 * mvideoViewer under its window identifier. Every later operation (session, activation, camera or
 * sequence playback, monitor geometry, close) looks up that entry and sends a "set" or "get"
 * invoke with a timeout. Starting is asynchronous: after the process launches, a background thread
 * polls the viewer until it answers or 60 seconds pass. Geometry-based starts go through a static
 * queue drained by at most MAX_TASKS concurrent tasks under a shared mutex.
 */
package art.client.models;

import art.client.GUI.listener.CameraVideoRenderListenerClient;
import art.client.invokes.Invokes;
import art.library.gui.flat.FlatDialog;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.transactions.client.ParametersWindow;
import art.library.utils.synchro.Mutex;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ModelVideoViewer {

    public static boolean MONITOR = false;

    public static boolean MULTI_WINDOW = true;
    /**
     * Caps how many queued geometry-based starts run at once; further requests wait in
     * lvideoViewerRequest until a running task releases its slot and drains again.
     */
    private static final int MAX_TASKS = 2;
    /**
     * Static, so shared by every instance; guards currentTasks together with the check-and-take of
     * the queue head, so two drain tasks can neither take the same request nor push the count past
     * MAX_TASKS.
     */
    private static final Mutex mutex = new Mutex();
    /**
     * Incremented only inside the drain task under the mutex and decremented only in releaseTask.
     */
    private static int currentTasks = 0;

    /**
     * Empty string means no active viewer; otherwise it is the key into mvideoViewer used by
     * playCamera and playSequence.
     */
    private String activatedVideoViewer = "";
    /**
     * Maps window identifier to the parameters holding "identifier", "address" and "port"; writes
     * and snapshots synchronize on the map itself.
     */
    private HashMap<String, InteropParameters> mvideoViewer;
    /**
     * Notified from playCamera before the viewer is addressed.
     */
    private List<CameraVideoRenderListenerClient> lCameraNumberListener = null;

    /**
     * One queued start: the window geometry to push to the new viewer once it answers, plus the
     * multi-window flag for its command line.
     */
    private class VideoViewerRequest {

        public final ParametersWindow parameters;
        public final boolean multiWindow;

        public VideoViewerRequest(ParametersWindow parameters, boolean multiWindow) {
            this.parameters = parameters;
            this.multiWindow = multiWindow;
        }

    }

    /**
     * Static FIFO shared by all instances: requests are appended at the tail and taken from index
     * 0.
     */
    private static final List<VideoViewerRequest> lvideoViewerRequest = Collections.synchronizedList(new ArrayList<>());

    public ModelVideoViewer() {
        mvideoViewer = new HashMap<>();
        mvideoViewer.clear();
        lCameraNumberListener = new ArrayList<>();
    }

    public void addListener(CameraVideoRenderListenerClient listener) {
        lCameraNumberListener.add(listener);
    }

    public void removeListener(CameraVideoRenderListenerClient listener) {
        lCameraNumberListener.remove(listener);
    }

    /**
     * Calls each listener in registration order; playCamera calls this first, so listeners hear
     * about the camera even when no active viewer is found.
     */
    public void refreshAllCameraNumber(Camera camera) {
        lCameraNumberListener.stream().forEach(l -> l.refreshCameraNumber(camera));
    }

    public void setActivatedVideoViewer(String activatedVideoViewer) {
        try {
            if (!this.activatedVideoViewer.equals(activatedVideoViewer)) {
                activateApplication(activatedVideoViewer);
                this.activatedVideoViewer = activatedVideoViewer;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only clears the local key; no message is sent to the viewer.
     */
    public void removeActiveVideoViewer() {
        this.activatedVideoViewer = "";
    }

    public int getVideoViewerCount() {
        return mvideoViewer.size();
    }

    /**
     * Passes an empty camera number, which ends up as an empty argument after -autoplay on the
     * executable command line.
     */
    public void startVideoViewer(String windowIdentifier, boolean multiwindow) throws IOException {

        startVideoViewer(windowIdentifier, "", multiwindow);

    }

    /**
     * Returns immediately; all work runs on a fresh single-thread executor, and failures inside it
     * are shown as an error dialog rather than thrown to the caller.
     */
    public void startVideoViewer(String windowIdentifier, String cameraNumber, boolean multiwindow) throws IOException {

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            try {
                Thread.currentThread().setName("VideoViewer-StartingVideoViewer");
                // The probe socket is closed before the viewer starts, so the port is free at that
                // moment but not reserved for the viewer.
                int port = getFreeServerSocket();
                System.out.println(String.format("videoviewer -interop -identifier %s -port %d", windowIdentifier, port));
                InteropParameters parameters = new InteropParameters();
                parameters.addParameter("identifier", windowIdentifier);
                parameters.addParameter("address", "127.0.0.1");
                parameters.addParameter("port", port);
                // The entry is registered before launch so that setSessionToVideoViewer can find
                // the address and port while polling.
                synchronized (mvideoViewer) {
                    mvideoViewer.put(windowIdentifier, parameters);
                }

                if (!runApplication(windowIdentifier, port, cameraNumber, multiwindow, parameters)) {
                    throw new IOException("videoviewer could not be started");
                }
                // sleep before test
                Thread.sleep(500);
                // Polls about 3 seconds after launch (0.5 s plus 2.5 s) and then every 2.5 s. The
                // elapsed time is checked before each sleep, so with fast-failing calls there are
                // at most 24 attempts. Errors inside the loop are swallowed, so a timeout ends
                // quietly without a dialog.
                boolean responseStatus = false;
                long startTimeMilis = System.currentTimeMillis();
                while (!responseStatus && System.currentTimeMillis() - startTimeMilis < 60000L) {
                    try {
                        Thread.sleep(2500);
                        // Readiness is the Boolean in the first response value; a failed session
                        // call yields InteropResponse(false), which keeps the loop going.
                        responseStatus = (Boolean) setSessionToVideoViewer(windowIdentifier).getValue()[0];

                    } catch (Exception e) {
                        // videoviwer could be still loading           
                    }
                }

            } catch (Exception e) {
                FlatDialog.showDialog(
                        null,
                        Shared.getMessage("Error"),
                        Shared.getMessage("Error opening videoviever monitor"),
                        true, FlatDialog.DIALOG_ERROR
                );
            }
        });
        // shutdown lets the submitted task finish and then ends the executor's thread.
        executor.shutdown();
    }

    /**
     * Enqueues the request and triggers one drain attempt; returns without waiting for the viewer.
     */
    public void startVideoViewerWithParameters(boolean multiwindow, ParametersWindow paramWindow) throws IOException {
        lvideoViewerRequest.add(new VideoViewerRequest(paramWindow, multiwindow));
        startVideoViewerWithParameters();

    }

    /**
     * Each async run takes at most one request. It returns early, releasing the mutex, when the
     * queue is empty or MAX_TASKS slots are busy. After finishing it releases its slot and calls
     * itself again, so queued requests keep flowing until the queue is empty.
     */
    private void startVideoViewerWithParameters() throws IOException {
        CompletableFuture.runAsync(() -> {
            boolean counted = false;
            try {
                mutex.lockWrite();

                if (lvideoViewerRequest.isEmpty() || currentTasks >= MAX_TASKS) {
                    mutex.releaseWrite();
                    return;
                }
                currentTasks++;
                // Records that a slot was taken, so the catch block releases it only in that case.
                counted = true;
                
                VideoViewerRequest request = lvideoViewerRequest.get(0);
                lvideoViewerRequest.remove(0);

                mutex.releaseWrite();

                // The identifier is the current time in milliseconds; two starts in the same
                // millisecond get the same key and the later put replaces the earlier entry.
                String windowIdentifier = String.valueOf(System.currentTimeMillis());
                Thread.currentThread().setName("VideoViewer-StartingVideoViewer");
                int port = getFreeServerSocket();
                System.out.println(String.format("videoviewer -interop -identifier %s -port %d", windowIdentifier, port));
                InteropParameters parameters = new InteropParameters();
                parameters.addParameter("identifier", windowIdentifier);
                parameters.addParameter("address", "127.0.0.1");
                parameters.addParameter("port", port);
                synchronized (mvideoViewer) {
                    mvideoViewer.put(windowIdentifier, parameters);
                }

                if (!runApplication(windowIdentifier, port, "", request.multiWindow, parameters)) {
                    throw new IOException("videoviewer could not be started");
                }
                // Unlike startVideoViewer there is no initial 500 ms sleep. Each attempt sends the
                // session and then the geometry, and only the geometry response decides success.
                boolean responseStatus = false;
                long startTimeMilis = System.currentTimeMillis();
                while (!responseStatus && System.currentTimeMillis() - startTimeMilis < 60000L) {
                    try {
                        Thread.sleep(2500);
                        setSessionToVideoViewer(windowIdentifier);
                        responseStatus = (Boolean) setVideoViewerParameters(parameters, request.parameters).getValue()[0];
                    } catch (Exception e) {
                        // videoviwer could be still loading           
                    }
                }
                // counted is cleared right after the release so that an exception from here on
                // does not make the catch block decrement the count a second time.
                releaseTask();
                counted = false;
                startVideoViewerWithParameters();
            } catch (Exception e) {
                // A failure still frees the slot and restarts draining, so one broken launch does
                // not stall the remaining queued requests.
                if (counted) {
                    try {
                        releaseTask();
                        startVideoViewerWithParameters();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                FlatDialog.showDialog(
                        null,
                        Shared.getMessage("Error"),
                        Shared.getMessage("Error opening videoviever monitor"),
                        true, FlatDialog.DIALOG_ERROR
                );
            }
        });
    }

    public String getActiveVideoViewer() {
        return activatedVideoViewer;
    }

    /**
     * The decrement sits in try/finally so the write lock is always released.
     */
    private static void releaseTask() throws Exception {
        mutex.lockWrite();
        try {
            currentTasks--;
        } finally {
            mutex.releaseWrite();
        }
    }

    /**
     * Copies the values under the map lock so network calls can iterate without holding it and are
     * unaffected by concurrent puts or removes.
     */
    private List<InteropParameters> snapshotViewers() {
        synchronized (mvideoViewer) {
            return new ArrayList<>(mvideoViewer.values());
        }
    }

    /**
     * Port 0 makes the operating system pick an unused ephemeral port; try-with-resources closes
     * the socket before the number is returned.
     */
    private int getFreeServerSocket() throws Exception {
        try ( ServerSocket socket = new ServerSocket(0);) {
            return socket.getLocalPort();
        } catch (Exception ex) {
            throw new Exception(Shared.getMessage("not able to get free server socket port"));
        }
    }

    /**
     * Uses videoviewer.bat when it exists in the working directory, otherwise the executable.
     * Returns true as soon as the process starts, not when the viewer is ready; an IOException
     * from the start is logged and returns false.
     */
    private boolean runApplication(String windowIdentifier, int port, String cameraNumber, boolean multiwindow, InteropParameters parameters) {
        try {
            try {
                List<String> params = new ArrayList<>();
                File fileBat = new File("videoviewer.bat");
                if (!fileBat.exists()) {
                    params = getVideoViewerStartParams(windowIdentifier, port, cameraNumber, multiwindow);
                } else {
                    params = getVideoViewerBatStartParams(windowIdentifier, port, cameraNumber, multiwindow);
                    for (String s : params) {
                        System.out.println("######################### "+s);
                    }

                }
                ProcessBuilder pb = new ProcessBuilder(params);
                pb.start();
            } catch (IOException ex) {
                Logger.getLogger(ModelVideoViewer.class.getName()).log(Level.SEVERE, null, ex);
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Example: port 51234, identifier "w1", multiwindow true, both configuration flags off, camera
     * "" gives [videoviewer.exe, -interop, -port, 51234, -identifier, w1, -multi, -autoplay, ""].
     */
    private List<String> getVideoViewerStartParams(String windowIdentifier, int port, String cameraNumber, boolean multiwindow) {
        List<String> params = new ArrayList<>();
        params.add("videoviewer.exe");
        params.add("-interop");
        params.add("-port");
        params.add(String.valueOf(port));
        params.add("-identifier");
        params.add(windowIdentifier);
        if (multiwindow) {
            params.add("-multi");
        }
        if (Shared.configuration.videoViewer.windowAlwaysOnTop) {
            params.add("-alwaysOnTop");
        }
        if (Shared.configuration.videoViewer.videorecording) {
            params.add("-videorecording");
        }
        params.add("-autoplay");
        params.add(cameraNumber);
        return params;
    }

    /**
     * Positional arguments only: port, identifier, camera number; the multi-window and
     * configuration flags are not passed to the batch file.
     */
    private List<String> getVideoViewerBatStartParams(String windowIdentifier, int port, String cameraNumber, boolean multiwindow) {
        List<String> params = new ArrayList<>();
        params.add("videoviewer.bat");
        params.add(String.valueOf(port));
        params.add(windowIdentifier);
        params.add(cameraNumber);
        return params;
    }

    /**
     * Sends the current session with a 5 s timeout. Returns InteropResponse(false) when the
     * identifier is not registered or the call throws, so callers can always read getValue()[0].
     */
    public InteropResponse setSessionToVideoViewer(String windowIdentifier) {
        try {
            InteropParameters parameters = mvideoViewer.get(windowIdentifier);
            if (parameters != null) {
                String address = (String) parameters.getParameterValue("address");
                int port = (int) parameters.getParameterValue("port");

                InteropParameters operationPameters = new InteropParameters();
                operationPameters.addParameter("language", Shared.configuration.general.language);
                operationPameters.addParameter("operation", "setSession");
                operationPameters.addBodycontent(Shared.model.currentSession);

                return (InteropResponse) Serialization.invoke("set", operationPameters, address, port, 5000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new InteropResponse(false);
    }

    /**
     * The order is: send the session, then setActive false to every viewer (the target included),
     * then setActive true to the target. The active key is set only if that last call completes
     * without an exception.
     */
    private void activateApplication(String windowIdentifier) {
        try {
            setSessionToVideoViewer(windowIdentifier);

            deactiveAllApplications();
            InteropParameters parameters = mvideoViewer.get(windowIdentifier);
            if (parameters != null) {
                String address = (String) parameters.getParameterValue("address");
                int port = (int) parameters.getParameterValue("port");

                InteropParameters operationPameters = new InteropParameters();
                operationPameters.addParameter("language", Shared.configuration.general.language);
                operationPameters.addParameter("operation", "setActive");
                operationPameters.addParameter("active", "true");
                InteropResponse response1 = (InteropResponse) Serialization.invoke("set", operationPameters, address, port, 5000);
                System.out.println("activateApplication: " + response1.getValue()[0]);
                System.out.println("");
                this.activatedVideoViewer = windowIdentifier;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each viewer has its own try block, so one unreachable viewer does not stop the others from
     * being deactivated.
     */
    public void deactiveAllApplications() {
        try {
            for (InteropParameters parameters : snapshotViewers()) {
                try {
                    System.out.println("deactivate: " + parameters.getParameterValue("identifier"));
                    String address = (String) parameters.getParameterValue("address");
                    int port = (int) parameters.getParameterValue("port");

                    InteropParameters operationPameters = new InteropParameters();
                    operationPameters.addParameter("language", Shared.configuration.general.language);
                    operationPameters.addParameter("operation", "setActive");
                    operationPameters.addParameter("active", "false");
                    InteropResponse response = (InteropResponse) Serialization.invoke("set", operationPameters, address, port, 5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only forgets the entry and sends nothing to the viewer; if it was the active one,
     * activatedVideoViewer still holds its identifier.
     */
    public void removeApplication(String identifier) {
        try {
            synchronized (mvideoViewer) {
                mvideoViewer.remove(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the camera identifier with a 5 s timeout. A null camera or a missing active entry
     * just prints the registered keys.
     */
    public void playCamera(Camera camera) {
        try {
            refreshAllCameraNumber(camera);
            InteropParameters parameters = mvideoViewer.get(activatedVideoViewer);
            if (parameters != null && camera != null) {
                String address = (String) parameters.getParameterValue("address");
                int port = (int) parameters.getParameterValue("port");

                InteropParameters operationPameters = new InteropParameters();
                operationPameters.addParameter("language", Shared.configuration.general.language);
                operationPameters.addParameter("operation", "playCamera");
                operationPameters.addParameter("identifier", camera.getIdentifier());
                Serialization.invoke("set", operationPameters, address, port, 5000);
            } else {
                System.out.println(LocalDateTime.now() + " " + Shared.getMessage("activated videoviewer not found, available:"));
                mvideoViewer.keySet().stream().forEach(k -> {
                    System.out.println(k.toString());
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks every registered viewer for its window geometry with a 10 s timeout. Viewers that fail
     * are skipped silently, so the array can be shorter than getVideoViewerCount(). Negative
     * coordinates are clamped, e.g. x = -8 becomes 0.
     */
    public ParametersWindow[] getVideoViewerParameters() {
        List<ParametersWindow> outputParameters = new ArrayList<>();
        for (InteropParameters parameters : snapshotViewers()) {
            try {
                String address = (String) parameters.getParameterValue("address");
                int port = (int) parameters.getParameterValue("port");

                InteropParameters operationPameters = new InteropParameters();
                operationPameters.addParameter("language", Shared.configuration.general.language);
                operationPameters.addParameter("operation", "getMonitorConfiguration");
                InteropResponse response = (InteropResponse) Serialization.invoke("get", operationPameters, address, port, 10000);
                ParametersWindow params = (ParametersWindow) ((InteropParameters) response.getValue()[0]).getBodyContentValue(ParametersWindow.class);
                params.x = Math.max(0, params.x);
                params.y = Math.max(0, params.y);
                outputParameters.add(params);
            } catch (Exception e) {
            }
        }
        return outputParameters.toArray(new ParametersWindow[0]);
    }

    /**
     * Clamps x and y on the caller's object in place before sending. Any exception returns
     * InteropResponse(false), which the drain polling loop treats as not yet ready.
     */
    public InteropResponse setVideoViewerParameters(InteropParameters parameters, ParametersWindow paramWindow) {
        try {
            paramWindow.x = Math.max(0, paramWindow.x);
            paramWindow.y = Math.max(0, paramWindow.y);

            String address = (String) parameters.getParameterValue("address");
            int port = (int) parameters.getParameterValue("port");

            InteropParameters operationPameters = new InteropParameters();
            operationPameters.addParameter("language", Shared.configuration.general.language);
            operationPameters.addParameter("operation", "setMonitorConfiguration");
            operationPameters.addBodycontent(paramWindow);
            return (InteropResponse) Serialization.invoke("set", operationPameters, address, port, 10000);

        } catch (Exception e) {
            return new InteropResponse(false);

        }

    }

    /**
     * Same lookup as playCamera but sends the whole sequence as body content with a 10 s timeout.
     */
    public void playSequence(CameraInformationSequence sequence) {
        try {
            InteropParameters parameters = mvideoViewer.get(activatedVideoViewer);
            if (parameters != null && sequence != null) {
                String address = (String) parameters.getParameterValue("address");
                int port = (int) parameters.getParameterValue("port");

                InteropParameters operationPameters = new InteropParameters();
                operationPameters.addParameter("language", Shared.configuration.general.language);
                operationPameters.addParameter("operation", "playSequence");
                operationPameters.addBodycontent(sequence);
                Serialization.invoke("set", operationPameters, address, port, 10000);
            } else {
                System.out.println(LocalDateTime.now() + " " + Shared.getMessage("activated videoviewer not found, available:"));
                mvideoViewer.keySet().stream().forEach(k -> {
                    System.out.println(k.toString());
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits one close task per viewer while holding the map lock, then clears the map right away
     * without waiting for the closes. shutdown lets the submitted tasks finish.
     * activatedVideoViewer is left unchanged.
     */
    public void closeAllApplications() {
        // creates thread pool for the close requests
        ExecutorService executor = Executors.newFixedThreadPool(1000);
        try {
            synchronized (mvideoViewer) {
                for (InteropParameters parameters : mvideoViewer.values()) {
                    executor.submit(() -> {
                        try {
                            Thread.currentThread().setName("VideoViewer-closeAllApplications");
                            // Each task sends the operation parameters obtained from Invokes for
                            // "videoviewer"/"close" to that viewer's captured address and port.
                            InteropParameters operationParameters = Invokes.getParameters("videoviewer", "close");
                            invoke(parameters, operationParameters);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    });
                }
                mvideoViewer.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        executor.shutdown();
    }

    /**
     * Shared sender for the close tasks; it uses "set" with a 5 s timeout and lets exceptions
     * propagate to the caller.
     */
    private void invoke(InteropParameters parameters, InteropParameters operationParameters) throws Exception {
        String address = (String) parameters.getParameterValue("address");
        int port = (int) parameters.getParameterValue("port");
        Serialization.invoke("set", operationParameters, address, port, 5000);
    }

}

/*
 * Stand-in for the external video viewer program that the client starts (models.ModelVideoViewer runs
 * "videoviewer.exe -interop -port P -identifier ID [-multi] [-alwaysOnTop] [-videorecording]
 * -autoplay CAMERA"; stubs/programs/videoviewer.exe starts this class). It decodes no video: it
 * answers the viewer's protocol (art.library.interop) on 127.0.0.1:P, keeps what it is told (the
 * session, whether it is the active viewer, the camera or the sequence it plays, the bounds of its
 * monitor) and shows it in a small window when there is a display. A sequence shows its cameras one
 * after another for their seconds. Each request is recorded as a line "identifier operation detail"
 * in videoviewer.log of the folder $ART_STANDINS_LOG (default logs/ of the working directory).
 * "close" answers and ends the program.
 */
package videoviewer;

import art.client.models.Session;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.cctv.camera.information.CameraInformationSequenceCamera;
import art.library.model.transactions.client.ParametersWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class VideoViewer {

    private final String identifier;
    private final ServerSocket serverSocket;
    private final File record;

    private String username = "";
    private boolean active = false;
    private String camera = "";
    private CameraInformationSequence sequence = null;
    private Thread sequenceThread = null;
    private ParametersWindow monitor = new ParametersWindow();
    private boolean closed = false;

    private JFrame frame = null;
    private JLabel label = null;

    public VideoViewer(String identifier, int port, String autoplay, boolean alwaysOnTop) throws IOException {
        this.identifier = identifier;
        File folder = new File(System.getenv().getOrDefault("ART_STANDINS_LOG", "logs"));
        folder.mkdirs();
        record = new File(folder, "videoviewer.log");
        monitor.identifier = identifier;
        monitor.w = 480;
        monitor.h = 320;
        camera = autoplay;
        record("start", "port " + port + (autoplay.isEmpty() ? "" : " autoplay " + autoplay));
        if (!GraphicsEnvironment.isHeadless()) {
            EventQueue.invokeLater(() -> {
                frame = new JFrame("Video viewer " + identifier);
                label = new JLabel("", SwingConstants.CENTER);
                label.setOpaque(true);
                label.setBackground(Color.BLACK);
                label.setForeground(Color.WHITE);
                frame.getContentPane().add(label, BorderLayout.CENTER);
                frame.setAlwaysOnTop(alwaysOnTop);
                frame.setBounds(monitor.x, monitor.y, monitor.w, monitor.h);
                frame.setVisible(true);
            });
            show();
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static void main(String[] args) throws Exception {
        List<String> largument = Arrays.asList(args);
        String identifier = argument(largument, "-identifier", String.valueOf(System.currentTimeMillis()));
        int port = Integer.parseInt(argument(largument, "-port", "0"));
        new VideoViewer(identifier, port, argument(largument, "-autoplay", ""), largument.contains("-alwaysOnTop")).run();
    }

    private static String argument(List<String> largument, String name, String value) {
        int index = largument.indexOf(name);
        return (index >= 0 && index + 1 < largument.size()) ? largument.get(index + 1) : value;
    }

    /**
     * Answers the calls of each connection in turn until "close"
     */
    public void run() {
        while (!closed) {
            try (Socket socket = serverSocket.accept()) {
                DataInputStream dis = new DataInputStream(socket.getInputStream());
                DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
                while (!closed)
                    Serialization.listen(this, dis, dos);
            } catch (EOFException exception) {
            } catch (Exception exception) {
            }
        }
        System.exit(0);
    }

    public InteropResponse get(InteropParameters parameters) throws SerializationException {
        return answer(parameters);
    }

    public InteropResponse set(InteropParameters parameters) throws SerializationException {
        return answer(parameters);
    }

    private synchronized InteropResponse answer(InteropParameters parameters) throws SerializationException {
        String operation = parameters.getParameterValue("operation");
        try {
            switch (operation) {
                case "setSession":
                    username = ((Session) parameters.getBodyContentValue(Session.class)).getUsernames();
                    record(operation, username);
                    break;
                case "setActive":
                    active = Boolean.parseBoolean(parameters.getParameterValue("active"));
                    record(operation, String.valueOf(active));
                    break;
                case "playCamera":
                    play(parameters.getParameterValue("identifier"), null);
                    record(operation, camera);
                    break;
                case "playSequence":
                    CameraInformationSequence current = parameters.getBodyContentValue(CameraInformationSequence.class);
                    play("", current);
                    record(operation, current.name + " " + current.lcamera.stream().map(c -> c.source).collect(Collectors.joining(",")));
                    break;
                case "setMonitorConfiguration":
                    monitor = parameters.getBodyContentValue(ParametersWindow.class);
                    record(operation, monitor.x + " " + monitor.y + " " + monitor.w + " " + monitor.h);
                    if (frame != null)
                        EventQueue.invokeLater(() -> frame.setBounds(monitor.x, monitor.y, monitor.w, monitor.h));
                    break;
                case "getMonitorConfiguration":
                    record(operation, "");
                    InteropParameters configuration = new InteropParameters();
                    configuration.addBodycontent(monitor);
                    return new InteropResponse(configuration);
                case "close":
                    record(operation, "");
                    play("", null);
                    closed = true;
                    break;
                default:
                    throw new SerializationException("Bad operation");
            }
            show();
            return new InteropResponse(true);
        } catch (SerializationException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new SerializationException(String.valueOf(exception.getMessage()), exception);
        }
    }

    /**
     * Plays the camera, or the sequence (each camera for its seconds, over and over)
     */
    private void play(String camera, CameraInformationSequence sequence) {
        if (sequenceThread != null)
            sequenceThread.interrupt();
        this.camera = camera;
        this.sequence = sequence;
        if (sequence == null || sequence.lcamera.isEmpty())
            return;
        sequenceThread = new Thread(() -> {
            try {
                while (true) {
                    for (CameraInformationSequenceCamera step : sequence.lcamera) {
                        synchronized (this) {
                            this.camera = step.source;
                        }
                        show();
                        Thread.sleep(Math.max(1, step.seconds) * 1000L);
                    }
                }
            } catch (InterruptedException exception) {
            }
        }, "Sequence");
        sequenceThread.setDaemon(true);
        sequenceThread.start();
    }

    private void show() {
        if (GraphicsEnvironment.isHeadless())
            return;
        String text = "<html><center>" + (camera.isEmpty() ? "No camera" : "Camera " + camera)
                + (sequence != null ? "<br>Sequence " + sequence.name : "")
                + "<br>" + username + (active ? " (active)" : "") + "</center></html>";
        EventQueue.invokeLater(() -> {
            if (label != null)
                label.setText(text);
            if (closed && frame != null)
                frame.dispose();
        });
    }

    private void record(String operation, String detail) {
        try (PrintWriter writer = new PrintWriter(new FileWriter(record, true))) {
            writer.println(identifier + " " + operation + " " + detail);
        } catch (IOException exception) {
        }
    }
}

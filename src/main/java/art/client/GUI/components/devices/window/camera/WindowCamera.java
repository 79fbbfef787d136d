/*
 * Builds the window of a camera and passes the window's calls on to its tabs: information, status,
 * configuration, history and effective view. reload, timer, edit and grants each reach the tab
 * panels that are set, and a change of tab or a showing of the window calls selection. The status
 * tab holds PanelCameraImage, which asks for the camera's picture on every other timer call. The
 * picture panel also moves the camera with the keys while it has the focus, takes snapshots and
 * opens the video viewer.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.Abstract.Status.AbstractPanelDeviceStatus;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.invokes.InvokesCamera;
import art.client.models.ModelVideoViewer;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToast;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

/**
 * The window of a camera: its information, its status with its picture (moved with the keys of
 * InvokesCamera while the picture has the focus, and snapshots taken), its configuration (video
 * sources, profiles, presets and tours), its history and its effective view.
 */
public class WindowCamera extends DeviceWindow {

    /**
     * The tab panels are set by initialise, which the constructor calls; the methods below check
     * each one for null.
     */
    private PanelCameraInformation panelInformation = null;
    private AbstractPanelDeviceStatus panelStatus = null;
    private PanelCameraConfiguration panelConfiguration = null;
    private PanelDeviceHistory panelDeviceHistory = null;
    private PanelCameraImage panelCameraImage = null;

    public WindowCamera(Device device) {
        this(device, null);
    }

    public WindowCamera(Device device, DeviceCommands deviceCommands) {
        super(device);

        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/cctv.png"));
        // The title is the translated class name of the device followed by the name in its
        // information.
        setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());

        initialise();
    }

    @Override
    public void reload() {
        if (panelInformation != null)
            panelInformation.reload();
        if (panelStatus != null)
            panelStatus.reload();
        if (panelConfiguration != null)
            panelConfiguration.reload();
        if (panelDeviceHistory != null)
            panelDeviceHistory.reload();
    }

    @Override
    public void timer() {
        super.timer();
        if (panelInformation != null)
            panelInformation.timer();
        if (panelStatus != null)
            panelStatus.timer();
        if (panelConfiguration != null)
            panelConfiguration.timer();
        if (panelDeviceHistory != null)
            panelDeviceHistory.timer();
    }

    @Override
    public void edit(boolean edit) {
        // Only the information and configuration tabs take the editing state; status and history
        // are not passed it.
        super.edit(edit);
        if (panelInformation != null)
            panelInformation.edit(edit);
        if (panelConfiguration != null)
            panelConfiguration.edit(edit);
    }

    @Override
    public void grants() {
        super.grants();
        if (panelInformation != null)
            panelInformation.grants();
        if (panelStatus != null)
            panelStatus.grants();
        if (panelConfiguration != null)
            panelConfiguration.grants();
        if (panelDeviceHistory != null)
            panelDeviceHistory.grants();
        if (panelEffectiveView != null)
            panelEffectiveView.grants();
    }

    private void initialise() {
        Camera camera = (Camera) getDevice();
        // A configuration is made first, because the configuration tab and the snapshot both read
        // it.
        if (camera.configuration == null)
            camera.configuration = new CameraConfiguration();

        panelInformation = new PanelCameraInformation(camera);
        panelCameraImage = new PanelCameraImage();
        // The status tab shows the picture panel, so the picture is part of Status.
        panelStatus = new AbstractPanelDeviceStatus(camera, panelCameraImage);
        panelConfiguration = new PanelCameraConfiguration(camera, this);
        panelDeviceHistory = new PanelDeviceHistory(camera);
        panelEffectiveView = new PanelEffectiveView(camera);

        flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
        flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
        flatTabbedPane.addTab(Shared.getMessage("Configuration"), panelConfiguration);
        flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
        flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.setSelectedIndex(0);
        // Each change of tab calls selection, so the menu buttons match the tab now shown.
        flatTabbedPane.addChangeListener(e -> selection());

        FlatPanel flatPanelContent = new FlatPanel();
        flatPanelContent.setLayout(new BorderLayout());
        flatPanelContent.add(flatTabbedPane);

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                // Showing the window also sets up the menu buttons, since no tab change happens
                // then.
                selection();
            }
        });

        setContent(flatPanelContent);
    }

    /**
     * The picture of the camera, asked every two seconds while it is shown. With the focus on it
     * the PTZ keys move the camera (the move stops as the key is released); the Snapshot button of
     * the window takes a snapshot, which the picture then shows.
     */
    public class PanelCameraImage extends ArticPanel {
        /**
         * The last picture received, either from reload or from a snapshot; while it is null the
         * panel is black.
         */
        private BufferedImage image = null;
        /**
         * Counts timer calls, so the picture is asked for on every other one.
         */
        private int ticks = 0;
        /**
         * Set while a picture is being fetched, so at most one fetch thread runs from here at a
         * time.
         */
        private boolean loading = false;
        private FlatButton buttonSnapshot = null;
        private FlatButton buttonVideoViewer = null;

        public PanelCameraImage() {
            // The same 352 by 288 size that snapshot asks for.
            setPreferredSize(new Dimension(352, 288));
            // Must be focusable to receive the key events that move the camera.
            setFocusable(true);

            buttonSnapshot = new FlatButton(Shared.getMessage("&Snapshot"));
            buttonSnapshot.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/photo.png"));
            buttonSnapshot.setPreferredSize(new Dimension(buttonSnapshot.getStringWidth(), 0));
            buttonSnapshot.addActionListener(e -> snapshot());

            buttonVideoViewer = new FlatButton(Shared.getMessage("&Video viewer"));
            buttonVideoViewer.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/play.png"));
            buttonVideoViewer.setPreferredSize(new Dimension(buttonVideoViewer.getStringWidth(), 0));
            buttonVideoViewer.addActionListener(e -> playVideo());

            addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // Clicking the picture gives it the focus, and the keys then reach the
                    // listener below.
                    requestFocusInWindow();
                }
            });
            addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    if (Executable())
                        InvokesCamera.invokePTZ((Camera) getDevice(), InvokesCamera.getPanSpeed((Camera) getDevice()), e.getKeyCode());
                }

                @Override
                public void keyReleased(KeyEvent e) {
                    // Only keys bound to a PTZ move send a stop when released, so other keys do
                    // not stop the camera.
                    if (Executable() && InvokesCamera.mPTZBindKeys.containsKey(e.getKeyCode())) {
                        try {
                            InvokesCamera.stop((Camera) getDevice());
                        } catch (Exception exception) {
                            FlatToast.showToast(WindowCamera.this, Shared.getMessage("The camera did not stop") + ". ", FlatToast.TOAST_ERROR);
                        }
                    }
                }
            });
        }

        /**
         * Takes a snapshot of the first profile of the camera
         */
        public void snapshot() {
            try {
                CameraConfiguration configuration = (CameraConfiguration) getDevice().configuration;
                // The name of the first profile, or null when there is no configuration or the
                // profile list is empty.
                String profile = (configuration != null && !configuration.lprofile.isEmpty()) ? configuration.lprofile.get(0).name : null;
                byte[] data = InvokesCamera.takeImage(getDevice(), profile, 352, 288, true);
                // ImageIO.read returns null for data it cannot read, which leaves the panel black.
                image = ImageIO.read(new ByteArrayInputStream(data));
                // With ticks at zero, the next timer call reloads the live picture, since 0 % 2 is
                // 0.
                ticks = 0;
                repaint();
                FlatToast.showToast(WindowCamera.this, Shared.getMessage("Snapshot taken") + ". ", FlatToast.TOAST_INFORMATION);
            } catch (Exception e) {
                FlatToast.showToast(WindowCamera.this, Shared.getMessage("The camera did not take the snapshot") + ". ", FlatToast.TOAST_ERROR);
            }
        }

        /**
         * Plays the camera in the active video viewer; with none, starts one that plays it
         */
        public void playVideo() {
            ModelVideoViewer modelVideoViewer = Shared.model.modelVideoViewer;
            try {
                if (modelVideoViewer.getActiveVideoViewer().isEmpty()) {
                    // The current time in milliseconds names the new viewer, and that name is then
                    // used to make it the active one.
                    String identifier = String.valueOf(System.currentTimeMillis());
                    modelVideoViewer.startVideoViewer(identifier, getDevice().getIdentifier(), ModelVideoViewer.MULTI_WINDOW);
                    modelVideoViewer.setActivatedVideoViewer(identifier);
                } else
                    modelVideoViewer.playCamera((Camera) getDevice());
            } catch (Exception e) {
                FlatToast.showToast(WindowCamera.this, Shared.getMessage("Error opening videoviever monitor") + ". ", FlatToast.TOAST_ERROR);
            }
        }

        public BufferedImage getImage() {
            return image;
        }

        @Override
        public void reload() {
            // A timer call that comes during a fetch is dropped rather than queued.
            if (loading)
                return;
            loading = true;
            new Thread(() -> {
                try {
                    BufferedImage current = InvokesCamera.getImage(getDevice());
                    // The picture is set on the event thread, where paintComponent reads it.
                    SwingUtilities.invokeLater(() -> {
                        image = current;
                        repaint();
                    });
                } catch (Exception e) {
                } finally {
                    // Cleared even when the fetch fails, so later timer calls can try again; a
                    // failed fetch keeps the old picture.
                    loading = false;
                }
            }).start();
        }

        @Override
        public void timer() {
            // ticks counts up only while the panel is shown; it reloads at 0, 2, 4 and so on, so
            // on every other call.
            if (isShowing() && ticks++ % 2 == 0)
                reload();
        }

        @Override
        public void paintComponent(Graphics graphics) {
            graphics.setColor(Color.BLACK);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            if (image != null) {
                // The picture is scaled to fit the panel without changing its shape and centred.
                // For a 704 by 432 panel and a 352 by 288 image, scale is min(2.0, 1.5) = 1.5, so
                // the image is drawn 528 by 432 at x 88, y 0.
                double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
                int width = (int) (image.getWidth() * scale);
                int height = (int) (image.getHeight() * scale);
                graphics.drawImage(image, (getWidth() - width) / 2, (getHeight() - height) / 2, width, height, null);
            }
        }

        @Override
        public void selection() {
            // The buttons are removed before they are added again, so none appears twice. Snapshot
            // needs Executable(); the video viewer button is always added.
            deselection();
            if (Executable())
                addButtonMenu(buttonSnapshot);
            addButtonMenu(buttonVideoViewer);
        }

        @Override
        public void deselection() {
            removeComponentMenu(buttonSnapshot, buttonVideoViewer);
        }

        /**
         * Nothing in this panel depends on grants, printing or editing.
         */
        @Override public void grants() {}
        @Override public void print() {}
        @Override public void edit(boolean value) {}
    }
}

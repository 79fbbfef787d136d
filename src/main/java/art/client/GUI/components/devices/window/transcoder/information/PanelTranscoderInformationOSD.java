/*
 * Shows a transcoder's on-screen overlay settings as an editor: a canvas on the left and a
 * 400-pixel detail panel on the right. The canvas is built with this panel as its owner, and
 * selection(Object) fills the right side. A null selection shows the general panel for the whole
 * model. Text and picture overlay objects get their own panels. edit(boolean) sets an editing flag
 * that is passed to every sub-panel and controls which toolbar buttons selection() adds to the
 * enclosing FlatWindow. reload swaps in a new model and refreshes the canvas and the detail view.
 */
package art.client.GUI.components.devices.window.transcoder.information;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatFileChooser;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.filechooser.FilePreviewer;
import art.library.gui.flat.filechooser.FlatFileFilter;
import art.library.gui.flat.filechooser.FlatFileView;
import art.library.model.devices.cctv.camera.information.CameraInformationOSDPicture;
import art.library.model.devices.cctv.camera.information.CameraInformationOSDText;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformation;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformationLogo;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformationMarquee;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Instant;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class PanelTranscoderInformationOSD extends FlatPanel {

    /**
     * The model shared by the canvas, the general detail panel and both "Add" buttons; the buttons
     * change it in place, and reload replaces it.
     */
    private VideoTranscoderInformation videoTranscoderInformation = null;

    private PanelTranscoderInformationOSDCanvas panelTranscoderInformationOSDCanvas = null;
    /**
     * After selection(Object) rebuilds the detail view, at most one of these three panels is
     * non-null: all three are cleared first and only the matching one is created.
     */
    private PanelTranscoderInformationOSDDataGeneral panelTranscoderInformationOSDDataGeneral = null;
    private PanelTranscoderInformationOSDDataPicture panelTranscoderInformationOSDDataPicture = null;
    private PanelTranscoderInformationOSDDataText panelTranscoderInformationOSDDataText = null;

    private FlatSplitPane flatSplitPane1 = null;
    private FlatButton buttonDownload = null;
    private FlatButton buttonText = null;
    private FlatButton buttonPicture = null;
    private FlatPanel panel1 = null;
    private FlatPanel panel2 = null;

    /**
     * Kept so that detail panels created later by selection(Object) start in the same edit state,
     * and so that selection() knows whether to offer the Add text and Add picture buttons.
     */
    private boolean editing = false;

    public PanelTranscoderInformationOSD(VideoTranscoderInformation videoTranscoderInformation) {

        this.videoTranscoderInformation = videoTranscoderInformation;

        initialise();
    }

    /**
     * Passes the periodic tick to the canvas only; the detail panels get no timer call.
     */
    public void timer() {

        if (panelTranscoderInformationOSDCanvas != null) {
            panelTranscoderInformationOSDCanvas.timer();
        }
    }

    public void edit(boolean value) {

        // Stored first because the selection() call at the end reads this flag to decide which
        // toolbar buttons to show.
        editing = value;

        if (panelTranscoderInformationOSDCanvas != null) {
            panelTranscoderInformationOSDCanvas.edit(value);
        }
        if (panelTranscoderInformationOSDDataGeneral != null) {
            panelTranscoderInformationOSDDataGeneral.edit(value);
        }
        if (panelTranscoderInformationOSDDataPicture != null) {
            panelTranscoderInformationOSDDataPicture.edit(value);
        }
        if (panelTranscoderInformationOSDDataText != null) {
            panelTranscoderInformationOSDDataText.edit(value);
        }

        // Rebuilds the toolbar so the Add buttons appear when editing is turned on and disappear
        // when it is turned off.
        selection();
    }

    @Override
    public void selection() {

        // Removing the buttons first means calling this repeatedly never adds duplicates to the
        // window's menu.
        deselection();

        try {

            // If the panel is not yet inside a window, getRoot returns null and the calls below
            // throw. The empty catch turns that into a silent no-op, so no buttons are added.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelTranscoderInformationOSD.this);

            window.addButtonSeparator();
            window.addButtonMenu(buttonDownload);

            window.addButtonSeparator();
            if (editing) {
                window.addButtonMenu(buttonText);
                window.addButtonMenu(buttonPicture);
            }

        } catch (Exception ex) {
        }
    }

    @Override
    public void deselection() {

        try {

            // Uses the same root lookup as selection(), so a panel outside any window also removes
            // nothing, silently.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelTranscoderInformationOSD.this);

            window.removeComponentMenu(buttonDownload);
            window.removeComponentMenu(buttonText);
            window.removeComponentMenu(buttonPicture);

        } catch (Exception ex) {
        }
    }

    public void reload(VideoTranscoderInformation transcoderInformation) {

        this.videoTranscoderInformation = transcoderInformation;
        if (panelTranscoderInformationOSDCanvas != null) {
            panelTranscoderInformationOSDCanvas.reload(transcoderInformation);
        }

        // Passing null returns the right side to the general panel. If that panel was already
        // shown, the same-object branch reloads it with the new model. If a text or picture panel
        // was shown, the general panel is rebuilt instead.
        selection(null);

        repaint();
    }

    private void initialise() {

        buttonText = new FlatButton(Shared.getMessage("Add &text"));
        buttonText.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit-line.png"));
        buttonText.setPreferredSize(new Dimension(buttonText.getStringWidth(), 0));
        buttonText.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {

                try {

                    // Only creates a marquee when none exists, so pressing the button again leaves
                    // an existing marquee and its settings untouched.
                    if (videoTranscoderInformation.marquee == null) {

                        videoTranscoderInformation.marquee = new VideoTranscoderInformationMarquee();
                        videoTranscoderInformation.marquee.enabled = true;
                        // Centres the new marquee on the canvas's current size; for example, an
                        // 800×450 canvas gives x = 400 and y = 225.
                        videoTranscoderInformation.marquee.x = panelTranscoderInformationOSDCanvas.getWidth() / 2;
                        videoTranscoderInformation.marquee.y = panelTranscoderInformationOSDCanvas.getHeight() / 2;
                        videoTranscoderInformation.marquee.position = "top_left";
                        videoTranscoderInformation.marquee.size = 14;
                        videoTranscoderInformation.marquee.foregroundOpacity = 1f;
                        videoTranscoderInformation.marquee.foregroundColor = "#FFFFFF00";
                        videoTranscoderInformation.marquee.timeout = 0;

                        panelTranscoderInformationOSDCanvas.repaint();
                    }

                } catch (Exception ex) {
                }

                repaint();
            }
        });

        buttonPicture = new FlatButton(Shared.getMessage("Add &picture"));
        buttonPicture.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/photo.png"));
        buttonPicture.setPreferredSize(new Dimension(buttonPicture.getStringWidth(), 0));
        buttonPicture.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {

                FlatFileChooser chooser = new FlatFileChooser(System.getProperty("user.home"));
                chooser.setDialogTitle("Open image");
                chooser.setMultiSelectionEnabled(false);

                FlatFileFilter fileFilter = new FlatFileFilter(
                        new String[]{"png", "bmp", "jpg", "gif"},
                        "Images");

                chooser.addChoosableFileFilter(fileFilter);

                FlatFileView fileView = new FlatFileView();
                FilePreviewer previewer = new FilePreviewer(chooser);
                chooser.setAccessory(previewer);
                try {
                    fileView.putIcon("png", FlatGUI.getResourceIcon("data/icons/24x24/png4.png"));
                    fileView.putIcon("bmp", FlatGUI.getResourceIcon("data/icons/24x24/bmp1.png"));
                    fileView.putIcon("jpg", FlatGUI.getResourceIcon("data/icons/24x24/jpg2.png"));
                    fileView.putIcon("gif", FlatGUI.getResourceIcon("data/icons/24x24/gif5.png"));
                } catch (Exception ex) {
                }
                // Add custom file view and previewer
                chooser.setAccessory(previewer);
                chooser.setFileView(fileView);
                chooser.setMultiSelectionEnabled(false);

                int option = chooser.showOpenDialog(PanelTranscoderInformationOSD.this);
                if (option == JFileChooser.APPROVE_OPTION) {

                    try {

                        File file = new File(chooser.getSelectedFile().getPath());
                        Instant start = Instant.now();
                        // ImageIO.read returns null for formats it cannot decode. Turning that
                        // into an IOException sends it to the logger and leaves the existing logo
                        // unchanged.
                        BufferedImage bufferedImage = ImageIO.read(file);
                        if (bufferedImage == null) {
                            throw new IOException("Unsupported image: " + file.getAbsolutePath());
                        }

                        start = Instant.now();
                        byte mydata[] = new byte[(int) file.length()];
                        try (FileInputStream fis = new FileInputStream(file)) {
                            fis.read(mydata);
                        }

                        // Unlike the marquee, the logo is replaced each time a file is chosen. It
                        // is placed at the canvas centre, anchored "top_right", with opacity 0.5.
                        videoTranscoderInformation.logo = new VideoTranscoderInformationLogo();
                        videoTranscoderInformation.logo.file = file.getAbsolutePath();
                        videoTranscoderInformation.logo.x = panelTranscoderInformationOSDCanvas.getWidth() / 2;
                        videoTranscoderInformation.logo.y = panelTranscoderInformationOSDCanvas.getHeight() / 2;
                        videoTranscoderInformation.logo.position = "top_right";
                        videoTranscoderInformation.logo.opacity = 0.5f;

                        panelTranscoderInformationOSDCanvas.repaint();

                    } catch (IOException ex) {
                        Logger.getLogger(PanelTranscoderInformationOSD.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        });

        flatSplitPane1 = new FlatSplitPane();
        flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane1.setOneTouchExpandable();
        flatSplitPane1.changeDividerSize(16);
        // A zero preferred size lets the split pane shrink with its container instead of forcing a
        // minimum window size.
        flatSplitPane1.setPreferredSize(new Dimension(0, 0));

        // The canvas goes into a local panel, so the panel1 field is not set here; only panel2 is
        // kept for selection(Object) to refill.
        FlatPanel panel1 = new FlatPanel();
        panelTranscoderInformationOSDCanvas = new PanelTranscoderInformationOSDCanvas(videoTranscoderInformation, PanelTranscoderInformationOSD.this);
        panel1.setPreferredSize(new Dimension(0, 0));
        panel1.setMinimumSize(new Dimension(0, 0));
        panel1.setLayout(new BorderLayout());
        panel1.add(panelTranscoderInformationOSDCanvas, BorderLayout.CENTER);

        panel2 = new FlatPanel();
        // The right panel starts 400 pixels wide, the same width the resize listener below keeps.
        panel2.setPreferredSize(new Dimension(400, 0));
        panel2.setMinimumSize(new Dimension(0, 0));
        panel2.setLayout(new BorderLayout());

        flatSplitPane1.setLeftComponent(panel1);
        flatSplitPane1.setRightComponent(panel2);

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                ((FlatPanel) e.getComponent()).setPreferredSize(new Dimension(400, 0));
                // Keeps the detail side at a fixed 400 pixels and gives the rest to the canvas;
                // for example, a width of 1200 puts the divider at 800.
                flatSplitPane1.setDividerLocation(PanelTranscoderInformationOSD.this.getWidth() - 400);
            }
        });

        setLayout(new BorderLayout());
        add(flatSplitPane1, BorderLayout.CENTER);

        // Has to run after panel2 exists, because selection(Object) fills panel2; it shows the
        // general panel first.
        selection(null);
    }

    /**
     * Starts as a fresh Integer object, not null, so the first selection(null) fails the identity
     * test below and builds the general panel instead of trying to reload a panel that does not
     * exist yet.
     */
    private Object selected = new Integer(0);

    protected void selection(Object object) {

        // The comparison is by identity. Selecting the object already shown only refreshes the
        // existing panel. The casts are sound because a non-null text or picture panel exists only
        // when that kind of object is selected.
        if (object == selected) {
            if (panelTranscoderInformationOSDDataGeneral != null) {
                panelTranscoderInformationOSDDataGeneral.reload(videoTranscoderInformation);
            }
            if (panelTranscoderInformationOSDDataText != null) {
                panelTranscoderInformationOSDDataText.reload((CameraInformationOSDText) object);
            }
            if (panelTranscoderInformationOSDDataPicture != null) {
                panelTranscoderInformationOSDDataPicture.reload((CameraInformationOSDPicture) object);
            }
            return;
        }

        panelTranscoderInformationOSDDataGeneral = null;
        panelTranscoderInformationOSDDataText = null;
        panelTranscoderInformationOSDDataPicture = null;

        try {

            // Recorded before the panel is built, so a failure in the branches below still counts
            // this object as selected.
            selected = object;

            // Any other object type clears the detail panels without adding one, so the old
            // content stays in panel2, but no field refers to it any more.
            if (object == null) {

                panelTranscoderInformationOSDDataGeneral = new PanelTranscoderInformationOSDDataGeneral(videoTranscoderInformation);

                panel2.removeAll();
                panel2.add(panelTranscoderInformationOSDDataGeneral, BorderLayout.CENTER);
                panelTranscoderInformationOSDDataGeneral.edit(editing);
                panelTranscoderInformationOSDDataGeneral.reload(videoTranscoderInformation);

            } else if (object instanceof CameraInformationOSDText) {

                panelTranscoderInformationOSDDataText = new PanelTranscoderInformationOSDDataText((CameraInformationOSDText) object);

                panel2.removeAll();
                panel2.add(panelTranscoderInformationOSDDataText, BorderLayout.CENTER);
                panelTranscoderInformationOSDDataText.edit(editing);

            } else if (object instanceof CameraInformationOSDPicture) {

                panelTranscoderInformationOSDDataPicture = new PanelTranscoderInformationOSDDataPicture((CameraInformationOSDPicture) object);

                panel2.removeAll();
                panel2.add(panelTranscoderInformationOSDDataPicture, BorderLayout.CENTER);
                panelTranscoderInformationOSDDataPicture.edit(editing);
            }

        } catch (Exception ex) {
        }

        // Runs even after a caught exception, so panel2 always lays itself out again after a
        // selection change.
        panel2.revalidate();
        panel2.repaint();
    }
}

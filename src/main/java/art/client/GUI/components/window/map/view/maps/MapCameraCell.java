/*
 * Shows one camera as a map cell: a read-only table with its group, name and location on top, and
 * a centre area that starts with a spinner and is later swapped for a scaled snapshot or an
 * offline label. After building the layout, construction starts a background task that waits for
 * the cell to have a visible parent and then polls the camera about every 2.5 seconds. The task
 * reaches the centre area only through two lambdas stored by getPanelLoading: one reads the area's
 * current size for scaling, and the other queues the swap on the Swing event thread. Polling ends
 * once a snapshot is shown or the parent is hidden.
 */
package art.client.GUI.components.window.map.view.maps;

import art.client.invokes.InvokesCamera;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSpinner;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class MapCameraCell extends FlatPanel {

    private static final int REFRESH_SECONDS = 1;
    private final Camera camera;
    private Consumer<JComponent> replaceLogadingSpinner;
    private Supplier<Dimension> getCanvasDimension;
    private boolean loadedSnapshot = false;
    
    /**
     * Any argument other than a Camera fails here with a ClassCastException before any layout is
     * built.
     */
    public MapCameraCell(Object camera) {
        this.camera = (Camera) camera;
        initialise();
    }
    
    /**
     * getPanelLoading runs inside the second add, before runAsync, so the two lambdas the
     * background task calls are already set; the task runs on the common fork-join pool, not on
     * the Swing thread.
     */
    private void initialise() {
        // Set layout
        setLayout(new BorderLayout());
        // Camera information on top
        add(
            ArticSwingUtils.getPanelWithBorders(
                getPanelCameraFooter(), 
                ArticSwingUtils.Border.BOTTOM
            ),
            BorderLayout.NORTH
        );
        // Loading spinner, replaced later by the snapshot
        add(
            ArticSwingUtils.getPanelWithBorders(
                getPanelLoading(), 
                ArticSwingUtils.Border.TOP
            ),
            BorderLayout.CENTER
        );
        // Load the snapshot in the background
        CompletableFuture.runAsync(runnableRefreshSnapshot());
        // Validate
        revalidate();
        repaint();
    }
    
    /**
     * setValue finds each row by the same translated label passed to addTextField, so both calls
     * must use the same message keys; the name row shows the camera's toString.
     */
    private FlatPanel getPanelCameraFooter() {
        FlatPanel panel = new FlatPanel();
        final FlatTableInput tableInput = new FlatTableInput(200);
        tableInput.addTextField(Shared.getMessage("Group"), 22);
        tableInput.addTextField(Shared.getMessage("Name"), 22);
        tableInput.addTextField(Shared.getMessage("Location"), 22);
        tableInput.setValue(Shared.getMessage("Group"), camera.getDeviceInformation().getGroup());
        tableInput.setValue(Shared.getMessage("Name"), camera.toString());
        tableInput.setValue(Shared.getMessage("Location"), camera.getDeviceInformation().getLocation());
        tableInput.setEditable(false);
        tableInput.revalidate();
        // Set layout
        panel.setLayout(new BorderLayout());
        panel.add(tableInput.getScrollPane(), BorderLayout.CENTER);
        // Return
        return panel;
    }
    
    private Runnable runnableRefreshSnapshot() {
        return () -> {
            // The parent must be non-null before the loop below calls isVisible on it, hence two
            // separate waits.
            ArticSwingUtils.waitTo(() -> getParent() != null);
            ArticSwingUtils.waitTo(() -> getParent().isVisible());
            while (!loadedSnapshot && getParent().isVisible()) {
                long start = System.currentTimeMillis();
                showCameraSnapshot();
                // Sleeps the rest of a 2500 ms period, but at least 1 ms: an attempt taking 400 ms
                // sleeps 2100 ms, and one taking 3000 ms sleeps 1 ms.
                long millisEllapsed = System.currentTimeMillis() - start;
                ArticSwingUtils.sleep(
                    Math.max(1L, 2500L - millisEllapsed)
                );
            }
        };
    }
    
    private FlatLabel getLabelCameraOffline() {
        FlatLabel outputLabel = new FlatLabel(Shared.getMessage("Camera offline"));
        outputLabel.getLook().horizontalAlignment = JLabel.CENTER;
        outputLabel.getLook().font = new Font("Dialog", Font.BOLD, 40);
        outputLabel.revalidate();
        return outputLabel;
    }
    
    private void showCameraSnapshot() {
        try {
            // Status 7 shows the offline label without requesting an image; loadedSnapshot stays
            // false, so the status is checked again on each pass while the parent is visible.
            if (camera.getDeviceStatus().status == 7) {
                replaceLogadingSpinner.accept(getLabelCameraOffline());
                return;
            }
            BufferedImage snapshot = InvokesCamera.getImage(camera);
            // A null image leaves the spinner in place, and the next pass tries again.
            if (snapshot != null) {
                JLabel labelSnapshot = new JLabel(new ImageIcon(
                    getScaledImage(getCanvasDimension.get(), snapshot)
                ));
                replaceLogadingSpinner.accept(labelSnapshot);
                // Setting the flag ends the polling loop after this pass.
                loadedSnapshot = true;
            }
        } catch (Exception ex) {
            // Retried on the next loop
        }
    }
    
    private FlatPanel getPanelLoading() {
        // Prepare spinner
        FlatSpinner spinner = new FlatSpinner();
        spinner.setBackground(new Color(40, 40, 40));
        spinner.revalidate();
        spinner.setPreferredSize(new Dimension(96, 96));
        // Panel
        FlatPanel panel = new FlatPanel();
        panel.getLook().background = new Color(40, 40, 40);
        panel.revalidate();
        // Start spining
        spinner.startSpinning();
        // Add spinner
        panel.setLayout(new GridBagLayout());
        panel.add(spinner, new GridBagConstraints());
        // Prepare lambdas functions
        getCanvasDimension = () -> panel.getSize();
        // The swap is posted with invokeLater because the caller is the background task; it clears
        // the panel and centres the new component, so a later call replaces the previous label.
        replaceLogadingSpinner = (JComponent replacePanel) -> SwingUtilities.invokeLater(() -> {
            // Stop spinner
            spinner.stopSpinning();
            // Replace spinner by label
            panel.removeAll();
            panel.setLayout(new BorderLayout());
            panel.add(replacePanel, BorderLayout.CENTER);
            panel.revalidate();
        });
        // Return
        return panel;
    }
    
    /**
     * Divides both sides by the larger of the width and height ratios so the image fits inside
     * maxDimension with its aspect ratio kept: 1920x1080 into 640x480 gives ratios 3.0 and 2.25,
     * divider 3.0, result 640x360. Ratios below 1 enlarge the image. An int is divided by a double
     * here, so the ratios are not truncated.
     */
    private static Image getScaledImage(Dimension maxDimension, BufferedImage rawImage) {
        double heightDiv = rawImage.getHeight() / maxDimension.getHeight();
        double widthDiv = rawImage.getWidth() / maxDimension.getWidth();
        double aspectRatioDivider = Math.max(widthDiv, heightDiv);
        return rawImage.getScaledInstance(
            (int) (rawImage.getWidth() / aspectRatioDivider),
            (int) (rawImage.getHeight() / aspectRatioDivider), 
            Image.SCALE_FAST
        );
    }
    
}

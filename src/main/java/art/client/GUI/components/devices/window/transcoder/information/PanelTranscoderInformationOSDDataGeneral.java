/*
 * Shows the transcoder-wide overlay settings as a labelled property table with Marquee, Logo and
 * Transcode sections. Below it is a single-column list of the logo's file names. initialise builds
 * every row once, keyed by its localised label. reload then copies the model's values into those
 * rows using the same labels, so the two label lists must match exactly. edit switches only the
 * property table between read-only and editable.
 */
package art.client.GUI.components.devices.window.transcoder.information;

import art.client.GUI.components.devices.window.camera.PanelCameraInformation;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.ListSelectionModel;

public class PanelTranscoderInformationOSDDataGeneral extends FlatPanel {

    private VideoTranscoderInformation videoTranscoderInformation = null;

    private FlatTableInput table1 = null;
    private FlatTable tableFilenames;

    public PanelTranscoderInformationOSDDataGeneral(VideoTranscoderInformation videoTranscoderInformation) {

        this.videoTranscoderInformation = videoTranscoderInformation;

        initialise();
    }

    /**
     * The file-name list is not affected, so it stays read-only in either mode.
     */
    public void edit(boolean value) {

        table1.setEditable(value);
    }

    public void reload(VideoTranscoderInformation videoTranscoderInformation) {

        // The whole copy is guarded by one catch. A failure partway through, including a null
        // model, leaves the rows not yet reached showing their previous values, and the table is
        // still repainted.
        try {

            this.videoTranscoderInformation = videoTranscoderInformation;

            // A missing marquee skips this section, so its rows keep whatever values an earlier
            // reload put there.
            if (videoTranscoderInformation.marquee != null) {
                table1.setValue(Shared.getMessage("Marquee enabled"), videoTranscoderInformation.marquee.enabled);
                table1.setValue(Shared.getMessage("Marquee x"), videoTranscoderInformation.marquee.x);
                table1.setValue(Shared.getMessage("Marquee y"), videoTranscoderInformation.marquee.y);
                // The position is passed through Shared.getMessage so that it matches the combo
                // box entries, which were built the same way. For example, a stored "top_left"
                // becomes the same string as the entry created from "top_left".
                table1.setValue(Shared.getMessage("Marquee position"), Shared.getMessage(videoTranscoderInformation.marquee.position));
                table1.setValue(Shared.getMessage("Size"), videoTranscoderInformation.marquee.size);
                table1.setValue(Shared.getMessage("Foreground color"), videoTranscoderInformation.marquee.foregroundColor);
                table1.setValue(Shared.getMessage("Foreground opacity"), videoTranscoderInformation.marquee.foregroundOpacity);
                table1.setValue(Shared.getMessage("Timeout"), videoTranscoderInformation.marquee.timeout);
            }

            // Cleared before the logo check, so a model with no logo, or a logo with no file list,
            // never shows the previous model's file names.
            tableFilenames.tableData.setData(new Object[0]);
            tableFilenames.repaint();

            if (videoTranscoderInformation.logo != null) {
                table1.setValue(Shared.getMessage("Logo enabled"), videoTranscoderInformation.logo.enabled);
                table1.setValue(Shared.getMessage("File"), videoTranscoderInformation.logo.file);
                table1.setValue(Shared.getMessage("Logo x"), videoTranscoderInformation.logo.x);
                table1.setValue(Shared.getMessage("Logo y"), videoTranscoderInformation.logo.y);
                table1.setValue(Shared.getMessage("Logo position"), Shared.getMessage(videoTranscoderInformation.logo.position));
                table1.setValue(Shared.getMessage("Delay"), videoTranscoderInformation.logo.delay);
                table1.setValue(Shared.getMessage("Repeat"), videoTranscoderInformation.logo.repeat);
                table1.setValue(Shared.getMessage("Logo opacity"), videoTranscoderInformation.logo.opacity);

                if (videoTranscoderInformation.logo.filenames != null) {
                    // Each entry becomes one row, shown through the column's "toString" accessor.
                    tableFilenames.tableData.setData(videoTranscoderInformation.logo.filenames.toArray());
                    tableFilenames.repaint();
                }
            }

            if (videoTranscoderInformation.transcode != null) {
                table1.setValue(Shared.getMessage("Video codec"), videoTranscoderInformation.transcode.videoCodec);
                table1.setValue(Shared.getMessage("Video encoder"), videoTranscoderInformation.transcode.videoEncoder);
                table1.setValue(Shared.getMessage("Key interval"), videoTranscoderInformation.transcode.keyInterval);
                table1.setValue(Shared.getMessage("Video Bitrate"), videoTranscoderInformation.transcode.videoBitrate);
                table1.setValue(Shared.getMessage("Frames per second"), videoTranscoderInformation.transcode.fps);
                table1.setValue(Shared.getMessage("Scale"), videoTranscoderInformation.transcode.scale);
                table1.setValue(Shared.getMessage("Width"), videoTranscoderInformation.transcode.width);
                table1.setValue(Shared.getMessage("Height"), videoTranscoderInformation.transcode.height);
                table1.setValue(Shared.getMessage("Hurry up"), videoTranscoderInformation.transcode.hurryUp);
            }

        } catch (Exception ex) {
        }

        table1.repaint();
        repaint();
    }

    private void initialise() {

        FlatPanel panel1 = new FlatPanel();

        // Every row added here is matched by a setValue in reload using the same Shared.getMessage
        // label. Renaming a label on one side only leaves that row unfilled.
        table1 = new FlatTableInput(175);
        table1.addTitle(Shared.getMessage("Marquee"), 22);
        table1.addCheckBox(Shared.getMessage("Marquee enabled"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
        table1.addNumericTextField(Shared.getMessage("Marquee x"), 0d, 10000d, 22);
        table1.addNumericTextField(Shared.getMessage("Marquee y"), 0d, 10000d, 22);
        // The first entry is the localised empty string, giving a blank choice for models whose
        // position matches none of the named anchors.
        table1.addComboBox(Shared.getMessage("Marquee position"), new String[]{
            Shared.getMessage(""),
            Shared.getMessage("centre"), Shared.getMessage("left"), Shared.getMessage("right"),
            Shared.getMessage("top"), Shared.getMessage("top_left"), Shared.getMessage("top_right"),
            Shared.getMessage("bottom"), Shared.getMessage("bottom_left"), Shared.getMessage("bottom_right")
        }, 22);
        table1.addNumericTextField(Shared.getMessage("Size"), 0d, 10000d, 22);

        table1.addTextField(Shared.getMessage("Foreground color"), 22);
        // Opacity is limited to 0 through 1, which is the same scale the "Add" buttons use (1 for
        // the marquee, 0.5 for the logo).
        table1.addNumericTextField(Shared.getMessage("Foreground opacity"), 0d, 1d, 22);
        table1.addNumericTextField(Shared.getMessage("Timeout"), 0d, 0d, 22);
        table1.setMeasurementUnits(Shared.getMessage("Timeout"), Shared.getMessage("milliseconds"), 75, 22);

        table1.addTitle(Shared.getMessage("Logo"), 22);
        table1.addCheckBox(Shared.getMessage("Logo enabled"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
        table1.addTextField(Shared.getMessage("File"), 22);
        table1.addNumericTextField(Shared.getMessage("Logo x"), 0d, 10000d, 22);
        table1.addNumericTextField(Shared.getMessage("Logo y"), 0d, 10000d, 22);
        table1.addComboBox(Shared.getMessage("Logo position"), new String[]{
            Shared.getMessage(""),
            Shared.getMessage("centre"), Shared.getMessage("left"), Shared.getMessage("right"),
            Shared.getMessage("top"), Shared.getMessage("top_left"), Shared.getMessage("top_right"),
            Shared.getMessage("bottom"), Shared.getMessage("bottom_left"), Shared.getMessage("bottom_right")
        }, 22);
        table1.addNumericTextField(Shared.getMessage("Delay"), 0d, 60000d, 22);
        table1.setMeasurementUnits(Shared.getMessage("Delay"), Shared.getMessage("milliseconds"), 75, 22);
        table1.addNumericTextField(Shared.getMessage("Repeat"), 0d, 0d, 22);
        table1.addNumericTextField(Shared.getMessage("Logo opacity"), 0d, 1d, 22);

        table1.addTitle(Shared.getMessage("Transcode"), 22);
        table1.addTextField(Shared.getMessage("Video codec"), 22);
        table1.addTextField(Shared.getMessage("Video encoder"), 22);
        table1.addNumericTextField(Shared.getMessage("Key interval"), 0d, 0d, 22);
        table1.addNumericTextField(Shared.getMessage("Video Bitrate"), 0d, 0d, 22);
        table1.addNumericTextField(Shared.getMessage("Frames per second"), 0d, 0d, 22);
        table1.addNumericTextField(Shared.getMessage("Scale"), 0d, 0d, 22);
        table1.addNumericTextField(Shared.getMessage("Width"), 0d, 0d, 22);
        table1.addNumericTextField(Shared.getMessage("Height"), 0d, 0d, 22);
        table1.addCheckBox(Shared.getMessage("Hurry up"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"), 22);

        tableFilenames = new FlatTable();
        // One column labelled "Files" fills the whole width. It is set as the sort column below,
        // so names are listed in ascending order.
        tableFilenames.tableData.addTableColumn(
                TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Files"), "toString", 1f, false, true, JLabel.LEFT));
        tableFilenames.initialise();
        tableFilenames.tableData.properties.sortNameColumn = Shared.getMessage("Files");
        tableFilenames.tableData.properties.sortAscendent = true;
        tableFilenames.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableFilenames.setPreferredSize(new Dimension(0, 300));

        table1.revalidate();
        table1.repaint();

        panel1.setLayout(new BorderLayout());
        // The property table takes the remaining height, with the file list docked underneath at
        // its preferred height of 300 pixels.
        panel1.add(ArticSwingUtils.getPanelWithBorders(table1.getScrollPane(), ArticSwingUtils.Border.BOTTOM), BorderLayout.CENTER);
        panel1.add(ArticSwingUtils.getPanelWithBorders(tableFilenames, ArticSwingUtils.Border.TOP), BorderLayout.SOUTH);

        setLayout(new BorderLayout());
        add(panel1, BorderLayout.CENTER);
    }

    /**
     * Walks up the component hierarchy recursively until it finds a PanelCameraInformation and
     * returns that panel's device as a Camera. It returns null when the top of the hierarchy is
     * reached without one.
     */
    private Camera getCamera(Component component) {

        if (component == null) {
            return null;
        }

        if (component instanceof PanelCameraInformation) {

            PanelCameraInformation panelInformationCamera = (PanelCameraInformation) component;
            return (Camera) panelInformationCamera.getDevice();
        }

        // Each step moves one level up, so the recursion ends at the first matching ancestor or
        // when getParent returns null.
        return getCamera(component.getParent());
    }
}

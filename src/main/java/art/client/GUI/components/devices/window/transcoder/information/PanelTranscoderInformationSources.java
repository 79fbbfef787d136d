/*
 * Lists every camera from the shared device model as a row and lets the user tick which ones feed
 * the transcoder, writing the ticked set back into transcoderInformation.lvideoSource when editing
 * ends. reload builds one TranscoderSourceBean per camera, reusing the transcoder's existing
 * source record for cameras already listed and filling a blank marquee or MRL with defaults from
 * the device. Select and Unselect, placed in the window menu only while editable, change just the
 * beans' value flags. The sourcesLoaded flag, set only by a reload that finished, stops the
 * write-back when the bean list does not belong to the current record.
 */
package art.client.GUI.components.devices.window.transcoder.information;

import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformation;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformationMarquee;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformationSource;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelTranscoderInformationSources extends FlatPanel {

    private FlatButton buttonSelect = null;
    private FlatButton buttonUnselect = null;
    private VideoTranscoderInformation transcoderInformation;
    private FlatTableVerticalFilter table;
    /**
     * Backs the table: the rows are these bean objects themselves, so the buttons and the
     * write-back act on the same instances the user sees.
     */
    private List<TranscoderSourceBean> lrecordTranscoderVideoSourceBean;
    boolean editable = false;
    /**
     * True only after reload built beans for the current transcoderInformation; cleared at the
     * start of every reload.
     */
    private boolean sourcesLoaded = false;

    /**
     * Pairs a camera device with the source record that would be written back and the tick flag
     * shown in the Selected column.
     */
    private class TranscoderSourceBean {

        public static final boolean SELECTED = true;
        public static final boolean NOT_SELECTED = false;
        private Device device;
        public VideoTranscoderInformationSource videoTranscoderInformationSource;
        /**
         * The tick state that getVideoTranscoderInformationSourceEnabled filters on.
         */
        public boolean value;

        @SuppressWarnings("OverridableMethodCallInConstructor")
        public TranscoderSourceBean(Device device, boolean value) {
            this.device = device;
            // A new bean starts with an empty source record; the setter stamps the device
            // identifier on it and fills the defaults.
            setVideoTranscoderInformationSource(new VideoTranscoderInformationSource(), value);
        }

        /**
         * Adopts the given record, not a copy, so defaults filled here and marquee values read by
         * the table belong to the transcoder's own source object even before any write-back. The
         * identifier is always overwritten with the device's. An exception is logged at INFO and
         * leaves the steps before it applied.
         */
        public void setVideoTranscoderInformationSource(VideoTranscoderInformationSource videoTranscoderInformationSource, boolean value) {
            try {

                this.value = value;
                this.videoTranscoderInformationSource = videoTranscoderInformationSource;
                this.videoTranscoderInformationSource.identifier = device.getIdentifier();
                // Passes the current marquee position, or null when there is no marquee, so
                // setMarquee fills in a default only when it is blank.
                setMarquee((videoTranscoderInformationSource.marquee != null) ? videoTranscoderInformationSource.marquee.position : null);
                setMrl(videoTranscoderInformationSource.mrl);
            } catch (Exception e) {
                Logger.getLogger(TranscoderSourceBean.class.getName()).log(Level.INFO, "", e);
            }

        }

        public String getIdentifier() {
            return videoTranscoderInformationSource.identifier;
        }

        public String getGroup() {
            return device.getDeviceInformation().group;
        }

        public String getName() {
            return device.toString();
        }

        public void setMarquee(String marquee) {
            try {

                // A null or empty position replaces the whole marquee object with a new one
                // holding the device description; a non-empty position is kept. Exceptions here
                // are swallowed without logging.
                if (marquee == null || marquee.equals("")) {
                    videoTranscoderInformationSource.marquee = new VideoTranscoderInformationMarquee();
                    videoTranscoderInformationSource.marquee.position = device.getDeviceInformation().description;
                }
            } catch (Exception e) {
            }
        }

        public String getMarquee() {
            return videoTranscoderInformationSource.marquee.position;
        }

        public void setMrl(String mrl) {
            try {

                // Only a blank MRL is filled; a device that is not a Camera fails the cast, the
                // exception is logged and the MRL stays blank.
                if (mrl == null || mrl.equals("")) {
                    Camera camera = (Camera) device;
                    videoTranscoderInformationSource.mrl = camera.getMRL(0, camera.getDeviceInformation().connection.defaultMulticast, Shared.isConnectionExternal);
                }
            } catch (Exception e) {
                Logger.getLogger(TranscoderSourceBean.class.getName()).log(Level.INFO, "", e);
            }
        }
    }

    public PanelTranscoderInformationSources(VideoTranscoderInformation transcoderInformation) {
        this.transcoderInformation = transcoderInformation;
        initialiseButtons();
        initialise();
    }

    private void initialiseButtons() {
        buttonSelect = new FlatButton(Shared.getMessage("&Select"));
        buttonSelect.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/up-hand.png"));
        buttonSelect.setPreferredSize(new Dimension(buttonSelect.getStringWidth(), 0));
        buttonSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateSourceBeans(true);
            }
        });
        buttonUnselect = new FlatButton(Shared.getMessage("&Unselect"));
        buttonUnselect.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
        buttonUnselect.setPreferredSize(new Dimension(buttonUnselect.getStringWidth(), 0));
        buttonUnselect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateSourceBeans(false);
            }
        });
    }

    /**
     * Sets the tick flag on every bean whose device identifier matches a selected row, not just on
     * the selected bean. With no selection nothing changes and no repaint happens.
     * transcoderInformation itself is untouched until edit(false) writes back.
     */
    private void updateSourceBeans(boolean value) {
        Object[] selectedRows = table.getSelectedData();
        if (selectedRows.length > 0) {
            for (Object selectedRow : selectedRows) {
                TranscoderSourceBean selectedTranscodeSourceBean = (TranscoderSourceBean) selectedRow;
                for (TranscoderSourceBean transcodeSorceBean : lrecordTranscoderVideoSourceBean) {
                    // Example: selecting one row for a camera with identifier X marks that bean
                    // and any other bean whose device identifier is also X.
                    if (selectedTranscodeSourceBean.device.getIdentifier().equals(transcodeSorceBean.device.getIdentifier())) {
                        transcodeSorceBean.value = value;
                    }
                }
            }
            table.repaint();
        }
    }

    private void updateDeviceVideoSources() {
        try {
            // Without this guard, after reload returned early, the beans of a previous record, or
            // the empty list from initialise, would overwrite the current record's lvideoSource.
            if (!sourcesLoaded) {
                return;
            }
            // Replaces the list with a new one built from the ticked beans only.
            transcoderInformation.lvideoSource = getVideoTranscoderInformationSourceEnabled(lrecordTranscoderVideoSourceBean);
        } catch (Exception ex) {
            Logger.getLogger(PanelTranscoderInformationSources.class.getName()).log(Level.INFO, "", ex);
        }
    }

    public void reload(VideoTranscoderInformation transcoderInformation) {
        this.transcoderInformation = transcoderInformation;
        // Cleared before the checks so that an early return leaves the write-back disabled.
        sourcesLoaded = false;
        // On this early return the table keeps showing the previous rows.
        if (transcoderInformation == null || transcoderInformation.lvideoSource == null) {
            return;
        }
        // One row per camera, marked as selected when it is already a source of the transcoder
        List<Device> ldevice = Shared.model.modelDevices.getDevicesListRead(Camera.class.getName());
        lrecordTranscoderVideoSourceBean = new ArrayList<TranscoderSourceBean>();
        for (Device deviceCamera : ldevice) {
            TranscoderSourceBean transcodeSourceBean = new TranscoderSourceBean(deviceCamera, TranscoderSourceBean.NOT_SELECTED);
            for (VideoTranscoderInformationSource videoTranscoderInformationSource : transcoderInformation.lvideoSource) {
                // The first matching source wins because of the break. Example: sources A and B
                // with cameras A and C give two rows: A ticked, using its existing record, and C
                // unticked with a new default record; B is not shown and is lost on write-back.
                if (videoTranscoderInformationSource.identifier.equals(deviceCamera.getIdentifier())) {
                    transcodeSourceBean.setVideoTranscoderInformationSource(videoTranscoderInformationSource, TranscoderSourceBean.SELECTED);
                    break;
                }
            }
            lrecordTranscoderVideoSourceBean.add(transcodeSourceBean);
        }
        sourcesLoaded = true;
        // The selection is cleared before the data changes so no old row stays selected.
        table.table.clearSelection();
        table.tableData.setData(lrecordTranscoderVideoSourceBean.toArray());
        table.revalidate();
        table.repaint();
    }

    /**
     * Toggles the table's editable state; on leaving edit mode the ticked sources are written back
     * before the buttons are removed. Entering edit mode adds no buttons until the next selection
     * call.
     */
    public void edit(boolean value) {
        editable = value;
        table.setEditable(value);
        if (!editable) {
            updateDeviceVideoSources();
            deselection();
        }
    }

    @Override
    public void selection() {
        // Removing the buttons first keeps repeated calls from adding them twice; the window is
        // revalidated so its menu redraws, and exceptions such as a root that is not a FlatWindow
        // are ignored.
        if (editable) {
            deselection();
            try {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
                window.addButtonSeparator();
                window.addButtonMenu(buttonSelect);
                window.addButtonMenu(buttonUnselect);
                window.revalidate();
                window.repaint();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void deselection() {
        // Dropped exceptions mean a panel outside any FlatWindow simply skips this.
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(buttonSelect);
            window.removeComponentMenu(buttonUnselect);
            window.revalidate();
            window.repaint();
        } catch (Exception e) {
        }
    }

    private void initialise() {
        // Starts empty so the field is non-null before the first reload; the table shows no rows
        // until then.
        lrecordTranscoderVideoSourceBean = new ArrayList<TranscoderSourceBean>();
        setLayout(new BorderLayout());
        FlatLabel header = new FlatLabel(Shared.getMessage("Sources"));
        header.getLook().horizontalAlignment = SwingConstants.CENTER;
        header.revalidate();
        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);
        add(panelHeader, BorderLayout.NORTH);

        table = new FlatTableVerticalFilter("table.sources");

        TableDataColumn groupColumn = new TableDataColumn();
        groupColumn.editable = false;
        groupColumn.maxWidth = 9999;
        groupColumn.minWidth = 0;
        groupColumn.name = Shared.getMessage("Group");
        groupColumn.tooltip = Shared.getMessage("Group");
        groupColumn.visibility = true;
        groupColumn.widht = 0.1f;
        groupColumn.renderType = TableDataColumn.CELL_RENDER_TEXT;
        groupColumn.editorType = TableDataColumn.CELL_EDITOR_TEXT;
        // Group and Device name bean methods as their field, while the Marquee and Selected
        // columns use a nested field path and a public field.
        groupColumn.field = "getGroup";
        groupColumn.horizontalAlingment = SwingConstants.CENTER;
        groupColumn.editable = false;
        table.tableData.addTableColumn(groupColumn);

        TableDataColumn deviceColumn = new TableDataColumn();
        deviceColumn.editable = false;
        deviceColumn.maxWidth = 9999;
        deviceColumn.minWidth = 0;
        deviceColumn.name = Shared.getMessage("Device");
        deviceColumn.tooltip = Shared.getMessage("Device");
        deviceColumn.visibility = true;
        deviceColumn.widht = 0.4f;
        deviceColumn.renderType = TableDataColumn.CELL_RENDER_TEXT;
        deviceColumn.editorType = TableDataColumn.CELL_EDITOR_TEXT;
        deviceColumn.field = "getName";
        deviceColumn.horizontalAlingment = SwingConstants.LEFT;
        deviceColumn.editable = false;
        table.tableData.addTableColumn(deviceColumn);

        TableDataColumn marqueeColumn = new TableDataColumn();
        marqueeColumn.editable = false;
        marqueeColumn.maxWidth = 9999;
        marqueeColumn.minWidth = 0;
        marqueeColumn.name = Shared.getMessage("Marquee");
        marqueeColumn.tooltip = Shared.getMessage("Marquee");
        marqueeColumn.visibility = true;
        marqueeColumn.widht = 0.4f;
        marqueeColumn.renderType = TableDataColumn.CELL_RENDER_TEXT;
        marqueeColumn.editorType = TableDataColumn.CELL_EDITOR_TEXT;
        // The path goes through the bean's public source record, so the cell shows the marquee
        // position held in the same record that write-back returns.
        marqueeColumn.field = "videoTranscoderInformationSource.marquee.position";
        marqueeColumn.horizontalAlingment = SwingConstants.LEFT;
        // This later assignment overrides the false above, making Marquee the only column marked
        // editable.
        marqueeColumn.editable = true;
        table.tableData.addTableColumn(marqueeColumn);

        TableDataColumn selectedColumn = new TableDataColumn();
        selectedColumn.editable = false;
        selectedColumn.maxWidth = 9999;
        selectedColumn.minWidth = 0;
        selectedColumn.name = Shared.getMessage("Selected");
        selectedColumn.tooltip = Shared.getMessage("Selected");
        selectedColumn.visibility = true;
        selectedColumn.widht = 0.1f;
        selectedColumn.renderType = TableDataColumn.CELL_RENDER_BOOLEAN;
        selectedColumn.editorType = TableDataColumn.CELL_EDITOR_BOOLEAN;
        // Boolean renderer and editor over the public value flag; the column is marked not
        // editable, so ticks are changed through Select and Unselect.
        selectedColumn.field = "value";
        selectedColumn.horizontalAlingment = SwingConstants.CENTER;
        selectedColumn.editable = false;
        table.tableData.addTableColumn(selectedColumn);

        table.initialise();
        table.setMinimumSize(new Dimension(0, 0));
        // The table starts non-editable; edit(true) switches it on.
        table.setEditable(false);
        table.allowEditing(false);
        table.setDeletable(false);
        table.setNewable(false);
        table.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        table.addFlatTableListener(new MyFlatTableSourceListener());
        add(table, BorderLayout.CENTER);
    }

    private class MyFlatTableSourceListener extends FlatTableListener {

        @Override
        public void doubleClick(Object[] objects) {

        }

        @Override
        public void selection(Object[] objects) {
            // Only calls the DeviceWindow's deselection, through an unguarded cast; selecting a
            // row loads nothing into this panel.
            DeviceWindow windowDevice = (DeviceWindow) SwingUtilities.getRoot(PanelTranscoderInformationSources.this);
            windowDevice.deselection();
        }

        @Override
        public void modified(Object object) {

        }

        @Override
        public void add(int index) {

        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {

        }

        @Override
        public void button(Object source, Object[] objects) {

        }
    }

    /**
     * Returns the ticked beans' source records themselves, not copies, in bean order, which is the
     * camera order from the model; with nothing ticked the list is empty.
     */
    public List<VideoTranscoderInformationSource> getVideoTranscoderInformationSourceEnabled(List<TranscoderSourceBean> lTranscodeSorceBean) throws Exception {
        List<VideoTranscoderInformationSource> result = new ArrayList<VideoTranscoderInformationSource>();
        for (TranscoderSourceBean transcoderSourceBean : lTranscodeSorceBean) {
            if (transcoderSourceBean.value == true) {
                result.add(transcoderSourceBean.videoTranscoderInformationSource);
            }
        }
        return result;
    }
}

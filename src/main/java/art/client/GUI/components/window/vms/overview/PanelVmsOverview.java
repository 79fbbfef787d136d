/*
 * Every general VMS device becomes a tile showing the sign's name, its group and status, and the
 * first message image scaled onto a black board. reload rebuilds every tile from the device model
 * and remembers the model's update timestamp. timer only rebuilds when that timestamp has changed.
 * A double click on a board opens the properties window of that sign.
 */
package art.client.GUI.components.window.vms.overview;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.model.devices.Device;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.status.VmsGeneralStatusMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Every VMS at a glance: one tile per sign with its name, its state and the message it shows. A
 * double click opens the sign's window.
 */
public class PanelVmsOverview extends ArticPanel {

    private FlatPanel panelTiles;
    /**
     * Holds the model timestamp from the last reload, and timer compares against it.
     */
    private long timestampUpdate = -1;

    public PanelVmsOverview() {
        panelTiles = new FlatPanel();
        panelTiles.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        // The content background color from the look design fills the gaps between tiles.
        panelTiles.setBackground(FlatGUI.lookDesign.getColor("window.color.background.content"));
        FlatScrollPane scrollPane = new FlatScrollPane();
        scrollPane.setViewportView(panelTiles);

        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
        reload();
    }

    @Override
    public void reload() {
        // The timestamp is read before the devices, so a change that lands during the rebuild
        // still differs from the model on the next timer tick.
        timestampUpdate = Shared.model.modelDevices.getTimestampUpdate();
        List<Device> lvms = Shared.model.modelDevices.getDevices(VmsGeneral.class.getName());
        panelTiles.removeAll();
        for (Device device : lvms)
            panelTiles.add(new PanelVms((VmsGeneral) device));
        // 288 is a 280-pixel tile plus the 8-pixel gap. A 900-pixel panel gives (900-8)/288 = 3
        // columns, and the constructor, where the width is still 0, gets 1.
        int columns = Math.max(1, (getWidth() - 8) / 288);
        // The height is the row count rounded up times a 180-pixel tile plus gap, plus the top
        // gap; 7 signs in 3 columns give 3 rows, or 3*188+8 = 572 pixels.
        panelTiles.setPreferredSize(new Dimension(0, ((lvms.size() + columns - 1) / columns) * 188 + 8));
        panelTiles.revalidate();
        panelTiles.repaint();
    }

    /**
     * Shows the signs again when the servers have sent changes
     */
    @Override
    public void timer() {
        // The rebuild runs only when the model's timestamp has moved, so an unchanged model costs
        // one comparison per tick.
        if (timestampUpdate != Shared.model.modelDevices.getTimestampUpdate())
            reload();
    }

    @Override
    public void grants() {
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }

    /**
     * The tile of one sign
     */
    private static class PanelVms extends FlatPanel {

        /**
         * Null when the sign has no message or its image could not be produced, and the board then
         * stays black.
         */
        private final BufferedImage image;

        PanelVms(VmsGeneral vms) {
            BufferedImage message = null;
            // If reading the status or rendering the message fails, the tile is still built, just
            // without an image.
            try {
                List<VmsGeneralStatusMessage> lmessage = vms.getDeviceStatus().lmessage;
                // Only the first message in the status list is drawn.
                if (lmessage != null && !lmessage.isEmpty() && lmessage.get(0).document != null)
                    message = lmessage.get(0).document.getBufferedImage();
            } catch (Exception exception) {
            }
            image = message;

            FlatLabel labelName = new FlatLabel(vms.toString());
            labelName.getLook().horizontalAlignment = SwingConstants.CENTER;
            FlatLabel labelStatus = new FlatLabel(vms.getGroup() + " - " + Shared.getMessage(vms.getDeviceStatus().getStatusMessage()));
            labelStatus.getLook().horizontalAlignment = SwingConstants.CENTER;

            JComponent board = new JComponent() {
                @Override
                protected void paintComponent(Graphics g) {
                    g.setColor(Color.BLACK);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    if (image != null) {
                        // The smaller of the two ratios fits the whole image and keeps its aspect;
                        // a 96x32 image on a 280x140 board scales by 2.916 to 280x93, centred 23
                        // pixels down.
                        double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
                        int w = (int) (image.getWidth() * scale), h = (int) (image.getHeight() * scale);
                        g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
                    }
                }
            };
            board.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // A single click does nothing; only a double click opens the device window.
                    if (e.getClickCount() > 1)
                        GuiManager.openDeviceWindowProperties(vms);
                }
            });

            setLayout(new BorderLayout());
            add(labelName, BorderLayout.NORTH);
            add(board, BorderLayout.CENTER);
            add(labelStatus, BorderLayout.SOUTH);
            setRaisedBorder();
            // The 280x180 size is what the column and row arithmetic in reload is based on.
            setPreferredSize(new Dimension(280, 180));
        }
    }
}

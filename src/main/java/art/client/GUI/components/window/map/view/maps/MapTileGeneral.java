/*
 * Swing panel that projects devices with the spherical web mercator formulas in getX and getY. It
 * keeps the view as a zoom level and a centre latitude and longitude. getPoint and getPointGEO
 * convert between coordinates and panel pixels around that centre, and painting, hit testing,
 * focusing and panning all go through them. The marked objects live in data.listMarkedDevices,
 * which both the mouse handler and outside code replace or change. Listeners hear repaintApproach
 * after each change of view. They hear position after a click on empty ground or at the end of a
 * geometry drag, and selected with the marked devices.
 */
package art.client.GUI.components.window.map.view.maps;

import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.listener.MapTileListener;
import art.client.GUI.components.window.map.model.geometry.GeometryDevice;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceMacro;
import art.library.osm.geom.PointGEO;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

/**
 * Map of the devices: each device is drawn at its latitude and longitude (web mercator, 256 pixel
 * tiles) with the colour of its status. No map tiles are drawn; a grid of meridians and parallels
 * gives the bearings. Drag to move, wheel to zoom, click to select, double click to open the
 * device's window, right click for its commands.
 */
public class MapTileGeneral extends FlatPanel {

    /**
     * Pixels per tile side; the whole world is TILE_SIZE * 2^zoom pixels wide, for example 4096 at
     * zoom 4.
     */
    private static final int TILE_SIZE = 256;
    /**
     * Radius of a device circle in pixels; it also sets the hit distance (2 * RADIUS) and the
     * margin that focus keeps.
     */
    private static final int RADIUS = 7;

    /**
     * Colours of the status codes (1 online ... 7 offline); any other code is unknown
     */
    private static final Color[] STATUS_COLORS = {
        new Color(0xC0, 0xC0, 0xC0),
        new Color(0x00, 0xC0, 0x00),
        new Color(0xFF, 0xD0, 0x00),
        new Color(0xFF, 0x00, 0x00),
        new Color(0xB9, 0x7A, 0x57),
        new Color(0x7C, 0x7C, 0x7C),
        new Color(0x00, 0x00, 0xFF),
        new Color(0xFF, 0x00, 0xFF)
    };

    /**
     * The marked objects, compared with equals for the halo, right clicks and ctrl toggling; they
     * may include non-Device objects, which selected(), focus and the popup's command list treat
     * differently.
     */
    public MapData data = new MapData();
    /**
     * Passed to the commands model together with the popup commands; null unless a macro panel
     * sets it.
     */
    public DeviceMacro currentMacro = null;

    /**
     * The devices drawn; when null, every device the session may see
     */
    public List<Device> ldevice = null;

    /**
     * The device classes drawn, by simple name; when null, all of them
     */
    public String[] ldeviceLayer = null;

    private final GeometryDevice geometryDevice = new GeometryDevice();
    private final List<MapTileListener> llistener = new ArrayList<>();
    /**
     * Always 1 to 19: setZoom clamps to that range and focus searches only within it.
     */
    private int zoom = 12;
    private double centerLatitude = 0;
    private double centerLongitude = 0;
    /**
     * Mouse position at the press or at the last drag event; null when no press is in progress.
     */
    private Point dragPoint = null;
    /**
     * True while a press that started on the geometry's selected point lasts, so dragging moves
     * that point instead of the map.
     */
    private boolean dragGeometry = false;

    public static class MapData {
        public List<Object> listMarkedDevices = new ArrayList<>();
    }

    public MapTileGeneral() {
        // The view starts at the configured default centre, at zoom 12.
        centerLatitude = Shared.configuration.gis.map.defaultLatitude;
        centerLongitude = Shared.configuration.gis.map.defaultLongitude;
        MyMouseListener mouseListener = new MyMouseListener();
        addMouseListener(mouseListener);
        addMouseMotionListener(mouseListener);
        addMouseWheelListener(mouseListener);
    }

    public void addListener(MapTileListener listener) {
        llistener.add(listener);
    }

    public GeometryDevice getGeometryDevice() {
        return geometryDevice;
    }

    public List<Device> getDevices() {
        // ldevice, when set, replaces the model's list; the layer filter then keeps only devices
        // whose class simple name is listed, so an empty array hides every device.
        List<Device> lshown = ldevice != null ? ldevice : Shared.model.modelDevices.getDevicesListRead();
        if (ldeviceLayer == null)
            return lshown;
        List<String> llayer = Arrays.asList(ldeviceLayer);
        return lshown.stream().filter(device -> llayer.contains(device.getClass().getSimpleName())).collect(Collectors.toList());
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        // Clamped to 1..19: 25 becomes 19 and 0 becomes 1.
        this.zoom = Math.max(1, Math.min(19, zoom));
        repaint();
        llistener.forEach(MapTileListener::repaintApproach);
    }

    public void setCenter(double latitude, double longitude) {
        centerLatitude = latitude;
        centerLongitude = longitude;
        repaint();
        llistener.forEach(MapTileListener::repaintApproach);
    }

    /**
     * Centres the map on the device
     */
    public void setLocation(Device device) {
        setCenter(device.getDeviceInformation().latitude, device.getDeviceInformation().longitude);
    }

    public void reload() {
        repaint();
    }

    /**
     * Marks the devices and brings them into view
     */
    public void selectDevices(List<Device> ldeviceSelected) {
        // The list is copied, so later changes to the caller's list don't change the marking.
        data.listMarkedDevices = new ArrayList<>(ldeviceSelected);
        focusSelectedDevices();
    }

    public void focusSelectedDevices() {
        // Marked objects that aren't devices are left out of the focus.
        focus(data.listMarkedDevices.stream().filter(Device.class::isInstance).map(Device.class::cast).collect(Collectors.toList()));
    }

    /**
     * Centres the map on the devices, at the largest zoom that shows them all
     */
    public void focus(List<Device> lfocus) {
        // With no devices the view stays as it is.
        if (lfocus.isEmpty())
            return;
        double minLatitude = lfocus.stream().mapToDouble(d -> d.getDeviceInformation().latitude).min().getAsDouble();
        double maxLatitude = lfocus.stream().mapToDouble(d -> d.getDeviceInformation().latitude).max().getAsDouble();
        double minLongitude = lfocus.stream().mapToDouble(d -> d.getDeviceInformation().longitude).min().getAsDouble();
        double maxLongitude = lfocus.stream().mapToDouble(d -> d.getDeviceInformation().longitude).max().getAsDouble();
        centerLatitude = (minLatitude + maxLatitude) / 2;
        centerLongitude = (minLongitude + maxLongitude) / 2;
        // A single device only recentres the map; the zoom is kept.
        if (lfocus.size() > 1) {
            // The panel counts as at least 200 pixels in each direction, so a panel not yet laid
            // out still gets a zoom, and 4 * RADIUS = 28 pixels are kept free for the circles.
            int width = Math.max(getWidth(), 200) - 4 * RADIUS;
            int height = Math.max(getHeight(), 200) - 4 * RADIUS;
            // Starts at zoom 19 and steps out until both spans fit. For example, 0.1 degrees of
            // longitude in a 1000 pixel wide panel (972 usable) is 2330 pixels at zoom 15, 1165 at
            // 14 and 582 at 13, so zoom 13 is kept if the latitudes also fit.
            int newZoom = 19;
            // Y grows southward, so the Y of the minimum latitude minus the Y of the maximum gives
            // a positive height.
            while (newZoom > 1 && (getX(maxLongitude, newZoom) - getX(minLongitude, newZoom) > width || getY(minLatitude, newZoom) - getY(maxLatitude, newZoom) > height))
                newZoom--;
            // Assigned directly rather than through setZoom; the loop already keeps it within
            // 1..19, and the listeners are told below.
            zoom = newZoom;
        }
        repaint();
        llistener.forEach(MapTileListener::repaintApproach);
    }

    /*
    ------------------------------------------------------------------------------------------------
    Projection
    ------------------------------------------------------------------------------------------------
    */

    private static double getX(double longitude, int zoom) {
        // Longitude -180 maps to 0 and 180 to the full world width; longitude 0 at zoom 1 gives
        // 256.
        return (longitude + 180.0) / 360.0 * TILE_SIZE * Math.pow(2, zoom);
    }

    private static double getY(double latitude, int zoom) {
        double radians = Math.toRadians(latitude);
        // Mercator Y measured from the north edge: latitude 0 gives half the world height (256 at
        // zoom 1), and Y grows toward the south.
        return (1.0 - Math.log(Math.tan(radians) + 1.0 / Math.cos(radians)) / Math.PI) / 2.0 * TILE_SIZE * Math.pow(2, zoom);
    }

    /**
     * The point of the panel where the coordinates are drawn
     */
    public Point getPoint(double latitude, double longitude) {
        // The pixel distance from the centre's projection, shifted so that the centre lands in the
        // middle of the panel.
        int x = (int) Math.round(getX(longitude, zoom) - getX(centerLongitude, zoom) + getWidth() / 2.0);
        int y = (int) Math.round(getY(latitude, zoom) - getY(centerLatitude, zoom) + getHeight() / 2.0);
        return new Point(x, y);
    }

    public Point getPoint(Device device) {
        return getPoint(device.getDeviceInformation().latitude, device.getDeviceInformation().longitude);
    }

    /**
     * The coordinates drawn at the point of the panel
     */
    public PointGEO getPointGEO(Point point) {
        // Inverse of getPoint: goes back to world pixels around the centre, then gets the
        // longitude linearly and the latitude by the inverse mercator, atan(sinh).
        double size = TILE_SIZE * Math.pow(2, zoom);
        double x = getX(centerLongitude, zoom) + point.x - getWidth() / 2.0;
        double y = getY(centerLatitude, zoom) + point.y - getHeight() / 2.0;
        double longitude = x / size * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y / size))));
        return new PointGEO(latitude, longitude);
    }

    /**
     * The device drawn under the point, or null
     */
    public Device getDevice(Point point) {
        Device result = null;
        // Only devices within 2 * RADIUS = 14 pixels count; the nearest wins, and on equal
        // distance the one later in the list wins.
        double distance = 2 * RADIUS;
        for (Device device : getDevices()) {
            double current = getPoint(device).distance(point);
            if (current <= distance) {
                distance = current;
                result = device;
            }
        }
        return result;
    }

    public static Color getStatusColor(Device device) {
        // A missing status, a negative code or a code beyond the table falls back to the first
        // colour.
        if (device.getDeviceStatus() == null || device.getDeviceStatus().status < 0 || device.getDeviceStatus().status >= STATUS_COLORS.length)
            return STATUS_COLORS[0];
        return STATUS_COLORS[device.getDeviceStatus().status];
    }

    /*
    ------------------------------------------------------------------------------------------------
    Paint
    ------------------------------------------------------------------------------------------------
    */

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(FlatGUI.lookDesign.getColor("panel.color.background"));
        g2.fillRect(0, 0, getWidth(), getHeight());
        // The background is cleared first, then the grid is drawn and then the devices, so devices
        // later in the list cover earlier ones.
        paintGrid(g2);
        for (Device device : getDevices())
            paintDevice(g2, device);
    }

    /**
     * Meridians and parallels about every 150 pixels, at round degrees
     */
    private void paintGrid(Graphics2D g2) {
        // Degrees spanned by 150 pixels, rounded to 1, 2 or 5 times a power of ten. At zoom 12,
        // 150 pixels cover 0.0515 degrees; the magnitude is 0.01 and the ratio 5.15, so the step
        // is 0.05.
        double degrees = 150 * 360.0 / (TILE_SIZE * Math.pow(2, zoom));
        double magnitude = Math.pow(10, Math.floor(Math.log10(degrees)));
        double step = degrees / magnitude < 2 ? magnitude : (degrees / magnitude < 5 ? 2 * magnitude : 5 * magnitude);
        PointGEO topLeft = getPointGEO(new Point(0, 0));
        PointGEO bottomRight = getPointGEO(new Point(getWidth(), getHeight()));
        g2.setColor(FlatGUI.lookDesign.getColor("panel.color.border"));
        // Starts at the multiple of the step at or west of the left edge; mercator meridians are
        // vertical, so projecting at the centre latitude gives the x of the whole line.
        for (double longitude = Math.floor(topLeft.getLongitude() / step) * step; longitude <= bottomRight.getLongitude(); longitude += step) {
            int x = getPoint(centerLatitude, longitude).x;
            g2.drawLine(x, 0, x, getHeight());
        }
        // Parallels run from the latitude of the bottom edge northward; each one is horizontal, so
        // projecting at the centre longitude gives its y.
        for (double latitude = Math.floor(bottomRight.getLatitude() / step) * step; latitude <= topLeft.getLatitude(); latitude += step) {
            int y = getPoint(latitude, centerLongitude).y;
            g2.drawLine(0, y, getWidth(), y);
        }
    }

    private void paintDevice(Graphics2D g2, Device device) {
        Point point = getPoint(device);
        // Marked devices get a halo, 4 pixels wider than the circle on each side, drawn under it.
        if (data.listMarkedDevices.contains(device)) {
            g2.setColor(FlatGUI.lookDesign.getColor("textfield.color.selected.background"));
            g2.fillOval(point.x - RADIUS - 4, point.y - RADIUS - 4, 2 * RADIUS + 8, 2 * RADIUS + 8);
        }
        g2.setColor(getStatusColor(device));
        g2.fillOval(point.x - RADIUS, point.y - RADIUS, 2 * RADIUS, 2 * RADIUS);
        g2.setColor(Color.BLACK);
        g2.setStroke(new BasicStroke(1));
        g2.drawOval(point.x - RADIUS, point.y - RADIUS, 2 * RADIUS, 2 * RADIUS);
        g2.setColor(FlatGUI.lookDesign.getColor("label.color.foreground"));
        // The label sits 4 pixels right of the circle, with its baseline lowered by half the font
        // ascent so the text is roughly centred on the point.
        g2.drawString(device.toString(), point.x + RADIUS + 4, point.y + g2.getFontMetrics().getAscent() / 2 - 1);
    }

    /*
    ------------------------------------------------------------------------------------------------
    Mouse
    ------------------------------------------------------------------------------------------------
    */

    private void selected() {
        // Listeners hear only the Device entries of the marking.
        List<Device> lselected = data.listMarkedDevices.stream().filter(Device.class::isInstance).map(Device.class::cast).collect(Collectors.toList());
        llistener.forEach(listener -> listener.selected(lselected));
        repaint();
    }

    private FlatPopupMenu getPopupMenu() {
        FlatPopupMenu popup = new FlatPopupMenu();
        // Properties appears only when exactly one object is marked, and it opens the properties
        // of that object as a Device.
        if (data.listMarkedDevices.size() == 1) {
            FlatMenuItem menuProperties = new FlatMenuItem();
            menuProperties.setText(Shared.getMessage("Properties"));
            menuProperties.addActionListener(e -> GuiManager.openDeviceWindowProperties((Device) data.listMarkedDevices.get(0)));
            popup.add(menuProperties);
        }
        // The command entries come from the commands model for every marked object, together with
        // the enclosing window and the current macro.
        Shared.model.modelCommands.addDropdownCommands(popup, new ArrayList<>(data.listMarkedDevices), (FlatWindow) SwingUtilities.getWindowAncestor(this), currentMacro);
        return popup;
    }

    private class MyMouseListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            // Recorded on every press, so a drag that follows pans from here.
            dragPoint = e.getPoint();
            dragGeometry = false;
            if (isEnabled() && geometryDevice.device != null) {
                // the point of the geometry is where its device stands
                geometryDevice.setCurrentPoint(new PointGEO(geometryDevice.device.information.latitude, geometryDevice.device.information.longitude));
                // Whether the press hit the geometry's selected point, within 2 * RADIUS, decides
                // whether the drag moves that point or the map.
                dragGeometry = geometryDevice.setPointSelected(getPointGEO(e.getPoint()), 2 * RADIUS, zoom);
            }
            if (SwingUtilities.isRightMouseButton(e)) {
                Device device = getDevice(e.getPoint());
                // A right click on an unmarked device marks it alone; on a device already marked
                // it keeps the whole marking, so the menu acts on every marked device.
                if (device != null && !data.listMarkedDevices.contains(device)) {
                    data.listMarkedDevices = new ArrayList<>(List.of(device));
                    selected();
                }
                // With nothing marked, no menu is shown.
                if (!data.listMarkedDevices.isEmpty())
                    getPopupMenu().show(MapTileGeneral.this, e.getX(), e.getY());
            }
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            // Only a left-button drag that follows a press moves anything.
            if (dragPoint == null || !SwingUtilities.isLeftMouseButton(e))
                return;
            if (dragGeometry) {
                geometryDevice.moveSelectedPoint(getPointGEO(e.getPoint()), 0);
                repaint();
                return;
            }
            // Panning: the new centre is the coordinate lying as far from the middle as the mouse
            // moved, but in the opposite direction. A move of 10 pixels to the right takes the
            // point 10 pixels left of the middle, so the map follows the mouse. dragPoint is then
            // updated, so each event adds only its own movement.
            PointGEO center = getPointGEO(new Point(getWidth() / 2 - (e.getX() - dragPoint.x), getHeight() / 2 - (e.getY() - dragPoint.y)));
            dragPoint = e.getPoint();
            setCenter(center.getLatitude(), center.getLongitude());
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // The end of a geometry drag releases the point there and reports it as a position to
            // every listener.
            if (dragGeometry) {
                PointGEO point = getPointGEO(e.getPoint());
                geometryDevice.releaseSelectedPoint(point, 0);
                llistener.forEach(listener -> listener.position(point));
                repaint();
            }
            // Both are reset on every release, which ends any drag.
            dragGeometry = false;
            dragPoint = null;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // Right clicks are handled in mousePressed.
            if (!SwingUtilities.isLeftMouseButton(e))
                return;
            Device device = getDevice(e.getPoint());
            // A double click on a device opens its window without touching the marking; the first
            // click of the pair has already set the marking.
            if (e.getClickCount() == 2 && device != null) {
                GuiManager.openDeviceWindowProperties(device);
                return;
            }
            // A click on empty ground clears the marking and reports the position to every
            // listener. When the panel is enabled and has a geometry device, it also moves the
            // geometry point there.
            if (device == null) {
                data.listMarkedDevices = new ArrayList<>();
                PointGEO point = getPointGEO(e.getPoint());
                if (isEnabled() && geometryDevice.device != null) {
                    geometryDevice.setCurrentPoint(point);
                    geometryDevice.moveSelectedPoint(point, 0);
                }
                llistener.forEach(listener -> listener.position(point));
            } else if (e.isControlDown()) {
                // Ctrl toggles the device: remove returns false when the device was not marked,
                // and then it is added.
                if (!data.listMarkedDevices.remove(device))
                    data.listMarkedDevices.add(device);
            } else {
                data.listMarkedDevices = new ArrayList<>(List.of(device));
            }
            // Every outcome except the double click on a device ends by telling the listeners the
            // new marking.
            selected();
        }

        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            // Turning the wheel away from the user (negative rotation) zooms in: rotation -1 at
            // zoom 12 gives 13, and setZoom keeps the result within 1..19.
            setZoom(zoom - e.getWheelRotation());
        }
    }
}

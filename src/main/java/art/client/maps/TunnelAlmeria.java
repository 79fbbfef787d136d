/*
 * Draws live device state onto an SVG tunnel diagram and paints variable-message-sign content over
 * it. status() sets a blink flag from the wall clock, then for every element carrying art.device
 * it looks up the device and reflectively calls the status overload whose first parameter is that
 * device's class. Each overload finds children by art.id and sets fill, stroke or display at
 * priority 999. Barrier drawing is split into helpers whose call order decides which fill wins.
 * paint() draws each visible VMS's current message into its Background box, using per-device
 * VmsMessageStorage entries kept in mapMessages so message rotation continues across repaints.
 */
package art.client.maps;

import art.client.models.Shared;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceGraphicsRuntime;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.barrier.BarrierAlarms;
import art.library.model.devices.barrier.BarrierRealtime;
import art.library.model.devices.barrier.BarrierStatus;
import art.library.model.devices.barrier.realtime.BarrierRealtimeITC;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraStatus;
import art.library.model.devices.signalsboard.SignalsBoard;
import art.library.model.devices.signalsboard.status.SignalStatus;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfStatus;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.status.VmsGeneralStatusMessage;
import art.library.utils.ArticScalableVectorGraphics;
import art.library.vmsboard.BoardDocument;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGElement;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class TunnelAlmeria extends DeviceGraphicsRuntime {
    /**
     * True during even wall-clock seconds, false during odd ones; the Asf overload reads it to
     * blink the Right and Left arrows for states 5 and 6.
     */
    private boolean even = false;
    /**
     * Formats signal readings to two decimals, e.g. a reading of 12.3456 is shown as "12.35".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public TunnelAlmeria(SVGDiagram diagram) {
        super(diagram);
    }

    @Override
    public void status() {
        // Zeroing the milliseconds makes the division below exact, so even depends only on the
        // whole second, e.g. 1001 s gives false and 1002 s gives true.
        Calendar calendardate = Calendar.getInstance();
        calendardate.set(Calendar.MILLISECOND, 0);
        long seconds = calendardate.getTimeInMillis() / 1000L;
        even = seconds % 2L == 0L;
        // Any exception from the lookup, the reflective call or the overload itself is swallowed,
        // so that element keeps its previous look and the loop moves on to the next element.
        for (SVGElement element : getElementsContainingField("art.device")
        ) {
            try {
                // Dispatch to the status overload matching the device's runtime class
                for (Class deviceClass :
                        Shared.model.modelDevices.getDevicesListRead()
                                .stream()
                                .map(Object::getClass)
                                .collect(Collectors.toSet())
                ) {
                    // The device's class name is compared with each distinct runtime class in the
                    // device list; at most one class can match, hence the break below.
                    if (Shared.model.modelDevices
                            .getDevice(getAttribute(element, "art.device"))
                            .getClassName()
                            .equals(deviceClass.getName())) {
                        // getMethod finds only public methods with exactly these parameter types,
                        // so a device whose runtime class has no overload of its own, such as a
                        // subclass of VmsGeneral, throws NoSuchMethodException, which is ignored.
                        this
                                .getClass()
                                .getMethod(
                                        "status",
                                        new Class[]{deviceClass, SVGElement.class}
                                ).invoke(
                                        this,
                                        new Object[]{
                                                Shared.model.modelDevices
                                                        .getDevice(
                                                                getAttribute(element, "art.device")
                                                        ),
                                                element
                                        }
                                );
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * art.device.signal holds either a single signal name or several names separated by ';'. The
     * first name is tried as a measured value; if it is not one, the names are treated as alarm
     * names.
     */
    public void status(SignalsBoard svgDevice, SVGElement element) {
        String[] signals =
                getAttribute(element, "art.device.signal").contains(";")
                        ? getAttribute(element, "art.device.signal").split(";")
                        : new String[]{getAttribute(element, "art.device.signal")};
        // The check matters because a value made only of separators, such as ";", splits to an
        // empty array.
        if (signals.length > 0) {
            SignalStatus signal = svgDevice.getDeviceStatus().getSignal(signals[0]);
            if (signal != null) {
                // The text is the formatted value followed by the localized unit, or just the
                // value and a trailing space when the signal has no units.
                setText(
                        element,
                        decimalFormat.format(Float.valueOf(signal.value)) + " " + (signal.units != null
                                ? Shared.getMessage(signal.units)
                                : "")
                );
            } else {
                // True if any listed name has an alarm count above zero.
                boolean floodAlarm =
                        Stream.of(signals).anyMatch(signalAlarm -> svgDevice.getAlarm(signalAlarm) > 0L);
                // With several names the element acts as a flood indicator that is visible only
                // while an alarm is active; with one name it is recolored instead.
                if (signals.length > 1) {
                    setAttribute(element, "display", floodAlarm ? "inline" : "none", 999);
                } else {
                    // Magenta is kept for any device status other than 1 or 3; status 3 falls
                    // through into case 1, and both give green.
                    String backgroundColor = "#FF00FF";
                    switch (svgDevice.getDeviceStatus().status) {
                        case 3:
                            backgroundColor = "#00FF00";
                        case 1:
                            backgroundColor = "#00FF00";
                            break;
                    }
                    // An active alarm overrides the status color with red.
                    if (floodAlarm) backgroundColor = "#FF0000";
                    setAttribute(element, "fill", backgroundColor, 999);
                }
            }
        }
    }

    /**
     * Shows exactly one direction symbol for the sign's state and colors its background from the
     * device status.
     */
    public void status(Asf svgDevice, SVGElement element) throws Exception {
        // Hidden signs are skipped so their children are not restyled.
        if (element.getStyleAbsolute("display").getStringValue().equals("none")) {
            return;
        }
        AsfStatus status = svgDevice.getDeviceStatus();
        SVGElement alarm = getChildContainingField(element, "art.id", "Alarm");
        SVGElement background = getChildContainingField(element, "art.id", "Background");
        SVGElement arrow = getChildContainingField(element, "art.id", "Arrow");
        SVGElement cross = getChildContainingField(element, "art.id", "Cross");
        SVGElement right = getChildContainingField(element, "art.id", "Right");
        SVGElement left = getChildContainingField(element, "art.id", "Left");
        // Every symbol is hidden first, so states without a symbol, and states 7 and 8, leave the
        // sign blank.
        setAttribute(alarm, "display", "none", 999);
        setAttribute(arrow, "display", "none", 999);
        setAttribute(cross, "display", "none", 999);
        setAttribute(right, "display", "none", 999);
        setAttribute(left, "display", "none", 999);
        boolean knownStatus = status.state != 7 && status.state != 8;
        if (knownStatus) {
            setAttribute(arrow, "display", status.state == 1 ? "inline" : "none", 999);
            setAttribute(cross, "display", status.state == 2 ? "inline" : "none", 999);
            setAttribute(right, "display", status.state == 3 ? "inline" : "none", 999);
            setAttribute(left, "display", status.state == 4 ? "inline" : "none", 999);
            // States 5 and 6 blink: for example, state 5 shows Right only while even is true and
            // hides it during odd seconds, and state 6 does the same for Left.
            if (status.state == 6 || status.state == 5) {
                setAttribute(right, "display", status.state == 5 && even ? "inline" : "none", 999);
                setAttribute(left, "display", status.state == 6 && even ? "inline" : "none", 999);
            }
        }
        System.out.println(status.state);
        String colorBackground = "#000000";
        // Status 3 shows the Alarm child on the default black background; statuses 7 and 8 turn
        // the background magenta; any other status gives black with the alarm hidden.
        switch (status.status) {
            case 3:
                setAttribute(alarm, "display", "inline", 999);
                break;
            case 7:
            case 8:
                colorBackground = "#FF00FF";
                break;
        }
        setAttribute(background, "fill", colorBackground, 999);
    }

    /**
     * Sets the sign's background fill and alarm-outline stroke from the device status only; the
     * message itself is drawn in paint().
     */
    public void status(VmsGeneral svgDevice, SVGElement element) throws Exception {
        if (element.getStyleAbsolute("display").getStringValue().equals("none")) {
            return;
        }
        SVGElement background = getChildContainingField(element, "art.id", "Background");
        SVGElement alarm = getChildContainingField(element, "art.id", "Alarm");
        String backGroundColor = "#000000";
        String alarmColor = "#00FF00";
        // Status 3 gives a red alarm stroke, statuses 7 and 8 a magenta background with a dark
        // purple stroke, and anything else black with green.
        switch (svgDevice.getDeviceStatus().status){
            case 3:
                alarmColor = "#FF0000";
                break;
            case 7:
            case 8:
                backGroundColor = "#FF00FF";
                alarmColor = "#800080";
                break;
        }
        setAttribute(background, "fill", backGroundColor, 999);
        setAttribute(alarm, "stroke", alarmColor, 999);
    }

    /**
     * Two barrier layouts exist: if the element has a Semaphore.Arrow child it is drawn as a
     * signal, otherwise as a full barrier with lamps and alarms.
     */
    public void status(Barrier svgDevice, SVGElement element) throws Exception {
        if (element.getStyleAbsolute("display").getStringValue().equals("none")) {
            return;
        }
        if (getChildContainingField(element, "art.id", "Semaphore.Arrow") != null) {
            barrierSignalStatus(element, svgDevice);
        } else {
            // The realtime ITC block may be absent; then only the device-status pass runs.
            BarrierRealtime barrierRealtime = svgDevice.getDeviceRealtime();
            BarrierRealtimeITC realtime = barrierRealtime != null ? barrierRealtime.itc : null;
            if (realtime != null) {
                // The order matters: barrierAlarms runs last and resets both backgrounds and both
                // alarm icons, so when realtime data exists its colors replace the offline magenta
                // that barrierDeviceStatus set for status 7 or 8.
                barrierStatus(element, realtime);
                semaphoreStatus(element, realtime);
            }
            barrierDeviceStatus(element, svgDevice.getDeviceStatus());
            if (realtime != null) {
                barrierAlarms(element, svgDevice.getDeviceAlarms(), realtime);
            }
        }
    }

    /**
     * Shows at most one of Closed, Opening or Closing from the arm position and shows or hides the
     * Locked marker from the lock value.
     */
    private void barrierStatus(SVGElement element, BarrierRealtimeITC realtimeItc) {
        SVGElement[] barrierElements =
                new SVGElement[]{
                        getChildContainingField(element, "art.id", "Barrier.Closed"),
                        getChildContainingField(element, "art.id", "Barrier.Closing"),
                        getChildContainingField(element, "art.id", "Barrier.Opening"),
                        getChildContainingField(element, "art.id", "Barrier.Locked")
                };
        // All four elements are hidden first and Locked is reset to red, so a position or lock
        // value outside the cases below leaves them hidden.
        Stream.of(barrierElements)
                .forEach(svgElement -> setAttribute(svgElement, "display", "none", 999));
        setAttribute(barrierElements[3], "fill", "#FF0000", 999);
        SVGElement elementToShow = null;
        // Position 2 maps to Closed, 3 to Opening and 4 to Closing; array slots 1 and 2 are
        // swapped relative to those positions.
        switch (realtimeItc.position) {
            case 2:
                elementToShow = barrierElements[0];

                break;
            case 3:
                elementToShow = barrierElements[2];

                break;
            case 4:
                elementToShow = barrierElements[1];

                break;
        }
        // Lock 0 shows Locked in magenta, lock 1 shows it in red, and lock 2 hides it.
        switch (realtimeItc.lock) {
            case 0:
                setAttribute(barrierElements[3], "display", "inline", 999);
                setAttribute(barrierElements[3], "fill", "#FF00FF", 999);
                break;
            case 1:
                setAttribute(barrierElements[3], "display", "inline", 999);
                break;
            case 2:
                setAttribute(barrierElements[3], "display", "none", 999);
                break;
        }
        if (elementToShow != null) setAttribute(elementToShow, "display", "inline", 999);
    }

    /**
     * Colors the signal background and shows the arrow only when the traffic light value is 3.
     */
    private void barrierSignalStatus(SVGElement element, Barrier svgDevice) {
        SVGElement background = getChildContainingField(element, "art.id", "Barrier.Background");
        SVGElement semaphoreArrow = getChildContainingField(element, "art.id", "Semaphore.Arrow");
        setAttribute(semaphoreArrow, "display", "none", 999);
        // Statuses 7 and 8 give a magenta background; every other status gives gray.
        switch (svgDevice.getDeviceStatus().status) {
            case 7:
            case 8:
                setAttribute(background, "fill", "#FF00FF", 999);
                break;
            default:
                setAttribute(background, "fill", "#808080", 999);
                break;
        }
        // A traffic light value of 0 also forces magenta, even when the device status would have
        // given gray.
        if (svgDevice.getDeviceRealtime() != null) {
            BarrierRealtime realtime = svgDevice.getDeviceRealtime();
            if (realtime.itc != null) {
                BarrierRealtimeITC realtimeITC = realtime.itc;
                setAttribute(semaphoreArrow, "display",
                        realtimeITC.trafficLight == 3 ? "inline" : "none", 999);
                if (realtimeITC.trafficLight == 0) setAttribute(background, "fill", "#FF00FF", 999);
            }
        }
    }

    /**
     * Each loop is light gray when idle and yellow when its input or output reads 1; these fills
     * use the setAttribute form without a priority argument.
     */
    private void roadSensor(SVGElement element, BarrierRealtimeITC realtimeItc) {
        SVGElement loop1 = getChildContainingField(element, "art.id", "Loop1");
        SVGElement loop2 = getChildContainingField(element, "art.id", "Loop2");
        setAttribute(loop1, "fill", "#E0E0E0");
        setAttribute(loop2, "fill", "#E0E0E0");
        if (realtimeItc.loopInput == 1) setAttribute(loop1, "fill", "#FFFF00");
        if (realtimeItc.loopOutput == 1) setAttribute(loop2, "fill", "#FFFF00");
    }

    /**
     * Turns all three lamps black, then lights one lamp for values 1 to 3; value 0 paints all
     * three dark purple, and other values leave them all black.
     */
    private void semaphoreStatus(SVGElement element, BarrierRealtimeITC realtimeItc) {
        SVGElement semaphoreRed = getChildContainingField(element, "art.id", "Semaphore.Red");
        SVGElement semaphoreYellow = getChildContainingField(element, "art.id", "Semaphore.Yellow");
        SVGElement semaphoreGreen = getChildContainingField(element, "art.id", "Semaphore.Green");
        setAttribute(semaphoreGreen, "fill", "#000000", 999);
        setAttribute(semaphoreYellow, "fill", "#000000", 999);
        setAttribute(semaphoreRed, "fill", "#000000", 999);
        switch (realtimeItc.trafficLight) {
            case 0:
                setAttribute(semaphoreGreen, "fill", "#800080", 999);
                setAttribute(semaphoreYellow, "fill", "#800080", 999);
                setAttribute(semaphoreRed, "fill", "#800080", 999);
                break;
            case 1:
                setAttribute(semaphoreGreen, "fill", "#00FF00", 999);
                break;
            case 2:
                setAttribute(semaphoreYellow, "fill", "#FFFF00", 999);
                break;
            case 3:
                setAttribute(semaphoreRed, "fill", "#FF0000", 999);
                break;
        }
    }

    /**
     * Colors the barrier and semaphore backgrounds and shows each alarm icon from the alarm
     * counts, but only for parts whose realtime state is known.
     */
    private void barrierAlarms(
            SVGElement element, BarrierAlarms alarms,
            BarrierRealtimeITC realtimeItc) {
        String[] semaphoreAlarms =
                new String[]{
                        "alarm_blown_green",
                        "alarm_blown_yellow",
                        "alarm_blown_red",
                        "alarm_damaged_green",
                        "alarm_damaged_green",
                        "alarm_damaged_red"
                };
        String[] barrierAlarms =
                new String[]{
                        "alarm_opening",
                        "alarm_closing",
                        "alarm_broken",
                        "alarm_manual",
                        "alarm_closed"
                };
        // Any listed alarm with a count above zero marks that group active.
        boolean semaphoreActiveAlarm =
                Stream.of(semaphoreAlarms).anyMatch(alarm -> alarms.getAlarm(alarm) > 0L);
        boolean barrierActiveAlarm =
                Stream.of(barrierAlarms).anyMatch(alarm -> alarms.getAlarm(alarm) > 0L);
        // A traffic light or position value of 0 is treated as unknown.
        boolean semaphoreStatusUnknown = realtimeItc.trafficLight == 0;
        boolean barrierStatusUnknown = realtimeItc.position == 0;
        SVGElement semaphoreAlarm = getChildContainingField(element, "art.id", "Semaphore.Alarm");
        SVGElement barrierAlarm = getChildContainingField(element, "art.id", "Barrier.Alarm");
        SVGElement barrierBackground = getChildContainingField(element, "art.id", "Barrier.Background");
        SVGElement semaphoreBackground =
                getChildContainingField(element, "art.id", "Semaphore.Background");
        // Both backgrounds start magenta and both icons hidden, so an unknown part stays magenta
        // with no icon. For example, position 2 with alarm_manual at 1 gives a red barrier
        // background and a visible Barrier.Alarm.
        setAttribute(semaphoreAlarm, "display", "none", 999);
        setAttribute(barrierAlarm, "display", "none", 999);
        setAttribute(barrierBackground, "fill", "#FF00FF", 999);
        setAttribute(semaphoreBackground, "fill", "#FF00FF", 999);
        if (!barrierStatusUnknown) {
            setAttribute(barrierBackground, "fill", barrierActiveAlarm ? "#FF0000" : "#00FF00", 999);
        }
        if (!semaphoreStatusUnknown) {
            // A known semaphore gets a gray background whether or not a semaphore alarm is active;
            // only the icon shows the alarm.
            setAttribute(semaphoreBackground, "fill", "#808080", 999);
        }
        if (barrierActiveAlarm && !barrierStatusUnknown) {
            setAttribute(barrierAlarm, "display", "inline", 999);
        }
        if (semaphoreActiveAlarm && !semaphoreStatusUnknown) {
            setAttribute(semaphoreAlarm, "display", "inline", 999);
        }
    }

    /**
     * Acts only for statuses 7 and 8: it paints every background magenta and the lamps dark
     * purple, and hides all alarm and barrier-state elements. Any other status leaves the element
     * unchanged.
     */
    private void barrierDeviceStatus(SVGElement element, BarrierStatus deviceStatus) {
        SVGElement barrierBackground = getChildContainingField(element, "art.id", "Barrier.Background");
        SVGElement semaphoreBackground =
                getChildContainingField(element, "art.id", "Semaphore.Background");
        SVGElement semaphoreAlarm = getChildContainingField(element, "art.id", "Semaphore.Alarm");
        SVGElement barrierAlarm = getChildContainingField(element, "art.id", "Barrier.Alarm");
        SVGElement barrierLock = getChildContainingField(element, "art.id", "Barrier.Locked");
        SVGElement barrierClosed = getChildContainingField(element, "art.id", "Barrier.Closed");
        SVGElement barrierClosing = getChildContainingField(element, "art.id", "Barrier.Closing");
        SVGElement barrierOpening = getChildContainingField(element, "art.id", "Barrier.Opening");
        SVGElement semaphoreRed = getChildContainingField(element, "art.id", "Semaphore.Red");
        SVGElement semaphoreYellow = getChildContainingField(element, "art.id", "Semaphore.Yellow");
        SVGElement semaphoreGreen = getChildContainingField(element, "art.id", "Semaphore.Green");
        String statusOfflineColor = "#FF00FF";
        String statusOfflineColorDarker = "#800080";
        switch (deviceStatus.status) {
            case 7:
            case 8:
                setAttribute(barrierBackground, "fill", statusOfflineColor, 999);
                setAttribute(semaphoreBackground, "fill", statusOfflineColor, 999);
                setAttribute(semaphoreRed, "fill", statusOfflineColorDarker, 999);
                setAttribute(semaphoreYellow, "fill", statusOfflineColorDarker, 999);
                setAttribute(semaphoreGreen, "fill", statusOfflineColorDarker, 999);
                setAttribute(semaphoreAlarm, "display", "none", 999);
                setAttribute(barrierAlarm, "display", "none", 999);
                setAttribute(barrierLock, "display", "none", 999);
                setAttribute(barrierClosed, "display", "none", 999);
                setAttribute(barrierClosing, "display", "none", 999);
                setAttribute(barrierOpening, "display", "none", 999);
                break;
        }
    }

    /**
     * Fills the camera element itself: red for status 3, magenta for 7 or 8, gray otherwise.
     */
    public void status(Camera svgDevice, SVGElement element) throws Exception {
        if (element.getStyleAbsolute("display").getStringValue().equals("none")) {
            return;
        }
        CameraStatus status = svgDevice.getDeviceStatus();
        String colorBackground = "#808080";
        switch (status.status) {
            case 3:
                colorBackground = "#FF0000";
                break;
            case 7:
            case 8:
                colorBackground = "#FF00FF";
                break;
        }
        setAttribute(element, "fill", colorBackground, 999);
    }

    /**
     * Holds one rotation state per VMS identifier; it lives as long as this object, so message
     * timing survives between paint calls.
     */
    private final HashMap<String, VmsMessageStorage> mapMessages = new HashMap<>();

    public void paint(Graphics2D g2) {
        for (SVGElement element : getElementsContainingField("art.device")) {
            Device device = Shared.model.modelDevices.getDevice(getAttribute(element, "art.device"));
            // Only VMS devices whose element is not hidden are painted.
            if (device instanceof VmsGeneral
                    && !element.getStyleAbsolute("display").getStringValue().equals("none")) {
                VmsGeneral vms = (VmsGeneral) device;
                // A fresh storage is created every time but stored only for an identifier not yet
                // in the map, so an existing rotation state is never replaced.
                final VmsMessageStorage storemessage = new VmsMessageStorage();
                if (!mapMessages.containsKey(vms.getIdentifier())) {
                    mapMessages.put(vms.getIdentifier(), storemessage);
                }
                VmsMessageStorage messageStore = mapMessages.get(vms.getIdentifier());
                SVGElement background = getChildContainingField(element, "art.id", "Background");
                Shape shape = ArticScalableVectorGraphics.getBoundingBox(background);
                // w and h are the box size in screen pixels, using the transform's scale; the
                // drawing below uses the unscaled box because g2's own transform applies the
                // scaling.
                final double w = shape.getBounds2D().getWidth() * g2.getTransform().getScaleX();
                final double h = shape.getBounds2D().getHeight() * g2.getTransform().getScaleY();
                // Nothing is drawn while the sign's message list is empty.
                messageStore.getNextMessage(vms.getDeviceStatus().lmessage).ifPresent(message -> {
                    BoardDocument document = message.document;
                    // If the on-screen box is smaller than 1.25 times the board in either
                    // dimension, the flat bitmap is stretched to the box; for example, a 96x48
                    // board in a 100x80 box is drawn flat because 100 is below 120.
                    boolean width = w < document.width * 1.25f;
                    boolean height = h < document.height * 1.25f;
                    if (width || height) {
                        BufferedImage image = document.getBufferedImage();
                        g2.drawImage(
                                image.getScaledInstance((int) shape.getBounds2D().getWidth(), (int) shape.getBounds2D().getHeight(), Image.SCALE_FAST),
                                (int) shape.getBounds2D().getX(),
                                (int) shape.getBounds2D().getY(),
                                null
                        );
                    } else {
                        // Larger boxes get the realistic rendering at box size, drawn with
                        // bilinear interpolation; afterwards the hint is set to nearest-neighbor
                        // for any later drawing on g2.
                        BufferedImage image = document.getRealisticImage((int) shape.getBounds2D().getWidth(), (int) shape.getBounds2D().getHeight(), true);
                        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                        g2.drawImage(
                                image,
                                (int) shape.getBounds2D().getX(),
                                (int) shape.getBounds2D().getY(),
                                null);
                        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                    }
                });
            }
        }
    }

    /**
     * Cycles one sign's message list, keeping each message for its own time value in seconds
     * before moving to the next.
     */
    public class VmsMessageStorage {
        private List<VmsGeneralStatusMessage> lMessage;
        private long currentMessageTimestamp = 0;
        private VmsGeneralStatusMessage currentMessage;

        /**
         * On the first call after a list change it returns the first message and starts the timer.
         * Later calls return the current message until at least time*1000 ms have passed, then
         * advance one step, wrapping at the end. For example, with three messages, index 2 and
         * time 5, the fifth second moves it to index 0.
         */
        public Optional<VmsGeneralStatusMessage> getNextMessage(
                List<VmsGeneralStatusMessage> currentMessages) {
            checkMessageList(currentMessages);
            Optional<VmsGeneralStatusMessage> messageOpt = Optional.empty();
            if (lMessage.isEmpty()) {
                return messageOpt;
            }
            if (currentMessage == null) {
                messageOpt = Optional.of(lMessage.get(0));
                currentMessageTimestamp = System.currentTimeMillis();
                currentMessage = messageOpt.get();
            } else {
                if (System.currentTimeMillis() - currentMessageTimestamp >= ((currentMessage.time * 1000))) {
                    currentMessageTimestamp = System.currentTimeMillis();
                    // indexOf returns -1 if the current message is no longer in the list, and -1 +
                    // 1 restarts the rotation at index 0.
                    int messageIndex = lMessage.indexOf(currentMessage);
                    int nextIndex = messageIndex >= lMessage.size() - 1 ? 0 : messageIndex + 1;
                    currentMessage = lMessage.get(nextIndex);
                }
                messageOpt = Optional.of(currentMessage);
            }
            return messageOpt;
        }

        /**
         * A list whose serialized form differs from the stored one replaces it and clears the
         * current message, so rotation restarts from the first entry; if the comparison throws,
         * the old list and position are kept.
         */
        private void checkMessageList(List<VmsGeneralStatusMessage> currentMessages) {
            try {
                if (!Serialization.equals(currentMessages, lMessage)) {
                    lMessage = currentMessages;
                    currentMessage = null;
                }
            } catch (Exception ex) {
            }
        }
    }
}

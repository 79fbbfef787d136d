/*
 * Colours and shows or hides elements of an SVG device map from the live state of devices in the
 * shared model, and draws message images for general VMS signs. status() resolves the device
 * behind each element tagged "art.device" and uses reflection to call the public status overload
 * for that device's class; each overload then edits child elements found by their "art.id" value.
 * paint() is separate: for every VmsGeneral element it keeps a per-device VmsMessageStorage in
 * mapMessages across calls, so the displayed message rotates on its own timer. The barrier
 * overload runs its helpers in a fixed order, so later colours override earlier ones.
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
import art.library.model.devices.signalsboard.SignalsBoard;
import art.library.model.devices.signalsboard.SignalsBoardStatus;
import art.library.model.devices.signalsboard.status.SignalStatus;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfStatus;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralStatus;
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
import java.util.stream.Stream;

public class Nijar extends DeviceGraphicsRuntime
{
    /**
     * Set on every status() pass to whether the current whole second is even, e.g. 1234567 s gives
     * false.
     */
    private boolean even = false;

    /**
     * Shared formatter for signal values: two decimals, so 12.3456 renders as "12.35".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public Nijar(SVGDiagram diagram)
    {
        super(diagram);
    }

    @Override
    public void status()
    {
        Calendar calendardate = Calendar.getInstance();
        calendardate.set(Calendar.MILLISECOND, 0);
        // Clearing the milliseconds first and then dividing by 1000 yields whole seconds, e.g.
        // 1234567890 ms becomes 1234567 s.
        long seconds = calendardate.getTimeInMillis() / 1000;
        even = seconds % 2 == 0;

        for (SVGElement element : getElementsContainingField("art.device"))
        {
            // Dispatch to the status overload matching the device class
            try
            {
                // The first class whose exact name equals the device's class name wins. A subclass
                // is not matched by its parent's entry.
                for (Class deviceClass : ldeviceClasses)
                {
                    if (Shared.model.modelDevices.getDevice(getAttribute(element, "art.device")).getClassName().equals(deviceClass.getName()))
                    {
                        // getMethod needs the exact parameter types, which is why the overloads
                        // are public. A missing overload, an unknown device id (null lookup) or an
                        // exception thrown inside the overload all land in the catch below.
                        getClass().getMethod("status", deviceClass, SVGElement.class)
                                .invoke(this, Shared.model.modelDevices.getDevice(getAttribute(element, "art.device")), element);
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                // A failing element is skipped, so one bad device cannot stop the rest of the map
                // from refreshing.
                continue;
            }
        }
    }

    /**
     * Order matters only if two entries could share a name. An instance field initialised at
     * construction is ready before status() can run.
     */
    private final Class[] ldeviceClasses = new Class[]
    {
        SignalsBoard.class,
        Asf.class,
        Barrier.class,
        VmsGeneral.class
    };

    /**
     * Either writes a signal value as text, or, when the first named signal is not found, signals
     * alarms by visibility or fill.
     */
    public void status(SignalsBoard svgDevice, SVGElement element)
    {
        // The attribute holds one or more signal names separated by semicolons. "a;b" gives two
        // names, "a" gives one, and ";" gives an empty array because split drops trailing empty
        // strings.
        String[] signals = getAttribute(element, "art.device.signal").contains(";") ? getAttribute(element, "art.device.signal").split(";") : new String[]
        {
            getAttribute(element, "art.device.signal")
        };

        // Guards the empty array case, since signals[0] is read below.
        if (signals.length > 0)
        {
            // Prints the configured names and every signal name reported by the device's inputs to
            // standard output, so the two can be compared.
            System.out.println("<<Object signals>>");

            Stream.of(signals).forEach(System.out::println);

            System.out.println("Device signals");

            svgDevice.getDeviceStatus().inputs.forEach(input -> input.signals.forEach(isignal -> System.out.println(isignal.name)));

            // Only the first configured name is looked up as a value signal.
            SignalStatus signal = svgDevice.getDeviceStatus().getSignal(signals[0]);

            if (signal != null)
            {
                // Example: value 3.456 with units set gives "3.46 " followed by the localised
                // units text. Without units only the number and a trailing space are written.
                setText(element, decimalFormat.format(Float.valueOf(signal.value)) + " " + (signal.units != null ? Shared.getMessage(signal.units) : ""));
            }
            else
            {
                // True as soon as any configured name has an alarm level above zero.
                boolean floodAlarm = Stream.of(signals).anyMatch(signalAlarm ->
                {
                    return svgDevice.getAlarm(signalAlarm) > 0;
                });

                // Several names act as an alarm group that is shown or hidden as a whole. A single
                // name instead colours the element's fill.
                if (signals.length > 1)
                {
                    System.out.println("FLOOD ALARMS -> " + floodAlarm);
                    setAttribute(element, "display", floodAlarm ? "inline" : "none", 999);
                }
                else
                {
                    // Magenta is kept for any status other than 1 or 3. Case 3 continues into case
                    // 1, and both end with green.
                    String backgroundColor = "#FF00FF";

                    switch (svgDevice.getDeviceStatus().status)
                    {
                        case 3:
                            backgroundColor = "#00FF00";
                        case 1:
                            backgroundColor = "#00FF00";
                            break;
                    }

                    // An active alarm overrides the status colour, so status 1 with an alarm still
                    // fills red.
                    if (floodAlarm)
                    {
                        backgroundColor = "#FF0000";
                    }
                    setAttribute(element, "fill", backgroundColor, 999);
                }
            }
        }
    }

    /**
     * Shows at most one direction symbol and colours the frame from the device status.
     */
    public void status(Asf svgDevice, SVGElement element) throws Exception
    {
        AsfStatus status = svgDevice.getDeviceStatus();

        getChildContainingField(element, "art.id", "Alarm");
        SVGElement border = getChildContainingField(element, "art.id", "Border");
        SVGElement background = getChildContainingField(element, "art.id", "Background");

        SVGElement arrow = getChildContainingField(element, "art.id", "Arrow");
        SVGElement cross = getChildContainingField(element, "art.id", "Cross");
        SVGElement right = getChildContainingField(element, "art.id", "Right");
        SVGElement left = getChildContainingField(element, "art.id", "Left");

        // Hiding all four symbols first keeps a previously shown symbol from lingering when the
        // state changes.
        setAttribute(arrow, "display", "none", 999);
        setAttribute(cross, "display", "none", 999);
        setAttribute(right, "display", "none", 999);
        setAttribute(left, "display", "none", 999);

        // For state 7 or 8 all symbols stay hidden. Any value outside 1–4 also leaves them all
        // hidden, because none of the comparisons match.
        boolean knownStatus = status.state != 7 && status.state != 8;

        if (knownStatus)
        {
            setAttribute(arrow, "display", status.state == 1 ? "inline" : "none", 999);
            setAttribute(cross, "display", status.state == 2 ? "inline" : "none", 999);
            setAttribute(right, "display", status.state == 3 ? "inline" : "none", 999);
            setAttribute(left, "display", status.state == 4 ? "inline" : "none", 999);
        }

        String colorBackground = "#000000";
        String colorAlarm = "#00FF00";

        // Default is a black background with a green border. Status 3 gives a red border. Status 7
        // or 8 gives a magenta background with a purple border.
        switch (status.status)
        {
            case 3:
                colorAlarm = "#FF0000";
                break;
            case 7:
            case 8:
                colorBackground = "#FF00FF";
                colorAlarm = "#800080";
                break;
        }

        setAttribute(border, "stroke", colorAlarm, 999);
        setAttribute(background, "fill", colorBackground, 999);
    }

    /**
     * Same colour scheme as the Asf overload, applied to the "Background" fill and the "Alarm"
     * stroke.
     */
    public void status(VmsGeneral svgDevice, SVGElement element) throws Exception
    {
        SVGElement background = getChildContainingField(element, "art.id", "Background");
        SVGElement alarm = getChildContainingField(element, "art.id", "Alarm");

        String backGroundColor = "#000000";
        String alarmColor = "#00FF00";

        switch (svgDevice.getDeviceStatus().status)
        {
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
     * Realtime parts are drawn only when ITC realtime data exists; device status and alarms are
     * always applied. barrierAlarms runs last so its red fills override the status colours and the
     * loop colours set earlier.
     */
    public void status(Barrier svgDevice, SVGElement element) throws Exception
    {
        BarrierRealtime barrierRealtime = svgDevice.getDeviceRealtime();
        BarrierRealtimeITC realtime = barrierRealtime != null ? barrierRealtime.itc : null;

        if (realtime != null)
        {
            barrierStatus(element, realtime);
            semaphoreStatus(element, realtime);
            roadSensor(element, realtime);
        }
        barierDeviceStatus(element, svgDevice.getDeviceStatus());
        barrierAlarms(element, svgDevice.getDeviceAlarms());
    }

    /**
     * Shows exactly one barrier position graphic, plus the lock graphic when locked.
     */
    private void barrierStatus(SVGElement element, BarrierRealtimeITC realtimeItc)
    {
        SVGElement[] barrierElements = new SVGElement[]
        {
            getChildContainingField(element, "art.id", "Barrier.Opened"),
            getChildContainingField(element, "art.id", "Barrier.Closed"),
            getChildContainingField(element, "art.id", "Barrier.Closing"),
            getChildContainingField(element, "art.id", "Barrier.Opening"),
            getChildContainingField(element, "art.id", "Barrier.Locked")
        };

        Stream.of(barrierElements).forEach(svgElement -> setAttribute(svgElement, "display", "none", 999));

        SVGElement elementToShow = null;

        // Position 3 maps to "Barrier.Opening" (index 3) and 4 to "Barrier.Closing" (index 2), so
        // the array order is not the position order. Any other position leaves all four hidden.
        switch (realtimeItc.position)
        {
            case 1:
                elementToShow = barrierElements[0];
                break;
            case 2:
                elementToShow = barrierElements[1];
                break;
            case 3:
                elementToShow = barrierElements[3];
                break;
            case 4:
                elementToShow = barrierElements[2];
                break;
        }

        if (elementToShow != null)
        {
            setAttribute(elementToShow, "display", "inline", 999);
        }

        // The lock graphic is independent of position. It is only ever switched on here; it was
        // hidden by the loop above.
        if (realtimeItc.lock == 1)
        {
            setAttribute(barrierElements[4], "display", "inline", 999);
        }
    }

    /**
     * Both loops are reset to grey and then highlighted in translucent yellow (eight-digit hex
     * with alpha) while their detector is active. These calls use the three-argument setAttribute,
     * unlike most calls here, which pass 999.
     */
    private void roadSensor(SVGElement element, BarrierRealtimeITC realtimeItc)
    {
        SVGElement loop1 = getChildContainingField(element, "art.id", "Loop1");
        SVGElement loop2 = getChildContainingField(element, "art.id", "Loop2");

        setAttribute(loop1, "fill", "#E0E0E0");
        setAttribute(loop2, "fill", "#E0E0E0");

        if (realtimeItc.loopInput == 1)
        {
            setAttribute(loop1, "fill", "#ffff0080");
        }

        if (realtimeItc.loopOutput == 1)
        {
            setAttribute(loop2, "fill", "#ffff0080");
        }
    }
    
    /**
     * All lamps go dark first, then trafficLight 1, 2 or 3 lights green, yellow or red. Any other
     * value leaves all three dark.
     */
    private void semaphoreStatus(SVGElement element, BarrierRealtimeITC realtimeItc)
    {
        SVGElement semaphoreRed = getChildContainingField(element, "art.id", "Sempahore.Red");
        SVGElement semaphoreYellow = getChildContainingField(element, "art.id", "Sempahore.Yellow");
        SVGElement semaphoreGreen = getChildContainingField(element, "art.id", "Sempahore.Green");
        
        setAttribute(semaphoreGreen, "fill", "#000000", 999);
        setAttribute(semaphoreYellow, "fill", "#000000", 999);
        setAttribute(semaphoreRed, "fill", "#000000", 999);
        
        switch(realtimeItc.trafficLight)
        {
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
     * Each group counts as active when any alarm named in it has a level above zero.
     */
    private void barrierAlarms(SVGElement element, BarrierAlarms alarms)
    {
        String[] semaphoreAlarms = new String[]
        {
            "alarm_blown_green",
            "alarm_blown_yellow",
            "alarm_blown_red", 
            "alarm_damaged_green",
            "alarm_damaged_green",
            "alarm_damaged_red"
        };
        
        String[] barrierAlarms = new String[]
        {
            "alarm_opening",
            "alarm_closing",
            "alarm_broken",
            "alarm_manual"
        };

        String[] loopInputAlarms = {"alarm_error_loop_input","alarm_loop_input_active","alarm_internal_error"};
        // "alarm_internal_error" appears in both loop lists, so that single alarm reddens both
        // loops.
        String[] loopOutputAlarms = {"alarm_error_loop_output", "alarm_internal_error"};
        
        boolean semaphoreActiveAlarm = Stream.of(semaphoreAlarms).anyMatch(alarm -> alarms.getAlarm(alarm) > 0);
        boolean barrierActiveAlarm = Stream.of(barrierAlarms).anyMatch(alarm -> alarms.getAlarm(alarm) > 0);
        boolean loopInputActiveAlarm = Stream.of(loopInputAlarms).anyMatch(alarm -> alarms.getAlarm(alarm) > 0);
        boolean loopOutputActiveAlarm = Stream.of(loopOutputAlarms).anyMatch(alarm -> alarms.getAlarm(alarm) > 0);
        
        SVGElement semaphoreAlarm = getChildContainingField(element, "art.id", "Sempahore.Alarm");
        SVGElement barrierAlarm = getChildContainingField(element, "art.id", "Barrier.Alarm");
        
        // The indicators are always set, red when active and green otherwise.
        setAttribute(semaphoreAlarm, "fill", semaphoreActiveAlarm ? "#FF0000" : "#00FF00", 999);
        setAttribute(barrierAlarm, "fill", barrierActiveAlarm ? "#FF0000" : "#00FF00", 999);
        
        SVGElement barrierBackground = getChildContainingField(element, "art.id", "Barrier.Background");
        SVGElement semaphoreBackground = getChildContainingField(element, "art.id", "Sempahore.Background");
        SVGElement loop1 = getChildContainingField(element, "art.id", "Loop1");
        SVGElement loop2 = getChildContainingField(element, "art.id", "Loop2");

        // The backgrounds change only on an alarm. Otherwise they keep the colour
        // barierDeviceStatus set just before. The red loop fills here override roadSensor's grey
        // or yellow.
        if (barrierActiveAlarm)
        {
            setAttribute(barrierBackground, "fill", "#FF0000", 999);
        }
        
        if (semaphoreActiveAlarm)
        {
            setAttribute(semaphoreBackground, "fill", "#FF0000", 999);
        }

        if(loopInputActiveAlarm)
        {
            setAttribute(loop1, "fill", "#FF0000", 999);
        }

        if(loopOutputActiveAlarm)
        {
            setAttribute(loop2, "fill", "#FF0000", 999);
        }
    }
    
    /**
     * Both backgrounds turn green, or magenta for status 7 or 8. This runs before barrierAlarms,
     * which may repaint them red.
     */
    private void barierDeviceStatus(SVGElement element, BarrierStatus deviceStatus)
    {
        SVGElement barrierBackground = getChildContainingField(element, "art.id", "Barrier.Background");
        SVGElement semaphoreBackground = getChildContainingField(element, "art.id", "Sempahore.Background");
        
        String statusColor = "#00FF00";
        
        switch(deviceStatus.status)
        {
            case 7:
            case 8:
                statusColor = "#FF00FF";
                break;
        }
        
        setAttribute(barrierBackground, "fill", statusColor, 999);
        setAttribute(semaphoreBackground, "fill", statusColor, 999);
    }

    /**
     * Keyed by device identifier and kept for the life of this object, so each sign's rotation
     * position survives between paint calls.
     */
    private final HashMap<String, VmsMessageStorage> mapMessages = new HashMap<>();

    public void paint(Graphics2D g2)
    {
        System.out.println("PAINTING VMS");

        for (SVGElement element : getElementsContainingField("art.device"))
        {
            Device device = Shared.model.modelDevices.getDevice(getAttribute(element, "art.device"));
            if(device instanceof VmsGeneral)
            {
                VmsGeneral vms = (VmsGeneral) device;

                VmsMessageStorage storemessage = new VmsMessageStorage();

                // An existing storage is never replaced; replacing it would restart the sign's
                // rotation on every paint.
                if (!mapMessages.containsKey(vms.getIdentifier()))
                {
                    mapMessages.put(vms.getIdentifier(), storemessage);
                }

                VmsMessageStorage messageStore =  mapMessages.get(vms.getIdentifier());


                SVGElement background = getChildContainingField(element, "art.id", "Background");
                // The bounding box is in diagram units. Multiplying by the transform's scale gives
                // the size in output pixels, used to pick the rendering path.
                Shape shape = ArticScalableVectorGraphics.getBoundingBox(background);

                double w = shape.getBounds2D().getWidth() * g2.getTransform().getScaleX();
                double h = shape.getBounds2D().getHeight() * g2.getTransform().getScaleY();

                messageStore.getNextMessage(vms.getDeviceStatus().lmessage).ifPresent((VmsGeneralStatusMessage message) ->
                {
                    BoardDocument document = message.document;
                    // The realistic path is used only when the on-screen box is at least 1.25
                    // times the document in both directions. Example: a 100x40 document in a
                    // 200x60 box takes the realistic path; in a 110x60 box the width check fails
                    // and the fast scaled bitmap is used.
                    boolean width = w < document.width * 1.25f;
                    boolean height = h < document.height * 1.25f;

                    if(!width && !height)
                    {
                        // The realistic image is rendered at the box's unscaled size and drawn at
                        // its top-left. Bilinear interpolation is switched on only for this draw
                        // and then set back to nearest neighbour.
                        BufferedImage image = document.getRealisticImage((int) shape.getBounds2D().getWidth(), (int) shape.getBounds2D().getHeight(), true);
                        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                        g2.drawImage(image, (int) shape.getBounds2D().getX(), (int) shape.getBounds2D().getY(), null);
                        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                    }
                    else
                    {
                        BufferedImage image = document.getBufferedImage();
                        // The fast path scales the plain bitmap with SCALE_FAST to the box size.
                        g2.drawImage(image.getScaledInstance((int) shape.getBounds2D().getWidth(), (int) shape.getBounds2D().getHeight(), Image.SCALE_FAST), (int) shape.getBounds2D().getX(), (int) shape.getBounds2D().getY(), null);
                    }
                });
            }
        }
    }

    /**
     * Holds one sign's message list, the message currently shown, and when it started showing.
     */
    public class VmsMessageStorage
    {
        private List<VmsGeneralStatusMessage> lMessage;
        private long currentMessageTimestamp = 0;
        private VmsGeneralStatusMessage currentMessage;

        /**
         * Returns empty when there are no messages. Otherwise returns the current message,
         * advancing after it has been shown for its time in seconds. Example: with time 5 and
         * three messages, the message at index 2 is replaced after 5000 ms by index 0.
         */
        public Optional<VmsGeneralStatusMessage> getNextMessage(List<VmsGeneralStatusMessage> currentMessages)
        {
            checkMessageList(currentMessages);

            Optional<VmsGeneralStatusMessage> messageOpt = Optional.empty();

            if(lMessage.isEmpty())
            {
                return messageOpt;
            }

            // After a reset, or on first use, the first message is shown at once and its timer
            // starts.
            if(currentMessage == null)
            {
                messageOpt = Optional.of(lMessage.get(0));
                currentMessageTimestamp = System.currentTimeMillis();
                currentMessage = messageOpt.get();
            }
            else
            {
                if(System.currentTimeMillis() - currentMessageTimestamp >= (currentMessage.time * 1000f))
                {
                    currentMessageTimestamp = System.currentTimeMillis();
                    // The position is found with indexOf, so it depends on the message's equals. A
                    // -1 result advances to index 0.
                    int messageIndex = lMessage.indexOf(currentMessage);
                    int nextIndex = messageIndex >= lMessage.size() - 1 ? 0 : messageIndex + 1 ;

                    currentMessage = lMessage.get(nextIndex);
                }

                messageOpt = Optional.of(currentMessage);
            }

            return messageOpt;
        }

        /**
         * When the incoming list differs from the stored one (per Serialization.equals), it is
         * adopted and the rotation restarts from the first message. If the comparison throws, the
         * previous list and position are kept.
         */
        private void checkMessageList(List<VmsGeneralStatusMessage> currentMessages)
        {
            try
            {
                if(!Serialization.equals(currentMessages, lMessage))
                {
                    lMessage = currentMessages;
                    currentMessage = null;
                }
            }
            catch (Exception ignored)
            {
                //No need to handle
            }
        }
    }
}

/*
 * Recolours the SVG map symbols from each device's current state every time status() runs. For
 * each element carrying an "art.device" attribute, it finds the device and calls, through
 * reflection, the status overload whose parameter type matches that device's runtime class. Asf
 * devices and small Pvv symbols only get a "Background" fill chosen by status code. Large Pvv
 * symbols also colour a border, show the alarm outline and write the speed into one of two text
 * elements. Two static helpers turn status codes into either one colour or a bright/dark pair.
 */
package art.client.maps;

import art.client.models.Shared;
import art.library.model.devices.DeviceGraphicsRuntime;
import art.library.model.devices.DeviceStatus;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.pvv.PvvAlarms;
import art.library.model.devices.vms.pvv.PvvStatus;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGElement;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.stream.Collectors;

public class VigicatCUC extends DeviceGraphicsRuntime {


    public VigicatCUC(SVGDiagram diagram) {
        super(diagram);
    }

    @Override
    public void status() {


        Calendar calendardate = Calendar.getInstance(); //calendario del sistema
        calendardate.set(Calendar.MILLISECOND, 0); //ponemos a 0 los milisegundos
        long seconds = calendardate.getTimeInMillis() / 1000;
        // Dropping the milliseconds gives whole seconds, so the parity flips once per second: 41
        // seconds gives false, 42 gives true.
        even = (seconds % 2) == 0;



        for (SVGElement svgElement : getElementsContainingField("art.device"))
            try {
                // The distinct runtime classes of all read devices are collected so that getMethod
                // below receives the device's exact class, since getMethod only matches declared
                // parameter types exactly.
                for (Class deviceClass : Shared.model.modelDevices.getDevicesListRead().stream().map(Object::getClass).collect(Collectors.toSet()))
                    if (Shared.model.modelDevices.getDevice(getAttribute(svgElement, "art.device")).getClassName().equals(deviceClass.getName())) {
                        // If no overload exists for the device's class, or the identifier does not
                        // resolve to a device, the exception lands in the empty catch and the
                        // element keeps its previous look.
                        getClass().getMethod("status", deviceClass, SVGElement.class).invoke(this, Shared.model.modelDevices.getDevice(getAttribute(svgElement, "art.device")), svgElement);
                        break;
                    }
            } catch (Exception e) {
            }
    }

    private boolean even = false;


    public void status(Asf svgDevice, SVGElement element) {

        DeviceStatus status = svgDevice.getDeviceStatus();


        SVGElement background = getChildContainingField(element, "art.id", "Background");

        setAttribute(background, "fill", getGenericStatusColor(status.status));

    }
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");



    public void status(Pvv svgDevice, SVGElement element) {

        // A symbol counts as the large layout only when it has a child whose art.id is "Alarm".
        if (getChildContainingField(element, "art.id", "Alarm") != null)
            paintBigPvvElement(svgDevice, element);
        else paintSmallPvvElement(svgDevice, element);


    }

    private void paintSmallPvvElement(Pvv svgDevice, SVGElement element) {

        DeviceStatus status = svgDevice.getDeviceStatus();


        SVGElement background = getChildContainingField(element, "art.id", "Background");

        setAttribute(background, "fill", getGenericStatusColor(status.status));



    }

    private void paintBigPvvElement(Pvv svgDevice, SVGElement element) {


        PvvStatus status = svgDevice.getDeviceStatus();
        PvvAlarms alarms = svgDevice.getDeviceAlarms();

        SVGElement background = getChildContainingField(element, "art.id", "Background");
        SVGElement border = getChildContainingField(element, "art.id", "Border");
        SVGElement alarm = getChildContainingField(element, "art.id", "Alarm");
        SVGElement textUnder100 = getChildContainingField(element, "art.id", "Text1");
        SVGElement textOver100 = getChildContainingField(element, "art.id", "Text2");

        // Both speed texts are hidden on every pass, so at most one is shown again further down,
        // and only the one that fits the current speed.
        setAttribute(textUnder100, "display", "none", 999);
        setAttribute(textOver100, "display", "none", 999);
        setAttribute(alarm, "display", "inline", 999);
        setAttribute(alarm, "stroke", "#FF0000", 999);



        setAttribute(background, "fill", "#FF00FF");
        setAttribute(border, "fill", "#800080");
        // The outline width of the alarm follows the alarm severity reported by the device.
        setAttribute(alarm, "stroke-width", alarms.getServerityAlarm());



        // Index 0 of the pair fills the background and index 1, the darker shade, fills the
        // border.
        setAttribute(background, "fill", getGenericDualStatusColor(status.state)[0]);
        setAttribute(border, "fill", getGenericDualStatusColor(status.state)[1]);



        // With state 0 no speed is written, and both texts stay hidden from the reset above.
        if (status.state != 0) {
            // Speeds of 100 or more use Text2 and lower speeds use Text1, so 120 goes to Text2 and
            // 80 to Text1.
            SVGElement textObject = status.speed >= 100 ? textOver100 : textUnder100;
            setText(textObject, String.valueOf(status.speed));
            setAttribute(textObject, "display", "inline", 999);
        }

    }


    /**
     * Codes 1 to 6 give distinct colours, while 7, 8 and any other value, such as 0 or -1, all
     * return the same magenta.
     */
    private static String getGenericStatusColor(int status) {

        switch (status) {
            case 1:
                return "#00FF00"; //Verde
            case 2:
                return "#FFFF00"; //Amarillo
            case 3:
                return "#FF0000"; //Rojo
            case 4:
                return "#B97A57"; //Marron
            case 5:
                return "#7C7C7C"; //Gris
            case 6:
                return "#0000FF"; //Azul
            case 7:
                return "#FF00FF"; //Magenta
            case 8:
                return "#FF00FF"; //Magenta
            default:
                return "#FF00FF";

        }
    }

    /**
     * The pair starts as magenta, so a code with no case, such as 0 or 9, returns {"#FF00FF",
     * "#7C007C"}; every case pairs a bright colour with a darker shade of it.
     */
    private static String[] getGenericDualStatusColor(int status) {

        String color1 = "#FF00FF";
        String color2 = "#7C007C";

        switch (status) {
            case 1:
                color1 = "#00FF00";
                color2 = "#007C00";
                break;
            case 2:
                color1 = "#FFFF00";
                color2 = "#7C7C00";
                break;
            case 3:
                color1 = "#FF0000";
                color2 = "#7C0000";
                break;
            case 4:
                color1 = "#B97A57";
                color2 = "#5A3B2A";
                break;
            case 5:
                color1 = "#7C7C7C";
                color2 = "#3E3E3E";
                break;
            case 6:
                color1 = "#0000FF";
                color2 = "#00007C";
                break;
            case 7:
                color1 = "#FF00FF";
                color2 = "#7C007C";
                break;
            case 8:
                color1 = "#FF00FF";
                color2 = "#7C007C";
                break;
        }


        return new String[] {color1, color2};
    }



}

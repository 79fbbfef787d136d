/*
 * Shows a barrier device's general status in a horizontal split pane, with the shared general
 * status panel on the left. The right side holds a read-only table of detailed realtime state
 * above an SVG panel, and it scrolls vertically. The constructor builds the layout through
 * initialise and then fills in values through reload. Which table rows exist depends on the device
 * information type and on whether the device status has an itc part. Both initialise and reload
 * test the same conditions, so a row added in one must also be handled in the other. Each realtime
 * field is an integer code, which getIntCaseString turns into a localized text.
 */
package art.client.GUI.components.devices.window.barrier.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.barrier.BarrierInformation;
import art.library.model.devices.barrier.BarrierRealtime;
import art.library.model.devices.barrier.realtime.BarrierRealtimeITC;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;

public class PanelBarrierStatusGeneral extends FlatPanel{
    /**
     * Read again on every reload; initialise gives it an empty realtime object when it has none.
     */
    private Barrier device = null;
    
    private FlatSplitPane flatSplitPane1 = null;
    private FlatTableInput tableRealtimeStatus = null;

    /**
     * Row heights come from the shared GUI model and are read once, when the panel is constructed.
     */
    private final int TABLE_FIELD_HEIGTH = Shared.model.modelGui.TABLE_FIELD_HEIGTH;
    private final int TABLE_TITLE_HEIGTH = Shared.model.modelGui.TABLE_TITLE_HEIGTH;

    /**
     * Holds the general status panel's width as it stands right after that panel is created; it is
     * used as the left panel's preferred size.
     */
    private Dimension symmetricalWidthDimension;

    private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
    private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
    private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
    
    /**
     * initialise must run before reload, because reload writes into tableRealtimeStatus, which
     * only initialise creates.
     */
    public PanelBarrierStatusGeneral(Barrier device){
        super();

        this.device = device;

        initialise();
        reload();
    }

    /**
     * timer, edit, selection and deselection have empty bodies here, so this panel changes only
     * when reload is called.
     */
    public void timer(){

    }

    public void edit(boolean value){

    }

    public void selection(){

    }

    public void deselection(){

    }

    /**
     * The child panels are refreshed first; the null checks cover a reload after initialise failed
     * partway. Any exception is printed and swallowed, so a failure can leave the table partly
     * updated.
     */
    public void reload(){
        try{
            if(panelDeviceStatusGeneral != null)panelDeviceStatusGeneral.reload();
            if(panelDeviceStatusGeneralAlarms != null)panelDeviceStatusGeneralAlarms.reload();
            if(panelDeviceStatusGeneralSvg != null)panelDeviceStatusGeneralSvg.reload();

            BarrierRealtime deviceRealtime = device.getDeviceRealtime();
            if(deviceRealtime != null){
                // ITC and semaphore barriers both read the itc block, and TYPE_GENERAL reads the
                // general block. For any other type the table is left as it was.
                if(device.getDeviceInformation().type == BarrierInformation.TYPE_ITC || device.getDeviceInformation().type == BarrierInformation.TYPE_BARRIER_SEMAPHORE){
                    setBarrierItcRealtime(deviceRealtime);
                }else if(device.getDeviceInformation().type == BarrierInformation.TYPE_GENERAL){
                    setBarrierGeneralRealtime(deviceRealtime);
                }
                
            }else{
                // With no realtime data, every row that initialise created is set to the localized
                // "Unknown", using the same type and itc conditions.
                String option = Shared.getMessage("Unknown");

                tableRealtimeStatus.setValue(Shared.getMessage("Position"), option);
                if(device.getDeviceInformation().type == BarrierInformation.TYPE_ITC)tableRealtimeStatus.setValue(Shared.getMessage("Lock"), option);
                if(device.getDeviceInformation().type == BarrierInformation.TYPE_ITC ||
                        device.getDeviceInformation().type == BarrierInformation.TYPE_BARRIER_SEMAPHORE){
                    tableRealtimeStatus.setValue(Shared.getMessage("Traffic light"), option);
                    tableRealtimeStatus.setValue(Shared.getMessage("Loop input"), option);
                    tableRealtimeStatus.setValue(Shared.getMessage("Loop output"), option);
                    // The button rows exist only if the status had an itc part when initialise
                    // ran, so the same test guards them here.
                    if(device.getDeviceStatus().itc != null){
                        tableRealtimeStatus.setValue(Shared.getMessage("Button all red"), option);
                        tableRealtimeStatus.setValue(Shared.getMessage("Button all yellow"), option);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills the Position row from the general block. Lock is written only for TYPE_ITC devices,
     * which matches the row that initialise adds.
     */
    private void setBarrierGeneralRealtime(BarrierRealtime deviceRealtime){
        String option = "Unknown";
        
        // Position
        option = getIntCaseString(deviceRealtime.general.position, "Open", "Closed", "Opening", "Closing");
        tableRealtimeStatus.setValue(Shared.getMessage("Position"), option);
        // Lock
        if(device.getDeviceInformation().type == BarrierInformation.TYPE_ITC){
            option = getIntCaseString(deviceRealtime.general.lock, "Lock", "Unlock", "", "");
            tableRealtimeStatus.setValue(Shared.getMessage("Lock"), option);
        }
    }

    /**
     * Fills every ITC-related row from the itc block. A semaphore barrier skips Lock because
     * initialise never adds that row for it.
     */
    private void setBarrierItcRealtime(BarrierRealtime deviceRealtime){
        String option = "Unknown";

        // Position
        option = getIntCaseString(deviceRealtime.itc.position, "Open", "Closed", "Opening", "Closing");
        tableRealtimeStatus.setValue(Shared.getMessage("Position"), option);
        // Lock
        if(device.getDeviceInformation().type == BarrierInformation.TYPE_ITC){
            option = getIntCaseString(deviceRealtime.itc.lock, "Lock", "Unlock", "", "");
            tableRealtimeStatus.setValue(Shared.getMessage("Lock"), option);
        }
        // Traffic Light
        option = getIntCaseString(deviceRealtime.itc.trafficLight, "Green", "Yellow", "Red", "");
        tableRealtimeStatus.setValue(Shared.getMessage("Traffic light"), option);
        // Loop Input
        option = getIntCaseString(deviceRealtime.itc.loopInput, "Active", "Inactive", "", "");
        tableRealtimeStatus.setValue(Shared.getMessage("Loop input"), option);
        // Loop Output
        option = getIntCaseString(deviceRealtime.itc.loopOutput, "Active", "Inactive", "", "");
        tableRealtimeStatus.setValue(Shared.getMessage("Loop output"), option);
        // Button all red
        if(device.getDeviceStatus().itc != null){
            // The button codes run the other way from the loops: 1 means Inactive and 2 means
            // Active.
            option = getIntCaseString(deviceRealtime.itc.stateButtonAllRed, "Inactive", "Active", "", "");
            tableRealtimeStatus.setValue(Shared.getMessage("Button all red"), option);
            // Button all yellow
            option = getIntCaseString(deviceRealtime.itc.stateButtonAllYellow, "Inactive", "Active", "", "");
            tableRealtimeStatus.setValue(Shared.getMessage("Button all yellow"), option);
        }
    }

    /**
     * Maps codes 1 to 4 onto the four arguments in order. Any other value, including 0 and
     * negatives, stays "Unknown". The chosen text always goes through Shared.getMessage, so the
     * result is localized.
     */
    private String getIntCaseString(int value, String first, String second, String third, String fourth){
        String option = "Unknown";

        switch(value){
            case 1: option = first; break;
            case 2: option = second; break;
            case 3: option = third; break;
            case 4: option = fourth; break;
            default: break;
        }
        
        return Shared.getMessage(option);
    }

    /**
     * Makes sure the device has a realtime object with an itc part, then builds the split pane.
     * Exceptions are printed and swallowed, so a failure leaves a partly built panel.
     */
    private void initialise(){
        try{
            if(device.realtime == null){
                device.realtime = new BarrierRealtime();
                device.getDeviceRealtime().itc = new BarrierRealtimeITC();
            }

            flatSplitPane1 = new FlatSplitPane();
            FlatPanel panelLeft = new FlatPanel();
            panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device, true);
            panelLeft.setMinimumSize(new Dimension(0,0));
            panelLeft.setLayout(new BorderLayout());
            panelLeft.add(panelDeviceStatusGeneral,BorderLayout.CENTER);
            symmetricalWidthDimension = new Dimension(panelDeviceStatusGeneral.getWidth(),0);

            FlatPanel panelRight = new FlatPanel();
            FlatPanel panelDetailedStatus = new FlatPanel();
            tableRealtimeStatus = new FlatTableInput(200);
            tableRealtimeStatus.addTitle(Shared.getMessage("Detailed State"), TABLE_TITLE_HEIGTH);
            tableRealtimeStatus.addTextField(Shared.getMessage("Position"), TABLE_FIELD_HEIGTH);
            // The row set built here must match the labels that reload and setBarrierItcRealtime
            // write.
            if(device.getDeviceInformation().type == BarrierInformation.TYPE_ITC)tableRealtimeStatus.addTextField(Shared.getMessage("Lock"), TABLE_FIELD_HEIGTH);
            if(device.getDeviceInformation().type == BarrierInformation.TYPE_ITC ||
                    device.getDeviceInformation().type == BarrierInformation.TYPE_BARRIER_SEMAPHORE){
                tableRealtimeStatus.addTextField(Shared.getMessage("Traffic light"), TABLE_FIELD_HEIGTH);
                tableRealtimeStatus.addTextField(Shared.getMessage("Loop input"), TABLE_FIELD_HEIGTH);
                tableRealtimeStatus.addTextField(Shared.getMessage("Loop output"), TABLE_FIELD_HEIGTH);
                if(device.getDeviceStatus().itc != null){
                    tableRealtimeStatus.addTextField(Shared.getMessage("Button all red"), TABLE_FIELD_HEIGTH);
                    tableRealtimeStatus.addTextField(Shared.getMessage("Button all yellow"), TABLE_FIELD_HEIGTH);
                }
            }
            // Wheel scrolling is turned off on the table's own scroll pane; vertical scrolling of
            // the right side comes from scrollRight.
            tableRealtimeStatus.getScrollPane().setWheelScrollingEnabled(false);
            tableRealtimeStatus.setEditable(false);
            tableRealtimeStatus.revalidate();
            panelDetailedStatus.setMinimumSize(new Dimension(0,0));
            panelDetailedStatus.setLayout(new BorderLayout());
            panelDetailedStatus.setRaisedBorder(0,0,1,0);
            // The preferred height is the table's full height plus one, so every row fits in the
            // NORTH slot.
            panelDetailedStatus.setPreferredSize(new Dimension(0,tableRealtimeStatus.getDimensionHeight()+1));
            panelDetailedStatus.add(tableRealtimeStatus.getScrollPane(),BorderLayout.CENTER);

            panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
            
            panelRight.setMinimumSize(new Dimension(0,0));
            panelRight.setPreferredSize(symmetricalWidthDimension);
            // The preferred height reserves the table plus 300 pixels for the SVG panel in CENTER,
            // and scrollRight scrolls when the window is shorter than that.
            panelRight.setPreferredSize(new Dimension(0,tableRealtimeStatus.getDimensionHeight()+300));
            panelRight.setRaisedBorder(0,1,0,0);
            panelRight.setLayout(new BorderLayout());
            panelRight.add(panelDetailedStatus,BorderLayout.NORTH);
            panelRight.add(panelDeviceStatusGeneralSvg,BorderLayout.CENTER);
            FlatScrollPane scrollRight = new FlatScrollPane(panelRight);
            // The horizontal bar is never shown, so the right side narrows with the divider
            // instead of scrolling sideways.
            scrollRight.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            scrollRight.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

            panelLeft.setPreferredSize(symmetricalWidthDimension);
            flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane1.setOneTouchExpandable();
            flatSplitPane1.changeDividerSize(16);
            flatSplitPane1.setLeftComponent(panelLeft);
            flatSplitPane1.setRightComponent(scrollRight);
            // Every resize puts the divider back at the middle, so a position the user dragged to
            // is lost on the next resize.
            addComponentListener(new ComponentAdapter(){
                public void componentResized(ComponentEvent e) {
                    if(flatSplitPane1!=null)flatSplitPane1.setDividerLocation(0.5);
                }
            });

            setLayout(new BorderLayout());
            add(flatSplitPane1,BorderLayout.CENTER);
        }catch(Exception e){
            e.printStackTrace();  
        }
    }
}

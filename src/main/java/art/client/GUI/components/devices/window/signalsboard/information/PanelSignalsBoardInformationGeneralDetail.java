/*
 * Shows a signals board's detail information, currently its polling time in seconds, in an input
 * table at the top of the panel. The constructor builds the table and loads the board's
 * information. timer and edit both call reload with the stored information. While the table is in
 * edit mode, reload returns before writing, so values the user is typing aren't overwritten by
 * periodic refreshes.
 */
package art.client.GUI.components.devices.window.signalsboard.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTable;
import art.library.model.devices.signalsboard.SignalsBoard;
import art.library.model.devices.signalsboard.SignalsBoardInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class PanelSignalsBoardInformationGeneralDetail extends FlatPanel {

    private FlatPanel panelTop;
    private FlatTableInput tableDetail;
    private boolean editing;
    // extra pixels subtracted when positioning the split divider
    private final int SPLIT_ADDED_PIXELS = 17;
    private SignalsBoardInformation information;
    
    private FlatTable tableVerticalServices;
    private FlatTableInput tableInfo;
    private FlatSplitPane verticalFlatSplitPane;

    public PanelSignalsBoardInformationGeneralDetail(SignalsBoard signalsBoard) {
        information = signalsBoard.getDeviceInformation();
        initialise();
        reload(information);
    }
    
    public void timer() {
        reload(information);
    }

    public void edit(boolean value) {
        editing = value;
        // The editable flag is set before reload, so turning edit mode on stops updates at once,
        // and turning it off refreshes the value straight away.
        tableDetail.setEditable(editing);
        reload(information);
    }

    public void reload(SignalsBoardInformation information) {
        if (information != null) {
            // Returns early, which also skips the selection clearing below while editing.
            if (tableDetail.isEditable()) {
                // is edit mode - don't update components
                return;
            }

            // no edit mode
            this.information = information;
            tableDetail.setValue(Shared.getMessage("Polling"), information.polling);
        }

        // Any exception thrown while clearing the selection is swallowed, so a reload never fails
        // on this step.
        try {
            tableVerticalServices.table.clearSelection();
        } catch (Exception e) {
        }
    }

    private void initialise() {
        
        panelTop = new FlatPanel();

        tableDetail = new FlatTableInput(200);
        tableDetail.addTitle(Shared.getMessage("Detail Information"), 26);
        tableDetail.addNumericTextField(Shared.getMessage("Polling"), 0.0, 0.0, 22);
        tableDetail.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 150, 2);
        tableDetail.setEditable(false);
        tableDetail.revalidate();

        // ___________________________________________________________________________

        panelTop.setLayout(new BorderLayout());
        panelTop.setMinimumSize(new Dimension(0, 0));
        // Sized to the table's full height plus one pixel, so the top area shows the whole detail
        // table.
        panelTop.setPreferredSize(new Dimension(0, tableDetail.getDimensionHeight() + 1));

        panelTop.add(tableDetail.getScrollPane(), BorderLayout.CENTER);
        panelTop.setRaisedBorder(0, 0, 1, 0);

        // ___________________________________________________________________________

        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (verticalFlatSplitPane != null && tableInfo != null && tableInfo.getPreferredSize() != null) {
                    // Places the divider so the lower pane gets tableInfo's preferred height: with
                    // a height of 400 and a preferred height of 100, the location is 400 - 100 -
                    // 17 = 283.
                    verticalFlatSplitPane.setDividerLocation((int) (getHeight() - tableInfo.getPreferredSize().getHeight() - SPLIT_ADDED_PIXELS));
                }
            }
        });

        // ___________________________________________________________________________
        
        setLayout(new BorderLayout());
        add(panelTop, BorderLayout.NORTH);
        setMinimumSize(new Dimension(0, 0));
        setPreferredSize(new Dimension(0, 0));
    }
}

/*
 * Shows camera sources in a vertical split, with a source table on top and a detail panel below.
 * Selecting a table row passes its first cell, as a Camera, to the detail panel's reload.
 * Reloading this panel only refreshes the table, and the other lifecycle hooks do nothing.
 */
package art.client.GUI.components.window.cctv.sequences.sources;

import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.table.FlatTableListener;
import art.library.model.devices.cctv.camera.Camera;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import javax.swing.JSplitPane;

public class PanelSources extends FlatPanel{

    public PanelCameraSources panelCameraSources;
    public PanelCameraSourceDetail panelCameraSourceDetail;

    public PanelSources() {
        // initialise must run first, because reload dereferences panelCameraSources, which stays
        // null until initialise builds it.
        initialise();
        reload();
    }

    public void reload() {
        panelCameraSources.reload();
    }

    public void grants() {

    }

    public void help() {

    }
    public void timer() {

    }

    public void print() {

    }

    public void edit(boolean value) {

    }

    public void selection() {

    }
    public void deselection() {

    }

    //PRIVATE ----------------------------------------------------------------------------------------------------------

    private void initialise() {

        FlatSplitPane flatSplitPane = new FlatSplitPane();
        flatSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        flatSplitPane.setOneTouchExpandable();
        flatSplitPane.setDividerLocation(0.5);

        panelCameraSources = new PanelCameraSources();
        // Both halves ask for a preferred height of zero, so their minimums bound the divider: the
        // table keeps at least 250 pixels and the detail panel at least 80.
        panelCameraSources.setMinimumSize(new Dimension(0, 250));
        panelCameraSources.setPreferredSize(new Dimension(0, 0));
        panelCameraSources.tableCameraSource.addFlatTableListener(new MyFlatTableCameraSourcesListener());

        panelCameraSourceDetail = new PanelCameraSourceDetail();
        panelCameraSourceDetail.setMinimumSize(new Dimension(0, 80));
        panelCameraSourceDetail.setPreferredSize(new Dimension(0, 0));

        //STYLE
        flatSplitPane.setTopComponent(panelCameraSources);
        flatSplitPane.setBottomComponent(panelCameraSourceDetail);
        setLayout(new BorderLayout());
        setPreferredSize(new java.awt.Dimension(350, 0));
        add(flatSplitPane, BorderLayout.CENTER);

    }

    class MyFlatTableCameraSourcesListener extends FlatTableListener {
        public void doubleClick(Object[]object) {

        }
        public void selection(Object[]object) {
            try {
                // If the first cell is missing or is not a Camera, this line throws, and the empty
                // catch below leaves the detail panel showing the previous camera.
                Camera camera = (Camera) object[0];
                panelCameraSourceDetail.reload(camera);
            }
            catch(Exception e) {

            }
        }
        public void modified(Object value) {

        }
        public void add(int index) {

        }
        public void delete(Object[] objects,KeyEvent e) {

        }
        public void button(Object component, Object[] row) {

        }
    }

}

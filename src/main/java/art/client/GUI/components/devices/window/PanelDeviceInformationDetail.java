/*
 * Shows a device's information in two tabs. General holds the shared general information panel and
 * the family's detail panel side by side; the other tab holds the documents. The detail panel is
 * only known as a FlatPanel, so timer, edit and reload reach it by method name through
 * PanelDeviceStatus.call. It must therefore declare public timer(), edit(boolean) and reload
 * taking the device information. The constructor builds the tabs and then fills them with one
 * reload.
 */
package art.client.GUI.components.devices.window;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

/**
 * Panel Device Information with a detail: the general information beside the family's own detail
 * panel (which declares timer(), edit(boolean) and reload(its information)), and the documents.
 */
public class PanelDeviceInformationDetail extends PanelDeviceInformation {
  private PanelDeviceInformationGeneral panelDeviceInformationGeneral = null;
  private FlatPanel panelDetail = null;

  /**
   * Creates device information panel.
   * @param device Device.
   * @param panelDetail The family's detail panel.
   */
  public PanelDeviceInformationDetail(Device device, FlatPanel panelDetail) {
    super(device);
    this.panelDetail = panelDetail;
    initialise();
    // Runs after initialise, so the general panel exists and gets its data at once.
    reload();
  }

  @Override
  public void timer() {
    // Only the detail panel is driven by the timer; the general information panel gets no tick.
    PanelDeviceStatus.call(panelDetail, "timer");
  }

  @Override
  public void edit(boolean value) {
    super.edit(value);
    // Null when initialise failed; then only the parent's edit runs and the detail panel is not
    // told either.
    if (panelDeviceInformationGeneral != null) {
      panelDeviceInformationGeneral.edit(value);
      PanelDeviceStatus.call(panelDetail, "edit", value);
    }
  }

  @Override
  public void selection() {
    super.selection();
    if (panelSelected != null) {
      panelSelected.selection();
    }
  }

  @Override
  public void reload() {
    super.reload();
    if (panelDeviceInformationGeneral != null) {
      panelDeviceInformationGeneral.reload(getDeviceInformation());
      // Both panels receive the same information object, read through getDeviceInformation.
      PanelDeviceStatus.call(panelDetail, "reload", getDeviceInformation());
    }
  }

  @Override
  protected void initialise() {
    super.initialise();
    try {
      DeviceInformation information = getDeviceInformation();
      panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, device.getClassName());
      panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);

      FlatSplitPane flatSplitPane = new FlatSplitPane();
      flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
      flatSplitPane.setOneTouchExpandable();
      flatSplitPane.changeDividerSize(16);
      flatSplitPane.setLeftComponent(panelDeviceInformationGeneral);
      flatSplitPane.setRightComponent(panelDetail);
      FlatPanel panelGeneral = new FlatPanel();
      panelGeneral.setLayout(new BorderLayout());
      panelGeneral.add(flatSplitPane, BorderLayout.CENTER);
      panelGeneral.addComponentListener(new ComponentAdapter() {
        @Override
        public void componentResized(ComponentEvent e) {
          // The divider goes back to the middle on every resize, so the halves stay equal and a
          // divider the user moved returns to the centre when the panel changes size.
          flatSplitPane.setDividerLocation(0.5);
        }
      });

      flatTabbedPane.addTab(Shared.getMessage("General"), panelGeneral);
      flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);
      setLayout(new BorderLayout());
      add(flatTabbedPane, BorderLayout.CENTER);
      // Records the tab showing at start, so selection() can forward to it before any tab change
      // happens.
      panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
    } catch (Exception exception) {
      // The failure is only printed and construction goes on; reload then forwards nothing if the
      // general panel was not created.
      exception.printStackTrace();
    }
  }
}

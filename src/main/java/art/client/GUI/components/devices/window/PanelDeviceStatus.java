package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceStatus;

import java.awt.BorderLayout;
import java.beans.Statement;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel Device Status: the tabs of the status of a device.
 */
public abstract class PanelDeviceStatus extends ArticPanel {
  protected Device device = null;

  protected FlatTabbedPane flatTabbedPane = null;
  protected FlatPanel panelSelected = null;
  private FlatPanel panelGeneral = null;

  /**
   * Creates device status panel.
   */
  public PanelDeviceStatus() {
  }

  /**
   * Creates device status panel.
   * @param device Device.
   */
  public PanelDeviceStatus(Device device) {
    this.device = device;
  }

  /**
   * Creates device status panel with one tab, "General": the family's general status panel, to which
   * this panel passes timer, edit, reload, selection and deselection.
   * @param device Device.
   * @param panelGeneral General status panel.
   */
  public PanelDeviceStatus(Device device, FlatPanel panelGeneral) {
    this.device = device;
    this.panelGeneral = panelGeneral;
    initialise();
    flatTabbedPane.addTab(Shared.getMessage("General"), panelGeneral);
    setLayout(new BorderLayout());
    add(flatTabbedPane, BorderLayout.CENTER);
    panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
  }

  /**
   * Obtains device.
   * @return Device.
   */
  public Device getDevice() {
    return device;
  }

  /**
   * Obtains device status.
   * @return Device status.
   */
  public DeviceStatus getDeviceStatus() {
    return device.getDeviceStatus();
  }

  @Override
  public void grants() {
  }

  @Override
  public void help() {
  }

  @Override
  public void timer() {
    call(panelGeneral, "timer");
  }

  @Override
  public void print() {
  }

  @Override
  public void edit(boolean value) {
    call(panelGeneral, "edit", value);
  }

  @Override
  public void selection() {
    if (panelGeneral != null && panelSelected != null) {
      panelSelected.selection();
    }
  }

  @Override
  public void deselection() {
    if (panelGeneral != null && panelSelected != null) {
      panelSelected.deselection();
    }
  }

  private long currentTimestampUpdate = 0;

  @Override
  public void reloadChanges() {
    try {
      if (currentTimestampUpdate == 0 ||
          getDevice().getLastTimestampStatusUpdate() != currentTimestampUpdate) {
        currentTimestampUpdate = getDevice().getLastTimestampStatusUpdate();
        reload();
      }
    } catch(Exception ex) {
      reload();
    }
  }

  @Override
  public void reload() {
    call(panelGeneral, "reload");
  }

  /**
   * Calls a public method of a panel whose class declares it: the families' general and detail
   * panels share no type but FlatPanel.
   * @param panel Panel (nothing is called when null).
   * @param method Method name.
   * @param arguments Arguments.
   */
  static void call(FlatPanel panel, String method, Object... arguments) {
    if (panel != null) {
      try {
        new Statement(panel, method, arguments).execute();
      } catch (RuntimeException ex) {
        throw ex;
      } catch (Exception ex) {
        throw new IllegalStateException(ex);
      }
    }
  }

  /**
   * Device status panel initialization.
   */
  protected void initialise() {
    flatTabbedPane = new FlatTabbedPane();
    flatTabbedPane.allowTitleChange(false);

    flatTabbedPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        if (panelSelected != null) {
          panelSelected.deselection();
        }

        panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();

        if (panelSelected != null) {
          panelSelected.selection();
        }
      }
    });
  }
}

package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceStatus;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel Device Status: the tabs of the status of a device.
 */
public abstract class PanelDeviceStatus extends ArticPanel {
  protected Device device = null;

  protected FlatTabbedPane flatTabbedPane = null;
  protected FlatPanel panelSelected = null;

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

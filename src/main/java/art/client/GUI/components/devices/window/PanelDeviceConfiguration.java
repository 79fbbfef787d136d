/*
 * Abstract base for a panel that shows one device's configuration and lets the user edit and save
 * it, with an Edit toggle and a Save button it places on the window's button menu while it is
 * selected. Turning Edit on copies device.configuration through serialization into a working copy,
 * which getDeviceConfiguration returns until editing ends. Turning Edit off compares the copy with
 * the original and, if they differ, offers to send a cloned device carrying the edited
 * configuration to the device's controller. A tabbed pane forwards selection and deselection to
 * whichever child panel is showing. initialise must run before setEditing, the buttons or tab
 * changes are used, since it creates the pane and both buttons.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.controllers.ControllerDevice;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceConfiguration;
import art.library.model.devices.DeviceInformation;
import art.library.utils.resources.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel Device Configuration.
 */
public abstract class PanelDeviceConfiguration extends ArticPanel {
  protected Device device = null;
  /**
   * Working copy edited while in edition mode; null otherwise, and its presence is what lets
   * edit(false) prompt to save.
   */
  private DeviceConfiguration deviceConfigurationEdition = null;
  private boolean editionMode = false;

  private FlatToggleButton buttonEdit = null;
  private FlatButton buttonSave = null;
  
  protected FlatTabbedPane flatTabbedPane = null;
  protected FlatPanel panelSelected = null;
  
  /**
   * Creates device configuration panel.
   */
  public PanelDeviceConfiguration() {
  }

  /**
   * Creates device configuration panel.
   * @param device Device.
   */
  public PanelDeviceConfiguration(Device device) {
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
   * Obtains device configuration.
   * @return Device configuration.
   */
  public DeviceConfiguration getDeviceConfiguration() {
    // Subclasses reading through this see the working copy while editing, so unsaved changes never
    // touch device.configuration.
    if (editionMode) {
      return deviceConfigurationEdition;
    } else {
      return device.configuration;
    }
  }

  /**
   * Determines if it is in edition mode.
   * @return Returns true if it is in editing mode.
   */
  public boolean isEditing() {
    return editionMode;
  }
  
  /**
   * Sets edition mode.
   * @param value True to set edition mode.
   */
  public void setEditing(boolean value) {
    editionMode = value;
    
    if (panelSelected != null) {
      panelSelected.deselection();
    }
    
    // Re-selects the current tab so its child panel's selection() runs again under the new mode;
    // flatTabbedPane must already exist or this throws.
    panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
    
    if (panelSelected != null) {
      panelSelected.selection();
    }
  }

  @Override
  public void grants() {
    // Reapplies the current mode, so calling it while editing restarts the working copy from
    // device.configuration.
    edit(editionMode);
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
    if (buttonSave != null) {
      buttonSave.setVisible(value);  
    }

    if (value) {
      try {
        // A serialization clone is a deep copy, so edits to it do not reach the live device.
        deviceConfigurationEdition = (DeviceConfiguration)Serialization.clone(device.configuration);
        this.setEditing(value);
      } catch(Exception ex) {
        
      }
    } else {
      try {
        if (deviceConfigurationEdition != null) {
          // Equality is judged on serialized form; a dialog response of 0 is the first option,
          // taken as yes.
          if (!Serialization.equals(device.configuration, deviceConfigurationEdition)) {
            FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            String message = Shared.getMessage("There are pending changes") + "\n";
            message += Shared.getMessage("Do you want to save?");
            int response = FlatDialog.showDialog(window, Shared.getMessage("Unsaved changes"), message, true, FlatDialog.DIALOG_QUESTION);
            if (response == 0) {
              // The whole device is cloned and only its configuration replaced, so the controller
              // receives a complete device while the local device is left unchanged.
              Device newDevice = (Device)Serialization.clone(device);
              newDevice.configuration = (DeviceConfiguration)Serialization.clone(deviceConfigurationEdition);
              
              save(newDevice);
            }
          }
          
          // Edit mode is left whether or not the user chose to save, but only when a working copy
          // existed.
          this.setEditing(false);
        }
      } catch(Exception ex) {
        // On failure edit mode is kept: the toggle is reselected, Save shown again, and the return
        // skips clearing the copy and reloading, so the user can retry.
        String message = ex.getMessage();
        if (message == null) {
          message = ex.toString();
        }

        FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
        FlatDialog.showDialog(window, Shared.getMessage("Error"), message, true, FlatDialog.DIALOG_ERROR);

        if (buttonEdit != null) {
          buttonEdit.setSelected(true);
        }
        if (buttonSave != null) {
          buttonSave.setVisible(true);
        }
        return;
      }
      
      deviceConfigurationEdition = null;
    }

    reload();
  }
  
  /**
   * Saves device's configuration.
   */
  private void save() {
    try {
      // Save keeps edit mode and the working copy; nothing is sent when the copy matches the
      // original.
      if (deviceConfigurationEdition != null) {
        if (!Serialization.equals(device.configuration, deviceConfigurationEdition)) {
          Device newDevice = (Device)Serialization.clone(device);
          newDevice.configuration = (DeviceConfiguration)Serialization.clone(deviceConfigurationEdition);
          
          save(newDevice);
          
          FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
          FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Configuration saved"), true, FlatDialog.DIALOG_INFORMATION); 
        }
      }
    } catch(Exception ex) {
      String message = ex.getMessage();
      if (message == null) {
        message = ex.toString();
      }

      FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
      FlatDialog.showDialog(window, Shared.getMessage("Error"), message, true, FlatDialog.DIALOG_ERROR);
    }
  }

  /**
   * Saves a device.
   * @param device Device.
   * @throws Exception Exception.
   */
  private void save(Device device) throws Exception {
    DeviceInformation information = device.getDeviceInformation();
    // The controller is found by the server address and port held in the device's own information.
    ControllerDevice controller = (ControllerDevice)Shared.model.getController(information.serverAddress, information.serverPort);
    controller.addDevices("unknown", new Device[] { device });
  }

  @Override
  public void selection() {
    // Removing first keeps the buttons from being added to the menu twice.
    deselection();
    
    try {
      FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
      
      window.addButtonSeparator();
      // Any exception is ignored, for example when the panel is not yet inside a window and
      // getRoot returns null.
      window.addButtonMenu(buttonEdit);
      window.addButtonMenu(buttonSave);
    } catch(Exception ex) {
    }
  }

  @Override
  public void deselection() {
    try {
      FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
      
      window.removeComponentMenu(buttonEdit);
      window.removeComponentMenu(buttonSave);
    } catch(Exception ex) {
    }
  }

  /**
   * Configuration timestamp last seen; 0 means nothing has been loaded yet.
   */
  private long currentTimestampUpdate = 0;
  
  @Override
  public void reloadChanges() {
    try {
      // Example: stored 0, device reports 500, so it reloads and stores 500; a later call seeing
      // 500 skips. A device timestamp of 0 reloads on every call, as does any exception.
      if (currentTimestampUpdate == 0 ||
          getDevice().getLastTimestampConfigurationUpdate() != currentTimestampUpdate) {
        currentTimestampUpdate = getDevice().getLastTimestampConfigurationUpdate();
        reload();
      }
    } catch(Exception ex) {
      reload();
    }
  }

  /**
   * Empty here; subclasses override it to refresh their view.
   */
  @Override
  public void reload() {
    
  }
  
  /**
   * Device configuration panel initialization.
   */
  protected void initialise() {
    buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
    buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
    // Width follows the label text; a height of 0 leaves it to the menu layout.
    buttonEdit.setPreferredSize(new Dimension(buttonEdit.getStringWidth(), 0));
    
    buttonEdit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // The toggle state drives edit: selecting starts editing, deselecting ends it with the
        // save prompt.
        edit(buttonEdit.isSelected());
      }
    });
    
    buttonSave = new FlatButton(Shared.getMessage("&Save"));
    buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
    buttonSave.setPreferredSize(new Dimension(buttonSave.getStringWidth(), 0));
    // Save stays hidden until edit(true) shows it.
    buttonSave.setVisible(false);

    buttonSave.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        save();
      }
    });
    
    flatTabbedPane = new FlatTabbedPane();
    flatTabbedPane.allowTitleChange(false);
    
    // On tab change the old child is deselected before the new one is selected, so only the
    // visible tab's child has its selection hooks active.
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

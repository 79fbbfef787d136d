/*
 * Abstract base for a panel that shows one device's information and lets permitted users edit and
 * save it, mirroring the configuration panel's Edit toggle, Save button, working copy and tabbed
 * pane. grants shows Edit only when the session has the Modify feature on the device manager
 * window and write permission for this device, and, when the root window implements
 * ISessionPermissionsDevice, only if it reports Editable. edit forces false without Modify and
 * passes the mode to an optional documents panel. A successful save also copies the edited
 * information back into device.information. reloadChanges watches both the information and
 * configuration timestamps, and reload hands the current information to the documents panel.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.controllers.ControllerDevice;
import art.client.models.Shared;
import art.client.utils.interfaces.ISessionPermissionsDevice;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.utils.resources.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel dispositivo información.
 */
public abstract class PanelDeviceInformation extends ArticPanel {
  protected Device device = null;
  /**
   * Working copy of the information while editing; null otherwise.
   */
  private DeviceInformation deviceInformationEdition = null;
  private boolean editionMode = false;

  private FlatToggleButton buttonEdit = null;
  private FlatButton buttonSave = null;

  protected FlatTabbedPane flatTabbedPane = null;
  protected FlatPanel panelSelected = null;
  
  /**
   * Optional, set by subclasses; it receives edit, deselection and reload calls along with this
   * panel.
   */
  protected PanelDeviceInformationDocuments panelDeviceInformationDocuments;
    
  /**
   * Creates device information panel.
   */
  public PanelDeviceInformation() {
  }
  
  /**
   * Creates device information panel.
   * @param device Device.
   */
  public PanelDeviceInformation(Device device) {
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
   * Obtains device information.
   * @return Device information.
   */
  public DeviceInformation getDeviceInformation() {
    // While editing, callers and the documents panel see the working copy instead of
    // device.information.
    if (editionMode) {
      return deviceInformationEdition;
    } else {
      return device.information;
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

    panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();

    if (panelSelected != null) {
      panelSelected.selection();
    }
  }

  @Override
  public void grants() {
        
    // Hidden first so the early return below leaves Edit hidden and skips edit(editionMode).
    buttonEdit.setVisible(false);    
    if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.DeviceManagerWindow","Modify") && 
        Shared.model.currentSession.getPermissionDeviceWrite(device.getIdentifier())) {
      // When the root window declares per-device permissions and reports not Editable, returns
      // with the current mode untouched.
      if (((FlatWindow)SwingUtilities.getRoot(this) instanceof ISessionPermissionsDevice)){
        if(!ISessionPermissionsDevice.class.cast(SwingUtilities.getRoot(this)).Editable()) {
          return;
        }  
      }  
      buttonEdit.setVisible(true);      
      
    } else {
      // Losing permission forces the mode off; edit(false) below then prompts to save if a working
      // copy exists.
      editionMode = false;
      buttonEdit.setVisible(false);
    }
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
    // Even a direct call with true becomes false without the Modify feature, which also hides Save
    // and ends editing.
    if(!Shared.model.currentSession.getPermissionFeature("art.client.GUI.DeviceManagerWindow","Modify")){
        value = false;
    }    
      
    if (buttonSave != null) {
      buttonSave.setVisible(value);
    }
    
    if(panelDeviceInformationDocuments != null){
        panelDeviceInformationDocuments.edit(value);
    }

    if (value) {
      try {
        deviceInformationEdition = (DeviceInformation)Serialization.clone(device.information);
        setEditing(value);
      } catch(Exception ex) {
      }
    } else {
      try {
        if (deviceInformationEdition != null) {
          // Edit mode is left before the comparison, so during the dialog getDeviceInformation
          // already returns device.information.
          setEditing(false);
          if (!Serialization.equals(device.information, deviceInformationEdition)) {
            FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            String message = Shared.getMessage("There are pending changes") + "\n";
            message += Shared.getMessage("Do you want to save?");
            int response = FlatDialog.showDialog(window, Shared.getMessage("Unsaved changes"), message, true, FlatDialog.DIALOG_QUESTION);
            if (response == 0) {
              Device newDevice = (Device)Serialization.clone(device);
              newDevice.information = (DeviceInformation)Serialization.clone(deviceInformationEdition);
              
              save(newDevice);

              // After sending, the local information is replaced by a fresh clone so the panel
              // shows the saved values without waiting for a refresh.
              device.information = (DeviceInformation)Serialization.clone(deviceInformationEdition);
            }
          }
        }
      } catch(Exception ex) {
        // After an error the working copy is still discarded and the panel reloads, since
        // execution falls through to the clearing step below.
        String message = ex.getMessage();
        if (message == null) {
          message = ex.toString();
        }

        FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
        FlatDialog.showDialog(window, Shared.getMessage("Error"), message, true, FlatDialog.DIALOG_ERROR); 
      }
      
      deviceInformationEdition = null;
    }

    reload();
  }
  
  /**
   * Saves dispositivo información.
   */
  private void save() {
    try {
      if (deviceInformationEdition != null) {
        if (!Serialization.equals(device.information, deviceInformationEdition)) {
          Device newDevice = (Device)Serialization.clone(device);
          newDevice.information = (DeviceInformation)Serialization.clone(deviceInformationEdition);
          
          save(newDevice);

          // A separate clone keeps device.information independent of the working copy, which stays
          // in use because Save does not leave edit mode.
          device.information = (DeviceInformation)Serialization.clone(deviceInformationEdition);
          
          FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
          FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Information saved"), true, FlatDialog.DIALOG_INFORMATION); 
        }
      }
    } catch(Exception ex) {
      FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
      // The exception object itself is passed to the dialog, unlike edit, which builds a message
      // string.
      FlatDialog.showDialog(window, Shared.getMessage("Error"), ex, true, FlatDialog.DIALOG_ERROR);
    }
  }

  /**
   * Guarda un dispositivo.
   * @param device Device.
   * @throws Exception Exception.
   */
  private void save(Device device) throws Exception {
    DeviceInformation information = device.getDeviceInformation();
    ControllerDevice controller = (ControllerDevice)Shared.model.getController(information.serverAddress, information.serverPort);
    controller.addDevices("unknown", new Device[] { device });
  }

  @Override
  public void selection() {
    // Deselection also deselects the child and documents panels, then the current tab is
    // re-resolved and selected again.
    deselection();

    if (flatTabbedPane != null) {
      panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
    }

    if (panelSelected != null) {
      panelSelected.selection();
    }

    try {
      FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
      
      // Null checks let selection run before initialise has created the buttons.
      if (buttonEdit != null || buttonSave != null) {
        window.addButtonSeparator();
      }
      if (buttonEdit != null) {
        window.addButtonMenu(buttonEdit);
      }
      if(buttonSave != null){
        window.addButtonMenu(buttonSave);
      }
      
      window.revalidate();
      window.repaint();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void deselection() {
    if (panelSelected != null) {
      panelSelected.deselection();
    }
    
    if(panelDeviceInformationDocuments != null) {
        panelDeviceInformationDocuments.deselection();
    }
    
    FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
    // getRoot is null when the panel is not inside a window; menu removal is then skipped.
    if(window != null){
      window.removeComponentMenu(buttonEdit);
      window.removeComponentMenu(buttonSave);

      window.revalidate();
      window.repaint();
    }
  }
  
  public void showEditButton() {
    if (buttonEdit != null) {
      buttonEdit.setVisible(true);
    }
    
    // Save is shown again only while editing.
    if (editionMode) {
      if (buttonSave != null) {
        buttonSave.setVisible(true);
      }
    }
  }
  
  public void hideEditButton() {
    if (buttonEdit != null) {
      buttonEdit.setVisible(false);
    }
    if (buttonSave != null) {
      buttonSave.setVisible(false);
    }
  }
  
  /**
   * Last seen update timestamps; 0 means not yet loaded.
   */
  private long currentTimestampUpdateInformation = 0;
  private long currentTimestampUpdateConfiguration = 0;
  
  @Override
  public void reloadChanges() {
    try {
      // Information is checked first; when it changed, configuration is not checked in the same
      // call. Example: information 5 to 6 and configuration 7 to 8 at once: the first call reloads
      // and stores 6, the next sees 8 against 7 and reloads again.
      if (currentTimestampUpdateInformation == 0 ||
          getDevice().getLastTimestampInformationUpdate() != currentTimestampUpdateInformation) {
        currentTimestampUpdateInformation = getDevice().getLastTimestampInformationUpdate();
        reload();
      } else if (currentTimestampUpdateConfiguration == 0 ||
          getDevice().getLastTimestampConfigurationUpdate() != currentTimestampUpdateConfiguration) {
        currentTimestampUpdateConfiguration = getDevice().getLastTimestampConfigurationUpdate();
        reload();
      }
    } catch(Exception ex) {
      reload();
    }
  }
  
  @Override
  public void reload() {
      if(panelDeviceInformationDocuments != null){
       // Passes the working copy while editing, otherwise device.information.
       panelDeviceInformationDocuments.reload(getDeviceInformation());
      }      
  }
  
  /**
   * Inicializa el panel de información de dispositivos.
   */
  protected void initialise() {
    buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
    buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
    buttonEdit.setPreferredSize(new Dimension(buttonEdit.getStringWidth(), 0));
    
    buttonEdit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        edit(buttonEdit.isSelected());
      }
    });
    
    buttonSave = new FlatButton(Shared.getMessage("&Save"));
    buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
    buttonSave.setPreferredSize(new Dimension(buttonSave.getStringWidth(), 0));
    buttonSave.setVisible(false);

    buttonSave.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        save();
      }
    });
    
    flatTabbedPane = new FlatTabbedPane();
    flatTabbedPane.allowTitleChange(false);
    
    // Keeps one active child: the previous tab is deselected before the newly shown one is
    // selected.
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

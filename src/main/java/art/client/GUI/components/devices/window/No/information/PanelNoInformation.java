/*
 * Shows a device's information in a window with two tabs: a general one and a documents one. The
 * tab being shown is told when it gains or loses focus. The constructor calls reload before
 * initialise, so that first reload reaches only the base class while the general panel is still
 * null. initialise builds both tabs, puts the tabbed pane in the centre, and records the visible
 * tab in panelSelected. selection then forwards to that tab.
 */
package art.client.GUI.components.devices.window.No.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.tunnel.enviromental.no.No;
import art.library.model.devices.tunnel.enviromental.no.NoInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelNoInformation extends PanelDeviceInformation {

   private PanelNoInformationGeneral panelNoInformationGeneral;

   public PanelNoInformation(No device) {
      super(device);
      reload();
      initialise();
   }

   @Override
   public void timer() {
   }

   @Override
   public void edit(boolean value) {
      super.edit(value);
      // Null until initialise has built the tabs. It stays null if building them threw before this
      // panel was created.
      if (panelNoInformationGeneral != null) {
         panelNoInformationGeneral.edit(value);
      }
   }

   @Override
   public void selection() {
      super.selection();
      // Forwards to whichever tab is currently shown. By contrast, deselection below forwards only
      // to the general panel, whichever tab is showing.
      if (panelSelected != null) {
         panelSelected.selection();
      }
      /*
       * windows redraw
       */
      FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
      if (window != null) {
         window.revalidate();
      }
   }

   @Override
   public void deselection() {
      super.deselection();
      if (panelNoInformationGeneral != null) {
         panelNoInformationGeneral.deselection();
      }
      /*
       * windows redraw
       */
      FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
      if (window != null) {
         window.revalidate();
      }
   }

   @Override
   public void reload() {
      super.reload();
      if (panelNoInformationGeneral != null) {
         panelNoInformationGeneral.reload((NoInformation) getDeviceInformation());
      }
   }

   @Override
   protected void initialise() {
      super.initialise();

      try {
         NoInformation information = (NoInformation) getDeviceInformation();

         panelNoInformationGeneral = new PanelNoInformationGeneral((No) device);
         panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);

         flatTabbedPane.addTab(Shared.getMessage("General"), panelNoInformationGeneral);
         flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);

         // On every tab change, the tab being left is deselected before the new one is selected,
         // so a tab never sees two selections without a deselection between them.
         flatTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(ChangeEvent e) {
               if (panelSelected != null) {
                  panelSelected.deselection();
               }
               panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
               panelSelected.selection();
            }
         });

         setLayout(new BorderLayout());
         add(flatTabbedPane, BorderLayout.CENTER);

         // Seeds panelSelected with the tab shown first, which is the general one since it was
         // added first. The first tab change then has a panel to deselect.
         panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();

      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}

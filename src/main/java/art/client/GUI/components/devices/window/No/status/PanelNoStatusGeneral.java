/*
 * Shows a device's live status in a horizontal split pane. The left side holds the general status
 * table above its SVG view. The right side holds tabs for a single numeric "Value" field, labelled
 * in ppm, and for the alarm list. initialise builds every component once, and reload refreshes
 * them. The constructor runs initialise before reload because reload writes into tableInputDetail.
 * timer simply calls reload. The nested MySignalsPanel is a signal table with a description box,
 * filled through its update or reload.
 */
package art.client.GUI.components.devices.window.No.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.signalsboard.status.SignalStatus;
import art.library.model.devices.tunnel.enviromental.no.No;
import art.library.model.devices.tunnel.enviromental.no.NoStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.ListSelectionModel;

public class PanelNoStatusGeneral extends FlatPanel {

   private No device = null;

   private FlatSplitPane flatSplitPane1 = null;
   /**
    * Never assigned, so the preferred size it sets on panelLeft is null and is then replaced a few
    * lines later by the status table's dimension.
    */
   private Dimension symmetricalWidthDimension;

   private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
   private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
   private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
   private FlatTableInput tableInputDetail;

   private MySignalsPanel mySignalsPanel;

   private SimpleDateFormat dateFormat;

   public PanelNoStatusGeneral(No device) {
      this.device = device;
      initialise();
      reload();
   }

   /**
    * Temporizador: actualiza el componente
    *
    */
   public void timer() {
      reload();
   }

   /**
    * Activar/Bloquear la edición
    *
    */
   public void edit(boolean value) {
   }

   /**
    * Se activa al seleccionar el componente
    *
    */
   @Override
   public void selection() {
   }

   /**
    * Se activa al posicionarse en otro tab o cambia a otro componente
    *
    */
   @Override
   public void deselection() {
   }

   /**
    * Activado cuando hay que actualizar el componente
    *
    */
   public void reload() {
      if (panelDeviceStatusGeneral != null) {
         panelDeviceStatusGeneral.reload();
      }
      if (panelDeviceStatusGeneralAlarms != null) {
         panelDeviceStatusGeneralAlarms.reload();
      }
      if (panelDeviceStatusGeneralSvg != null) {
         panelDeviceStatusGeneralSvg.reload();
      }
      // With no status yet, the field shows -1 in place of a reading.
      if (device.getDeviceStatus() != null) {
         NoStatus status = device.getDeviceStatus();
         tableInputDetail.setValue(Shared.getMessage("Value"), status.value);
      } else {
         tableInputDetail.setValue(Shared.getMessage("Value"), -1);
      }
   }

   private void initialise() {

      // Shared with SignalStatusBean.getValue, which uses it for format 5 values.
      dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

      try {
         flatSplitPane1 = new FlatSplitPane();
         FlatPanel panelLeft = new FlatPanel();
         panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device);
         panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);
         panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);

         panelLeft.setMinimumSize(new Dimension(0, 0));
         panelLeft.setPreferredSize(symmetricalWidthDimension);
         panelLeft.setRaisedBorder(0, 1, 0, 0);
         panelLeft.setLayout(new BorderLayout());
         panelLeft.add(panelDeviceStatusGeneral, BorderLayout.NORTH);
         panelLeft.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
         // This overrides the earlier null preferred size, sizing the left side from the general
         // status table.
         panelLeft.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());

         FlatTabbedPane tabbedPane = new FlatTabbedPane();

         mySignalsPanel = new MySignalsPanel();

         FlatPanel panelTableInputDetail = new FlatPanel();
         tableInputDetail = new FlatTableInput(200);
         tableInputDetail.addNumericTextField(Shared.getMessage("Value"), 0.0, 0.0, 22);
         tableInputDetail.setMeasurementUnits(Shared.getMessage("Value"), Shared.getMessage("ppm"), 100, 2);

         panelTableInputDetail.setMinimumSize(new Dimension(0, 0));
         panelTableInputDetail.setLayout(new BorderLayout());
         panelTableInputDetail.add(tableInputDetail.getScrollPane(), BorderLayout.CENTER);
         // One pixel taller than the input table, presumably so its bottom row is not clipped by
         // the raised border below it.
         panelTableInputDetail.setPreferredSize(new Dimension(0, tableInputDetail.getDimensionHeight() + 1));
         panelTableInputDetail.setRaisedBorder(0, 0, 1, 0);

         panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device, true);
         panelDeviceStatusGeneralAlarms.setPreferredSize(panelDeviceStatusGeneralAlarms.getTableDimensionWith());

         tabbedPane.allowTitleChange(false);
         tabbedPane.addTab(Shared.getMessage("Detailed status"), panelTableInputDetail);
         tabbedPane.addTab(Shared.getMessage("Alarms"), panelDeviceStatusGeneralAlarms);

         flatSplitPane1.setOrientation(FlatSplitPane.HORIZONTAL_SPLIT);
         flatSplitPane1.setOneTouchExpandable();
         flatSplitPane1.changeDividerSize(16);
         flatSplitPane1.setLeftComponent(panelLeft);
         flatSplitPane1.setRightComponent(tabbedPane);

         // Re-centres the divider on every resize, so the two sides stay equal halves even after
         // the user drags it.
         addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
               if (flatSplitPane1 != null) {
                  flatSplitPane1.setDividerLocation(0.5);
               }
            }
         });

         setLayout(new BorderLayout());
         add(flatSplitPane1, BorderLayout.CENTER);

      } catch (Exception e) {
      }
   }

   /**
    * A sortable, read-only table of signals with name, value and units columns, plus a description
    * box below it. Selecting a row shows that signal's description. It is filled wholesale by
    * reload or merged into by update.
    */
   public class MySignalsPanel extends FlatPanel {

      private FlatTable tableSignal;
      private FlatTextArea textArea;

      public MySignalsPanel() {
         initialise();
      }

      /**
       * Merges by signal name. A known name has only its value copied into the existing bean's
       * SignalStatus, and an unknown name is appended as a new row. lBeans is a snapshot taken
       * before the loop, so two new signals with the same name in one call both get added.
       */
      public void update(List<SignalStatus> lSignals) {
         List<Object> lBeans = Arrays.asList(tableSignal.tableData.getData());
         lSignals.forEach((SignalStatus signal) -> {
            // last bean in the table whose signal has the same name
            SignalStatusBean bean = (SignalStatusBean) lBeans.stream().reduce(null, (x, y) -> (((SignalStatusBean) y).getSignal().name.equals(signal.name)) ? y : x);
            if (bean != null) {
               bean.getSignal().value = signal.value;
            } else {
               tableSignal.tableData.addData(new SignalStatusBean(signal));
            }
         });
         tableSignal.repaint();
      }

      public void reload(List<SignalStatus> lSignals) {
         List<SignalStatusBean> lBeans = lSignals.stream().map((SignalStatus s) -> {
            return new SignalStatusBean(s);
         }).collect(Collectors.toList());
         // Replaces the whole table contents, unlike update, which keeps existing rows.
         tableSignal.tableData.setData(lBeans.toArray());
      }

      private void initialise() {

         FlatPanel panel_top = new FlatPanel();

         tableSignal = new FlatTable();
         tableSignal.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "getName", 0.4f, false, true, 2));
         tableSignal.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Value"), "getValue", 0.4f, false, true, 2));
         tableSignal.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Units"), "getUnits", 0.2f, false, true, 2));

         tableSignal.initialise();
         // Rows sort ascending by the translated "Name" header, which must match the column title
         // added above.
         tableSignal.tableData.properties.sortNameColumn = Shared.getMessage("Name");
         tableSignal.tableData.properties.sortAscendent = true;
         tableSignal.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         tableSignal.setMinimumSize(new Dimension(0, 0));
         tableSignal.setEditable(false);
         tableSignal.allowEditing(false);
         tableSignal.addFlatTableListener(new FlatTableListener() {
            @Override
            public void doubleClick(Object[] objects) {
            }

            @Override
            public void selection(Object[] objects) {
               // Single selection mode means only objects[0] matters. An empty selection leaves
               // the previous description in place.
               if (objects != null && objects.length > 0) {
                  textArea.setText(((SignalStatusBean) objects[0]).getSignal().description);
               }
            }

            @Override
            public void modified(Object o) {
            }

            @Override
            public void add(int i) {
            }

            @Override
            public void delete(Object[] objects, KeyEvent ke) {
            }

            @Override
            public void button(
                    Object source, Object[] selection
            ) {
            }
         });

         panel_top.setRaisedBorder(0, 0, 1, 0);
         panel_top.setLayout(new BorderLayout());
         panel_top.add(tableSignal);

         FlatPanel panel_bottom = new FlatPanel();

         textArea = new FlatTextArea();
         textArea.setEditable(false);

         panel_bottom.setPreferredSize(new Dimension(0, 200));
         panel_bottom.setRaisedBorder(1, 0, 0, 0);
         panel_bottom.setLayout(new BorderLayout());
         panel_bottom.add(new FlatTitle(Shared.getMessage("Description"), 26), BorderLayout.NORTH);
         panel_bottom.add(textArea, BorderLayout.CENTER);

         setLayout(new BorderLayout());
         add(panel_top, BorderLayout.CENTER);
         add(panel_bottom, BorderLayout.SOUTH);

         revalidate();
         repaint();
      }

      /**
       * Wraps a SignalStatus so the table columns can read it through the getters named in the
       * column definitions: getName, getValue and getUnits.
       */
      private class SignalStatusBean {
         private SignalStatus signalStatus;

         public SignalStatusBean(SignalStatus signalStatus) {
            this.signalStatus = signalStatus;
         }

         public SignalStatus getSignal() {
            return signalStatus;
         }

         /**
          * Chooses the display by the signal's format code. Formats 1 to 3 treat the value as a
          * message key. Format 4 shows Yes only for a value equal to "true", ignoring case, and No
          * for anything else. Format 5 parses epoch milliseconds into a date. Format 6 parses
          * milliseconds as a duration. Any other code shows the raw value. Formats 5 and 6 throw
          * NumberFormatException on a value that is not a number.
          */
         public String getValue() {
            switch (signalStatus.format) {
               case 1:
               case 2:
               case 3:
                  return Shared.getMessage(signalStatus.value);

               case 4: {
                  return Boolean.valueOf(signalStatus.value) ? Shared.getMessage("Yes") : Shared.getMessage("No");
               }

               case 5:
                  return dateFormat.format(new Date(Long.parseLong(signalStatus.value)));

               case 6:
                  return getTimeddHHMMSS(Long.valueOf(signalStatus.value));
            }

            return signalStatus.value;
         }

         private DecimalFormat formato2 = new DecimalFormat("00");

         /**
          * Splits milliseconds into whole days, hours, minutes and seconds, dropping leftover
          * milliseconds. Example: 90061000 gives 1 day (86400000), then 3661000 gives 1 hour,
          * 61000 gives 1 minute and 1000 gives 1 second, producing "1 d 01:01:01". Zero gives
          * "00:00:00", and the day prefix appears only when days exceed zero.
          */
         private String getTimeddHHMMSS(long timestamp) {
            // A negative duration shows as an empty cell.
            if (timestamp < 0) {
               return "";
            }
            long difference = timestamp;
            int dias = (int) (difference / 86400000L);
            int horas = (int) ((difference - dias * 86400000L) / 3600000L);
            int minutos = (int) ((difference - dias * 86400000L - horas * 3600000L) / 60000L);
            int segundos = (int) ((difference - dias * 86400000L - horas * 3600000L - minutos * 60000L) / 1000L);
            String result = "";
            if (dias > 0) {
               result += dias + " d ";
            }
            result += formato2.format(horas) + ":";
            result += formato2.format(minutos) + ":";
            result += formato2.format(segundos);
            return result.trim();
         }

         public String getName() {
            return Shared.getMessage(signalStatus.name);
         }

         public String getUnits() {
            return Shared.getMessage(signalStatus.units);
         }
      }
   }
}

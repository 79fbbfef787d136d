/*
 * Builds and drives a read-only table that lists cameras with their alarm states. inicializar
 * creates the FlatTableVerticalFilter held in the inherited tabla field and defines its columns:
 * five device-information text columns, four alarm columns and a last-update time column. It then
 * calls initialise() and sets sorting, selection, the alarm-icon renderer and the no-edit flags.
 * Callers fill the table through reload(List) and empty it through reload(); timer() only
 * repaints. The nested renderer shows no icon for an alarm value of 0 and the red icon for any
 * other value.
 */
package art.client.GUI.components.devices.management.camera;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.cctv.camera.Camera;

import java.awt.Component;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

public class PanelTableCameraAlarms extends PanelTableCameras{

	
//--------------------------------------------------------------------------------------------------------------------------
// CONSTRUCTOR
//--------------------------------------------------------------------------------------------------------------------------
	public PanelTableCameraAlarms(ArticWindow articWindow, String animationId){	
		// Only forwards animationId to PanelTableCameras; the columns are defined in inicializar,
		// not here.
		super(animationId);
	}
	

//--------------------------------------------------------------------------------------------------------------------------
// PROTECTED METHODS
//--------------------------------------------------------------------------------------------------------------------------
	protected void inicializar(){
		
		// Crear tabla
		tabla = new FlatTableVerticalFilter("Camera table alarms");

		// columna group
		TableDataColumn colGroup = new TableDataColumn();
		// Every column in this table is declared non-editable, in line with the setEditable(false)
		// and allowEditing(false) calls at the end of this method.
		colGroup.editable = false;
		colGroup.maxWidth = 9999;
		colGroup.minWidth = 0;
		// The display name comes from Shared.getMessage. The same translated string is used again
		// below as the key for the default sort and for attaching the alarm renderer, so the
		// column name and those lookups must use the same message key.
		colGroup.name = Shared.getMessage("Group");
		colGroup.tooltip = "";
		colGroup.visibility = true;
		// Relative widths: the eight 0.1 columns plus the 0.2 last-update column add up to 1.0.
		colGroup.widht = 0.1f;
		colGroup.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colGroup.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		// A dotted path that the table data uses to pick this column's value from each row object.
		colGroup.field = "getDeviceInformation.group";
		colGroup.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colGroup);

		// columna ISSI
		TableDataColumn colIssi = new TableDataColumn();
		colIssi.editable = false;
		colIssi.maxWidth = 9999;
		colIssi.minWidth = 0;
		colIssi.name = Shared.getMessage("ISSI");
		colIssi.tooltip = "";
		colIssi.visibility = true;
		colIssi.widht = 0.1f;
		colIssi.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colIssi.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		colIssi.field = "getDeviceInformation.ISSI";
		colIssi.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colIssi);

		// columna type
		TableDataColumn colType = new TableDataColumn();
		colType.editable = false;
		colType.maxWidth = 9999;
		colType.minWidth = 0;
		colType.name = Shared.getMessage("Type");
		colType.tooltip = "";
		colType.visibility = true;
		colType.widht = 0.1f;
		colType.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colType.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		colType.field = "getDeviceInformation.type";
		colType.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colType);

		// columna plate
		TableDataColumn colPlate = new TableDataColumn();
		colPlate.editable = false;
		colPlate.maxWidth = 9999;
		colPlate.minWidth = 0;
		colPlate.name = Shared.getMessage("Plate");
		colPlate.tooltip = "";
		colPlate.visibility = true;
		colPlate.widht = 0.1f;
		colPlate.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colPlate.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		colPlate.field = "getDeviceInformation.plate";
		colPlate.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colPlate);
		
		// columna mnemonic
		TableDataColumn colMnemonic = new TableDataColumn();
		colMnemonic.editable = false;
		colMnemonic.maxWidth = 9999;
		colMnemonic.minWidth = 0;
		colMnemonic.name = Shared.getMessage("Mnemonic");
		colMnemonic.tooltip = "";
		colMnemonic.visibility = true;
		colMnemonic.widht = 0.1f;
		colMnemonic.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colMnemonic.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		colMnemonic.field = "getDeviceInformation.mnemonic";
		colMnemonic.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colMnemonic);
		
		// columna offline
		TableDataColumn colOffline = new TableDataColumn();
		colOffline.editable = false;
		colOffline.maxWidth = 9999;
		colOffline.minWidth = 0;
		colOffline.name = Shared.getMessage("Offline");
		colOffline.tooltip = "";
		colOffline.visibility = true;
		colOffline.widht = 0.1f;
		colOffline.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colOffline.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		// The four alarm columns read getDeviceAlarms values. Their cells are drawn by
		// MyTableCellRender, which expects a Long and shows the red icon only when the value is
		// non-zero.
		colOffline.field = "getDeviceAlarms.alarm_offline";
		// Alarm columns are centred, and the renderer's labels are also set to centre alignment,
		// so the icon sits in the middle of the cell.
		colOffline.horizontalAlingment = SwingConstants.CENTER;
		tabla.tableData.addTableColumn(colOffline);

		// columna invalid
		TableDataColumn colInvalid = new TableDataColumn();
		colInvalid.editable = false;
		colInvalid.maxWidth = 9999;
		colInvalid.minWidth = 0;
		colInvalid.name = Shared.getMessage("Invalid");
		colInvalid.tooltip = "";
		colInvalid.visibility = true;
		colInvalid.widht = 0.1f;
		colInvalid.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colInvalid.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		colInvalid.field = "getDeviceAlarms.alarm_invalid";
		colInvalid.horizontalAlingment = SwingConstants.CENTER;
		tabla.tableData.addTableColumn(colInvalid);
		
		// columna disabled
		TableDataColumn colDisabled = new TableDataColumn();
		colDisabled.editable = false;
		colDisabled.maxWidth = 9999;
		colDisabled.minWidth = 0;
		colDisabled.name = Shared.getMessage("Disabled");
		colDisabled.tooltip = "";
		colDisabled.visibility = true;
		colDisabled.widht = 0.1f;
		colDisabled.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colDisabled.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		colDisabled.field = "getDeviceAlarms.alarm_disabled";
		colDisabled.horizontalAlingment = SwingConstants.CENTER;
		tabla.tableData.addTableColumn(colDisabled);

		// columna simulated
		TableDataColumn colSimulated = new TableDataColumn();
		colSimulated.editable = false;
		colSimulated.maxWidth = 9999;
		colSimulated.minWidth = 0;
		colSimulated.name = Shared.getMessage("Simulated");
		colSimulated.tooltip = "";
		colSimulated.visibility = true;
		colSimulated.widht = 0.1f;
		colSimulated.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colSimulated.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		colSimulated.field = "getDeviceAlarms.alarm_simulated";
		colSimulated.horizontalAlingment = SwingConstants.CENTER;
		tabla.tableData.addTableColumn(colSimulated);

		
		// columna lastUpdate
		TableDataColumn colLastUpdate = new TableDataColumn();
		colLastUpdate.editable = false;
		colLastUpdate.maxWidth = 9999;
		colLastUpdate.minWidth = 0;
		colLastUpdate.name = Shared.getMessage("Last update");
		colLastUpdate.tooltip = "";
		colLastUpdate.visibility = true;
		colLastUpdate.widht = 0.2f;
		// The time renderer and editor types pair with the formatDate and formatMask that are
		// assigned next.
		colLastUpdate.renderType = TableDataColumn.CELL_RENDER_TIME;
		colLastUpdate.editorType = TableDataColumn.CELL_EDITOR_TIME;
		// The pattern is day/month/year with 24-hour time, built with the configured locale.
		colLastUpdate.formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",Shared.configuration.getLocale());
		try{
			// Each # is one digit, so the mask lines up character for character with the
			// 19-character date pattern above: two digits, slash, two, slash, four, space, then
			// three pairs split by colons.
			colLastUpdate.formatMask = new MaskFormatter("##/##/#### ##:##:##");
		}
		catch(Exception ex){}
		// This column reads the alarm update timestamp, not the information timestamp that the
		// information table reads.
		colLastUpdate.field = "getLastTimestampAlarmsUpdate";
		colLastUpdate.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colLastUpdate);
		

		// inicializar tabla
		tabla.initialise();

		
		// columna por defecto por la que se ordenara
		tabla.tableData.properties.sortNameColumn = Shared.getMessage("Mnemonic");
		// The sorting defaults are set after initialise(): descending, by the column whose
		// translated name is Mnemonic.
		tabla.tableData.properties.sortAscendent = false;

		// seleccion multiple habilitada
		tabla.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// activar cell render
		MyTableCellRender myTableCellRender = new MyTableCellRender(tabla);
		// Renderers are attached by translated column name, so each string must equal the name
		// given to one of the alarm columns above. One renderer instance serves all four columns.
		tabla.setFlatCellRender(Shared.getMessage("Offline"), myTableCellRender);
		tabla.setFlatCellRender(Shared.getMessage("Invalid"), myTableCellRender);
		tabla.setFlatCellRender(Shared.getMessage("Disabled"), myTableCellRender);
		tabla.setFlatCellRender(Shared.getMessage("Simulated"), myTableCellRender);
		
		// A zero minimum size lets a parent layout shrink the table below its preferred size.
		tabla.setMinimumSize(new Dimension(0, 0));
		
		// no editable
		tabla.setEditable(false);
		// Editing is switched off through both table calls, on top of every column being
		// non-editable.
		tabla.allowEditing(false);
	}
	

//--------------------------------------------------------------------------------------------------------------------------
// PUBLIC METHODS
//--------------------------------------------------------------------------------------------------------------------------
	@Override
	public void setListener(FlatTableListener listener){

		// Hands the listener straight to the table; this panel keeps no reference to it.
		tabla.addFlatTableListener(listener);
	}

	/**
	 * Replaces the table's rows with the given cameras.
	 */
	public void reload(List<Camera> lcamera){
		
		// Selection is cleared before the data is swapped, so selected row indices do not carry
		// over onto different cameras.
		tabla.table.clearSelection();
		// The raw List cast lets the typed camera list be passed to setData.
		tabla.tableData.setData((List) lcamera);
		tabla.repaint();
	}
	
	@Override
	public void reload(){
		
		tabla.table.clearSelection();
		// Unlike reload(List), this empties the rows as well as the selection.
		tabla.tableData.clearData();
		tabla.repaint();
	}

	@Override
	public void timer(){
		
		// Periodic hook that only repaints, so the cell renderers run again on the current data
		// without reloading it.
		tabla.repaint();
	}

	
//--------------------------------------------------------------------------------------------------------------------------
// SUB CLASES
//--------------------------------------------------------------------------------------------------------------------------
	private class MyTableCellRender extends FlatCellRender{

		// etiqueta
		private FlatLabel flatLabel=new FlatLabel();		
	    // etiqueta cuando esta seleccionada
		private FlatLabel flatLabelSelected=new FlatLabel();
		
		/**
		 * Both labels take the table's selected-cell font and centre alignment (0 is
		 * SwingConstants.CENTER). Only the selected label also copies the selected opacity,
		 * background and foreground, so unselected cells keep the plain label look.
		 */
		public MyTableCellRender(FlatTable flatTable){
			super(flatTable);
			this.flatLabel.getLook().font=flatTable.getLook().cellFontSelected;
			this.flatLabel.getLook().horizontalAlignment=0;
			this.flatLabelSelected.getLook().font=flatTable.getLook().cellFontSelected;
			this.flatLabelSelected.getLook().opaque=flatTable.getLook().cellOpaqueSelected;
			this.flatLabelSelected.getLook().colorBackground=flatTable.getLook().cellColorBackgroundSelected;
			this.flatLabelSelected.getLook().colorForeground=flatTable.getLook().cellColorForegroundSelected;
			this.flatLabelSelected.getLook().horizontalAlignment=0;
		}

		@Override
		public Component getTableCellRendererComponent(JTable myTable, 
													   Object myValue,
													   boolean myIsSelected, 
													   boolean myHasFoucs, 
													   int myRow, 
													   int myColumn) {
			
			try{
				// The cell value is cast to Long and unboxed. A non-Long value throws
				// ClassCastException and a null throws NullPointerException; both fall through to
				// the catch below.
				long myValueTimeStap=(Long)myValue;
				ImageIcon image=null;
				
				// sin alarma no se muestra icono
				if (myValueTimeStap==0){
					// A value of 0 means no alarm, so the icon is cleared. The same label is
					// returned for many cells, so an icon left over from an earlier cell would
					// otherwise show on this one.
					image=null;
				}
				else{
					// Any non-zero value, for example 5, counts as an active alarm and shows
					// iconRed.
					image=iconRed;
				}

				// Selected cells get the label that carries the table's selection colours. The
				// icon is set on whichever label is returned.
				if (myIsSelected){
					this.flatLabelSelected.setIcon(image);
					return flatLabelSelected;
				}
				else{
					this.flatLabel.setIcon(image);
					return flatLabel;
				}
			}
			catch(Exception ex){}
			// Fallback for values that are not a Long: the unselected label with no icon is
			// returned, even when the cell is selected.
			this.flatLabel.setIcon((ImageIcon) null);
			return flatLabel;
		}		
	}	
}

/*
 * Builds and drives a read-only table of camera device information. inicializar creates the
 * FlatTableVerticalFilter in the inherited tabla field and adds twenty-four columns: five visible
 * descriptive columns, eighteen hidden ones, and a visible last-update time column. The hidden
 * columns cover coordinates, ownership, service, hardware and connection details. After the
 * columns, inicializar calls initialise(), sets sorting, selection and the no-edit flags, and
 * revalidates. reload(List) replaces the rows, reload() only clears the selection and repaints,
 * and timer() only repaints. No setFlatCellRender call is made, so no custom cell renderer is
 * attached here.
 */
package art.client.GUI.components.devices.management.camera;

import art.client.models.Shared;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.cctv.camera.Camera;

import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

public class PanelTableCameraInformacion extends PanelTableCameras{

//--------------------------------------------------------------------------------------------------------------------------
// CONSTRUCTOR
//--------------------------------------------------------------------------------------------------------------------------
	public PanelTableCameraInformacion(String animationId){
		// Only forwards animationId to PanelTableCameras; the columns are defined in inicializar.
		super(animationId);
	}

		
//--------------------------------------------------------------------------------------------------------------------------
// PROTECTED METHODS
//--------------------------------------------------------------------------------------------------------------------------

	protected void inicializar(){

		// Crear tabla
		tabla = new FlatTableVerticalFilter("Camera table information");

		// columna group
		TableDataColumn colGroup = new TableDataColumn();
		// Every column here is non-editable, in line with the setEditable(false) and
		// allowEditing(false) calls at the end of this method.
		colGroup.editable = false;
		colGroup.maxWidth = 9999;
		colGroup.minWidth = 0;
		// The display name is translated through Shared.getMessage. The default sort below also
		// refers to a column by its translated name, so names and lookups must use the same
		// message keys.
		colGroup.name = Shared.getMessage("Group");
		colGroup.tooltip = "";
		colGroup.visibility = true;
		// Visible relative widths: group at 0.2, four columns at 0.15 and last update at 0.3 sum
		// to 1.1. The hidden columns each carry 0.2 but start hidden.
		colGroup.widht = 0.2f;
		colGroup.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colGroup.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		// A dotted path that the table data uses to pick this column's value from each Camera row;
		// the visible text columns all read from getDeviceInformation.
		colGroup.field = "getDeviceInformation.group";
		colGroup.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colGroup);

		// columna name
		TableDataColumn colName = new TableDataColumn();
		colName.editable = false;
		colName.maxWidth = 9999;
		colName.minWidth = 0;
		colName.name = Shared.getMessage("Name");
		colName.tooltip = "";
		colName.visibility = true;
		// Name, location, road and kilometric point share the 0.15 width, so together they take
		// 0.6 of the visible total.
		colName.widht = 0.15f;
		colName.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colName.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		colName.field = "getDeviceInformation.name";
		colName.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colName);

		// columna location
		TableDataColumn colLocation = new TableDataColumn();
		colLocation.editable = false;
		colLocation.maxWidth = 9999;
		colLocation.minWidth = 0;
		colLocation.name = Shared.getMessage("Location");
		colLocation.tooltip = "";
		colLocation.visibility = true;
		colLocation.widht = 0.15f;
		colLocation.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colLocation.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		// Location is read from the device information like group and name, as left-aligned text.
		colLocation.field = "getDeviceInformation.location";
		colLocation.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colLocation);
		
		
		// columna road
		TableDataColumn colRoad = new TableDataColumn();
		colRoad.editable = false;
		colRoad.maxWidth = 9999;
		colRoad.minWidth = 0;
		colRoad.name = Shared.getMessage("Road");
		colRoad.tooltip = "";
		colRoad.visibility = true;
		colRoad.widht = 0.15f;
		colRoad.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colRoad.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		// Road is the fourth visible descriptive column; it is plain text with no format.
		colRoad.field = "getDeviceInformation.road";
		colRoad.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colRoad);

		
		// columna kilometric Point
		TableDataColumn colKilometricPoint = new TableDataColumn();
		colKilometricPoint.editable = false;
		colKilometricPoint.maxWidth = 9999;
		colKilometricPoint.minWidth = 0;
		colKilometricPoint.name = Shared.getMessage("Kilometric point");
		colKilometricPoint.tooltip = "";
		colKilometricPoint.visibility = true;
		colKilometricPoint.widht = 0.15f;
		colKilometricPoint.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colKilometricPoint.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		// Kilometric point goes through the text renderer and editor, so no number format is
		// applied here.
		colKilometricPoint.field = "getDeviceInformation.kilometricPoint";
		colKilometricPoint.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colKilometricPoint);
		
		// columna Latitude
		TableDataColumn colLatitude = new TableDataColumn();
		colLatitude.editable = false;
		colLatitude.maxWidth = 9999;
		colLatitude.minWidth = 0;
		colLatitude.name = Shared.getMessage("Latitude");
		colLatitude.tooltip = "";
		// From here on, columns are added with visibility set to false. They are part of the table
		// model passed to initialise(), but are not shown when the table first appears.
		colLatitude.visibility = false;
		colLatitude.widht = 0.2f;
		colLatitude.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colLatitude.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		// Latitude and the Longitude column after it are drawn through the text renderer, with no
		// number format set.
		colLatitude.field = "getDeviceInformation.Latitude";
		colLatitude.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colLatitude);

		// columna Longitude
		TableDataColumn colLongitude = new TableDataColumn();
		colLongitude.editable = false;
		colLongitude.maxWidth = 9999;
		colLongitude.minWidth = 0;
		colLongitude.name = Shared.getMessage("Longitude");
		colLongitude.tooltip = "";
		colLongitude.visibility = false;
		colLongitude.widht = 0.2f;
		colLongitude.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colLongitude.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		colLongitude.field = "getDeviceInformation.Longitude";
		colLongitude.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colLongitude);

		// columna Owner
		TableDataColumn colOwner = new TableDataColumn();
		colOwner.editable = false;
		colOwner.maxWidth = 9999;
		colOwner.minWidth = 0;
		colOwner.name = Shared.getMessage("Owner");
		colOwner.tooltip = "";
		colOwner.visibility = false;
		colOwner.widht = 0.2f;
		colOwner.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colOwner.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		// Owner and the maintainer column that follows are hidden text columns from the device
		// information.
		colOwner.field = "getDeviceInformation.owner";
		colOwner.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colOwner);

		// columna Maintainer
		TableDataColumn colMaintainer = new TableDataColumn();
		colMaintainer.editable = false;
		colMaintainer.maxWidth = 9999;
		colMaintainer.minWidth = 0;
		colMaintainer.name = Shared.getMessage("Maintainer");
		colMaintainer.tooltip = "";
		colMaintainer.visibility = false;
		colMaintainer.widht = 0.2f;
		colMaintainer.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colMaintainer.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		colMaintainer.field = "getDeviceInformation.maintainer";
		colMaintainer.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colMaintainer);

		// columna Description
		TableDataColumn colDescription = new TableDataColumn();
		colDescription.editable = false;
		colDescription.maxWidth = 9999;
		colDescription.minWidth = 0;
		colDescription.name = Shared.getMessage("Description");
		colDescription.tooltip = "";
		colDescription.visibility = false;
		colDescription.widht = 0.2f;
		colDescription.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colDescription.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		// Description is hidden and uses the same 0.2 width as every other hidden column.
		colDescription.field = "getDeviceInformation.description";
		colDescription.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colDescription);
		
		// columna service name
		TableDataColumn colServiceName = new TableDataColumn();
		colServiceName.editable = false;
		colServiceName.maxWidth = 9999;
		colServiceName.minWidth = 0;
		// Service name, address and port form a group of three hidden columns read from the device
		// information.
		colServiceName.name = Shared.getMessage("Service name");
		colServiceName.tooltip = "";
		colServiceName.visibility = false;
		colServiceName.widht = 0.2f;
		colServiceName.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colServiceName.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		colServiceName.field = "getDeviceInformation.serviceName";
		colServiceName.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colServiceName);
		
		// columna service address
		TableDataColumn colServiceAddress = new TableDataColumn();
		colServiceAddress.editable = false;
		colServiceAddress.maxWidth = 9999;
		colServiceAddress.minWidth = 0;
		colServiceAddress.name = Shared.getMessage("Service address");
		colServiceAddress.tooltip = "";
		colServiceAddress.visibility = false;
		colServiceAddress.widht = 0.2f;
		colServiceAddress.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colServiceAddress.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		// The path for this column is serverAddress, while its display name is Service address.
		colServiceAddress.field = "getDeviceInformation.serverAddress";
		colServiceAddress.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colServiceAddress);
		
		// columna service port
		TableDataColumn colServicePort = new TableDataColumn();
		colServicePort.editable = false;
		colServicePort.maxWidth = 9999;
		colServicePort.minWidth = 0;
		colServicePort.name = Shared.getMessage("Service port");
		colServicePort.tooltip = "";
		colServicePort.visibility = false;
		colServicePort.widht = 0.2f;
		colServicePort.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colServicePort.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		// Service port is drawn through the text renderer, so no number format is applied.
		colServicePort.field = "getDeviceInformation.servicePort";
		colServicePort.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colServicePort);
		
		// columna manufacturer
		TableDataColumn colManufacturer = new TableDataColumn();
		colManufacturer.editable = false;
		colManufacturer.maxWidth = 9999;
		colManufacturer.minWidth = 0;
		colManufacturer.name = Shared.getMessage("Manufacturer");
		colManufacturer.tooltip = "";
		colManufacturer.visibility = false;
		colManufacturer.widht = 0.2f;
		colManufacturer.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colManufacturer.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		// Manufacturer, model, firmware version, serial number and hardware identifier are the
		// hidden hardware-description columns, all plain text.
		colManufacturer.field = "getDeviceInformation.manufacturer";
		colManufacturer.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colManufacturer);
		
		// columna model
		TableDataColumn colModel = new TableDataColumn();
		colModel.editable = false;
		colModel.maxWidth = 9999;
		colModel.minWidth = 0;
		colModel.name = Shared.getMessage("Model");
		colModel.tooltip = "";
		colModel.visibility = false;
		colModel.widht = 0.2f;
		colModel.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colModel.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		colModel.field = "getDeviceInformation.model";
		colModel.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colModel);
		
		// columna firmware version
		TableDataColumn colFirmwareVersion = new TableDataColumn();
		colFirmwareVersion.editable = false;
		colFirmwareVersion.maxWidth = 9999;
		colFirmwareVersion.minWidth = 0;
		colFirmwareVersion.name = Shared.getMessage("Firmware version");
		colFirmwareVersion.tooltip = "";
		colFirmwareVersion.visibility = false;
		colFirmwareVersion.widht = 0.2f;
		colFirmwareVersion.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colFirmwareVersion.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		colFirmwareVersion.field = "getDeviceInformation.firmwareVersion";
		colFirmwareVersion.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colFirmwareVersion);
		
		// columna serial number
		TableDataColumn colSerialNumber = new TableDataColumn();
		colSerialNumber.editable = false;
		colSerialNumber.maxWidth = 9999;
		colSerialNumber.minWidth = 0;
		colSerialNumber.name = Shared.getMessage("Serial number");
		colSerialNumber.tooltip = "";
		colSerialNumber.visibility = false;
		colSerialNumber.widht = 0.2f;
		colSerialNumber.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colSerialNumber.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		// Serial number is kept as text, so values are shown exactly as the path returns them.
		colSerialNumber.field = "getDeviceInformation.serialNumber";
		colSerialNumber.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colSerialNumber);
		
		// columna hardware id
		TableDataColumn colHardwareId = new TableDataColumn();
		colHardwareId.editable = false;
		colHardwareId.maxWidth = 9999;
		colHardwareId.minWidth = 0;
		colHardwareId.name = Shared.getMessage("Hardware identifier");
		colHardwareId.tooltip = "";
		colHardwareId.visibility = false;
		colHardwareId.widht = 0.2f;
		colHardwareId.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colHardwareId.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		colHardwareId.field = "getDeviceInformation.hardwareId";
		colHardwareId.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colHardwareId);
		
		// columna address
		TableDataColumn colAddress = new TableDataColumn();
		colAddress.editable = false;
		colAddress.maxWidth = 9999;
		colAddress.minWidth = 0;
		colAddress.name = Shared.getMessage("Address");
		colAddress.tooltip = "";
		colAddress.visibility = false;
		colAddress.widht = 0.2f;
		colAddress.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colAddress.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		// The connection columns reach one level deeper, through connection inside the device
		// information, for the address, the user and three port values.
		colAddress.field = "getDeviceInformation.connection.address";
		colAddress.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colAddress);
		
		// columna user
		TableDataColumn colUser = new TableDataColumn();
		colUser.editable = false;
		colUser.maxWidth = 9999;
		colUser.minWidth = 0;
		colUser.name = Shared.getMessage("User");
		colUser.tooltip = "";
		colUser.visibility = false;
		colUser.widht = 0.2f;
		colUser.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colUser.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		// User is a hidden text column read through the same connection path as the address.
		colUser.field = "getDeviceInformation.connection.user";
		colUser.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colUser);
		
		// columna http port
		TableDataColumn colHttpPort = new TableDataColumn();
		colHttpPort.editable = false;
		colHttpPort.maxWidth = 9999;
		colHttpPort.minWidth = 0;
		colHttpPort.name = Shared.getMessage("Http port");
		colHttpPort.tooltip = "";
		colHttpPort.visibility = false;
		colHttpPort.widht = 0.2f;
		colHttpPort.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colHttpPort.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		// The HTTP, ONVIF and RTSP ports are three separate hidden columns, each read as text from
		// the connection.
		colHttpPort.field = "getDeviceInformation.connection.httpPort";
		colHttpPort.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colHttpPort);
		
		// columna onvif port
		TableDataColumn colOnvifPort = new TableDataColumn();
		colOnvifPort.editable = false;
		colOnvifPort.maxWidth = 9999;
		colOnvifPort.minWidth = 0;
		colOnvifPort.name = Shared.getMessage("ONVIF port");
		colOnvifPort.tooltip = "";
		colOnvifPort.visibility = false;
		colOnvifPort.widht = 0.2f;
		colOnvifPort.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colOnvifPort.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		colOnvifPort.field = "getDeviceInformation.connection.onvifPort";
		colOnvifPort.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colOnvifPort);
		
		// columna rtsp port
		TableDataColumn colRtspPort = new TableDataColumn();
		colRtspPort.editable = false;
		colRtspPort.maxWidth = 9999;
		colRtspPort.minWidth = 0;
		colRtspPort.name = Shared.getMessage("RTSP port");
		colRtspPort.tooltip = "";
		colRtspPort.visibility = false;
		colRtspPort.widht = 0.2f;
		colRtspPort.renderType = TableDataColumn.CELL_RENDER_TEXT;
		colRtspPort.editorType = TableDataColumn.CELL_EDITOR_TEXT;
		colRtspPort.field = "getDeviceInformation.connection.rtspPort";
		colRtspPort.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(colRtspPort);
		
		
		// columna lastUpdate
		TableDataColumn colLastUpdate = new TableDataColumn();
		colLastUpdate.editable = false;
		colLastUpdate.maxWidth = 9999;
		colLastUpdate.minWidth = 0;
		colLastUpdate.name = Shared.getMessage("Last update");
		colLastUpdate.tooltip = "";
		// Last update is visible, and it is the only visible column added after the five
		// descriptive ones.
		colLastUpdate.visibility = true;
		// At 0.3, this is the widest column in the table.
		colLastUpdate.widht = 0.3f;
		colLastUpdate.renderType = TableDataColumn.CELL_RENDER_TIME;
		colLastUpdate.editorType = TableDataColumn.CELL_EDITOR_TIME;
		// Uses the same day/month/year 24-hour pattern and configured locale as the alarms table.
		colLastUpdate.formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",Shared.configuration.getLocale());
		try{
			// Each # is one digit, matching the 19 characters of the date pattern above.
			colLastUpdate.formatMask = new MaskFormatter("##/##/#### ##:##:##");
		}
		catch(Exception ex){}
		// Reads the information update timestamp, whereas the alarms table reads the alarm one.
		colLastUpdate.field = "getLastTimestampInformationUpdate";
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
		// A zero minimum size lets a parent layout shrink the table below its preferred size.
		tabla.setMinimumSize(new Dimension(0, 0));
		
		// no editable
		tabla.setEditable(false);
		// Editing is switched off through both table calls, on top of every column being
		// non-editable.
		tabla.allowEditing(false);
		
		// Asks Swing to lay the table out again now that its columns and settings are in place.
		tabla.revalidate();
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
		
		// Selection is cleared first, so selected row indices do not carry over onto different
		// cameras after the swap.
		tabla.table.clearSelection();
		// The raw List cast lets the typed camera list be passed to setData.
		tabla.tableData.setData((List) lcamera);
		tabla.repaint();
	}
	
	@Override
	public void reload(){
		
		// Unlike the alarms table, reload() here keeps the rows and only clears the selection, so
		// the same cameras are redrawn with nothing selected.
		tabla.table.clearSelection();
		tabla.repaint();
	}

	@Override
	public void timer(){
		
		// Periodic hook that only repaints, so the time column and other cells are redrawn from
		// the current rows without reloading them.
		tabla.repaint();
	}

}

package art.library.gui.flat.table.Model;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatMenuItemCheck;

import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.swing.ImageIcon;
import javax.swing.text.MaskFormatter;
import javax.xml.bind.annotation.XmlTransient;

public class TableDataColumn {

	//Cell Rendering
	/**
	 * Text: Shows a basic text on cell
	 */
	public static final byte CELL_RENDER_TEXT = 0;
	/**
	 * Mask: Shows the text according a masked pattern
	 */
	public static final byte CELL_RENDER_MASK = 1;
	/**
	 * ALW_Numeric: Shows the text on the right
	 */
	public static final byte CELL_RENDER_NUMERIC = 2;
	/**
	 * ALW_ProgressBar: Shows a progressbar
	 */
	public static final byte CELL_RENDER_PROGRESS_BAR = 3;
	/**
	 * ALW_Button: Shows a button
	 */
	public static final byte CELL_RENDER_BUTTON = 4;
	/**
	 * ALW_Time: Shows the time according a pattern
	 */
	public static final byte CELL_RENDER_TIME = 5;
	/**
	 * ALW_Internal: Shows a button pattern like excel
	 */
	public static final byte CELL_RENDER_INTERNAL = 6;
	/**
	 * ALW_Boolean: Shows a checkbox
	 */
	public static final byte CELL_RENDER_BOOLEAN = 7;
	/**
	 * ALW_Duration: Shows the elapsed Time since dd/MM/uu hh:mm:ss
	 */
	public static final byte CELL_RENDER_DURATION = 8;
	/**
	 * ALW_Color: Paints the cell with its color value
	 */
	public static final byte CELL_RENDER_COLOR = 9;
	
	/**
	 * ALW_Natural: Shows the text on the left
	 */
	public static final byte CELL_RENDER_NATURAL = 10;
	
	/**
	 * ALW_Internal: Shows a button pattern like excel
	 */
	public static final byte CELL_RENDER_INTERNAL_INDEX = 11;

	//Cell Editor
	/**
	 * EDT_Numeric: Only numbers
	 */
	public static final byte CELL_EDITOR_NUMERIC = 0;
	/**
	 * EDT_Text: Alphanumeric editor
	 */
	public static final byte CELL_EDITOR_TEXT = 1;
	/**
	 * EDT_Time: Creates a dateTime picker
	 */
	public static final byte CELL_EDITOR_TIME = 2;
	/**
	 * EDT_Mask: Creates literal tool
	 */
	public static final byte CELL_EDITOR_MASK = 3;
	/**
	 * EDT_Button: creates and action
	 */
	public static final byte CELL_EDITOR_BUTTON = 4;
	/**
	 * EDT_Internal_Add: Adds IDU_Add_Button
	 */
	public static final byte CELL_EDITOR_INTERNAL_ADD = 5;
	/**
	 * EDT_Internal_Remove: Adds IDU_Remove_Button
	 */
	public static final byte CELL_EDITOR_INTERNAL_REMOVE = 6;
	/**
	 * EDD_Boolean: Only a checkbox
	 */
	public static final byte CELL_EDITOR_BOOLEAN = 7;
	/**
	 * EDD_None: It renders a non internal button according render type
	 */
	public static final byte CELL_EDITOR_NONE = 8;
	/**
	 * EDD_Selection: It renders a selection combobox
	 */
	public static final byte CELL_EDITOR_SELECTION = 9;
	public static final byte CELL_EDITOR_INTERNAL_INDEX = 10;
	
	/**
	 * EDD_DATE_PICKER: It renders a date picker
	 */
	public static final byte CELL_EDITOR_DATE_PICKER = 11;

	//Variables
	public String name = "";
	public Object object = null;
	public String field = "";
	public String setField = null;
	public String text = "";
	public String tooltip = "";
	public float widht;
	public int minWidth;
	public int maxWidth;
	public boolean visibility;
	
	public boolean editable = false;
	public boolean alwaysEditable = false;
	/**DefaultTableCellRenderer.RIGHT or DefaultTableCellRenderer.CENTER or DefaultTableCellRenderer.LEFT*/
	public int horizontalAlingment = 2;
	public byte renderType = CELL_RENDER_TEXT;
	public byte editorType = CELL_EDITOR_TEXT;
	
	public boolean filter = true;
	
	@XmlTransient
	private String iconPath = null;
	@XmlTransient
	private URL iconURL = null;
	@XmlTransient
	private ImageIcon imageIcon = null;
	
	public void setIcon(String path){
		iconPath = path;
		imageIcon = new ImageIcon(iconPath);
	}
	
	public void setIcon(URL url){
		try{
			String path = url == null ? null : url.getPath();
			ImageIcon icon = url == null ? null : new ImageIcon(url);
			iconURL = url;
			iconPath = path;
			imageIcon = icon;
		}catch(Exception ex){
			
		}
	}
	
	public ImageIcon getIcon(){
		return imageIcon;
	}
	
	public String getIconPath(){
		return iconPath;
	}
	
	public URL getIconURL(){
		return iconURL;
	}
	
	//Only to Control Mouse Pressed Status
	@XmlTransient
	public boolean mousePressed;
		
	@XmlTransient
	public FlatMenuItemCheck menuItem;
	
	@XmlTransient
	public SimpleDateFormat formatDate = null;
	@XmlTransient
	public MaskFormatter formatMask = null;
	@XmlTransient
	public DecimalFormat formatNumber = null;
	
	/**
	 * Generates the class to work with a alphanumeric column
	 * @param name
	 * @param object
	 * @param field
	 * @param width
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnAlphanumeric(
			String name,
			Object object,
			String field,  
			float width, 
			boolean editable, 
			boolean visibility,
			int alingnment){
		
		TableDataColumn tableDataColumn = newTableDataColumnAlphanumeric(name, field, width, editable, visibility, alingnment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}
	
	/**
	 * Generates the class to work with a alphanumeric column
	 * @param name
	 * @param field
	 * @param width
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnAlphanumeric(
			String name, 
			String field, 
			float width, 
			boolean editable, 
			boolean visibility, 
			int alingnment){

		TableDataColumn data = new TableDataColumn();
		data.editable = editable;
		data.maxWidth = 9999;
		data.minWidth = 0;
		data.name = name;
		data.tooltip = "";
		data.visibility = visibility;
		data.widht = width;
		data.renderType = CELL_RENDER_TEXT;
		data.editorType = CELL_EDITOR_TEXT;
		data.field = field;
		data.horizontalAlingment = alingnment;
		return data;
	}

	/**
	 * Generates the class to work with a alphanumeric column
	 * @param name
	 * @param object
	 * @param field
	 * @param minWidth
	 * @param maxWidth
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnAlphanumeric(
			String name, 
			Object object, 
			String field, 
			int minWidth,
			int maxWidth, 
			boolean editable, 
			boolean visibility,
			int alingnment){
		
		TableDataColumn tableDataColumn = newTableDataColumnAlphanumeric(name, field, minWidth, maxWidth, editable, visibility, alingnment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}
	
	/**
	 * Generates the class to work with a alphanumeric column
	 * @param name
	 * @param field
	 * @param minWidth
	 * @param maxWidth
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnAlphanumeric(
			String name, 
			String field, 
			int minWidth, 
			int maxWidth, 
			boolean editable, 
			boolean visibility, 
			int alingnment){
		
		TableDataColumn data = newTableDataColumnAlphanumeric(name, field, 0f, editable, visibility, alingnment);
		data.minWidth = minWidth;
		data.maxWidth = maxWidth;
		return data;
	}

	/**
	 * Generates the class to work with a numeric column
	 * @param name
	 * @param object
	 * @param field
	 * @param width
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnNumeric(
			String name, 
			Object object, 
			String field,  
			float width, 
			boolean editable, 
			boolean visibility,
			int alingnment){
		
		TableDataColumn tableDataColumn = newTableDataColumnNumeric(name, field, width, editable, visibility, alingnment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}
	
	/**
	 * Generates the class to work with a numeric column
	 * @param name
	 * @param field
	 * @param width
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnNumeric(
			String name, 
			String field, 
			float width, 
			boolean editable, 
			boolean visibility, 
			int alingnment){

		TableDataColumn data = new TableDataColumn();
		data.editable = editable;
		data.maxWidth = 9999;
		data.minWidth = 0;
		data.name = name;
		data.tooltip = "";
		data.visibility = visibility;
		data.widht = width;
		data.renderType = CELL_RENDER_NUMERIC;
		data.editorType = CELL_EDITOR_NUMERIC;
		data.field = field;
		data.horizontalAlingment = alingnment;
		return data;
	}

	/**
	 * Generates the class to work with a numeric column
	 * @param name
	 * @param object
	 * @param field
	 * @param minWidth
	 * @param maxWidth
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnNumeric(
			String name, 
			Object object, 
			String field, 
			int minWidth,
			int maxWidth, 
			boolean editable, 
			boolean visibility,
			int alingnment){
		
		TableDataColumn tableDataColumn = newTableDataColumnNumeric(name, field, minWidth, maxWidth, editable, visibility, alingnment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}
	
	/**
	 * Generates the class to work with a numeric column
	 * @param name
	 * @param field
	 * @param minWidth
	 * @param maxWidth
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnNumeric(
			String name, 
			String field, 
			int minWidth, 
			int maxWidth, 
			boolean editable, 
			boolean visibility, 
			int alingnment){
		
		TableDataColumn data = newTableDataColumnNumeric(name, field, 0f, editable, visibility, alingnment);
		data.minWidth = minWidth;
		data.maxWidth = maxWidth;
		return data;
	}

	/**
	 * Generates the class to work with a DateTime column
	 * @param name
	 * @param object
	 * @param field
	 * @param width
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnDateTime(
			String name, 
			Object object, 
			String field,  
			float width, 
			boolean editable, 
			boolean visibility,
			int alingnment){
	
		TableDataColumn tableDataColumn = newTableDataColumnDateTime(name, field, width, editable, visibility, alingnment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}

	/**
	 * Generates the class to work with a DateTime column
	 * @param name
	 * @param field
	 * @param width
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnDateTime(
			String name, 
			String field, 
			float width, 
			boolean editable, 
			boolean visibility,
			int alingnment){

		TableDataColumn data = new TableDataColumn();
		data.editable = editable;
		data.maxWidth = 9999;
		data.minWidth = 0;
		data.name = name;
		data.tooltip = "";
		data.visibility = visibility;
		data.widht = width;
		data.renderType = CELL_RENDER_TIME;
		data.editorType = CELL_EDITOR_TIME;
		
		data.formatDate = new SimpleDateFormat(FlatGUI.configuration.getMessage("dd/MM/yyyy HH:mm:ss"));
		try {
			data.formatMask = new MaskFormatter(FlatGUI.configuration.getMessage("##/##/#### ##:##"));
		} catch (Exception e) {
		}
		data.field = field;
		data.horizontalAlingment = alingnment;

		return data;
	}
	
	/**
	 * Generates the class to work with a DateTime column
	 * @param name
	 * @param object
	 * @param field
	 * @param minWidth
	 * @param maxWidth
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnDateTime(
			String name, 
			Object object, 
			String field, 
			int minWidth,
			int maxWidth, 
			boolean editable, 
			boolean visibility,
			int alingnment){
		
		TableDataColumn tableDataColumn = newTableDataColumnDateTime(name, field, minWidth, maxWidth, editable, visibility, alingnment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}

	/**
	 * Generates the class to work with a DateTime column
	 * @param name
	 * @param field
	 * @param minWidth
	 * @param maxWidth
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnDateTime(
			String name, 
			String field, 
			int minWidth, 
			int maxWidth, 
			boolean editable, 
			boolean visibility,
			int alingnment){

		TableDataColumn data = newTableDataColumnDateTime(name, field, 0f, editable, visibility, alingnment);
		data.minWidth = minWidth;
		data.maxWidth = maxWidth;
		return data;
	}
	
	/**
	 * Generates the class to work with a DateTime column
	 * @param name
	 * @param object
	 * @param field
	 * @param dateFormat points to the key inside resources bundle of configuration object
	 * @param width
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnDateTime(
			String name, 
			Object object, 
			String field,  
			String dateFormat,
			float width, 
			boolean editable, 
			boolean visibility,
			int alingnment){
	
		TableDataColumn data = newTableDataColumnDateTime(name, field, width, editable, visibility, alingnment);
		data.formatDate = new SimpleDateFormat(FlatGUI.configuration.getMessage(dateFormat));
		data.object = object;
		return data;
	}

	/**
	 * Generates the class to work with a DateTime column
	 * @param name
	 * @param field
	 * @param dateFormat
	 * @param width
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnDateTime(
			String name, 
			String field, 
			String dateFormat,
			float width, 
			boolean editable, 
			boolean visibility,
			int alingnment){

		TableDataColumn data = newTableDataColumnDateTime(name, field, width, editable, visibility, alingnment);
		data.formatDate = new SimpleDateFormat(FlatGUI.configuration.getMessage(dateFormat));
		return data;
	}
	
	/**
	 * Generates the class to work with a DateTime column
	 * @param name
	 * @param object
	 * @param field
	 * @param dateFormat
	 * @param minWidth
	 * @param maxWidth
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnDateTime(
			String name, 
			Object object, 
			String field,  
			String dateFormat,
			int minWidth, 
			int maxWidth, 
			boolean editable, 
			boolean visibility,
			int alingnment){
	
		TableDataColumn data = newTableDataColumnDateTime(name, field, dateFormat, 0f, editable, visibility, alingnment);
		data.minWidth = minWidth;
		data.maxWidth = maxWidth;
		data.object = object;
		return data;
	}

	/**
	 * Generates the class to work with a DateTime column
	 * @param name
	 * @param field
	 * @param dateFormat
	 * @param minWidth
	 * @param maxWidth
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnDateTime(
			String name, 
			String field, 
			String dateFormat,
			int minWidth, 
			int maxWidth, 
			boolean editable, 
			boolean visibility,
			int alingnment){

		TableDataColumn data = newTableDataColumnDateTime(name, field, dateFormat, 0f, editable, visibility, alingnment);
		data.minWidth = minWidth;
		data.maxWidth = maxWidth;
		return data;
	}

	/**
	 * Generates the class to work with a Boolean column
	 * @param name
	 * @param object
	 * @param field
	 * @param width
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnBoolean(
			String name, 
			Object object, 
			String field,  
			float width, 
			boolean editable, 
			boolean visibility,
			int alingnment){
		
		TableDataColumn tableDataColumn = newTableDataColumnBoolean(name, field, width, editable, visibility, alingnment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}
	
	/**
	 * Generates the class to work with a Boolean column
	 * @param name
	 * @param field
	 * @param width
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnBoolean(
			String name, 
			String field, 
			float width, 
			boolean editable, 
			boolean visibility,
			int alingnment){
		
		TableDataColumn data = new TableDataColumn();
		data.editable = editable;
		data.maxWidth = 9999;
		data.minWidth = 0;
		data.name = name;
		data.tooltip = "";
		data.visibility = visibility;
		data.widht = width;
		data.renderType = CELL_RENDER_BOOLEAN;
		data.editorType = CELL_EDITOR_BOOLEAN;
		data.field = field;
		data.horizontalAlingment = alingnment;
		return data;
		
	}

	/**
	 * Generates the class to work with a Boolean column
	 * @param name
	 * @param object
	 * @param field
	 * @param minWidth
	 * @param maxWidth
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnBoolean(
			String name, 
			Object object, 
			String field, 
			int minWidth,
			int maxWidth, 
			boolean editable, 
			boolean visibility,
			int alingnment){
		
		TableDataColumn tableDataColumn = newTableDataColumnBoolean(name, field, minWidth, maxWidth, editable, visibility, alingnment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}
	
	/**
	 * Generates the class to work with a Boolean column
	 * @param name
	 * @param field
	 * @param minWidth
	 * @param maxWidth
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnBoolean(
			String name, 
			String field, 
			int minWidth, 
			int maxWidth, 
			boolean editable, 
			boolean visibility,
			int alingnment){
		
		TableDataColumn data = newTableDataColumnBoolean(name, field, 0f, editable, visibility, alingnment);
		data.minWidth = minWidth;
		data.maxWidth = maxWidth;
		return data;
	}
	
	/**
	 * Generates the class to work with a button column
	 * @param name
	 * @param object
	 * @param field
	 * @param width
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnButton(
			String name, 
			Object object, 
			String field,  
			float width, 
			boolean editable, 
			boolean visibility,
			int alingnment){
		
		TableDataColumn tableDataColumn = newTableDataColumnButton(name, field, width, editable, visibility, alingnment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}
	
	/**
	 * Generates the class to work with a button column
	 * @param name
	 * @param field
	 * @param width
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnButton(
			String name, 
			String field, 
			float width, 
			boolean editable, 
			boolean visibility,
			int alingnment){
		
		TableDataColumn data = new TableDataColumn();
		data.editable = editable;
		data.maxWidth = 9999;
		data.minWidth = 0;
		data.name = name;
		data.tooltip = "";
		data.visibility = visibility;
		data.widht = width;
		data.renderType = CELL_RENDER_TEXT;
		data.editorType = CELL_EDITOR_BUTTON;
		data.field = field;
		data.horizontalAlingment = alingnment;
		return data;
		
	}
	
	/**
	 * Generates the class to work with a color column
	 * If rendered by default it will paint the cell with its color value
	 * @param name
	 * @param field
	 * @param width
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnButtonColor(
			String name, 
			String field,
			float width, 
			boolean editable, 
			boolean visibility,
			int alingnment){
		
		TableDataColumn data = new TableDataColumn();
		data.editable = editable;
		data.maxWidth = 9999;
		data.minWidth = 0;
		data.name = name;
		data.tooltip = "";
		data.visibility = visibility;
		data.widht = width;
		data.renderType = CELL_RENDER_COLOR;
		data.editorType = CELL_EDITOR_BUTTON;
		data.field = field;
		data.horizontalAlingment = alingnment;
		return data;
		
	}

	/**
	 * Generates the class to work with a button column
	 * @param name
	 * @param object
	 * @param field
	 * @param minWidth
	 * @param maxWidth
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnButton(
			String name, 
			Object object, 
			String field, 
			int minWidth,
			int maxWidth, 
			boolean editable, 
			boolean visibility,
			int alingnment){
		
		TableDataColumn tableDataColumn = newTableDataColumnButton(name, field, minWidth, maxWidth, editable, visibility, alingnment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}
	
	/**
	 * Generates the class to work with a button column
	 * @param name
	 * @param field
	 * @param minWidth
	 * @param maxWidth
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnButton(
			String name, 
			String field, 
			int minWidth, 
			int maxWidth, 
			boolean editable, 
			boolean visibility,
			int alingnment){
		
		TableDataColumn data = newTableDataColumnButton(name, field, 0f, editable, visibility, alingnment);
		data.minWidth = minWidth;
		data.maxWidth = maxWidth;
		return data;
	}
	
	/**
	 * Generates the class to work with a color column
	 * If rendered by default it will paint the cell with its color value
	 * @param name
	 * @param object
	 * @param field
	 * @param width
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnColor(
			String name, 
			Object object, 
			String field,  
			float width, 
			boolean editable, 
			boolean visibility,
			int alingnment){
		
		TableDataColumn tableDataColumn = newTableDataColumnColor(name, field, width, editable, visibility, alingnment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}
	
	/**
	 * Generates the class to work with a color column
	 * If rendered by default it will paint the cell with its color value
	 * @param name
	 * @param field
	 * @param width
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnColor(
			String name, 
			String field,
			float width, 
			boolean editable, 
			boolean visibility,
			int alingnment){
		
		TableDataColumn data = new TableDataColumn();
		data.editable = editable;
		data.maxWidth = 9999;
		data.minWidth = 0;
		data.name = name;
		data.tooltip = "";
		data.visibility = visibility;
		data.widht = width;
		data.renderType = CELL_RENDER_COLOR;
		data.editorType = CELL_EDITOR_TEXT;
		data.field = field;
		data.horizontalAlingment = alingnment;
		return data;
		
	}
	
	/**
	 * Generates the class to work with a color column
	 * If rendered by default it will paint the cell with its color value
	 * @param name
	 * @param object
	 * @param field
	 * @param minWidth
	 * @param maxWidth
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnColor(
			String name, 
			Object object, 
			String field, 
			int minWidth,
			int maxWidth, 
			boolean editable, 
			boolean visibility,
			int alingnment){
		
		TableDataColumn tableDataColumn = newTableDataColumnColor(name, field, minWidth, maxWidth, editable, visibility, alingnment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}
	
	/**
	 * Generates the class to work with a color column
	 * If rendered by default it will paint the cell with its color value
	 * @param name
	 * @param field
	 * @param minWidth
	 * @param maxWidth
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnColor(
			String name, 
			String field, 
			int minWidth, 
			int maxWidth, 
			boolean editable, 
			boolean visibility,
			int alingnment){
		
		TableDataColumn data = newTableDataColumnColor(name, field, 0f, editable, visibility, alingnment);
		data.minWidth = minWidth;
		data.maxWidth = maxWidth;
		return data;
	}

	/**
	 * Generates the class to work with a Duration column
	 * @param name
	 * @param object
	 * @param field
	 * @param width
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnDuration(
			String name, 
			Object object, 
			String field,  
			float width, 
			boolean editable, 
			boolean visibility,
			int alingnment){
	
		TableDataColumn tableDataColumn = newTableDataColumnDuration(name, field, width, editable, visibility, alingnment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}

	/**
	 * Generates the class to work with a Duration column
	 * @param name
	 * @param field
	 * @param width
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnDuration(
			String name, 
			String field, 
			float width, 
			boolean editable, 
			boolean visibility,
			int alingnment){

		TableDataColumn data = new TableDataColumn();
		data.editable = editable;
		data.maxWidth = 9999;
		data.minWidth = 0;
		data.name = name;
		data.tooltip = "";
		data.visibility = visibility;
		data.widht = width;
		data.renderType = CELL_RENDER_DURATION;
		data.editorType = CELL_EDITOR_NUMERIC;
		data.field = field;
		data.horizontalAlingment = alingnment;
		return data;
	}

	/**
	 * Generates the class to work with a Duration column
	 * @param name
	 * @param object
	 * @param field
	 * @param minWidth
	 * @param maxWidth
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnDuration(
			String name, 
			Object object, 
			String field, 
			int minWidth,
			int maxWidth, 
			boolean editable, 
			boolean visibility,
			int alingnment){
		
		TableDataColumn tableDataColumn = newTableDataColumnDuration(name, field, minWidth, maxWidth, editable, visibility, alingnment);
		tableDataColumn.object = object;
		return tableDataColumn;
	}
	
	/**
	 * Generates the class to work with a Duration column
	 * @param name
	 * @param field
	 * @param minWidth
	 * @param maxWidth
	 * @param editable
	 * @param visibility
	 * @param alingnment
	 * @return
	 */
	public static TableDataColumn newTableDataColumnDuration(
			String name, 
			String field, 
			int minWidth, 
			int maxWidth, 
			boolean editable, 
			boolean visibility,
			int alingnment){

		TableDataColumn data = newTableDataColumnDuration(name, field, 0f, editable, visibility, alingnment);
		data.minWidth = minWidth;
		data.maxWidth = maxWidth;
		return data;
	}
}

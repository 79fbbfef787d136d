/*
 * Describes one named visual design as a list of typed properties read from JSON. initialise must
 * run before lookups: it loads the eight wait-cursor frames, copies the list into the name-keyed
 * map that every typed getter reads, and pushes panel and tree settings into UIManager. Each
 * getter casts the stored object to the type it expects and falls back to a fixed default when the
 * name is missing. WaitCursor is a thread that cycles through the loaded frames on a component
 * until its time runs out or exit is called.
 */
package art.library.gui.configuration;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatCursor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.IconUIResource;

@JsonRootName(value = "LookDesign")
public class LookDesign {

	/**
	 * Nombre del look design.
	 */
	@JsonProperty("name")
	public String name;
	
	/**
	 * Mapa con las propiedades.
	 */
	@JsonIgnore
	public HashMap<String, LookProperty> hproperties = new HashMap<String, LookProperty>();
	
	/**
	 * Lista de propiedades.
	 */
	@JsonProperty("properties")	
	public List<LookProperty> lproperty = new ArrayList<LookProperty>();

	/**
	 * Array de cursores de espera.
	 */
	@JsonIgnore
	private Cursor[] waitCursors = new Cursor[8];	
	
	/**
	 * Inicializa la información del diseño.
	 */
	@JsonIgnore
	public void initialise () {
		// Frames are stored in reverse: i=0 loads cursor-wait-1 into index 7, and i=7 loads
		// cursor-wait-8 into index 0, so when run steps through the indices upward the files show
		// from 8 down to 1.
		for(int i = 0; i < 8; i ++) {
			waitCursors[7 - i] = FlatGUI.createCursor(FlatGUI.getResourceURL("data/icons/cursors/cursor-wait-"+ (i + 1) +".png"), "Cursor rotation", 16, 16);
		}
		// A design read from JSON has only lproperty filled, so without this step the getColor
		// calls below would find nothing and return the black default.
		initialiseProperties();
		// Panels and split panes share the single panel.color.background entry.
		UIManager.put("Panel.background", getColor("panel.color.background"));
		UIManager.put("SplitPane.background", getColor("panel.color.background"));
		
		// JTree
		UIManager.put("tree.background", Color.white);
		UIManager.put("tree.collapsedIcon", new IconUIResource(new NodeIcon('+', 0)));
		UIManager.put("tree.expandedIcon", new IconUIResource(new NodeIcon('-', 0)));
	}
	
	/**
	 * Agrega una nueva propiedad.
	 * @param propertyName Nombre de la propiedad.
	 * @param propertyValue Objecto con el valor de la propiedad.
	 */
	@JsonIgnore
	public void addProperty(String propertyName, Object propertyValue) {
		// The first value for a name wins; later duplicates are dropped from both the map and the
		// list, which keeps the two collections in step.
		LookProperty lookProperty = new LookProperty(propertyName, propertyValue);
		if(hproperties.containsKey(propertyName) == false) {
			hproperties.put(propertyName, lookProperty);
			lproperty.add(lookProperty);
		}
	}
	
	/**
	 * Se asegura de crear las propiedades.
	 */
	@JsonIgnore
	private void initialiseProperties() {
		// The map is rebuilt only while it is empty, so a repeated initialise changes nothing; if
		// the list holds a name twice, the later entry replaces the earlier one in the map.
		if(hproperties.size() == 0) {
			for(LookProperty lookProperty : lproperty) {
				hproperties.put(lookProperty.getName(), lookProperty);
			}
		}
	}
	
	/**
	 * Retorna la propiedad de un diseño.
	 * @param propertyName Nombre de la propiedad.
	 * @return Valor de la propiedad, sino existe retorna null.
	 */
	@JsonIgnore
	public Object getProperty(String propertyName) {
		if(hproperties.containsKey(propertyName)) {
			LookProperty lookProperty = hproperties.get(propertyName);
			return lookProperty.toString();
		}
		return null;
	}	

	/**
	 * Retorna la propiedad de un diseño.
	 * @param propertyName Nombre de la propiedad booleana.
	 * @return Valor de la propiedad, sino existe retorna false.
	 */
	@JsonIgnore
	public boolean getBoolean(String propertyName) {
		// All typed getters cast the stored object, so a property stored as another type throws
		// ClassCastException, and a null Boolean, Integer, Double or Float value throws
		// NullPointerException when unboxed.
		if(hproperties.containsKey(propertyName)) {
			LookProperty lookProperty = hproperties.get(propertyName);
			return ((Boolean) lookProperty.getObject()).booleanValue();
		}
		return false;
	}
	
	/**
	 * Retorna la propiedad de un diseño.
	 * @param propertyName Nombre de la propiedad.
	 * @return Valor de la propiedad cadena, sino existe retorna "".
	 */
	@JsonIgnore
	public String getString(String propertyName) {
		if(hproperties.containsKey(propertyName)) {
			LookProperty lookProperty = hproperties.get(propertyName);
			return (String) lookProperty.getObject();
		}
		return "";
	}
	
	/**
	 * Retorna la propiedad de un diseño.
	 * @param propertyName Nombre de la propiedad.
	 * @return Valor de la propiedad entera, sino existe retorna 0.
	 */
	@JsonIgnore
	public int getInteger(String propertyName) {
		if(hproperties.containsKey(propertyName)) {
			LookProperty lookProperty = hproperties.get(propertyName);
			// Expects the Integer produced by setValue from text such as "integer, 12".
			int value = ((Integer) lookProperty.getObject()).intValue();
			return value;
		}
		return 0;
	}
	
	/**
	 * Retorna la propiedad de un diseño.
	 * @param propertyName Nombre de la propiedad.
	 * @return Valor de la propiedad double, sino existe retorna 0.
	 */
	@JsonIgnore
	public double getDouble(String propertyName) {
		if(hproperties.containsKey(propertyName)) {
			LookProperty lookProperty = hproperties.get(propertyName);
			double value = ((Double) lookProperty.getObject()).doubleValue();
			return value;
		}
		return 0;
	}

	/**
	 * Retorna la propiedad de un diseño.
	 * @param propertyName Nombre de la propiedad.
	 * @return Valor de la propiedad float, sino existe retorna 0.
	 */
	@JsonIgnore
	public float getFloat(String propertyName) {
		if(hproperties.containsKey(propertyName)) {
			LookProperty lookProperty = hproperties.get(propertyName);
			float value = ((Float) lookProperty.getObject()).floatValue();
			return value;
		}
		return 0;
	}
	
	/**
	 * Retorna la propiedad de un diseño.
	 * @param propertyName Nombre de la propiedad.
	 * @return Valor de la propiedad fuente, sino existe retorna una fuente "Dialog", PLAIN, 10.
	 */
	@JsonIgnore
	public Font getFont(String propertyName) {
		if(hproperties.containsKey(propertyName)) {
			LookProperty lookProperty = hproperties.get(propertyName);
			return (Font) lookProperty.getObject();
		}
		// The defaults for missing names are a plain 10-point "Dialog" font here, zero insets
		// below, and opaque black for colors.
		return new Font("Dialog", Font.PLAIN, 10);
	}

	@JsonIgnore
	public Insets getInsets(String propertyName) {
		if(hproperties.containsKey(propertyName)) {
			LookProperty lookProperty = hproperties.get(propertyName);
			return (Insets) lookProperty.getObject();
		}
		return new Insets(0, 0, 0, 0);
	}

	@JsonIgnore
	public Color getColor(String propertyName) {
		if(hproperties.containsKey(propertyName)) {
			LookProperty lookProperty = hproperties.get(propertyName);
			return (Color) lookProperty.getObject();
		}
		return new Color(0, 0, 0);
	}

	/**
	 * Retorna la propiedad de un diseño.
	 * @param propertyName Nombre de la propiedad.
	 * @return Cursor de la propiedad, sino existe retorna null.
	 */
	@JsonIgnore
	public Cursor getCursor(String propertyName) {
		if(hproperties.containsKey(propertyName)) {
			LookProperty lookProperty = hproperties.get(propertyName);
			// The stored value must be a FlatCursor, as built by setValue from a "cursor" entry;
			// the Cursor object itself comes from that wrapper.
			FlatCursor cursor = (FlatCursor) lookProperty.getObject();
			return cursor.getCursor();
		}
		return null;
	}	
	
	@JsonIgnore
	public int getSwingConstants(String propertyName) {
		if(hproperties.containsKey(propertyName)) {
			LookProperty lookProperty = hproperties.get(propertyName);
			// The stored text is compared without regard to case, so "south_west" and "SOUTH_WEST"
			// both match.
			String value = (String) lookProperty.getObject();
			if(value.equalsIgnoreCase("BOTTOM")) return SwingConstants.BOTTOM;		
			else if(value.equalsIgnoreCase("CENTER")) return SwingConstants.CENTER;
			else if(value.equalsIgnoreCase("EAST")) return SwingConstants.EAST;		
			else if(value.equalsIgnoreCase("HORIZONTAL")) return SwingConstants.HORIZONTAL;
			else if(value.equalsIgnoreCase("LEADING")) return SwingConstants.LEADING;
			else if(value.equalsIgnoreCase("LEFT")) return SwingConstants.LEFT;						
			else if(value.equalsIgnoreCase("NEXT")) return SwingConstants.NEXT;
			else if(value.equalsIgnoreCase("NORTH")) return SwingConstants.NORTH;			
			else if(value.equalsIgnoreCase("NORTH_EAST")) return SwingConstants.NORTH_EAST;
			else if(value.equalsIgnoreCase("NORTH_WEST")) return SwingConstants.NORTH_WEST;
			else if(value.equalsIgnoreCase("PREVIOUS")) return SwingConstants.PREVIOUS;
			else if(value.equalsIgnoreCase("RIGHT")) return SwingConstants.RIGHT;			
			else if(value.equalsIgnoreCase("SOUTH")) return SwingConstants.SOUTH;		
			else if(value.equalsIgnoreCase("SOUTH_EAST")) return SwingConstants.SOUTH_EAST;
			else if(value.equalsIgnoreCase("SOUTH_WEST")) return SwingConstants.SOUTH_WEST;			
			else if(value.equalsIgnoreCase("TOP")) return SwingConstants.NORTH;			
			else if(value.equalsIgnoreCase("TRAILING")) return SwingConstants.TRAILING;
			else if(value.equalsIgnoreCase("VERTICAL")) return SwingConstants.NORTH;			
			else if(value.equalsIgnoreCase("WEST")) return SwingConstants.WEST;				
		}
		// A missing property or an unrecognised name gives 0, which is also the value of
		// SwingConstants.CENTER.
		return 0;
	}

	/**
	 * Draws a size-by-size square in the tree.background color of the design held in
	 * FlatGUI.lookDesign, which need not be this instance.
	 */
	private class NodeIcon implements Icon {
		private char type;
		private int size;
		
		public NodeIcon(char type, int size) {
			this.size = size;
			this.type = type;
		}
		
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(FlatGUI.lookDesign.getColor("tree.background"));
			g.fillRect(x, y, size, size);
		}

		public int getIconWidth() {
			return size;
		}

		public int getIconHeight() {
			return size;
		}
	}
	
	/**
	 * Crea un dibujado de un ratón animado.
	 * 
	 * @param component Componente asociado con el ratón.
	 * @param maxtime Tiempo máximo del cursor, en milisegundos.
	 */
	public WaitCursor waitCursor(Component component, long maxtime) {
		// Any exception during construction makes this return null, so callers must check the
		// result; the thread is returned unstarted, so the caller must call start.
		try {
			WaitCursor wait = new WaitCursor(component, maxtime);
			return wait;
		} catch(Exception e) {
			return null;
		}
	}
	
	/**
	 * Secuencia de dibujado del ratón y la ejecución.
	 */	
	public class WaitCursor extends Thread {
		
		/**
		 * Componente al cual se le va a cambia el cursor.
		 */
		private Component component = null;
		
		/**
		 * Oyente para el retorno.
		 */
		private FocusListener listener = null;
		
		/**
		 * Identificador para salir antes de tiempo.
		 */
		private boolean salir = false;
		
		/**
		 * Tiempo máximo del cursor, en milisegundos.
		 */
		private long maxtime = 0;

		/**
		 * Constructor por defecto.
		 * @param component Componente al cual se le va a cambia el cursor.
		 * @param maxtime Tiempo máximo del cursor, en milisegundos.
		 */
		public WaitCursor(Component component, long maxtime) {
			this.component = component;
			this.maxtime = maxtime;
		}
		
		public void exit() {
			// The loop in run checks this flag once per pass, so the thread stops within about one
			// 100 ms sleep after this call.
			salir = true;
		}
		
		/**
		 * Establece el oyente una vez que se llegue al tiempo máximo del cursor.
		 */
		public void setListener(FocusListener listener) {
			this.listener = listener;
		}
		
		/**
		 * Ejecución del cursor en Run.
		 */
		@Override
		public void run() {
			// Each pass sleeps 100 ms and then shows the next frame, so a maxtime of 1000 gives
			// about ten frame changes: indices 0 through 7, then 0 and 1 again.
			long timestamp = System.currentTimeMillis();
			int apuntador = 0;
			while(salir == false && (System.currentTimeMillis() - timestamp < maxtime)) {
				try {
					// An interrupt or any other exception is swallowed and the loop goes on until
					// the time runs out or exit is called.
					sleep(100);
					component.setCursor(waitCursors[apuntador]);
					// The modulo wraps the index from 7 back to 0, so the animation repeats
					// without going past the eight-element array.
					apuntador = (apuntador + 1) % waitCursors.length;
					component.repaint();
				} catch(Exception e) {
				}
			}
			// Runs after a timeout and after exit alike, and passes a null event, so the listener
			// must not read its argument.
			if(listener != null) {
				listener.focusLost(null);
			}
		}
	}	
}

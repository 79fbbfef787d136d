/*
 * Holds one named design property whose value is a Font, Insets, Color, FlatCursor, String or
 * boxed number or boolean. getValue writes it as comma-separated text that starts with a type tag,
 * and setValue parses that text back into the matching object. Jackson uses this text form for the
 * "value" field.
 */
package art.library.gui.configuration;

import art.library.gui.flat.FlatCursor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "property")
public class LookProperty {
	
	/**
	 * Nombre de la propiedad.
	 */
	@JsonProperty("name")
	private String name = null;
	
	/**
	 * Valor de la propiedad.
	 */
	@JsonProperty("value")
	private Object value = null;

	/**
	 * Constructor por defecto
	 */
	public LookProperty() {
		
	}

	/**
	 * Constructor por defecto.
	 * @param name Nombre de la propiedad.
	 * @param value Valor de la propiedad.
	 */
	public LookProperty(String name, Object value) {
		this.name = name; this.value = value;
	}

	/**
	 * Retorna el objeto con el valor de la propiedad.
	 * @return Valor de la propiedad.
	 */
	@JsonIgnore
	public Object getObject() {
		return value;
	}
	
	/**
	 * Nombre de la propiedad.
	 * @return Nombre de la propiedad.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Retorna el valor en formato String.
	 * @return Valor de la propiedad.
	 */
	public String getValue() {
		if(value instanceof Font) {
			Font font = (Font) value;
			// The style is the Font style integer (0 plain, 1 bold, 2 italic), so "font, Dialog,
			// 1, 12" reads back as a bold 12-point Dialog.
			return "font, " + font.getName() + ", " + font.getStyle() + ", " + font.getSize();
		} else if(value instanceof Insets) {
			Insets insets = (Insets) value;
			// The order is top, left, bottom, right, which matches the Insets constructor used in
			// setValue; the missing space after the tag is harmless because setValue trims every
			// token.
			return "insets," + insets.top + ", " + insets.left + ", " + insets.bottom + ", " + insets.right;
		} else if(value instanceof Color) {
			Color color = (Color) value;
			return "color, " + color.getRed() + ", " + color.getGreen() + ", " + color.getBlue();
		} else if(value instanceof FlatCursor) {
			FlatCursor cursor = (FlatCursor) value;
			return "cursor, " + cursor.getName() + ", " + cursor.getPath() + ", " + cursor.getX() + ", " + cursor.getY();
		} else if(value instanceof String) {
			return "string, " + value.toString();
		} else if(value instanceof Integer) {
			return "integer, " + value;
		} else if(value instanceof Double) {
			return "double, " + value;
		} else if(value instanceof Float) {
			return "float, " + value;
		} else if(value instanceof Boolean) {
			return "boolean, " + value;
		}
		// Types without a tag are written by their own toString, and setValue cannot read that
		// text back.
		return value.toString();
	}
	
	/**
	 * Coloca el nombre de la propiedad.
	 * @param name Nombre de la propiedad.
	 */
	public void setName(String name) {
		this.name = name; 
	}
	
	/**
	 * Coloca el valor de la propiedad.
	 * @param data Valor de la propiedad.
	 */
	public void setValue(String data) {
		// A string value is all the text after its tag, commas included: "string, a, b" stores "a, b".
		// A line with an unknown tag leaves the value unchanged.
		String[] tokens = data.split(",");
		if(tokens[0].equalsIgnoreCase("font")) {
			value = new Font(tokens[1].trim(), Integer.parseInt(tokens[2].trim()), Integer.parseInt(tokens[3].trim()));
		} else if(tokens[0].equalsIgnoreCase("insets")) {
			value = new Insets(Integer.parseInt(tokens[1].trim()), Integer.parseInt(tokens[2].trim()), Integer.parseInt(tokens[3].trim()), Integer.parseInt(tokens[4].trim()));
		} else if(tokens[0].equalsIgnoreCase("color")) {
			// e.g. "color, 255, 128, 0" splits into "color", " 255", " 128" and " 0", and after
			// trimming gives new Color(255, 128, 0).
			value = new Color(Integer.parseInt(tokens[1].trim()), Integer.parseInt(tokens[2].trim()), Integer.parseInt(tokens[3].trim()));
		} else if(tokens[0].equalsIgnoreCase("cursor")) {
			value = new FlatCursor(tokens[1].trim(), tokens[2].trim(), Integer.parseInt(tokens[3].trim()), Integer.parseInt(tokens[4].trim()));
		} else if(tokens[0].equalsIgnoreCase("string")) {
			value = data.substring(data.indexOf(',') + 1).trim();
		} else if(tokens[0].equalsIgnoreCase("integer")) {
			value = Integer.parseInt(tokens[1].trim());
		} else if(tokens[0].equalsIgnoreCase("double")) {
			value = Double.parseDouble(tokens[1].trim());
		} else if(tokens[0].equalsIgnoreCase("float")) {
			value = Float.parseFloat(tokens[1].trim());
		} else if(tokens[0].equalsIgnoreCase("boolean")) {
			value = Boolean.parseBoolean(tokens[1].trim());
		}
	}
}

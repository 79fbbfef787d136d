package art.library.gui.flat.schedule;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.util.Calendar;

/**
 * Tarea para programar en el calendario.
 * @see PanelSchedule
 */
public class ScheduleTask {
	
	/** Objeto que esta relacionado con tarea programada. */
	public Object object = null;
	/** Nombre de la tarea. */
	public String name = "";
	/** Color de la tarea. */
	public Color color = FlatGUI.lookDesign.getColor("button.color.selected.background");
	/** Fecha inicial en formato calendario. */
	public Calendar calendarBegin	= null;
	/** Fecha final en formato calendario. */
	public Calendar calendarEnd 	= null;
	/** Descripción de la tarea. */
	public String description = "";
	/** Ruta de almacenamiento del fichero. */
	public String folder = "";
	
	/**
	    * Tarea para programar en el calendario.
	    * @param timestampBegin Fecha inicial en milisegundos transcurridos desde 1 de enero de 1970
	    * @param timestampFinish Fecha final en milisegundos transcurridos desde 1 de enero de 1970
	    */
	public ScheduleTask(long timestampBegin, long timestampFinish) {
		setTimestamps(timestampBegin, timestampFinish);
	}
	
	/**
	    * Define el nombre de la tarea.
	    * @param name Nombre de la tarea
	    */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	    * Define el objeto que se encuentra relacionado con la tarea de calendario.
	    * @param object Objeto relacionado
	    */
	public void setObject(Object object) {
		this.object = object;
	}
	
	/**
	    * Recupera el objeto que se encuentra relacionado con la tarea de calendario.
	    * @return Objeto que se encuentra relacionado con la tarea de calendario
	    */
	public Object getObject() {
		return object;
	}
	
	/**
	    * Define el color que representa la tarea en el diagrama.
	    * @param color Color que repsenta el objeto en el diagrama
	    */
	public void setColor(Color color) {
		this.color = color;
	}
	
	/**
	    * Define la descripción de la tarea programada.
	    * @param description Descripción que se quiere asociar a al tarea
	    */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	    * Define la fecha de inicio y fin de la tarea.
	    * @param timestampBegin Fecha inicial en milisegundos transcurridos desde 1 de enero de 1970
	    * @param timestampFinish Fecha final en milisegundos transcurridos desde 1 de enero de 1970
	    */
	public void setTimestamps(long timestampBegin, long timestampFinish) {
		calendarBegin 		= Calendar.getInstance();
		calendarEnd 		= Calendar.getInstance();
		calendarBegin.setTimeInMillis(timestampBegin);
		calendarEnd.setTimeInMillis(timestampFinish);
	}
	
	/**
	    * Recupera la fecha de inicio de la tarea.
	    * @return Fecha de inicio en milisegundos transcurridos desde 1 de enero de 1970
	    */
	public long getTimestampBegin() {
		return calendarBegin.getTimeInMillis();
	}
	
	/**
	    * Recupera la fecha final de la tarea.
	    * @return Fecha final en milisegundos transcurridos desde 1 de enero de 1970
	    */
	public long getTimestampEnd() {
		return calendarEnd.getTimeInMillis();
	}
	
	/**
	    * Recupera la duración de la tarea en minutos.
	    * @return Duración de la tarea en minutos
	    */
	public int getMinutes() {
		return (int)((calendarEnd.getTimeInMillis()-calendarBegin.getTimeInMillis())/60000);
	}
	
	/**
	    * Recupera la descripción de la tarea programada.
	    * @return Descripción de la tarea
	    */
	public String getDescription() {
		return description;
	}
	
}

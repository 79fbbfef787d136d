package art.library.gui.flat.schedule;

/**
 * Observador para FlatPanel de tareas temporales.
 * 
 */
public abstract class ScheduleListener {
	
	/**
	    * Notifica una nueva fecha activa.
	    * Fecha en milisegundos transcurridos desde 1 de enero de 1970
	    * @param timestampBegin Fecha en milisegundos transcurridos desde 1 de enero de 1970 inicial
	    * @param timestampEnd Fecha en milisegundos transcurridos desde 1 de enero de 1970 final
	    */
	public abstract void visibleDates(long timestampBegin, long timestampEnd);
	
	/**
	    * Notifica una selección de tarea.
	    * @param scheduleTask Tarea de calendario
	    */
	public abstract void scheduleTaskSelected(ScheduleTask scheduleTask);
	
	/**
	    * Notifica que se ha seleccionado ninguna tarea.
	    */
	public abstract void scheduleTaskSelected();
	
	/**
	    * Notifica la modificación de una tarea.
	    * @param scheduleTask Tarea de calendario
	    */
	public abstract void scheduleTaskChanged(ScheduleTask scheduleTask);

	/**
	    * Notifica la adición de una tarea.
	    * @param scheduleTask Tarea de calendario
	    */
	public abstract void scheduleTaskAdded(ScheduleTask scheduleTask);
	
	/**
	    * Notifica la eliminación de una tarea.
	    * @param scheduleTask Tarea de calendario
	    */
	public abstract void scheduleTaskRemoved(ScheduleTask scheduleTask);
	
	/**
	    * Notifica el vaciado de la lista de tareas.
	    */
	public abstract void scheduleTaskCleared();
}

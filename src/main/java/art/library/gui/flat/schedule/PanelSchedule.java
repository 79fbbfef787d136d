package art.library.gui.flat.schedule;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatTabbedPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * FlatPanel de tareas temporales con tabulador para día, semana, mes. 
 * 
 */
public class PanelSchedule extends FlatPanel {
	
	public final static byte TYPE_ALL 				= 0;
	public final static byte TYPE_GENERAL_DAY 		= 1;
	public final static byte TYPE_GENERAL_WEEK 		= 2;
	public final static byte TYPE_GENERAL_MONTH 	= 3;
	
	/** Campo de selección de fecha */
	private FlatDatePicker flatDatePicker			= null;
	/** Tabulador de selección de tipo */
	private FlatTabbedPane flatTabbedPane 			= null;
	/** Panel gráfico que muestra el calendario del día */
	private GraphicsDay diario 						= null;
	/** Panel gráfico que muestra el calendario de la semana */
	private GraphicsDay semanal 					= null;
	/** Panel gráfico que muestra el calendario del mes */
	private GraphicsDay mensual 					= null;
	/** Lista de observadores de las acciones del FlatPanel */
	private ArrayList<ScheduleListener> listScheduleListener = new ArrayList<>();
	/** Lista de tarea a mostrar en el FlatPanel */
	private ArrayList<ScheduleTask> listScheduleTask = new ArrayList<>();
	/** Flag de FlatPanel editable **/
	private boolean editable 						= true;
	/** Tipo de FlatPanel */
	private byte type 								= TYPE_ALL;
	
	
	/**
	    * Constructor de FlatPanel de tareas temporales con tabulador para día, semana, mes.
	    */
	public PanelSchedule(int gap) {
		// Creamos la interfaz gráfica
		initialise(gap);
		new GraphicsDay(TYPE_GENERAL_DAY, gap);
		new GraphicsDay(TYPE_GENERAL_WEEK, gap);
		new GraphicsDay(TYPE_GENERAL_MONTH, gap);
	}
	
	/**
	    * Constructor de FlatPanel de tareas temporales con tabulador para día, semana, mes.
	    */
	public PanelSchedule(byte type, int gap) {
		this.type = type;
		switch(type) {
			case TYPE_GENERAL_DAY :
				// Creamos la interfaz gráfica
				initialiseGeneralDay(gap);
				break;
			case TYPE_GENERAL_WEEK :
				// Creamos la interfaz gráfica
				initialiseGeneralWeek(gap);
				break;
			default :
				// Creamos la interfaz gráfica
				initialise(gap);
		}
	}
	
	/**
	    * Selecciona un objeto que este relacionado con tareas del calendario.
	    * @param object Objeto que esta relacionado con tareas del calendario
	    */
	public void selectObject(Object object) {
		if (diario != null) diario.selectObject(object);
		if (semanal != null) semanal.selectObject(object);
		if (mensual != null) mensual.selectObject(object);
	}
	
	/**
	    * Borra un objeto que este relacionado con tareas del calendario.
	    * @param object Objeto que esta relacionado con tareas del calendario
	    */
	public void deleteObject(Object object) {
		for (ScheduleTask scheduleTask : listScheduleTask) {
			if(scheduleTask.object == object) {
				if (diario != null) diario.removeScheduleTask(scheduleTask);
				if (semanal != null) semanal.removeScheduleTask(scheduleTask);
				if (mensual != null) mensual.removeScheduleTask(scheduleTask);
			}
		}
	}
	
	/**
	    * Borra un objeto que este relacionado con tareas del calendario.
	    * @param object Objeto que esta relacionado con tareas del calendario se le quiere eliminar
	    * @param force Fuerza el borrado de la tarea
	    */
	public void deleteObject(Object object, boolean force) {
		for (ScheduleTask scheduleTask : listScheduleTask) {
			if(scheduleTask.object == object) {
				if (diario != null) diario.removeScheduleTask(scheduleTask, force);
				if (semanal != null) semanal.removeScheduleTask(scheduleTask, force);
				if (mensual != null) mensual.removeScheduleTask(scheduleTask, force);
			}
		}
	}
	
	/**
	    * Activa o desactiva las opciones de edición en las vistas del calendario.
	    * @param editable Flag de edición true - editable, false - no editable
	    */
	public void setEditable(boolean editable) {
		this.editable = editable;
		if (diario != null) diario.setEditable(editable);
		if (semanal != null) semanal.setEditable(editable);
		if (mensual != null) mensual.setEditable(editable);
	}
	
	/**
	    * Recupera la lista de tarea a mostrar en el FlatPanel.
	    * @return Lista de tarea a mostrar en el FlatPanel
	    */
	public ArrayList<ScheduleTask> getScheduleTaskList() {
		return listScheduleTask;
	}
	
	/**
	    * Define la lista de tarea a mostrar en el FlatPanel.
	    * @param listScheduleTask Lista de tarea a mostrar en el FlatPanel
	    */
	public void setScheduleTask(ArrayList<ScheduleTask> listScheduleTask) {
		this.listScheduleTask = listScheduleTask;
		if (diario != null) diario.setScheduleTask(listScheduleTask);
		if (semanal != null) semanal.setScheduleTask(listScheduleTask);
		if (mensual != null) mensual.setScheduleTask(listScheduleTask);
		repaint();
	}
	
	/**
	    * Añade una nueva tarea a la lista de tarea a mostrar en el FlatPanel.
	    * @param scheduleTask Tarea de calendario
	    */
	public void addScheduleTask(ScheduleTask scheduleTask) {
		listScheduleTask.add(scheduleTask);
	}
	
	/**
	    * Añade un observador para recibir  notificaciones de tareas del calendario.
	    * @param listener Observador de las acciones del FlatPanel
	    */
	public void addScheduleListener(ScheduleListener listener) {
		listScheduleListener.add(listener);
		if (diario != null) diario.addScheduleListener(listener);
		if (semanal != null) semanal.addScheduleListener(listener);
		if (mensual != null) mensual.addScheduleListener(listener);
	}
	
	/**
	    * Elimina un observador de las acciones del FlatPanel.
	    * @param listener Observador de las acciones del FlatPanel
	    */
	public void removeScheduleListener(ScheduleListener listener) {
		listScheduleListener.remove(listener);
		if (diario != null) diario.removeScheduleListener(listener);
		if (semanal != null) semanal.removeScheduleListener(listener);
		if (mensual != null) mensual.removeScheduleListener(listener);
	}
	
	/**
	    * Borra la lista de observadores del FlatPanel.
	    */
	public void clearScheduleListener() {
		listScheduleListener.clear();
		if (diario != null) diario.clearScheduleListener();
		if (semanal != null) semanal.clearScheduleListener();
		if (mensual != null) mensual.clearScheduleListener();
	}

	/**
	    * Establece la fecha para mostrar las tareas.
	    * La fecha son milisegundos transcurridos desde 1 de enero de 1970
	    * @param timestamp Fecha
	    */
	public void setTimestamp(long timestamp) {
		flatDatePicker.setTimestamp(timestamp);
		if (type==TYPE_GENERAL_DAY || type==TYPE_ALL) {
			diario.setTimestamps(timestamp, timestamp);
		}
			
		if (type==TYPE_GENERAL_WEEK || type==TYPE_ALL) {
			Calendar calendarFin = Calendar.getInstance();
			Calendar calendarInicio = Calendar.getInstance();
			calendarInicio.setFirstDayOfWeek(Calendar.MONDAY);
			calendarInicio.setTimeInMillis(timestamp);
			calendarInicio.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			calendarFin.setTimeInMillis(calendarInicio.getTimeInMillis());
			calendarFin.add(Calendar.DAY_OF_MONTH, 6);
			semanal.setTimestamps(calendarInicio.getTimeInMillis(), calendarFin.getTimeInMillis());
		}

		if (type==TYPE_GENERAL_MONTH || type==TYPE_ALL) {
			Calendar calendarFin = Calendar.getInstance();
			Calendar calendarInicio = Calendar.getInstance();
			calendarInicio.setTimeInMillis(timestamp);
			calendarInicio.set(Calendar.DAY_OF_MONTH, 1);
			calendarFin.setTimeInMillis(calendarInicio.getTimeInMillis());
			calendarFin.add(Calendar.DAY_OF_MONTH, 34);
			mensual.setTimestamps(calendarInicio.getTimeInMillis(), calendarFin.getTimeInMillis());
		}

		notifyVisibleDates();
	}

	
	
	/**
	    * Recupera la fecha seleccionada.
	    * La fecha son milisegundos transcurridos desde 1 de enero de 1970
	    * @return Timestamp con la fecha seleccionada
	    */
	public long getTimestamp() {
		switch(flatDatePicker.getType()) {
			case 0 :
				return diario.getTimestampBegin();
			case 1 :
				return semanal.getTimestampBegin();
			case 2 :
				return mensual.getTimestampBegin();
			default :
		}
		
		return 0L;
	}
	
	/**
	    * Inicia los componentes gráficos del calendario.
	    */
	private void initialise(int gap) {
		flatDatePicker = new FlatDatePicker(FlatDatePicker.TYPE_PICKER_DAY, SwingConstants.LEFT);
		setLayout(new BorderLayout());
		
		FlatPanel flatPanel = new FlatPanel();
		flatPanel.setLayout(new BorderLayout());
		flatPanel.add(flatDatePicker, BorderLayout.WEST);
		
		flatDatePicker.addListener(flatDatePicker.new DatePickerListener() {
			@Override
			public void time(long timestamp) {
				setTimestamp(timestamp);
			}
			@Override
			public void timeChanged(long timestamp) {
				
			}
			@Override
			public void search(long timestamp) {
				setTimestamp(timestamp);
			}
		});
		
		flatPanel.setPreferredSize(new Dimension(32, 29));
		flatPanel.setRaisedBorder(0, 0, 1, 0);
		add(flatPanel, BorderLayout.NORTH);
		
		flatTabbedPane = new FlatTabbedPane();
		diario		= new GraphicsDay(TYPE_GENERAL_DAY, gap);
		FlatScrollPane scrollDiario = new FlatScrollPane();
		scrollDiario.getViewport().add(diario);
		flatTabbedPane.addTab(FlatGUI.configuration.getMessage("Day"), scrollDiario);
		
		semanal 	= new GraphicsDay(TYPE_GENERAL_WEEK, gap);
		FlatScrollPane scrollSemana = new FlatScrollPane();
		scrollSemana.getViewport().add(semanal);
		flatTabbedPane.addTab(FlatGUI.configuration.getMessage("Week"), scrollSemana);
		
		mensual 	= new GraphicsDay(TYPE_GENERAL_MONTH, gap);
		FlatScrollPane scrollMes = new FlatScrollPane();
		scrollMes.getViewport().add(mensual);
		flatTabbedPane.addTab(FlatGUI.configuration.getMessage("Month"), scrollMes);
				
		flatTabbedPane.addChangeListener(new ChangeListener() {			
			@Override
			public void stateChanged(ChangeEvent changeEvent) {
				tabSelected();
			}
		});
		
		FlatPanel flatPanel2 = new FlatPanel();
		flatPanel2.setLayout(new BorderLayout());
		FlatGUI.setPanelMargins(flatPanel2, new Insets(3, 3, 6, 3));
		flatPanel2.add(flatTabbedPane, BorderLayout.CENTER);
		add(flatPanel2, BorderLayout.CENTER);
		
		setTimestamp(flatDatePicker.getTimestamp());
	}
	
	/**
	    * Inicia la vista del calendario al tipo dia.
	    */
	private void initialiseGeneralDay(int gap) {
		diario		= new GraphicsDay(TYPE_GENERAL_DAY, gap);
		flatDatePicker = new FlatDatePicker(FlatDatePicker.TYPE_PICKER_DAY, SwingConstants.LEFT);
		FlatScrollPane scrollDiario = new FlatScrollPane();
		scrollDiario.getViewport().add(diario);
		Calendar calendario = Calendar.getInstance();
		setLayout(new BorderLayout());
		add(scrollDiario, BorderLayout.CENTER);
		setTimestamp(calendario.getTimeInMillis());
		
		SimpleDateFormat formatoDias = new SimpleDateFormat(FlatGUI.configuration.getMessage("dd/MM/yyyy"));
		diario.setDayTitleFormat(formatoDias);

	}
	
	/**
	    * Inicia la vista del calendario al tipo semana.
	    */
	private void initialiseGeneralWeek(int gap) {
		semanal 	= new GraphicsDay(TYPE_GENERAL_WEEK, gap);
		diario		= new GraphicsDay(TYPE_GENERAL_DAY, gap);
		mensual 	= new GraphicsDay(TYPE_GENERAL_MONTH, gap);
		flatDatePicker = new FlatDatePicker(FlatDatePicker.TYPE_PICKER_DAY, SwingConstants.LEFT);
		FlatScrollPane scrollSemana = new FlatScrollPane();
		scrollSemana.getViewport().add(semanal);
		Calendar calendario = Calendar.getInstance();
		calendario.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		flatDatePicker.setType(FlatDatePicker.TYPE_PICKER_WEEK);
		setLayout(new BorderLayout());
		add(scrollSemana, BorderLayout.CENTER);
		setTimestamp(calendario.getTimeInMillis());
		
		SimpleDateFormat formatoDias = new SimpleDateFormat("EEEEEEEE");
		semanal.setDayTitleFormat(formatoDias);
	}
	
	/**
	    * Evento al seleccionar una nueva pestaña
	    */
	private void tabSelected() {
		switch(flatTabbedPane.getSelectedIndex()) {
			case 0 :
				flatDatePicker.setType(FlatDatePicker.TYPE_PICKER_DAY);
				break;
			case 1 :
				flatDatePicker.setType(FlatDatePicker.TYPE_PICKER_WEEK);
				break;
			case 2 :
				flatDatePicker.setType(FlatDatePicker.TYPE_PICKER_MONTH);
				break;
		}
		notifyVisibleDates();
	}
	
	/**
	    * Notifica a los observadores la fecha de inicio y fin que esta mostrando el gestor de calendario.
	    */
	private void notifyVisibleDates() {
		long timestampBegin = 0L;
		long timestampEnd = 0L;
		switch(flatDatePicker.getType()) {
			case 0 :
				timestampBegin 	= diario.getTimestampBegin();
				timestampEnd 	= diario.getTimestampEnd();
				break;
			case 1 :
				timestampBegin 	= semanal.getTimestampBegin();
				timestampEnd 	= semanal.getTimestampEnd();
				break;
			case 2 :
				timestampBegin 	= mensual.getTimestampBegin();
				timestampEnd 	= mensual.getTimestampEnd();
				break;
		}
		
		for (ScheduleListener listener : listScheduleListener) {
			listener.visibleDates(timestampBegin, timestampEnd);
		}
	}
}

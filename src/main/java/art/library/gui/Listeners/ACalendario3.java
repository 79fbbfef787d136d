/*
 * Builds a date-selection panel with a date picker between a "previous" button and a "next" button
 * that move the selection one day back or forward. The constructor first builds a tree of nested
 * BorderLayout panels and buttons, then sets the icons, selects today at local midnight and places
 * the picker in the middle cell. Both button handlers and the getters read the first entry of the
 * picker's selected dates. The buttons always write back a one-day interval whose start and end
 * are equal.
 */
package art.library.gui.Listeners;

import art.library.utils.resources.Resources;

import com.quasavik.datepicker.DateSelectionModel;
import com.quasavik.datepicker.JDatePicker;
import com.quasavik.datepicker.event.DateSelectionEvent;
import com.quasavik.datepicker.event.DateSelectionListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel para la selección de una fecha.
 */
public class ACalendario3 extends JPanel {

	public ACalendario3() {
		// initComponents must run first, because inicializar sets icons on jButton1 and jButton4
		// and adds the picker to jPanel20, and all of these are created in initComponents.
		initComponents();
		inicializar();
	}

	private void initComponents() {
		jPanel4 = new JPanel();
		jPanel7 = new JPanel();
		jPanel9 = new JPanel();
		jPanel11 = new JPanel();
		jPanel20 = new JPanel();
		jPanel21 = new JPanel();
		jPanel22 = new JPanel();
		jPanel13 = new JPanel();
		jPanel14 = new JPanel();
		jPanel18 = new JPanel();
		jPanel24 = new JPanel();
		jButton4 = new JButton();
		jPanel19 = new JPanel();
		jPanel25 = new JPanel();
		jButton1 = new JButton();

		setLayout(new BorderLayout());

		// A zero minimum size lets the parent shrink this panel below its 250x112 preferred size.
		jPanel4.setMinimumSize(new Dimension(0, 0));
		jPanel4.setPreferredSize(new Dimension(250, 112));
		jPanel4.setLayout(new BorderLayout());

		jPanel7.setPreferredSize(new Dimension(75, 62));
		jPanel7.setLayout(new BorderLayout());

		jPanel9.setPreferredSize(new Dimension(36, 28));
		jPanel9.setLayout(new BorderLayout());

		// The middle cell: jPanel20 in its center later receives the date picker, and jPanel21 and
		// jPanel22 are 5-pixel spacers on either side.
		jPanel11.setPreferredSize(new Dimension(2, 2));
		jPanel11.setLayout(new BorderLayout());

		jPanel20.setPreferredSize(new Dimension(5, 5));
		jPanel20.setLayout(new BorderLayout());
		jPanel11.add(jPanel20, BorderLayout.CENTER);

		jPanel21.setPreferredSize(new Dimension(5, 5));
		jPanel11.add(jPanel21, BorderLayout.WEST);

		jPanel22.setPreferredSize(new Dimension(5, 5));
		jPanel11.add(jPanel22, BorderLayout.EAST);

		jPanel9.add(jPanel11, BorderLayout.CENTER);

		// 2-pixel strips above and below the row give it a small vertical margin.
		jPanel13.setPreferredSize(new Dimension(2, 2));
		jPanel9.add(jPanel13, BorderLayout.PAGE_START);

		jPanel14.setPreferredSize(new Dimension(2, 2));
		jPanel9.add(jPanel14, BorderLayout.PAGE_END);

		// Holds the forward button (jButton4) in a 40x40 cell with a 3-pixel gap on its east side;
		// it sits at LINE_END, to the right of the picker.
		jPanel18.setPreferredSize(new Dimension(40, 40));
		jPanel18.setLayout(new BorderLayout());

		jPanel24.setPreferredSize(new Dimension(3, 3));
		jPanel18.add(jPanel24, BorderLayout.EAST);

		jButton4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton4ActionPerformed(evt);
			}
		});
		jPanel18.add(jButton4, BorderLayout.CENTER);

		jPanel9.add(jPanel18, BorderLayout.LINE_END);

		// Holds the back button (jButton1) with a 3-pixel gap on its west side; it sits at
		// LINE_START, so the row reads previous, picker, next.
		jPanel19.setPreferredSize(new Dimension(40, 40));
		jPanel19.setLayout(new BorderLayout());

		jPanel25.setPreferredSize(new Dimension(3, 3));
		jPanel19.add(jPanel25, BorderLayout.WEST);

		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		jPanel19.add(jButton1, BorderLayout.CENTER);

		jPanel9.add(jPanel19, BorderLayout.LINE_START);

		// Adding at NORTH at each level keeps the row at its preferred height along the top
		// instead of stretching it over the whole panel.
		jPanel7.add(jPanel9, BorderLayout.NORTH);

		jPanel4.add(jPanel7, BorderLayout.NORTH);

		add(jPanel4, BorderLayout.CENTER);
	}

	private void jButton4ActionPerformed(ActionEvent evt) {
		// Adding through Calendar rolls month and year over, e.g. the 31st of a 31-day month
		// becomes the 1st of the next month; this needs at least one selected date to exist.
		Date date = datePicker1.getDateSelectionModel().getSelectedDates()[0];
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		datePicker1.getDateSelectionModel().setDateSelectionIterval(calendar.getTime(), calendar.getTime());
	}

	private void jButton1ActionPerformed(ActionEvent evt) {
		Date date = datePicker1.getDateSelectionModel().getSelectedDates()[0];
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Stepping back from the 1st of March gives the 28th or 29th of February, depending on the
		// year.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		datePicker1.getDateSelectionModel().setDateSelectionIterval(calendar.getTime(), calendar.getTime());
	}

	/**
	 * Selector de fecha.
	 */
	private JDatePicker datePicker1 = new JDatePicker();
	 
	/**
	 * Oyente a cambios de la fecha.
	 */
	private ACalendarioListener listener;
	
	/**
	 * Retorna la fecha de inicio establecida.
	 * @return millis Fecha de inicio.
	 */
	public long getStartDate() {
		// Returns epoch milliseconds for the first selected date; right after construction this is
		// today's local midnight.
		Date date = datePicker1.getDateSelectionModel().getSelectedDates()[0];
		return date.getTime();
	}
	
	/**
	 * Retorna la fecha de inicio establecida.
	 * @return Calendar Fecha de inicio.
	 */
	public Calendar getStartCalendar() {
		Date date = datePicker1.getDateSelectionModel().getSelectedDates()[0];
		// Calendar.getInstance makes a new object on every call, so callers can change the result
		// without moving the picker's selection.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}
	
	/**
	 * Establece el objeto que estará atento a cambios de selección de la fecha.
	 * @param listener Oyente a cambios de la fecha.
	 */
	public void setCalendarioListener(ACalendarioListener listener) {
		this.listener = listener;
	}	
	
	/**
	 * Inicializa el panel
	 */
	private void inicializar() {
		jButton1.setIcon(Resources.getResourceImageIcon("datos/iconos/Grabador/previous.gif"));
		jButton4.setIcon(Resources.getResourceImageIcon("datos/iconos/Grabador/next.gif"));
		// The time fields are cleared so the initial selection is local midnight, e.g. a current
		// time of 14:37:12.500 becomes 00:00:00.000.
		Calendar calendario = Calendar.getInstance();
		calendario.set(Calendar.HOUR_OF_DAY, 0);
		calendario.set(Calendar.MINUTE, 0);
		calendario.set(Calendar.SECOND, 0);
		calendario.set(Calendar.MILLISECOND, 0);
		datePicker1.setSelectedDate(calendario.getTime());
		datePicker1.addDateSelectionListener(new MyDateSelectionListener1());
		// Single-interval mode matches the day buttons, which always set an interval whose start
		// equals its end.
		datePicker1.getDateSelectionModel().setSelectionMode(DateSelectionModel.SelectionMode.SINGLE_INTERVAL);
		// The picker goes into the centre of the middle cell, between the two 5-pixel spacers.
		jPanel20.add(datePicker1, BorderLayout.CENTER);
	}	
	
	private class MyDateSelectionListener1 implements DateSelectionListener {
		public void dateSelectionChanged(DateSelectionEvent evt) {
		}

		public void disabledDatesChanged(DateSelectionEvent evt) {
		}

		public void selectionModeChanged(DateSelectionEvent evt) {
		}
	}

	private JButton jButton1;
	private JButton jButton4;
	private JPanel jPanel11;
	private JPanel jPanel13;
	private JPanel jPanel14;
	private JPanel jPanel18;
	private JPanel jPanel19;
	private JPanel jPanel20;
	private JPanel jPanel21;
	private JPanel jPanel22;
	private JPanel jPanel24;
	private JPanel jPanel25;
	private JPanel jPanel4;
	private JPanel jPanel7;
	private JPanel jPanel9;
}

package com.quasavik.datepicker.plaf.basic;

import com.quasavik.datepicker.JMonth;
import com.quasavik.datepicker.MonthModel;
import com.quasavik.datepicker.event.MonthModelAdapter;
import com.quasavik.datepicker.event.MonthModelEvent;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

class MonthTableModel extends AbstractTableModel {
	
	/**
	 * Number of rows which is needed to show any month for any given year 
	 * (6 * 7 > 31).
	 */
	private static final int ROWS = 6;
	private static final int COLUMNS = 7;
	
	/**
	 * Represents a grid with days.
	 * 
	 * @see #MonthTableModel
	 * @see #getValueAt
	 */
	private Date[][] dates = new Date[ROWS][];
	
	/**
	 * Month represented by a model.
	 * @see #MonthTableModel
	 * @see #getValueAt
	 */
	private JMonth month;
	
	/**
	 * Names of columns in the order showed to user.
	 * 
	 * @see #updateNames
	 * @see #getColumnName
	 * @see #MonthTableModel
	 */
	private String[] columnNames = new String[COLUMNS];
	
	/**
	 * @see #setLocale
	 */
	private Locale locale;
	
	/**
	 * Model is build on the basis of the month.
	 * 
	 * @see MonthModel
	 */
	public MonthTableModel(JMonth month) { 
	
		this.month = month;
		for (int i = 0; i < ROWS; i++) {
			dates[i] = new Date[COLUMNS];
		}
		setLocale(month.getLocale());
		
		month.addMonthModelListener(
			new MonthModelAdapter() {
				public void monthChanged(MonthModelEvent e) {
					updateDates();
					fireTableDataChanged();
				}
				
				public void dowNamesFormatChanged(MonthModelEvent e) {
					updateNames();
					fireTableStructureChanged();
				}
				
				public void dowFirstChanged(MonthModelEvent e) {
					updateNames();
					updateDates();
					fireTableStructureChanged();
				}
			}
		);
		
		updateDates();
	}
	
	static Class stringClass;
	
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	public Class getColumnClass(int columnIndex) {
		return (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass;
	}

	/**
	 * @see #ROWS
	 */
	public int getRowCount() {
		return ROWS;
	}

	/**
	 * @see #COLUMNS
	 */
	public int getColumnCount() {
		return COLUMNS;
	}
	
	public Object getValueAt(int row, int column) {
		return dates[row][column];
	}
	
	public Locale getLocale() {
		return locale;
	}
	
	public void setLocale(Locale locale) {
		this.locale = locale;
		updateNames();
		fireTableStructureChanged();
	}
	
	/**
	 * Names of columns depends on dowFirst of a model (and on dow names format).
	 * 
	 * @see #getColumnName
	 */
	private String[] orderedNames = new String[COLUMNS];
	private void updateNames() {
		
		String[] dows = null;
		// format 0 selects the short weekday names
		if (month.getDowNamesFormat() == MonthModel.DOW_NAMES_SHORT) {
			dows = new DateFormatSymbols(locale).getShortWeekdays();
		} else {
			dows = new DateFormatSymbols(locale).getWeekdays();
		}
		int[] dowOrder = month.getMonthModel().getDows();
		for (int i = 0; i < dowOrder.length; i++) {
			orderedNames[i] = dows[dowOrder[i]];
		}
		System.arraycopy(orderedNames, 0, columnNames, 0, orderedNames.length);
	}
	
	/**
	 * Updates all dates stored in a <code>dates</code> for representation model state.
	 * 
	 * @see #dates
	 */
	private void updateDates() {
		
		MonthModel model = month.getMonthModel();
		int month = model.getMonth();
		int year = model.getYear();
		int firstDate = model.getDowIndex(dayOfWeek(year, month, 1));
		int k = 1;
		int daysInMonth = daysInMonth(year, month);
		int row = 0;
		int column = firstDate;
		k--;
		column--;	
		do {
			column++;
			if (column == COLUMNS) {
				row++;
				column = 0;
			}			
			++k;
			dates[row][column] = dateOf(year, month, k);
		} while (k < daysInMonth);
				
		k = 0;
		do {
			column++;
			if (column == COLUMNS) {
				row++;
				column = 0;
			}
			++k;
			dates[row][column] = dateOf(year, month+1, k);
		} while (!((row == ROWS - 1) && (column == COLUMNS - 1)));
		
		daysInMonth = daysInMonth(year, month-1);
		for (column = 0; column < firstDate; column++) {
			dates[0][column] = dateOf(year, month-1, daysInMonth + column - firstDate + 1);
		}
	}
	
	private int daysInMonth(int year, int month) {
		
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * @param month zero-based index of month
	 * @param day non-zero-based index of date
	 */
	private Date dateOf(int year, int month, int day) {
		
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);
		return c.getTime();
	}
	
	/**
	 * @param month zero-based index of month
	 * @param day non-zero-based index of date
	 */
	private int dayOfWeek(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
        c.clear();        
        c.set(year, month, day);
		return c.get(Calendar.DAY_OF_WEEK);
	}
	
	static Class classForName(String className) {
        try {
            return Class.forName(className);  
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

package com.quasavik.datepicker;

import com.quasavik.datepicker.event.MonthModelListener;

import java.util.Date;

/**
 * Object model to keep track of current state of a single portion ('month')
 * of a calendar.
 * @see DefaultMonthModel
 */
public interface MonthModel {

	/** Short day of week names. */
	public static final int DOW_NAMES_SHORT = 0;
	/** Long day of week names. */
	public static final int DOW_NAMES_LONG = 1;
	/** Short month names. */
	public static final int MONTH_NAMES_SHORT = 3;
	/** Long month names. */
	public static final int MONTH_NAMES_LONG = 4;

	/**
	 * @see MonthModelListener
	 */
	public void addMonthModelListener(MonthModelListener listener);


	/**
	 * @see MonthModelListener
	 */
	public void removeMonthModelListener(MonthModelListener listener);

	/**
	 * Get the current (short/long) day of week text formatting.
	 * @see #DOW_NAMES_LONG
	 * @see #DOW_NAMES_SHORT
	 */
	public int getDowNamesFormat();


	/**
	 * Get the current (short/long) month formatting.
	 * @see #MONTH_NAMES_SHORT
	 * @see #MONTH_NAMES_LONG
	 */
	public int getMonthNamesFormat();


	/**
	 * @see java.util.Calendar#getFirstDayOfWeek()
	 * @see #setDowFirst(int)
	 */
	public int getDowFirst();


	/**
	 * Set the first day of week.
	 * @see java.util.Calendar#getFirstDayOfWeek()
	 * @see #getDowFirst()
	 */
	public void setDowFirst(int dowFirst);


	/**
	 * Get the days of week (in order from first one to last one).
	 * @see #getDowFirst()
	 */
	public int[] getDows();


	/**
	 * Get day of week index in the visible row.
	 * @param day Day of week.
	 * @return Day index in visible row.
	 */
	public int getDowIndex(int day);


	/** Get minimum allowed date. */
	public Date getMinimumAllowed();


	/** Get maximum allowed date. */
	public Date getMaximumAllowed();


	/**
	 * True if the month is in the allowed range in the given year.
	 */
	public boolean isMonthInRange(int month, int year);


	/**
	 * Get the month displayed at this time.
	 * @see #setMonth(int)
	 * @see #rollMonth(boolean)
	 * @see java.util.Calendar#MONTH
	 */
	public int getMonth();


	/**
	 * Get the year displayed at this time.
	 * @see #setYear(int)
	 * @see #rollYear(boolean)
	 * @see java.util.Calendar#YEAR
	 */
	public int getYear();


	/**
	 * Set the month.
	 * @see #getMonth()
	 * @see #rollMonth(boolean)
	 * @see java.util.Calendar#MONTH
	 */
	public void setMonth(int month);


	/**
	 * Set the year
	 * @see #getYear()
	 * @see #rollYear(boolean)
	 * @see java.util.Calendar#YEAR
	 */
	public void setYear(int year);


	/**
	 * Roll the month up or down.
	 * @see #getMonth()
	 * @see #setMonth(int)
	 * @see java.util.Calendar#MONTH
	 */
	public void rollMonth(boolean up);


	/**
	 * Roll the year up or down.
	 * @see #getYear()
	 * @see #setYear(int)
	 * @see java.util.Calendar#YEAR
	 */
	public void rollYear(boolean up);

}

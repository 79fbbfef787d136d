/*
 * Holds the state behind a month calendar view: the month and year on show, the seven weekdays in
 * display order from a chosen first day, the name formats for weekday and month labels, and
 * optional earliest and latest allowed dates. Format, first-day and bound setters store the value
 * and then notify the registered MonthModelListener objects through the matching fire method.
 * Month and year changes all pass through setMonthAndYear, which applies a target only when
 * isMonthInRange accepts it. That check compares first-of-month instants, so bounds act per month.
 * rollMonth and rollYear step the current month with Calendar arithmetic and reuse the same check;
 * rollYear moves to the bound's month when a full year step is rejected.
 */
package com.quasavik.datepicker;

import com.quasavik.datepicker.event.MonthModelEvent;
import com.quasavik.datepicker.event.MonthModelListener;

import java.util.Calendar;
import java.util.Date;
import java.util.EventListener;
import java.util.Locale;

import javax.swing.event.EventListenerList;

/**
 * <p>Default implementation for {@link MonthModel}.</p>
 */
public class DefaultMonthModel implements MonthModel {

	/**
	 * Holds listener type and instance pairs; addMonthModelListener registers under the
	 * MonthModelListener class object, and every fire method walks this list.
	 */
	private EventListenerList listeners = new EventListenerList();

	/**
	 * Weekdays in Sunday-first order; updateDows rotates this table to build dows, so this order
	 * fixes the cycle for every first day.
	 */
	private static int[] DAYS_OF_WEEK = {Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY};
    
    private static final int WEEK_ROWS = 6; // always sufficient for 7-days weeks
    private static final int DAYS_PER_WEEK = 7;

    private Date[][] weeks = new Date[WEEK_ROWS][];

    /**
     * Stored and reported only; nothing in this class reads the format codes.
     */
    private int dowNamesFormat;
    private int monthNamesFormat;
    /**
     * A Calendar weekday constant from SUNDAY to SATURDAY; updateDows requires it to be one of
     * those seven values.
     */
    private int dowFirst;
    
    /**
     * The seven weekdays in display order starting at dowFirst; updateDows rewrites it in place
     * and getDows hands it out directly.
     */
    private int[] dows = new int[DAYS_PER_WEEK];

    /**
     * month uses Calendar's zero-based numbering, where JANUARY is 0; year is the full year
     * number.
     */
    private int year;
    private int month;
    
    /**
     * Optional bounds; null means no limit on that side. Only their year and month count, through
     * monthStart.
     */
    private Date minimumAllowed;
    private Date maximumAllowed;
    
	/**
	 * Constructs a DefaultMonthModel with the default locale.
	 */
    public DefaultMonthModel() {
        this(Locale.getDefault());
    }

    /**
     * Constructs a DefaultMonthModel with the specified locale.
     *  
     * @param locale
     */
    public DefaultMonthModel(Locale locale) {
        this(locale, DOW_NAMES_SHORT, MONTH_NAMES_LONG);
    }
    
    /**
     * Constructs a DefaultMonthModel with the specified locale and formats for the
     * day-of-week and month names.
     * The first day of week used is the locale default.
     * 
     * @param locale
     * 			the locale used to obtain the locale's default first-day-of-week.
     * @param nameFormatDow
     * 			the format for day-of-week names.
     * @param nameFormatMonth
     * 			the format for month names.
     */
    public DefaultMonthModel(Locale locale, int nameFormatDow, int nameFormatMonth) {
        // The first day of week comes from the locale's calendar, for example SUNDAY for
        // Locale.US, as the tests expect.
        this(locale, Calendar.getInstance(locale).getFirstDayOfWeek(), nameFormatDow, nameFormatMonth);
    }
    
    /**
     * Constructs a DefaultMonthModel with the specified locale, first day-of-week and formats for the
     * day-of-week and month names.
     * 
     * @param locale
     * 			the locale used to obtain the current month and year.
     * @param nameFormatDow
     * 			the format for day-of-week names.
     * @param nameFormatMonth
     * 			the format for month names.
     * @param firstDow
     * 			the first day of week, see constants in {@link java.util.Calendar}.
     */
    public DefaultMonthModel(Locale locale, int firstDow, int nameFormatDow, int nameFormatMonth) {
        dowFirst = firstDow;
        dowNamesFormat = nameFormatDow;
        monthNamesFormat = nameFormatMonth;
        // The model starts on the current month and year as seen by a calendar for the given
        // locale.
        Calendar calendar = Calendar.getInstance(locale);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        for (int i = 0; i < WEEK_ROWS; i++) {
        	weeks[i] = new Date[DAYS_PER_WEEK];
        } 
        // dows must be filled before construction ends because getDows and getDowIndex read it
        // directly.
        updateDows();
    }
    
    /**
     * Finds the position of dowFirst in DAYS_OF_WEEK and copies the table from there, wrapping
     * with modulo 7. Example: MONDAY gives shift 1, so dows runs MONDAY to SATURDAY and then
     * SUNDAY. A value that is not one of the seven constants drives shift past the table and
     * throws ArrayIndexOutOfBoundsException.
     */
    private void updateDows() {
    	int shift = 0;
    	while (DAYS_OF_WEEK[shift] != dowFirst) {
    		shift++;
    	}
    	for (int i = 0; i < DAYS_PER_WEEK; i++) {
    		dows[i] = DAYS_OF_WEEK[(shift + i) % DAYS_PER_WEEK];
    	}
    }

    /**
     * {@inheritDoc}
     */
    public int[] getDows() {
       // Returns the live array, so a caller holding it sees the new order after setDowFirst.
       return dows; 
    }
    
    /**
     * {@inheritDoc}
     */
    public int getDowIndex(int dow) {
    	// Linear search for the display column of a weekday; with Monday first, SUNDAY maps to 6.
    	// dow must be one of the seven constants or the search runs off the array.
    	int ix = 0;
    	while (dows[ix] != dow) {
    		ix++;
    	} 
    	return ix;
    }
    
    /**
     * {@inheritDoc}
     */
    public void setDowFormat(int format) {
    	// Listeners are notified on every call, even when the format is unchanged.
    	dowNamesFormat = format;
    	fireDowNamesFormatChanged(new MonthModelEvent(this));
    }
    
    /**
     * {@inheritDoc}
     */
    public int getDowNamesFormat() {
    	return dowNamesFormat;
    }
    
    /**
     * {@inheritDoc}
     */
    public void setMonthFormat(int format) {
    	monthNamesFormat = format;
    	fireMonthNamesFormatChanged(new MonthModelEvent(this));
    }
    
    /**
     * {@inheritDoc}
     */
    public int getMonthNamesFormat() {
    	return monthNamesFormat;
    }
    
    /**
     * {@inheritDoc}
     */
    public void setDowFirst(int firstDow) {
    	// dows is rebuilt before listeners run, so they read the new order.
    	dowFirst = firstDow;
    	updateDows();
    	fireDowFirstChanged(new MonthModelEvent(this));
    }
    
    /**
     * {@inheritDoc}
     */
    public int getDowFirst() {
    	return dowFirst;
    }
    
    /**
     * {@inheritDoc}
     */
    public void setMinimumAllowed(Date date) {
        // The current month is left as is; the new bound only applies to later month changes.
        minimumAllowed = date;
        fireDateIntervalChanged(new MonthModelEvent(this));
    }

    /**
     * {@inheritDoc}
     */
    public void setMaximumAllowed(Date date) {
        maximumAllowed = date;
        fireDateIntervalChanged(new MonthModelEvent(this));
    }
    
    /**
     * {@inheritDoc}
     */
    public Date getMinimumAllowed() {
        return minimumAllowed;
    }

    /**
     * {@inheritDoc}
     */
    public Date getMaximumAllowed() {
        return maximumAllowed;
    }
    
    /**
     * {@inheritDoc}
     */
    public void setMonth(int month) {
       // Keeps the current year; the change is dropped without notice if the resulting month is
       // out of range.
       setMonthAndYear(month, year);
    }

    /**
     * {@inheritDoc}
     */
    public void setYear(int year) {
       // Keeps the current month, so the target is that month in the new year.
       setMonthAndYear(month, year); 
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean isMonthInRange(int month, int year) {
        // Reduces both bounds and the candidate to the first instant of their months, so a minimum
        // of 23 August 1996 still admits August 1996 but rejects July 1996. A month equal to a
        // bound's month passes because after and before are strict.
        Date minStart = monthStart(minimumAllowed);
        Date chosenStart = firstOfMonth(month, year);
        Date maxStart = monthStart(maximumAllowed);
        if ((minStart != null)&&(minStart.after(chosenStart))) {
            return false;
        }
        if ((maxStart != null)&&(maxStart.before(chosenStart))) {
            return false;
        }
        return true;
    }

    /**
     * Returns true without firing when the target is already current. Otherwise it sets both
     * fields together and fires monthChanged only if the range check passes. A false result leaves
     * month and year untouched, which rollYear relies on.
     */
    private boolean setMonthAndYear(int month, int year) {
        if ((month == this.month)&&(year == this.year)) {
            return true;
        }
        if (isMonthInRange(month, year)) {
            this.year = year;
            this.month = month;
            fireMonthChanged(new MonthModelEvent(this));
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public void rollMonth(boolean up) {
        // A rejected step leaves the month unchanged; unlike rollYear there is no move to the
        // bound.
        rollField(Calendar.MONTH, up);        
    }
    
    /**
     * {@inheritDoc}
     */
    public void rollYear(boolean up) {
        // When the year step is rejected, moves to the month of the bound in the rolling direction
        // instead. Example: at December 1997 with a maximum of 28 January 1998, rolling up gives
        // December 1998, which fails, so the model goes to January 1998.
        if (!rollField(Calendar.YEAR, up)) {
            Date boundStart = null;
            if (up) {
                boundStart = monthStart(maximumAllowed);
            } else {
                boundStart = monthStart(minimumAllowed);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(boundStart);
            setMonthAndYear(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        }
    }
    
    private boolean rollField(int field, boolean up) {
        // Works from the first of the current month so Calendar.add carries into the year;
        // December 2002 plus one MONTH yields January 2003.
        Date start = firstOfMonth(month, year);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        if (up) {
            calendar.add(field, 1);
        } else {
            calendar.add(field, -1);
        }
        return setMonthAndYear(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
    }
    
    /**
     * {@inheritDoc}
     */
    public int getMonth() {
        return month;
    }

    /**
     * {@inheritDoc}
     */
    public int getYear() {
        return year;
    }
    
    /**
     * clear() resets every field, so the result is midnight on day 1 of the month in the default
     * time zone, whatever the current time.
     */
    private static Date firstOfMonth(int month, int year) {
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(Calendar.MONTH, month);
        start.set(Calendar.YEAR, year);
        return start.getTime();
    }

    /**
     * Returns null for a null bound so isMonthInRange skips that side; otherwise keeps only year
     * and month, so 23 August 1996 at any hour becomes 1 August 1996 at midnight.
     */
    private static Date monthStart(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        return calendar.getTime();
    }
    
    /**
     * {@inheritDoc}
     */
    public void addMonthModelListener(MonthModelListener l) {
        // Registers under the cached MonthModelListener class object, which the fire methods
        // compare by identity.
        listeners.add(class$com$quasavik$datepicker$event$MonthModelListener != null ? class$com$quasavik$datepicker$event$MonthModelListener : (class$com$quasavik$datepicker$event$MonthModelListener = class$("com.quasavik.datepicker.event.MonthModelListener")), l);
    }

    /**
     * {@inheritDoc}
     */
    public void removeMonthModelListener(MonthModelListener l) {
    	listeners.remove(class$com$quasavik$datepicker$event$MonthModelListener != null ? class$com$quasavik$datepicker$event$MonthModelListener : (class$com$quasavik$datepicker$event$MonthModelListener = class$("com.quasavik.datepicker.event.MonthModelListener")), l);
    }
    
    /**
     * {@inheritDoc}
     */
    public EventListener[] getListeners(Class listenerType) {
        // Delegates to EventListenerList, which returns the listeners registered under exactly the
        // given type.
        return listeners.getListeners(listenerType);
    }
    
    /**
     * getListenerList holds alternating type and listener entries, so the loop steps by two from
     * the last pair; listeners added later are notified first.
     */
    protected void fireDowNamesFormatChanged(MonthModelEvent event) {
        Object[] list = listeners.getListenerList();
        int length = list.length;
        for (int i = length - 2; i >= 0; i -= 2) {
            if (list[i] == (class$com$quasavik$datepicker$event$MonthModelListener != null ? class$com$quasavik$datepicker$event$MonthModelListener : (class$com$quasavik$datepicker$event$MonthModelListener = class$("com.quasavik.datepicker.event.MonthModelListener")))) {
                ((MonthModelListener) list[i+1]).dowNamesFormatChanged(event);   
            }
        }
    }
    
    /**
     * Same traversal as fireDowNamesFormatChanged, calling dowFirstChanged.
     */
    protected void fireDowFirstChanged(MonthModelEvent event) {
        Object[] list = listeners.getListenerList();
        int length = list.length;
        for (int i = length - 2; i >= 0; i -= 2) {
            if (list[i] == (class$com$quasavik$datepicker$event$MonthModelListener != null ? class$com$quasavik$datepicker$event$MonthModelListener : (class$com$quasavik$datepicker$event$MonthModelListener = class$("com.quasavik.datepicker.event.MonthModelListener")))) {
                ((MonthModelListener) list[i+1]).dowFirstChanged(event);   
            }
        }
    }
    
    /**
     * Same traversal, calling dateIntervalChanged after either bound changes.
     */
    protected void fireDateIntervalChanged(MonthModelEvent event) {
        Object[] list = listeners.getListenerList();
        int length = list.length;
        for (int i = length - 2; i >= 0; i -= 2) {
            if (list[i] == (class$com$quasavik$datepicker$event$MonthModelListener != null ? class$com$quasavik$datepicker$event$MonthModelListener : (class$com$quasavik$datepicker$event$MonthModelListener = class$("com.quasavik.datepicker.event.MonthModelListener")))) {
                ((MonthModelListener) list[i+1]).dateIntervalChanged(event);   
            }
        }
    }
    
    /**
     * Same traversal, calling monthNamesFormatChanged.
     */
    protected void fireMonthNamesFormatChanged(MonthModelEvent event) {
        Object[] list = listeners.getListenerList();
        int length = list.length;
        for (int i = length - 2; i >= 0; i -= 2) {
            if (list[i] == (class$com$quasavik$datepicker$event$MonthModelListener != null ? class$com$quasavik$datepicker$event$MonthModelListener : (class$com$quasavik$datepicker$event$MonthModelListener = class$("com.quasavik.datepicker.event.MonthModelListener")))) {
                ((MonthModelListener) list[i+1]).monthNamesFormatChanged(event);   
            }
        }
    }
    
    /**
     * Same traversal, calling monthChanged; only setMonthAndYear triggers it, after both fields
     * are updated.
     */
    protected void fireMonthChanged(MonthModelEvent event) {
        Object[] list = listeners.getListenerList();
        int length = list.length;
        for (int i = length - 2; i >= 0; i -= 2) {
            if (list[i] == (class$com$quasavik$datepicker$event$MonthModelListener != null ? class$com$quasavik$datepicker$event$MonthModelListener : (class$com$quasavik$datepicker$event$MonthModelListener = class$("com.quasavik.datepicker.event.MonthModelListener")))) {
                ((MonthModelListener) list[i+1]).monthChanged(event);   
            }
        }
    }

    // Resolves a class by name for the lazily cached listener type
	static Class class$(String name) {
		// A missing class is rethrown as NoClassDefFoundError, an Error, so callers need no
		// checked-exception handling.
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException exc) {
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}

    /**
     * Cache for the MonthModelListener Class object; it stays null until the first add, remove or
     * fire call fills it through class$.
     */
    static Class class$com$quasavik$datepicker$event$MonthModelListener;


}

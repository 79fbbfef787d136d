/*
 * Builds a year view as twelve month panels, January to December, in one grid, and passes
 * selection and listener calls on to them. The constructor sets a calendar to 1 January of the
 * given year, leaving the time of day unchanged, and steps one month per panel. Interval methods
 * split a timestamp span into single days and hand each day to the panel for its month index. This
 * works because the list holds the months in calendar order.
 */
package art.library.gui.flat.calendar;

import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.listeners.FlatCalendarListener;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FlatCalendarYear extends FlatPanel {
    
    private List<FlatCalendarMonth> lFlatCalendarMonth = new ArrayList<FlatCalendarMonth>();
    
    private int year;
    
    /**
     * monthsx becomes the grid's row count and monthsy its column count; the twelve panels fill it
     * row by row.
     */
    public FlatCalendarYear(int year, int monthsx, int monthsy) {
        new FlatPanel();
        this.year = year;
        
        FlatPanel panel2 = new FlatPanel();
        panel2.setLayout(new GridLayout(monthsx, monthsy));
        
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        
        for (int i = 0; i < 12; i++) {
            FlatCalendarMonth month = new FlatCalendarMonth(calendar.getTimeInMillis());
            lFlatCalendarMonth.add(month);
            panel2.add(month);
            
            calendar.add(Calendar.MONTH, 1);
        }
        
        setLayout(new BorderLayout());
        add(panel2, BorderLayout.CENTER);
    }
    
    public void addSelectionInterval(CalendarInterval interval) {
        // An end earlier than the start is set equal to the start, written back into the caller's
        // interval, so the span covers one day.
        if (interval.timestamp2 < interval.timestamp1) {
            interval.timestamp2 = interval.timestamp1;
        }
        
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(interval.timestamp1);
        // Both ends are cut to midnight so the loop counts whole days; e.g. a start of 1 March
        // 18:00 and an end of 3 March 09:00 give 1, 2 and 3 March.
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);
        
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(interval.timestamp2);
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);
        
        while (calendar1.getTimeInMillis() <= calendar2.getTimeInMillis()) {
            // A new entry per day carries the interval's colours and label; the month panel keys
            // it by day number, replacing any earlier entry for that day.
            CalendarDay calendarTimestamp = new CalendarDay();
            calendarTimestamp.day = calendar1.get(Calendar.DAY_OF_MONTH);
            calendarTimestamp.background = interval.background;
            calendarTimestamp.foreground = interval.foreground;
            calendarTimestamp.text = interval.text;
            
            // MONTH runs 0 to 11, which matches the list order built in the constructor; only days
            // of this view's year are handed on.
            if (calendar1.get(Calendar.YEAR) == year)
                lFlatCalendarMonth.get(calendar1.get(Calendar.MONTH)).addSelectionInterval(calendarTimestamp);
            
            calendar1.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Walks the same days as addSelectionInterval; days of other years are left alone.
     */
    public void removeSelectionInterval(CalendarInterval interval) {
        if (interval.timestamp2 < interval.timestamp1) {
            interval.timestamp2 = interval.timestamp1;
        }
        
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(interval.timestamp1);
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);
        
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(interval.timestamp2);
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);
        
        while (calendar1.getTimeInMillis() <= calendar2.getTimeInMillis()) {
            CalendarDay calendarTimestamp = new CalendarDay();
            calendarTimestamp.day = calendar1.get(Calendar.DAY_OF_MONTH);
            calendarTimestamp.background = interval.background;
            calendarTimestamp.foreground = interval.foreground;
            calendarTimestamp.text = interval.text;
            
            if (calendar1.get(Calendar.YEAR) == year)
                lFlatCalendarMonth.get(calendar1.get(Calendar.MONTH)).removeSelectionInterval(calendarTimestamp);
            
            calendar1.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
    
    /**
     * Applied to every month panel, so hover drawing changes across the whole year at once.
     */
    public void setEditable(boolean value) {
        for (FlatCalendarMonth month : lFlatCalendarMonth) {
            month.setEditable(value);
        }
        
    }
    
    /**
     * The same listener joins all twelve panels, so it hears selections from any month.
     */
    public void addListener(FlatCalendarListener listener) {
        for (FlatCalendarMonth month : lFlatCalendarMonth) {
            month.addListener(listener);
        }
    }
    
    public void removeListener(FlatCalendarListener listener) {
        for (FlatCalendarMonth month : lFlatCalendarMonth) {
            month.removeListener(listener);
        }
    }
    
    public void removeListeners() {
        for (FlatCalendarMonth month : lFlatCalendarMonth) {
            month.removeListeners();
        }
    }
}

package com.quasavik.datepicker.plaf.basic;

import com.quasavik.datepicker.DefaultMonthModel;
import com.quasavik.datepicker.JMonth;

import java.util.Calendar;
import java.util.Locale;

import junit.framework.TestCase;

public class BasicMonthTableModelTest extends TestCase {
    private Locale defaultLocale;

    // The month view takes the default locale; the Sunday-first week below assumes it is English (US)
    protected void setUp() throws Exception {
        super.setUp();
        defaultLocale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    protected void tearDown() throws Exception {
        Locale.setDefault(defaultLocale);
        super.tearDown();
    }

    public void testLocale() {
        DefaultMonthModel model = new DefaultMonthModel(Locale.US);
        JMonth month = new JMonth(model);
        MonthTableModel mn = new MonthTableModel(month);
        assertEquals(model.getDowFirst(), Calendar.SUNDAY);
        assertEquals(model.getDowNamesFormat(), 0);
        assertEquals(mn.getColumnName(0), "Sun");
        assertEquals(mn.getColumnName(1), "Mon");
        month.setLocale(Locale.ITALY);
        // the month's UI hands the locale on to its table and so to the table model
        mn.setLocale(month.getLocale());
        assertEquals(model.getDowFirst(), Calendar.MONDAY);
        assertEquals(model.getDowNamesFormat(), 0);
        assertEquals(mn.getColumnName(0), "lun");
        assertEquals(mn.getColumnName(1), "mar");

    }
}

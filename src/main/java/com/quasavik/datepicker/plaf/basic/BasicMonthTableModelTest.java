package com.quasavik.datepicker.plaf.basic;

import com.quasavik.datepicker.DefaultMonthModel;
import com.quasavik.datepicker.JMonth;

import java.util.Calendar;
import java.util.Locale;

import junit.framework.TestCase;

public class BasicMonthTableModelTest extends TestCase {

    public void testLocale() {
        DefaultMonthModel model = new DefaultMonthModel(Locale.US);
        JMonth month = new JMonth(model);
        BasicMonthTableModel mn = new BasicMonthTableModel(month);
        assertEquals(model.getDowFirst(), Calendar.SUNDAY);
        assertEquals(model.getDowNamesFormat(), 0);
        assertEquals(mn.getColumnName(0), "Sun");
        assertEquals(mn.getColumnName(1), "Mon");
        month.setLocale(Locale.ITALY);
        assertEquals(model.getDowFirst(), Calendar.MONDAY);
        assertEquals(model.getDowNamesFormat(), 0);
        assertEquals(mn.getColumnName(0), "lun");
        assertEquals(mn.getColumnName(1), "mar");

    }
}

package com.quasavik.datepicker.plaf.basic;

import com.quasavik.datepicker.DefaultMonthModel;
import com.quasavik.datepicker.JMonth;

import java.util.Locale;

import javax.swing.JMenuItem;

import junit.framework.TestCase;

public class BasicMonthPopupMenuTest extends TestCase {
    public void testLocale() {
        DefaultMonthModel model = new DefaultMonthModel(Locale.US);
        JMonth month = new JMonth(model);
        BasicMonthPopupMenu pm = new BasicMonthPopupMenu(
                month);
        assertEquals((model).getMonthNamesFormat(), 4);
        assertEquals(((JMenuItem)pm.getComponent(0)).getText(), "January");
        assertEquals((model).getMonthNamesFormat(), 4);
        assertEquals(((JMenuItem)pm.getComponent(0)).getText(), "gennaio");
    }

}

/*
 * JUnit test checking that the month popup menu lists month names in the model's locale and
 * relabels its items when its own locale changes. setUp pins the default locale to US and tearDown
 * restores the previous one, so the expected English names hold on any machine and no global
 * change is left behind. The month names format is asserted unchanged across the locale switch.
 */
package com.quasavik.datepicker.plaf.basic;

import com.quasavik.datepicker.DefaultMonthModel;
import com.quasavik.datepicker.JMonth;

import java.util.Locale;

import javax.swing.JMenuItem;

import junit.framework.TestCase;

public class BasicMonthPopupMenuTest extends TestCase {
    private Locale defaultLocale;

    // The month view takes the default locale; the English names below assume it is English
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
        MonthPopupMenu pm = new MonthPopupMenu(
                month);
        assertEquals((model).getMonthNamesFormat(), 4);
        assertEquals(((JMenuItem)pm.getComponent(0)).getText(), "January");
        pm.setLocale(Locale.ITALY);
        assertEquals((model).getMonthNamesFormat(), 4);
        assertEquals(((JMenuItem)pm.getComponent(0)).getText(), "gennaio");
    }

}

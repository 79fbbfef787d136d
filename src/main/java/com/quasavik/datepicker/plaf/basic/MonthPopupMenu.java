/*
 * A popup menu of the twelve months for a JMonth, in Calendar order, where choosing an item sets
 * that month on the view. An item is enabled only while the month model reports that month as in
 * range for the current year. A month-model listener re-checks the enabled state when the month or
 * the date interval changes and refreshes the labels when the month-name format changes. Labels
 * come from DateFormatSymbols for the menu's own locale, so setLocale also relabels the items.
 */
package com.quasavik.datepicker.plaf.basic;

import com.quasavik.datepicker.JMonth;
import com.quasavik.datepicker.MonthModel;
import com.quasavik.datepicker.event.MonthModelAdapter;
import com.quasavik.datepicker.event.MonthModelEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class MonthPopupMenu extends JPopupMenu {

    private JMenuItem january;
    private JMenuItem february;
    private JMenuItem march;
    private JMenuItem april;
    private JMenuItem may;
    private JMenuItem june;
    private JMenuItem july;
    private JMenuItem august;
    private JMenuItem september;
    private JMenuItem october;
    private JMenuItem november;
    private JMenuItem december;
    private JMonth view;
    private String[] monthNames;

    /**
     * All twelve item fields must be filled before the listener is registered and setLocale runs,
     * because both touch every item.
     */
    public MonthPopupMenu(final JMonth view) {
        this.view = view;

        january = createMonthItem(Calendar.JANUARY);
        add(january);
        february = createMonthItem(Calendar.FEBRUARY);
        add(february);
        march = createMonthItem(Calendar.MARCH);
        add(march);
        april = createMonthItem(Calendar.APRIL);
        add(april);
        may = createMonthItem(Calendar.MAY);
        add(may);
        june = createMonthItem(Calendar.JUNE);
        add(june);
        july = createMonthItem(Calendar.JULY);
        add(july);
        august = createMonthItem(Calendar.AUGUST);
        add(august);
        september = createMonthItem(Calendar.SEPTEMBER);
        add(september);
        october = createMonthItem(Calendar.OCTOBER);
        add(october);
        november = createMonthItem(Calendar.NOVEMBER);
        add(november);
        december = createMonthItem(Calendar.DECEMBER);
        add(december);

        view.addMonthModelListener(new MonthModelAdapter() {

            public void monthChanged(MonthModelEvent e) {
                updateEnabled();
            }

            public void monthNamesFormatChanged(MonthModelEvent e) {
                updateItemTexts();
            }

            public void dateIntervalChanged(MonthModelEvent e) {
                updateEnabled();
            }

            // Uses the view's year on every call, so moving to another year re-evaluates all
            // twelve items against the model's range.
            private void updateEnabled() {

                MonthModel model = view.getMonthModel();
                int year = view.getYear();

                january.setEnabled(model.isMonthInRange(Calendar.JANUARY, year));
                february.setEnabled(model.isMonthInRange(Calendar.FEBRUARY, year));
                march.setEnabled(model.isMonthInRange(Calendar.MARCH, year));
                april.setEnabled(model.isMonthInRange(Calendar.APRIL, year));
                may.setEnabled(model.isMonthInRange(Calendar.MAY, year));
                june.setEnabled(model.isMonthInRange(Calendar.JUNE, year));
                july.setEnabled(model.isMonthInRange(Calendar.JULY, year));
                august.setEnabled(model.isMonthInRange(Calendar.AUGUST, year));
                september.setEnabled(model.isMonthInRange(Calendar.SEPTEMBER, year));
                october.setEnabled(model.isMonthInRange(Calendar.OCTOBER, year));
                november.setEnabled(model.isMonthInRange(Calendar.NOVEMBER, year));
                december.setEnabled(model.isMonthInRange(Calendar.DECEMBER, year));
            }
        });

        // Items are created without text; this call gives them their first labels.
        setLocale(view.getLocale());
    }

    private JMenuItem createMonthItem(final int month) {

        MonthModel model = view.getMonthModel();

        JMenuItem item = new JMenuItem();
        // The initial enabled state is checked against the model's year at construction time.
        item.setEnabled(model.isMonthInRange(month, model.getYear()));

        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                view.setMonth(month);
            }
        });

        return item;
    }

    /**
     * Rebuilds the name array first, so the labels always match the current locale and format; the
     * array is indexed by the zero-based Calendar month constants.
     */
    public void updateItemTexts() {

        updateMonthNames();
        january.setText(monthNames[Calendar.JANUARY]);
        february.setText(monthNames[Calendar.FEBRUARY]);
        march.setText(monthNames[Calendar.MARCH]);
        april.setText(monthNames[Calendar.APRIL]);
        may.setText(monthNames[Calendar.MAY]);
        june.setText(monthNames[Calendar.JUNE]);
        july.setText(monthNames[Calendar.JULY]);
        august.setText(monthNames[Calendar.AUGUST]);
        september.setText(monthNames[Calendar.SEPTEMBER]);
        october.setText(monthNames[Calendar.OCTOBER]);
        november.setText(monthNames[Calendar.NOVEMBER]);
        december.setText(monthNames[Calendar.DECEMBER]);
    }

    public void setLocale(Locale l) {
        super.setLocale(l);
        updateMonthNames();
        updateItemTexts();
    }

    /**
     * The locale read here is the menu's own, set through setLocale, not the view's.
     */
    private void updateMonthNames() {
        // format 3 uses the abbreviated month names
        if (view.getMonthNamesFormat() == MonthModel.MONTH_NAMES_SHORT)
            monthNames = new DateFormatSymbols(getLocale()).getShortMonths();
        else
            monthNames = new DateFormatSymbols(getLocale()).getMonths();
    }
}

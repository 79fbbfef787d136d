package com.quasavik.datepicker.event;

/**
 * Adapter class for month model event handling.
 */
public class MonthModelAdapter implements MonthModelListener {

    public void monthChanged(MonthModelEvent e) {
        // no default action
    }

    public void dateIntervalChanged(MonthModelEvent e) {
        // no default action
    }

    public void dowNamesFormatChanged(MonthModelEvent e) {
        // no default action
    }

    public void monthNamesFormatChanged(MonthModelEvent e) {
        // no default action
    }

    public void dowFirstChanged(MonthModelEvent e) {
        // no default action
    }
}

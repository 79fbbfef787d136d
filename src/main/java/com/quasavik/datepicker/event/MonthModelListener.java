package com.quasavik.datepicker.event;

import java.util.EventListener;

/**
 * Event listener for month model changes.
 */
public interface MonthModelListener extends EventListener
{

    /**
     * Invoked when month changed.
     */
    public void monthChanged(MonthModelEvent e);

    /**
     * Invoked when date from/to interval changed.
     */
    public void dateIntervalChanged(MonthModelEvent e);

    /**
     * Invoked when day of week names format changed.
     */
    public void dowNamesFormatChanged(MonthModelEvent e);

    /**
     * Invoked when months names format changed.
     */
    public void monthNamesFormatChanged(MonthModelEvent e);

    /**
     * Invoked when day of week first changed.
     */
    public void dowFirstChanged(MonthModelEvent e);
}

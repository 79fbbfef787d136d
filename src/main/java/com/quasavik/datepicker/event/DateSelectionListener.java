package com.quasavik.datepicker.event;

import java.util.EventListener;

/**
 * Event listener for date selection model changes.
 */
public interface DateSelectionListener extends EventListener {

    /**
     * Invoked when selected dates changed.
     */
    public void dateSelectionChanged(DateSelectionEvent e);

    /**
     * Invoked  when selection mode changed.
     */
    public void selectionModeChanged(DateSelectionEvent e);

    /**
     * Invoked when disabled dates list changed.
     */
    public void disabledDatesChanged(DateSelectionEvent e);
}

package com.quasavik.datepicker.event;

import java.util.Date;
import java.util.EventObject;

/**
 * Event indicates that set of selected dates changed
 */
public class  DateSelectionEvent extends EventObject {

    private Date firstDate;

    private Date lastDate;

    public DateSelectionEvent(Object source, Date firstDate, Date lastDate) {
        super(source);
        this.firstDate = firstDate;
        this.lastDate = lastDate;
    }

    /**
     * Returns the first selected date.
     */
    public Date getFirstDate() {
        return firstDate;
    }

    /**
     * Returns the last selected date.
     */
    public Date getLastDate() {
        return lastDate;
    }
}

package com.quasavik.datepicker.event;

import java.util.EventObject;

/**
 * Event indicates that month model state has changed.
 */
public class MonthModelEvent extends EventObject
{

    public MonthModelEvent(Object source)
    {
        super(source);
    }

}

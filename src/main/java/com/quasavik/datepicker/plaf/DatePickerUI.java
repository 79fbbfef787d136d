/*
 * Abstract JDatePicker UI delegate adding methods that show, hide or query the picker's popup.
 */
package com.quasavik.datepicker.plaf;

import com.quasavik.datepicker.JDatePicker;

import javax.swing.plaf.ComponentUI;

public abstract class DatePickerUI extends ComponentUI {

    public abstract void setPopupVisible(JDatePicker c, boolean v);

    public abstract boolean isPopupVisible(JDatePicker c);
}

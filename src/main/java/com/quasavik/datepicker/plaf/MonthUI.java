/*
 * Declares an empty ComponentUI subclass that inherits all behaviour unchanged.
 */
package com.quasavik.datepicker.plaf;

import javax.swing.plaf.ComponentUI;

public class MonthUI extends ComponentUI {
}

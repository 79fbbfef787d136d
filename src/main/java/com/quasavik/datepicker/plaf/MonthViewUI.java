/*
 * Empty ComponentUI subclass; every method is inherited from ComponentUI unchanged.
 */
package com.quasavik.datepicker.plaf;

import javax.swing.plaf.ComponentUI;

public class MonthViewUI extends ComponentUI {
}

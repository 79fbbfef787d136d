/*
 * Empty DateSelectionListener callbacks, so subclasses override only the events they handle.
 */
package com.quasavik.datepicker.event;

public class DateSelectionAdapter implements DateSelectionListener{
	public void dateSelectionChanged(DateSelectionEvent e) {}
	public void selectionModeChanged(DateSelectionEvent e) {}
	public void disabledDatesChanged(DateSelectionEvent e) {}
}

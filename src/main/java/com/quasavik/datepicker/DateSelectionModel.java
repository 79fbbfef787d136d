package com.quasavik.datepicker;

import com.quasavik.datepicker.event.DateSelectionListener;

import java.util.Date;

/**
 * Object model that keeps track of the selected dates of a calendar: the
 * selection mode, the selected dates, the anchor and the lead of the
 * selection, and the dates that cannot be selected.
 * @see DefaultDateSelectionModel
 */
public interface DateSelectionModel {

	/**
	 * SINGLE: one date at most. SINGLE_INTERVAL: one interval of consecutive days.
	 */
	public enum SelectionMode { SINGLE, SINGLE_INTERVAL }

	public SelectionMode getSelectionMode();

	public void setSelectionMode(SelectionMode mode);

	/**
	 * The selected dates in ascending order (an empty array when nothing is selected).
	 */
	public Date[] getSelectedDates();

	/**
	 * Replaces the selection with the dates from <code>anchor</code> to <code>lead</code>.
	 */
	public void setDateSelectionIterval(Date anchor, Date lead);

	public void addDateSelectionInterval(Date anchor, Date lead);

	public void removeDateSelectionInterval(Date anchor, Date lead);

	/**
	 * The date the selection starts from; never null.
	 */
	public Date getAnchorSelectionDate();

	public void setAnchorSelectionDate(Date date);

	/**
	 * The date the selection was last extended to; never null.
	 */
	public Date getLeadSelectionDate();

	public void setLeadSelectionDate(Date date);

	/**
	 * Whether the day of <code>date</code> is selected (the time of day is not compared).
	 */
	public boolean isDateSelected(Date date);

	/**
	 * Whether the day of <code>date</code> may not be selected.
	 */
	public boolean isDisabled(Date date);

	/**
	 * @see DateSelectionListener
	 */
	public void addDateSelectionListener(DateSelectionListener listener);

	/**
	 * @see DateSelectionListener
	 */
	public void removeDateSelectionListener(DateSelectionListener listener);
}

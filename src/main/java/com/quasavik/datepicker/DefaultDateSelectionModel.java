package com.quasavik.datepicker;

import com.quasavik.datepicker.event.DateSelectionEvent;
import com.quasavik.datepicker.event.DateSelectionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * <p>Default implementation for {@link DateSelectionModel}.</p>
 * Days are stepped from the earlier end of an interval, keeping its time of day.
 * The anchor and the lead start at the current date, so they are never null.
 * This model has no disabled dates.
 */
public class DefaultDateSelectionModel implements DateSelectionModel {

	private EventListenerList listeners = new EventListenerList();

	private SelectionMode selectionMode = SelectionMode.SINGLE;

	private List<Date> selectedDates = new ArrayList<Date>();

	private Date anchor;
	private Date lead;

	public DefaultDateSelectionModel() {
		anchor = new Date();
		lead = anchor;
	}

	public SelectionMode getSelectionMode() {
		return selectionMode;
	}

	/**
	 * Switching to SINGLE keeps only the lead date of the selection.
	 */
	public void setSelectionMode(SelectionMode mode) {
		if (mode == selectionMode) {
			return;
		}
		selectionMode = mode;
		fireSelectionModeChanged();
		if (mode == SelectionMode.SINGLE && selectedDates.size() > 0) {
			select(lead, lead);
		}
	}

	public Date[] getSelectedDates() {
		return selectedDates.toArray(new Date[selectedDates.size()]);
	}

	/**
	 * In SINGLE mode only <code>lead</code> is selected, and it is also the anchor.
	 */
	public void setDateSelectionIterval(Date anchor, Date lead) {
		if (selectionMode == SelectionMode.SINGLE) {
			select(lead, lead);
		} else {
			select(anchor, lead);
		}
	}

	/**
	 * Both modes hold one date or one interval, so the added interval replaces the selection.
	 */
	public void addDateSelectionInterval(Date anchor, Date lead) {
		setDateSelectionIterval(anchor, lead);
	}

	/**
	 * Unselects the days from <code>anchor</code> to <code>lead</code>. In SINGLE_INTERVAL
	 * mode a removal that would split the interval in two selects the removed interval instead
	 * (a toggle click inside the interval keeps just that day).
	 */
	public void removeDateSelectionInterval(Date anchor, Date lead) {
		Date first = before(anchor, lead) ? anchor : lead;
		Date last = before(anchor, lead) ? lead : anchor;
		List<Date> left = new ArrayList<Date>();
		boolean split = false;
		boolean removed = false;
		for (Date date : selectedDates) {
			if (!before(date, first) && !before(last, date)) {
				removed = true;
			} else {
				if (removed && left.size() > 0) split = true;
				left.add(date);
			}
		}
		if (selectionMode == SelectionMode.SINGLE) {
			this.anchor = lead;
			this.lead = lead;
		} else if (split) {
			select(anchor, lead);
			return;
		} else if (left.size() > 0) {
			this.anchor = left.get(0);
			this.lead = left.get(left.size() - 1);
		}
		if (removed) {
			selectedDates = left;
			fireDateSelectionChanged();
		}
	}

	public Date getAnchorSelectionDate() {
		return anchor;
	}

	/**
	 * In SINGLE_INTERVAL mode the selection becomes the days from the new anchor to the lead.
	 */
	public void setAnchorSelectionDate(Date date) {
		if (selectionMode == SelectionMode.SINGLE) {
			select(date, date);
		} else {
			select(date, lead);
		}
	}

	public Date getLeadSelectionDate() {
		return lead;
	}

	/**
	 * In SINGLE_INTERVAL mode the selection becomes the days from the anchor to the new lead.
	 */
	public void setLeadSelectionDate(Date date) {
		if (selectionMode == SelectionMode.SINGLE) {
			select(date, date);
		} else {
			select(anchor, date);
		}
	}

	public boolean isDateSelected(Date date) {
		if (date == null) {
			return false;
		}
		for (Date selected : selectedDates) {
			if (sameDay(selected, date)) {
				return true;
			}
		}
		return false;
	}

	public boolean isDisabled(Date date) {
		return false;
	}

	public void addDateSelectionListener(DateSelectionListener listener) {
		listeners.add(DateSelectionListener.class, listener);
	}

	public void removeDateSelectionListener(DateSelectionListener listener) {
		listeners.remove(DateSelectionListener.class, listener);
	}

	/**
	 * Selects the days between anchor and lead (both included) and fires the change.
	 */
	private void select(Date anchor, Date lead) {
		this.anchor = anchor;
		this.lead = lead;
		selectedDates = new ArrayList<Date>();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(before(lead, anchor) ? lead : anchor);
		Date last = before(lead, anchor) ? anchor : lead;
		while (!before(last, calendar.getTime())) {
			selectedDates.add(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		fireDateSelectionChanged();
	}

	/**
	 * Whether the day of <code>date1</code> is before the day of <code>date2</code>.
	 */
	private static boolean before(Date date1, Date date2) {
		return !sameDay(date1, date2) && date1.before(date2);
	}

	private static boolean sameDay(Date date1, Date date2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date1);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(date2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
			&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * The event carries the first and last selected dates, or the lead when nothing is selected.
	 */
	protected void fireDateSelectionChanged() {
		Date first = selectedDates.size() > 0 ? selectedDates.get(0) : lead;
		Date last = selectedDates.size() > 0 ? selectedDates.get(selectedDates.size() - 1) : lead;
		DateSelectionEvent event = new DateSelectionEvent(this, first, last);
		Object[] list = listeners.getListenerList();
		for (int i = list.length - 2; i >= 0; i -= 2) {
			if (list[i] == DateSelectionListener.class) {
				((DateSelectionListener) list[i + 1]).dateSelectionChanged(event);
			}
		}
	}

	protected void fireSelectionModeChanged() {
		DateSelectionEvent event = new DateSelectionEvent(this, null, null);
		Object[] list = listeners.getListenerList();
		for (int i = list.length - 2; i >= 0; i -= 2) {
			if (list[i] == DateSelectionListener.class) {
				((DateSelectionListener) list[i + 1]).selectionModeChanged(event);
			}
		}
	}
}

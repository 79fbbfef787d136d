/*
 * Popup for choosing a week: the day popup, which sends the Monday at midnight of the week of the
 * day clicked.
 */
package art.library.gui.flat;

import java.util.Calendar;

public class FlatPopupWeekPicker extends FlatPopupDatePicker {

	public FlatPopupWeekPicker(Calendar calendar) {
		super(calendar);
	}

	@Override
	protected long getTimestamp(long timestamp) {
		Calendar week = Calendar.getInstance();
		week.setTimeInMillis(timestamp);
		week.set(Calendar.HOUR_OF_DAY, 0);
		week.set(Calendar.MINUTE, 0);
		week.set(Calendar.SECOND, 0);
		week.set(Calendar.MILLISECOND, 0);
		// The month grid starts its weeks on Monday.
		while (week.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
			week.add(Calendar.DAY_OF_MONTH, -1);
		}
		return week.getTimeInMillis();
	}
}

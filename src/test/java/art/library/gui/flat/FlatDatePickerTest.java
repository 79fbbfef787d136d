/*
 * Creates day, week and month pickers at Wednesday 2024-01-31 10:20. It clicks the buttons that
 * sit beside each picker's Today button and checks the time shown after each click, to the minute.
 * Every click must also report, through the listener's time callback, a timestamp equal to the
 * picker's own. The day picker keeps the time of day, while the week and month pickers start at
 * midnight on the Monday or on the first of the month. The last test compares the Today result
 * with this week's Monday as built by Calendar.
 */
package art.library.gui.flat;

import static org.junit.Assert.assertEquals;

import art.library.gui.FlatTesting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** FlatDatePicker steps a day, a week (Monday to Monday) or a month with its arrow buttons, and reports each step. */
public class FlatDatePickerTest {

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private JFrame frame;

    @Before
    public void setUp() {
	FlatTesting.initialise();
    }

    @After
    public void tearDown() throws Exception {
	FlatTesting.close(frame);
    }

    /** Clicks the previous (0) or next (2) arrow and gives the time the picker reports. */
    private String click(FlatDatePicker picker, int arrow, List<Long> reported) throws Exception {
	// The buttons are found as siblings of the Today button. Indices 0 and 2 are the arrows, and
	// index 1, used by the Today test, is the middle child of the same parent.
	FlatTesting.run(() -> {
	    FlatButton today = FlatTesting.find(picker, FlatButton.class, b -> b.getText().equals("Today"));
	    ((FlatButton) today.getParent().getComponent(arrow)).doClick();
	});
	// reported is shared by all pickers, so after each click its last entry must be the one this
	// click produced.
	assertEquals(picker.getTimestamp(), (long) reported.get(reported.size() - 1));
	return format.format(picker.getTime());
    }

    private FlatDatePicker picker(byte type, List<Long> reported) throws Exception {
	return FlatTesting.onEdt(() -> {
	    FlatDatePicker p = new FlatDatePicker(format.parse("2024-01-31 10:20").getTime(), type, 0);
	    p.addListener(p.new DatePickerListener() {
		public void time(long timestamp) {
		    reported.add(timestamp);
		}

		public void search(long timestamp) {
		}

		public void timeChanged(long timestamp) {
		}
	    });
	    return p;
	});
    }

    @Test
    public void arrowsStepDayWeekAndMonth() throws Exception {
	List<Long> reported = new ArrayList<>();
	FlatDatePicker day = picker(FlatDatePicker.TYPE_PICKER_DAY, reported);
	FlatDatePicker week = picker(FlatDatePicker.TYPE_PICKER_WEEK, reported);
	FlatDatePicker month = picker(FlatDatePicker.TYPE_PICKER_MONTH, reported);
	FlatPanel panel = FlatTesting.onEdt(() -> {
	    FlatPanel p = new FlatPanel();
	    p.setLayout(new java.awt.GridLayout(3, 1));
	    p.add(day);
	    p.add(week);
	    p.add(month);
	    return p;
	});
	frame = FlatTesting.show(panel, 700, 120);

	// Next from 31 January crosses into February and keeps 10:20; previous goes back to the
	// starting day.
	assertEquals("2024-02-01 10:20", click(day, 2, reported));
	assertEquals("2024-01-31 10:20", click(day, 0, reported));
	assertEquals("2024-01-29 00:00", format.format(week.getTime()));
	assertEquals("2024-02-05 00:00", click(week, 2, reported));
	// The month steps pass 1 February, go back to 1 January and then cross the year end to 1
	// December 2023.
	assertEquals("2024-01-01 00:00", format.format(month.getTime()));
	assertEquals("2024-02-01 00:00", click(month, 2, reported));
	assertEquals("2024-01-01 00:00", click(month, 0, reported));
	assertEquals("2023-12-01 00:00", click(month, 0, reported));
    }

    @Test
    public void todayOnAWeekPickerGivesThisWeeksMondayAtMidnight() throws Exception {
	List<Long> reported = new ArrayList<>();
	FlatDatePicker week = picker(FlatDatePicker.TYPE_PICKER_WEEK, reported);
	frame = FlatTesting.show(week, 700, 40);
	// With Monday as the first day, setting DAY_OF_WEEK moves to the Monday of the current week,
	// so a Sunday such as 2024-02-04 gives 2024-01-29. The time fields are then cleared to
	// midnight.
	Calendar monday = Calendar.getInstance();
	monday.setFirstDayOfWeek(Calendar.MONDAY);
	monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
	for (int field : new int[] { Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND }) {
	    monday.set(field, 0);
	}

	click(week, 1, reported);
	assertEquals(format.format(monday.getTime()), format.format(week.getTime()));
	// Comparing milliseconds also checks that seconds and milliseconds are zero, which the minute
	// format cannot show.
	assertEquals(monday.getTimeInMillis(), week.getTimestamp());
    }
}

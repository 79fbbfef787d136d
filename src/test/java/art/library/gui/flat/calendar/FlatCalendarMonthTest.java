/*
 * Shows FlatCalendarMonth for March 2023 and presses the mouse at the centre of chosen cells in
 * its 8 by 8 grid, recording each timestamp the listener reports. Day cells report their date at
 * 10:30, the time of day the calendar was created with. The week column, a header row and a day of
 * the next month report nothing. A second test selects day 31 on April, a 30-day month, and
 * paints; it passes if painting does not throw.
 */
package art.library.gui.flat.calendar;

import static org.junit.Assert.assertEquals;

import art.library.gui.FlatTesting;
import art.library.gui.flat.listeners.FlatCalendarListener;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** FlatCalendarMonth reports the day under a click, at the time of day it was given; clicks off the days report nothing. */
public class FlatCalendarMonthTest {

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

    @Test
    public void reportsTheClickedDay() throws Exception {
	List<String> selected = new ArrayList<>();
	FlatCalendarMonth month = FlatTesting.onEdt(() -> {
	    FlatCalendarMonth m = new FlatCalendarMonth(format.parse("2023-03-15 10:30").getTime());
	    m.addListener(new FlatCalendarListener() {
		public void selected(long timestamp) {
		    selected.add(format.format(timestamp));
		}
	    });
	    return m;
	});
	frame = FlatTesting.show(month, 800, 800);

	// 8 x 8 cells: two header rows and the week column, then Monday to Sunday; 1 March 2023 is a Wednesday
	int[][] clicks = { { 3, 2 }, { 1, 6 }, { 7, 6 }, { 0, 3 }, { 3, 0 }, { 7, 2 } };
	FlatTesting.run(() -> {
	    // The cell size comes from the width alone and is used for both axes; each press lands at
	    // the centre of a cell.
	    int cell = month.getWidth() / 8;
	    for (int[] click : clicks) {
		month.dispatchEvent(new MouseEvent(month, MouseEvent.MOUSE_PRESSED, 0, 0, click[0] * cell + cell / 2, click[1] * cell + cell / 2, 1, false, MouseEvent.BUTTON1));
	    }
	});
	assertEquals(List.of("2023-03-01 10:30", "2023-03-27 10:30", "2023-03-05 10:30"), selected);
    }

    @Test
    public void paintsWithDay31SelectedOnAThirtyDayMonth() throws Exception {
	FlatCalendarMonth month = FlatTesting.onEdt(() -> new FlatCalendarMonth(format.parse("2023-04-15 10:30").getTime()));
	frame = FlatTesting.show(month, 800, 800);
	CalendarDay day = new CalendarDay();
	day.day = 31;
	day.background = Color.red;
	day.foreground = Color.white;

	FlatTesting.run(() -> {
	    month.addSelectionInterval(day);
	    month.paint(new BufferedImage(month.getWidth(), month.getHeight(), BufferedImage.TYPE_INT_RGB).createGraphics());
	});
    }
}

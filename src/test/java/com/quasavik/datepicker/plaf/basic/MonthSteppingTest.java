/*
 * Everything runs in one invokeAndWait. The month view selects 31 January 2027, the month model
 * then rolls forward and the view's selectSameDayNextWeek action runs. After each step the shown
 * month and the lead selected date are checked, and last the first week number in the NumberList
 * is compared with the calendar's.
 */
package com.quasavik.datepicker.plaf.basic;

import static org.junit.Assert.assertEquals;

import com.quasavik.datepicker.JMonthView;

import java.awt.event.ActionEvent;
import java.util.Calendar;

import javax.swing.SwingUtilities;

import org.junit.Test;

// JMonthView steps to the next month (keeping the selected day where the month has it) and by weeks;
// the week numbers follow the shown month
public class MonthSteppingTest {

    @Test
    public void stepsMonthsAndWeeks() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JMonthView monthView = new JMonthView();
            Calendar calendar = Calendar.getInstance();
            // clear() drops the current time fields, so the date is 31 January 2027 at midnight.
            calendar.clear();
            calendar.set(2027, Calendar.JANUARY, 31);
            monthView.getDateSelectionModel().setDateSelectionIterval(calendar.getTime(), calendar.getTime());
            assertEquals(Calendar.JANUARY, monthView.getMonthModel().getMonth());

            monthView.getMonthModel().rollMonth(true);
            assertEquals(Calendar.FEBRUARY, monthView.getMonthModel().getMonth());
            calendar.setTime(monthView.getDateSelectionModel().getLeadSelectionDate());
            // February 2027 has 28 days, so day 31 becomes 28.
            assertEquals(28, calendar.get(Calendar.DAY_OF_MONTH));

            monthView.getActionMap().get("selectSameDayNextWeek").actionPerformed(new ActionEvent(monthView, 0, ""));
            calendar.setTime(monthView.getDateSelectionModel().getLeadSelectionDate());
            assertEquals(Calendar.MARCH, calendar.get(Calendar.MONTH));
            // Seven days after 28 February 2027 is 7 March, and the shown month follows the
            // selection into March.
            assertEquals(7, calendar.get(Calendar.DAY_OF_MONTH));
            assertEquals(Calendar.MARCH, monthView.getMonthModel().getMonth());

            NumberList weeks = DatePickingTest.find(monthView, NumberList.class);
            // The calendar now holds 7 March, so setting day 1 makes it 1 March, the first day the
            // first week row covers.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            assertEquals(calendar.get(Calendar.WEEK_OF_YEAR), weeks.getModel().getElementAt(0));
        });
    }
}

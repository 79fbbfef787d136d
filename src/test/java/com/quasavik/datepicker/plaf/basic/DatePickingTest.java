/*
 * Both checks run in one invokeAndWait on the event thread. The table cells hold Date values,
 * which are read first and then compared by day of year with the result of changeSelection. The
 * first check uses the month table inside a JDatePicker's UI; the second uses a bare JMonthView in
 * single-interval mode with a listener that records each event's last date.
 */
package com.quasavik.datepicker.plaf.basic;

import static org.junit.Assert.assertEquals;

import com.quasavik.datepicker.DateSelectionModel;
import com.quasavik.datepicker.JDatePicker;
import com.quasavik.datepicker.JMonthView;
import com.quasavik.datepicker.event.DateSelectionAdapter;
import com.quasavik.datepicker.event.DateSelectionEvent;

import java.awt.Component;
import java.awt.Container;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

// Picking a date in JDatePicker's month and an interval in JMonthView, as a click and a shift+click on the month table do
public class DatePickingTest {

    /**
     * Depth-first search that counts the component itself. It returns the first match in child
     * order, or null when the tree has none.
     */
    static <T> T find(Component component, Class<T> type) {
        if (type.isInstance(component)) return type.cast(component);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Dates are compared only through DAY_OF_YEAR of this default-zone calendar, so time of day
     * does not matter.
     */
    static Calendar day(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    @Test
    public void picksDateAndInterval() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JDatePicker picker = new JDatePicker();
            BasicDatePickerUI ui = (BasicDatePickerUI) picker.getUI();
            MonthTable table = find(ui.monthView, MonthTable.class);
            Date date = (Date) table.getModel().getValueAt(2, 3);
            // Neither toggle nor extend is set, which is a plain click on row 2, column 3.
            table.changeSelection(2, 3, false, false);
            assertEquals(day(date).get(Calendar.DAY_OF_YEAR), day(picker.getSelectedDate()).get(Calendar.DAY_OF_YEAR));
            // The popup shows the picked date as DateFormat.LONG text in the picker's locale.
            assertEquals(DateFormat.getDateInstance(DateFormat.LONG, picker.getLocale()).format(date), ui.popup.getSelectedItem());

            JMonthView monthView = new JMonthView();
            monthView.getDateSelectionModel().setSelectionMode(DateSelectionModel.SelectionMode.SINGLE_INTERVAL);
            List<Date> events = new ArrayList<>();
            monthView.addDateSelectionListener(new DateSelectionAdapter() {
                public void dateSelectionChanged(DateSelectionEvent e) {
                    // Records the last date of every event, so the final entry is the end of the
                    // interval.
                    events.add(e.getLastDate());
                }
            });
            table = find(monthView, MonthTable.class);
            Date from = (Date) table.getModel().getValueAt(1, 2);
            Date to = (Date) table.getModel().getValueAt(3, 4);
            table.changeSelection(1, 2, false, false);
            // extend set is a shift+click. From cell (1,2) to (3,4) on a seven-column month, that
            // is index 9 to index 25, so 16 days apart and 17 dates inclusive.
            table.changeSelection(3, 4, false, true);
            Date[] dates = monthView.getDateSelectionModel().getSelectedDates();
            assertEquals(17, dates.length);
            // The selected dates come in order: the first is the clicked cell and the 17th is the
            // shift-clicked one.
            assertEquals(day(from).get(Calendar.DAY_OF_YEAR), day(dates[0]).get(Calendar.DAY_OF_YEAR));
            assertEquals(day(to).get(Calendar.DAY_OF_YEAR), day(dates[16]).get(Calendar.DAY_OF_YEAR));
            assertEquals(day(to).get(Calendar.DAY_OF_YEAR), day(events.get(events.size() - 1)).get(Calendar.DAY_OF_YEAR));
        });
    }
}

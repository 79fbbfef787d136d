/*
 * Hosts a month grid, previous/next arrow buttons and a today button inside a JMonthView,
 * positioning them with its own CalendarLayout. installUI must run components, then keyboard maps,
 * then listeners, because the later steps read the fields the first step fills. Changes to the
 * view's properties are mirrored onto the inner JMonth and today button. The month model and the
 * date selection model are kept in step with each other: a month change moves the selected day,
 * and a selection change moves the shown month and year. The arrow buttons roll the model one
 * month back or forward.
 */
package com.quasavik.datepicker.plaf.basic;

import com.quasavik.datepicker.DateSelectionModel;
import com.quasavik.datepicker.JMonth;
import com.quasavik.datepicker.JMonthView;
import com.quasavik.datepicker.MonthModel;
import com.quasavik.datepicker.event.DateSelectionEvent;
import com.quasavik.datepicker.event.DateSelectionListener;
import com.quasavik.datepicker.event.MonthModelAdapter;
import com.quasavik.datepicker.event.MonthModelEvent;
import com.quasavik.datepicker.event.MonthModelListener;
import com.quasavik.datepicker.plaf.MonthViewUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicArrowButton;

public class BasicMonthViewUI extends MonthViewUI {

    /**
     * Set by installUI and read by every listener and handler below; they all assume a view is
     * installed.
     */
    protected JMonthView monthView;

    private AbstractButton previousButton;
    private AbstractButton nextButton;
    private TodayLabel todayButton;
    private JMonth month;

    private PropertyChangeListener propertyChangeListener;
    private MouseListener mouseListener;
    private MonthModelListener monthModelListener;
    private ActionListener previousActionListener;
    private ActionListener nextActionListener;
    private FocusListener focusListener;
    private DateSelectionListener dateSelectionListener;

    public static ComponentUI createUI(JComponent it) {
        return new BasicMonthViewUI();
    }

    @Override
    public void installUI(JComponent c) {
        // The cast assumes this UI is only installed on a JMonthView; any other component fails
        // here with a ClassCastException.
        this.monthView = (JMonthView)c;
        // Must run first: the keyboard maps come from month, and several listeners attach to the
        // buttons created here.
        installComponents();
        installKeyboardActions();
        installListeners();
    }

    protected void installComponents() {
        // Children are added with the CalendarLayout constraint names, so the layout knows which
        // component goes in which slot.
        monthView.setLayout(new CalendarLayout());

        monthView.setBorder(BorderFactory.createLineBorder(Color.black));
        monthView.setOpaque(true);

        previousButton = createPreviousButton();
        nextButton = createNextButton();
        todayButton = createTodayButton();
        month = createMonth();

        // The view's background is taken from the month so the border area and the grid share one
        // colour from the start; the PropertyHandler keeps them in step afterwards.
        monthView.setBackground(month.getMonthBackground());
        todayButton.setForeground(month.getForeground());

        monthView.add(previousButton, CalendarLayout.PREVIOUS);
        monthView.add(nextButton, CalendarLayout.NEXT);
        monthView.add(todayButton, CalendarLayout.TODAY);
        monthView.add(month, CalendarLayout.MONTH);
    }

    protected void installKeyboardActions() {

        // Reuses the month's own bindings as the view's UI maps, so keys bound in the month still
        // work while focus is on any component inside the view; month must already exist.
        ActionMap am = month.getActionMap();
        InputMap im = month.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        SwingUtilities.replaceUIActionMap(monthView, am);
        SwingUtilities.replaceUIInputMap(monthView,
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, im);
    }

    protected AbstractButton createPreviousButton() {
        BasicArrowButton retval = new BasicArrowButton(SwingConstants.WEST);
        retval.resetKeyboardActions(); //otherwise arrow keys are catched
        return retval;
    }

    protected AbstractButton createNextButton() {
        BasicArrowButton retval = new BasicArrowButton(SwingConstants.EAST);
        retval.resetKeyboardActions(); //otherwise arrow keys are catched
        return retval;
    }

    protected TodayLabel createTodayButton() {
        return new TodayLabel();
    }

    protected JMonth createMonth() {
        return new JMonth();
    }

    /**
     * Each listener is created and attached only when its field is null, so calling this twice
     * never registers a listener twice.
     */
    protected void installListeners() {

        if (propertyChangeListener == null) {
            propertyChangeListener = createPropertyChangeListener();
            monthView.addPropertyChangeListener(propertyChangeListener);
        }
        if (dateSelectionListener == null) {
            dateSelectionListener = createDateSelectionListener();
            monthView.addDateSelectionListener(dateSelectionListener);
        }
        if (mouseListener == null) {
            mouseListener = createMouseListener();
            // Today-button clicks are caught by a raw mouse listener rather than an action
            // listener; see TodayMouseListener.
            todayButton.addMouseListener(mouseListener);
        }
        if (monthModelListener == null) {
            monthModelListener = createMonthModelListener();
            monthView.addMonthModelListener(monthModelListener);
        }
        if (focusListener == null) {
            focusListener = createFocusListener();
            monthView.addFocusListener(focusListener);
        }
        if (nextActionListener == null) {
            nextActionListener = createNextActionListener();
            nextButton.addActionListener(nextActionListener);
        }
        if (previousActionListener == null) {
            previousActionListener = createPreviousActionListener();
            previousButton.addActionListener(previousActionListener);
        }
    }

    protected PropertyChangeListener createPropertyChangeListener() {
        return new PropertyHandler();
    }

    protected DateSelectionListener createDateSelectionListener() {
        return new DateSelectionHandler();
    }

    protected MouseListener createMouseListener() {
        return new TodayMouseListener(this);
    }

    protected MonthModelListener createMonthModelListener() {
        return new MonthChangeHandler();
    }

    protected ActionListener createPreviousActionListener() {
        return new PreviousMonthAction();
    }

    protected ActionListener createNextActionListener() {
        return new NextMonthAction();
    }

    protected FocusListener createFocusListener() {
        return new FocusHandler();
    }

    /**
     * The today button is not enabled or disabled here; TodayMouseListener checks
     * monthView.isEnabled() before acting instead.
     */
    private void updateEnabled() {
        previousButton.setEnabled(monthView.isEnabled());
        nextButton.setEnabled(monthView.isEnabled());
        month.setEnabled(monthView.isEnabled());
    }

    @Override
    public void uninstallUI(JComponent c) {
        // Listeners are removed before the child fields are nulled, because uninstallListeners
        // dereferences todayButton, nextButton and previousButton.
        uninstallListeners();
        monthView.removeAll();
        previousButton = null;
        nextButton = null;
        todayButton = null;
        month = null;
    }

    /**
     * Each listener is detached from the same object it was attached to in installListeners and
     * its field is reset to null, so a later installListeners call creates fresh ones.
     */
    protected void uninstallListeners() {
        if (propertyChangeListener != null) {
            monthView.removePropertyChangeListener(propertyChangeListener);
            propertyChangeListener = null;
        }
        if (dateSelectionListener != null) {
            monthView.removeDateSelectionListener(dateSelectionListener);
            dateSelectionListener = null;
        }
        if (mouseListener != null) {
            todayButton.removeMouseListener(mouseListener);
            mouseListener = null;
        }
        if (monthModelListener != null) {
            monthView.removeMonthModelListener(monthModelListener);
            monthModelListener = null;
        }
        if (focusListener != null) {
            monthView.removeFocusListener(focusListener);
            focusListener = null;
        }
        if (previousActionListener != null) {
            previousButton.removeActionListener(previousActionListener);
            previousActionListener = null;
        }
        if (nextActionListener != null) {
            nextButton.removeActionListener(nextActionListener);
            nextActionListener = null;
        }
    }

    /**
     * Holds one component per named slot; PREVIOUS, NEXT, TODAY and MONTH must all be added before
     * the container is sized or laid out, since the size and layout methods dereference them
     * without null checks.
     */
    public class CalendarLayout implements LayoutManager {

        public static final String PREVIOUS = "Previous";
        public static final String NEXT = "Next";
        public static final String TODAY = "Today";
        public static final String MONTH = "Month";
        private Component nextComponent = null;
        private Component previousComponent = null;
        private Component todayComponent = null;
        private Component monthComponent = null;

        /**
         * Names other than the four constants are ignored; a null name throws, because equals is
         * called on it.
         */
        public void addLayoutComponent(String name, Component comp) {
            if (name.equals(PREVIOUS)) {
                previousComponent = comp;
            }
            if (name.equals(NEXT)) {
                nextComponent = comp;
            }
            if (name.equals(TODAY)) {
                todayComponent = comp;
            }
            if (name.equals(MONTH)) {
                monthComponent = comp;
            }
        }

        /**
         * Clears whichever of the next, previous or today slots holds comp, comparing with equals.
         */
        public void removeLayoutComponent(Component comp) {
            if (comp.equals(nextComponent)) {
                nextComponent = null;
            }
            if (comp.equals(previousComponent)) {
                previousComponent = null;
            }
            if (comp.equals(todayComponent)) {
                todayComponent = null;
            }
        }

        /**
         * Width is the month's preferred width plus the horizontal insets; height stacks the month
         * above the today component. For example, a month of 180x150, a today component 20 high
         * and insets of 1 on every side give 182x172.
         */
        public Dimension preferredLayoutSize(Container parent) {
            Insets insets = parent.getInsets();

            int w = monthComponent.getPreferredSize().width + insets.left +
                    insets.right;
            int h = monthComponent.getPreferredSize().height +
                    todayComponent.getPreferredSize().height + insets.top +
                    insets.bottom;

            return new Dimension(w, h);
        }

        public Dimension minimumLayoutSize(Container parent) {
            // Returning the preferred size keeps the container from being shrunk below what the
            // month and today row need.
            return preferredLayoutSize(parent);
        }

        /**
         * Fixed pixel sizes: arrow buttons are 20x15, placed 5 below the top inset and 10 in from
         * the side insets; background is that 10-pixel margin.
         */
        public void layoutContainer(Container parent) {
            Insets insets = parent.getInsets();
            int w = parent.getWidth() - (insets.left + insets.right);
            int h = parent.getHeight() - (insets.top + insets.bottom);
            int buttonWidth = 20;
            int buttonHeight = 15;
            int background = 10;

            // The month always gets its preferred size at the top-left inset, whatever the
            // container's size.
            monthComponent.setBounds(insets.left, insets.top,
                    monthComponent.getPreferredSize().width,
                    monthComponent.getPreferredSize().height);

            // The today component sits flush with the bottom inset and spans the inner width minus
            // 10; with a 200-wide parent and insets of 1, w is 198 and its width is 188.
            todayComponent.setBounds(insets.left + 5,
                    parent.getHeight() - insets.bottom -
                            todayComponent.getPreferredSize().height, w - background,
                    todayComponent.getPreferredSize().height);

            previousComponent.setBounds(insets.left + background, insets.top + 5, buttonWidth,
                    buttonHeight);

            // Mirrors the previous button from the right edge: with width 200 and a right inset of
            // 1, x is 200 - 20 - 1 - 10 = 169.
            nextComponent.setBounds(
                    parent.getWidth() - buttonWidth - insets.right - background,
                    insets.top + 5, buttonWidth, buttonHeight);
        }
    }

    // Helpers
    private class PropertyHandler implements PropertyChangeListener {

        /**
         * Copies the changed view property onto the inner month and, where it applies, the today
         * button; unknown property names only cause the repaint at the end.
         */
        public void propertyChange(PropertyChangeEvent e) {
            String prop = e.getPropertyName();

            if (prop.equals("weekNumbersVisible"))
                month.setWeekNumbersVisible(monthView.isWeekNumbersVisible());
            else if (prop.equals("font")) {
                month.setFont(monthView.getFont());
                todayButton.setFont(monthView.getFont());
            } else if (prop.equals("foreground")) {
                month.setForeground(monthView.getForeground());
                todayButton.setForeground(monthView.getForeground());
            } else if (prop.equals("monthBackground")) {
                // The month is updated first and the view's background is then read back from it,
                // so the view and the grid end up with the same colour.
                month.setMonthBackground(monthView.getMonthBackground());
                todayButton.setBackground(monthView.getMonthBackground());
                monthView.setBackground(month.getMonthBackground());
            } else if (prop.equals("titleBackground"))
                month.setTitleBackground(monthView.getTitleBackground());
            else if (prop.equals("titleForeground"))
                month.setTitleForeground(monthView.getTitleForeground());
            else if (prop.equals("trailingForeground"))
                month.setTrailingForeground(monthView.getTrailingForeground());
            else if (prop.equals("dateSelectionModel"))
                month.setDateSelectionModel(monthView.getDateSelectionModel());
            else if (prop.equals("monthModel"))
                month.setMonthModel(monthView.getMonthModel());
            else if (prop.equals("enabled"))
                updateEnabled();
            else if (prop.equals("displayToday"))
                todayButton.setVisible(monthView.isDisplayToday());
            else if (prop.equals("locale")) {
                todayButton.setLocale(monthView.getLocale());
                month.setLocale(monthView.getLocale());
            }

            // Runs for every property event, recognised or not.
            monthView.repaint();
        }
    }

    private class MonthChangeHandler extends MonthModelAdapter {

        /**
         * Keeps the anchor's day of month (or the month's last day) and moves a one-day selection to
         * that day in the model's new month and year. For example, an anchor on day 15 with the model now at month index 5
         * selects day 15 of month index 5 of the model's year.
         */
        public void monthChanged(MonthModelEvent e) {

            MonthModel model = monthView.getMonthModel();
            DateSelectionModel sm = monthView.getDateSelectionModel();

            Calendar cal = Calendar.getInstance();
            cal.setTime(sm.getAnchorSelectionDate());
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int month = model.getMonth();
            int year = model.getYear();

            // clear() drops the time fields, so the new selection is at the start of the day
            // rather than at the current time. A day the new month lacks (31 in February) becomes
            // its last day.
            cal.clear();
            cal.set(year, month, 1);
            cal.set(Calendar.DAY_OF_MONTH, Math.min(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
            // The same instant is passed as both ends, giving a single-day interval.
            sm.setDateSelectionIterval(cal.getTime(), cal.getTime());
        }

        public void dateIntervalChanged(MonthModelEvent e) {
        }
    }

    private class DateSelectionHandler implements DateSelectionListener {

        /**
         * Only the first date of the selection decides which month and year the model shows; the
         * month is set before the year.
         */
        public void dateSelectionChanged(DateSelectionEvent e) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(e.getFirstDate());
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);

            MonthModel model = monthView.getMonthModel();
            model.setMonth(month);
            model.setYear(year);
        }

        public void disabledDatesChanged(DateSelectionEvent e) {
        }

        public void selectionModeChanged(DateSelectionEvent e) {
        }
    }

    private static class TodayMouseListener extends MouseAdapter {

        private final BasicMonthViewUI owner;

        private TodayMouseListener(BasicMonthViewUI owner) {
            this.owner = owner;
        }

        /**
         * Acts only when button 1 is part of the event's modifiers and the view is enabled; the
         * selection itself is delegated to the month's selectToday.
         */
        public void mouseClicked(MouseEvent e) {
            if (((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) &&
                    owner.monthView.isEnabled())
                owner.month.selectToday();
        }
    }

    private class NextMonthAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Passing true rolls forward one month; PreviousMonthAction passes false.
            monthView.getMonthModel().rollMonth(true);
        }
    }

    private class PreviousMonthAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            monthView.getMonthModel().rollMonth(false);
        }
    }

    private class FocusHandler implements FocusListener {

        /**
         * Repaints on both gaining and losing focus so any focus-dependent painting of the view is
         * refreshed.
         */
        public void focusGained(FocusEvent fe) {
            monthView.repaint();
        }

        public void focusLost(FocusEvent fe) {
            monthView.repaint();
        }
    }
}

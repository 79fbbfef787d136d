/*
 * Shows one calendar month. The displayed month and year live in a MonthModel, the selected dates
 * live in a DateSelectionModel, and a MonthUI delegate draws the result. Month, year and format
 * calls go straight to the month model, and selection calls go to the selection model. Listeners
 * added here are kept in the component's listenerList under two class keys. Two inner relays, each
 * created on the first add of its kind, subscribe to the current models and re-fire their events,
 * so swapping a model keeps existing listeners attached. Both models must be installed before
 * initialize selects today, sets the locale and installs the UI.
 */
package com.quasavik.datepicker;

import com.quasavik.datepicker.event.DateSelectionEvent;
import com.quasavik.datepicker.event.DateSelectionListener;
import com.quasavik.datepicker.event.MonthModelEvent;
import com.quasavik.datepicker.event.MonthModelListener;
import com.quasavik.datepicker.plaf.MonthUI;
import com.quasavik.datepicker.plaf.basic.BasicMonthUI;

import java.awt.Color;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JComponent;

/**
 * A month calendar component in which a range of dates can be selected. Its
 * look is provided by a MonthUI.
 */
public class JMonth extends JComponent {

    /**
     * Listener that relays the date selection model's events to the listeners
     * registered with this component.
     */
    private DateSelectionListener dateSelectionForwarder;

	/**
	 * Listener that relays the month model's events to the listeners
	 * registered with this component.
	 */
	private MonthModelListener monthModelForwarder;

    /**
     * Holds the selection model of the calendar
     */
    private DateSelectionModel dateSelectionModel;

    /**
     * Holds the month model of the calendar
     */
    private MonthModel monthModel;

    /**
     * Determines if the week numbers should be shown as well
     */
    private boolean weekNumbersVisible;

    /**
     * Holds the calendar's background color
     */
    private Color monthBackground;

    /**
     * Holds the calendar's title default background color
     */
    private Color titleBackground;

    /**
     * Holds the calendar's title default foreground color
     */
    private Color titleForeground;

    /**
     * Holds the calendar's trailing fields default foreground color
     */
    private Color trailingForeground;

    /**
     * Holds the calendar's locale for localization of names
     */
    private Locale locale;

    /**
     * A shortcut for the string used for identifying the LF
     */
    private static final String UI_CLASS_ID = "MonthUI";

    /**
     * Constructs a JMonth instance with a custom month model and a custom
     * date selection model.
     * 
     * @param monthModel
     *            Instance of a class implementing the MonthModel interface
     * @param dateSelectionModel
     *            Instance of a class implementing the DateSelectionModel
     *            interface
     */
    public JMonth(MonthModel monthModel, DateSelectionModel dateSelectionModel) {
        super();
        // Both models are installed before initialize runs, because selectToday calls
        // dateSelectionModel and setLocale calls monthModel. Calling initialize earlier would
        // reach a null field.
        setDateSelectionModel(dateSelectionModel);
        // Both setters reject null, so a null argument to this constructor throws
        // IllegalArgumentException before initialize runs. No relays exist yet, so neither setter
        // attaches a listener here.
        setMonthModel(monthModel);
        initialize();
    }

    /**
     * Constructs a JMonth instance with a DefaultDateSelectionModel.
     * 
     * @param model
     *            An instance of a class implementing the MonthModel interface
     */
    public JMonth(MonthModel model) {
        // Chains to the two-model constructor with a fresh DefaultDateSelectionModel, so every
        // constructor ends in initialize.
        this(model, new DefaultDateSelectionModel());
    }

    /**
     * Constructs a JMonth instance with both a DefaultMonthModel and a
     * DefaultDateSelectionModel.
     */
    public JMonth() {
        // Both models are fresh defaults, and no other component shares them.
        this(new DefaultMonthModel(), new DefaultDateSelectionModel());
    }

    /**
     * Month cannot receive focus
     * 
     * @return false
     */
    public boolean isFocusTraversable() {
        // Always false, so focus traversal passes over this component.
        return false;
    }

    // partial constructor initialization method
    private void initialize() {
        // show the week numbers by default
        weekNumbersVisible = true;

        // by default, we select the current date
        selectToday();

        // set the locale and update the UI and relay change
        setLocale(Locale.getDefault());
        // The field assignment above bypasses setWeekNumbersVisible, so no weekNumbersVisible
        // property event fires during construction. The UI is installed last, after the flag, the
        // selection and the locale are set.
        updateUI();
    }

    /**
     * Convenience method for selecting today
     */
    public void selectToday() {
        // Two calendars are used: today supplies the current year, month and day, and
        // todayAdjusted is rebuilt from those three fields only.
        Calendar today = Calendar.getInstance(), todayAdjusted = Calendar
                .getInstance();
        // clear() resets every field, so hour, minute, second and millisecond stay at zero. For
        // example, at 14:35:10 the result is 00:00:00.000 of the same day in the default time
        // zone.
        todayAdjusted.clear();
        todayAdjusted.set(Calendar.YEAR, today.get(Calendar.YEAR));
        todayAdjusted.set(Calendar.MONTH, today.get(Calendar.MONTH));
        // Calendar.DATE is the day of the month, so year, month and day together fix the calendar
        // day.
        todayAdjusted.set(Calendar.DATE, today.get(Calendar.DATE));
        Date todayDate = todayAdjusted.getTime();
        // Passing the same Date object as both start and end selects exactly one day, today.
        selectDate(todayDate, todayDate);
    }

    /**
     * Convenience method for selecting a date range
     * @param start 
     *            The first date of the range
     * @param end 
     *            The last date of the range
     */
    public void selectDate(Date start, Date end) {
        // No ordering or null check is made here; the model receives start and end exactly as
        // given.
        dateSelectionModel.setDateSelectionIterval(start, end);
    }

    /**
     * Add a listener for changes in the selection. They might be date
     * selections, or selections mode changes
     * 
     * @param listener
     *            A previously non registered listener
     */
    public void addDateSelectionListener(DateSelectionListener listener) {
        // Created once, on the first registration. Until then the selection model has no listener
        // from this component.
        if (dateSelectionForwarder == null) {
            // make an internal relay of object selection changes. The reason
            // for
            // doing this is that the model may change at runtime. As soon a
            // listener is added it is automatically relayed.
            dateSelectionForwarder = new DateSelectionRelay();
            // The relay subscribes to the model that is current now. setDateSelectionModel moves
            // the subscription to any later model.
            dateSelectionModel.addDateSelectionListener(dateSelectionForwarder);
        }
        // Stored under the DateSelectionListener class key. listenerList also holds
        // MonthModelListener entries, and the fire methods tell the two kinds apart by this key.
        listenerList
                .add((dateSelectionListenerClass == null ? (dateSelectionListenerClass = lookupClass("com.quasavik.datepicker.event.DateSelectionListener"))
                        : dateSelectionListenerClass), listener);
    }

    /**
     * Removes a previously registered listener
     * 
     * @param listener
     *            A previously registered listener
     */
    public void removeDateSelectionListener(DateSelectionListener listener) {
        // This only removes the entry from listenerList. The relay stays subscribed to the
        // selection model.
        listenerList.remove(
                (dateSelectionListenerClass == null ? (dateSelectionListenerClass = lookupClass("com.quasavik.datepicker.event.DateSelectionListener"))
                        : dateSelectionListenerClass), listener);
    }

    /**
     * Gets the selection model.
     * 
     * @return The DateSelectionModel of this component
     */
    public DateSelectionModel getDateSelectionModel() {
        return dateSelectionModel;
    }

    /**
     * Sets the date selection model for this component
     * 
     * @param newModel
     *            The new date selection model to replace the previous
     */
    public void setDateSelectionModel(DateSelectionModel newModel) {
        // Rejects null before touching any state, so the previous model stays in place.
        if (newModel == null) {
            throw new IllegalArgumentException("null model");
        } else if (!newModel.equals(dateSelectionModel)) {

            // save the old model and make a reference to it
            DateSelectionModel oldModel = dateSelectionModel;
            // The field changes before the relay is attached, so the relay goes to the new model.
            // Unlike the date picker, no selection mode is forced here, so the model keeps
            // whatever mode it has. Multi-day ranges such as those from selectDate remain
            // possible.
            dateSelectionModel = newModel;

            // continue to make a relay, and register that instead of the
            // internal relay to all listeners
            if (dateSelectionForwarder != null) {
                // Attaching the one relay to the new model lets listeners added earlier keep
                // receiving selection events without registering again.
                oldModel.removeDateSelectionListener(dateSelectionForwarder);
                dateSelectionModel
                        .addDateSelectionListener(dateSelectionForwarder);
            }

            // inform all listeners of the model change
            firePropertyChange("dateSelectionModel", oldModel, newModel);
            // Once listeners have seen the property change, repaint and revalidate let the UI
            // redraw and lay out against the new model.
            repaint();
            revalidate();
        }
    }

    /**
     * Add a listener for changes in the month model.
     * 
     * @param listener
     *            A previously non registered listener
     */
    public void addMonthModelListener(MonthModelListener listener) {
        // Follows the same lazy pattern as the selection relay, but for month model listeners. It
        // reads monthModel, which every constructor sets before initialize.
        if (monthModelForwarder == null) {
            // make an internal relay of month model changes. The reason
            // for
            // doing this is that the model may change at runtime. As soon a
            // listener is added it is automatically relayed.
            monthModelForwarder = new MonthModelRelay();
            monthModel.addMonthModelListener(monthModelForwarder);
        }
        // Stored under the MonthModelListener class key, which lookupClass resolves once and
        // caches in the static field.
        listenerList
                .add((monthModelListenerClass == null ? (monthModelListenerClass = lookupClass("com.quasavik.datepicker.event.MonthModelListener"))
                        : monthModelListenerClass), listener);
    }

    /**
     * Removes a previously registered listener
     * 
     * @param listener
     *            A previously registered listener
     */
    public void removeMonthModelListener(MonthModelListener listener) {
        // The relay stays subscribed to the month model after its last listener is removed.
        listenerList
                .remove((monthModelListenerClass == null ? (monthModelListenerClass = lookupClass("com.quasavik.datepicker.event.MonthModelListener"))
                        : monthModelListenerClass), listener);
    }

    /**
     * Gets the month model.
     * 
     * @return The MonthModel of this component
     */
    public MonthModel getMonthModel() {
        return monthModel;
    }

    /**
     * Sets the month model.
     * 
     * @param newModel
     *            A non-null month model to replace a previous one.
     */
    public void setMonthModel(MonthModel newModel) {
        // A null month model is rejected before any state changes.
        if (newModel == null) {
            throw new IllegalArgumentException("null model");
        } else if (!newModel.equals(monthModel)) {

            // save the old model and make a reference to it
            MonthModel oldModel = monthModel;
            // The field is replaced before the relay is attached, so the relay goes to the new
            // month model. Because of the equals check, setting an equal model does nothing: no
            // event and no repaint.
            monthModel = newModel;

            // continue to make a relay, and register that instead of the
            // internal relay to all listeners
            if (monthModelForwarder != null) {
                // Attaching the existing relay is what keeps month model listeners receiving
                // events after a swap.
                oldModel.removeMonthModelListener(monthModelForwarder);
                monthModel.addMonthModelListener(monthModelForwarder);
            }

            // inform all listeners of the model change
            firePropertyChange("monthModel", oldModel, monthModel);
            // Listeners learn of the swap first, and then the UI redraws and re-lays out against
            // the new month model.
            repaint();
            revalidate();
        }
    }

    /**
     * Sets the UI for this component
     *
     * @param ui a MonthUI instance
     */
    public void setUI(MonthUI ui){
        // Narrows the public setter to MonthUI, the type that getUI casts the inherited ui field
        // back to.
        super.setUI(ui);
    }

    /**
     * Calling this method makes the component create its own, BasicMonthUI
     * instance.
     * 
     * @see javax.swing.JComponent#updateUI
     */
    public void updateUI() {
        // Always installs a fresh BasicMonthUI; the UI manager is not consulted for UI_CLASS_ID
        // here.
        setUI(new BasicMonthUI());
    }

    /**
     * The name of this class identifier
     * 
     * @return UI_CLASS_ID The identifier of this class, used by the Laf
     *         manager
     */
    public String getUIClassID() {
        return UI_CLASS_ID;
    }

    /**
     * Gets the UI
     *
     * @return The MonthUI component
     */
    public MonthUI getUI(){
        // The cast relies on a MonthUI having been installed; updateUI does that at the end of
        // construction.
        return (MonthUI)ui;
    }

    /**
     * Sets the month of this model.
     * 
     * @param month
     *            The new month to be set.
     */
    public void setMonth(int month) {
        // No value is stored here. The month lives only in the month model, which handles any
        // range rules.
        monthModel.setMonth(month);
    }

    /**
     * Rolls the month up or down one unit
     * 
     * @param roll
     *            direction of the roll operation.
     */
    public void rollMonth(boolean roll) {
        // The boolean picks the roll direction, and its meaning is defined by the month model.
        monthModel.rollMonth(roll);
    }

    /**
     * Returns the current month in this model
     * 
     * @return The current month maintained by this model.
     */
    public int getMonth() {
        // Read from the month model on each call. This component caches no month or year, so a
        // model swap changes what is returned.
        return monthModel.getMonth();
    }

    /**
     * Sets the year of this model.
     * 
     * @param year
     *            The new year to be set.
     */
    public void setYear(int year) {
        // The year also lives only in the month model; this component adds no checks.
        monthModel.setYear(year);
    }

    /**
     * Rolls the year up or down one unit
     * 
     * @param roll
     *            direction of the roll operation.
     */
    public void rollYear(boolean roll) {
        // Works like rollMonth, with the direction flag passed through untouched.
        monthModel.rollYear(roll);
    }

    /**
     * Returns the current year in this model
     * 
     * @return The current year maintained by this model
     */
    public int getYear() {
        return monthModel.getYear();
    }

    /**
     * Gets the format of the names that should be used when showing the day of
     * the week names.
     * 
     * @return The format of the day of the week names
     */
    public int getDowNamesFormat() {
        // The returned int is a format code defined by the month model and is only passed through.
        return monthModel.getDowNamesFormat();
    }

    /**
     * Gets the format of the names that should be used when showing the month
     * of the year names.
     * 
     * @return The format of the month names
     */
    public int getMonthNamesFormat() {
        // Also a model-defined format code; this component has no setter for it.
        return monthModel.getMonthNamesFormat();
    }

    /**
     * Gets the first day of the week for this calendar. The start day of the
     * week is taken from the Locale set on this component.
     * 
     * @return The first day of the week
     */
    public int getDowFirst() {
        // setLocale writes this value into the month model, so it tracks the last locale set.
        return monthModel.getDowFirst();
    }

    /**
     * Sets this calendar's locale and takes the first day of the week from
     * it.
     * 
     * @param locale
     *            Locale to be used for formatting dates and names.
     */
    public void setLocale(Locale locale) {
        // set the new value and inform listeners
        Locale oldLocale = this.locale;
        // Overrides Component's locale. The value is kept in this class's own field, which
        // getLocale returns.
        this.locale = locale;
        // Listeners see the locale change before the first day of the week is updated in the month
        // model.
        firePropertyChange("locale", oldLocale, locale);
        // Derives the first day of the week from the new locale's Calendar and stores it in the
        // month model. For Locale.US this is Calendar.SUNDAY (1), and for Locale.GERMANY it is
        // Calendar.MONDAY (2).
        monthModel.setDowFirst(Calendar.getInstance(locale)
                .getFirstDayOfWeek());
    }

    /**
     * Gets the locale of the calendar.
     * 
     * @return Gets this component's Locale
     */
    public Locale getLocale() {
        // Returns this class's own field, set in initialize to the platform default locale.
        return locale;
    }

    /**
     * Determines if the week numbers should be visible or not
     * 
     * @return True if they should be, false otherwise
     */
    public boolean isWeekNumbersVisible() {
        // True by default, because initialize sets the field before the UI is installed.
        return weekNumbersVisible;
    }

    /**
     * Sets if the week numbers should be visible
     * 
     * @param visible
     *            True if they should be, false otherwise
     */
    public void setWeekNumbersVisible(boolean visible) {
        boolean oldVisible = weekNumbersVisible;
        weekNumbersVisible = visible;
        // The boolean overload of firePropertyChange fires only when the value actually changes,
        // so a repeated call is silent.
        firePropertyChange("weekNumbersVisible", oldVisible, weekNumbersVisible);
    }

    /**
     * Gets the title background of the calendars
     * 
     * @return Color of the calendar's title background
     */
    public Color getTitleBackground() {
        return titleBackground;
    }

    /**
     * Sets the title background of the calendars
     * 
     * @param background
     *            Color of the calendar's title background
     */
    public void setTitleBackground(Color background) {
        Color oldColor = titleBackground;
        titleBackground = background;
        // The color setters only store and announce; any redraw is left to whoever listens. An
        // equal non-null color fires nothing.
        firePropertyChange("titleBackground", oldColor, titleBackground);
    }

    /**
     * Gets the title foreground of the calendar
     * 
     * @return Color of the calendar's title foreground
     */
    public Color getTitleForeground() {
        return titleForeground;
    }

    /**
     * Sets the title foreground of the calendar
     * 
     * @param foreground
     *            Color of the calendar's title foreground
     */
    public void setTitleForeground(Color foreground) {
        Color oldColor = titleForeground;
        titleForeground = foreground;
        // Follows the same store-then-announce pattern as setTitleBackground.
        firePropertyChange("titleForeground", oldColor, titleForeground);
    }

    /**
     * Gets the foreground color of the calendar's days that belong to a month
     * that is not shown in the calendar.
     * 
     * @return Color of the foreground of the trailing dates
     */
    public Color getTrailingForeground() {
        return trailingForeground;
    }

    /**
     * Sets the foreground color of the calendar's days that belong to a month
     * that is not shown in the calendar.
     * 
     * @param foreground
     *            Color of the foreground of the trailing dates
     */
    public void setTrailingForeground(Color foreground) {
        Color oldColor = trailingForeground;
        trailingForeground = foreground;
        // This stores the trailing-day color only; no repaint is triggered here.
        firePropertyChange("trailingForeground", oldColor, trailingForeground);
    }

    /**
     * Gets the background of the month component
     * 
     * @return Color of the month component's background
     */
    public Color getMonthBackground() {
        return monthBackground;
    }

    /**
     * Sets the background of the month component
     * 
     * @param background
     *            Color of the month component's background
     */
    public void setMonthBackground(Color background) {
        Color oldColor = monthBackground;
        monthBackground = background;
        // Fires monthBackground as the property name, which listeners must match exactly.
        firePropertyChange("monthBackground", oldColor, monthBackground);
    }

    /**
     * Notifies all listeners that have registered interest for notification on
     * this event type.
     * 
     * @param e
     *            A fired DateSelectionEvent
     */
    protected void fireDisabledDatesChanged(DateSelectionEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event.
        // Must treat listenerList as an array, not as a
        // collection
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // Walks the key and listener pairs from the end. The identity check against the class
            // key skips the MonthModelListener pairs that share listenerList.
            if (listeners[i] == (dateSelectionListenerClass == null ? (dateSelectionListenerClass = lookupClass("com.quasavik.datepicker.event.DateSelectionListener"))
                    : dateSelectionListenerClass)) {
                ((DateSelectionListener) listeners[i + 1])
                        .disabledDatesChanged(e);
            }
        }
    }

    /**
     * Notifies all listeners that have registered interest for notification on
     * this event type.
     * 
     * @param e
     *            A fired DateSelectionEvent
     */
    protected void fireDateSelectionChanged(DateSelectionEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event.
        // Must treat listenerList as an array, not as a
        // collection
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // Uses the same newest-first pair walk. DateSelectionRelay calls it with an event
            // rebuilt around this JMonth.
            if (listeners[i] == (dateSelectionListenerClass == null ? (dateSelectionListenerClass = lookupClass("com.quasavik.datepicker.event.DateSelectionListener"))
                    : dateSelectionListenerClass)) {
                ((DateSelectionListener) listeners[i + 1])
                        .dateSelectionChanged(e);
            }
        }
    }

    /**
     * Notifies all listeners that have registered interest for notification on
     * this event type.
     * 
     * @param e
     *            A fired DateSelectionEvent
     */
    protected void fireSelectionModeChanged(DateSelectionEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event.
        // Must treat listenerList as an array, not as a
        // collection
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // Called by the relay for selection mode changes, with the same key filter as the
            // other selection fire methods.
            if (listeners[i] == (dateSelectionListenerClass == null ? (dateSelectionListenerClass = lookupClass("com.quasavik.datepicker.event.DateSelectionListener"))
                    : dateSelectionListenerClass)) {
                ((DateSelectionListener) listeners[i + 1])
                        .selectionModeChanged(e);
            }
        }
    }

    /**
     * Notifies all listeners that have registered interest for notification on
     * this event type.
     * 
     * @param e
     *            A fired MonthModelEvent
     */
    protected void fireMonthChanged(MonthModelEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event.
        // Must treat listenerList as an array, not as a
        // collection
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // Only pairs keyed by MonthModelListener are called. For example, with one date
            // selection listener and two month model listeners, the array has six slots and two
            // callbacks run, newest first.
            if (listeners[i] == (monthModelListenerClass == null ? (monthModelListenerClass = lookupClass("com.quasavik.datepicker.event.MonthModelListener"))
                    : monthModelListenerClass)) {
                ((MonthModelListener) listeners[i + 1]).monthChanged(e);
            }
        }
    }

    /**
     * Notifies all listeners that have registered interest for notification on
     * this event type.
     * 
     * @param e
     *            A fired MonthModelEvent
     */
    protected void fireDateIntervalChanged(MonthModelEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event.
        // Must treat listenerList as an array, not as a
        // collection
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // This filter matches the one in fireMonthChanged; only the callback method differs.
            if (listeners[i] == (monthModelListenerClass == null ? (monthModelListenerClass = lookupClass("com.quasavik.datepicker.event.MonthModelListener"))
                    : monthModelListenerClass)) {
                ((MonthModelListener) listeners[i + 1]).dateIntervalChanged(e);
            }
        }
    }

    /**
     * Notifies all listeners that have registered interest for notification on
     * this event type.
     * 
     * @param e
     *            A fired MonthModelEvent
     */
    protected void fireDowFirstChanged(MonthModelEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event.
        // Must treat listenerList as an array, not as a
        // collection
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // Reached from MonthModelRelay.dowFirstChanged, which builds a fresh event.
            if (listeners[i] == (monthModelListenerClass == null ? (monthModelListenerClass = lookupClass("com.quasavik.datepicker.event.MonthModelListener"))
                    : monthModelListenerClass)) {
                ((MonthModelListener) listeners[i + 1]).dowFirstChanged(e);
            }
        }
    }

    /**
     * Notifies all listeners that have registered interest for notification on
     * this event type.
     * 
     * @param e
     *            A fired MonthModelEvent
     */
    protected void fireDowNamesFormatChanged(MonthModelEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event.
        // Must treat listenerList as an array, not as a
        // collection
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // Notifies month model listeners only, newest first.
            if (listeners[i] == (monthModelListenerClass == null ? (monthModelListenerClass = lookupClass("com.quasavik.datepicker.event.MonthModelListener"))
                    : monthModelListenerClass)) {
                ((MonthModelListener) listeners[i + 1])
                        .dowNamesFormatChanged(e);
            }
        }
    }

    /**
     * Notifies all listeners that have registered interest for notification on
     * this event type.
     * 
     * @param e
     *            A fired MonthModelEvent
     */
    protected void fireMonthNamesFormatChanged(MonthModelEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event.
        // Must treat listenerList as an array, not as a
        // collection
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // Works the same way as the other month fire methods; date selection listeners are
            // never called here.
            if (listeners[i] == (monthModelListenerClass == null ? (monthModelListenerClass = lookupClass("com.quasavik.datepicker.event.MonthModelListener"))
                    : monthModelListenerClass)) {
                ((MonthModelListener) listeners[i + 1])
                        .monthNamesFormatChanged(e);
            }
        }
    }

    /**
     * Static cache shared by all JMonth instances and separate from the same-named field in
     * JDatePicker. It stays null until first resolved.
     */
    static Class dateSelectionListenerClass;

    /**
     * Resolved lazily by the month listener methods, the same way as the selection key.
     */
    static Class monthModelListenerClass;

    /**
     * Resolves a listener interface by name. A missing class surfaces as NoClassDefFoundError
     * rather than as a checked exception.
     */
    static Class lookupClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Private class which scopes the relaying of date intervas in the event
     * that the model changes after some listeners have been added to this
     * instance. If the relay did not exist, a change in model would get the
     * listeners deaf, unless they register again to the new model. The relay is
     * the listener to all changes to the model.
     */
    class DateSelectionRelay implements DateSelectionListener {

        /**
         * Notifies all listeners that have registered interest for notification
         * on this event type.
         * 
         * @param e
         *            A fired DateSelectionEvent
         * 
         * @see com.quasavik.datepicker.event.DateSelectionListener#dateSelectionChanged
         */
        public void dateSelectionChanged(DateSelectionEvent e) {
            // Rebuilds the event with this JMonth as its source, copying only the first and last
            // dates. The source is then the component listeners registered with, not the model.
            fireDateSelectionChanged(new DateSelectionEvent(JMonth.this, e
                    .getFirstDate(), e.getLastDate()));
        }

        /**
         * Notifies all listeners that have registered interest for notification
         * on this event type.
         * 
         * @param e
         *            A fired DateSelectionEvent
         * 
         * @see com.quasavik.datepicker.event.DateSelectionListener#selectionModeChanged
         */
        public void selectionModeChanged(DateSelectionEvent e) {
            // Rebuilt the same way as dateSelectionChanged, with this JMonth as its source and the
            // model's dates copied.
            fireSelectionModeChanged(new DateSelectionEvent(JMonth.this, e
                    .getFirstDate(), e.getLastDate()));
        }

        /**
         * Notifies all listeners that have registered interest for notification
         * on this event type.
         * 
         * @param e
         *            A fired DateSelectionEvent
         * 
         * @see com.quasavik.datepicker.event.DateSelectionListener#disabledDatesChanged
         */
        public void disabledDatesChanged(DateSelectionEvent e) {
            // This is rebuilt around JMonth as well, so all three selection callbacks report the
            // same source.
            fireDisabledDatesChanged(new DateSelectionEvent(JMonth.this, e
                    .getFirstDate(), e.getLastDate()));
        }
    }

    /**
     * Private class which scopes the relaying of month model changes in the
     * event that the model changes after some listeners have been added to this
     * instance. If the relay did not exist, a change in model would get the
     * listeners deaf, unless they register again to the new model. The relay is
     * the listener to all changes to the model.
     */
    class MonthModelRelay implements MonthModelListener {

        /**
         * Notifies all listeners that have registered interest for notification
         * on this event type.
         * 
         * @param e
         *            A fired MonthModelEvent
         * 
         * @see com.quasavik.datepicker.event.MonthModelListener#monthChanged
         */
        public void monthChanged(MonthModelEvent e) {
            // The new event's source is this JMonth, not the model, and nothing from the model's
            // event is copied.
            fireMonthChanged(new MonthModelEvent(JMonth.this));
        }

        /**
         * Notifies all listeners that have registered interest for notification
         * on this event type.
         * 
         * @param e
         *            A fired MonthModelEvent
         * 
         * @see com.quasavik.datepicker.event.MonthModelListener#dateIntervalChanged
         */
        public void dateIntervalChanged(MonthModelEvent e) {
            // Also a fresh event sourced from this JMonth, so the model's event details are dropped.
            fireDateIntervalChanged(new MonthModelEvent(JMonth.this));
        }

        /**
         * Notifies all listeners that have registered interest for notification
         * on this event type.
         * 
         * @param e
         *            A fired MonthModelEvent
         * 
         * @see com.quasavik.datepicker.event.MonthModelListener#dowNamesFormatChanged
         */
        public void dowNamesFormatChanged(MonthModelEvent e) {
            // Works the same way: a new event with this JMonth as its source.
            fireDowNamesFormatChanged(new MonthModelEvent(JMonth.this));
        }

        /**
         * Notifies all listeners that have registered interest for notification
         * on this event type.
         * 
         * @param e
         *            A fired MonthModelEvent
         * 
         * @see com.quasavik.datepicker.event.MonthModelListener#monthNamesFormatChanged
         */
        public void monthNamesFormatChanged(MonthModelEvent e) {
            // This passes on only the fact that the format changed, with this JMonth as the source.
            fireMonthNamesFormatChanged(new MonthModelEvent(JMonth.this));
        }

        /**
         * Notifies all listeners that have registered interest for notification
         * on this event type.
         * 
         * @param e
         *            A fired MonthModelEvent
         * 
         * @see com.quasavik.datepicker.event.MonthModelListener#dowFirstChanged
         */
        public void dowFirstChanged(MonthModelEvent e) {
            // Same fresh event; listeners read the new first day through getDowFirst.
            fireDowFirstChanged(new MonthModelEvent(JMonth.this));
        }
    }

}

/*
 * Combines a Swing component that holds a date selection model with a UI delegate that shows a
 * popup calendar, and adds a table cell editor built on top of it. Callers and the UI read and
 * change the selection through the model. Once the first date selection listener is added, an
 * inner relay subscribes to the model and re-fires its events to listeners kept in the component's
 * own listenerList, so those listeners belong to the component rather than to any one model. The
 * color and locale setters only store values and fire property change events. The constructor sets
 * the model and the locale before it installs the UI.
 */
package com.quasavik.datepicker;

import com.quasavik.datepicker.event.DateSelectionAdapter;
import com.quasavik.datepicker.event.DateSelectionEvent;
import com.quasavik.datepicker.event.DateSelectionListener;
import com.quasavik.datepicker.plaf.DatePickerUI;
import com.quasavik.datepicker.plaf.basic.BasicDatePickerUI;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Every public date operation goes through m_selectionModel. That field is never null after
 * construction, because the constructor installs a default model and setDateSelectionModel rejects
 * null.
 */
public class JDatePicker extends JComponent {

    /**
     * Holds the selection model of the calendar
     */
    private DateSelectionModel m_selectionModel;

    /**
     * Listener that relays the model's DateSelectionEvents to the listeners
     * registered with this component.
     */
    private DateSelectionListener m_modelListener;

    /**
     * Holds the background color of the calendar
     */
    private Color m_calendarBackground;

    /**
     * Holds the foreground color of the calendar
     */
    private Color m_calendarForeground;

    /**
     * Holds the color of the calendar's title background
     */
    private Color m_calendarTitleBackground;

    /**
     * Holds the color of the calendar's title foreground
     */
    private Color m_calendarTitleForeground;

    /**
     * Holds the color of the month 'days' that belong to month's different that
     * the current
     */
    private Color m_calendarTrailingForeground;

    /**
     * Holds this component's locale
     */
    private Locale m_locale;

    /**
     * Holds this component's cell editor
     */
    private TableCellEditor m_cellEditor;

    /**
     * A shortcut for the string used for identifying the LF
     */
    private static final String UI_CLASS_ID = "DatePickerUI";

    /**
     * Default constructor
     */
    public JDatePicker() {
        super();

        // make this component opaque and assign a default date selection model
        setOpaque(true);
        // On this first call m_selectionModel is still null, so the equals check fails and the new
        // model is stored. m_modelListener is also null, so no relay is attached yet, and the
        // model is switched to single selection mode.
        setDateSelectionModel(new DefaultDateSelectionModel());
        // Stores the platform default locale in m_locale. getLocale returns that field instead of
        // the locale kept by Component.
        setLocale(Locale.getDefault());
        // The UI is installed only after the model and the locale are in place.
        updateUI();
        // Calls the JComponent version directly, so an override of setEnabled in a subclass is not
        // run from this constructor.
        super.setEnabled(true);
    }

    /**
     * Narrows the parameter so this public setter only installs a DatePickerUI, which is the type
     * getUI casts the inherited ui field back to.
     */
    public void setUI(DatePickerUI ui) {
        super.setUI(ui);
    }

    /**
     * The delegate is always a fresh BasicDatePickerUI; the installed look and feel is not
     * consulted.
     */
    public void updateUI() {
        setUI(new BasicDatePickerUI());
    }

    public String getUIClassID() {
        return UI_CLASS_ID;
    }

    /**
     * The cast relies on setUI(DatePickerUI) having installed the delegate. updateUI does that
     * during construction.
     */
    public DatePickerUI getUI() {
        return (DatePickerUI) ui;
    }

    /**
     * Creates a TableCellEditor that edits dates with a DatePicker.
     * 
     * @return A TableCellEditor backed by a DatePicker
     */
    public static TableCellEditor createTableCellEditor() {
        // Each call builds a separate editor with its own JDatePicker, so editors never share a
        // picker or a selection.
        return new DateCellEditor();
    }

    /**
     * Convenience method to retrieve the lead date of the selection
     * 
     * @return The lead date of the selection
     */
    public Date getSelectedDate() {
        // Returns the model's lead selection date. Because setDateSelectionModel forces single
        // selection mode, this is the one selected date.
        return m_selectionModel.getLeadSelectionDate();
    }

    /**
     * Convenience method to select a single date
     * 
     * @param date
     *            The date to be selected
     */
    public void setSelectedDate(Date date) {
        // Passes the same date as both ends of the interval, which gives a one-day selection. For
        // example, setSelectedDate(d) selects the range from d to d.
        m_selectionModel.setDateSelectionIterval(date, date);
    }

    /**
     * Add a listener for changes in the selection. They might be date
     * selections, or selections mode changes
     * 
     * @param listener
     *            A previously non registered listener
     */
    public void addDateSelectionListener(DateSelectionListener listener) {
        // The relay is created lazily and only once, on the first registration. A picker that
        // never gets a listener never subscribes to its model.
        if (m_modelListener == null) {
            // make an internal relay of object selection changes. The reason for
            // doing this is that the model may change at runtime. As soon a
            // listener is added it is automatically relayed.
            m_modelListener = new SelectionRelay();
            // The relay is attached to the model that is current now. setDateSelectionModel
            // attaches it again to any later model.
            m_selectionModel.addDateSelectionListener(m_modelListener);
        }
        // The listener is stored under the DateSelectionListener class key in JComponent's
        // listenerList. lookupClass resolves that key once and caches it in the static field for
        // later calls.
        listenerList.add((dateSelectionListenerClass == null ? (dateSelectionListenerClass = lookupClass("com.quasavik.datepicker.event.DateSelectionListener"))
                : dateSelectionListenerClass), listener);
    }

    /**
     * Removes a previously registered listener
     * 
     * @param listener
     *            A previously registered listener
     */
    public void removeDateSelectionListener(DateSelectionListener listener) {
        // Removal uses the same class key as add. The relay stays subscribed to the model even
        // when no listeners remain.
        listenerList.remove((dateSelectionListenerClass == null ? (dateSelectionListenerClass = lookupClass("com.quasavik.datepicker.event.DateSelectionListener"))
                : dateSelectionListenerClass), listener);
    }

    /**
     * Gets the selection model.
     * 
     * @return The DateSelectionModel of this component
     */
    public DateSelectionModel getDateSelectionModel() {
        return m_selectionModel;
    }

    /**
     * Sets the date selection model for this component
     * 
     * @param newModel
     *            The new date selection model to replace the previous
     */
    public void setDateSelectionModel(DateSelectionModel newModel) {
        // A null model is rejected before any state changes, so the component keeps its current
        // model.
        if (newModel == null) {
            throw new IllegalArgumentException("null model");
        } else if (!newModel.equals(m_selectionModel)) {

            // save the old model and make a reference to it
            DateSelectionModel oldModel = m_selectionModel;
            // The field is replaced before the relay is attached and the mode is set, so both of
            // those calls act on the new model. Passing a model equal to the current one skips all
            // of this, with no event and no repaint.
            m_selectionModel = newModel;

            // continue to make a relay, and register that instead of the
            // internal relay to all listeners
            if (m_modelListener != null) {
                // Attaching the existing relay to the new model lets listeners added through
                // addDateSelectionListener keep receiving events after a model swap without
                // registering again.
                oldModel.removeDateSelectionListener(m_modelListener);
                m_selectionModel.addDateSelectionListener(m_modelListener);
            }

            // the date picker always works in single selection mode
            m_selectionModel
                    .setSelectionMode(DateSelectionModel.SelectionMode.SINGLE);

            // inform all listeners of the model change
            firePropertyChange("dateSelectionModel", oldModel, newModel);
            // After the property change event, repaint and revalidate make the UI redraw and
            // re-layout against the new model.
            repaint();
            revalidate();
        }
    }

    /**
     * Sets this calendar's locale.
     * 
     * @param locale
     *            Locale to be used for formatting dates and names.
     */
    public void setLocale(Locale locale) {
        // set the new value and inform listeners
        Locale oldLocale = m_locale;
        // Overrides Component's locale handling. The value lives only in m_locale, and a null
        // argument is stored as given.
        m_locale = locale;
        // PropertyChangeSupport fires only when the old and new values differ, so setting the same
        // non-null locale twice produces a single event.
        firePropertyChange("locale", oldLocale, m_locale);
    }

    /**
     * Gets the locale of the calendar.
     * 
     * @return Gets this component's Locale
     */
    public Locale getLocale() {
        return m_locale;
    }

    /**
     * Gets the background of the calendar popup
     * 
     * @return Color of the calendar's background
     */
    public Color getCalendarBackground() {
        return m_calendarBackground;
    }

    /**
     * Sets the background of the calendar popup
     * 
     * @param background
     *            Color of the calendar's background
     */
    public void setCalendarBackground(Color background) {
        Color oldColor = m_calendarBackground;
        m_calendarBackground = background;
        // Like the other color setters, this only stores the color and fires a named property
        // change. Nothing is repainted here, and setting an equal non-null color again fires no
        // event.
        firePropertyChange("calendarBackground", oldColor, background);
    }

    /**
     * Gets the foreground of the calendar popup
     * 
     * @return Color of the calendar's foreground
     */
    public Color getCalendarForeground() {
        return m_calendarForeground;
    }

    /**
     * Sets the foreground of the calendar popup
     * 
     * @param foreground
     *            Color of the calendar's foreground
     */
    public void setCalendarForeground(Color foreground) {
        Color oldColor = m_calendarForeground;
        m_calendarForeground = foreground;
        firePropertyChange("calendarForeground", oldColor, foreground);
    }

    /**
     * Gets the title background of the calendar popup
     * 
     * @return Color of the calendar's title background
     */
    public Color getCalendarTitleBackground() {
        return m_calendarTitleBackground;
    }

    /**
     * Sets the title background of the calendar popup
     * 
     * @param background
     *            Color of the calendar's title background
     */
    public void setCalendarTitleBackground(Color background) {
        Color oldColor = m_calendarTitleBackground;
        m_calendarTitleBackground = background;
        firePropertyChange("calendarTitleBackground", oldColor, background);
    }

    /**
     * Gets the title foreground of the calendar popup
     * 
     * @return Color of the calendar's title foreground
     */
    public Color getCalendarTitleForeground() {
        return m_calendarTitleForeground;
    }

    /**
     * Sets the title foreground of the calendar popup
     * 
     * @param foreground
     *            Color of the calendar's title foreground
     */
    public void setCalendarTitleForeground(Color foreground) {
        Color oldColor = m_calendarTitleForeground;
        m_calendarTitleForeground = foreground;
        firePropertyChange("calendarTitleForeground", oldColor, foreground);
    }

    /**
     * Gets the foreground color of the calendar's days that belong to a month
     * that is not shown in the calendar.
     * 
     * @return Color of the foreground of the trailing dates
     */
    public Color getCalendarTrailingForeground() {
        return m_calendarTrailingForeground;
    }

    /**
     * Sets the foreground color of the calendar's days that belong to a month
     * that is not shown in the calendar.
     * 
     * @param foreground
     *            Color of the foreground of the trailing dates
     */
    public void setCalendarTrailingForeground(Color foreground) {
        Color oldColor = m_calendarTrailingForeground;
        m_calendarTrailingForeground = foreground;
        firePropertyChange("calendarTrailingForeground", oldColor, foreground);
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
            // The listener array alternates class keys and listeners, and the loop walks it
            // backwards in steps of two. With three listeners the length is 6 and i takes the
            // values 4, 2 and 0, so the listener added last is told first. The identity check
            // against the class key skips entries of any other listener type.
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
            // Uses the same backward pair walk as fireDisabledDatesChanged. SelectionRelay calls
            // it with a new event built from the model's first and last dates.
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
            // SelectionRelay passes in the event the model sent, unchanged.
            if (listeners[i] == (dateSelectionListenerClass == null ? (dateSelectionListenerClass = lookupClass("com.quasavik.datepicker.event.DateSelectionListener"))
                    : dateSelectionListenerClass)) {
                ((DateSelectionListener) listeners[i + 1])
                        .selectionModeChanged(e);
            }
        }
    }

    /**
     * Show or hide the popup of the calendar
     * 
     * @param visible
     *            If true, displays the popup calendar. If false, hides it
     */
    public void setPopupVisible(boolean visible) {
        // The popup state is held by the UI delegate, not by this component, so both popup methods
        // need a DatePickerUI to be installed.
        getUI().setPopupVisible(this, visible);
    }

    /**
     * Check if the popup is visible
     * 
     * @return true if the popup is visible, false otherwise
     */
    public boolean isPopupVisible() {
        return getUI().isPopupVisible(this);
    }

    /**
     * Shared by all JDatePicker instances. It stays null until the first add, remove or fire call
     * resolves it through lookupClass.
     */
    static Class dateSelectionListenerClass;

    static Class lookupClass(String name) {
        try {
            // Loads the listener interface by name. A ClassNotFoundException is rethrown as
            // NoClassDefFoundError, an Error, so callers have no checked exception to handle.
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Table cell editor that edits dates with a JDatePicker. Instances are
     * created by the {@link #createTableCellEditor} method
     */
    private static class DateCellEditor extends AbstractCellEditor implements
            TableCellEditor {

        /**
         * Holds the selected date of the cell editor
         */
        private Date selectedDate;

        /**
         * Holds the date picker that will be attached to the cell
         */
        private JDatePicker picker;

        /**
         * Creates a new cell editor
         */
        public DateCellEditor() {
            super();
            // create the calendar and give it a listener
            picker = new JDatePicker();
            // Registering on the picker creates the picker's relay, so selection events from the
            // picker's model reach this anonymous listener.
            picker.addDateSelectionListener(new DateSelectionAdapter() {
                public void dateSelectionChanged(DateSelectionEvent e) {
                    // Copies the picker's current selection on every change, so getCellEditorValue
                    // returns the latest date even before editing stops.
                    selectedDate = picker.getSelectedDate();
                    // stop editing once the popup is closed
                    if (!picker.isPopupVisible()) {
                        // Editing stops only when a selection event arrives while the popup is
                        // closed; changes made while it is open just update selectedDate. The
                        // qualified super call reaches AbstractCellEditor.fireEditingStopped from
                        // inside the anonymous class. That notifies the table, which then reads
                        // getCellEditorValue.
                        DateCellEditor.super.fireEditingStopped();
                    }
                }
            });
        }

        // Implementing the CellEditor Interface
        public Object getCellEditorValue() {
            // Returns the last date recorded by the selection listener or by
            // getTableCellEditorComponent. It is null when the edited cell held null and nothing
            // was selected since.
            return selectedDate;
        }

        // Implementing the CellEditor Interface
        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {
            // 'value' is the value contained in the cell located at (row,
            // column)
            selectedDate = (Date) value;
            // The cell value must be a Date or null, since the cast above accepts nothing else. A
            // null value is passed on to the picker as is.
            picker.setSelectedDate(selectedDate);
            // The same picker instance is returned for every cell, so each editor can edit only
            // one cell at a time.
            return picker;
        }
    }

    /**
     * Private class which scopes the relaying of date intervas in the event
     * that the model changes after some listeners have been added to this
     * instance. If the relay did not exist, a change in model would get the
     * listeners deaf, unless they register again to the new model. The relay is
     * the listener to all changes to the model.
     */
    class SelectionRelay implements DateSelectionListener {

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
            // Builds a fresh event that carries only the model's first and last dates. Its source
            // is the JDatePicker.
            fireDateSelectionChanged(new DateSelectionEvent(JDatePicker.this, e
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
            // Unlike dateSelectionChanged, this passes the model's event through without
            // rebuilding it.
            fireSelectionModeChanged(e);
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
            // This also forwards the model's event unchanged, so its source stays whatever the
            // model set.
            fireDisabledDatesChanged(e);
        }
    }
}

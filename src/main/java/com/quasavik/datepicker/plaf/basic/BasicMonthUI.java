/*
 * Builds and maintains the Swing look of a JMonth. The header shows the month name and a year that
 * switches between a label and an editing spinner, above a scroll pane holding the day table with
 * an optional week-number row header. installUI creates the child components first, then defaults,
 * listeners and key bindings, and finally pushes the month's font and colours into those children.
 * Property, selection and month-model listeners on the JMonth keep header text, week numbers,
 * colours and table painting in step. Keyboard actions move the anchor date of the date selection
 * model by day, week, month or year, and beep instead of selecting a disabled date.
 */
package com.quasavik.datepicker.plaf.basic;

import com.quasavik.datepicker.DateSelectionModel;
import com.quasavik.datepicker.JMonth;
import com.quasavik.datepicker.MonthModel;
import com.quasavik.datepicker.event.DateSelectionEvent;
import com.quasavik.datepicker.event.DateSelectionListener;
import com.quasavik.datepicker.event.MonthModelEvent;
import com.quasavik.datepicker.event.MonthModelListener;
import com.quasavik.datepicker.plaf.MonthUI;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;

/**
 * This class serves as basic UI implementation for {@link com.quasavik.datepicker.JMonth}
 */
public class BasicMonthUI extends MonthUI {
    
    /**
     * Card name under which yearLabel is added to cardPanel; every path that ends year editing
     * shows this card.
     */
    private static final String YEAR_LABEL = "Year Label";

    /**
     * Card name for the year spinner, shown only by a left click on the year label while the month
     * is enabled.
     */
    private static final String YEAR_SPINNER = "Year Spinner";

    private static final int[] MONTH_INDICES = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    
    /**
     * Set in installUI and cleared in uninstallUI; every handler and action below reaches the
     * component through this field.
     */
    protected JMonth month;
    
    private JComponent header;

    private JScrollPane scrollPane;

    /**
     * Created as a side effect of createScrollPane; receives the font, colours, enabled state and
     * repaint requests from the handlers below.
     */
    MonthTable table;

    /**
     * Row header of the scroll pane; MonthChangeHandler feeds it the month through setStart and
     * the year through setEnd.
     */
    NumberList weekNumbers;

    private HeaderBorder headerBorder;

    private WeekNumberBorder weekBorder;

    /**
     * Created in createHeader and shown by HeaderMouseAdapter when the month label is clicked.
     */
    private MonthPopupMenu popupMenu;

    private JLabel monthLabel;

    private JLabel yearLabel;

    private YearPanel yearSpinner;

    /**
     * Holds the year spinner and year label under a CardLayout; the adapters cast its layout back
     * to CardLayout to switch cards.
     */
    private JPanel cardPanel;

    private PropertyChangeListener propertyListener;

    private DateSelectionListener selectionListener;

    private MonthModelListener monthListener;

    private MouseListener monthLabelMouseListener;

    private MouseListener yearLabelMouseListener;

    private KeyListener keyListener;

    /**
     * Kept in a field, unlike the spinner's focus adapter, so uninstallListeners can remove it
     * from the month.
     */
    private FocusAdapter monthFocusListener;

    public BasicMonthUI() {
        super();
    }

    /**
     * Returns a new instance per component, because the UI keeps per-component children and
     * listeners in fields.
     */
    public static ComponentUI createUI(JComponent c) {
        return new BasicMonthUI();
    }

    /**
     * installComponents must run first, because the listener setup and the update calls
     * dereference monthLabel, yearLabel, yearSpinner, table, weekNumbers and the borders created
     * there.
     */
    public void installUI(JComponent c) {
        month = (JMonth) c;

        installComponents();
        installDefaults();
        updateEnabled();
        installListeners();
        installKeyboardActions();

        // installDefaults changed font and colours before PropertyHandler was registered, so those
        // values are pushed into the children explicitly here.
        updateFont(month.getFont());
        updateForeground(month.getForeground());
        updateMonthBackground(month.getMonthBackground());
        updateTitleBackground(month.getTitleBackground());
        updateTitleForeground(month.getTitleForeground());
    }

    /**
     * Only values that are null or UIResource are replaced, so values the application set are
     * kept; wrapping defaults in UIResource types marks them as replaceable by a later install.
     */
    protected void installDefaults() {
        Font font = month.getFont();
        if (font == null || font instanceof UIResource)
            month.setFont(new FontUIResource("Dialog", Font.PLAIN, 12));

        Color color = month.getTitleBackground();
        if (color == null || color instanceof UIResource) {
            color = new ColorUIResource(UIManager.getColor("activeCaption"));
            month.setTitleBackground(color);
        }

        color = month.getTitleForeground();
        if (color == null || color instanceof UIResource) {
            color = new ColorUIResource(UIManager.getColor("activeCaptionText"));
            month.setTitleForeground(color);
        }

        color = month.getForeground();
        if (color == null || color instanceof UIResource) {
            color = new ColorUIResource(UIManager.getColor("controlText"));
            month.setForeground(color);
        }

        color = month.getTrailingForeground();
        if (color == null || color instanceof UIResource) {
            color = new ColorUIResource(UIManager.getColor("controlShadow"));
            month.setTrailingForeground(color);
        }

        color = month.getMonthBackground();
        if (color == null || color instanceof UIResource) {
             color = new ColorUIResource(UIManager.getColor("window"));
             month.setMonthBackground(color);
        }
    }

    /**
     * The header goes north and the scroll pane fills the centre; createScrollPane assigns table,
     * which is why the focus request comes after it.
     */
    protected void installComponents() {
        month.setLayout(new BorderLayout());

        header = (JComponent) createHeader();
        month.add(header, BorderLayout.NORTH);

        month.add(createScrollPane(), BorderLayout.CENTER);
        table.requestFocus();
    }

    /**
     * The null checks let an overriding protected factory return null to skip attaching that
     * listener; uninstallListeners applies the same checks.
     */
    protected void installListeners() {
        propertyListener = createPropertyListener();
        if (propertyListener != null)
            month.addPropertyChangeListener(propertyListener);

        selectionListener = createSelectionListener();
        if (selectionListener != null)
            month.addDateSelectionListener(selectionListener);

        monthListener = createMonthListener();
        if (monthListener != null)
            month.addMonthModelListener(monthListener);

        monthLabelMouseListener = createMouseListener();
        if (monthLabelMouseListener != null)
            monthLabel.addMouseListener(monthLabelMouseListener);

        yearLabelMouseListener = createYearLabelMouseListener();
        if (yearLabelMouseListener != null)
            yearLabel.addMouseListener(yearLabelMouseListener);

        // Attached to the year spinner so that Escape there switches back to the year label.
        keyListener = createKeyListener();
        if (keyListener != null)
            yearSpinner.addKeyListener(keyListener);                    
    }

    private PropertyChangeListener createPropertyListener() {
        return new PropertyHandler();
    }

    private DateSelectionListener createSelectionListener() {
        return new SelectionHandler();
    }

    private MonthModelListener createMonthListener() {
        return new MonthChangeHandler();
    }

    protected MouseListener createMouseListener() {
        return new HeaderMouseAdapter(this);
    }

    protected MouseListener createYearLabelMouseListener() {
        return new YearLabelClickAdapter(this);
    }

    protected KeyListener createKeyListener() {
        return new EscapeKeyAdapter(this);
    }

    protected ChangeListener createChangeListener() {
        return new MonthNameUpdater();
    }

    /**
     * Bindings sit on the month under WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so they fire while any
     * child has focus. The table's own UI map for that condition is cleared; otherwise the focused
     * table's bindings for the same keys would be checked before the month's.
     */
    protected void installKeyboardActions() {
        ActionMap map = createActionMap();
        InputMap inputMap = createInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        SwingUtilities.replaceUIActionMap(month, map);
        SwingUtilities.replaceUIInputMap(month, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, inputMap);
        SwingUtilities.replaceUIInputMap(table, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null);
    }

    /**
     * Only the ancestor condition gets bindings; any other condition returns null. Keypad arrows
     * share the actions of the plain arrows, and HOME/END behave the same with or without ctrl.
     */
    InputMap createInputMap(int condition) {
        if (condition == JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT) {
            return LookAndFeel.makeInputMap(new Object[] {
                    "RIGHT", "selectNextDay",
                    "KP_RIGHT", "selectNextDay",
                    "LEFT", "selectPreviousDay",
                    "KP_LEFT", "selectPreviousDay",
                    "UP", "selectSameDayPreviousWeek",
                    "KP_UP", "selectSameDayPreviousWeek",
                    "DOWN", "selectSameDayNextWeek",
                    "KP_DOWN", "selectSameDayNextWeek",
                    "PAGE_UP", "selectSameDayPreviousMonth",
                    "PAGE_DOWN", "selectSameDayNextMonth",
                    "ctrl PAGE_UP", "selectSameDayPreviousYear",
                    "ctrl PAGE_DOWN", "selectSameDayNextYear",
                    "HOME", "selectFirstDayOfMonth",
                    "ctrl HOME", "selectFirstDayOfMonth",
                    "END", "selectLastDayOfMonth",
                    "ctrl END", "selectLastDayOfMonth"
            });
        }

        return null;
    }

    ActionMap createActionMap() {
        return buildActionMap();
    }

    /**
     * An ActionMapUIResource is used so that replaceUIActionMap in uninstallKeyboardActions can
     * later remove it. Each relative action pairs a Calendar field with a direction, e.g. PAGE_UP
     * runs MONTH backwards.
     */
    ActionMap buildActionMap() {
        ActionMap map = new ActionMapUIResource();

        map.put("selectNextDay", new RelativeDayAction(this, Calendar.DAY_OF_MONTH, true));
        map.put("selectPreviousDay", new RelativeDayAction(this, Calendar.DAY_OF_MONTH, false));
        map.put("selectFirstDayOfMonth", new SelectFirstDayAction(this));
        map.put("selectLastDayOfMonth", new SelectLastDayAction(this));
        map.put("selectSameDayNextWeek", new RelativeDayAction(this, Calendar.WEEK_OF_YEAR, true));
        map.put("selectSameDayPreviousWeek", new RelativeDayAction(this, Calendar.WEEK_OF_YEAR, false));
        map.put("selectSameDayNextMonth", new RelativeDayAction(this, Calendar.MONTH, true));
        map.put("selectSameDayPreviousMonth", new RelativeDayAction(this, Calendar.MONTH, false));
        map.put("selectSameDayNextYear", new RelativeDayAction(this, Calendar.YEAR, true));
        map.put("selectSameDayPreviousYear", new RelativeDayAction(this, Calendar.YEAR, false));

        return map;
    }

    /**
     * Four columns in one row: empty fillers with weight 2.0 at both ends and the month and year
     * with weight 1.0 in the middle. For example, 60 spare pixels split 20, 10, 10, 20, so the
     * right-aligned month and left-aligned year meet at the centre.
     */
    protected Component createHeader() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.setOpaque(true);

        MonthModel model = month.getMonthModel();
        String[] names = getMonthNames();

        // Created before the header labels so that it exists when HeaderMouseAdapter is attached
        // in installListeners.
        popupMenu = new MonthPopupMenu(month);

        // getMonth is used directly as an index into the DateFormatSymbols array, whose entry 0 is
        // January.
        monthLabel = new JLabel(names[model.getMonth()]);
        monthLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        // The year is shown either as a label or as a spinner for editing
        CardLayout cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        cardPanel.setOpaque(false);

        // The year is shown as a plain integer string, so it does not follow locale number
        // formatting.
        yearLabel = new JLabel(model.getYear() + "");
        yearLabel.setHorizontalAlignment(SwingConstants.LEFT);

        yearSpinner = new YearPanel(month);
        // CardLayout initially shows the first card added, which is the spinner, so the label card
        // is shown explicitly below.
        cardPanel.add(yearSpinner, YEAR_SPINNER);
        cardPanel.add(yearLabel, YEAR_LABEL);        
        cardLayout.show(cardPanel, YEAR_LABEL);

        // Focus leaving either the spinner or the month itself flips the year back to the label.
        yearSpinner.addFocusListener(new YearFocusAdapter(this));
        monthFocusListener = new YearFocusAdapter(this);
        month.addFocusListener(monthFocusListener);
        
        // The two empty JLabels are fillers that carry the extra horizontal space.
        panel.add(new JLabel(),         new GridBagConstraints(0, 0, 1, 1, 2.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 10, 0), 0, 0));
        panel.add(monthLabel,           new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 1), 0, 0));
        panel.add(cardPanel,            new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 1, 10, 5), 0, 0));
        panel.add(new JLabel(),         new GridBagConstraints(3, 0, 1, 1, 2.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 10, 0), 0, 0));

        return panel;
    }

    /**
     * Creates table and weekNumbers and their borders, each coloured with the month's foreground,
     * which updateForeground later changes through setColor.
     */
    protected Component createScrollPane() {

        headerBorder = new HeaderBorder(month.getForeground());
        table = new MonthTable(month);
        table.getTableHeader().setBorder(headerBorder);

        weekBorder = new WeekNumberBorder(month.getForeground());
        weekNumbers = new NumberList(
                month.getMonth(),
                month.getYear());
        weekNumbers.setBorder(weekBorder);

        // Keep the week number rows aligned with the table rows
        table.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                weekNumbers.setFixedCellHeight(table.getRowHeight());
            }
        });
        
        scrollPane = new JScrollPane(table);
        // The empty borders and non-opaque pane let the month background set in
        // updateMonthBackground show without scroll-pane chrome.
        scrollPane.setAutoscrolls(false);
        scrollPane.setOpaque(false);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());

        // Sets the initial row header; PropertyHandler repeats this choice when weekNumbersVisible
        // changes.
        if (month.isWeekNumbersVisible()) {
            scrollPane.setRowHeaderView(weekNumbers);
        } else {
            scrollPane.setRowHeaderView(null);
        }
        // setRowHeaderView creates the row-header viewport even when given null, so getRowHeader
        // is non-null in both branches.
        scrollPane.getRowHeader().setOpaque(false);

        return scrollPane;
    }

    /**
     * Keyboard actions and listeners are removed first, while month and the child fields are still
     * set; popupMenu is emptied before its reference is dropped.
     */
    public void uninstallUI(JComponent c) {
    	uninstallKeyboardActions();    	
    	uninstallListeners();

        c.removeAll();

        propertyListener = null;
        month = null;
        table = null;
        scrollPane = null;
        monthLabel = null;
        popupMenu.removeAll();
        popupMenu = null;
        yearLabel = null;
        cardPanel = null;
        header = null;
        weekNumbers = null;
        headerBorder = null;
        weekBorder = null;
        yearSpinner = null;
    }

    /**
     * Each listener is removed only if it was attached and its field is then nulled, so a listener
     * skipped by a null factory is simply passed over.
     */
    protected void uninstallListeners() {
        if (propertyListener != null) {
            month.removePropertyChangeListener(propertyListener);
            propertyListener = null;
        }

        if (selectionListener != null) {
            month.removeDateSelectionListener(selectionListener);
            selectionListener = null;
        }

        if (monthListener != null) {
            month.removeMonthModelListener(monthListener);
            monthListener = null;
        }

        if (monthLabelMouseListener != null) {
            monthLabel.removeMouseListener(monthLabelMouseListener);
            monthLabelMouseListener = null;
        }

        if (yearLabelMouseListener != null) {
            yearLabel.removeMouseListener(yearLabelMouseListener);
            yearLabelMouseListener = null;
        }

        if (keyListener != null) {
            yearSpinner.removeKeyListener(keyListener);
            keyListener = null;
        }

        if (monthFocusListener != null) {
            month.removeFocusListener(monthFocusListener);
            monthFocusListener = null;
        }
    }

    protected void uninstallKeyboardActions() {
        SwingUtilities.replaceUIInputMap(month, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null);
        SwingUtilities.replaceUIActionMap(month, null);    	    	
    }

    /**
     * font must be non-null because deriveFont is called on it; the month and year labels get bold
     * variants while the table, header, week numbers and spinner use the font as is.
     */
    protected void updateFont(Font font) {
        table.setFont(font);
        table.getTableHeader().setFont(font);
        weekNumbers.setFont(font);

        monthLabel.setFont(font.deriveFont(Font.BOLD));
        yearSpinner.setFont(font);
        yearLabel.setFont(font.deriveFont(Font.BOLD));
    }

    protected void updateTitleForeground(Color newColor) {
        monthLabel.setForeground(newColor);
        yearLabel.setForeground(newColor);
    }

    /**
     * The title background colours the header panel and is also used as the text colour of the
     * week numbers and the table's column header.
     */
    protected void updateTitleBackground(Color newColor) {
        header.setBackground(newColor);
        weekNumbers.setForeground(newColor);
        table.getTableHeader().setForeground(newColor);
        table.repaint();
    }

    /**
     * Applied to the scroll pane, its viewport, the week numbers, the table and its header, so no
     * gap shows a different colour.
     */
    protected void updateMonthBackground(Color newColor) {
        scrollPane.setBackground(newColor);
        scrollPane.getViewport().setBackground(newColor);
        weekNumbers.setBackground(newColor);
        table.setBackground(newColor);
        table.getTableHeader().setBackground(newColor);
    }

    /**
     * The borders keep the colour in a field and read it only when painting, hence the repaint
     * after setColor.
     */
    protected void updateForeground(Color newColor) {
        weekBorder.setColor(newColor);
        headerBorder.setColor(newColor);
        table.setForeground(newColor);
        table.repaint();
    }

    /**
     * Builds a new DateFormatSymbols for the month's current locale on each call, so a locale
     * change is picked up at the next label update.
     */
    private String[] getMonthNames() {
        // Format 3 selects the short month names
        if (month.getMonthNamesFormat() == MonthModel.MONTH_NAMES_SHORT)
            return new DateFormatSymbols(month.getLocale()).getShortMonths();
        else
            return new DateFormatSymbols(month.getLocale()).getMonths();
    }

    /**
     * Only the table follows the enabled state; the header adapters check month.isEnabled
     * themselves on each click.
     */
    private void updateEnabled() {
        table.setEnabled(month.isEnabled());
    }

    /**
     * Reacts to month-model events: month or year changes refresh week numbers and both header
     * labels, name-format changes refresh the month label, and interval changes repaint the table.
     */
    private class MonthChangeHandler implements MonthModelListener {
        public void monthChanged(MonthModelEvent event) {
            MonthModel model = month.getMonthModel();
            // weekNumbers takes the year through setEnd and the month through setStart, matching
            // the constructor order month then year.
            weekNumbers.setEnd(month.getYear());
            yearLabel.setText(month.getYear() + "");
            weekNumbers.setStart(month.getMonth());

            String[] names = getMonthNames();
            monthLabel.setText(names[model.getMonth()]);
        }

        public void dowNamesFormatChanged(MonthModelEvent event) {
        }

        public void monthNamesFormatChanged(MonthModelEvent event) {
            MonthModel model = month.getMonthModel();
            String[] names = getMonthNames();
            monthLabel.setText(names[model.getMonth()]);
        }

        public void dowFirstChanged(MonthModelEvent event) {
        }

        public void dateIntervalChanged(MonthModelEvent e) {
            table.repaint();
        }
    }

    /**
     * Rewrites the month label from the model's current month using the names for the current
     * locale and name format.
     */
    class MonthNameUpdater implements ChangeListener {
        public void stateChanged(ChangeEvent event) {
            MonthModel model = month.getMonthModel();
            String[] names = getMonthNames();
            monthLabel.setText(names[model.getMonth()]);
        }
    }

    /**
     * Opens the month popup from the month label, and moves focus to the month on every mouse
     * event.
     */
    static class HeaderMouseAdapter extends MouseAdapter {

        private final BasicMonthUI ui;

        HeaderMouseAdapter(BasicMonthUI ui) {
            this.ui = ui;
        }

        public void mouseClicked(MouseEvent event) {
            showPopup(event);
        }

        public void mousePressed(MouseEvent event) {
            showPopup(event);
        }

        public void mouseReleased(MouseEvent event) {
            showPopup(event);
        }

        /**
         * Press, release and click each call this, so one left click can show the popup up to
         * three times at the same point; the position is relative to the clicked component.
         */
        private void showPopup(MouseEvent event) {
            ui.month.requestFocus();
            if ((event.getModifiers() & MouseEvent.BUTTON1_MASK) != 0 && ui.month.isEnabled())
                ui.popupMenu.show(event.getComponent(), event.getX(), event.getY());
        }
    }

    /**
     * On focus loss from the spinner or the month, switches the year card back to the label,
     * ending year editing.
     */
    static class YearFocusAdapter extends FocusAdapter {
        private final BasicMonthUI ui;

        YearFocusAdapter(BasicMonthUI ui) {
            this.ui = ui;
        }

        public void focusLost(FocusEvent e) {
            CardLayout cardLayout = (CardLayout) ui.cardPanel.getLayout();
            cardLayout.show(ui.cardPanel, YEAR_LABEL);
        }
    }

    /**
     * Ends year editing on release of Escape by showing the label card; other keys are ignored.
     */
    static class EscapeKeyAdapter extends KeyAdapter {
        private final BasicMonthUI ui;

        EscapeKeyAdapter(BasicMonthUI ui) {
            this.ui = ui;
        }

        public void keyReleased(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
                CardLayout cardLayout = (CardLayout) ui.cardPanel.getLayout();
                cardLayout.show(ui.cardPanel, YEAR_LABEL);
            }
        }
    }

    /**
     * A left click on the year label of an enabled month shows the spinner card; the focus and
     * Escape adapters switch back.
     */
    static class YearLabelClickAdapter extends MouseAdapter {
        private final BasicMonthUI ui;

        YearLabelClickAdapter(BasicMonthUI ui) {
            this.ui = ui;
        }

        public void mouseClicked(MouseEvent event) {
            if ((event.getModifiers() & MouseEvent.BUTTON1_MASK) != 0 && ui.month.isEnabled()) {
                CardLayout layout = (CardLayout) ui.cardPanel.getLayout();
                layout.show(ui.cardPanel, YEAR_SPINNER);
            }
        }
    }

    /**
     * Only changes to the selected dates trigger a repaint; mode and disabled-date changes do
     * nothing here.
     */
    private class SelectionHandler implements DateSelectionListener {
        public void selectionModeChanged(DateSelectionEvent event) {
        }

        public void dateSelectionChanged(DateSelectionEvent event) {
            table.repaint();
        }

        public void disabledDatesChanged(DateSelectionEvent event) {
        }
    }

    /**
     * Dispatches by property name to the matching update method; names not listed are ignored.
     */
    private class PropertyHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent event) {
            String property = event.getPropertyName();

            if (property.equals("weekNumbersVisible")) {
                if (month.isWeekNumbersVisible())
                    scrollPane.setRowHeaderView(weekNumbers);
                else
                    scrollPane.setRowHeaderView(null);
            } else if (property.equals("locale")) {
                // Locale changes reach the popup, the table and the month label; the year label is
                // numeric and stays as is.
                popupMenu.setLocale(month.getLocale());
                table.setLocale(month.getLocale());

                monthLabel.setText(getMonthNames()[month.getMonth()]);
            } else if (property.equals("font")) {
                updateFont(month.getFont());

            } else if (property.equals("foreground")) {
                updateForeground(month.getForeground());

            } else if (property.equals("monthBackground")) {
                updateMonthBackground(month.getMonthBackground());

            } else if (property.equals("titleBackground")) {
                updateTitleBackground(month.getTitleBackground());

            } else if (property.equals("titleForeground")) {
                updateTitleForeground(month.getTitleForeground());

            } else if (property.equals("trailingForeground")) {
                // No child holds the trailing foreground here, so only the table is repainted.
                table.repaint();

            } else if (property.equals("enabled")) {
            	updateEnabled();
            }
        }
    }

    /**
     * Selects the last day of the anchor date's month as a single-day selection, or beeps when
     * that day is disabled.
     */
    static class SelectLastDayAction extends AbstractAction {
        private final BasicMonthUI ui;

        SelectLastDayAction(BasicMonthUI ui) {
            this.ui = ui;
        }

        public void actionPerformed(ActionEvent arg0) {
            DateSelectionModel selectionModel = ui.month.getDateSelectionModel();

            Date date = selectionModel.getAnchorSelectionDate();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // getActualMaximum gives the real length of that month, e.g. an anchor of 10 Feb 2024
            // becomes 29 Feb 2024 and 10 Apr becomes 30 Apr.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            date = calendar.getTime();

            // A disabled target leaves the selection unchanged; otherwise the selection becomes
            // the one-day interval from date to date.
            if (!selectionModel.isDisabled(date))
                selectionModel.setDateSelectionIterval(date, date);
            else
                Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Selects day 1 of the anchor date's month, keeping its time of day, or beeps when that day is
     * disabled.
     */
    static class SelectFirstDayAction extends AbstractAction {
        private final BasicMonthUI ui;

        SelectFirstDayAction(BasicMonthUI ui) {
            this.ui = ui;
        }

        public void actionPerformed(ActionEvent arg0) {
            DateSelectionModel selectionModel = ui.month.getDateSelectionModel();

            Date date = selectionModel.getAnchorSelectionDate();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            date = calendar.getTime();

            if (!selectionModel.isDisabled(date))
                selectionModel.setDateSelectionIterval(date, date);
            else
                Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Moves the anchor date one unit of calendarField forward or back and selects that single day,
     * beeping instead when the target is disabled.
     */
    static class RelativeDayAction extends AbstractAction {
        private int calendarField;

        private boolean forward;

        private final BasicMonthUI ui;

        public RelativeDayAction(BasicMonthUI ui, int calendarField, boolean forward) {
            this.ui = ui;
            this.calendarField = calendarField;
            this.forward = forward;
        }

        public void actionPerformed(ActionEvent arg0) {
            DateSelectionModel selectionModel = ui.month.getDateSelectionModel();
            ui.month.getMonthModel();

            Date date = shiftDate(selectionModel.getAnchorSelectionDate());
            if (!selectionModel.isDisabled(date))
                selectionModel.setDateSelectionIterval(date, date);
            else
                Toolkit.getDefaultToolkit().beep();
        }

        /**
         * Calendar.add carries into larger fields and clamps the day, e.g. 31 Dec plus one
         * DAY_OF_MONTH gives 1 Jan of the next year, 31 Jan 2024 plus one MONTH gives 29 Feb 2024,
         * and one WEEK_OF_YEAR moves seven days.
         */
        private Date shiftDate(Date date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            if (forward)
                calendar.add(calendarField, +1);
            else
                calendar.add(calendarField, -1);

            date = calendar.getTime();
            return date;
        }
    }

    /**
     * Moves the anchor date to the month's year, keeping month and day, and selects it as a single
     * day. With Calendar's default lenient mode, 29 Feb 2024 set to 2023 becomes 1 Mar 2023.
     */
    class YearSelectionUpdater implements ChangeListener {
        public void stateChanged(ChangeEvent event) {
            DateSelectionModel selectionModel = month.getDateSelectionModel();

            Date date = selectionModel.getAnchorSelectionDate();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.YEAR, month.getYear());
            date = calendar.getTime();
            selectionModel.setDateSelectionIterval(date, date);
        }
    }

    /**
     * Moves the anchor date to the month's month, keeping the day, and selects it as a single day.
     * Under lenient set, 31 Jan 2023 set to February becomes 3 Mar 2023.
     */
    class MonthSelectionUpdater implements ChangeListener {
        public void stateChanged(ChangeEvent event) {
            DateSelectionModel selectionModel = month.getDateSelectionModel();

            Date date = selectionModel.getAnchorSelectionDate();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.MONTH, month.getMonth());
            date = calendar.getTime();
            selectionModel.setDateSelectionIterval(date, date);
        }
    }

    /**
     * Border under the table's column header: zero insets, and a line on the bottom pixel row
     * inset 5 pixels at each side, e.g. width 200 draws from x 5 to x 195.
     */
    class HeaderBorder implements Border {
        private Color color;

        public HeaderBorder(Color color) {
            this.color = color;
        }

        public void paintBorder(Component component, Graphics g, int x, int y,
                int w, int h) {
            // Translating to the border origin lets the line use local coordinates; the reverse
            // translate restores the Graphics for later painting.
            g.translate(x, y);
            g.setColor(color);
            g.drawLine(5, h - 1, w - 5, h - 1);
            g.translate(-x, -y);
        }

        public java.awt.Insets getBorderInsets(Component c) {
            return new Insets(0, 0, 0, 0);
        }

        public boolean isBorderOpaque() {
            return true;
        }

        public void setColor(Color color) {
            this.color = color;
        }
    }

    /**
     * Border of the week-number list: a 5-pixel left inset pads the numbers, and a vertical line
     * on the rightmost pixel column from y 5 to h minus 5 separates them from the table.
     */
    class WeekNumberBorder implements Border {
        private Color color;

        public WeekNumberBorder(Color color) {
            this.color = color;
        }

        public void paintBorder(Component component, Graphics g, int x, int y,
                int w, int h) {
            g.translate(x, y);
            g.setColor(color);
            g.drawLine(w - 1, 5, w - 1, h - 5);
            g.translate(-x, -y);
        }

        public java.awt.Insets getBorderInsets(Component c) {
            return new Insets(0, 5, 0, 0);
        }

        public boolean isBorderOpaque() {
            return true;
        }

        /**
         * The new colour is used at the next paint; updateForeground follows this with a table
         * repaint.
         */
        public void setColor(Color color) {
            this.color = color;
        }
    }

}

/*
 * Basic look-and-feel delegate for JDatePicker. On install it builds a non-focusable month view
 * that shares the picker's date selection model, wraps it in a DateComboBox popup that fills the
 * picker, and then wires listeners and keys. Picker property changes (font, calendar colours,
 * selection model, enabled state, locale) are forwarded to the month view and popup. Selection
 * events set the popup's selected item to the first selected date. The month view's key bindings
 * are merged with ENTER and ESCAPE handlers and installed on the popup.
 */
package com.quasavik.datepicker.plaf.basic;

import com.quasavik.datepicker.JDatePicker;
import com.quasavik.datepicker.JMonthView;
import com.quasavik.datepicker.event.DateSelectionEvent;
import com.quasavik.datepicker.event.DateSelectionListener;
import com.quasavik.datepicker.plaf.DatePickerUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentUI;

public class BasicDatePickerUI extends DatePickerUI {
    protected JDatePicker picker;
    /**
     * Combo-style popup holding the month view; created in installComponents and used by the
     * actions, the handlers and the popup visibility methods.
     */
    protected DateComboBox popup;
    /**
     * Uses the picker's date selection model, so the picker and the month view operate on the same
     * model object.
     */
    protected JMonthView monthView;
    protected PropertyChangeListener propertyListener;
    protected ActionListener actionListener;
    protected DateSelectionListener selectionListener;

    public BasicDatePickerUI() {
    }

    /**
     * Swing calls this factory to obtain a delegate; each call returns a new instance because the
     * delegate keeps per-picker state in its fields.
     */
    public static ComponentUI createUI(JComponent c) {
        return new BasicDatePickerUI();
    }

    /**
     * Order matters: installComponents creates monthView and popup, and updateEnabledState, the
     * listeners and installKeyboardActions all use them; installKeyboardActions reads monthView's
     * action map at once, so calling it earlier would dereference a null field.
     */
    public void installUI(JComponent c) {
        picker = (JDatePicker) c;
        installFont();
        installComponents();
        updateEnabledState();
        installListeners();
        installKeyboardActions();
    }

    /**
     * Replaces any font set on the picker before installation; it runs before installListeners, so
     * this font change is not forwarded to the month view or popup by PropertyHandler.
     */
    protected void installFont() {
        picker.setFont(new Font("Dialog", Font.PLAIN, 12));
    }

    /**
     * Removes the listeners and the border, then every child component, including the popup added
     * in installComponents.
     */
    public void uninstallUI(JComponent c) {
        uninstallListeners();
        uninstallBorder();
        c.removeAll();
    }

    protected void uninstallBorder() {
        LookAndFeel.uninstallBorder(picker);
    }

    /**
     * Each create method may be overridden to return null, in which case that listener is not
     * registered; uninstallListeners applies the same null checks before removing.
     */
    protected void installListeners() {
        this.propertyListener = createPropertyChangeListener();
        if (propertyListener != null) {
            picker.addPropertyChangeListener(propertyListener);
        }
        this.selectionListener = createSelectionListener();
        if (selectionListener != null) {
            picker.addDateSelectionListener(selectionListener);
        }
    }

    protected void uninstallListeners() {
        if (propertyListener != null) {
            picker.removePropertyChangeListener(propertyListener);
        }
        if (selectionListener != null) {
            picker.removeDateSelectionListener(selectionListener);
        }
    }

    /**
     * Protected factory hooks, so subclasses can supply their own handlers.
     */
    protected PropertyChangeListener createPropertyChangeListener() {
        return new PropertyHandler();
    }

    protected DateSelectionListener createSelectionListener() {
        return new SelectionHandler();
    }

    /***********************************************************************/
    // Keyboard handling
    /***********************************************************************/

    /**
     * Merges the month view's key bindings with the picker's own bindings
     * (enterPressed, hidePopup, selectSameDayNextWeek) and installs them on
     * the popup.
     */
    protected void installKeyboardActions() {
        // Month view actions are copied first and the picker's own actions second, so for a key
        // present in both, such as selectSameDayNextWeek when the month view defines it, the
        // picker's entry wins.
        ActionMap map = new ActionMap();
        ActionMap mnActionMap = monthView.getActionMap();
        ActionMap actionMap = this.createActionMap();
        this.copyActionMap(mnActionMap, map);
        this.copyActionMap(actionMap, map);
        // Same merge for key bindings: month view strokes first, then ENTER and ESCAPE from
        // createInputMap, which override any month view binding for those two keys.
        InputMap map2 = new InputMap();
        InputMap mnInputMap = monthView.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        InputMap inputMap = this.createInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        this.copyInputMap(mnInputMap, map2);
        this.copyInputMap(inputMap, map2);
        // replaceUIActionMap inserts the merged map as the UI-level parent of the popup's own map,
        // so bindings put directly on the popup still take precedence.
        SwingUtilities.replaceUIActionMap(popup, map);
        SwingUtilities.replaceUIInputMap(popup,
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, map2);
    }

    /**
     * Copies every binding that allKeys reports, which includes strokes inherited from parent
     * maps; a stroke already in copy is overwritten.
     */
    private void copyInputMap(InputMap am, InputMap copy) {
        KeyStroke strokes[] = am.allKeys();
        for (int i = strokes.length - 1; i >= 0; i--) {
            copy.put(strokes[i], am.get(strokes[i]));
        }
    }

    private void copyActionMap(ActionMap am, ActionMap copy) {
        Object[] keys = am.allKeys();
        for (int i = keys.length - 1; i >= 0; i--) {
            copy.put(keys[i], am.get(keys[i]));
        }
    }

    /**
     * selectSameDayNextWeek is wrapped so that a press while the popup is closed opens it and
     * later presses run the month view's own action; that action is looked up here, so monthView
     * must already exist.
     */
    ActionMap createActionMap() {
        ActionMap map = new ActionMapUIResource();
        map.put("hidePopup", new HidePopupAction(this));
        map.put("enterPressed", new EnterPressedAction(this));
        Action monthAction = monthView.getActionMap().get("selectSameDayNextWeek");
        map.put("selectSameDayNextWeek",
                new DelegatingPopupAction(this, monthAction ));
        return map;
    }

    /**
     * Bindings exist only for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, the one condition
     * installKeyboardActions asks for; every other condition returns null.
     */
    InputMap createInputMap(int condition) {
        if (condition == JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT) {
            return LookAndFeel.makeInputMap(new Object[]{
                "ENTER", "enterPressed",
                "ESCAPE", "hidePopup"
            });
        }
        return null;
    }

    /**
     * The JDatePicker argument is ignored; the call acts on the popup built for the picker passed
     * to installUI.
     */
    public void setPopupVisible(JDatePicker c, boolean v) {
        popup.setPopupVisible(v);
    }

    public boolean isPopupVisible(JDatePicker c) {
        return popup.isPopupVisible();
    }

    /**
     * Creates the month view and the popup and adds the popup to the picker.
     */
    protected void installComponents() {
        // PopupLayout tracks only the component added with the empty-string constraint, so the
        // popup is added with "" below to be laid out.
        picker.setLayout(new PopupLayout());
        monthView = createMonthView();
        popup = new DateComboBox(monthView);
        // Seeds the popup with the picker's current date; later changes arrive through
        // SelectionHandler.
        popup.setSelectedItem(picker.getSelectedDate());
        picker.add(popup, "");
    }

    protected JMonthView createMonthView() {
        // Anonymous subclass that reports itself as not focus traversable, so focus traversal
        // skips the month view inside the popup.
        JMonthView mn = new JMonthView() {
            public boolean isFocusTraversable() {
                return false;
            }
        };
        mn.setWeekNumbersVisible(false);
        mn.setDateSelectionModel(picker.getDateSelectionModel());
        return mn;
    }

    /**
     * Propagates the picker's enabled state to all of its child components.
     */
    private void updateEnabledState() {
        setEnabledRecursively(picker, picker.isEnabled());
    }

    /**
     * Sets each descendant depth-first but not the container itself, leaving the picker's own
     * enabled flag as it is; for example picker, then popup, then the popup's children.
     */
    private void setEnabledRecursively(Container c, boolean state) {
        for (int i = c.getComponentCount() - 1; i >= 0; i--) {
            Component current = c.getComponent(i);
            current.setEnabled(state);
            if (current instanceof Container) {
                setEnabledRecursively((Container) current, state);
            }
        }

    }
    /**
     * Lays out the single popup component to fill the picker inside its insets.
     */
    private static class PopupLayout implements LayoutManager {
        /**
         * The single laid-out component; null until one is added with the "" constraint, and the
         * size and layout methods dereference it, so they need installComponents to have added the
         * popup.
         */
        private Component c;

        public PopupLayout() {
        }

        /**
         * Components added under any other name are not tracked by this layout.
         */
        public void addLayoutComponent(String name, Component c) {
            if (name.equals("")) {
                this.c = c;
            }
        }

        /**
         * Clears the slot whichever component is removed, since only one is tracked.
         */
        public void removeLayoutComponent(Component c) {
            this.c = null;
        }

        /**
         * Preferred size is the child's preferred size plus the parent's insets, e.g. a 120x20
         * popup in a picker with 2-pixel insets on every side gives 124x24.
         */
        public Dimension preferredLayoutSize(Container parent) {
            Insets insets = parent.getInsets();
            int width = c.getPreferredSize().width + insets.left + insets.right;
            int height = c.getPreferredSize().height + insets.top + insets.bottom;
            return new Dimension(width, height);
        }

        /**
         * Minimum equals preferred, so layouts that honour minimum sizes will not shrink the
         * picker below its popup's preferred size.
         */
        public Dimension minimumLayoutSize(Container parent) {
            return preferredLayoutSize(parent);
        }

        /**
         * Stretches the child to the parent's size minus insets; a 200x30 parent with 2-pixel
         * insets gives the child bounds (2, 2, 196, 26).
         */
        public void layoutContainer(Container parent) {
            Insets insets = parent.getInsets();
            Dimension d = parent.getSize();
            c.setBounds(insets.left, insets.top, d.width - insets.left - insets.right,
                    d.height - insets.top - insets.bottom);
        }
        
    }
    /**
     * Monitors date selection changes and updates the popup's selected item accordingly.
     */
    private class SelectionHandler implements DateSelectionListener {

        public void dateSelectionChanged(DateSelectionEvent e) {
            // Only the first date of the selection is shown, so with a range selection the popup
            // shows its start date.
            popup.setSelectedItem(e.getFirstDate());
        }

        /**
         * Mode and disabled-date changes leave the popup's shown date unchanged.
         */
        public void selectionModeChanged(DateSelectionEvent e) {
        }

        public void disabledDatesChanged(DateSelectionEvent e) {
        }
        
    }


    private class PropertyHandler implements PropertyChangeListener {

        /**
         * Dispatches on the property name and ignores unlisted names: font and locale go to both
         * month view and popup, the calendar colours and the selection model only to the month
         * view, and enabled is propagated again to all children.
         */
        public void propertyChange(PropertyChangeEvent e) {
            String prop = e.getPropertyName();
            if (prop.equals("font")) {
                monthView.setFont(picker.getFont());
                popup.setFont(picker.getFont());
            } else if (prop.equals("calendarBackground")) {
                monthView.setMonthBackground(picker.getCalendarBackground());
            } else if (prop.equals("calendarForeground")) {
                monthView.setForeground(picker.getCalendarForeground());
            } else if (prop.equals("calendarTitleBackground")) {
                monthView.setTitleBackground(picker.getCalendarTitleBackground());
            } else if (prop.equals("calendarTitleForeground")) {
                monthView.setTitleForeground(picker.getCalendarTitleForeground());
            } else if (prop.equals("calendarTrailingForeground")) {
                monthView.setTrailingForeground(picker.getCalendarTrailingForeground());
            } else if (prop.equals("dateSelectionModel")) {
                monthView.setDateSelectionModel(picker.getDateSelectionModel());
            } else if (prop.equals("enabled")) {
                updateEnabledState();
            } else if (prop.equals("locale")) {                        
                monthView.setLocale(picker.getLocale());
                popup.setLocale(picker.getLocale());
            }
        }
    }

    static class EnterPressedAction extends AbstractAction {
        private final BasicDatePickerUI ui;
        EnterPressedAction(BasicDatePickerUI ui) {
            this.ui = ui;
        }

        public void actionPerformed(ActionEvent e) {
            // hide the popup and give the focus back to it
            if (ui.popup.isEnabled()) {
                ui.popup.hidePopup();
                // Returns keyboard focus to the combo box once the calendar is closed.
                ui.popup.requestFocus();
                ui.popup.repaint();
            }
        }
    }

    static class HidePopupAction extends AbstractAction {
        private final BasicDatePickerUI ui;
        HidePopupAction(BasicDatePickerUI ui) {
            this.ui = ui;
        }

        /**
         * Same steps as EnterPressedAction; installKeyboardActions binds it to ESCAPE.
         */
        public void actionPerformed(ActionEvent e) {
            if (ui.popup.isEnabled()) {
                ui.popup.hidePopup();
                ui.popup.requestFocus();
                ui.popup.repaint();
            }
        }
    }

    /**
     * Opens the popup if it is hidden, otherwise delegates to the month view action.
     */
    static class DelegatingPopupAction extends AbstractAction {
        
        private Action delegate;
        private final BasicDatePickerUI ui;

        public DelegatingPopupAction(BasicDatePickerUI ui, Action monthAction) {
            this.ui = ui;
            this.delegate = monthAction;
        }

        /**
         * While the popup is closed, a press only opens it; the key stroke reaches the month
         * view's action only once the popup is showing.
         */
        public void actionPerformed(ActionEvent e) {
            if (!ui.popup.isPopupVisible()) {
                ui.popup.setPopupVisible(true);
            } else {
                delegate.actionPerformed(e);
            }
        }
    }


}

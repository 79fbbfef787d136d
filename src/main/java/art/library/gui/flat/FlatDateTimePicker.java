/*
 * Shows an instant as a date button and an editable HH:mm:ss field, keeping it in one Calendar
 * with milliseconds cleared. Every setter goes through setCalendar, which copies the value and
 * refreshes both parts via reload. Clicking the button opens a popup date picker; the picked day
 * is merged with the typed time, stored, and sent to the registered listeners. getCalendar merges
 * the same way, taking the time from the field's text, so typed edits count only when read.
 */
package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.text.MaskFormatter;

public class FlatDateTimePicker extends FlatPanel {
    private FlatDateTimePicker me = this;
    
    private static final
    DateFormat dateFormat = new SimpleDateFormat("EEEEEEEEE, d MMMMMMMMM yyyy");
    
    private static final
    DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    
    /**
     * Holds the selected date; its time of day can differ from the field until getCalendar or a
     * popup pick reads the text.
     */
    private Calendar calendar = Calendar.getInstance();
    
    private FlatButton dateButton = null;
    
    private FlatFormattedTextField flatTimePicker = null;
    
    /**
     * Notified only after a date is picked in the popup, not when the time field is edited.
     */
    private ArrayList<DatePickerListener> listeners
        = new ArrayList<DatePickerListener>();
    
    public
    FlatDateTimePicker() {
        initialise();
        
        // Set to now.
        setTimestamp(System.currentTimeMillis());
    }
    
    public
    FlatDateTimePicker(long timestamp) {
        initialise();
        
        setTimestamp(timestamp);
    }
    
    public
    FlatDateTimePicker(Date date) {
        initialise();
        
        setDate(date);
    }
    
    public
    FlatDateTimePicker(Calendar calendar) {
        initialise();
        
        setCalendar(calendar);
    }
    
    public
    void setTimestamp(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        
        calendar.setTimeInMillis(timestamp);
        
        setCalendar(calendar);
    }
    
    public
    void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        
        calendar.setTime(date);
        
        setCalendar(calendar);
    }
    
    public
    void setCalendar(Calendar calendar) {
        // Copies the milliseconds rather than keeping the caller's object, so later changes to
        // that Calendar do not reach this picker.
        this.calendar.setTimeInMillis(calendar.getTimeInMillis());
        // Cleared because the field shows only whole seconds, so the stored value matches what is
        // displayed.
        this.calendar.set(Calendar.MILLISECOND, 0);
        
        reload();
    }
    
    public
    long getTimestamp()
    throws Exception {
        return getCalendar().getTimeInMillis();
    }
    
    public
    Date getTime()
    throws Exception {
        return getCalendar().getTime();
    }
    
    /**
     * Throws if the field text does not parse as HH:mm:ss. Example: stored day at 10:00:00 with
     * field text 14:30:15 gives the same day at 14:30:15.
     */
    public
    Calendar getCalendar()
    throws Exception {
        Calendar calendar = Calendar.getInstance();
        
        calendar.setTime(this.calendar.getTime());
        
        Calendar calendarTime = Calendar.getInstance();
        
        calendarTime.setTime(timeFormat.parse(flatTimePicker.getText()));
        
        calendar.setTime(this.calendar.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, calendarTime.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendarTime.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendarTime.get(Calendar.SECOND));
        
        return calendar;
    }
    
    public
    void addListener(DatePickerListener listener) {
        this.listeners.add(listener);
    }
    
    public
    void removeListener(DatePickerListener listener) {
        this.listeners.remove(listener);
    }
    
    public
    void clearListeners(DatePickerListener listener) {
        this.listeners.clear();
    }
    
    private
    void reload() {
        // Overwrites anything typed into the time field with the stored time.
        this.dateButton.setText(this.dateFormat.format(this.calendar.getTime()));
        this.flatTimePicker.setText(this.timeFormat.format(this.calendar.getTime()));
    }
    
    private
    void initialise() {
        // Runs before any setter in each constructor, because reload dereferences the button and
        // the field.
        this.setLayout(new BorderLayout());
        this.setBorder(new EmptyBorder(4, 4, 4, 4));
        
        JPanel panelText = new JPanel();
        
        // The MaskFormatter constructor declares ParseException, which this try covers.
        try {
            this.dateButton = new FlatButton();
            this.dateButton.setText(this.dateFormat.format(this.calendar.getTime()));
            this.dateButton.addActionListener(
                new ActionListener() {
                    public
                    void actionPerformed(ActionEvent actionEvent) {
                        int popupWidht = 280;
                        int popupHeight = 240;
                        
                        FlatPopupDatePicker flatPopupDatePicker
                            = new FlatPopupDatePicker(me.calendar);
                        
                        flatPopupDatePicker.setPreferredSize(new Dimension(popupWidht, popupHeight));
                        flatPopupDatePicker.setListener(flatPopupDatePicker.new DatePickerListener() {
                            public
                            void time(long timestamp) {
                                Calendar picked = Calendar.getInstance();
                                
                                picked.setTimeInMillis(timestamp);
                                
                                try {
                                    // Keeps the time typed in the field, so choosing a new day
                                    // does not reset the time; if the text fails to parse, the
                                    // popup's own time of day stays.
                                    Calendar typed = me.getCalendar();
                                    
                                    picked.set(Calendar.HOUR_OF_DAY, typed.get(Calendar.HOUR_OF_DAY));
                                    picked.set(Calendar.MINUTE, typed.get(Calendar.MINUTE));
                                    picked.set(Calendar.SECOND, typed.get(Calendar.SECOND));
                                } catch (Exception exception) {}
                                
                                me.setCalendar(picked);
                                
                                for (FlatDateTimePicker.DatePickerListener listener : me.listeners) {
                                    listener.time(me.calendar.getTimeInMillis());
                                }
                            }
                        });
                        
                        // Places the popup just above the picker's bottom edge, inset by the
                        // 4-pixel border.
                        flatPopupDatePicker.show(me.me, 4, me.me.getHeight() - 5);
                        flatPopupDatePicker.pack();
                        flatPopupDatePicker.validate();
                    }
                }
            );
            
            panelText.setLayout(new BorderLayout());
            panelText.add(this.dateButton, BorderLayout.CENTER);
            
            this.flatTimePicker = new FlatFormattedTextField(new MaskFormatter("##:##:##"));
            this.flatTimePicker.setText(timeFormat.format(this.calendar.getTimeInMillis()));
            // BorderLayout gives the EAST component its preferred width and stretches its height,
            // so the zero height is not used.
            this.flatTimePicker.setPreferredSize(new Dimension(96, 0));
            
            panelText.add(this.flatTimePicker, BorderLayout.EAST);
        } catch (Exception exception) {}
        this.add(panelText, BorderLayout.CENTER);
    }
    
    /**
     * Being an inner class, an instance needs an enclosing picker, created as picker.new
     * DatePickerListener(); time receives the stored milliseconds after a popup pick.
     */
    public abstract class DatePickerListener {
        public abstract void time(long timestamp);
        public abstract void search(long timestamp);
    }
}

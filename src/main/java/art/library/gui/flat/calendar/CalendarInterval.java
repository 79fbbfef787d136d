/*
 * Describes a span between two millisecond timestamps, with the colours and label given to every
 * day in it.
 */
package art.library.gui.flat.calendar;

import java.awt.Color;

public class CalendarInterval {
    public long timestamp1 = 0;
    public long timestamp2 = 0;
    
    public Color background = null;
    public Color foreground = null;
    public String text = null;
}

/*
 * Holds the day of month, colours and label used to paint one highlighted day cell.
 */
package art.library.gui.flat.calendar;

import java.awt.Color;

public class CalendarDay {
    public int day = 0;
    public Color background = null;
    public Color foreground = null;
    public String text = null;
    public int textSize;
}

/*
 * Draws one month as a grid of eight equal columns and eight equal rows, and turns pointer
 * positions back into days. The top two rows hold the month name and the weekday names, the first
 * column holds week numbers, and the other seven by six cells hold the days, Monday first. Mouse
 * handlers map a point to a cell through position, then walk the month in getTimestamp to find the
 * day in that cell. They keep the hover rectangle up to date and notify listeners. paint draws in
 * layers: header, week numbers, day numbers, highlighted days from mselection, then the hover cell
 * on top.
 */
package art.library.gui.flat.calendar;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.listeners.FlatCalendarListener;

import java.awt.AlphaComposite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlatCalendarMonth extends FlatPanel {

    /**
     * Any instant in the month to show; the month and year are derived from it, and its time of
     * day is carried into the timestamps that getTimestamp returns.
     */
    private long timestamp = 0;

    /**
     * Only changes how the hover cell is drawn; presses and drags notify listeners either way.
     */
    private boolean editable = false;

    /**
     * Last cell under the pointer in day-grid terms, set by position; -1 is the week-number
     * column, and negative rows are the header bands.
     */
    private int column = -1;
    private int row = -1;

    /**
     * Hover cell in panel coordinates, or null when the pointer is not over a day.
     */
    private Rectangle2D rectangle = null;

    private List<FlatCalendarListener> lListener = new ArrayList<FlatCalendarListener>();

    /**
     * Keyed by day of month, so adding a second entry for the same day replaces the first.
     */
    public Map<Integer, CalendarDay> mselection = new HashMap<Integer, CalendarDay>();

    /**
     * The timestamp is kept as given; every lookup derives month, year and time of day from it.
     */
    public FlatCalendarMonth(long timestamp) {
        this.timestamp = timestamp;

        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                // Presses on the header, the week column or a blank cell give 0 and notify no one.
                long selectedTimestamp = getTimestamp(evt.getX(), evt.getY());
                
                if (selectedTimestamp == 0) {
                    return;
                }
                
                for (FlatCalendarListener listener : lListener) {
                    listener.selected(selectedTimestamp);
                }
            }

            public void mouseExited(MouseEvent evt) {
                // Point 0,0 lies in the header corner, so this clears the hover cell; it also sets
                // column and row to -1 and -2 and repaints.
                rectangle = getRectangle(0, 0);
            }

            public void mouseEntered(MouseEvent evt) {
                rectangle = getRectangle(0, 0);
            }
        });

        addMouseMotionListener(new MouseAdapter() {
            public void mouseDragged(MouseEvent evt) {
                rectangle = getRectangle(evt.getX(), evt.getY());
                
                // Every drag event notifies listeners, so one day can be reported many times while
                // the pointer stays on it.
                long selectedTimestamp = getTimestamp(evt.getX(), evt.getY());
                
                if (selectedTimestamp == 0) {
                    return;
                }
                
                for (FlatCalendarListener listener : lListener) {
                    listener.selected(selectedTimestamp);
                }
            }

            public void mouseMoved(MouseEvent evt) {
                // The repaint that shows the new hover cell comes from position, reached through
                // getTimestamp.
                rectangle = getRectangle(evt.getX(), evt.getY());
            }
        });
    }

    public void setEditable(boolean value) {
        editable = value;
    }

    public void addListener(FlatCalendarListener listener) {
        lListener.add(listener);
    }

    public void removeListener(FlatCalendarListener listener) {
        lListener.remove(listener);
    }

    public void removeListeners() {
        lListener.clear();
    }

    public void addSelectionInterval(CalendarDay interval) {
        // Only the day number is used as the key; the entry's colours and text are what paint
        // later reads.
        mselection.put(new Integer(interval.day), interval);
        repaint();
    }

    public void removeSelectionInterval(CalendarDay interval) {
        // Matching is by day number alone, so the colours and text of the argument play no part.
        mselection.remove(new Integer(interval.day));
        repaint();
    }

    public void paint(Graphics g) {
        final Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        final int width = getWidth();
        final int heigth = getHeight();

        // Both axes are split into eighths: one column for week numbers plus seven day columns,
        // and two header rows plus six week rows.
        double dx = width / 8.0;
        double dy = heigth / 8.0;

        paintHeader(g2, width, heigth / 8);
        // Shifting the origin down two header rows and then right one column lets paintDays and
        // the day-rectangle lookup work from 0,0.
        g2.translate(0, dy * 2);
        paintWeeks(g2, dx, dy * 6);
        g2.translate(dx, 0);
        paintDays(g2, dx * 7, dy * 6);

        // Highlighted days are painted over the plain numbers, each cell filled with its own
        // background, so the day number is redrawn on top in the entry's foreground.
        for (CalendarDay interval : mselection.values()) {
            Rectangle2D rectangle = getRectangle(dx * 7, dy * 6, interval.day);

            if (rectangle == null) {
                continue;
            }

            g2.setColor(interval.background);
            g2.fill(rectangle);

            g2.setColor(interval.foreground);

            // With a label, the day number stays centred and the label goes in the top-left
            // corner, 4 points smaller and in a darker shade of the cell background; e.g. a
            // 20-point number gets a 16-point label.
            if (interval.text != null) {
                String text = "" + interval.day;

                Font font = calculateFont(
                        g2, text, rectangle, FlatGUI.lookDesign.getFont("calendar.month.day.font"), 1);

                g2.setFont(font);
                drawCenteredString(g2, text, rectangle);

                g2.setColor(interval.background.darker());
                text = interval.text;
                
                g2.setFont(font.deriveFont((float) (font.getSize() - 4)));
                drawTopLeft(g2, text, rectangle);
            } else {
                String text = "" + interval.day;

                g2.setFont(calculateFont(
                        g2, text, rectangle, FlatGUI.lookDesign.getFont("calendar.month.day.font"), 1));
                drawCenteredString(g2, text, rectangle);
            }
        }
        
        // Both shifts must be undone before the hover cell is painted, because getRectangle(int,
        // int) returns panel coordinates.
        g2.translate(-dx, 0);
        g2.translate(0, -dy * 2);

        // Editable panels get a half-transparent fill plus an opaque outline; the composite is
        // reset to full opacity before the outline so that later painting is not faded. Read-only
        // panels get only the outline.
        if (rectangle != null && editable) {
            g2.setColor(FlatGUI.lookDesign.getColor("calendar.month.day.selection.background"));
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 0.5));
            g2.fill(rectangle);

            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 1.0));
            g2.draw(rectangle);
        } else if (rectangle != null && !editable) {
            g2.setColor(FlatGUI.lookDesign.getColor("calendar.month.day.selection.background"));
            g2.draw(rectangle);
        }
    }

    /**
     * Height arrives as one eighth of the panel height; the month name fills the first band and
     * the weekday names the second, each weekday cell one column wide.
     */
    private void paintHeader(Graphics2D g2, double width, double height) {
        double dx = width / 8;
        double dy = height;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        Rectangle2D rectangle = new Rectangle2D.Double(0, 0, width, dy);

        g2.setColor(FlatGUI.lookDesign.getColor("calendar.month.header.background"));
        g2.fill(rectangle);

        g2.setColor(FlatGUI.lookDesign.getColor("calendar.month.header.foreground"));

        // Sizing against a fixed sample string rather than the month name keeps the header font
        // the same for every month.
        g2.setFont(calculateFont(
                g2, "wwwwwwwwwwww", rectangle, FlatGUI.lookDesign.getFont("calendar.month.header.font"), 1));

        // The month comes from the stored timestamp, and its shown name comes from the
        // configuration's message lookup, keyed by English names.
        switch (calendar.get(Calendar.MONTH)) {
        case Calendar.JANUARY:
            drawCenteredString(g2, FlatGUI.configuration.getMessage("January"), rectangle);
            break;

        case Calendar.FEBRUARY:
            drawCenteredString(g2, FlatGUI.configuration.getMessage("February"), rectangle);
            break;

        case Calendar.MARCH:
            drawCenteredString(g2, FlatGUI.configuration.getMessage("March"), rectangle);
            break;

        case Calendar.APRIL:
            drawCenteredString(g2, FlatGUI.configuration.getMessage("April"), rectangle);
            break;

        case Calendar.MAY:
            drawCenteredString(g2, FlatGUI.configuration.getMessage("May"), rectangle);
            break;

        case Calendar.JUNE:
            drawCenteredString(g2, FlatGUI.configuration.getMessage("June"), rectangle);
            break;

        case Calendar.JULY:
            drawCenteredString(g2, FlatGUI.configuration.getMessage("July"), rectangle);
            break;

        case Calendar.AUGUST:
            drawCenteredString(g2, FlatGUI.configuration.getMessage("August"), rectangle);
            break;

        case Calendar.SEPTEMBER:
            drawCenteredString(g2, FlatGUI.configuration.getMessage("September"), rectangle);
            break;

        case Calendar.OCTOBER:
            drawCenteredString(g2, FlatGUI.configuration.getMessage("October"), rectangle);
            break;

        case Calendar.NOVEMBER:
            drawCenteredString(g2, FlatGUI.configuration.getMessage("November"), rectangle);
            break;

        case Calendar.DECEMBER:
            drawCenteredString(g2, FlatGUI.configuration.getMessage("December"), rectangle);
            break;

        default:
            break;
        }

        Rectangle2D rectangle1 = new Rectangle2D.Double(0, dy, width, dy);

        g2.setColor(FlatGUI.lookDesign.getColor("calendar.month.weekday.background"));
        g2.fill(rectangle1);

        rectangle1 = new Rectangle2D.Double(0, dy, dx, dy);
        g2.setFont(calculateFont(
                g2, "www", rectangle1, FlatGUI.lookDesign.getFont("calendar.month.header.font"), 1));

        g2.setColor(FlatGUI.lookDesign.getColor("calendar.month.weekday.foreground"));

        // Index 0 falls to default and stays blank because that cell sits above the week numbers;
        // 1 to 7 run Monday to Sunday to match the columns of paintDays.
        for (int i = 0; i < 8; i++) {
            rectangle1 = new Rectangle2D.Double(dx * i, dy, dx, dy);

            switch (i) {
            case 1:
                drawCenteredString(g2, FlatGUI.configuration.getMessage("Mon"), rectangle1);
                break;

            case 2:
                drawCenteredString(g2, FlatGUI.configuration.getMessage("Tue"), rectangle1);
                break;

            case 3:
                drawCenteredString(g2, FlatGUI.configuration.getMessage("Wed"), rectangle1);
                break;

            case 4:
                drawCenteredString(g2, FlatGUI.configuration.getMessage("Thu"), rectangle1);
                break;

            case 5:
                drawCenteredString(g2, FlatGUI.configuration.getMessage("Fri"), rectangle1);
                break;

            case 6:
                drawCenteredString(g2, FlatGUI.configuration.getMessage("Sat"), rectangle1);
                break;

            case 7:
                drawCenteredString(g2, FlatGUI.configuration.getMessage("Sun"), rectangle1);
                break;

            default:
                break;
            }
        }
    }

    /**
     * Fills the week-number column; width is one column and height is six rows.
     */
    private void paintWeeks(Graphics2D g2, double width, double height) {
        double dx = width;
        double dy = height / 6.0;

        g2.setColor(FlatGUI.lookDesign.getColor("calendar.month.week.background"));
        g2.fill(new Rectangle2D.Double(0, 0, width, height));

        Calendar calendar = Calendar.getInstance();
        // Weeks start on Monday, as the grid rows of paintDays do.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(timestamp);
        // Starting on day 1, as paintDays does, makes the first label the week of the first row.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        int month = calendar.get(Calendar.MONTH);

        Rectangle2D rectangle = new Rectangle2D.Double(0, 0, dx, dy);
        g2.setFont(calculateFont(
                g2, "www", rectangle, FlatGUI.lookDesign.getFont("calendar.month.week.font"), 1));

        g2.setColor(FlatGUI.lookDesign.getColor("calendar.month.week.foreground"));

        int position = 0;
        // Week numbers start at 1, so with 0 here the first day walked always gets a label.
        int previousWeek = 0;

        // Walks day by day through the stored month. Each time WEEK_OF_YEAR changes, it writes the
        // new number in the next row down.
        while (calendar.get(Calendar.MONTH) == month) {
            int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);

            if (currentWeek != previousWeek) {
                rectangle = new Rectangle2D.Double(0, dy * position, dx, dy);
                drawCenteredString(g2, "" + calendar.get(Calendar.WEEK_OF_YEAR), rectangle);

                previousWeek = currentWeek;
                position++;
            }

            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Width and height cover the day area only; each cell is one seventh of the width by one sixth
     * of the height.
     */
    private void paintDays(Graphics2D g2, double width, double height) {
        double dx = width / 7.0;
        double dy = height / 6.0;

        g2.setColor(FlatGUI.lookDesign.getColor("calendar.month.day.background"));
        g2.fill(new Rectangle2D.Double(0, 0, width, height));

        g2.setFont(calculateFont(
                g2, "00", new Rectangle2D.Double(0, 0, dx, dy), 
                FlatGUI.lookDesign.getFont("calendar.month.day.font"), 1));

        g2.setColor(FlatGUI.lookDesign.getColor("calendar.month.day.foreground"));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // Starting on day 1 makes the walk cover the whole month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        int month = calendar.get(Calendar.MONTH);

        int week = 0;

        while (calendar.get(Calendar.MONTH) == month) {

            int weekday = calendar.get(Calendar.DAY_OF_WEEK);

            // Converts Calendar's weekday constants into column numbers, 0 for Monday to 6 for
            // Sunday.
            switch (weekday) {
            case Calendar.MONDAY:
                weekday = 0;
                break;

            case Calendar.TUESDAY:
                weekday = 1;
                break;

            case Calendar.WEDNESDAY:
                weekday = 2;
                break;

            case Calendar.THURSDAY:
                weekday = 3;
                break;

            case Calendar.FRIDAY:
                weekday = 4;
                break;

            case Calendar.SATURDAY:
                weekday = 5;
                break;

            case Calendar.SUNDAY:
                weekday = 6;
                break;

            default:
                break;
            }

            Rectangle2D rectangle = new Rectangle2D.Double(dx * weekday, dy * week, dx, dy);

            drawCenteredString(g2, "" + calendar.get(Calendar.DAY_OF_MONTH), rectangle);

            // Rows advance after each Sunday. If the 1st is a Wednesday, it sits in column 2 of
            // row 0, and the following Monday, the 6th, starts row 1. A 31-day month starting on
            // Saturday or Sunday reaches row 5, the sixth row.
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                week++;
            }

            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Converts a panel point into a day-grid column and row by subtracting the week-number column
     * and the two header rows. For example, in an 800 by 800 panel, x 250 and y 350 give column 1
     * and row 1, while points over the header or the week column give negative values. The repaint
     * here is what refreshes the hover highlight after each mouse event.
     */
    private void position(int x, int y) {
        int width = getWidth();
        int heigth = getHeight();

        double dx = width / 8.0;
        double dy = heigth / 8.0;

        column = (int) (x / dx) - 1;
        row = (int) (y / dy) - 2;

        repaint();
    }

    /**
     * Returns the hover cell in panel coordinates, or null when the point is not on a day. Calling
     * getTimestamp first updates column and row through position, and the bounds then add back the
     * week column and the header rows.
     */
    private Rectangle2D getRectangle(int x, int y) {
        long selectedTimestamp = getTimestamp(x, y);
        
        if (selectedTimestamp == 0) {
            return null;
        }
        
        int width = getWidth();
        int heigth = getHeight();

        double dx = width / 8.0;
        double dy = heigth / 8.0;

        if (column >= 0 && row >= 0) {
            return new Rectangle2D.Double((column + 1) * dx, (row + 2) * dy, dx, dy);
        }

        return null;
    }

    /**
     * Replays the walk of paintDays and returns the timestamp of the day whose cell matches column
     * and row, keeping the stored timestamp's time of day. It returns 0 for header, week-number or
     * empty cells, which callers read as nothing selected.
     */
    private long getTimestamp(int x, int y) {
        // Must run before the walk, since it sets the column and row compared below.
        position(x, y);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        int month = calendar.get(Calendar.MONTH);

        int week = 0;

        while (calendar.get(Calendar.MONTH) == month) {

            int weekday = calendar.get(Calendar.DAY_OF_WEEK);

            switch (weekday) {
            case Calendar.MONDAY:
                weekday = 0;
                break;

            case Calendar.TUESDAY:
                weekday = 1;
                break;

            case Calendar.WEDNESDAY:
                weekday = 2;
                break;

            case Calendar.THURSDAY:
                weekday = 3;
                break;

            case Calendar.FRIDAY:
                weekday = 4;
                break;

            case Calendar.SATURDAY:
                weekday = 5;
                break;

            case Calendar.SUNDAY:
                weekday = 6;
                break;

            default:
                break;
            }

            if (week == row && column == weekday) {
                return calendar.getTimeInMillis();
            }

            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                week++;
            }

            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return 0;
    }

    /**
     * Finds a day's cell in day-area coordinates by the same walk as paintDays, so highlighted
     * days line up with the drawn numbers; it returns null if the month has no such day.
     */
    private Rectangle2D getRectangle(double width, double height, int day) {
        double dx = width / 7.0;
        double dy = height / 6.0;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        int month = calendar.get(Calendar.MONTH);

        int week = 0;

        while (calendar.get(Calendar.MONTH) == month) {

            int weekday = calendar.get(Calendar.DAY_OF_WEEK);

            switch (weekday) {
            case Calendar.MONDAY:
                weekday = 0;
                break;

            case Calendar.TUESDAY:
                weekday = 1;
                break;

            case Calendar.WEDNESDAY:
                weekday = 2;
                break;

            case Calendar.THURSDAY:
                weekday = 3;
                break;

            case Calendar.FRIDAY:
                weekday = 4;
                break;

            case Calendar.SATURDAY:
                weekday = 5;
                break;

            case Calendar.SUNDAY:
                weekday = 6;
                break;

            default:
                break;
            }

            if (calendar.get(Calendar.DAY_OF_MONTH) == day) {
                return new Rectangle2D.Double(dx * weekday, dy * week, dx, dy);
            }

            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                week++;
            }

            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return null;
    }

    /**
     * Centres by the font's full line height rather than the glyphs' own bounds, so numbers sit at
     * the same height in every cell.
     */
    private void drawCenteredString(Graphics2D g2, String text, Rectangle2D rect) {
        // Get the FontMetrics
        FontMetrics metrics = g2.getFontMetrics();

        // Determine the X coordinate for the text
        double x = rect.getX() + (rect.getWidth() - metrics.stringWidth(text)) / 2;

        // Determine the Y coordinate for the text (note we add the ascent, as
        // in java 2d 0 is top of the screen)
        double y = rect.getY() + (rect.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();

        // Draw the text
        g2.drawString(text, (float) x, (float) y);
    }
    
    /**
     * Places the label flush against the cell's left edge, with no padding.
     */
    private void drawTopLeft(Graphics2D g2, String text, Rectangle2D rect) {
        // Get the FontMetrics
        FontMetrics metrics = g2.getFontMetrics();

        // Determine the X coordinate for the text
        double x = rect.getX();

        // Determine the Y coordinate for the text (the baseline sits one line
        // height below the top, as in java 2d 0 is top of the screen)
        double y = rect.getY() + metrics.getHeight();

        // Draw the text
        g2.drawString(text, (float) x, (float) y);
    }

    /**
     * Grows the point size one step at a time until the text's bounds reach three quarters of the
     * rectangle's width or height. For example, in a 100 by 40 cell it stops at the first size
     * whose text is at least 75 wide or 30 tall. Each step is a recursive call, so the depth
     * equals the final size, and a rectangle with no width or height returns the starting size at
     * once.
     */
    private Font calculateFont(Graphics2D g2, String text, Rectangle2D rect, Font font, float size) {
        FontMetrics metrics = g2.getFontMetrics(font.deriveFont(size));

        Rectangle2D bounds = metrics.getStringBounds(text, g2);

        if (bounds.getWidth() < (rect.getWidth() * 0.75) && bounds.getHeight() < (rect.getHeight() * 0.75)) {
            return calculateFont(g2, text, rect, font, size + 1);
        } else {
            return font.deriveFont(size);
        }
    }
}

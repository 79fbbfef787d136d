/*
 * Draws one day column of a schedule and maps between vertical positions in it and times of that
 * day, with the full height standing for 1440 minutes from local midnight. The day is fixed by
 * setCalendar, which setTimestamp and setDate also reach. setArea and setHeader give the column's
 * frame in caller coordinates plus a copy anchored at the origin, and painting draws in that
 * origin-based frame with the header at negative y above it. reload wraps the owning GraphicsDay's
 * tasks; paint lays them out side by side where they overlap and stores each task's rectangle,
 * which paintSelected and the hit tests then reuse. Mouse handlers convert caller points to local
 * ones and keep the pointer position that drives the reference line.
 */
package art.library.gui.flat.schedule;

import art.library.gui.FlatGUI;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GraphicsDaySchedules {

	/**
	 * Day title format, replaceable through setDayTitleFormat.
	 */
	protected SimpleDateFormat formato1 = new SimpleDateFormat("EEE, d MMM yyyy");

	/**
	 * Hour-and-minute format used for every time label: the highlight's ends, the reference line
	 * and the selected task's ends.
	 */
	protected SimpleDateFormat formato2 = new SimpleDateFormat("HH:mm");

	private final byte OPERATION_NONE = 0;

	private final byte OPERATION_RESIZE_UP = 1;
	private final byte OPERATION_RESIZE_DOWN = 2;
	/**
	 * Pointer states held in mouseOperation; the handlers below set NOTHING while the pointer is
	 * inside and OUTSIDE when it leaves the area.
	 */
	private final byte MOUSE_NOTHING = 0;
	private final byte MOUSE_PRESSED = 1;
	private final byte MOUSE_DRAGGING = 2;
	private final byte MOUSE_RESIZE = 3;
	private final byte MOUSE_OUTSIDE = 4;

	/**
	 * Owning component that supplies the task list, background colour, drawing flags, enabled
	 * state and the cursor target.
	 */
	private GraphicsDay graphicsDay;

	/**
	 * Header frame in local coordinates: setHeader places it at y = -height so it sits directly
	 * above the area drawn from the origin.
	 */
	private Rectangle2D.Double header = new Rectangle2D.Double(0, 0, 0, 0);

	/**
	 * Header frame in caller coordinates, used only by getTimestamp(Point) to map a header click
	 * to the start of the day.
	 */
	private Rectangle2D.Double realHeader = new Rectangle2D.Double(0, 0, 0, 0);

	/**
	 * Area frame in local coordinates: same size as realArea but at the origin; used to keep end
	 * labels inside the bottom edge.
	 */
	private Rectangle2D.Double area = new Rectangle2D.Double(0, 0, 0, 0);

	/**
	 * Area frame in caller coordinates; every hit test and getPoint translation uses it, and its
	 * width and height set the scale of the column.
	 */
	private Rectangle2D.Double realArea = new Rectangle2D.Double(0, 0, 0, 0);

	/**
	 * Hours used to space the hour lines; getDayHours refreshes it each time the day changes, and
	 * paint divides the height by it.
	 */
	protected int dayHours = 24;

	/**
	 * Step in minutes that getTimestamp snaps to; it must be positive because getTimestamp divides
	 * by it with integer arithmetic.
	 */
	protected int minutesGap = 15;

	/**
	 * Wrapper highlighted by paintSelected; null when nothing is selected.
	 */
	protected GraphicsScheduleTask graphicScheduleTaskSelected = null;

	/**
	 * Wrappers rebuilt by reload in the order of graphicsDay.listScheduleTask; that order decides
	 * which overlapping task takes the left-hand column.
	 */
	protected ArrayList<GraphicsScheduleTask> listGraphicScheduleTask = new ArrayList<GraphicsScheduleTask>();

	protected byte operation = OPERATION_NONE;

	/**
	 * Pointer position in local coordinates while inside the area, null otherwise; a non-null
	 * value lets paint draw the reference line.
	 */
	private Point2D.Double mouseLocation = null;
	private Point2D.Double mousePressed = null;
	private byte mouseOperation = MOUSE_NOTHING;

	/**
	 * Day shown, truncated to local midnight by setCalendar; timestampBegin holds that instant and
	 * timestampEnd the next midnight, so the day spans [timestampBegin, timestampEnd).
	 */
	private Calendar calendar;
	private long timestampBegin;
	private long timestampEnd;

	/**
	 * Highlight rectangle in local coordinates set by setTimestampsTask; zero width means no
	 * highlight is drawn.
	 */
	protected Rectangle2D.Double rectangleTask = new Rectangle2D.Double(0, 0, 0, 0);

	/**
	 * True only when the highlighted interval starts inside this day, so paint draws its start
	 * time label.
	 */
	protected boolean rectangleTaskBeginThisDay = false;

	/**
	 * True only when the highlighted interval ends before the next midnight, so paint draws its
	 * end time label.
	 */
	protected boolean rectangleTaskEndThisDay = false;

	/**
	 * Leaves calendar null, so a day must be set through setTimestamp, setDate or setCalendar
	 * before painting or converting positions.
	 */
	public GraphicsDaySchedules(GraphicsDay graphicsDay, int minutesGap) {
		this.graphicsDay = graphicsDay;
		this.minutesGap = minutesGap;
	}

	/**
	 * Stores the gap before the day; setTimestamp then snaps the given instant to midnight of its
	 * day.
	 */
	public GraphicsDaySchedules(GraphicsDay graphicsDay, long timestampBegin, int minutesGap) {
		this.minutesGap = minutesGap;
		this.graphicsDay = graphicsDay;
		setTimestamp(timestampBegin);
	}

	/**
	 * Sets only the day; graphicsDay stays null and minutesGap keeps its default of 15.
	 */
	public GraphicsDaySchedules(Date day) {
		setDate(day);
	}

	public GraphicsDaySchedules(Calendar calendar) {
		setCalendar(calendar);
	}

	public void setDayTitleFormat(SimpleDateFormat formato) {
		formato1 = formato;
	}

	/**
	 * The height given here sets the minute scale: every conversion divides it by 1440, so 720
	 * pixels give half a pixel per minute.
	 */
	public void setArea(double x, double y, double width, double height) {
		realArea.setFrame(x, y, width, height);
		area.setFrame(0, 0, width, height);
	}

	public void setHeader(double x, double y, double width, double height) {
		header.setFrame(0, -height, width, height);
		realHeader.setFrame(x, y, width, height);
	}

	public void setMinutesGap(int minutesGap) {
		this.minutesGap = minutesGap;
	}

	/**
	 * Builds a calendar in the default time zone and locale before normalising it to midnight.
	 */
	public void setTimestamp(long timestamp) {
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		setCalendar(calendar);
	}

	public void setDate(Date date) {
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		setCalendar(calendar);
	}

	/**
	 * Truncates the passed calendar itself to midnight, so the caller's object changes too. The
	 * end comes from adding one calendar day rather than a fixed 86,400,000 ms, so across a
	 * daylight-saving change the span is 23 or 25 hours. For an instant at 14:37, begin is 00:00
	 * that date and end is 00:00 the next.
	 */
	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
		this.calendar.set(Calendar.HOUR_OF_DAY, 0);
		this.calendar.set(Calendar.MINUTE, 0);
		this.calendar.set(Calendar.SECOND, 0);
		this.calendar.set(Calendar.MILLISECOND, 0);
		dayHours = getDayHours(calendar);
		this.timestampBegin = this.calendar.getTimeInMillis();
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(this.timestampBegin);
		calendar2.add(Calendar.DAY_OF_MONTH, 1);
		this.timestampEnd = calendar2.getTimeInMillis();
	}

	/**
	 * These getters report the caller-coordinate frame; paint uses their width and height as the
	 * size of the local column.
	 */
	public double getX() {
		return realArea.x;
	}

	public double getY() {
		return realArea.y;
	}

	public double getWidth() {
		return realArea.width;
	}

	public double getHeight() {
		return realArea.height;
	}

	/**
	 * Inside the area the point is converted to a time snapped to minutesGap; in the header the
	 * result is the day's midnight; anywhere else it is 0.
	 */
	public long getTimestamp(Point point) {
		if (hasFocus(point) == false) {
			if (realHeader.contains(point)) {
				return timestampBegin;
			} else {
				return 0;
			}
		} else {
			return getTimestamp(getPoint(point).getY());
		}
	}

	/**
	 * Clips the interval to this day and lays it out in local coordinates. Example: for a task
	 * from 22:00 to 02:00 the next day, the start stays and its flag is set, while the end is cut
	 * to the next midnight and its flag stays false, so only the start label is painted. An
	 * interval ending exactly at this day's midnight passes the test and gives a zero-height
	 * rectangle at the top.
	 */
	public void setTimestampsTask(long taskBegin, long taskEnd) {
		rectangleTaskBeginThisDay = false;
		rectangleTaskEndThisDay = false;
		long timestampBegin = taskBegin;
		long timestampEnd = taskEnd;
		if (timestampBegin >= this.timestampEnd || timestampEnd < this.timestampBegin) {
			// no esta en este dia
			rectangleTask.setFrame(0, 0, 0, 0);
		} else {
			if (timestampBegin < this.timestampBegin) {
				timestampBegin = this.timestampBegin;
			} else {
				rectangleTaskBeginThisDay = true;
			}
			if (timestampEnd >= this.timestampEnd) {
				timestampEnd = this.timestampEnd;
			} else {
				rectangleTaskEndThisDay = true;
			}
			double y0 = getVerticalPosition(timestampBegin);
			double y1 = getVerticalPosition(timestampEnd);
			rectangleTask.setFrame(0, y0, getWidth(), y1 - y0);
		}
	}

	/**
	 * Drops the highlight and the selection and wraps each task anew; their rectangles stay null
	 * until the next paint computes them.
	 */
	public void reload() {
		rectangleTask.setFrame(0, 0, 0, 0);
		graphicScheduleTaskSelected = null;
		listGraphicScheduleTask.clear();
		for (ScheduleTask scheduleTask : graphicsDay.listScheduleTask) {
			GraphicsScheduleTask graphicScheduleTask = new GraphicsScheduleTask(scheduleTask);
			listGraphicScheduleTask.add(graphicScheduleTask);
		}
	}

	/**
	 * Draws in a fixed order: white background, hour lines, tasks, highlight, border, reference
	 * line, then header, so each later layer covers the earlier ones.
	 */
	public void paint(Graphics graphics) {
		Graphics2D g2 = (Graphics2D) graphics;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// AA text rendering mode
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
	    g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	    // Render Quality rendering mode
	    g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
	    g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
	    // Nearest-Neighbor interpolation mode
	    g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
	    g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
	    // Quality color rendering mode
	    g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
	    g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);

		g2.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
		g2.setColor(Color.white);
		g2.fill(new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
		g2.setFont(FlatGUI.lookDesign.getFont("label.font"));
		g2.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
		if (graphicsDay.paintTimeLines) {
			float y = 0;
			// Example: a height of 480 with 24 hours gives dy 20, so lines fall at 0, 20, and so
			// on up to 460.
			float dy = (float) getHeight() / dayHours;
			// pinto las rayas del dia
			g2.setStroke(new BasicStroke(1));
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(this.calendar.getTimeInMillis());
			// Steps one hour at a time while the copy stays on the same day of the month, so the
			// number of lines follows the real hours of the day while the spacing uses dayHours.
			while (calendar.get(Calendar.DAY_OF_MONTH) == this.calendar.get(Calendar.DAY_OF_MONTH)) {
				g2.setColor(graphicsDay.getBackground().darker());
				g2.draw(new Line2D.Float(0, y, (float) getWidth(), y));
				y += dy;
				calendar.add(Calendar.HOUR_OF_DAY, 1);
			}
		}
		paintTasks(g2);
		if (rectangleTask.getWidth() > 0) {
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
			g2.setColor(new java.awt.Color(254, 97, 47));
			// Re-applies the current width, so the highlight follows a resize that happened after
			// setTimestampsTask.
			rectangleTask.setFrame(rectangleTask.getX(), rectangleTask.getY(), getWidth(),
					rectangleTask.getHeight());
			g2.fill(rectangleTask);
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
			g2.setFont(FlatGUI.lookDesign.getFont("label.font.bold"));
			FontMetrics metrics = g2.getFontMetrics();
			// Converts the edges back to times through getTimestamp, so the labels show values
			// snapped to minutesGap rather than the exact task times.
			java.awt.geom.Point2D.Double timestamps = getTimestamps(rectangleTask);
			double y;
			g2.setColor(Color.black);
			if (rectangleTaskBeginThisDay) {
				// The millisecond value is passed as a Double, which DateFormat formats as an
				// instant.
				int w = metrics.stringWidth(formato2.format(timestamps.getX()));
				// Places the start label 5 pixels above the top edge, and moves it below that edge
				// when the label would rise above the area.
				y = (float) rectangleTask.getY() - 5;
				if (y - metrics.getHeight() - 5 < area.getY()) {
					y = y + metrics.getHeight() + 5;
				}
				g2.drawString(formato2.format(timestamps.getX()), (float) ((getWidth() - w) / 2), (float) y);
			}
			if (rectangleTaskEndThisDay) {
				int w = metrics.stringWidth(formato2.format(timestamps.getY()));
				// Places the end label one text height below the bottom edge, and pulls it back to
				// 5 pixels above the area bottom if it would fall outside.
				y = (float) rectangleTask.getY() + rectangleTask.getHeight() + metrics.getHeight();
				if (y > area.getMaxY()) {
					y = area.getMaxY() - 5;
				}
				g2.drawString(formato2.format(timestamps.getY()), (float) ((getWidth() - w) / 2), (float) y);
			}
		}
		g2.setColor(graphicsDay.getBackground().darker().darker());
		g2.draw(new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
		// The reference line follows the pointer only while no highlight is shown and the day both
		// paints reference lines and is editable.
		if (mouseLocation != null && rectangleTask.getWidth() == 0 && graphicsDay.paintReferenceLine
				&& graphicsDay.editable) {
			g2.setFont(FlatGUI.lookDesign.getFont("label.font.bold"));
			FontMetrics metrics = g2.getFontMetrics();
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
			g2.setColor(Color.black);
			g2.setStroke(new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
			g2.draw(new Line2D.Double(0, mouseLocation.getY(), getWidth(), mouseLocation.getY()));
			long timestamp = getTimestamp(mouseLocation.getY());
			int w = metrics.stringWidth(formato2.format(timestamp));
			double y = (float) (mouseLocation.getY() - 5);
			// Here the test uses local 0, so the label flips below the line when the pointer is
			// near the top.
			if (y - metrics.getHeight() - 5 < 0) {
				y = y + metrics.getHeight() + 5;
			}
			g2.drawString(formato2.format(timestamp), (float) ((getWidth() - w) / 2), (float) y);
		}
		g2.setFont(FlatGUI.lookDesign.getFont("label.font"));
		g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
		g2.setColor(graphicsDay.getBackground());
		// The header is filled after everything else, so it is drawn on top of the area edge it
		// borders.
		g2.fill(header);
		g2.setColor(graphicsDay.getBackground().darker().darker());
		g2.draw(new Line2D.Double(header.getMinX(), header.getMinY(), header.getMinX(), header.getMaxY()));
		g2.getFontMetrics();
		g2.setColor(graphicsDay.getBackground().darker().darker());
		// Starts with the Sunday text; Monday to Saturday replace it with their messages.
		String text = FlatGUI.configuration.getMessage("Sunday");
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.MONDAY:
			text = FlatGUI.configuration.getMessage("Monday");
			break;
		case Calendar.TUESDAY:
			text = FlatGUI.configuration.getMessage("Tuesday");
			break;
		case Calendar.WEDNESDAY:
			text = FlatGUI.configuration.getMessage("Wednesday");
			break;
		case Calendar.THURSDAY:
			text = FlatGUI.configuration.getMessage("Thursday");
			break;
		case Calendar.FRIDAY:
			text = FlatGUI.configuration.getMessage("Friday");
			break;
		case Calendar.SATURDAY:
			text = FlatGUI.configuration.getMessage("Saturday");
			break;
		}
		formato1.format(calendar.getTimeInMillis());
		// The weekday name is centred in the header band, using the regular label font set above.
		drawCenteredString(g2, text, new Rectangle2D.Double(0, header.getY(), getWidth(), header.getHeight()),
				g2.getFont());
	}

	/**
	 * Separate pass that overlays the selected task using the rectangle stored by the last paint,
	 * so it must run after paint.
	 */
	public void paintSelected(Graphics graphics) {
		Graphics2D g2 = (Graphics2D) graphics;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		paintTasksSelected(g2);
	}

	/**
	 * Fixed at 24; being protected, a subclass can return another count per day.
	 */
	protected int getDayHours(Calendar calendar) {
		return 24;
	}

	/**
	 * Returns the first task whose rectangle contains the point; null outside the area or over
	 * empty space.
	 */
	public ScheduleTask getSelectedTask(Point point) {
		if (hasFocus(point) == false) {
			return null;
		}
		GraphicsScheduleTask graphicsScheduleTask = getSelectedTask(getPoint(point));
		if (graphicsScheduleTask == null) {
			return null;
		} else {
			return getSelectedTask(getPoint(point)).scheduleTask;
		}
	}

	/**
	 * Matches the first task whose top 3-pixel strip holds the point, within that task's own
	 * column.
	 */
	public ScheduleTask getSelectedTaskResizeUp(Point point) {
		if (hasFocus(point) == false) {
			return null;
		}
		GraphicsScheduleTask graphicsScheduleTask = getSelectedResizeUpTask(getPoint(point));
		if (graphicsScheduleTask == null) {
			return null;
		} else {
			return graphicsScheduleTask.scheduleTask;
		}
	}

	/**
	 * Same as above, using the bottom 3-pixel strip.
	 */
	public ScheduleTask getSelectedTaskResizeDown(Point point) {
		if (hasFocus(point) == false) {
			return null;
		}
		GraphicsScheduleTask graphicsScheduleTask = getSelectedResizeDownTask(getPoint(point));
		if (graphicsScheduleTask == null) {
			return null;
		} else {
			return graphicsScheduleTask.scheduleTask;
		}
	}

	/**
	 * Matches by identity; if several wrappers hold the task, the last one wins. A null task
	 * clears both the selection and the highlight, whereas an unknown task clears only the
	 * selection.
	 */
	public void setSelectedTask(ScheduleTask scheduleTask) {
		graphicScheduleTaskSelected = null;
		for (GraphicsScheduleTask task : listGraphicScheduleTask) {
			if (task.scheduleTask == scheduleTask) {
				this.graphicScheduleTaskSelected = task;
			}
		}

		if (scheduleTask == null) {
			rectangleTask.setFrame(0, 0, 0, 0);
		}
	}

	/**
	 * A pointer outside the area clears the position so no reference line is drawn.
	 */
	public void mouseEntered(MouseEvent evento) {
		if (hasFocus(evento.getPoint()) == false) {
			mouseLocation = null;
			return;
		}
		mouseLocation = getPoint(evento.getPoint());
		mouseOperation = MOUSE_NOTHING;
	}

	/**
	 * Acts only when the exit point lies outside the area; an exit reported from inside leaves the
	 * state unchanged.
	 */
	public void mouseExited(MouseEvent evento) {
		if (hasFocus(evento.getPoint()) == false) {
			mouseOperation = MOUSE_OUTSIDE;
			mouseLocation = null;
			return;
		}
	}

	/**
	 * Sets the cursor from what lies under the pointer: rollover by default, a resize cursor over
	 * a task edge, and none while disabled.
	 */
	public void mouseMoved(MouseEvent evento) {
		if (hasFocus(evento.getPoint()) == false) {
			mouseLocation = null;
			mouseOperation = MOUSE_NOTHING;
			return;
		}
		mouseLocation = getPoint(evento.getPoint());
		mouseOperation = MOUSE_NOTHING;
		if (graphicsDay.isEnabled() == false) {
			graphicsDay.setCursor(null);
			return;
		}
		graphicsDay.setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
		GraphicsScheduleTask graphicScheduleTaskSelected = getSelectedTask(mouseLocation);
		if (graphicScheduleTaskSelected != null) {
			// The bottom strip is checked first, so on a task 6 pixels tall or less it wins where
			// both strips overlap; the bottom strip maps to "cursor.resize.up" and the top to
			// "cursor.resize.down".
			if (graphicScheduleTaskSelected.isResizeDownSelection(mouseLocation)) {
				graphicsDay.setCursor(FlatGUI.lookDesign.getCursor("cursor.resize.up"));
			} else if (graphicScheduleTaskSelected.isResizeUpSelection(mouseLocation)) {
				graphicsDay.setCursor(FlatGUI.lookDesign.getCursor("cursor.resize.down"));
			}
		}
	}

	public void keyTyped(KeyEvent evento) {
	}

	public void keyPressed(KeyEvent evento) {

	}

	public void keyReleased(KeyEvent evento) {
	}

	/**
	 * Translates a caller point into local coordinates by subtracting the area's origin; points
	 * outside return null, which is why callers check hasFocus first.
	 */
	private Point2D.Double getPoint(Point point) {
		if (realArea.contains(point)) {
			Point2D.Double p = new Point2D.Double(point.getX() - realArea.getX(), point.getY() - realArea.getY());
			return p;
		}
		return null;
	}

	private boolean hasFocus(Point point) {
		return realArea.contains(point);
	}

	/**
	 * Packs the snapped begin and end times into x and y; a double holds millisecond timestamps
	 * exactly.
	 */
	private java.awt.geom.Point2D.Double getTimestamps(Rectangle2D.Double rectangle) {
		long timestampBegin = getTimestamp(rectangle.getY());
		long timestampEnd = getTimestamp(rectangle.getY() + rectangle.getHeight());
		java.awt.geom.Point2D.Double timestamp = new java.awt.geom.Point2D.Double(timestampBegin, timestampEnd);
		return timestamp;
	}

	/**
	 * Maps y to minutes since midnight and snaps to minutesGap. Example: height 720 gives 0.5
	 * pixel per minute, so y 100 is 200 minutes, 03:20; with gap 15 the remainder 5 is under half,
	 * giving 03:15. y 110 is 03:40 and rounds up to 03:45. A round-up to 60 minutes rolls into the
	 * next hour through the lenient calendar.
	 */
	private long getTimestamp(double y) {
		double sizeMinuto = getHeight() / 1440;
		long tiempo = (long) (y / sizeMinuto * 1000 * 60);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(this.calendar.getTimeInMillis() + tiempo);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		int minutes = calendar.get(Calendar.MINUTE);
		// round to the nearest multiple of minutesGap
		int roundMinutes = minutes / minutesGap * minutesGap;
		if ((minutes % minutesGap) / (double) minutesGap >= 0.5) {
			roundMinutes += minutesGap;
		}
		calendar.set(Calendar.MINUTE, roundMinutes);
		return calendar.getTimeInMillis();
	}

	/**
	 * Inverse of getTimestamp without snapping: with height 720, 09:00 is 540 minutes and lands at
	 * y 270.
	 */
	private double getVerticalPosition(long timestamp) {
		double sizeMinuto = getHeight() / 1440;
		double y = (timestamp - timestampBegin) / (double) (1000 * 60);
		return y * sizeMinuto;
	}

	/**
	 * The three scans return the first match in list order, so earlier tasks win where rectangles
	 * overlap.
	 */
	private GraphicsScheduleTask getSelectedTask(Point2D.Double point) {
		for (int n = 0; n < listGraphicScheduleTask.size(); n++) {
			if (listGraphicScheduleTask.get(n).isMoveSelection(point)) {
				return listGraphicScheduleTask.get(n);
			}
		}
		return null;
	}

	private GraphicsScheduleTask getSelectedResizeUpTask(Point2D.Double point) {
		for (int n = 0; n < listGraphicScheduleTask.size(); n++) {
			if (listGraphicScheduleTask.get(n).isResizeUpSelection(point)) {
				return listGraphicScheduleTask.get(n);
			}
		}
		return null;
	}

	private GraphicsScheduleTask getSelectedResizeDownTask(Point2D.Double point) {
		for (int n = 0; n < listGraphicScheduleTask.size(); n++) {
			if (listGraphicScheduleTask.get(n).isResizeDownSelection(point)) {
				return listGraphicScheduleTask.get(n);
			}
		}
		return null;
	}

	/**
	 * Wraps a task with the rectangle it occupies in the local column; the rectangle is rebuilt on
	 * every paint.
	 */
	private class GraphicsScheduleTask {
		public ScheduleTask scheduleTask = null;
		public ArrayList<GraphicsScheduleTask> collisions = new ArrayList<GraphicsScheduleTask>();
		public Rectangle2D.Double taskArea = null;

		public GraphicsScheduleTask(ScheduleTask scheduleTask) {
			this.scheduleTask = scheduleTask;
		}

		public void setTimestamps(long timestampBegin, long timestampFinish) {
			scheduleTask.setTimestamps(timestampBegin, timestampFinish);
		}

		/**
		 * Returns false until calculateArea has run, so move hit tests before the first paint find
		 * nothing.
		 */
		public boolean isMoveSelection(Point2D point) {
			if (taskArea == null) {
				return false;
			}
			return taskArea.contains(point.getX(), point.getY());
		}

		/**
		 * Half-open band [top, top + 3) within the task's horizontal extent.
		 */
		public boolean isResizeUpSelection(Point2D point) {
			double y0 = taskArea.getY();
			double y1 = taskArea.getY() + 3;
			return (point.getY() >= y0 && point.getY() < y1 && point.getX() >= taskArea.getX()
					&& point.getX() < taskArea.getMaxX());
		}

		/**
		 * Half-open band [bottom - 3, bottom) within the task's horizontal extent.
		 */
		public boolean isResizeDownSelection(Point2D point) {
			double y0 = taskArea.getY() + taskArea.getHeight() - 3;
			double y1 = taskArea.getY() + taskArea.getHeight();
			return (point.getY() >= y0 && point.getY() < y1 && point.getX() >= taskArea.getX()
					&& point.getX() < taskArea.getMaxX());
		}

		/**
		 * Clips the task to this day and converts minutes to pixels at full width; paintTasks
		 * narrows it afterwards. Example: height 720 and a task from 08:00 to 10:30 give y 240 and
		 * height 75, while a task begun the day before starts at 0. Minutes are truncated by
		 * integer division.
		 */
		public void calculateArea() {
			double sizeMinuto = GraphicsDaySchedules.this.getHeight() / 1440;
			long t0 = Math.max(scheduleTask.calendarBegin.getTimeInMillis(),
					GraphicsDaySchedules.this.timestampBegin);
			long t1 = Math.min(scheduleTask.calendarEnd.getTimeInMillis(),
					GraphicsDaySchedules.this.timestampEnd);
			long min0 = (t0 - calendar.getTimeInMillis()) / (1000 * 60);
			long min1 = (t1 - calendar.getTimeInMillis()) / (1000 * 60);
			long minutes = min1 - min0;
			double x = 0;
			double y = min0 * sizeMinuto;
			double w = GraphicsDaySchedules.this.getWidth();
			double h = minutes * sizeMinuto;
			taskArea = new Rectangle2D.Double(x, y, w, h);
		}

		public void changeAreaWidth(double width) {
			double x = taskArea.getX();
			double y = taskArea.getY();
			double h = taskArea.getHeight();
			taskArea.setFrame(x, y, width, h);
		}

		public void changeAreaPositionX(double x) {
			double y = taskArea.getY();
			double w = taskArea.getWidth();
			double h = taskArea.getHeight();
			taskArea.setFrame(x, y, w, h);
		}

		/**
		 * Scales position and size about the origin; paintTasks passes sy 1, so only horizontal
		 * values change.
		 */
		public void resizeArea(double sx, double sy) {
			double x = taskArea.getX();
			double y = taskArea.getY();
			double w = taskArea.getWidth();
			double h = taskArea.getHeight();
			taskArea.setFrame(x * sx, y * sy, w * sx, h * sy);
		}

		public int getMinutes() {
			return scheduleTask.getMinutes();
		}

		/**
		 * Unclipped rectangle from the task's own times, offset by the area's y; since every task
		 * gets the same offset, only overlaps between them matter.
		 */
		private Rectangle2D.Double getTaskArea(ScheduleTask task) {
			double sizeMinuto = getHeight() / 1440;
			long min0 = (task.calendarBegin.getTimeInMillis() - calendar.getTimeInMillis()) / (1000 * 60);
			long min1 = (task.calendarEnd.getTimeInMillis() - calendar.getTimeInMillis()) / (1000 * 60);
			long minutes = min1 - min0;
			double x = 0;
			double y = getY() + (min0 * sizeMinuto);
			double w = getWidth();
			double h = minutes * sizeMinuto;
			return new Rectangle2D.Double(x, y, w, h);
		}

	}

	/**
	 * The unclipped rectangles span the full width, so only time overlap counts, and tasks that
	 * merely touch end to start do not intersect.
	 */
	private boolean overlaps(GraphicsScheduleTask task1, GraphicsScheduleTask task2) {
		return task1.getTaskArea(task1.scheduleTask).intersects(task1.getTaskArea(task2.scheduleTask));
	}

	private float getBaselineText(FontMetrics m, float height) {
		float lineTop = 0;
		float lineBottom = height;
		float ascent = m.getAscent();
		float descent = m.getDescent();
		float baseLine = lineTop + (1 + lineBottom - lineTop) / 2 - (ascent + descent) / 2 + ascent;
		return baseLine - 1;
	}

	/**
	 * Lays out, then paints. It computes each rectangle, gives each task the first column not used
	 * by an overlapping task listed before it, shares the width by the column count of its chain
	 * of overlaps, rescales horizontally, then fills and outlines.
	 */
	private void paintTasks(Graphics2D g2) {
		if (listGraphicScheduleTask.size() == 0) {
			return;
		}
		for (int n = 0; n < listGraphicScheduleTask.size(); n++) {
			listGraphicScheduleTask.get(n).calculateArea();
		}
		int[] columns = new int[listGraphicScheduleTask.size()];
		int[] counts = new int[listGraphicScheduleTask.size()];
		for (int n = 0; n < listGraphicScheduleTask.size(); n++) {
			for (int m = 0; m < n; m++) {
				if (columns[m] == columns[n]
						&& overlaps(listGraphicScheduleTask.get(n), listGraphicScheduleTask.get(m))) {
					columns[n]++;
					m = -1;
				}
			}
			counts[n] = columns[n] + 1;
		}
		boolean changed = true;
		while (changed) {
			changed = false;
			for (int n = 0; n < listGraphicScheduleTask.size(); n++) {
				for (int m = 0; m < listGraphicScheduleTask.size(); m++) {
					if (counts[m] > counts[n]
							&& overlaps(listGraphicScheduleTask.get(n), listGraphicScheduleTask.get(m))) {
						counts[n] = counts[m];
						changed = true;
					}
				}
			}
		}
		for (int n = 0; n < listGraphicScheduleTask.size(); n++) {
			// Example: three mutually overlapping tasks take columns 0, 1 and 2, so each gets a
			// third of the width at x 0, W/3 and 2W/3.
			double width = getWidth() / counts[n];
			listGraphicScheduleTask.get(n).changeAreaPositionX(columns[n] * width);
			listGraphicScheduleTask.get(n).changeAreaWidth(width);
		}
		double maxx = 0;
		for (int n = 0; n < listGraphicScheduleTask.size(); n++) {
			maxx = Math.max(maxx, listGraphicScheduleTask.get(n).taskArea.getMaxX());
		}
		// Scales every task horizontally by the width divided by the rightmost edge found above.
		double sx = getWidth() / maxx;
		for (int n = 0; n < listGraphicScheduleTask.size(); n++) {
			listGraphicScheduleTask.get(n).resizeArea(sx, 1);
		}
		for (int n = 0; n < listGraphicScheduleTask.size(); n++) {
			g2.setColor(listGraphicScheduleTask.get(n).scheduleTask.color);
			g2.fill(listGraphicScheduleTask.get(n).taskArea);
			g2.setColor(listGraphicScheduleTask.get(n).scheduleTask.color.darker());
			g2.draw(listGraphicScheduleTask.get(n).taskArea);
			// Any exception while drawing a description is ignored, so the remaining tasks still
			// get painted.
			try {
				if (listGraphicScheduleTask.get(n).taskArea.height > 0) {
					drawCenteredString(g2, listGraphicScheduleTask.get(n).scheduleTask.getDescription(),
							listGraphicScheduleTask.get(n).taskArea, g2.getFont());
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Shows the task's exact times, not snapped ones, and only for the ends that fall inside this
	 * day; labels are centred over the task's column and placed like the highlight labels.
	 */
	private void paintTasksSelected(Graphics2D g2) {
		if (graphicScheduleTaskSelected != null) {
			g2.setColor(java.awt.Color.blue);
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
			g2.fill(graphicScheduleTaskSelected.taskArea);
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
			g2.draw(graphicScheduleTaskSelected.taskArea);
			g2.setFont(FlatGUI.lookDesign.getFont("label.font.bold"));
			g2.setColor(java.awt.Color.blue);
			FontMetrics metrics = g2.getFontMetrics();
			if (graphicScheduleTaskSelected.scheduleTask.getTimestampBegin() >= timestampBegin
					&& graphicScheduleTaskSelected.scheduleTask.getTimestampBegin() < timestampEnd) {
				String text = formato2.format(graphicScheduleTaskSelected.scheduleTask.getTimestampBegin());
				int w = metrics.stringWidth(text);
				double y = (float) graphicScheduleTaskSelected.taskArea.getY() - 5;
				if (y - metrics.getHeight() - 5 < area.getY()) {
					y = y + metrics.getHeight() + 5;
				}
				g2.drawString(text,
						(float) (graphicScheduleTaskSelected.taskArea.getX()
								+ (graphicScheduleTaskSelected.taskArea.getWidth() - w) / 2),
						(float) y);
			}
			if (graphicScheduleTaskSelected.scheduleTask.getTimestampEnd() >= timestampBegin
					&& graphicScheduleTaskSelected.scheduleTask.getTimestampEnd() < timestampEnd) {
				String text = formato2.format(graphicScheduleTaskSelected.scheduleTask.getTimestampEnd());
				int w = metrics.stringWidth(text);
				double y = (float) graphicScheduleTaskSelected.taskArea.getY()
						+ graphicScheduleTaskSelected.taskArea.getHeight() + metrics.getHeight();
				if (y > area.getMaxY()) {
					y = area.getMaxY() - 5;
				}
				g2.drawString(text,
						(float) (graphicScheduleTaskSelected.taskArea.getX()
								+ (graphicScheduleTaskSelected.taskArea.getWidth() - w) / 2),
						(float) y);
			}
		}
	}

	/**
	 * Example for the vertical position: a rect 30 pixels high with text height 16 and ascent 12
	 * puts the baseline 19 pixels below the top. Text wider than the rect starts left of it. The
	 * font stays set on g2 afterwards.
	 */
	private void drawCenteredString(Graphics2D g2, String text, Rectangle2D rect, Font font) {
		// Obtenemos metrica de la fuente, porque ancho y alto
		// de la cadena depende, de la fuente, y del contexto
		// de pintura (Graphics2D) -> caracteristicas de pantalla, impresora.
		FontMetrics metrics = g2.getFontMetrics(font);
		// Determinamos coordenada x para que el texto quede centrado.
		double x = rect.getX() + (rect.getWidth() - metrics.stringWidth(text)) / 2;
		// Determinamos coordenada y para que el texto quede centrado.
		double y = rect.getY() + ((rect.getHeight() - metrics.getHeight()) / 2) + metrics.getAscent();
		// Establecemos la fuente.
		g2.setFont(font);
		// Dibujamos la cadena.
		g2.drawString(text, (float) x, (float) y);
	}
	
}

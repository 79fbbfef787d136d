/*
 * Lays out one GraphicsDaySchedules column per day beside a GraphicsDayLabels hour strip, and lets
 * the user select, create, move, resize and delete ScheduleTask items with mouse and keys.
 * setTimestamps builds the columns for a date range and calls reload, which places them from the
 * panel size; reload runs again on every resize. A press hit-tests the columns for a task, a drag
 * turns pointer positions into timestamps through the columns and then shifts the task, moves one
 * edge of it or previews a new one, and the release commits a creation or reports the change.
 * Registered ScheduleListener objects are told of each selection, addition, change and removal.
 */
package art.library.gui.flat.schedule;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;

import java.awt.AWTEvent;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.text.JTextComponent;

/**
 * Serves as its own mouse and motion listener, registered in the constructor.
 */
public class GraphicsDay extends FlatPanel implements MouseListener, MouseMotionListener {
	/**
	 * Values of operation: NONE between gestures, MOVE once a press hits a task (resizes too),
	 * CREATION once a drag starts with no task under the press.
	 */
	private final byte OPERATION_NONE = 0;

	private final byte OPERATION_CREATION = 1;

	private final byte OPERATION_MOVE = 2;

	private GraphicsDayLabels graphicsDayLabels;

	/**
	 * One column per day in date order, rebuilt by setTimestamps; reload indexes it by position to
	 * place each column.
	 */
	protected ArrayList<GraphicsDaySchedules> listGraphicsDaySchedules = new ArrayList<GraphicsDaySchedules>();

	/**
	 * setScheduleTask swaps in the caller's list by reference, and creation and removal then edit
	 * that same list in place.
	 */
	protected ArrayList<ScheduleTask> listScheduleTask = new ArrayList<ScheduleTask>();

	private ArrayList<ScheduleListener> listScheduleListener = new ArrayList<ScheduleListener>();

	private ScheduleTask selectedScheduleTask = null;

	/**
	 * Set from getSelectedTaskResizeUp/Down at the press point; when non-null, a drag changes only
	 * the begin (Up) or only the end (Down) timestamp.
	 */
	private ScheduleTask selectedScheduleResizeUpTask = null;

	private ScheduleTask selectedScheduleResizeDownTask = null;

	/**
	 * Task times captured at the press, so every drag event offsets from the original values
	 * instead of accumulating.
	 */
	private long selectedScheduleTaskTimestampBegin = 0;

	private long selectedScheduleTaskTimestampEnd = 0;

	/**
	 * First and last displayed day, truncated to local midnight by setTimestamps; until then they
	 * hold the construction time.
	 */
	private Calendar calendar1 = Calendar.getInstance();

	private Calendar calendar2 = Calendar.getInstance();

	/**
	 * Column count; reload lays out only 1, 7 or 35 days, and any other count matches no case, so
	 * no column gets an area.
	 */
	private int days = 0;

	private Rectangle2D.Double areaLabels = new Rectangle2D.Double(0, 0, 0, 0);

	private Rectangle2D.Double areaDays = new Rectangle2D.Double(0, 0, 0, 0);

	private byte operation = OPERATION_NONE;

	/**
	 * Press location, converted to the start timestamp on drag and release; null between gestures.
	 */
	private Point mousePressed = null;

	/**
	 * Cleared on press and drag, set back to true on release.
	 */
	protected boolean paintReferenceLine = true;

	/**
	 * Set true by reload for the 1- and 7-day layouts and false for the 35-day grid.
	 */
	protected boolean paintTimeLines = true;

	/**
	 * When false, drags, releases and deletions return early; presses still select tasks.
	 */
	protected boolean editable = true;

	private int type = 0;

	/**
	 * Passed to every GraphicsDaySchedules created by setTimestamps.
	 */
	private int gap = 0;

	private KeyEventDispatcher keyEventDispatcher;

	public GraphicsDay(int type, int gap) {
		super();
		this.type = type;
		this.gap = gap;
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		addMouseListener(this);
		addMouseMotionListener(this);

		// Column areas come from getWidth/getHeight, so layout is redone on every size change.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				reload();
			}
		});

		// Registered with the global focus manager while the panel is displayable, so this panel
		// gets key presses even when another component has focus.
		keyEventDispatcher = new KeyEventDispatcher() {
			@Override
			public boolean dispatchKeyEvent(KeyEvent e) {
				// The event kind is read from the paramString text to route presses and releases.
				if (e.paramString().contains("KEY_PRESSED")) {
					keyPressed(e);
				} else if (e.paramString().contains("KEY_RELEASED")) {
					keyReleased(e);
				}
				// Returning false lets the focus manager carry on with its own dispatch.
				return false;
			}
		};

		// The label strip only uses this panel for its background colour.
		this.graphicsDayLabels = new GraphicsDayLabels(this);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);
	}

	@Override
	public void removeNotify() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
		super.removeNotify();
	}

	/**
	 * Columns already present reload against the new list; columns made later by setTimestamps
	 * reload when created.
	 */
	public void setScheduleTask(ArrayList<ScheduleTask> listScheduleTask) {
		this.listScheduleTask = listScheduleTask;

		for (GraphicsDaySchedules graphicsDaySchedules : listGraphicsDaySchedules) {
			graphicsDaySchedules.reload();
		}

	}

	public void addScheduleListener(ScheduleListener listener) {
		listScheduleListener.add(listener);
	}

	public void removeScheduleListener(ScheduleListener listener) {
		listScheduleListener.remove(listener);
	}

	public void clearScheduleListener() {
		listScheduleListener.clear();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Reaches only the columns that exist now, so setTimestamps must run first.
	 */
	public void setDayTitleFormat(SimpleDateFormat format) {
		for (GraphicsDaySchedules graphicsDaySchedules : listGraphicsDaySchedules) {
			graphicsDaySchedules.setDayTitleFormat(format);
		}
	}

	/**
	 * Makes one column per calendar day from the begin day to the end day inclusive. Example:
	 * begin Monday 15:30 and end Sunday 08:00 give seven columns, Monday to Sunday, and reload
	 * picks the week layout from that count. If the end falls on an earlier day than the begin, no
	 * columns are made.
	 */
	public void setTimestamps(long timestampBegin, long timestampEnd) {
		// Old columns are dropped, and a title format set before is not copied to the new ones.
		listGraphicsDaySchedules.clear();

		calendar1 = Calendar.getInstance();
		calendar1.setTimeInMillis(timestampBegin);
		calendar1.set(Calendar.HOUR_OF_DAY, 0);
		calendar1.set(Calendar.MINUTE, 0);
		calendar1.set(Calendar.SECOND, 0);
		calendar1.set(Calendar.MILLISECOND, 0);

		calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(timestampEnd);
		calendar2.set(Calendar.HOUR_OF_DAY, 0);
		calendar2.set(Calendar.MINUTE, 0);
		calendar2.set(Calendar.SECOND, 0);
		calendar2.set(Calendar.MILLISECOND, 0);

		GraphicsDaySchedules graphicsDaySchedules;

		Calendar calendar = Calendar.getInstance();

		calendar.setTimeInMillis(calendar1.getTimeInMillis());

		while (calendar.getTimeInMillis() <= calendar2.getTimeInMillis()) {
			graphicsDaySchedules = new GraphicsDaySchedules(this, calendar.getTimeInMillis(), gap);
			listGraphicsDaySchedules.add(graphicsDaySchedules);
			graphicsDaySchedules.reload();
			// Adding DAY_OF_MONTH steps one calendar day and keeps local midnight across
			// daylight-saving changes.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		days = listGraphicsDaySchedules.size();

		reload();

		notifyVisibleDates();
	}

	public long getTimestampBegin() {
		return this.calendar1.getTimeInMillis();
	}

	public long getTimestampEnd() {
		return this.calendar2.getTimeInMillis();
	}

	/**
	 * Matches by reference identity, not equals, and stops at the first match; with no match
	 * nothing changes. Only the columns' selection is set, not the fields used by drag and delete.
	 */
	public void selectObject(Object object) {
		for (ScheduleTask scheduleTask : listScheduleTask) {
			if (scheduleTask.object == object) {
				for (GraphicsDaySchedules graphicsDaySchedules : listGraphicsDaySchedules) {
					graphicsDaySchedules.setSelectedTask(scheduleTask);
					repaint();
				}
				return;
			}
		}
	}

	/**
	 * Overrides paint itself and clears the whole panel, then translates the origin to each area
	 * so labels and columns draw in local coordinates.
	 */
	public void paint(Graphics graphics) {
		Graphics2D g2 = (Graphics2D) graphics;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setFont(new Font("Segoe UI", Font.PLAIN, 13));

		g2.setBackground(getBackground());
		g2.clearRect(0, 0, getWidth(), getHeight());

		g2.translate(graphicsDayLabels.getX(), graphicsDayLabels.getY());
		graphicsDayLabels.paint(g2);
		g2.translate(-graphicsDayLabels.getX(), -graphicsDayLabels.getY());

		for (GraphicsDaySchedules graphicsDaySchedules : listGraphicsDaySchedules) {
			g2.translate(graphicsDaySchedules.getX(), graphicsDaySchedules.getY());
			graphicsDaySchedules.paint(graphics);
			g2.translate(-graphicsDaySchedules.getX(), -graphicsDaySchedules.getY());
		}

		// Selected tasks are drawn in a second pass after every column, so no later column paints
		// over them.
		for (GraphicsDaySchedules graphicsDaySchedules : listGraphicsDaySchedules) {
			g2.translate(graphicsDaySchedules.getX(), graphicsDaySchedules.getY());
			graphicsDaySchedules.paintSelected(graphics);
			g2.translate(-graphicsDaySchedules.getX(), -graphicsDaySchedules.getY());
		}

	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		paintReferenceLine = false;

		mousePressed = e.getPoint();

		// Reset first, so a press on empty space leaves nothing selected.
		selectedScheduleTask = null;
		selectedScheduleResizeUpTask = null;
		selectedScheduleResizeDownTask = null;
		// If several columns report a task, the last one wins, and each hit fires its own selected
		// notification.
		for (GraphicsDaySchedules graphicsDaySchedules : listGraphicsDaySchedules) {
			ScheduleTask scheduleTask = graphicsDaySchedules.getSelectedTask(e.getPoint());
			if (scheduleTask != null) {
				selectedScheduleTask = scheduleTask;
				selectedScheduleTaskTimestampBegin = selectedScheduleTask.getTimestampBegin();
				selectedScheduleTaskTimestampEnd = selectedScheduleTask.getTimestampEnd();
				operation = OPERATION_MOVE;

				setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));

				selectedScheduleResizeUpTask = graphicsDaySchedules.getSelectedTaskResizeUp(e.getPoint());
				selectedScheduleResizeDownTask = graphicsDaySchedules.getSelectedTaskResizeDown(e.getPoint());
				// Over a resize zone the pressed cursor is replaced by the default one.
				if (selectedScheduleResizeUpTask != null || selectedScheduleResizeDownTask != null) {
					setCursor(null);
				}

				notifyScheduleTaskSelected(scheduleTask);
			}
		}

		// The result, null included, is sent to every column so only one task shows as selected.
		for (GraphicsDaySchedules graphicsDaySchedules : listGraphicsDaySchedules) {
			graphicsDaySchedules.setSelectedTask(selectedScheduleTask);
		}

		repaint();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (!editable) {
			return;
		}
		paintReferenceLine = false;

		long timestampBegin = 0;
		long timestampEnd = 0;
		long differenceTimestamp = 0;
		// Each column converts both points and the largest value is kept, with 0 as the floor.
		// Example: press at 09:00 and pointer now at 10:30 give a difference of 5,400,000 ms, so a
		// task at 13:00–14:00 becomes 14:30–15:30.
		for (GraphicsDaySchedules graphicsDaySchedules : listGraphicsDaySchedules) {
			timestampBegin = Math.max(timestampBegin, graphicsDaySchedules.getTimestamp(mousePressed));
			timestampEnd = Math.max(timestampEnd, graphicsDaySchedules.getTimestamp(e.getPoint()));
		}

		// Taken before the swap so it keeps its sign: dragging toward earlier times gives a
		// negative offset.
		differenceTimestamp = timestampEnd - timestampBegin;

		// Only the creation preview uses the ordered pair, so begin never exceeds end there.
		if (timestampBegin > timestampEnd) {
			long timestamp = timestampBegin;
			timestampBegin = timestampEnd;
			timestampEnd = timestamp;
		}

		if (selectedScheduleResizeUpTask != null) {
			selectedScheduleTask.setTimestamps(selectedScheduleTaskTimestampBegin + differenceTimestamp, selectedScheduleTaskTimestampEnd);
		} else if (selectedScheduleResizeDownTask != null) {
			selectedScheduleTask.setTimestamps(selectedScheduleTaskTimestampBegin, selectedScheduleTaskTimestampEnd + differenceTimestamp);
		} else if (selectedScheduleTask != null) {
			selectedScheduleTask.setTimestamps(selectedScheduleTaskTimestampBegin + differenceTimestamp, selectedScheduleTaskTimestampEnd + differenceTimestamp);
		} else if (selectedScheduleTask == null) {
			operation = OPERATION_CREATION;

			setCursor(null);
			for (GraphicsDaySchedules graphicsDaySchedules : listGraphicsDaySchedules) {
				graphicsDaySchedules.setTimestampsTask(timestampBegin, timestampEnd);
			}
		}

		repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (!editable) {
			paintReferenceLine = true;
			operation = OPERATION_NONE;
			mousePressed = null;
			setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
			repaint();
			return;
		}
		paintReferenceLine = true;

		// A click with no drag creates nothing, because only mouseDragged sets CREATION.
		if (operation == OPERATION_CREATION) {
			// The span is computed again from the press and release points, the same way as in the
			// last drag.
			long timestampBegin = 0;
			long timestampEnd = 0;
			for (GraphicsDaySchedules graphicsDaySchedules : listGraphicsDaySchedules) {
				timestampBegin = Math.max(timestampBegin, graphicsDaySchedules.getTimestamp(mousePressed));
				timestampEnd = Math.max(timestampEnd, graphicsDaySchedules.getTimestamp(e.getPoint()));
			}

			if (timestampBegin > timestampEnd) {
				long timestamp = timestampBegin;
				timestampBegin = timestampEnd;
				timestampEnd = timestamp;
			}

			ScheduleTask task = new ScheduleTask(timestampBegin, timestampEnd);

			listScheduleTask.add(task);

			notifyScheduleTaskAdded(task);

			for (GraphicsDaySchedules graphicsDaySchedules : listGraphicsDaySchedules) {
				graphicsDaySchedules.reload();
			}

		} else if (operation == OPERATION_MOVE) {
			notifyScheduleTaskChanged(selectedScheduleTask);
		}

		setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));

		operation = OPERATION_NONE;
		mousePressed = null;

		// Columns get the release as mouseEntered; exceptions they throw are ignored.
		try {
			for (GraphicsDaySchedules graphicsDaySchedules : listGraphicsDaySchedules) {
				graphicsDaySchedules.mouseEntered(e);
			}
		} catch (Exception e1) {

		}

		repaint();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		try {
			for (GraphicsDaySchedules graphicsDaySchedules : listGraphicsDaySchedules) {
				graphicsDaySchedules.mouseEntered(e);
			}
		} catch (Exception e1) {

		}
		repaint();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		for (GraphicsDaySchedules graphicsDaySchedules : listGraphicsDaySchedules) {
			graphicsDaySchedules.mouseExited(e);
		}
		repaint();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		for (GraphicsDaySchedules graphicsDaySchedules : listGraphicsDaySchedules) {
			graphicsDaySchedules.mouseMoved(e);
		}

		repaint();
	}

	public void keyTyped(KeyEvent e1) {

	}

	/**
	 * Escape clears the selection; Delete or Backspace removes the selected task
	 * when editable and the key is not aimed at a text component. Since the keys come from the
	 * global dispatcher, this runs even while another
	 * component has focus.
	 */
	public void keyPressed(KeyEvent e1) {
		if (e1.getKeyCode() == KeyEvent.VK_ESCAPE) {
			deselectSelectedTask();
		} else if ((e1.getKeyCode() == KeyEvent.VK_DELETE || e1.getKeyCode() == KeyEvent.VK_BACK_SPACE) && !(e1.getComponent() instanceof JTextComponent)) {
			removeSelectedTask();
		}

	}

	public void keyReleased(KeyEvent e1) {

	}

	/**
	 * Places the label strip and columns from the current size and day count. For 1 or 7 days
	 * there is a strip as wide as "00:00" plus 15 px, a 21 px header row and equal columns; for
	 * example, width 715 with a 50 px strip gives (715 − 50) / 7 = 95 px per column. For 35 days
	 * there is no strip, and a 7×5 grid is filled row by row, with each cell's top 21 px as its
	 * header.
	 */
	protected void reload() {
		// The font is set before measuring, so the strip width follows this size.
		setFont(new Font("Segoe UI", Font.PLAIN, 13));
		double labelWidht = getFontMetrics(getFont()).stringWidth("00:00") + 15;

		switch (days) {
			case 1:
			case 7: {
				paintTimeLines = true;

				areaLabels = new Rectangle2D.Double(0, 21, labelWidht, getHeight() - 21);
				areaDays = new Rectangle2D.Double(labelWidht, 21, getWidth() - labelWidht, getHeight() - 21);

				graphicsDayLabels.setArea(areaLabels.getX(), areaLabels.getY(), areaLabels.getWidth(), areaLabels.getHeight());

				double width = areaDays.getWidth() / days;

				for (int i = 0; i < days; i++) {
					listGraphicsDaySchedules.get(i).setArea(areaDays.getX() + (width * i), areaDays.getY(), width, areaDays.getHeight());
					listGraphicsDaySchedules.get(i).setHeader(areaDays.getX() + (width * i), areaDays.getY() - 21, width, 21);
				}

			}
			break;
			case 35: {
				paintTimeLines = false;

				areaLabels = new Rectangle2D.Double(0, 0, 0, 0);
				areaDays = new Rectangle2D.Double(0, 0, getWidth(), getHeight());

				graphicsDayLabels.setArea(areaLabels.getX(), areaLabels.getY(), areaLabels.getWidth(), areaLabels.getHeight());

				double width = areaDays.getWidth() / 7;
				double height = areaDays.getHeight() / 5;

				int apuntador = 0;

				for (int j = 0; j < 5; j++) {
					for (int i = 0; i < 7; i++) {
						listGraphicsDaySchedules.get(apuntador).setArea(areaDays.getX() + (width * i), areaDays.getY() + (height * j) + 21, width, height - 21);
						listGraphicsDaySchedules.get(apuntador).setHeader(areaDays.getX() + (width * i), areaDays.getY() + (height * j), width, 21);
						apuntador++;
					}
				}

			}
			break;
		}
		repaint();
	}

	/**
	 * Clears the panel's selection fields and every column's, then fires the no-argument selected
	 * notification.
	 */
	private void deselectSelectedTask() {
		selectedScheduleTask = null;
		selectedScheduleResizeUpTask = null;
		selectedScheduleResizeDownTask = null;
		for (GraphicsDaySchedules graphicsDaySchedules : listGraphicsDaySchedules) {
			graphicsDaySchedules.setSelectedTask(null);
		}
		notifyScheduleTaskSelected();
		repaint();
	}

	/**
	 * Removes the task from the shared list, reloads the columns, reports the removed task and
	 * then deselects, which fires one more selection notification.
	 */
	protected void removeSelectedTask() {
		if (!editable) {
			return;
		}
		if (selectedScheduleTask != null) {
			listScheduleTask.remove(selectedScheduleTask);

			for (GraphicsDaySchedules graphicsDaySchedules : listGraphicsDaySchedules) {
				graphicsDaySchedules.reload();
			}

			notifyScheduleTaskRemoved(selectedScheduleTask);
			deselectSelectedTask();
		}
	}

	/**
	 * Uses editable as the force flag, so read-only mode blocks it.
	 */
	protected void removeScheduleTask(ScheduleTask scheduleTask) {
		removeScheduleTask(scheduleTask, editable);
	}

	/**
	 * Does nothing when force is false, and works even when not editable when it is true. The
	 * current selection is cleared afterwards even if another task was selected.
	 */
	protected void removeScheduleTask(ScheduleTask scheduleTask, boolean force) {
		if (!force) {
			return;
		}

		if (scheduleTask != null) {
			listScheduleTask.remove(scheduleTask);

			for (GraphicsDaySchedules graphicsDaySchedules : listGraphicsDaySchedules) {
				graphicsDaySchedules.reload();
			}

			notifyScheduleTaskRemoved(scheduleTask);
			deselectSelectedTask();
		}
	}

	private void notifyVisibleDates() {

	}

	/**
	 * Listeners run in the order they were added; one that adds or removes listeners during the
	 * call breaks the ArrayList iteration with a ConcurrentModificationException.
	 */
	public void notifyScheduleTaskSelected() {
		for (ScheduleListener listener : listScheduleListener) {
			listener.scheduleTaskSelected();
		}
	}

	public void notifyScheduleTaskSelected(ScheduleTask scheduleTask) {
		for (ScheduleListener listener : listScheduleListener) {
			listener.scheduleTaskSelected(scheduleTask);
		}
	}

	public void notifyScheduleTaskChanged(ScheduleTask scheduleTask) {
		for (ScheduleListener listener : listScheduleListener) {
			listener.scheduleTaskChanged(scheduleTask);
		}
	}

	public void notifyScheduleTaskAdded(ScheduleTask scheduleTask) {
		for (ScheduleListener listener : listScheduleListener) {
			listener.scheduleTaskAdded(scheduleTask);
		}
	}

	public void notifyScheduleTaskRemoved(ScheduleTask scheduleTask) {
		for (ScheduleListener listener : listScheduleListener) {
			listener.scheduleTaskRemoved(scheduleTask);
		}
	}

	public void notifyScheduleTaskCleared() {
		for (ScheduleListener listener : listScheduleListener) {
			listener.scheduleTaskCleared();
		}
	}

}

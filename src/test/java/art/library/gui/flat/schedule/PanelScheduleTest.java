/*
 * Drives a PanelSchedule shown in a frame with synthetic mouse and key events, and checks both the
 * listener callbacks and the task list the schedule was given. The first test drags on empty space
 * in a GraphicsDay to create a task, drags that task to move it, then presses Delete to remove it,
 * and records each callback in order in the events list. The second test puts a text field next to
 * a schedule and checks that a key press on the field reaches the field's own listener exactly
 * once. setUp initialises FlatTesting before each test, and tearDown closes whatever frame the
 * test stored.
 */
package art.library.gui.flat.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import art.library.gui.FlatTesting;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTextField;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** PanelSchedule: a drag on an empty day creates a task, a drag on the task moves it, and Delete removes it. */
public class PanelScheduleTest {

    /**
     * Each test sets this when it shows its component, so that tearDown can close it.
     */
    private JFrame frame;

    @Before
    public void setUp() {
	FlatTesting.initialise();
    }

    @After
    public void tearDown() throws Exception {
	FlatTesting.close(frame);
    }

    /**
     * Sends a left-button press, two drags (to the midpoint and then to y2) and a release, all at
     * the same x, so the handler sees movement between press and release; callers run it through
     * FlatTesting.run.
     */
    private static void drag(GraphicsDay day, int x, int y1, int y2) {
	day.dispatchEvent(new MouseEvent(day, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y1, 1, false, MouseEvent.BUTTON1));
	day.dispatchEvent(new MouseEvent(day, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, (y1 + y2) / 2, 0, false, MouseEvent.BUTTON1));
	day.dispatchEvent(new MouseEvent(day, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y2, 0, false, MouseEvent.BUTTON1));
	day.dispatchEvent(new MouseEvent(day, MouseEvent.MOUSE_RELEASED, 0, 0, x, y2, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void createsMovesAndDeletesATask() throws Exception {
	List<String> events = new ArrayList<>();
	// The schedule gets this very list, and the asserts read it afterwards to see tasks appear and
	// disappear.
	ArrayList<ScheduleTask> tasks = new ArrayList<>();
	// The schedule and its listener are built inside FlatTesting.onEdt, and the built schedule is
	// returned to the test thread.
	PanelSchedule schedule = FlatTesting.onEdt(() -> {
	    PanelSchedule s = new PanelSchedule(15);
	    s.setScheduleTask(tasks);
	    s.addScheduleListener(new ScheduleListener() {
		public void visibleDates(long timestampBegin, long timestampEnd) {
		}

		public void scheduleTaskSelected(ScheduleTask scheduleTask) {
		}

		public void scheduleTaskSelected() {
		}

		public void scheduleTaskChanged(ScheduleTask scheduleTask) {
		    events.add("changed");
		}

		public void scheduleTaskAdded(ScheduleTask scheduleTask) {
		    events.add("added");
		}

		public void scheduleTaskRemoved(ScheduleTask scheduleTask) {
		    events.add("removed");
		}

		public void scheduleTaskCleared() {
		}
	    });
	    return s;
	});
	frame = FlatTesting.show(schedule, 600, 700);
	// Only a GraphicsDay that is showing is taken, so its width and height are real when the
	// positions below are computed from them.
	GraphicsDay day = FlatTesting.find(schedule, GraphicsDay.class, GraphicsDay::isShowing);
	int x = day.getWidth() / 2;
	// Both positions sit below the top 21 pixels and are a quarter and a third of the remaining
	// height: with a height of 501, top is 21 + 120 = 141 and bottom is 21 + 160 = 181.
	int top = 21 + (day.getHeight() - 21) / 4;
	int bottom = 21 + (day.getHeight() - 21) / 3;

	FlatTesting.run(() -> drag(day, x, top, bottom));
	// A drag on empty space fires only added, not changed.
	assertEquals(List.of("added"), events);
	assertEquals(1, tasks.size());
	ScheduleTask task = tasks.get(0);
	long begin = task.getTimestampBegin();
	// The range checked below leaves 30 minutes either side of the 120 minutes between 06:00 and
	// 08:00.
	int minutes = task.getMinutes();
	// a quarter to a third of the day: 06:00 to 08:00
	assertTrue(minutes >= 90 && minutes <= 150);

	// The press lands in the middle of the new task and the drag goes down by the task's own
	// height, so the task should move without resizing: same minutes, and a begin at least 90
	// minutes later.
	FlatTesting.run(() -> drag(day, x, (top + bottom) / 2, (top + bottom) / 2 + (bottom - top)));
	assertEquals(List.of("added", "changed"), events);
	assertEquals(minutes, task.getMinutes());
	assertTrue(task.getTimestampBegin() - begin >= 90 * 60000L);

	// The key goes straight to the day; it must remove the task from the list and fire removed.
	FlatTesting.run(() -> day.dispatchEvent(new KeyEvent(day, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));
	assertEquals(List.of("added", "changed", "removed"), events);
	assertTrue(tasks.isEmpty());
    }

    @Test
    public void aKeyPressedInAnotherFieldArrivesOnce() throws Exception {
	List<String> keys = new ArrayList<>();
	FlatTextField field = FlatTesting.onEdt(() -> {
	    FlatTextField f = new FlatTextField();
	    f.addKeyListener(new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
		    keys.add(KeyEvent.getKeyText(e.getKeyCode()));
		}
	    });
	    return f;
	});
	FlatPanel panel = FlatTesting.onEdt(() -> {
	    FlatPanel p = new FlatPanel();
	    p.setLayout(new BorderLayout());
	    p.add(field, BorderLayout.NORTH);
	    p.add(new PanelSchedule(15), BorderLayout.CENTER);
	    return p;
	});
	frame = FlatTesting.show(panel, 600, 700);

	// The key is dispatched to the field itself; exactly one "A" shows the schedule beside it
	// neither swallows the press nor passes it on a second time.
	FlatTesting.run(() -> field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a')));
	assertEquals(List.of("A"), keys);
    }
}

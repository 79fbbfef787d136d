/*
 * Helpers that every widget test here relies on. They bring up the theme once, run code on the
 * Swing event thread and wait for it, show a component alone in a frame, dispose of the frame, and
 * search a component tree by type. onEdt, run, show and close all go through invokeAndWait, so
 * none of them can be called from the event thread itself.
 */
package art.library.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Shared steps of the widget tests: the theme, a window on the Xvfb display, finding and driving components on the EDT. */
public class FlatTesting {

    public static void initialise() {
	// FlatGUI.initialise runs only while lookDesign is still null, so the theme is set up once
	// however many test classes call this.
	if (FlatGUI.lookDesign == null) {
	    FlatGUI.initialise();
	}
	FlatGUI.seLanguage("en");
    }

    public static <T> T onEdt(Callable<T> callable) throws Exception {
	// These holders carry the result and any exception out of the event thread. The exception is
	// rethrown on the caller's thread, so the test sees its own type rather than an
	// InvocationTargetException.
	AtomicReference<T> result = new AtomicReference<>();
	AtomicReference<Exception> error = new AtomicReference<>();
	SwingUtilities.invokeAndWait(() -> {
	    try {
		result.set(callable.call());
	    } catch (Exception e) {
		error.set(e);
	    }
	});
	if (error.get() != null) {
	    throw error.get();
	}
	return result.get();
    }

    /**
     * Unlike onEdt, an exception thrown by the runnable reaches the caller wrapped in
     * InvocationTargetException.
     */
    public static void run(Runnable runnable) throws Exception {
	SwingUtilities.invokeAndWait(runnable);
    }

    /** Shows the component alone in a window of the given size. */
    public static JFrame show(Component component, int width, int height) throws Exception {
	return onEdt(() -> {
	    JFrame frame = new JFrame();
	    frame.getContentPane().add(component);
	    frame.setSize(width, height);
	    frame.setVisible(true);
	    return frame;
	});
    }

    public static void close(Window window) throws Exception {
	// A test that never assigned its frame leaves it null, so tearDown can pass null here.
	if (window != null) {
	    run(window::dispose);
	}
    }

    /**
     * The search is depth first in child order, and each match is listed before any match nested
     * inside it; the root itself is never tested.
     */
    public static <T> List<T> findAll(Container root, Class<T> type) {
	List<T> found = new ArrayList<>();
	for (Component component : root.getComponents()) {
	    if (type.isInstance(component)) {
		found.add(type.cast(component));
	    }
	    if (component instanceof Container) {
		found.addAll(findAll((Container) component, type));
	    }
	}
	return found;
    }

    /**
     * Gives the first match in findAll's order, or null when none passes.
     */
    public static <T> T find(Container root, Class<T> type, Predicate<T> condition) {
	for (T component : findAll(root, type)) {
	    if (condition.test(component)) {
		return component;
	    }
	}
	return null;
    }
}

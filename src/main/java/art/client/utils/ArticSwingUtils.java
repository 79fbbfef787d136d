/*
 * Builds Swing layouts from Flat panels and split panes, and adapts single callbacks into listener
 * objects. Bordered panels are the common building block: split panes and vertical stacks wrap
 * their content in a FlatPanel whose raised sides come from the Border constants passed in. The
 * listener factories subclass private adapters whose callbacks all do nothing, so each factory
 * overrides one callback and forwards its argument to the given Consumer. The other helpers block
 * the calling thread: one polls a condition until it holds or a time limit passes, one sleeps, and
 * one turns a throwing supplier into null.
 */
package art.client.utils;

import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.FlatTableListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JSplitPane;

public class ArticSwingUtils {

    /**
     * Side selectors for bordered panels; each side constant carries width 1 and EMPTY carries 0,
     * which is what any side not requested resolves to.
     */
    public enum Border {
        EMPTY,
        ALL(1), TOP(1), LEFT(1), BOTTOM(1), RIGHT(1);

        private final int value;

        Border() {
            this.value = 0;
        }

        Border(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Only TOP, LEFT, BOTTOM and RIGHT are looked up, each giving 1 when it or ALL is present in the
     * array and 0 otherwise; for example TOP and BOTTOM give top 1, left 0, bottom 1, right 0, and an empty
     * array gives no raised sides.
     */
    private static FlatPanel getEmptyPanelWithBorders(Border... borders) {
        FlatPanel panel = new FlatPanel();
        panel.setRaisedBorder(
                getBorderValue(borders, Border.TOP),
                getBorderValue(borders, Border.LEFT),
                getBorderValue(borders, Border.BOTTOM),
                getBorderValue(borders, Border.RIGHT)
        );

        return panel;
    }

    /**
     * Null content still returns a panel with a BorderLayout but nothing in its centre.
     */
    public static FlatPanel getPanelWithBorders(Component content, Border... borders) {
        FlatPanel panel = getEmptyPanelWithBorders(borders);
        panel.setLayout(new BorderLayout());
        Optional.ofNullable(content).ifPresent(component -> {
            panel.add(component, BorderLayout.CENTER);
        });

        return panel;
    }

    /**
     * Scans the varargs for the requested side and falls back to EMPTY, so a side counts once
     * however often it is repeated.
     */
    private static int getBorderValue(Border[] borders, Border border) {
        if ( Stream.of(borders).anyMatch(Border.ALL::equals) )
            return Border.ALL.getValue();
        else
            return Stream.of(borders).filter(e -> e.equals(border)).findAny().orElse(Border.EMPTY).getValue();
    }

    /**
     * The return type is inferred at the call site: with no borders the result is the
     * FlatSplitPane itself, otherwise a FlatPanel wrapping it, so assigning it to the other type
     * throws ClassCastException in the caller.
     */
    public static <T> T getVerticalSplitPane(JComponent topComponent, JComponent bottomComponent, Border... borders) {
        return (T) (borders.length == 0 ?
                getSplitPane(topComponent, bottomComponent, JSplitPane.VERTICAL_SPLIT) :
                getPanelWithBorders(getSplitPane(topComponent, bottomComponent, JSplitPane.VERTICAL_SPLIT), borders)
        );
    }

    /**
     * Same as the vertical variant with the other orientation; the first component still goes
     * through setTopComponent and the second through setBottomComponent.
     */
    public static <T> T getHorizontalSplitPane(JComponent topComponent, JComponent bottomComponent, Border... borders) {
        return (T) (borders.length == 0 ?
                getSplitPane(topComponent, bottomComponent, JSplitPane.HORIZONTAL_SPLIT) :
                getPanelWithBorders(getSplitPane(topComponent, bottomComponent, JSplitPane.HORIZONTAL_SPLIT), borders)
        );
    }

    private static FlatSplitPane getSplitPane(JComponent topComponent, JComponent bottomComponent, int alignment) {
        // Zero minimum sizes let the divider move to either edge, since Swing split panes stop the
        // divider at a component's minimum size; this changes the caller's components too.
        topComponent.setMinimumSize(new Dimension(0, 0));
        bottomComponent.setMinimumSize(new Dimension(0, 0));

        FlatSplitPane splitPane = new FlatSplitPane(alignment);
        splitPane.setTopComponent(topComponent);
        splitPane.setBottomComponent(bottomComponent);
        splitPane.setOneTouchExpandable();

        return splitPane;
    }

    /**
     * Stacks components top to bottom, each in its own panel with top and bottom borders; null
     * entries are skipped and leave no gap.
     */
    public static FlatPanel getPanelBoxLayout(Component... components) {
        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        Stream.of(components).filter(Objects::nonNull).forEach(component -> {
            panel.add(getPanelWithBorders(component, Border.TOP, Border.BOTTOM));
        });

        return panel;
    }

    /**
     * Only the selected callback is forwarded; every other tree event reaches the adapter's empty
     * methods.
     */
    public static FlatTreeListener getTreeListenerSelected(Consumer<List<Object>> consumer) {
        return new MyFlatTreeListener(){
            @Override
            public void selected(List<Object> listObjects) {
                consumer.accept(listObjects);
            }
        };
    }

    public static FlatTreeListener getTreeListenerDoubleClick(Consumer<Object> consumer) {
        return new MyFlatTreeListener(){
            @Override
            public void doubleClick(Object object) {
                consumer.accept(object);
            }
        };
    }

    public static FlatTreeListener getTreeListenerKeyPressed(Consumer<KeyEvent> consumer) {
        return new MyFlatTreeListener(){
            @Override
            public void keyPressed(KeyEvent keyEvent) {
                consumer.accept(keyEvent);
            }
        };
    }

    /**
     * Forwards the selected row objects to the consumer; other table events are ignored.
     */
    public static FlatTableListener getFlatTableListenerSelection(Consumer<Object[]> consumer) {
        return new MyFlatTableListener(){
            @Override
            public void selection(Object[] objects) {
                consumer.accept(objects);
            }
        };
    }

    public static FlatTableListener getFlatTableListenerDoubleClick(Consumer<Object[]> consumer) {
        return new MyFlatTableListener(){
            @Override
            public void doubleClick(Object[] objects) {
                consumer.accept(objects);
            }
        };
    }

    /**
     * Waits until the onChange (up to <b>1000</b>ms) to execute code when all events are completed.<br/>
     * Ej:<br/>
     * public void onChange(){<br/>
     * waitTo( () -> {<br/> return true; <br/>} ); <br/>
     * System.out.println("Stop typing!"); <br/>
     * }
     */
    public static void waitTo(Supplier<Boolean> supplier) {
        waitTo(supplier, 1000);
    }

    /**
     * Waits until the onChange (up to user defined ms <b>ttl</b>) to execute code when all events are completed.<br/>
     * Ej:<br/>
     * public void onChange(){<br/>
     * waitTo( () -> {<br/> return true; <br/>} , 500); <br/>
     * System.out.println("Stop typing!"); <br/>
     * }
     */
    public static void waitTo(Supplier<Boolean> supplier, int ttl) {
        long startTimestamp = System.currentTimeMillis();
        // Polls every 5 ms until the supplier returns true or elapsed time exceeds the smaller of
        // ttl and 60000 ms; the supplier is asked before the clock, so ttl 0 still checks it once,
        // and a ttl of 120000 is capped at 60000. Interruptions are swallowed and polling
        // continues.
        while (!supplier.get() && (System.currentTimeMillis() - startTimestamp) <= Math.min(ttl, 60 * 1000)) {
            try {
                Thread.sleep(5);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Thread sleep. Min 1ms;
     */
    public static void sleep(long milis) {
        try {
            // Values below 1, including zero and negatives, are raised to 1 ms; an interrupt just
            // ends the sleep early.
            Thread.sleep(Math.max(1, milis));
        } catch (InterruptedException e) {
        }
    }



    /**
     * Any Exception from the supplier becomes null; the cast to T is unchecked, so a wrong target
     * type fails only where the caller uses the result.
     */
    public static <T> T tryGet(Supplier function) {
        try {
            return (T) function.get();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Empty implementations of every table callback, letting the factories above override a single
     * method.
     */
    private static class MyFlatTableListener extends FlatTableListener{
        @Override
        public void doubleClick(Object[] objects) {

        }

        @Override
        public void selection(Object[] objects) {

        }

        @Override
        public void modified(Object object) {

        }

        @Override
        public void add(int index) {

        }

        @Override
        public void delete(Object[] selectedRows, KeyEvent evt) {

        }

        @Override
        public void button(Object source, Object[] selectedRows) {

        }
    }

    /**
     * Empty implementations of every tree callback, letting the factories above override a single
     * method.
     */
    private static class MyFlatTreeListener extends FlatTreeListener{
        @Override
        public void keyPressed(KeyEvent event) {

        }

        @Override
        public void selected(List<Object> listObjects) {

        }

        @Override
        public void doubleClick(Object object) {

        }

        @Override
        public void tooltip(Object object, Component component, MouseEvent mouseEvent) {

        }

        @Override
        public void popup(List<Object> list, Component component, MouseEvent mouseEvent) {

        }

        @Override
        public void dragDrop(Object object) {

        }

        @Override
        public void dragging(Object object) {

        }

        @Override
        public void checked() {

        }
    }
}

/*
 * Shows a FlatTreeFilter inside an undecorated frame that acts as a popup, with Accept and Cancel
 * buttons below it. showPopup stores the anchor component, sets the frame's size and location, and
 * then calls events(), which uses that component to find the owner window. Accept reads the tree's
 * last selected node and passes its user object to each listener on the filter's tree through
 * doubleClick, then hides the popup. Cancel only hides it, and hidePopup hides and disposes the
 * frame.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;
import art.library.gui.flat.listeners.FlatTreeListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree picker
 */
public class FlatTreePicker extends JFrame {

    private FlatTreeFilter flatTreeFilter = null;
    private FlatTreeListener listener = null;
    /**
     * The anchor passed to showPopup. events() reads its root window, so it must be set before
     * events() runs.
     */
    private Component component = null;

    /**
     * Tree picker
     *
     * @param flatTreeFilter component
     */
    public FlatTreePicker(FlatTreeFilter flatTreeFilter) {
        // No border/caption
        this.setUndecorated(true);
        // object
        this.flatTreeFilter = flatTreeFilter;
        // initialise
        this.initialise();
    }

    /**
     * Show popup menu
     *
     * @param component component
     * @param heigth    heigth
     */
    public void showPopup(Component component, int heigth) {
        // store object
        this.component = component;
        // root
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(component);
        // The anchor's top-left corner relative to its root window. Adding the window's own x and
        // y below gives the anchor's position on screen.
        Point P = SwingUtilities.convertPoint(component, 0, 0, window);
        // screen size
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // size
        this.setSize(new Dimension(Math.max(480, component.getWidth()), heigth));
        // location, shifted back until the popup fits on screen
        int xOffset = 0;
        int yOffset = 0;
        // Moves the popup left one pixel at a time until its right edge fits the screen width. For
        // example, with a 1920 px screen, a left edge at 1600 and the minimum width of 480, the
        // right edge is 2080, so the loop ends with xOffset at -160.
        while ((window.getX() + (int) P.getX() + xOffset + this.getWidth()) > screenSize.width) {
            xOffset--;
        }
        // Does the same vertically. The popup starts just below the anchor (its y plus the
        // anchor's height) and moves up until its bottom edge is within the screen height.
        while ((window.getY() + (int) P.getY() + component.getHeight() + yOffset + this.getHeight()) > screenSize.height) {
            yOffset--;
        }
        // Applies both offsets to the position directly under the anchor. Each offset is zero when
        // the popup already fits.
        this.setLocation(window.getX() + (int) P.getX() + xOffset, window.getY() + (int) P.getY() + component.getHeight() + yOffset);
        // visible top
        this.setAlwaysOnTop(true);
        // events
        this.events();
        // visible
        this.setVisible(true);
        this.requestFocus();
    }

    /**
     * Show popup menu
     *
     * @param component component
     * @param x         x
     * @param y         y
     * @param width     width
     * @param height    height
     */
    public void showPopup(Component component, int x, int y, int width, int height) {
        // window
        this.setType(Window.Type.UTILITY);
        // store object
        this.component = component;
        // location
        this.setLocation(x, y);
        // size
        this.setSize(width, height);
        // events
        this.events();
        // visible
        this.setVisible(true);
        // Unlike the anchored variant, this one uses the caller's bounds as given. It does no
        // screen clamping and sets no always-on-top flag, but it still calls events(), so changes
        // to the owner window close the popup.
        this.requestFocus();
    }

    /**
     * Initialise
     */
    public void initialise() {
        // create panels
        this.setLayout(new BorderLayout());
        // main
        FlatPanel panel1 = new FlatPanel();
        // middle
        FlatPanel panel2 = new FlatPanel();
        panel2.setLayout(new BorderLayout());
        // The filter component fills the centre and keeps its own sort and filter header above the
        // tree.
        panel2.add(this.flatTreeFilter, BorderLayout.CENTER);
        panel2.setRaisedBorder(0, 0, 1, 0);
        // buttons
        FlatPanel panel3 = new FlatPanel();
        FlatPanel panel3_1 = new FlatPanel();
        // ok button
        FlatButton button = new FlatButton(FlatGUI.configuration.getMessage("&Accept"));
        // These flags remove the button borders so the two buttons blend into the raised panel
        // borders.
        button.getLook().border = false;
        button.getLook().borderRollover = false;
        button.getLook().borderSelected = false;
        button.getLook().horizontalAlignment = SwingConstants.CENTER;
        button.revalidate();
        panel3_1.setRaisedBorder(0, 0, 0, 1);
        panel3_1.setLayout(new BorderLayout());
        panel3_1.add(button, BorderLayout.CENTER);
        // button listener
        button.addActionListener(new ActionListener() {
            /**
             * ActionListener
             *
             * @param ae action event
             */
            @Override
            public void actionPerformed(ActionEvent ae) {
                // notify listeners with the selected node
                try {
                    // Returns null when nothing is selected. The dereference below then throws,
                    // the handler prints the trace, and the popup still hides.
                    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) flatTreeFilter.tree.getLastSelectedPathComponent();
                    // These are the listeners registered on the filter's tree. doubleClick is how
                    // they receive the accepted value.
                    for (FlatTreeListener listener : flatTreeFilter.getListeners()) {
                        listener.doubleClick(selectedNode.getUserObject());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // hide
                hidePopup();
            }
        });
        // cancel button
        FlatPanel panel3_2 = new FlatPanel();
        FlatButton button1 = new FlatButton(FlatGUI.configuration.getMessage("&Cancel"));
        button1.getLook().border = false;
        button1.getLook().borderRollover = false;
        button1.getLook().borderSelected = false;
        button1.getLook().horizontalAlignment = SwingConstants.CENTER;
        button1.revalidate();
        panel3_2.setRaisedBorder(0, 1, 0, 0);
        panel3_2.setLayout(new BorderLayout());
        panel3_2.add(button1, BorderLayout.CENTER);
        // button listener
        button1.addActionListener(new ActionListener() {
            /**
             * ActionListener
             *
             * @param ae action event
             */
            @Override
            public void actionPerformed(ActionEvent ae) {
                // hide
                hidePopup();
            }
        });
        // add buttons
        panel3.setLayout(new GridLayout(1, 2));
        // Fixes the button strip at 42 px high. The 1x2 grid splits the width equally between
        // Accept and Cancel.
        panel3.setPreferredSize(new Dimension(42, 42));
        panel3.setRaisedBorder(1, 0, 0, 0);
        panel3.add(panel3_1);
        panel3.add(panel3_2);
        // border
        Border border1 = new LineBorder(FlatGUI.lookDesign.getColor("popupmenu.border.color"), FlatGUI.lookDesign.getInteger("popupmenu.border.thickness"));
        // The border colour and thickness come from the look design, so the frameless popup still
        // shows an outline.
        panel1.setBorder(border1);
        panel1.setLayout(new BorderLayout());
        panel1.add(panel2, BorderLayout.CENTER);
        panel1.add(panel3, BorderLayout.SOUTH);
        // main panel
        this.setLayout(new BorderLayout());
        this.add(panel1, BorderLayout.CENTER);
    }


    /***
     * Hide popup
     */
    public void hidePopup() {
        try {
            this.setVisible(false);
            // Releases the frame's native resources. The picker can be shown again later, because
            // setVisible recreates them.
            this.dispose();
        } catch (Exception e) {
        }
    }

    // events initialises
    private boolean eventsInitialised = false;

    /**
     * Events for close
     */
    private void events() {
        // The flag stays set after hiding, so repeated showPopup calls add only one owner
        // listener. Without it, every show would stack another listener.
        if (this.eventsInitialised) {
            return;
        } else {
            // window
            JFrame window = (JFrame) SwingUtilities.getRoot(this.component);
            // hide on resize, move or hide of the owner window
            window.addComponentListener(new ComponentAdapter() {
                // Any move, resize or hide of the owner window closes the popup, so it never stays
                // at a screen position that no longer matches its anchor.
                @Override
                public void componentResized(ComponentEvent e) {
                    hidePopup();
                }

                @Override
                public void componentMoved(ComponentEvent e) {
                    hidePopup();
                }

                @Override
                public void componentHidden(ComponentEvent ce) {
                    hidePopup();
                }
            });
        }
        // initialised
        this.eventsInitialised = true;
    }

}

/*
 * Lays out an on-screen keyboard as clickable key panels placed by hand on a 22-by-6 grid inside a
 * label. At construction the key list is filled with a Spanish layout, and each key records its
 * cell position and span. Every resize of the label recomputes the cell size and re-adds every
 * key, and each key sets its own bounds from that shared cell size. Keys receive real bounds only
 * through that resize handler, so the grid follows the label's current size.
 */
package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.im.InputContext;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FlatKeyboard extends JLabel {
    //------------------------------------------------------------------------
    // ATTRIBUTES
    //------------------------------------------------------------------------
    private List<MyKey> lkeys = new ArrayList<>();
    /**
     * Size in pixels of one grid cell, shared by every key; it stays 0 until the first resize sets
     * it.
     */
    private double keywidth = 0;
    private double keyheight = 0;
    
    //------------------------------------------------------------------------
    // METHODS
    //------------------------------------------------------------------------

    /**
     * Class constructor.
     */
    public FlatKeyboard() {
        // Builds the key list and registers the resize handler, which does the actual placement.
        initialise();
    }

    /**
     * Reload options.
     */
    private void reload() {
        InputContext ic = InputContext.getInstance();
        ic.getLocale().toString();
    }
    
    /**
     * Initialise for the object.
     */
    private void initialise() {
        // Any exception while building the layout is printed and swallowed, so the constructor
        // still returns a usable, possibly empty, label.
        try {
            // Must run before any resize, because the handler iterates the list it fills.
            spanish();
            
            this.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    // The width splits into 22 equal columns and the height into the six rows 0 to
                    // 5 used by the layout. For example, a 440 by 120 label gives cells of 20 by
                    // 20 pixels.
                    keywidth = getWidth() / 22.0;
                    keyheight = getHeight() / 6.0;

                    // With no layout manager, the bounds each key sets in its revalidate are kept
                    // as they are.
                    setLayout(null);
                    // Clears the children so the keys are re-added from scratch after their bounds
                    // change.
                    removeAll();
                    
                    for(MyKey aux: lkeys) {
                        // Calls the overridden revalidate, which positions this key from the cell
                        // size just computed.
                        aux.revalidate();
                        add(aux);
                    }
                    
                    revalidate();
                    repaint();
                }
            });
        }
        catch(Exception exc) { exc.printStackTrace(); }
    }
    
    //------------------------------------------------------------------------
    // KEY DEFINITION LOCATION
    //------------------------------------------------------------------------
    private void spanish() {
        // Clearing first lets this method rebuild the layout without leaving duplicate keys.
        lkeys.clear();
        
        // First row.
        lkeys.add(new MyKey( 0,  0, 2, 1, "ESC", ""));
        // F1 starts at column 3, so column 2 stays empty as a gap after ESC, which covers columns
        // 0 and 1.
        lkeys.add(new MyKey( 3,  0, 1, 1, "F1", ""));
        lkeys.add(new MyKey( 4,  0, 1, 1, "F2", ""));
        lkeys.add(new MyKey( 5,  0, 1, 1, "F3", ""));
        lkeys.add(new MyKey( 6,  0, 1, 1, "F4", ""));
        lkeys.add(new MyKey( 7,  0, 1, 1, "F5", ""));
        lkeys.add(new MyKey( 8,  0, 1, 1, "F6", ""));
        lkeys.add(new MyKey( 9,  0, 1, 1, "F7", ""));
        lkeys.add(new MyKey(10,  0, 1, 1, "F8", ""));
        lkeys.add(new MyKey(11,  0, 1, 1, "F9", ""));
        lkeys.add(new MyKey(12,  0, 1, 1, "F10", ""));
        lkeys.add(new MyKey(13,  0, 1, 1, "F11", ""));
        lkeys.add(new MyKey(14,  0, 1, 1, "F12", ""));
        lkeys.add(new MyKey(15,  0, 1, 1, "IMPR", ""));
        lkeys.add(new MyKey(16,  0, 1, 1, "BLOQ", ""));
        lkeys.add(new MyKey(17,  0, 1, 1, "PAUSA", ""));
        
        // Second row.
        lkeys.add(new MyKey( 0,  1, 1, 1, "º", ""));
        lkeys.add(new MyKey( 1,  1, 1, 1, "1", ""));
        lkeys.add(new MyKey( 2,  1, 1, 1, "2", ""));
        lkeys.add(new MyKey( 3,  1, 1, 1, "3", ""));
        lkeys.add(new MyKey( 4,  1, 1, 1, "4", ""));
        lkeys.add(new MyKey( 5,  1, 1, 1, "5", ""));
        lkeys.add(new MyKey( 6,  1, 1, 1, "6", ""));
        lkeys.add(new MyKey( 7,  1, 1, 1, "7", ""));
        lkeys.add(new MyKey( 8,  1, 1, 1, "8", ""));
        lkeys.add(new MyKey( 9,  1, 1, 1, "9", ""));
        lkeys.add(new MyKey(10,  1, 1, 1, "0", ""));
        lkeys.add(new MyKey(11,  1, 1, 1, "'", ""));
        lkeys.add(new MyKey(12,  1, 1, 1, "¡", ""));
        lkeys.add(new MyKey(13,  1, 2, 1, "DEL", ""));
        
        // DEL spans columns 13 and 14, so this navigation block starts at column 15.
        lkeys.add(new MyKey(15,  1, 1, 1, "Insert", ""));
        lkeys.add(new MyKey(16,  1, 1, 1, "Inicio", ""));
        lkeys.add(new MyKey(17,  1, 1, 1, "Re", "Pag"));

        // Third row.
        lkeys.add(new MyKey( 0,  2, 2, 1, "TAB", ""));
        lkeys.add(new MyKey( 2,  2, 1, 1, "Q", ""));
        lkeys.add(new MyKey( 3,  2, 1, 1, "W", ""));
        lkeys.add(new MyKey( 4,  2, 1, 1, "E", ""));
        lkeys.add(new MyKey( 5,  2, 1, 1, "R", ""));
        lkeys.add(new MyKey( 6,  2, 1, 1, "T", ""));
        lkeys.add(new MyKey( 7,  2, 1, 1, "Y", ""));
        lkeys.add(new MyKey( 8,  2, 1, 1, "U", ""));
        lkeys.add(new MyKey( 9,  2, 1, 1, "I", ""));
        lkeys.add(new MyKey(10,  2, 1, 1, "O", ""));
        lkeys.add(new MyKey(11,  2, 1, 1, "P", ""));
        lkeys.add(new MyKey(12,  2, 1, 1, "`", ""));
        lkeys.add(new MyKey(13,  2, 1, 1, "+", ""));


        // Fourth row.
        lkeys.add(new MyKey( 0,  3, 2, 1, "MAY", ""));
        lkeys.add(new MyKey( 2,  3, 1, 1, "A", ""));
        lkeys.add(new MyKey( 3,  3, 1, 1, "S", ""));
        lkeys.add(new MyKey( 4,  3, 1, 1, "D", ""));
        lkeys.add(new MyKey( 5,  3, 1, 1, "F", ""));
        lkeys.add(new MyKey( 6,  3, 1, 1, "G", ""));
        lkeys.add(new MyKey( 7,  3, 1, 1, "H", ""));
        lkeys.add(new MyKey( 8,  3, 1, 1, "J", ""));
        lkeys.add(new MyKey( 9,  3, 1, 1, "K", ""));
        lkeys.add(new MyKey(10,  3, 1, 1, "L", ""));
        lkeys.add(new MyKey(11,  3, 1, 1, "Ñ", ""));
        lkeys.add(new MyKey(12,  3, 1, 1, "´", ""));
        lkeys.add(new MyKey(13,  3, 1, 1, "Ç", ""));
        
        // Fifth row.
        lkeys.add(new MyKey( 0,  4, 2, 1, "SHIFT", ""));
        lkeys.add(new MyKey( 2,  4, 1, 1, "<", ""));
        lkeys.add(new MyKey( 3,  4, 1, 1, "Z", ""));
        lkeys.add(new MyKey( 4,  4, 1, 1, "X", ""));
        lkeys.add(new MyKey( 5,  4, 1, 1, "C", ""));
        lkeys.add(new MyKey( 6,  4, 1, 1, "V", ""));
        lkeys.add(new MyKey( 7,  4, 1, 1, "B", ""));
        lkeys.add(new MyKey( 8,  4, 1, 1, "N", ""));
        lkeys.add(new MyKey( 9,  4, 1, 1, "M", ""));
        lkeys.add(new MyKey(10,  4, 1, 1, ",", ""));
        lkeys.add(new MyKey(11,  4, 1, 1, ".", ""));
        lkeys.add(new MyKey(12,  4, 1, 1, "-", ""));
        lkeys.add(new MyKey(13,  4, 2, 1, "SHIFT", ""));
        
        // Sixth and last row.
        lkeys.add(new MyKey( 0,  5, 2, 1, "Control", ""));
        lkeys.add(new MyKey( 2,  5, 2, 1, "Win", ""));
        lkeys.add(new MyKey( 4,  5, 1, 1, "Alt", ""));
        // The space bar has no label and spans four cells, columns 5 to 8, so Alt Gr starts at
        // column 9.
        lkeys.add(new MyKey( 5,  5, 4, 1, "", ""));
        lkeys.add(new MyKey( 9,  5, 2, 1, "Alt Gr", ""));
        lkeys.add(new MyKey(11,  5, 2, 1, "Options", ""));
        // Spans columns 13 and 14 of the last row, which aligns with the right SHIFT above it.
        lkeys.add(new MyKey(13,  5, 2, 1, "Control", ""));

        // Enter key spanning the third and fourth rows.
        lkeys.add(new MyKey(14,  2, 1, 2, "ENTER", ""));
    }
    
    /**
     * Class definition for the custom key used.
     */
    private class MyKey extends JPanel {
        //--------------------------------------------------------------------
        // ATTRIBUTES
        //--------------------------------------------------------------------
        public FlatButton button = null;
        /**
         * Grid position and span of the key, counted in cells rather than pixels.
         */
        public int row = 0;
        public int column = 0;
        public int rows = 0;
        public int columns = 0;
        /**
         * Second caption line, stored here; only text1 is passed to the button.
         */
        public String text1 = "";
        public String text2 = "";
        
        //--------------------------------------------------------------------
        // METHODS
        //--------------------------------------------------------------------
        public MyKey(int column, int row, int columns, int rows, String text1, String text2) {
            // The button fills the whole panel through the BorderLayout set below.
            button = new FlatButton(text1);
            button.getLook().horizontalAlignment = SwingConstants.CENTER;
            button.getLook().verticalAlignment = SwingConstants.CENTER;
            
            // Replaces the key's background colour with a brighter version of the one the button
            // started with.
            button.getLook().colorBackground = button.getLook().colorBackground.brighter();
            button.getLook().opaque = true;
            button.revalidate();

            // The constructor takes column before row, so a call (14, 2, 1, 2) means column 14,
            // row 2, one column wide and two rows tall.
            this.column = column;
            this.row = row;
            this.columns = columns;
            this.rows = rows;
            this.text1 = text1;
            this.text2 = text2;
            
            this.setLayout(new BorderLayout());
            this.add(button);
        }
        
        /**
         * Swing's revalidate is replaced by a bounds calculation driven by the enclosing
         * keyboard's cell size. Any call to it on a key moves and resizes that key instead of
         * running the default behaviour.
         */
        @Override
        public void revalidate() {
            // Position and size come from grid cells scaled by the shared cell size. With 20 by 20
            // cells, a key at column 3, row 2 starts at x 60, y 40.
            double x = keywidth*column;
            double y = keyheight*row;
            double w = keywidth*columns;
            double h = keyheight*rows;
            
            // Insets the key by 2 pixels on each side to leave a 4-pixel gap between neighbours. A
            // one-cell key at 60, 40 with 20 by 20 cells gets bounds (62, 42, 16, 16). A key
            // spanning two rows gets a height of 36.
            this.setBounds((int)(x+2), (int)(y+2), (int)(w-4), (int)(h-4));
        }
    }
}

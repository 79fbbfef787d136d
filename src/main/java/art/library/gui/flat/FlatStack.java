/*
 * Shows one component at a time: the selected entry's button sits in the north strip and its
 * component fills the center, while the other entries' buttons are stacked below a separator
 * button that hides or shows them. The list of button/component pairs and selectedIndex are the
 * shared state, and both setSelectedIndex and revalidate rebuild the panels from them through
 * reassign. Button clicks go through setSelectedIndex, which then notifies each change listener
 * with the selected component as the event source. The separator's handler alternates between
 * expand and collapse, which swap the arrow icons and re-size the south area through revalidate.
 */
package art.library.gui.flat;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A gui element to indicate stack of JComponent available for javax.swing applications.
 * The addChangeListener() method can be used to know which element was selected.
 * In case of having several elements, elements can be collapsed and expanded, selecting
 * an item change the look.
 */
public class FlatStack extends FlatPanel {

    //declaration
    private JPanel northPanel, centerPanel, southPanel;
    private JPanel separatorPanel;
    private JPanel buttonsPanel;

    /**
     * Only set by addSeparator; expand and collapse read its look, so neither works before a
     * separator is added.
     */
    private FlatButton separator;

    private ArrayList<ChangeListener> changeListeners = new ArrayList<ChangeListener>();

    /**
     * Entries in insertion order; the index in this list is what selectedIndex and the modulo step
     * in addButton refer to.
     */
    private ArrayList<StackComponent> components = new ArrayList();
    private int selectedIndex = 0;

    /**
     * Width and per-row height in pixels of a button row; the north strip and each unselected row
     * use this height.
     */
    private int w = 28;
    private int h = 28;
    /**
     * Height of the separator row, added once to the south area's height while the button list is
     * shown.
     */
    private int hseparator = 22;

    /**
     * Creates a new FlatStack.
     */
	public FlatStack() {
        super();

        northPanel = new JPanel ();
		centerPanel = new JPanel ();
		southPanel = new JPanel ();
		buttonsPanel = new JPanel ();
		separatorPanel = new JPanel ();

		//add to the master panel
		setOpaque(true);
		// North holds the selected button, center its component, south the separator above the
		// list of the other buttons.
		setLayout(new BorderLayout ());

		//north panel
		northPanel.setOpaque(false);
		northPanel.setLayout(new BorderLayout ());
		northPanel.setPreferredSize(new Dimension (w,h));
		add(northPanel, BorderLayout.NORTH);

		//center panel
		centerPanel.setOpaque(true);
		centerPanel.setLayout(new BorderLayout ());
		add(centerPanel, BorderLayout.CENTER);

		//south panel
		southPanel.setOpaque(false);
		southPanel.setLayout(new BorderLayout ());
		add(southPanel, BorderLayout.SOUTH);

		//separator panel
		separatorPanel.setOpaque(false);
		separatorPanel.setLayout(new BorderLayout ());
		separatorPanel.setPreferredSize (new Dimension (w, hseparator));
		southPanel.add(separatorPanel, BorderLayout.NORTH);

		//buttons panel
		buttonsPanel.setOpaque(false);
		// buttonsPanel's visibility is the expanded or collapsed state that revalidate and the
		// separator's handler both read.
		southPanel.add(buttonsPanel, BorderLayout.CENTER);

        //selected index start
        setSelectedIndex(0);

		//revalidate
		revalidate();
	}

    /**
     * Adds a listener when any button is pressed or selected.
     * @param changeListener Listener to add.
     */
	public void addChangeListener (ChangeListener changeListener) {

	    this.changeListeners.add(changeListener);
    }

    /**
     * Adds the separator of the stack.
     * @param button Button to use to separate the stack for opening and closing.
     */
	public void addSeparator (FlatButton button) {

	    this.separator = button;
	    // tresd is set on the separator's look, as addButton also does for each entry button.
	    button.getLook().tresd = true;

	    //add the button
        separatorPanel.add(separator, BorderLayout.CENTER);

        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed (ActionEvent e) {

                // A single handler alternates the two states, using the list's current visibility
                // as the flag.
                if (buttonsPanel.isVisible()) {

                    collapse ();
                } else {

                    expand ();
                }
            }
        });

        // Starts expanded, so the separator first shows the down arrow and the other buttons are
        // visible.
        expand ();
    }

    /**
     * Adds the button to select the component for this stack.
     * @param button Button to select the component.
     */
    public void addButton (FlatButton button, JComponent component) {

        //styling
        button.getLook().tresd = true;
        // Entry buttons are drawn without any border in every state, unlike the separator.
        button.getLook().border = false;
        button.getLook().borderRollover = false;
        button.getLook().borderSelected = false;

        StackComponent stackComponent = new StackComponent (button, component);
        this.components.add(stackComponent);

        //add the action listener to change position
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed (ActionEvent e) {

                //have to detect the button pressed
                JButton pressedButton = (JButton) e.getSource();

                for (int i = 0; i < components.size(); i++) {
                    // The selected button sits in the north strip, so clicking it again advances
                    // to the next entry, wrapping around: with 3 entries and index 2 selected, (2
                    // + 1) % 3 selects 0; clicking any other button selects that entry directly.
                    if (pressedButton == components.get(i).button) {

                        if (i == selectedIndex)
                            setSelectedIndex((i + 1) % components.size());
                        else
                            setSelectedIndex(i);
                    }
                }
            }
        });

        //re organise
        revalidate ();
    }

    /**
     * Sets the selected component of this stack.
     * @param index Selected index component.
     */
    public void setSelectedIndex (int index) {

        // The index is not range-checked; if it matches no entry, reassign places every button in
        // the lower list and nothing in the north or center.
        this.selectedIndex = index;
        this.reassign ();

        //call the listeners
        for (ChangeListener listener: changeListeners) {

            // Each listener gets its own try block, so an out-of-range index or a failing listener
            // does not stop the remaining listeners.
            try {
                ChangeEvent e = new ChangeEvent(components.get(selectedIndex).container);
                listener.stateChanged(e);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Obtains the selected component of this stack.
     * @return The selected index.
     */
    public int setSelectedIndex() {
        // Returns the current index despite sharing the setter's name; it takes no argument.
        return selectedIndex;
    }

	/**
	 * Reorganise the whole panel.
	 */
	public void revalidate () {

	    try {

            // The selected entry is shown in the north strip, so only n = size - 1 buttons go
            // below.
            int n = components.size() - 1;

            // Expanded, the south area is n rows plus the separator: with 4 entries, 28 * 3 + 22 =
            // 106 pixels; collapsed, it keeps only the separator panel's current laid-out height.
            if (buttonsPanel.isVisible())
                southPanel.setPreferredSize(new Dimension (w, h * n + hseparator));
            else
                southPanel.setPreferredSize(new Dimension (w, separatorPanel.getHeight()));

            // One column of n rows matches the buttons reassign puts into buttonsPanel.
            buttonsPanel.setLayout(new GridLayout(n, 1));
        } catch (Exception e) {
        }

		//reassign
		this.reassign ();
		// reassign runs before the superclass revalidate so layout is computed on the rebuilt
		// panel contents.
		super.revalidate ();
	}

	private void reassign () {

	    //remove all components
	    try {
            // Each button and component is re-added below, and clearing first leaves none of them
            // in a panel it no longer belongs to after the selection changes.
            northPanel.removeAll();
            centerPanel.removeAll();
            buttonsPanel.removeAll();

	        // Unselected buttons are added in list order, so the lower list keeps insertion order
	        // minus the selected entry.
	        for (int i = 0; i < components.size(); i++) {

	            if (i == selectedIndex) {

                    northPanel.add(components.get(i).button, BorderLayout.CENTER);
                    centerPanel.add(components.get(i).container, BorderLayout.CENTER);

                } else {

	                buttonsPanel.add(components.get(i).button);
                }
            }
        } catch (Exception e) {}

		// Only repaints; the layout update comes from revalidate, which calls this and then the
		// superclass revalidate.
		super.repaint ();
	}

	private void expand () {

        FlatButton.Look look = separator.getLook();

        // The normal-state arrow uses a darker shade of this panel's background; the other states
        // take their icon colors from the separator's look.
        separator.setIcon(createDownIcon (getBackground().darker()));
        separator.setRolloverIcon(createDownIcon (look.colorIconRollover));
        separator.setSelectedIcon(createDownIcon (look.colorIconSelected));
        separator.setPressedIcon(createDownIcon (look.colorIconSelected));
        separator.setDisabledIcon(createDownIcon (look.colorIconDisabled));

        // Visibility must change before revalidate, because revalidate reads it to choose the
        // south area's height.
        buttonsPanel.setVisible(true);
        revalidate ();
    }

    private void collapse () {

        FlatButton.Look look = separator.getLook();

        separator.setIcon(createUpIcon (getBackground().darker()));
        separator.setRolloverIcon(createUpIcon (look.colorIconRollover));
        separator.setSelectedIcon(createUpIcon (look.colorIconSelected));
        separator.setPressedIcon(createUpIcon (look.colorIconSelected));
        separator.setDisabledIcon(createUpIcon (look.colorIconDisabled));

        buttonsPanel.setVisible(false);
        revalidate ();
	}

    private static ImageIcon createDownIcon (Color c) {
        // A 14 by 7 transparent image; the filled triangle spans the top row from x 0 to 13 and
        // narrows to a two-pixel tip at row 6, pointing down.
        BufferedImage imageBuffer = new BufferedImage (14, 7, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g2 = (Graphics2D) imageBuffer.getGraphics();
        g2.setColor(c);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        g2.setStroke(new BasicStroke (1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));

        GeneralPath triangle = new GeneralPath();
        triangle.moveTo(0, 0);
        triangle.lineTo(13, 0);
        triangle.lineTo(7, 6);
        triangle.lineTo(6, 6);
        triangle.lineTo(0, 0);

        g2.fill(triangle);
        ImageIcon imageIcon = new ImageIcon(imageBuffer);
        g2.dispose();

        return imageIcon;
    }

    private static ImageIcon createUpIcon (Color c) {
        BufferedImage imageBuffer = new BufferedImage (14, 7, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g2 = (Graphics2D) imageBuffer.getGraphics();
        g2.setColor(c);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g2.setStroke(new BasicStroke (1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));

        // A half turn about (7, 3) maps the base corners (0, 0) and (13, 0) to (14, 6) and (1, 6)
        // and the tip to (7, 0) and (8, 0), so the same path points up.
        g2.rotate(Math.PI, 7, 3);

        GeneralPath triangle = new GeneralPath();
        triangle.moveTo(0, 0);
        triangle.lineTo(13, 0);
        triangle.lineTo(7, 6);
        triangle.lineTo(6, 6);
        triangle.lineTo(0, 0);

        g2.fill(triangle);

        ImageIcon imageIcon = new ImageIcon(imageBuffer);
        g2.dispose();

        return imageIcon;
    }

    /**
     * Pairs each entry button with the component shown in the center while that entry is selected.
     */
    private class StackComponent {

	    public FlatButton button;
	    public JComponent container;

	    public StackComponent (FlatButton button, JComponent container) {

	        this.button = button;
	        this.container = container;
        }
    }
}

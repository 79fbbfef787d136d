/*
 * A Swing text field that paints itself from a Look object. The first revalidate fills the Look
 * from FlatGUI.lookDesign keys: fonts, colors for the normal, selected, disabled and uneditable
 * states, margins and icons. The inner UI delegate reads it on every paint to set colors, rebuild
 * the border and draw an optional left icon, a placeholder text or a round clear dot at the right
 * edge. Painting records the dot's hit area in the Look, and the mouse handlers test against it:
 * hovering changes the cursor and dot color, and pressing there (or Escape) empties the field. The
 * document model filters inserts by a length limit or numeric range and pushes every change
 * through FlatGUI.setValue to the object and field given to setField, then to an optional
 * TextListener.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.geom.Ellipse2D;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicTextFieldUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class FlatTextField extends JTextField implements KeyListener, MouseListener, MouseMotionListener {

    /**
     * Shared by the setters, the UI delegate and the document; most setters dereference it, so it
     * must be built first, which the constructors do through setUI.
     */
    private Look look = null;
    /**
     * When false, the UI delegate draws neither the placeholder text nor the clear dot.
     */
    private boolean paintArrow = true;
    /**
     * Together with fieldName, the target of the document listener: on each change the full text
     * is passed with both to FlatGUI.setValue.
     */
    private Object object = null;
    private String fieldName = null;
    private TextListener textListener = null;


    public FlatTextField(String text) {
        super(text);
        // Field initializers run after the superclass constructor, so look is null again here;
        // setUI calls revalidate, which builds it from the design settings before any setter can
        // use it.
        setUI(new FlatTextFieldUI());
        addKeyListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    public FlatTextField(int columns) {
        super(columns);
        setUI(new FlatTextFieldUI());
        addKeyListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    public FlatTextField() {
        super();
        setUI(new FlatTextFieldUI());
        addKeyListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    public void setField(Object object, String fieldName) {
        this.object = object;
        this.fieldName = fieldName;
    }

    /**
     * Drawn in the disabled foreground color while the field is empty and no default text is set.
     */
    public void setHelpText(String text) {
        this.look.helpText = text;
    }

    /**
     * Besides filling the field, the value becomes the placeholder shown when the field is empty
     * and the reference against which a change is highlighted with colorBackgroundChanged.
     */
    public void setDefaultText(String text) {
        setText(text);
        this.look.defaultText = text;
    }

    public Look getLook() {
        return look;
    }

    public void setPaintArrow(boolean value) {
        this.paintArrow = value;
    }

    /**
     * revalidate builds a Look only when none is present, so the given one is kept and only its
     * alignment, opacity, focus and selection colors are applied; passing null makes revalidate
     * build a fresh Look from the design settings.
     */
    public void setLook(Look look) {
        this.look = look;
        this.revalidate();
    }

    /**
     * Zero means no limit; a whole insert that would make the document longer than this is
     * refused, not truncated.
     */
    public void setLenght(int length) {
        look.length = length;
    }

    /**
     * The range is enforced only when minValue differs from maxValue; equal bounds let any
     * parseable number through.
     */
    public void setNumeric(boolean value, double minValue, double maxValue) {
        look.numeric = value;
        look.minValue = minValue;
        look.maxValue = maxValue;
    }

    public void markChanges(boolean value) {
    }

    /**
     * Case-insensitive; with no default text, equalsIgnoreCase(null) gives false, while any
     * exception counts as default.
     */
    public boolean isDefaultText() {
        try {
            return getText().equalsIgnoreCase(look.defaultText);
        } catch (Exception e) {
            return true;
        }
    }

    public void setTextListener(TextListener textListener) {
        this.textListener = textListener;
    }

    /**
     * Text width in look.font plus both margins and the icon gap: a 40-pixel text with 4-pixel
     * margins and a 6-pixel gap gives 54. The icon width and the 12 pixels reserved for the clear
     * dot are not added, and a failure returns whatever was summed so far.
     */
    public int getStringWidth() {
        int width = 0;
        try {
            FontMetrics metrics = getFontMetrics(look.font);
            width += metrics.stringWidth(getText());
            width += look.margin.left;
            width += look.margin.right;
            width += look.iconTextGap;

        } catch (Exception e) {
        }
        return width;
    }


    @Override
    public void revalidate() {
        // Built only once, so later calls keep a Look set with setLook or edited through getLook
        // and only reapply it below.
        if (look == null) {
            look = new Look();
            look.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants("textfield.horizontalAlignment");
            look.font = FlatGUI.lookDesign.getFont("textfield.font");
            look.fontSelected = FlatGUI.lookDesign.getFont("textfield.font.selected");
            look.opaque = FlatGUI.lookDesign.getBoolean("textfield.opaque");
            look.border = FlatGUI.lookDesign.getBoolean("textfield.border");
            look.focus = FlatGUI.lookDesign.getBoolean("textfield.focus");
            look.borderThickness = FlatGUI.lookDesign.getInteger("textfield.border.thickness");
            look.margin = FlatGUI.lookDesign.getInsets("textfield.margin");

            look.colorBackground = FlatGUI.lookDesign.getColor("textfield.color.background");
            look.colorForeground = FlatGUI.lookDesign.getColor("textfield.color.foreground");
            look.colorIcon = FlatGUI.lookDesign.getColor("textfield.color.icon");
            look.colorBorder = FlatGUI.lookDesign.getColor("textfield.color.border");

            look.colorBackgroundSelected = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
            look.colorForegroundSelected = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
            look.colorIconSelected = FlatGUI.lookDesign.getColor("textfield.color.selected.icon");
            look.colorBorderSelected = FlatGUI.lookDesign.getColor("textfield.color.selected.border");

            look.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("textfield.color.disabled.background");
            look.colorForegroundDisabled = FlatGUI.lookDesign.getColor("textfield.color.disabled.foreground");
            look.colorIconDisabled = FlatGUI.lookDesign.getColor("textfield.color.disabled.icon");
            look.colorBorderDisabled = FlatGUI.lookDesign.getColor("textfield.color.disabled.border");

            look.colorBackgroundUneditable = FlatGUI.lookDesign.getColor("textfield.color.uneditable.background");
            look.colorForegroundUneditable = FlatGUI.lookDesign.getColor("textfield.color.uneditable.foreground");
            look.colorIconUneditable = FlatGUI.lookDesign.getColor("textfield.color.uneditable.icon");
            look.colorBorderUneditable = FlatGUI.lookDesign.getColor("textfield.color.uneditable.border");

            look.iconTextGap = FlatGUI.lookDesign.getInteger("textfield.icon.gap");
            look.translatex = FlatGUI.lookDesign.getInteger("textfield.selected.translate.x");
            look.translatey = FlatGUI.lookDesign.getInteger("textfield.selected.translate.y");
            
            look.colorDelete=FlatGUI.lookDesign.getColor("textfield.color.delete");
            look.colorBackgroundChanged=FlatGUI.lookDesign.getColor("textfield.color.changed.background");
        }

        // Reapplied on every call, so Look changes take effect after revalidate; the border flag
        // and the state colors are read at paint time instead.
        setHorizontalAlignment(look.horizontalAlignment);
        setOpaque(look.opaque);
        setFocusable(look.focus);

        setSelectedTextColor(look.colorForegroundSelected);
        setSelectionColor(look.colorBackgroundSelected);


        super.revalidate();
    }

    /**
     * Builds one image per state from the same path and size argument, each with that state's icon
     * color; exceptions are swallowed, so a failure can leave later states with older icons or
     * null.
     */
    public void setIcon(String path) {
        try {
            look.icon = new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIcon, 15, path));
            look.iconSelected = new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconSelected, 15, path));
            look.iconDisabled = new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconDisabled, 15, path));
            look.iconUneditable = new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconUneditable, 15, path));
        } catch (Exception e) {
        }
    }

    
    @Override
    public void keyTyped(KeyEvent e) {

    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Uneditable fields ignore Escape; editable ones empty their text and get the text cursor
        // back.
        if (!isEditable()) {
            return;
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            clearText();
            setCursor(FlatGUI.lookDesign.getCursor("cursor.text"));
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        paintCrossPressed(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        paintCross(e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        paintCross(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        paintCross(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        paintCross(e);
    }

    /**
     * Tests the pointer against rectCross, the dot area as last painted, and stores the result in
     * look.insideCross so the next paint colors the dot.
     */
    private void paintCross(MouseEvent e) {
        setCursor(FlatGUI.lookDesign.getCursor("cursor.text"));

        // Reset before the state checks so a disabled or uneditable field never keeps the hover
        // state; those early returns also skip the repaint.
        look.insideCross = false;

        if (!isEnabled()) {
            return;
        }

        if (!isEditable()) {
            return;
        }

        // rectCross is updated only while text is shown, so this check keeps bounds left from an
        // earlier paint from matching an empty field.
        if (getText().length() > 0) {
            if (look.rectCross.contains(e.getX(), e.getY())) {
                look.insideCross = true;
                setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
            }
        }
        repaint();
    }

    /**
     * Same hit test as paintCross, but a press inside the dot area also empties the field, which
     * reaches the document listeners like any removal.
     */
    private void paintCrossPressed(MouseEvent e) {
        setCursor(FlatGUI.lookDesign.getCursor("cursor.text"));

        look.insideCross = false;

        if (!isEnabled()) {
            return;
        }

        if (!isEditable()) {
            return;
        }

        if (getText().length() > 0) {
            if (look.rectCross.contains(e.getX(), e.getY())) {
                look.insideCross = true;
                setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
                clearText();
            }
        }
        repaint();
    }

    private void clearText() {
        setText("");
    }

    public void addKeyListener() {
        throw new UnsupportedOperationException(FlatGUI.configuration.getMessage("Not supported yet"));
    }

    /**
     * Holds every appearance setting plus the state that painting writes (insets, rectCross,
     * insideCross) and the mouse handlers read.
     */
    public class Look {

        public int horizontalAlignment;
        public Font font;
        public Font fontSelected;
        public boolean opaque;
        public boolean border;
        public boolean focus;
        public int borderThickness;
        public Insets margin;

        public Color colorBackground;
        public Color colorForeground;
        public Color colorIcon;
        public Color colorBorder;

        public Color colorBackgroundSelected;
        public Color colorForegroundSelected;
        public Color colorIconSelected;
        public Color colorBorderSelected;

        public Color colorBackgroundDisabled;
        public Color colorForegroundDisabled;
        public Color colorIconDisabled;
        public Color colorBorderDisabled;

        public Color colorBackgroundUneditable;
        public Color colorForegroundUneditable;
        public Color colorIconUneditable;
        public Color colorBorderUneditable;
        
        public Color colorBackgroundChanged;

        public Color colorDelete;
        
        public int iconTextGap;
        public int translatex;
        public int translatey;

        public ImageIcon icon;
        public ImageIcon iconSelected;
        public ImageIcon iconDisabled;
        public ImageIcon iconUneditable;

        public String helpText = "";
        /**
         * Null means no default text: the help text is shown instead and the changed background is
         * never used.
         */
        public String defaultText = null;

        /**
         * rectCross stays empty until the first paint of a non-empty editable field.
         */
        public boolean insideCross = false;
        public Rectangle rectCross = new Rectangle(0, 0, 0, 0);
        /**
         * Recomputed on every paint from the margin, plus 12 pixels on the right for the clear dot
         * and, with an icon, the icon width and gap on the left.
         */
        public Insets insets = new Insets(0, 0, 0, 0);

        private int length;
        private boolean numeric = false;
        /**
         * Used only when minValue and maxValue differ.
         */
        private double minValue = 0;
        private double maxValue = 0;
    }

    /**
     * Each paint recomputes the insets, refreshes the border and the state colors, then lets
     * BasicTextUI draw background and text.
     */
    private class FlatTextFieldUI extends BasicTextFieldUI {

        private int tx = 1;
        private int ty = 1;

        @Override
        public void update(Graphics g, JComponent c) {

            // For margins of 4 on each side, a 15-pixel-wide icon and a 6-pixel gap, the insets
            // become top 4, left 25, bottom 4, right 16.
            look.insets = new Insets(look.margin.top, look.margin.left, look.margin.bottom, look.margin.right + 12);
            if (look.icon != null) {
                look.insets.left += look.icon.getIconWidth() + look.iconTextGap;
            }

            Graphics2D g2 = (Graphics2D) g;


            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            setFont(look.font);

            // Must come after the inset computation, since a newly built border takes look.insets.
            paintBorder();

            // Disabled takes precedence over uneditable; only an enabled, editable field can get
            // the changed background.
            if (!isEnabled()) {
                setBackground(look.colorBackgroundDisabled);
                setDisabledTextColor(look.colorForegroundDisabled);
            } else if (!isEditable()) {
                setBackground(look.colorBackgroundUneditable);
                setForeground(look.colorForegroundUneditable);
            } else {
                setBackground(look.colorBackground);
                setForeground(look.colorForeground);
                
                // Highlights a non-empty text that differs from the default text, ignoring case;
                // an empty field keeps the normal background.
                if(look.defaultText!=null && getText().length()>0){
                    if(!getText().equalsIgnoreCase(look.defaultText)){
                        setBackground(look.colorBackgroundChanged);
                    }
                }
            }
            
            // Called directly instead of super.update, so drawing goes through paintSafely with
            // the colors just set.
            super.paintSafely(g);
        }

        @Override
        protected void paintBackground(Graphics g) {
            // Dot, placeholder and icon are drawn over the background, before paintSafely draws
            // the text on top.
            super.paintBackground(g);
            paintArrow(g);
            paintIcon(g);
        }

        /**
         * Draws the placeholder for an empty field or the clear dot for a non-empty one, only when
         * paintArrow is set and the field is editable and enabled.
         */
        private void paintArrow(Graphics g) {
            if (!paintArrow) {
                return;
            }
            Graphics2D g2 = (Graphics2D) g;

            if (!isEditable()) {
                return;
            }
            if (!isEnabled()) {
                return;
            }

            // The placeholder starts at look.insets.left, the same x as the text.
            if (getText().length() == 0) {
                if (look.defaultText == null) {
                    g2.setColor(look.colorForegroundDisabled);
                    g2.drawString(look.helpText, look.insets.left, FlatGUI.getBaselineText(g2.getFontMetrics(), getHeight()));
                } else {
                    g2.setColor(look.colorForeground);
                    g2.drawString(look.defaultText, look.insets.left, FlatGUI.getBaselineText(g2.getFontMetrics(), getHeight()));
                }
            }
            else {
                if(look.insideCross)
                    g2.setColor(look.colorDelete);
                else
                    g2.setColor(look.colorBackgroundUneditable);
                g2.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                // The dot sits in the 12 pixels reserved on the right: with width 200 and a right
                // margin of 4, insets.right is 16, so x is 186 and the 8-pixel dot spans 186 to
                // 194, centered vertically.
                int x = getWidth() - look.insets.right +2;
                int y = getHeight()/2;
                g2.fill(new Ellipse2D.Double(x, y-4, 8, 8));
                
                // The hit area runs from the dot's left edge to the component's right edge over
                // the full height.
                look.rectCross.setBounds(x, 0, getWidth()-x, getHeight());
                
            }



        }

        private void paintIcon(Graphics g) {

            if (look.icon == null) {
                return;
            }

            Graphics2D g2 = (Graphics2D) g;

            // insets.left already includes the icon width and gap, so this works out to
            // look.margin.left, placing the icon before the text.
            int x = look.insets.left - look.icon.getIconWidth() - look.iconTextGap;
            int y = (getHeight() - look.icon.getIconHeight()) / 2;

            if (!isEnabled()) {
                g2.drawImage(look.iconDisabled.getImage(), x, y, null);
            } else if (!isEditable()) {
                g2.drawImage(look.iconUneditable.getImage(), x, y, null);
            } else {
                // An empty editable field shows the disabled icon, matching the greyed
                // placeholder.
                if (getText().length() == 0) {
                    g2.drawImage(look.iconDisabled.getImage(), x, y, null);
                } else {
                    g2.drawImage(look.icon.getImage(), x, y, null);
                }
            }
        }

        /**
         * These cache the last applied border, so setBorder runs on the first paint or when the
         * border flag or its color changes, not on every paint.
         */
        private boolean first = true;
        private boolean border = false;
        private Color colorBorder = null;

        private void paintBorder() {
            Color colorBorder = look.colorForeground;
            if (!isEnabled()) {
                colorBorder = look.colorForegroundDisabled;
            } else if (!isEditable()) {
                colorBorder = look.colorBorderUneditable;
            } else {
                colorBorder = look.colorBorder;
            }

            // Border off now and off last time: nothing to rebuild.
            if (!look.border && !border && !first) {
                return;
            }

            if (look.border) {
                // Colors are compared by reference, so an equal but distinct Color instance still
                // causes a rebuild; the border keeps the insets it was built with, and a change of
                // insets alone does not rebuild it.
                if (this.colorBorder == colorBorder && !first) {
                    return;
                }
            }

            this.colorBorder = colorBorder;
            border = look.border;

            if (!look.border) {
                // Even without a line border, the EmptyBorder reserves the icon and dot space
                // around the text.
                setBorder(new EmptyBorder(look.insets));
            } else {
                setBorder(new CompoundBorder(new LineBorder(colorBorder, look.borderThickness), new EmptyBorder(look.insets)));
            }
            first = false;

        }

    }

    /**
     * JTextField asks for this when no document is supplied, so every instance uses LimitDocument.
     */
    @Override
    protected Document createDefaultModel() {
        return new LimitDocument();
    }

    private class LimitDocument extends PlainDocument {

        public LimitDocument() {
            // All three callbacks copy the complete current text into object's fieldName through
            // FlatGUI.setValue, then notify textListener with event id 0. Exceptions are
            // swallowed, and one thrown by setValue also skips the notification.
            addDocumentListener(new DocumentListener() {
                @Override
                public void changedUpdate(DocumentEvent e) {
                    try {
                        FlatGUI.setValue(fieldName, FlatTextField.this.getText(), object);
                        if (textListener != null) {
                            textListener.textValueChanged(new TextEvent(FlatTextField.this, 0));
                        }
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    try {
                        FlatGUI.setValue(fieldName, FlatTextField.this.getText(), object);
                        if (textListener != null) {
                            textListener.textValueChanged(new TextEvent(FlatTextField.this, 0));
                        }
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void insertUpdate(DocumentEvent e) {
                    try {
                        FlatGUI.setValue(fieldName, FlatTextField.this.getText(), object);
                        if (textListener != null) {
                            textListener.textValueChanged(new TextEvent(FlatTextField.this, 0));
                        }
                    } catch (Exception ex) {
                    }
                }
            });

        }

        @Override
        public void insertString(int offset, String text,
                AttributeSet attributeSet) throws BadLocationException {
            if (text == null) {
                return;
            }
            // Kept so a numeric insert that leaves unparseable text can be rolled back.
            String textBefore = FlatTextField.this.getText();
            
            // No limit and not numeric: insert unchanged.
            if (look.length == 0 && look.numeric == false) {
                super.insertString(offset, text, attributeSet);
                return;
            }
            try {
                
                if (look.numeric == true) {

                    // Double.parseDouble accepts a trailing f or d type suffix, so these letters
                    // are refused to keep text such as "12f" out of a numeric field.
                    if (text.equalsIgnoreCase("f")) {
                        return;
                    }
                    if (text.equalsIgnoreCase("d")) {
                        return;
                    }
                    // Checked before inserting; 0 means no limit here.
                    if (look.length > 0 && getLength() + text.length() > look.length) {
                        return;
                    }


                        // Inserted first so the whole resulting text can be parsed; the listeners
                        // have already seen it if it is then rolled back or clamped.
                        super.insertString(offset, text, attributeSet);
                        
                        // A lone minus sign passes unparsed so a negative number can be started.
                        if (!FlatTextField.this.getText().equalsIgnoreCase("-")) {
                            
                            String texto = FlatTextField.this.getText();
                            // Unparseable text such as "1a" or "--" throws here and is undone in
                            // the catch block.
                            double value = Double.parseDouble(texto);
                            // With min 10 and max 50, typing "6" gives 60 > 50 and 7 <= 10, so it
                            // becomes "10" at once; "2" stays because 20 could still reach the
                            // range, and any negative value below the minimum is clamped
                            // immediately.
                            if (look.minValue != look.maxValue) {
                                // below the minimum only when no further digit can bring it up: "2" may become 25
                                if (value < look.minValue && (value < 0 || (value * 10 > look.maxValue && value + 1 <= look.minValue))) {
                                    // Bounds with no fraction are written without ".0", so 10.0
                                    // becomes "10".
                                    if (look.minValue % 1 == 0) {
                                        setText("" + (int) look.minValue);
                                    } else {
                                        setText("" + look.minValue);
                                    }
                                }
                                // Values above the maximum are replaced at once: with a maximum of
                                // 100, typing the third digit of 150 gives "100".
                                if(value>look.maxValue){
                                    if (look.maxValue % 1 == 0) {
                                        setText("" + (int) look.maxValue);
                                    } else {
                                        setText("" + look.maxValue);
                                    }
                                }
                            }
                        }
               
                }
            }catch(Exception e){
                // setText replaces the content, so the listeners fire again with the restored
                // text.
                setText(textBefore);
                return;
            }

            
            // Numeric fields never insert here, having been handled above; for a limited text
            // field the whole insert must fit. With limit 5, 3 characters present and "abc"
            // pasted, 6 exceeds 5 and nothing is inserted.
            if (!look.numeric && getLength() + text.length() <= look.length) {
                super.insertString(offset, text, attributeSet);
            }
            
        }

        private String validate(String text) {
            try {
                if (look.numeric == true) {

                    if (text.equalsIgnoreCase("f")) {
                        return FlatTextField.this.getText();
                    }
                    if (text.equalsIgnoreCase("d")) {
                        return FlatTextField.this.getText();
                    }

                    if (!FlatTextField.this.getText().equalsIgnoreCase("-")) {
                        String texto = FlatTextField.this.getText();
                        double value = Double.parseDouble(texto);
                        if (look.minValue != look.maxValue) {
                            if (value < look.minValue) {
                                return "" + look.minValue;
                            }
                            if (value > look.maxValue) {
                                return "" + look.maxValue;
                            }

                        }

                    }
                }
            } catch (Exception e) {
            }
            return FlatTextField.this.getText();
        }
    }
}

package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicCheckBoxUI;

/**
 * A gui item to represent a square button in flat design only available for javax.swing applications.
 * This is a JCheckbox with specific UI functionalities and look.
 */
public class FlatSquareButton extends JCheckBox {

    private JCheckBox checkbox = null;
    private Look look = null;
    private Object object = null;
    private String fieldName = null;

    /**
     * Creates a new FLatSquareButton.
     * @param text The string for both states.
     */
    public FlatSquareButton (String text) {
        super(text);
        checkbox = this;
        setUI(new FlatCheckBoxUI());
        look.selectedText = text;
        look.deselectedText = text;
        initialise();
    }

    /**
     * Creates a new FlatSquareButton.
     * @param selectedText The string when the button is pressed or selected.
     * @param deselectedText The string when the button is not pressed or deselected.
     */
    public FlatSquareButton (String selectedText, String deselectedText) {
        super (deselectedText);
        checkbox = this;
        setUI(new FlatCheckBoxUI());
        look.selectedText = selectedText;
        look.deselectedText = deselectedText;
        initialise();
    }

    private void initialise () {

        //link text to the button
        addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent actionEvent) {
                    if (isSelected())
                        setText(look.selectedText);
                    else
                        setText(look.deselectedText);

                setValue (isSelected());
            }
        });
    }

    public void setField (Object object, String fieldName) {
        this.object = object;
        this.fieldName = fieldName;
    }


    //look----------------------------------------------------------
    /**
     * The look of the checkbox.
     */
    public class Look {

        /**
         * Position of the label respect to the icon.
         * @see javax.swing.SwingConstants.
         */
        public int horizontalTextPosition, verticalTextPosition;

        /**
         * Alignment of the text position, see:
         * @see javax.swing.SwingConstants.
         */
        public int horizontalAlignment, verticalAlignment;

        /**
         * The font used by the label when the state is deselected.
         */
        public Font font, fontSelected;

        /**
         * True for making the button to have a background color,
         * false for making transparent.
         */
        public boolean opaque;

        /**
         * True for drawing a border around the button.
         */
        public boolean border;

        /**
         * True to draw a dotted rectangle around the text
         * to indicate selection and accessibility use.
         */
        public boolean focus;

        /**
         * Thickness of the border in case it is drawn.
         */
        public int borderThickness;

        /**
         * Distance in pixels of the content from the boundary.
         */
        public Insets margin;


        /**
         * The background color of the button.
         */
        public Color colorBackground;

        /**
         * The foreground color of the button and the label.
         */
        public Color colorForeground;

        /**
         * The foreground color of the button represented by the square.
         */
        public Color colorIcon;

        /**
         * The background color of the button when rolls over it.
         */
        public Color colorBackgroundRollover;

        /**
         * The foreground color of the button when rolls over it.
         */
        public Color colorForegroundRollover;

        /**
         * The background color of the button when is selected.
         */
        public Color colorBackgroundSelected;

        /**
         * The foreground color of the label when is selected.
         */
        public Color colorForegroundSelected;

        /**
         * The background color of the button when is disabled.
         */
        public Color colorBackgroundDisabled;

        /**
         * The foreground color of the label when is disabled.
         */
        public Color colorForegroundDisabled;

        /**
         * Text and icon gap.
         */
        public int iconTextGap;

        /**
         * Additional x translation of the text when it is pushed.
         */
        public int translatex;

        /**
         * Additional y translation of the text when it is pushed.
         */
        public int translatey;

        private String selectedText;
        private String deselectedText;
    }
    
    /**
     * Retrieves the look object.
     * @return Look of the button.
     */
    public Look getLook () {
        return look;
    }

    //ui------------------------------------------------------------
    private class FlatCheckBoxUI extends BasicCheckBoxUI {

        private int tx, ty;


        FlatCheckBoxUI () {
            super ();
            this.tx = 1;
            this.ty = 1;
        }

        public void paint (Graphics g, JComponent c) {

            //call to the icon paint the icon
            paintBorder ();
            paintIcon();

            //the cursors
            if (isEnabled() == false) {
                setCursor(null);
            } else if (getModel().isPressed ()) {
                setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
            } else {
                setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
            }

            try {
                //the rendering
                Graphics2D g2 = (Graphics2D) g;
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

                //the font
                setFont(look.font);

                //set the colors
                if (!checkbox.getModel().isEnabled()) {
                    checkbox.setBackground(look.colorBackgroundDisabled);
                    checkbox.setForeground(look.colorForegroundDisabled);
                } else {
                    if (checkbox.getModel().isRollover ()) {
                        checkbox.setBackground(look.colorBackgroundRollover);
                        checkbox.setForeground(look.colorForegroundRollover);
                    } else {
                        checkbox.setBackground(look.colorBackground);
                        checkbox.setForeground(look.colorForeground);
                    }
                }
            } catch (Exception e) {
            }

            super.paint(g, c);
        }

        public void paintButtonPressed (Graphics g, AbstractButton b) {

            setFont(look.fontSelected);

            checkbox.setBackground(look.colorBackgroundSelected);
            checkbox.setForeground(look.colorForegroundSelected);
        }


        protected void paintFocus (Graphics g, Rectangle textRect, Dimension size) {
            try {
                Graphics2D g2 = (Graphics2D) g;
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

                g2.setColor(getForeground());
                BasicStroke stroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10, new float[] {1, 1}, 0);
                g2.setStroke(stroke);
                g2.draw(new Rectangle2D.Double(textRect.getX() - 2, textRect.getY(), textRect.getWidth() + 4, textRect.getHeight()));

            } catch (Exception e) {
            }
        }

        protected void paintText (Graphics g, JComponent c, Rectangle textRect, String text) {

            if (checkbox.getModel().isPressed()) {

                g.translate(look.translatex, look.translatey);
                super.paintText(g, c, textRect, text);
                g.translate(-look.translatex, -look.translatey);
            } else {
                super.paintText(g, c, textRect, text);
            }
        }

        //the last colors, to reduce the calls
        private Color iconBackground = null;
        private Color iconForeground = null;
        private boolean selected = false;

        private void  paintIcon () {

            //the colors depending on the status
            Color background = look.colorBackground;
            Color foreground = look.colorIcon;

            if (!checkbox.getModel().isEnabled()) {

                background = look.colorBackgroundDisabled;
                foreground = look.colorForegroundDisabled;

            } else {

                if (checkbox.getModel().isRollover()) {

                    background = look.colorBackgroundRollover;
                    foreground = look.colorForegroundRollover;

                } else {

                    if (checkbox.getModel().isSelected()) {

                        background = look.colorBackgroundSelected;
                        foreground = look.colorForegroundSelected;
                    }
                }
            }

            //in case the colors are not the same
            if ((iconBackground != background) ||
                    (iconForeground != foreground) ||
                    (selected != checkbox.getModel().isSelected())) {

                //keep the values
                iconBackground = background;
                iconForeground = foreground;
                selected = checkbox.getModel().isSelected();

                //create the buffer image
                BufferedImage imageBuffer = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g2 = (Graphics2D) imageBuffer.getGraphics();

                //set the rendering
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                //paint the background
                g2.setBackground(background);
                g2.clearRect(0, 0, imageBuffer.getWidth(), imageBuffer.getHeight());

                //paint the thick border
                g2.setColor(foreground);
                g2.draw(new Rectangle2D.Double(0, 0, imageBuffer.getWidth() - 1, imageBuffer.getHeight() - 1));

                if (checkbox.getModel().isSelected()) {

                    g2.setStroke(new BasicStroke(3));
                    g2.fill(new Rectangle2D.Double(3, 3, imageBuffer.getWidth() - 6, imageBuffer.getHeight() - 6));
                }

                g2.dispose();

                //set the icon
                checkbox.setIcon(new ImageIcon(imageBuffer));
            }
        }

        //the last colors, to reduce the calls
        private boolean border = false;
        private Color colorBorder = null;

        private void paintBorder () {

            //the colors depending on the status
            Color foreground = look.colorForeground;

            if (!checkbox.getModel().isEnabled()) {

                foreground = look.colorForegroundDisabled;

            } else {
                if (checkbox.getModel().isRollover()) {
                    foreground = look.colorForegroundRollover;
                } else {
                    if (checkbox.getModel().isSelected()) {
                        foreground = look.colorForegroundSelected;
                    }
                }
            }

            if (look.border || this.border) {
                if (!look.border || (colorBorder != foreground)) {
                    this.colorBorder = foreground;
                    this.border = look.border;
                    if (!look.border) {
                        checkbox.setBorder(new EmptyBorder(look.margin));
                    } else {
                        checkbox.setBorder(new CompoundBorder(new LineBorder(foreground, look.borderThickness), new EmptyBorder(look.margin)));
                    }
                }
            }
        }
    }

    /**
     * Ensamble method to create the look for JCheckbox type.
     */
    public void revalidate () {
        if (look == null) {

            //create the look object
            look = new Look();

            //the position and alignment
            look.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants("checkbox.horizontalTextPosition");
            look.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants("checkbox.verticalTextPosition");
            look.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants("checkbox.horizontalAlignment");
            look.verticalAlignment = FlatGUI.lookDesign.getSwingConstants("checkbox.verticalAlignment");

            //the font
            look.font = FlatGUI.lookDesign.getFont("checkbox.font");
            look.fontSelected = FlatGUI.lookDesign.getFont("checkbox.font.selected");

            //booleans
            look.opaque = FlatGUI.lookDesign.getBoolean("checkbox.opaque");
            look.border = FlatGUI.lookDesign.getBoolean("checkbox.border");
            look.focus = FlatGUI.lookDesign.getBoolean("checkbox.focus");
            look.borderThickness = FlatGUI.lookDesign.getInteger("checkbox.border.thickness");
            look.margin = FlatGUI.lookDesign.getInsets("checkbox.margin");

            //colors
            look.colorBackground = FlatGUI.lookDesign.getColor("checkbox.color.background");
            look.colorForeground = FlatGUI.lookDesign.getColor("checkbox.color.foreground");
            look.colorIcon = FlatGUI.lookDesign.getColor("checkbox.color.icon");

            look.colorBackgroundRollover = FlatGUI.lookDesign.getColor("checkbox.color.rollover.background");
            look.colorForegroundRollover = FlatGUI.lookDesign.getColor("checkbox.color.rollover.foreground");

            look.colorBackgroundSelected = FlatGUI.lookDesign.getColor("checkbox.color.selected.background");
            look.colorForegroundSelected = FlatGUI.lookDesign.getColor("checkbox.color.selected.foreground");

            look.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("checkbox.color.disabled.background");
            look.colorForegroundDisabled = FlatGUI.lookDesign.getColor("checkbox.color.disabled.foreground");

            //gaps and translations
            look.iconTextGap = FlatGUI.lookDesign.getInteger("checkbox.icon.gap");

            look.translatex = FlatGUI.lookDesign.getInteger("checkbox.selected.translate.x");
            look.translatey = FlatGUI.lookDesign.getInteger("checkbox.selected.translate.y");
        }

        //the position and alignment
        setHorizontalTextPosition(look.horizontalTextPosition);
        setVerticalTextPosition(look.verticalTextPosition);
        setHorizontalAlignment(look.horizontalAlignment);
        setVerticalAlignment(look.verticalAlignment);

        //booleans
        setOpaque(look.opaque);
        setBorderPainted (look.border);
        setFocusable(look.focus);
        setMargin(look.margin);

        //gaps
        setIconTextGap(look.iconTextGap);

        super.revalidate();
    }
    
    private void setValue (boolean value) {

        try {
            FlatGUI.setValue(fieldName, new Boolean(value), object);
        } catch (Exception e) {
        }
    }
}

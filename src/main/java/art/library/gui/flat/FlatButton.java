/*
 * Draws a JButton whose colours, fonts, margins, alignments and border flags come from a Look,
 * which is filled from the button.* keys of FlatGUI.lookDesign when none is set. revalidate builds
 * that default Look once and copies it into the Swing properties; the constructors reach it
 * through setUI, which Swing follows with a revalidate call. FlatButtonUI reads the Look on each
 * paint: it picks background and foreground by enabled and rollover state, lets BasicButtonUI
 * paint icon and text, then draws its own border and optional raised or sunk edges. The setIcon
 * overloads tint one image per state with Look colours, so they need a Look first.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class FlatButton extends JButton {

    /**
     * Holds this once the constructor body has run, and the inner UI reads the button through it;
     * it is set before setUI.
     */
    private JButton button = null;
    /**
     * This null initializer runs after the JButton constructor, so any Look that revalidate built
     * during that constructor is dropped. The setUI call in each constructor below triggers
     * revalidate again, and that builds the Look that is kept.
     */
    private Look look = null;

    public FlatButton(String text) {
        super(text);
        button = this;
        setUI(new FlatButtonUI());
        initialise();
    }

    public FlatButton() {
        button = this;
        setUI(new FlatButtonUI());
        initialise();
    }

    private void initialise() {
        // Changes the cursor on enter, press and release. A disabled button gets a null cursor,
        // which in AWT means it shows its parent's cursor. FlatButtonUI.paint also sets the
        // cursor, from other keys, on every paint.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent me) {
                if (isEnabled() == false) {
                    setCursor(null);
                } else {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                }
            }

            @Override
            public void mousePressed(MouseEvent me) {
                if (isEnabled() == false) {
                    setCursor(null);
                } else {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.action"));
                }
            }

            @Override
            public void mouseReleased(MouseEvent me) {
                if (isEnabled() == false) {
                    setCursor(null);
                } else {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                }
            }

        });
    }

    // '&' marks the mnemonic character and is not displayed, as in FlatToggleButton
    @Override
    public void setText(String text) {
        // Every ampersand is removed, and the position of the first one in the original text
        // indexes the stripped text. Example: "Sa&ve" shows "Save", and index 2 gives mnemonic
        // 'V'; "&Open" gives 'O'.
        super.setText(text == null ? null : text.replace("&", ""));
        int mnemonicIndex = text == null ? -1 : text.indexOf("&");
        // The upper bound skips a trailing ampersand: "Save&" has index 4 and stripped length 4,
        // so no mnemonic is set. Null text leaves the index at -1, so getText is never reached.
        if (mnemonicIndex >= 0 && mnemonicIndex < getText().length()) {
            setMnemonic((int) Character.toUpperCase(getText().charAt(mnemonicIndex)));
        }
    }

    public Look getLook() {
        return look;
    }

    /**
     * Replaces the whole Look and reapplies it; passing null makes revalidate rebuild the design
     * default.
     */
    public void setLook(Look look) {
        this.look = look;
        revalidate();
    }

    @Override
    public JToolTip createToolTip() {
        return new FlatToolTip();
    }

    /**
     * Estimates the width the button needs: text width in look.font, plus the left and right
     * margins, plus the icon width, plus the icon gap only when there is text. Example: text 40,
     * margins 4 and 4, icon 15 and gap 6 give 69. An exception stops the sum where it happens and
     * returns the partial total; with no icon, getIcon returns null, so the result is text plus
     * margins, 48 in the example.
     */
    public int getStringWidth() {
        int width = 0;
        try {
            FontMetrics metrics = getFontMetrics(look.font);
            int stringWidth = metrics.stringWidth(getText());
            width += stringWidth;
            width += look.margin.left;
            width += look.margin.right;
            width += this.getIcon().getIconWidth();
            if (stringWidth > 0) {
                width += look.iconTextGap;
            }
        } catch (Exception ex) {
            //ignored
        }
        return width;
    }

    @Override
    public void revalidate() {
        //default look
        if (look == null) {
            // Built only when no Look is set, so later calls, including each setLook with a Look,
            // just reapply the current values.
            look = new Look();
            look.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants("button.horizontalTextPosition");
            look.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants("button.verticalTextPosition");
            look.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants("button.horizontalAlignment");
            look.verticalAlignment = FlatGUI.lookDesign.getSwingConstants("button.verticalAlignment");
            look.font = FlatGUI.lookDesign.getFont("button.font");
            look.fontSelected = FlatGUI.lookDesign.getFont("button.font.selected");
            look.opaque = FlatGUI.lookDesign.getBoolean("button.opaque");
            look.opaqueSelected = FlatGUI.lookDesign.getBoolean("button.opaque.selected");
            look.opaqueRollover = FlatGUI.lookDesign.getBoolean("button.opaque.rollover");
            look.border = FlatGUI.lookDesign.getBoolean("button.border");
            look.borderRollover = FlatGUI.lookDesign.getBoolean("button.border.rollover");
            look.borderSelected = FlatGUI.lookDesign.getBoolean("button.border.selected");
            look.focus = FlatGUI.lookDesign.getBoolean("button.focus");
            look.borderThickness = FlatGUI.lookDesign.getInteger("button.border.thickness");

            look.margin = FlatGUI.lookDesign.getInsets("button.margin");
            look.colorBackground = FlatGUI.lookDesign.getColor("button.color.background");
            look.colorForeground = FlatGUI.lookDesign.getColor("button.color.foreground");
            look.colorIcon = FlatGUI.lookDesign.getColor("button.color.icon");
            look.colorBackgroundRollover = FlatGUI.lookDesign.getColor("button.color.rollover.background");
            look.colorForegroundRollover = FlatGUI.lookDesign.getColor("button.color.rollover.foreground");
            look.colorIconRollover = FlatGUI.lookDesign.getColor("button.color.rollover.icon");
            look.colorBackgroundSelected = FlatGUI.lookDesign.getColor("button.color.selected.background");
            look.colorForegroundSelected = FlatGUI.lookDesign.getColor("button.color.selected.foreground");
            look.colorIconSelected = FlatGUI.lookDesign.getColor("button.color.selected.icon");
            look.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("button.color.disabled.background");
            look.colorForegroundDisabled = FlatGUI.lookDesign.getColor("button.color.disabled.foreground");
            look.colorIconDisabled = FlatGUI.lookDesign.getColor("button.color.disabled.icon");
            look.iconTextGap = FlatGUI.lookDesign.getInteger("button.icon.gap");
            look.translatex = FlatGUI.lookDesign.getInteger("button.selected.translate.x");
            look.translatey = FlatGUI.lookDesign.getInteger("button.selected.translate.y");
        }
        setHorizontalTextPosition(look.horizontalTextPosition);
        setVerticalTextPosition(look.verticalTextPosition);
        setHorizontalAlignment(look.horizontalAlignment);
        setVerticalAlignment(look.verticalAlignment);
        setOpaque(look.opaque);
        // Any of the three border flags turns border painting on; which flag counts in which state
        // is decided by FlatButtonUI.paintBorder.
        setBorderPainted(look.border || look.borderRollover || look.borderSelected);
        setFocusable(look.focus);
        setMargin(look.margin);
        setIconTextGap(look.iconTextGap);

        // The empty border turns the margin into insets, and BasicButtonUI lays out the icon and
        // text inside them. The visible border line is drawn separately by
        // FlatButtonUI.paintBorder.
        setBorder(new EmptyBorder(look.margin));

        super.revalidate();
    }

    /**
     * Renders the named image five times at size 15, tinted with the Look's normal, rollover,
     * selected and disabled icon colours; the pressed icon reuses the selected colour. The colours
     * are read now, so a later setLook does not retint these icons. An exception leaves in place
     * the icons set before it.
     */
    public void setIcon(String icon) {
        try {
            setIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIcon, 15, icon)));
            setRolloverIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconRollover, 15, icon)));
            setSelectedIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconSelected, 15, icon)));
            setPressedIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconSelected, 15, icon)));
            setDisabledIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconDisabled, 15, icon)));
        } catch (Exception e) {
            //ignored
        }
    }

    /**
     * Same as the String form, except that the image is loaded from a URL.
     */
    public void setIcon(URL icon) {
        try {
            setIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIcon, 15, icon)));
            setRolloverIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIconRollover, 15, icon)));
            setSelectedIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIconSelected, 15, icon)));
            setPressedIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIconSelected, 15, icon)));
            setDisabledIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIconDisabled, 15, icon)));
        } catch (Exception e) {
            //ignored
        }
    }

    /**
     * Plain holder of the values that revalidate and FlatButtonUI read. Fields copied by
     * revalidate take effect only after revalidate or setLook, while colours, fonts, the translate
     * offsets and tresd are read on every paint. opaqueRollover and opaqueSelected matter only
     * when opaque is false.
     */
    public class Look {

        public int horizontalTextPosition, verticalTextPosition, horizontalAlignment, verticalAlignment;
        public Font font, fontSelected;
        public boolean opaque, opaqueRollover, opaqueSelected, border, borderRollover, borderSelected, focus;
        public int borderThickness;
        public Insets margin;
        public Color colorBackground, colorForeground, colorIcon, colorBackgroundRollover, colorForegroundRollover, colorIconRollover, colorBackgroundSelected, colorForegroundSelected, colorIconSelected, colorBackgroundDisabled, colorForegroundDisabled, colorIconDisabled;
        public int iconTextGap, translatex, translatey;
        /**
         * revalidate never sets this, so the edge lines drawn in FlatButtonUI.paint appear only
         * when a caller turns it on.
         */
        public boolean tresd = false;
    }

    private class FlatButtonUI extends BasicButtonUI {

        private int tx = 1;
        private int ty = 1;

        /**
         * Works in this order: fill for see-through buttons, cursor, state font and colours,
         * BasicButtonUI painting, border, then 3D edges. BasicButtonUI.paint in turn calls
         * paintButtonPressed, paintIcon, paintText and paintFocus below.
         */
        @Override
        public void paint(Graphics g, JComponent c) {
            Graphics2D g2 = (Graphics2D) g;

            // Swing's update has already filled an opaque button's background before paint runs,
            // so these fills cover only non-opaque buttons. When the button is pressed and rolled
            // over at once, the rollover fill comes second and wins.
            if (look.opaque == false) {
                if (getModel().isPressed() && look.opaqueSelected) {
                    g2.setBackground(look.colorBackgroundSelected);
                    g2.clearRect(0, 0, getWidth(), getHeight());
                }
                if (getModel().isRollover() && look.opaqueRollover) {
                    g2.setBackground(look.colorBackgroundRollover);
                    g2.clearRect(0, 0, getWidth(), getHeight());
                }
            }

            if (isEnabled() == false) {
                setCursor(null);
            } else if (getModel().isPressed()) {
                setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
            } else {
                setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
            }

            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

                FlatButton.this.setFont(look.font);

                // Sets the colours for the disabled, rollover or normal state; while the button is
                // armed and pressed, paintButtonPressed overrides them during super.paint.
                if (button.getModel().isEnabled() == false) {
                    //disabled
                    button.setBackground(look.colorBackgroundDisabled);
                    button.setForeground(look.colorForegroundDisabled);
                } else {
                    if (button.getModel().isRollover()) {
                        //roll over
                        button.setBackground(look.colorBackgroundRollover);
                        button.setForeground(look.colorForegroundRollover);
                    } else {
                        //default
                        button.setBackground(look.colorBackground);
                        button.setForeground(look.colorForeground);
                    }
                }
            } catch (Exception e) {
                //ignored
            }

            super.paint(g, c);
            paintBorder((Graphics2D) g);

            //3d-stuff
            if (look.tresd) {
                g2.setStroke(new BasicStroke(1.0f));
                // Raised: lighter top and left, darker bottom, and the right edge in the plain
                // background. Pressed: darker top and left, lighter bottom and right, so the
                // button looks sunk.
                if (!button.getModel().isPressed()) {
                    g2.setColor(getBackground().brighter());
                    g2.draw(new Line2D.Double(0, 0, getWidth(), 0));
                    g2.draw(new Line2D.Double(0, 0, 0, getHeight()));

                    g2.setColor(getBackground().darker());
                    g2.draw(new Line2D.Double(1, getHeight() - 1, getWidth(), getHeight() - 1));

                    g2.setColor(getBackground());
                    g2.draw(new Line2D.Double(getWidth() - 1, 1, getWidth() - 1, getHeight() - 1));
                } else {
                    g2.setColor(getBackground().darker());
                    g2.draw(new Line2D.Double(0, 0, getWidth(), 0));
                    g2.draw(new Line2D.Double(0, 0, 0, getHeight()));

                    g2.setColor(getBackground().brighter());
                    g2.draw(new Line2D.Double(1, getHeight() - 1, getWidth(), getHeight() - 1));
                    g2.draw(new Line2D.Double(getWidth() - 1, 1, getWidth() - 1, getHeight() - 1));
                }
            }
        }

        /**
         * BasicButtonUI.paint calls this only while the model is armed and pressed. It fills
         * nothing and only swaps font and colours to the selected ones.
         */
        @Override
        public void paintButtonPressed(Graphics g, AbstractButton b) {
            FlatButton.this.setFont(look.fontSelected);
            button.setBackground(look.colorBackgroundSelected);
            button.setForeground(look.colorForegroundSelected);
        }

        /**
         * Draws a dotted rectangle, one pixel on and one off, inset on each side by 2 plus the
         * border thickness. Example: a 100 by 30 button with thickness 1 gives a rectangle at 3,3
         * sized 94 by 24.
         */
        @Override
        protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
            try {
                Graphics2D g2 = (Graphics2D) g;
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g2.setColor(getForeground());
                BasicStroke bs1 = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10, new float[]{1, 1}, 0);
                g2.setStroke(bs1);
                g2.draw(new Rectangle2D.Float(2 + look.borderThickness, 2 + look.borderThickness, button.getWidth() - 4 - look.borderThickness * 2, button.getHeight() - 4 - look.borderThickness * 2));
            } catch (Exception e) {
                //ignored
            }
        }

        /**
         * While pressed, the icon is shifted by translatex and translatey, and the shift is undone
         * afterwards so that later painting is not moved; paintText applies the same shift to the
         * text itself.
         */
        @Override
        protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
            if (button.getModel().isPressed()) {
                g.translate(look.translatex, look.translatey);
                super.paintIcon(g, c, iconRect);
                g.translate(-look.translatex, -look.translatey);
            } else {
                super.paintIcon(g, c, iconRect);
            }
        }

        /**
         * The colour is picked by state, disabled before rollover before normal; pressed then
         * forces the selected colour and the same shift as the icon. The baseline is the text
         * rectangle's top plus the font ascent, and the character at getDisplayedMnemonicIndex,
         * which setText sets through setMnemonic, is underlined.
         */
        @Override
        protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

            if (button.getModel().isEnabled() == false) {
                g2.setColor(look.colorForegroundDisabled);
            } else if (button.getModel().isRollover()) {
                g2.setColor(look.colorForegroundRollover);
            } else {
                g2.setColor(look.colorForeground);
            }

            if (button.getModel().isPressed()) {
                g2.setColor(look.colorForegroundSelected);
                BasicGraphicsUtils.drawStringUnderlineCharAt(g2, text, button.getDisplayedMnemonicIndex(), textRect.x + look.translatex, textRect.y + g2.getFontMetrics().getAscent() + look.translatey);
            } else {
                BasicGraphicsUtils.drawStringUnderlineCharAt(g2, text, button.getDisplayedMnemonicIndex(), textRect.x, textRect.y + g2.getFontMetrics().getAscent());
            }
        }

        /**
         * Called from paint whatever isBorderPainted says. States are checked as disabled,
         * rollover, selected, then plain: borderRollover decides only under the mouse, and the
         * border flag decides everywhere else; a selected button takes the rollover colour.
         */
        private void paintBorder(Graphics2D g2) {
            boolean paintBorder = false;

            g2.setColor(look.colorForeground);
            if (button.getModel().isEnabled() == false) {
                paintBorder = look.border;
                g2.setColor(look.colorForegroundDisabled);
            } else if (button.getModel().isRollover()) {
                paintBorder = look.borderRollover;
                g2.setColor(look.colorForegroundRollover);
            } else if (button.getModel().isSelected()) {
                paintBorder = look.border;
                g2.setColor(look.colorForegroundRollover);
            } else {
                paintBorder = look.border;
                //colour taken above
            }

            if (paintBorder) {
                g2.setStroke(new BasicStroke(look.borderThickness, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
                // Width and height minus one keep the right and bottom edges inside the component.
                g2.draw(new Rectangle2D.Double(0, 0, getWidth() - 1, getHeight() - 1));
            }
        }
    }
}

/*
 * A JToggleButton that takes its fonts, colours, borders, margins and alignment from a Look, which
 * is filled lazily from FlatGUI.lookDesign the first time revalidate runs. Each action event swaps
 * the label between a selected and a deselected text, resizes the button to the new text width,
 * and writes the selected state into a bound field through FlatGUI.setValue. The private
 * FlatButtonUI paints from the same Look on every repaint. It picks colours by model state
 * (disabled, then rollover, then selected, then normal) and adds an outline border, an optional
 * bevel, a dashed focus box and a pressed offset for icon and text. Text set through setText may
 * mark its mnemonic with '&'.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolTip;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Extended toggle button to be used with Flat GUI.
 *
 */
public class FlatToggleButton extends JToggleButton {

   /**
    * Both fields hold this instance; the anonymous listener and the inner FlatButtonUI reach the
    * button's state through them.
    */
   private FlatToggleButton me = null;
   private JToggleButton button = null;

   private Look look = null;
   
   /**
    * Labels shown after an action event for the selected and deselected states; they go through
    * setText, so an '&' in them still marks the mnemonic.
    */
   private String selectedText = "";
   private String deselectedText = "";

   /**
    * Position of the mnemonic in the displayed text with '&' removed, or -1 when there is none.
    */
   private int mnemonicIndex;

   /**
    * Target object and field name that setValue writes the selected state into; both stay null
    * until setField is called.
    */
   private Object object = null;
   private String fieldName = null;

   public FlatToggleButton() {

      me = this;
      button = this;

      this.selectedText = "";
      this.deselectedText = "";

      // JComponent.setUI calls revalidate, which builds the Look here, so initialise can read
      // look.font and look.margin afterwards.
      setUI(new FlatButtonUI());

      initialise();

   }

   public FlatToggleButton(String text) {

      setText(text);

      me = this;
      button = this;

      this.selectedText = text;
      this.deselectedText = text;

      setUI(new FlatButtonUI());

      initialise();
   }

   public FlatToggleButton(String selectedText, String deselectedText) {

      // The button starts deselected, so it opens with the deselected label.
      setText(deselectedText);

      me = this;
      button = this;

      setUI(new FlatButtonUI());

      this.selectedText = selectedText;
      this.deselectedText = deselectedText;

      initialise();

   }

   /**
    * Registers the click handler and gives an initial preferred width; the preferred height is 0.
    */
   private void initialise() {

      addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent actionEvent) {

            // The label is picked from the state the model has just switched to, then passed
            // through setText so mnemonic parsing runs again.
            if (isSelected()) {
                  setText(me.selectedText);
            }
            else {
                  setText(me.deselectedText);
            }
            
            // The new label may be wider or narrower, so the preferred width is recomputed and
            // revalidate lets the parent lay out again.
            setPreferredSize(new Dimension(getStringWidth(), 0));
            revalidate();

            // Runs after the text update, so the bound field receives the new selection state.
            setValue(isSelected());

         }
      });

      setPreferredSize(new Dimension(getStringWidth(), 0));
   }

   /**
    * Binds the toggle state to a named field of the given object; the value is written only on
    * later action events, not at binding time.
    */
   public void setField(Object object, String fieldName) {
      this.object = object;
      this.fieldName = fieldName;
   }

   public Look getLook() {
      return look;
   }

   /**
    * Replaces the whole Look and reapplies it at once through revalidate; a null argument makes
    * revalidate build a fresh Look from lookDesign.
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
    * Needs a non-null look; the change shows on the next repaint, because paint reads tresd each
    * time.
    */
   public void set3D(boolean value) {

      look.tresd = value;

   }

   /**
    * Sums text width in look.font, both horizontal margins, icon width and, if there is text, the
    * icon gap. Example: text 40, margins 6 and 6, icon 15, gap 4 gives 71.
    */
   public int getStringWidth() {

      int width = 0;

      try {
         FontMetrics fontMetrics = getFontMetrics(look.font);
         int stringWidth = fontMetrics.stringWidth(getText());
         width = width + stringWidth;
         width = width + look.margin.left;
         width = width + look.margin.right;
         // With no icon set, getIcon returns null and the exception is swallowed, so the width
         // keeps what was added so far. In the example that is 40+6+6 = 52, with no gap.
         width = width + getIcon().getIconWidth();
         if (stringWidth > 0) {
            width = width + look.iconTextGap;
         }
      } catch (Exception exception) {

      }

      return width;

   }

   @Override
   public void revalidate() {

      // The Look is built only once; later calls skip this block and just copy the current Look
      // fields onto the Swing properties below.
      if (look == null) {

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
      // Border painting is on if any state may draw an outline; the outline itself is drawn by
      // FlatButtonUI.paintBorder.
      setBorderPainted(look.border || look.borderRollover || look.borderSelected);

      setFocusable(look.focus);

      setMargin(look.margin);
      setIconTextGap(look.iconTextGap);

      // The border only reserves the margin as empty space, so the content inset equals
      // look.margin.
      setBorder(new EmptyBorder(look.margin));

      super.revalidate();

   }

   /**
    * Builds five tinted 15-pixel variants of one image, one per button state, using the icon
    * colours of the current look. Any failure leaves the icons as they were, but the width is
    * still recomputed.
    */
   public void setIcon(URL url) {

      try {
         setIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIcon, 15, url)));
         setRolloverIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIconRollover, 15, url)));
         setSelectedIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIconSelected, 15, url)));
         // The pressed icon reuses the selected colour; no separate pressed icon colour exists in
         // Look.
         setPressedIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIconSelected, 15, url)));
         setDisabledIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIconDisabled, 15, url)));
      } catch (Exception exception) {

      }

      setPreferredSize(new Dimension(getStringWidth(), 0));

   }

   /**
    * Same as the URL variant but loads the image through FlatGUI.getImage22 from a path string.
    */
   public void setIcon(String path) {

      try {
         setIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIcon, 15, path)));
         setRolloverIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconRollover, 15, path)));
         setSelectedIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconSelected, 15, path)));
         setPressedIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconSelected, 15, path)));
         setDisabledIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconDisabled, 15, path)));
      } catch (Exception exception) {

      }

      setPreferredSize(new Dimension(getStringWidth(), 0));

   }

   /**
    * Removes every '&' from the label. The first '&' marks the mnemonic: "&Open" shows "Open" with
    * index 0 and mnemonic 'O'. A null string throws.
    */
   public void setText(String string) {

      super.setText(string.replace("&", ""));

      mnemonicIndex = string.indexOf("&");

      // An '&' at the end has no following character: "Save&" shows "Save", index 4 equals the
      // length 4, so the index becomes -1.
      if (mnemonicIndex >= getText().length()) {
         mnemonicIndex = -1;
      }

      if (mnemonicIndex >= 0) {
         // setMnemonic expects a key code, and letter key codes match upper-case characters, so
         // the letter is upper-cased; the original case is kept for painting.
         setMnemonic((int) Character.toUpperCase(string.replace("&", "").charAt(mnemonicIndex)));
      }

   }

   /**
    * Returns the mnemonic character in its displayed case, so paintText can find it with indexOf;
    * -1 makes indexOf return -1, which draws no underline.
    */
   public int getMnemonicCaseSensitive() {
      if ((mnemonicIndex >= 0) && (getText() != null) && (!getText().isEmpty())) {
         return getText().charAt(mnemonicIndex);
      }
      return -1;
   }

   /**
    * Inner, non-static class, so each Look needs an enclosing FlatToggleButton; all fields are
    * public and read directly by revalidate and FlatButtonUI.
    */
   public class Look {

      public int horizontalTextPosition;
      public int verticalTextPosition;
      public int horizontalAlignment;
      public int verticalAlignment;

      public Font font;
      public Font fontSelected;

      public boolean opaque;
      public boolean opaqueRollover;
      /**
       * opaqueSelected and opaqueRollover take effect only when opaque is false; paint then fills
       * the background while pressed or hovered.
       */
      public boolean opaqueSelected;
      public boolean border;
      public boolean borderRollover;
      public boolean borderSelected;
      public boolean focus;
      
      public int borderThickness;

      public Insets margin;

      public Color colorBackground;
      public Color colorForeground;
      public Color colorIcon;
      public Color colorBackgroundRollover;
      public Color colorForegroundRollover;
      public Color colorIconRollover;
      public Color colorBackgroundSelected;
      public Color colorForegroundSelected;
      public Color colorIconSelected;
      public Color colorBackgroundDisabled;
      public Color colorForegroundDisabled;
      public Color colorIconDisabled;

      public int iconTextGap;

      /**
       * Pixel offset applied to the icon and text while the button is pressed.
       */
      public int translatex;
      public int translatey;

      /**
       * When true, paint adds one-pixel bevel lines in brighter and darker shades of the
       * background.
       */
      public boolean tresd = false;
   }

   /**
    * Paints the button entirely from the enclosing button's Look, so any Look change shows on the
    * next repaint.
    */
   private class FlatButtonUI extends BasicButtonUI {

      @SuppressWarnings("unused")
      private int tx = 1;
      @SuppressWarnings("unused")
      private int ty = 1;
      
      public void paint(Graphics g, JComponent c) {

         Graphics2D g2 = (Graphics2D) g;

         // An opaque button already has its background filled by the component, so these fills
         // only apply to non-opaque buttons; a rollover fill runs after the pressed fill and
         // covers it.
         if (!look.opaque) {
            if (getModel().isPressed() && look.opaqueSelected && look.colorBackgroundSelected != null) {
               g2.setBackground(look.colorBackgroundSelected);
               g2.clearRect(0, 0, getWidth(), getHeight());
            }
            if (getModel().isRollover() && look.opaqueRollover && look.colorBackgroundRollover != null) {
               g2.setBackground(look.colorBackgroundRollover);
               g2.clearRect(0, 0, getWidth(), getHeight());
            }
         }

         // The cursor is switched during painting, so it follows the pressed state on each
         // repaint.
         if (getModel().isPressed()) {
            setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
         }
         else {
            setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
         }

         try {

            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            setFont(look.font);

            // State order decides the colours: disabled first, then rollover, then selected, then
            // normal; a selected button uses the rollover colours.
            if (!button.getModel().isEnabled()) {

               button.setBackground(look.colorBackgroundDisabled);
               button.setForeground(look.colorForegroundDisabled);

            } else if (button.getModel().isRollover()) {

               button.setBackground(look.colorBackgroundRollover);
               button.setForeground(look.colorForegroundRollover);

            } else if (button.getModel().isSelected()) {

               button.setBackground(look.colorBackgroundRollover);
               button.setForeground(look.colorForegroundRollover);

            } else {

               button.setBackground(look.colorBackground);
               button.setForeground(look.colorForeground);
            }

         } catch (Exception exception) {
         }

         // BasicButtonUI.paint calls paintButtonPressed when the model is armed and pressed, then
         // paints icon and text, and focus when it is painted and the button has focus.
         super.paint(g, c);

         // Drawn after the content so the outline sits on top of it.
         paintBorder((Graphics2D) g);

         // Not pressed gives light top and left edges with dark bottom and right edges, so the
         // button looks raised; pressed swaps the shades so it looks sunken.
         if (me.look.tresd) {

            g2.setStroke(new BasicStroke(1f));
            
            if (!button.getModel().isPressed()) {
               g2.setColor(getBackground().brighter());
               g2.draw(new Line2D.Double(0, 0, getWidth(), 0));
               g2.draw(new Line2D.Double(0, 0, 0, getHeight()));
               g2.setColor(getBackground().darker());
               g2.draw(new Line2D.Double(1, getHeight() - 1, getWidth(), getHeight() - 1));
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
       * Runs inside super.paint after the state colours were chosen, so pressed colours override
       * them for the rest of this paint.
       */
      public void paintButtonPressed(Graphics g, AbstractButton b) {

         setFont(look.fontSelected);

         button.setBackground(look.colorBackgroundSelected);
         button.setForeground(look.colorForegroundSelected);

      }

      protected void paintFocus(Graphics g, AbstractButton b,
            Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {

         try {

            Graphics2D g2 = (Graphics2D) g;

            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

            g2.setColor(getForeground());

            BasicStroke dashed = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10f, new float[]{1f, 1f}, 0f);

            g2.setStroke(dashed);
            
            // Dashed box inset by 2 plus the border thickness on each side. A 100x30 button with
            // thickness 1 gets a box at (3,3) sized 94x24.
            g2.draw(new Rectangle2D.Float(2 + look.borderThickness, 2 + look.borderThickness, button.getWidth() - 4 - look.borderThickness*2, button.getHeight() - 4 - look.borderThickness*2));

         } catch (Exception exception) {
         }

      }

      protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {

         if (button.getModel().isPressed()) {

            // The shift is undone right after the icon is drawn, so text and border are not moved
            // by it.
            g.translate(look.translatex, look.translatey);
            super.paintIcon(g, c, iconRect);
            g.translate(-look.translatex, -look.translatey);

         } else {

            super.paintIcon(g, c, iconRect);

         }

      }

      protected void paintText(Graphics g, AbstractButton b,
            Rectangle textRect, String text) {

         Graphics2D g2 = (Graphics2D) g;
         
         g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
         g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

         if (!button.getModel().isEnabled()) {

            g2.setColor(look.colorForegroundDisabled);

         } else if (button.getModel().isRollover()) {

            g2.setColor(look.colorForegroundRollover);

         } else if (button.getModel().isSelected()) {

            g2.setColor(look.colorForegroundRollover);

         } else {

            g2.setColor(look.colorForeground);
         }

         // Pressed text uses the selected foreground and the same offset as the icon; y adds the
         // font ascent because drawString takes the baseline.
         if (button.getModel().isPressed()) {

            g2.setColor(look.colorForegroundSelected);

            // Underlines the first place where the case-sensitive mnemonic character occurs in the
            // text.
            BasicGraphicsUtils.drawStringUnderlineCharAt(g2, text,
                  text.indexOf(me.getMnemonicCaseSensitive()),
                  textRect.x + look.translatex,
                  textRect.y + g2.getFontMetrics().getAscent() + look.translatey);

         } else {

            BasicGraphicsUtils.drawStringUnderlineCharAt(g2, text,
                  text.indexOf(me.getMnemonicCaseSensitive()), textRect.x, textRect.y + g2.getFontMetrics().getAscent());
         }

      }
      
      /**
       * Picks the outline flag and colour with the same state order as paint. The normal state
       * keeps the plain foreground colour set at the top.
       */
      private void paintBorder(Graphics2D g2) {
         
         boolean paintBorder = false;
         
         g2.setColor(look.colorForeground);

         if (!button.getModel().isEnabled()) {

            paintBorder = look.border;
            g2.setColor(look.colorForegroundDisabled);

         } else if (button.getModel().isRollover()) {

            paintBorder = look.borderRollover;         
            g2.setColor(look.colorForegroundRollover);

         } else if (button.getModel().isSelected()) {

            paintBorder = look.borderSelected;         
            g2.setColor(look.colorForegroundSelected);

         } else {
            
            paintBorder = look.border;
         }

         if (paintBorder) {

            g2.setStroke(new BasicStroke(look.borderThickness,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_BEVEL));
            
            // Width and height are reduced by one so the right and bottom edges fall inside the
            // component. The stroke is centred on the path, so part of a thick stroke lies outside
            // and is clipped.
            Rectangle2D rectangle = new Rectangle2D.Double(0,0,getWidth()-1,getHeight()-1);
  
            g2.draw(rectangle);
            
         }
         
      }

   }

   /**
    * Sends the new selection state to FlatGUI.setValue for the bound field; any exception, such as
    * when no field was bound, is swallowed.
    */
   private void setValue(boolean value) {

      try {
         FlatGUI.setValue(fieldName, new Boolean(value), object);
      } catch (Exception exception) {

      }

   }
   
}

/*
 * A non-floating JToolBar whose background comes from a one-colour Look, built from lookDesign on
 * the first revalidate. Helper methods add buttons restyled as menu items at a fixed 32-pixel
 * height, plus fixed-size blank labels that act as spacers or two-tone divider lines.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Extended JToolBar to use with Flat GUI
 *
 */
public class FlatToolBar extends JToolBar {
   
   /**
    * Stays null until the first revalidate or setLook call; addButtonSeparator reads
    * look.colorBackground, so one of these must have run before it.
    */
   private Look look = null;

   public FlatToolBar() {

      super();

      // Turning floating off keeps the bar fixed in its container.
      setFloatable(false);

   }

   public Look getLook() {
      return look;
   }

   public void setLook(Look look) {
      this.look = look;
      revalidate();
   }

   public JToolTip createToolTip() {
      return new FlatToolTip();
   }

   /**
    * Restyles the button so that it shows an outline only on rollover or selection, fills with the
    * toolbar background and takes no focus, then revalidates it before adding.
    */
   public void addButtonMenu(FlatButton button) {

      button.getLook().border = false;
      button.getLook().borderRollover = true;
      button.getLook().borderSelected = true;
      
      button.getLook().colorBackground = getBackground(); 
      button.getLook().opaque = true;

      button.getLook().focus = false;

      // Keeps the preferred width and fixes the height at 32 through preferred, maximum and
      // minimum size.
      button.setPreferredSize(new Dimension(button.getPreferredSize().width, 32));
      button.setMaximumSize(new Dimension(button.getPreferredSize().width, 32));
      button.setMinimumSize(new Dimension(button.getPreferredSize().width, 32));

      button.revalidate();

      add(button);

   }

   /**
    * Same restyling for a toggle button; its revalidate copies the changed Look fields onto the
    * button. No minimum size is set here, unlike the FlatButton variant.
    */
   public void addButtonMenu(FlatToggleButton button) {

      button.getLook().border = false;
      button.getLook().borderRollover = true;
      button.getLook().borderSelected = true;
      
      button.getLook().colorBackground = getBackground(); 
      button.getLook().opaque = true;

      button.getLook().focus = false;

      button.setPreferredSize(new Dimension(button.getPreferredSize().width, 32));
      button.setMaximumSize(new Dimension(button.getPreferredSize().width, 32));

      button.revalidate();

      add(button);

   }

   /**
    * Adds three labels: spacer, two-pixel line, spacer. The sizes come from the toolbar's
    * preferred size at call time, so the labels do not grow when the bar later gets larger.
    */
   public void addButtonSeparator() {

      int width = (int)(getPreferredSize().getWidth());
      int height = (int)(getPreferredSize().getHeight());

      if (getOrientation() == SwingConstants.HORIZONTAL) {

         int separationLeft = 2;
         int separationRight = 4;

         JLabel separator1 = new JLabel();
         separator1.setPreferredSize(new Dimension(separationLeft, height));
         separator1.setMinimumSize(new Dimension(separationLeft, height));
         separator1.setMaximumSize(new Dimension(separationLeft, height));
         add(separator1);

         JLabel separator2 = new JLabel();
         separator2.setPreferredSize(new Dimension(2, height));
         separator2.setMinimumSize(new Dimension(2, height));
         separator2.setMaximumSize(new Dimension(2, height));

         // The outer white left edge and the inner darker left edge each take one pixel, filling
         // the two-pixel label as a white line beside a dark line.
         Border border1 = BorderFactory.createMatteBorder(0, 1, 0, 0, Color.white);
         Border border2 = BorderFactory.createMatteBorder(0, 1, 0, 0, look.colorBackground.darker());

         separator2.setBorder(new CompoundBorder(border1, border2));

         add(separator2);

         JLabel separator3 = new JLabel();
         separator3.setPreferredSize(new Dimension(separationRight, height));
         separator3.setMinimumSize(new Dimension(separationRight, height));
         separator3.setMaximumSize(new Dimension(separationRight, height));
         add(separator3);

      } else {

         // Vertical divider: 3 + 2 + 3 = 8 pixels high at the toolbar's preferred width, with a
         // white top line and a dark bottom line.
         int separation = 3;
         
         JLabel separator1 = new JLabel();
         separator1.setPreferredSize(new Dimension(width, separation));
         separator1.setMinimumSize(new Dimension(width, separation));
         separator1.setMaximumSize(new Dimension(width, separation));
         add(separator1);

         JLabel separator2 = new JLabel();
         separator2.setPreferredSize(new Dimension(width, 2));
         separator2.setMinimumSize(new Dimension(width, 2));
         separator2.setMaximumSize(new Dimension(width, 2));

         Border border1 = BorderFactory.createMatteBorder(1, 0, 0, 0, Color.white);
         Border border2 = BorderFactory.createMatteBorder(0, 0, 1, 0, look.colorBackground.darker());

         separator2.setBorder(new CompoundBorder(border1, border2));

         add(separator2);

         JLabel separator3 = new JLabel();
         separator3.setPreferredSize(new Dimension(width, separation));
         separator3.setMinimumSize(new Dimension(width, separation));
         separator3.setMaximumSize(new Dimension(width, separation));
         add(separator3);

      }

   }
   
   /**
    * An empty label of the given width, fixed at 32 pixels high to match the menu buttons.
    */
   public void addTransparentSeparator(int width) {
      
      JLabel separator1 = new JLabel();
      separator1.setPreferredSize(new Dimension(width, 32));
      separator1.setMinimumSize(new Dimension(width, 32));
      separator1.setMaximumSize(new Dimension(width, 32));
      add(separator1);
      
   }

   /**
    * The Look is created only once; each call then reapplies its background colour after the
    * superclass revalidate.
    */
   public void revalidate() {

      if (look == null) {
         look = new Look();
         look.colorBackground = FlatGUI.lookDesign.getColor("toolbar.color.background");
      }

      super.revalidate();

      setBackground(look.colorBackground);

   }

   /**
    * Inner, non-static class, so a Look instance needs an enclosing FlatToolBar.
    */
   public class Look {

      public Color colorBackground;

   }

}

/*
 * Draws an on-screen keyboard as buttons placed on a 14 by 6 grid, rescales that grid whenever the
 * panel is resized, and reports key activity to one external KeyListener while a small text field
 * shows the current key code. There are three input paths into the same listener and pad field: a
 * mouse press or release on a key button, Enter or Space while a key button has the focus, and
 * physical keys while the pad field has the focus. Only the physical-key path also highlights the
 * matching virtual key. All paths share the lkeys list, which maps buttons and key codes to keys,
 * and the listener and pad field. The focus-manager dispatcher is registered in addNotify and
 * unregistered in removeNotify, and initialise must build the mouse and key listeners and
 * panelKeyboard before any key is created.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * This panel simulates a keyboard.
 *
 */
public class FlatVirtualKeyboard extends FlatPanel
{ private List<MyKey>          lkeys            = new ArrayList<MyKey>();
  /**
   * Holds every key panel with a null layout, so each child's position comes only from the
   * setBounds calls in reload.
   */
  private FlatPanel            panelKeyboard    = null;
  /**
   * Bordered holder for the code display field; reload places it in the grid gap between the space
   * bar and Alt Gr.
   */
  private FlatPanel            panelPad         = null;
  /**
   * Shows the key code of the key being pressed, such as "65" for A, and is cleared on release;
   * while it has the focus it also serves as the target for physical keys.
   */
  private FlatTextField        flatTextPad      = null;

  /**
   * Only checked for containing "es", ignoring case, so "ES" or "es_ES" select the Spanish layout,
   * any other text selects English, and "United States" also picks Spanish because "states"
   * contains "es".
   */
  private String               country          = null;
  /**
   * The single receiver of every key event this panel produces; setKeyListener replaces it, and a
   * null value means events only update the pad field.
   */
  private KeyListener          listener         = null;
  /**
   * One instance is shared by every key button, and it identifies the key by looking up the event
   * source in lkeys.
   */
  private MyMouseListener      myMouseListener  = null;
  /**
   * Shared by every key button and used only for Enter and Space while that button has the focus.
   */
  private MyKeyListener        myKeyListener    = null;
  /**
   * Built in initialise and only active between addNotify and removeNotify, because it is
   * registered with the global keyboard focus manager.
   */
  private KeyEventDispatcher   keyEventDispatcher = null;

  /**
   * Stores the country before initialise runs because initialise reads it to choose the key
   * layout.
   */
  public FlatVirtualKeyboard(String country)
   { super();
     this.country=country;
     initialise();
   }

  /** Used to add KeyListener to this panel. */
  public void setKeyListener(KeyListener listener)
   { this.listener=listener;
   }

  /**
   * Registers the dispatcher only once the panel is displayable, so physical keys are watched just
   * while the keyboard is on screen.
   */
  @Override public void addNotify()
   { super.addNotify();
     KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);
   }

  /**
   * Unregisters before the superclass teardown so the focus manager stops calling into this panel
   * as it leaves the hierarchy.
   */
  @Override public void removeNotify()
   { KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
     super.removeNotify();
   }

  /**
   * Order matters: the listeners and panelKeyboard must exist before spanish or english run,
   * because each MyKey constructor attaches those listeners and adds itself to panelKeyboard.
   * Everything sits in one try block, so an exception at any step skips all later steps.
   */
  private void initialise()
   { try
      { myMouseListener = new MyMouseListener();
        myKeyListener   = new MyKeyListener();

        // On each resize the cell size is panelKeyboard's width over 14 columns and its height
        // over 6 rows, and reload then places every key from those values.
        addComponentListener(new ComponentAdapter()
                             { @Override public void componentResized(ComponentEvent ce)
                                { reload(panelKeyboard.getWidth()/14,panelKeyboard.getHeight()/6.0);
                                  // Revalidate and repaint make the new child bounds visible,
                                  // since the null layout will not move anything by itself.
                                  revalidate();
                                  repaint();
                                }
                             }
                            );
        panelKeyboard = new FlatPanel();
        panelKeyboard.getLook().background=FlatGUI.lookDesign.getColor("window.color.background.content");
        // With no layout manager, key panels keep zero size until the first componentResized call
        // runs reload.
        panelKeyboard.setLayout(null);
        panelKeyboard.revalidate();

        panelPad = new FlatPanel();
        panelPad.setLayout(new BorderLayout());
        panelPad.setRaisedBorder(1,1,1,1);
        panelPad.getLook().background=FlatGUI.lookDesign.getColor("window.color.background.content");
        panelPad.revalidate();

        // The font is enlarged to 16 points and centred so the numeric code reads clearly inside
        // its small grid cell.
        flatTextPad = new FlatTextField(1);
        flatTextPad.getLook().colorBackground=FlatGUI.lookDesign.getColor("window.color.background.content");
        flatTextPad.getLook().horizontalAlignment=SwingConstants.CENTER;
        flatTextPad.getLook().font=flatTextPad.getLook().font.deriveFont(16f);
        panelPad.add(flatTextPad,BorderLayout.CENTER);

        // The pad holder joins panelKeyboard before the keys, so it takes part in the same
        // null-layout positioning done by reload.
        panelKeyboard.add(panelPad);

        // Loads the key structure according to the configured nationality.
        if (country.toLowerCase().contains("es"))
         spanish();
        else
         english();

        // Mirrors physical key presses on the virtual keys while the pad field has the focus.
        keyEventDispatcher = new KeyEventDispatcher()
                                                                                    { @Override public boolean dispatchKeyEvent(KeyEvent event)
                                                                                       { if (!flatTextPad.isFocusOwner())
                                                                                          return false;
                                                                                         // The event type is read from paramString, so
                                                                                         // KEY_TYPED and other events pass both tests and do
                                                                                         // nothing, yet are still consumed by the return
                                                                                         // below.
                                                                                         if (event.paramString().contains("KEY_PRESSED"))
                                                                                          { keyPressed(event);
                                                                                            // Shows the physical key's code, for example "65"
                                                                                            // when A is pressed, and keyPressed above also
                                                                                            // highlights the first matching virtual key.
                                                                                            flatTextPad.setText(event.getKeyCode()+"");
                                                                                            if (listener!=null)
                                                                                             listener.keyPressed(event);
                                                                                          }
                                                                                         else if (event.paramString().contains("KEY_RELEASED"))
                                                                                          { keyReleased(event);
                                                                                            flatTextPad.setText("");
                                                                                            if (listener!=null)
                                                                                             listener.keyReleased(event);
                                                                                          }
                                                                                         // Returning true consumes every key event while the
                                                                                         // pad has the focus, so the field never receives
                                                                                         // typed characters. When it lacks the focus,
                                                                                         // returning false lets events reach key buttons so
                                                                                         // MyKeyListener can act.
                                                                                         return true;
                                                                                       }
                                                                                    }
                                                                                   ;
        // The keyboard fills the centre, and the 8 pixel empty border keeps it off the panel
        // edges, which also shrinks the area reload divides into cells.
        setLayout(new BorderLayout());
        add(panelKeyboard,BorderLayout.CENTER);
        getLook().background=FlatGUI.lookDesign.getColor("window.color.background.content");
        setBorder(new EmptyBorder(new Insets(8,8,8,8)));
        revalidate();
      }
     catch(Exception e)
      {  }
   }

  /**
   * Turns grid units into pixels by multiplying each key's cell position and span by the cell
   * size. Example: a 700 by 300 panelKeyboard gives width 50 and height 50.0, so the space bar at
   * (3,5) spanning 5 by 1 gets bounds 150,250,250,50. Width arrives already divided as an int, so
   * a 705 pixel panel still gives 50 and leaves 5 pixels unused on the right.
   */
  private void reload(double width, double height)
   { try
      { for (MyKey mykey : lkeys)
         { int x = (int)(mykey.x*width);
           int y = (int)(mykey.y*height);
           int w = (int)(mykey.w*width);
           int h = (int)(mykey.h*height);
           mykey.panel.setBounds(x,y,w,h);
         }
      }
     catch(Exception e)
      {  }
     // The pad sits at column 8, row 5, two cells wide, which fills the columns left between the
     // space bar (columns 3 to 7) and Alt Gr (column 10). At a 50 pixel cell that is
     // 400,250,100,50.
     int x = (int)(8*width);
     int y = (int)(5*height);
     int w = (int)(2*width);
     int h = (int)(1*height);
     panelPad.setBounds(x,y,w,h);
   }

  /** Utility used to simulate pressing a key pressed. */
  private void keyPressed(KeyEvent event)
   { try
      { MyKey key = getKey(event);
        // When no virtual key has this code, getKey returns null, the call throws, and the catch
        // ignores it, so unmatched physical keys change no highlight.
        key.pressed();
      }
     catch(Exception e)
      {  }
   }

  /** Utility used to simulate a released key. */
  private void keyReleased(KeyEvent event)
   { try
      { MyKey key = getKey(event);
        // Mirrors keyPressed, restoring the default colour on the same first matching key.
        key.released();
      }
     catch(Exception e)
      {  }
   }

  /**
   * Linear scan that returns the first key whose code matches, so shared codes resolve to the
   * earliest entry. Both Shift, both Control and both Win keys therefore always light up the
   * left-hand one, and 192 or VK_QUOTE, used on two keys each, light the earlier of the pair.
   */
  private MyKey getKey(KeyEvent event)
   { try
      { for (MyKey key: lkeys)
         if (key.keycode==event.getKeyCode())
          return key;
        return null;
      }
     catch(Exception e)
      { return null;
      }
   }

  /**
   * Matches by object identity, which is how the shared mouse and key listeners find the key
   * behind the button that raised the event.
   */
  private MyKey getKey(FlatButton button)
   { try
      { for (MyKey key: lkeys)
         if (key.button==button)
          return key;
        return null;
      }
     catch(Exception e)
      { return null;
      }
   }

  /**
   * Builds the Spanish layout in grid cells as column, row, width and height, plus label and key
   * code. Rows 0, 1, 4 and 5 span all 14 columns, rows 2 and 3 stop at column 12, and Enter is
   * added last to fill column 13 across rows 2 and 3. Columns 8 and 9 of row 5 are left free for
   * the pad.
   */
  private void spanish()
   { // Fila 0
     // Clears the list only; each MyKey below adds its own panel to panelKeyboard as it is
     // constructed.
     lkeys.clear();
     lkeys.add(new MyKey(     0,0,2,1,"Esc"         ,java.awt.event.KeyEvent.VK_ESCAPE));

     lkeys.add(new MyKey(     2,0,1,1,"F1"          ,java.awt.event.KeyEvent.VK_F1));
     lkeys.add(new MyKey(     3,0,1,1,"F2"          ,java.awt.event.KeyEvent.VK_F2));
     lkeys.add(new MyKey(     4,0,1,1,"F3"          ,java.awt.event.KeyEvent.VK_F3));
     lkeys.add(new MyKey(     5,0,1,1,"F4"          ,java.awt.event.KeyEvent.VK_F4));
     lkeys.add(new MyKey(     6,0,1,1,"F5"          ,java.awt.event.KeyEvent.VK_F5));
     lkeys.add(new MyKey(     7,0,1,1,"F6"          ,java.awt.event.KeyEvent.VK_F6));
     lkeys.add(new MyKey(     8,0,1,1,"F7"          ,java.awt.event.KeyEvent.VK_F7));
     lkeys.add(new MyKey(     9,0,1,1,"F8"          ,java.awt.event.KeyEvent.VK_F8));
     lkeys.add(new MyKey(    10,0,1,1,"F9"          ,java.awt.event.KeyEvent.VK_F9));
     lkeys.add(new MyKey(    11,0,1,1,"F10"         ,java.awt.event.KeyEvent.VK_F10));
     lkeys.add(new MyKey(    12,0,1,1,"F11"         ,java.awt.event.KeyEvent.VK_F11));
     lkeys.add(new MyKey(    13,0,1,1,"F12"         ,java.awt.event.KeyEvent.VK_F12));

     // Fila 1
     lkeys.add(new MyKey(     0,1,1,1,"\\"          ,0));

     lkeys.add(new MyKey(     1,1,1,1,"1"           ,java.awt.event.KeyEvent.VK_1));
     lkeys.add(new MyKey(     2,1,1,1,"2"           ,java.awt.event.KeyEvent.VK_2));
     lkeys.add(new MyKey(     3,1,1,1,"3"           ,java.awt.event.KeyEvent.VK_3));
     lkeys.add(new MyKey(     4,1,1,1,"4"           ,java.awt.event.KeyEvent.VK_4));
     lkeys.add(new MyKey(     5,1,1,1,"5"           ,java.awt.event.KeyEvent.VK_5));
     lkeys.add(new MyKey(     6,1,1,1,"6"           ,java.awt.event.KeyEvent.VK_6));
     lkeys.add(new MyKey(     7,1,1,1,"7"           ,java.awt.event.KeyEvent.VK_7));
     lkeys.add(new MyKey(     8,1,1,1,"8"           ,java.awt.event.KeyEvent.VK_8));
     lkeys.add(new MyKey(     9,1,1,1,"9"           ,java.awt.event.KeyEvent.VK_9));
     lkeys.add(new MyKey(    10,1,1,1,"0"           ,java.awt.event.KeyEvent.VK_0));

     lkeys.add(new MyKey(    11,1,1,1,"'"           ,java.awt.event.KeyEvent.VK_QUOTE));
     lkeys.add(new MyKey(    12,1,1,1,"¡"           ,java.awt.event.KeyEvent.VK_INVERTED_EXCLAMATION_MARK));
     lkeys.add(new MyKey(    13,1,1,1,"Del"         ,java.awt.event.KeyEvent.VK_BACK_SPACE));

     // Fila 2
     lkeys.add(new MyKey(     0,2,1,1,"Tab"         ,java.awt.event.KeyEvent.VK_TAB));
     lkeys.add(new MyKey(     1,2,1,1,"Q"           ,java.awt.event.KeyEvent.VK_Q));
     lkeys.add(new MyKey(     2,2,1,1,"W"           ,java.awt.event.KeyEvent.VK_W));
     lkeys.add(new MyKey(     3,2,1,1,"E"           ,java.awt.event.KeyEvent.VK_E));
     lkeys.add(new MyKey(     4,2,1,1,"R"           ,java.awt.event.KeyEvent.VK_R));
     lkeys.add(new MyKey(     5,2,1,1,"T"           ,java.awt.event.KeyEvent.VK_T));
     lkeys.add(new MyKey(     6,2,1,1,"Y"           ,java.awt.event.KeyEvent.VK_Y));
     lkeys.add(new MyKey(     7,2,1,1,"U"           ,java.awt.event.KeyEvent.VK_U));
     lkeys.add(new MyKey(     8,2,1,1,"I"           ,java.awt.event.KeyEvent.VK_I));
     lkeys.add(new MyKey(     9,2,1,1,"O"           ,java.awt.event.KeyEvent.VK_O));
     lkeys.add(new MyKey(    10,2,1,1,"P"           ,java.awt.event.KeyEvent.VK_P));
     lkeys.add(new MyKey(    11,2,1,1,"["           ,192));
     lkeys.add(new MyKey(    12,2,1,1,"]"           ,171));

     // Fila 3
     lkeys.add(new MyKey(     0,3,1,1,"May"         ,java.awt.event.KeyEvent.VK_CAPS_LOCK));
     lkeys.add(new MyKey(     1,3,1,1,"A"           ,java.awt.event.KeyEvent.VK_A));
     lkeys.add(new MyKey(     2,3,1,1,"S"           ,java.awt.event.KeyEvent.VK_S));
     lkeys.add(new MyKey(     3,3,1,1,"D"           ,java.awt.event.KeyEvent.VK_D));
     lkeys.add(new MyKey(     4,3,1,1,"F"           ,java.awt.event.KeyEvent.VK_F));
     lkeys.add(new MyKey(     5,3,1,1,"G"           ,java.awt.event.KeyEvent.VK_G));
     lkeys.add(new MyKey(     6,3,1,1,"H"           ,java.awt.event.KeyEvent.VK_H));
     lkeys.add(new MyKey(     7,3,1,1,"J"           ,java.awt.event.KeyEvent.VK_J));
     lkeys.add(new MyKey(     8,3,1,1,"K"           ,java.awt.event.KeyEvent.VK_K));
     lkeys.add(new MyKey(     9,3,1,1,"L"           ,java.awt.event.KeyEvent.VK_L));
     lkeys.add(new MyKey(    10,3,1,1,"Ñ"           ,192));
     lkeys.add(new MyKey(    11,3,1,1,"{"           ,java.awt.event.KeyEvent.VK_QUOTE));
     lkeys.add(new MyKey(    12,3,1,1,"}"           ,191));

     // Fila 4
     lkeys.add(new MyKey(     0,4,1,1,"Shift"       ,java.awt.event.KeyEvent.VK_SHIFT));
     lkeys.add(new MyKey(     1,4,1,1,"<"           ,60));
     lkeys.add(new MyKey(     2,4,1,1,"Z"           ,java.awt.event.KeyEvent.VK_Z));
     lkeys.add(new MyKey(     3,4,1,1,"X"           ,java.awt.event.KeyEvent.VK_X));
     lkeys.add(new MyKey(     4,4,1,1,"C"           ,java.awt.event.KeyEvent.VK_C));
     lkeys.add(new MyKey(     5,4,1,1,"V"           ,java.awt.event.KeyEvent.VK_V));
     lkeys.add(new MyKey(     6,4,1,1,"B"           ,java.awt.event.KeyEvent.VK_B));
     lkeys.add(new MyKey(     7,4,1,1,"N"           ,java.awt.event.KeyEvent.VK_N));
     lkeys.add(new MyKey(     8,4,1,1,"M"           ,java.awt.event.KeyEvent.VK_M));
     lkeys.add(new MyKey(     9,4,1,1,";"           ,188));
     lkeys.add(new MyKey(    10,4,1,1,":"           ,190));
     lkeys.add(new MyKey(    11,4,1,1,"-"           ,173));
     lkeys.add(new MyKey(    12,4,2,1,"Shift"       ,java.awt.event.KeyEvent.VK_SHIFT));

     // Fila 5
     lkeys.add(new MyKey(     0,5,1,1,"Control"     ,java.awt.event.KeyEvent.VK_CONTROL));
     lkeys.add(new MyKey(     1,5,1,1,"Win"         ,java.awt.event.KeyEvent.VK_WINDOWS));
     lkeys.add(new MyKey(     2,5,1,1,"Alt"         ,java.awt.event.KeyEvent.VK_ALT));

     // Five cells wide, covering columns 3 to 7 of the bottom row.
     lkeys.add(new MyKey(     3,5,5,1,"Barra espaciadora",java.awt.event.KeyEvent.VK_SPACE));

     lkeys.add(new MyKey(    10,5,1,1,"Alt Gr"      ,java.awt.event.KeyEvent.VK_ALT_GRAPH));
     lkeys.add(new MyKey(    11,5,1,1,"Win"         ,java.awt.event.KeyEvent.VK_WINDOWS));
     lkeys.add(new MyKey(    12,5,1,1,"Menu"        ,93));
     lkeys.add(new MyKey(    13,5,1,1,"Control"     ,java.awt.event.KeyEvent.VK_CONTROL));

     // Height 2 makes Enter span rows 2 and 3 in the last column.
     lkeys.add(new MyKey(    13,2,1,2,"Enter"       ,java.awt.event.KeyEvent.VK_ENTER));
   }

  /**
   * Same grid geometry and key codes as spanish; only some labels differ, so reload and getKey
   * behave identically for either layout.
   */
  private void english()
   { // Fila 0
     lkeys.clear();
     lkeys.add(new MyKey(     0,0,2,1,"Esc"         ,java.awt.event.KeyEvent.VK_ESCAPE));

     lkeys.add(new MyKey(     2,0,1,1,"F1"          ,java.awt.event.KeyEvent.VK_F1));
     lkeys.add(new MyKey(     3,0,1,1,"F2"          ,java.awt.event.KeyEvent.VK_F2));
     lkeys.add(new MyKey(     4,0,1,1,"F3"          ,java.awt.event.KeyEvent.VK_F3));
     lkeys.add(new MyKey(     5,0,1,1,"F4"          ,java.awt.event.KeyEvent.VK_F4));
     lkeys.add(new MyKey(     6,0,1,1,"F5"          ,java.awt.event.KeyEvent.VK_F5));
     lkeys.add(new MyKey(     7,0,1,1,"F6"          ,java.awt.event.KeyEvent.VK_F6));
     lkeys.add(new MyKey(     8,0,1,1,"F7"          ,java.awt.event.KeyEvent.VK_F7));
     lkeys.add(new MyKey(     9,0,1,1,"F8"          ,java.awt.event.KeyEvent.VK_F8));
     lkeys.add(new MyKey(    10,0,1,1,"F9"          ,java.awt.event.KeyEvent.VK_F9));
     lkeys.add(new MyKey(    11,0,1,1,"F10"         ,java.awt.event.KeyEvent.VK_F10));
     lkeys.add(new MyKey(    12,0,1,1,"F11"         ,java.awt.event.KeyEvent.VK_F11));
     lkeys.add(new MyKey(    13,0,1,1,"F12"         ,java.awt.event.KeyEvent.VK_F12));

     // Fila 1
     lkeys.add(new MyKey(     0,1,1,1,"`"           ,0));

     lkeys.add(new MyKey(     1,1,1,1,"1"           ,java.awt.event.KeyEvent.VK_1));
     lkeys.add(new MyKey(     2,1,1,1,"2"           ,java.awt.event.KeyEvent.VK_2));
     lkeys.add(new MyKey(     3,1,1,1,"3"           ,java.awt.event.KeyEvent.VK_3));
     lkeys.add(new MyKey(     4,1,1,1,"4"           ,java.awt.event.KeyEvent.VK_4));
     lkeys.add(new MyKey(     5,1,1,1,"5"           ,java.awt.event.KeyEvent.VK_5));
     lkeys.add(new MyKey(     6,1,1,1,"6"           ,java.awt.event.KeyEvent.VK_6));
     lkeys.add(new MyKey(     7,1,1,1,"7"           ,java.awt.event.KeyEvent.VK_7));
     lkeys.add(new MyKey(     8,1,1,1,"8"           ,java.awt.event.KeyEvent.VK_8));
     lkeys.add(new MyKey(     9,1,1,1,"9"           ,java.awt.event.KeyEvent.VK_9));
     lkeys.add(new MyKey(    10,1,1,1,"0"           ,java.awt.event.KeyEvent.VK_0));

     lkeys.add(new MyKey(    11,1,1,1,"-"           ,java.awt.event.KeyEvent.VK_MINUS));
     lkeys.add(new MyKey(    12,1,1,1,"="           ,java.awt.event.KeyEvent.VK_EQUALS));
     lkeys.add(new MyKey(    13,1,1,1,"Back"        ,java.awt.event.KeyEvent.VK_BACK_SPACE));

     // Fila 2
     lkeys.add(new MyKey(     0,2,1,1,"Tab"         ,java.awt.event.KeyEvent.VK_TAB));
     lkeys.add(new MyKey(     1,2,1,1,"Q"           ,java.awt.event.KeyEvent.VK_Q));
     lkeys.add(new MyKey(     2,2,1,1,"W"           ,java.awt.event.KeyEvent.VK_W));
     lkeys.add(new MyKey(     3,2,1,1,"E"           ,java.awt.event.KeyEvent.VK_E));
     lkeys.add(new MyKey(     4,2,1,1,"R"           ,java.awt.event.KeyEvent.VK_R));
     lkeys.add(new MyKey(     5,2,1,1,"T"           ,java.awt.event.KeyEvent.VK_T));
     lkeys.add(new MyKey(     6,2,1,1,"Y"           ,java.awt.event.KeyEvent.VK_Y));
     lkeys.add(new MyKey(     7,2,1,1,"U"           ,java.awt.event.KeyEvent.VK_U));
     lkeys.add(new MyKey(     8,2,1,1,"I"           ,java.awt.event.KeyEvent.VK_I));
     lkeys.add(new MyKey(     9,2,1,1,"O"           ,java.awt.event.KeyEvent.VK_O));
     lkeys.add(new MyKey(    10,2,1,1,"P"           ,java.awt.event.KeyEvent.VK_P));
     lkeys.add(new MyKey(    11,2,1,1,"["           ,192));
     lkeys.add(new MyKey(    12,2,1,1,"]"           ,171));

     // Fila 3
     lkeys.add(new MyKey(     0,3,1,1,"Caps"        ,java.awt.event.KeyEvent.VK_CAPS_LOCK));
     lkeys.add(new MyKey(     1,3,1,1,"A"           ,java.awt.event.KeyEvent.VK_A));
     lkeys.add(new MyKey(     2,3,1,1,"S"           ,java.awt.event.KeyEvent.VK_S));
     lkeys.add(new MyKey(     3,3,1,1,"D"           ,java.awt.event.KeyEvent.VK_D));
     lkeys.add(new MyKey(     4,3,1,1,"F"           ,java.awt.event.KeyEvent.VK_F));
     lkeys.add(new MyKey(     5,3,1,1,"G"           ,java.awt.event.KeyEvent.VK_G));
     lkeys.add(new MyKey(     6,3,1,1,"H"           ,java.awt.event.KeyEvent.VK_H));
     lkeys.add(new MyKey(     7,3,1,1,"J"           ,java.awt.event.KeyEvent.VK_J));
     lkeys.add(new MyKey(     8,3,1,1,"K"           ,java.awt.event.KeyEvent.VK_K));
     lkeys.add(new MyKey(     9,3,1,1,"L"           ,java.awt.event.KeyEvent.VK_L));
     lkeys.add(new MyKey(    10,3,1,1,"Ñ"           ,192));
     lkeys.add(new MyKey(    11,3,1,1,";"           ,java.awt.event.KeyEvent.VK_QUOTE));
     lkeys.add(new MyKey(    12,3,1,1,"'"           ,191));

     // Fila 4
     lkeys.add(new MyKey(     0,4,1,1,"Shift"       ,java.awt.event.KeyEvent.VK_SHIFT));
     lkeys.add(new MyKey(     1,4,1,1,"<"           ,60));
     lkeys.add(new MyKey(     2,4,1,1,"Z"           ,java.awt.event.KeyEvent.VK_Z));
     lkeys.add(new MyKey(     3,4,1,1,"X"           ,java.awt.event.KeyEvent.VK_X));
     lkeys.add(new MyKey(     4,4,1,1,"C"           ,java.awt.event.KeyEvent.VK_C));
     lkeys.add(new MyKey(     5,4,1,1,"V"           ,java.awt.event.KeyEvent.VK_V));
     lkeys.add(new MyKey(     6,4,1,1,"B"           ,java.awt.event.KeyEvent.VK_B));
     lkeys.add(new MyKey(     7,4,1,1,"N"           ,java.awt.event.KeyEvent.VK_N));
     lkeys.add(new MyKey(     8,4,1,1,"M"           ,java.awt.event.KeyEvent.VK_M));
     lkeys.add(new MyKey(     9,4,1,1,"<"           ,188));
     lkeys.add(new MyKey(    10,4,1,1,">"           ,190));
     lkeys.add(new MyKey(    11,4,1,1,"?"           ,173));
     lkeys.add(new MyKey(    12,4,2,1,"Shift"       ,java.awt.event.KeyEvent.VK_SHIFT));

     // Fila 5
     lkeys.add(new MyKey(     0,5,1,1,"Control"     ,java.awt.event.KeyEvent.VK_CONTROL));
     lkeys.add(new MyKey(     1,5,1,1,"Win"         ,java.awt.event.KeyEvent.VK_WINDOWS));
     lkeys.add(new MyKey(     2,5,1,1,"Alt"         ,java.awt.event.KeyEvent.VK_ALT));

     lkeys.add(new MyKey(     3,5,5,1,"Space bar"   ,java.awt.event.KeyEvent.VK_SPACE));

     lkeys.add(new MyKey(    10,5,1,1,"Alt Gr"      ,java.awt.event.KeyEvent.VK_ALT_GRAPH));
     lkeys.add(new MyKey(    11,5,1,1,"Win"         ,java.awt.event.KeyEvent.VK_WINDOWS));
     lkeys.add(new MyKey(    12,5,1,1,"Menu"        ,93));
     lkeys.add(new MyKey(    13,5,1,1,"Control"     ,java.awt.event.KeyEvent.VK_CONTROL));

     lkeys.add(new MyKey(    13,2,1,2,"Enter"       ,java.awt.event.KeyEvent.VK_ENTER));
   }

  /**
   * One key in grid units. It owns a bordered panel wrapping a button, and it wires that button to
   * the shared listeners.
   */
  private class MyKey
   { public int x=0;
     public int y=0;
     public int w=0;
     public int h=0;
     public String text=null;
     public int keycode=0;
     public FlatPanel panel=null;
     public FlatButton button=null;

     /**
      * Needs panelKeyboard, myMouseListener and myKeyListener already set, because it adds its
      * panel to panelKeyboard and attaches both listeners to its button.
      */
     public MyKey(int x,int y,int w,int h,String text,int keycode)
      { this.x=x;
        this.y=y;
        this.w=w;
        this.h=h;
        this.text=text;
        this.keycode=keycode;
        panel=new FlatPanel();
        button = new FlatButton(text);
        button.getLook().horizontalAlignment=SwingConstants.CENTER;
        button.getLook().verticalAlignment=SwingConstants.CENTER;
        // Rollover and selection borders are turned off, so the only visual feedback is the
        // background colour set by pressed and released.
        button.getLook().borderRollover=false;
        button.getLook().borderSelected=false;
        button.getLook().opaque=true;
        button.revalidate();
        button.addMouseListener(myMouseListener);
        button.addKeyListener(myKeyListener);
        panel.setLayout(new BorderLayout());
        panel.add(button,BorderLayout.CENTER);
        panel.setRaisedBorder(1,1,1,1);
        panelKeyboard.add(panel);
      }

    /**
     * Highlights by copying the button's selected colour into its normal background; only the
     * physical-key path in the dispatcher calls this.
     */
    public void pressed()
     { button.getLook().colorBackground=button.getLook().colorBackgroundSelected;
       button.revalidate();
       button.repaint();
     }

    /**
     * Restores the colour of a freshly built FlatButton held in defaultBackground, not any colour
     * this button had before.
     */
    public void released()
     { button.getLook().colorBackground=defaultBackground;
       button.revalidate();
       button.repaint();
     }
   }

  /**
   * Field initialisers run before the constructor body, so this colour is set before initialise
   * creates any key that may later use it in released.
   */
  private Color defaultBackground=(new FlatButton()).getLook().colorBackground;

  private class MyKeyListener implements KeyListener
   { @Override public void keyTyped(KeyEvent event)
      {
      }

     /**
      * A focused key button activated with Enter or Space reports its own key code, not Enter or
      * Space. For example, Space on the Q button sends VK_Q and the pad shows "81". No highlight
      * is applied on this path.
      */
     @Override public void keyPressed(KeyEvent event)
      { try
         { // Only Enter and Space activate the focused key button
           if ((event.getKeyCode()==java.awt.event.KeyEvent.VK_ENTER) || (event.getKeyCode()==java.awt.event.KeyEvent.VK_SPACE))
            { FlatButton button = (FlatButton)event.getSource();
              MyKey key = getKey(button);
              if (listener!=null)
               listener.keyPressed(new KeyEvent(FlatVirtualKeyboard.this,0,0,0,key.keycode,'\0'));
              // The synthetic event carries id 0, time 0, no modifiers and a null char, so only
              // its key code has meaning for the receiver.
              flatTextPad.setText(key.keycode+"");
            }
         }
        catch(Exception e)
         {  }
      }

     /**
      * Release counterpart of keyPressed: it sends keyReleased with the key's code and clears the
      * pad.
      */
     @Override public void keyReleased(KeyEvent event)
      { try
         { // Only Enter and Space activate the focused key button
           if ((event.getKeyCode()==java.awt.event.KeyEvent.VK_ENTER) || (event.getKeyCode()==java.awt.event.KeyEvent.VK_SPACE))
            { FlatButton button = (FlatButton)event.getSource();
              MyKey key = getKey(button);
              if (listener!=null)
               listener.keyReleased(new KeyEvent(FlatVirtualKeyboard.this,0,0,0,key.keycode,'\0'));
              flatTextPad.setText("");
            }
         }
        catch(Exception e)
         {  }
      }
   }

  private class MyMouseListener implements MouseListener
   { public MyMouseListener()
      {
      }

     @Override public void mouseClicked(MouseEvent event)
      {
      }

     /**
      * A mouse press on any key button forwards that key's code to the listener and shows it in
      * the pad, without changing the key's highlight.
      */
     @Override public void mousePressed(MouseEvent event)
      { try
         { FlatButton button = (FlatButton)event.getSource();
           MyKey key = getKey(button);
           if (listener!=null)
            listener.keyPressed(new KeyEvent(FlatVirtualKeyboard.this,0,0,0,key.keycode,'\0'));
           // The pad keeps showing this code until mouseReleased clears it.
           flatTextPad.setText(key.keycode+"");
         }
        catch(Exception e)
         {  }
      }

     /**
      * Sends keyReleased for the same key and empties the pad, so the listener sees a matching
      * press and release pair for each click.
      */
     @Override public void mouseReleased(MouseEvent event)
      { try
         { FlatButton button = (FlatButton)event.getSource();
           MyKey key = getKey(button);
           if (listener!=null)
            listener.keyReleased(new KeyEvent(FlatVirtualKeyboard.this,0,0,0,key.keycode,'\0'));
           flatTextPad.setText("");
         }
        catch(Exception e)
         {  }
      }

     @Override public void mouseEntered(MouseEvent event)
      {
      }

     @Override public void mouseExited(MouseEvent event)
      {
      }
   }
}

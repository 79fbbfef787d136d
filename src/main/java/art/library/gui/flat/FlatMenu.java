/*
 * Builds a Swing menu whose colours, fonts, margins, cursors and icons come from keys in
 * FlatGUI.lookDesign, with a custom BasicMenuUI doing the drawing. The overridden revalidate
 * builds a Look from those keys the first time it runs, then applies it to the menu and its popup;
 * the text, icon and size methods, as well as painting, all read that Look. The mouse listener
 * sets a pressed flag in the Look, and the UI uses that flag with the button model's enabled and
 * selected states to choose the icon, cursor, background, font and text colour, and to offset the
 * contents.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.MenuSelectionManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicMenuUI;

import sun.swing.SwingUtilities2;

/**
 * A menu whose text marks its mnemonic with '&', and whose preferred size is worked out from the
 * font, icon and margins in its Look.
 */
public class FlatMenu extends JMenu implements MouseListener {
	/**
	 * Points back to this menu and is set in each constructor. updateSize checks it for null and
	 * uses a new empty Dimension in that case.
	 */
	private FlatMenu menu = null;
	/**
	 * Created lazily by revalidate. The sizing, icon, mouse and paint code all dereference it
	 * without a null check.
	 */
	private Look look = null;
	/**
	 * Position of the first '&' in the last text passed to setText, or -1 if there is none.
	 */
	private int mnemonicIndex;;
	
	/**
	 * setUI comes before anything that reads look, because JComponent.setUI calls revalidate, and
	 * this class's override creates the Look.
	 */
	public FlatMenu() {
		menu = this;
		setUI(new FlatMenuUI());
		addMouseListener(this);
	}
	
	/**
	 * setText is called last because its updateSize step needs the Look that setUI's revalidate
	 * call has just built.
	 */
	public FlatMenu(String identifier, String text) {
		menu = this;
		setUI(new FlatMenuUI());
		addMouseListener(this);
		setText(text);
	}
	// '&' marks the mnemonic character and is not displayed
	public void setText(String text) {
		super.setText(text.replace("&", ""));
		// Because only the first '&' counts, every character before it is unchanged when the '&'s
		// are removed, so this index also points into the displayed text. For example, "Sa&ve"
		// shows "Save", the index is 2, and the mnemonic is 'V'.
		mnemonicIndex = text.indexOf("&");
		// A '&' at the end, as in "Save&", gives an index equal to the stripped length, so no
		// mnemonic is set.
		if (mnemonicIndex>=0 && mnemonicIndex < text.replace("&", "").length()) {
			setMnemonic((int) Character.toUpperCase(text.replace("&", "").charAt(mnemonicIndex)));
		}
		// The preferred size is recomputed for every new text, because it comes from the string's
		// width.
		updateSize();			
	}
	
	public Look getLook() {
		return look;
	}
	/**
	 * A supplied Look must already have lookPopup and margin set. revalidate only fills in
	 * defaults when look is null, and it reads both of these fields.
	 */
	public void setLook(Look look) {
		this.look = look;
		revalidate();
	}
	/**
	 * Puts the separator, drawn in the popup border colour, between two empty 4x4 labels so there
	 * is padding above and below it.
	 */
	public void addSeparator() {
			JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
			separator.setForeground(FlatGUI.lookDesign.getColor("popupmenu.border.color"));
			addSeparatorEmpty(4,4);
			add(separator);
			addSeparatorEmpty(4,4);
	}
	public void addSeparatorEmpty(int width, int height) {
		JLabel label = new JLabel();
		label.setPreferredSize(new Dimension(width,height));				
		add(label);
	}

	/**
	 * When look is null, every Look field is loaded from the design keys, and then the settings
	 * are pushed onto the component. Later calls only reapply the existing Look, so changes to the
	 * design keys are not picked up until setLook replaces it.
	 */
	public void revalidate() {
		if (look==null) {
			look = new Look();
			look.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants("menu.horizontalTextPosition");;
			look.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants("menu.verticalTextPosition");;
			look.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants("menu.horizontalAlignment");;
			look.verticalAlignment = FlatGUI.lookDesign.getSwingConstants("menu.verticalAlignment");;
			look.font = FlatGUI.lookDesign.getFont("menu.font");;
			look.fontSelected = FlatGUI.lookDesign.getFont("menu.font.selected");;
			look.opaque = FlatGUI.lookDesign.getBoolean("menu.opaque");;
			look.border = FlatGUI.lookDesign.getBoolean("menu.border");;
			look.focus = FlatGUI.lookDesign.getBoolean("menu.focus");;
			look.borderThickness = FlatGUI.lookDesign.getInteger("menu.border.thickness");;
			look.margin = FlatGUI.lookDesign.getInsets("menu.margin");;
			look.colorBackground = FlatGUI.lookDesign.getColor("menu.color.background");;
			look.colorForeground = FlatGUI.lookDesign.getColor("menu.color.foreground");;
			look.colorIcon = FlatGUI.lookDesign.getColor("menu.color.icon");;
			look.colorBackgroundRollover = FlatGUI.lookDesign.getColor("menu.color.rollover.background");;
			look.colorForegroundRollover = FlatGUI.lookDesign.getColor("menu.color.rollover.foreground");;
			look.colorIconRollover = FlatGUI.lookDesign.getColor("menu.color.rollover.icon");;
			look.colorBackgroundSelected = FlatGUI.lookDesign.getColor("menu.color.selected.background");;
			look.colorForegroundSelected = FlatGUI.lookDesign.getColor("menu.color.selected.foreground");;
			look.colorIconSelected = FlatGUI.lookDesign.getColor("menu.color.selected.icon");;
			look.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("menu.color.disabled.background");;
			look.colorForegroundDisabled = FlatGUI.lookDesign.getColor("menu.color.disabled.foreground");;
			look.colorIconDisabled = FlatGUI.lookDesign.getColor("menu.color.disabled.icon");;
			look.iconTextGap = FlatGUI.lookDesign.getInteger("menu.icon.gap");;
			look.translatex = FlatGUI.lookDesign.getInteger("menu.selected.translate.x");;
			look.translatey = FlatGUI.lookDesign.getInteger("menu.selected.translate.y");;
					
			// FlatPopupMenu.Look is an inner class, so it needs an enclosing FlatPopupMenu
			// instance. This one exists only to create that Look.
			FlatPopupMenu popup = new FlatPopupMenu();
			look.lookPopup = popup.new Look();
			look.lookPopup.opaque = FlatGUI.lookDesign.getBoolean("popupmenu.color.opaque");;
			look.lookPopup.background = FlatGUI.lookDesign.getColor("popupmenu.color.background");;
			look.lookPopup.border = FlatGUI.lookDesign.getBoolean("popupmenu.border");;
			look.lookPopup.borderColor = FlatGUI.lookDesign.getColor("popupmenu.border.color");;
			look.lookPopup.borderThickness = FlatGUI.lookDesign.getInteger("popupmenu.border.thickness");;
		}

		setHorizontalTextPosition( look.horizontalTextPosition);
		setVerticalTextPosition(look.verticalTextPosition);
		setHorizontalAlignment(look.horizontalAlignment);
		setVerticalAlignment(look.verticalAlignment);
		setOpaque(look.opaque);
		setBorderPainted(look.border);
		setFocusable(look.focus);
		setMargin(look.margin);
		JPopupMenu popup = this.getPopupMenu();
		// If the popup has a border, it gets a line in the configured colour and thickness;
		// otherwise it gets a zero-width empty border.
		if (look.lookPopup.border) {
			popup.setBorder( new LineBorder(look.lookPopup.borderColor, look.lookPopup.borderThickness) );
		} else {
			popup.setBorder(new EmptyBorder(0,0,0,0));
		}

		super.revalidate();
	}
	
	/**
	 * Makes four tinted copies of one image from a path, one for each state: normal, rollover,
	 * selected and disabled. If loading fails, the stack trace is printed and the method returns
	 * before resizing. Any icons assigned before the failure are kept.
	 */
	public void setIcon(String path) {		
		try {
			look.icon = new ImageIcon(FlatGUI.getImage22( Color.black, look.colorIcon,15, path));
			look.iconRollover = new ImageIcon(FlatGUI.getImage22( Color.black, look.colorIconRollover,15, path));
			look.iconSelected = new ImageIcon(FlatGUI.getImage22( Color.black, look.colorIconSelected,15, path));
			look.iconDisabled = new ImageIcon(FlatGUI.getImage22( Color.black, look.colorIconDisabled,15, path));
		} catch (Exception e) { e.printStackTrace(); return; }
		
		Dimension dimension = menu.getPreferredSize();
		// Height depends only on the icon plus the vertical margins. Width is text + icon + 16 +
		// horizontal margins + gap. For example, text 30, icon 15, margins 4 and 4, gap 6 gives
		// 30+15+16+8+6 = 79.
		dimension.height = look.icon.getIconHeight() + look.margin.top + look.margin.bottom;
		dimension.width = getFontMetrics(look.font).stringWidth(getText()) + look.icon.getIconWidth() + 16 + look.margin.left + look.margin.right + look.iconTextGap;
		setPreferredSize(dimension);
		setIconTextGap(look.iconTextGap);
	}
	/**
	 * Works the same way as the path overload, but reads the image from a URL.
	 */
	public void setIcon(URL url) {		
		try {
			look.icon = new ImageIcon(FlatGUI.getImage22url( Color.black, look.colorIcon,15, url));
			look.iconRollover = new ImageIcon(FlatGUI.getImage22url( Color.black, look.colorIconRollover,15, url));
			look.iconSelected = new ImageIcon(FlatGUI.getImage22url( Color.black, look.colorIconSelected,15, url));
			look.iconDisabled = new ImageIcon(FlatGUI.getImage22url( Color.black, look.colorIconDisabled,15, url));
		} catch (Exception e) { e.printStackTrace(); return; }
		
		Dimension dimension = menu.getPreferredSize();
		dimension.height = look.icon.getIconHeight() + look.margin.top + look.margin.bottom;
		dimension.width = getFontMetrics(look.font).stringWidth(getText()) + look.icon.getIconWidth() + 16 + look.margin.left + look.margin.right + look.iconTextGap;
		setPreferredSize(dimension);
		setIconTextGap(look.iconTextGap);
	}
	
	/**
	 * Height is the larger of icon height and getStringHeight, each plus the vertical margins. The
	 * icon width and its extra 16 are only added when an icon is set.
	 */
	private void updateSize() {		
		Dimension dimension = (menu!=null) ? menu.getPreferredSize() : new Dimension();
		dimension.height = Math.max(((look.icon!=null) ? look.icon.getIconHeight()  : 0) + look.margin.top + look.margin.bottom, getStringHeight()+look.margin.top + look.margin.bottom);
		dimension.width = ((look.icon!=null) ? look.icon.getIconWidth() + 16  : 0) + look.margin.left + look.margin.right + look.iconTextGap + getFontMetrics(look.font).stringWidth(getText());
		setPreferredSize(dimension);
		setIconTextGap(look.iconTextGap);
	} 
	/**
	 * Adds text width, margins, icon width and gap. If no icon is set, getIcon() throws; that
	 * exception is swallowed, so the result is just text width plus margins.
	 */
	public int getStringWidth() {		
		FontMetrics metrics = getFontMetrics( look.font );
		int width = 0;
		try {
		width += metrics.stringWidth( getText() );
		width += look.margin.left ;
		width += look.margin.right; 
		width += getIcon().getIconWidth();
		width += look.iconTextGap;
		} catch (Exception e) {}
		return width;
	}
	public int getStringHeight() {
		FontMetrics metrics = getFontMetrics( look.font );
		try {
			// Uses max ascent plus max descent of look.font, so the height fits any glyph in that
			// font, not just the characters in the current text.
			int textHeight = metrics.getMaxAscent() + metrics.getMaxDescent();
			int iconHeight = (getIcon()!=null) ? getIcon().getIconHeight() : 0;
			return Math.max(textHeight, iconHeight);
		} catch (Exception e) { return 0; }
	}

	/**
	 * Holds the menu's style values and its four state icons. The UI reads these at paint time
	 * rather than through Swing properties.
	 */
	public class Look {
		public int horizontalTextPosition;
		public int verticalTextPosition;
		public int horizontalAlignment;
		public int verticalAlignment;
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
		public Color colorBackgroundRollover;
		public Color colorForegroundRollover;
		public Color colorIconRollover;
		public Color colorBackgroundSelected;
		public Color colorForegroundSelected;
		public Color colorIconSelected;
		public Color colorBackgroundDisabled;
		public Color colorForegroundDisabled;
		public Color colorIconDisabled;
		public Color colorBorder;
		public int iconTextGap;
		public int translatex;
		public int translatey;
		public FlatPopupMenu.Look lookPopup;
		private ImageIcon icon;
		private ImageIcon iconRollover;
		private ImageIcon iconSelected;
		private ImageIcon iconDisabled;
		/**
		 * Set on press and cleared on release or click. The UI reads it to tell a pressed selected
		 * menu from a merely selected one.
		 */
		private boolean mousePressed = false;
	}	
	@Override
	public void mouseClicked(MouseEvent e) {
		// Each handler repaints so the pressed or unpressed look shows at once.
		look.mousePressed = false;
		repaint();
	}
	@Override
	public void mousePressed(MouseEvent e) {
		look.mousePressed = true;
		repaint();
	}
	@Override
	public void mouseReleased(MouseEvent e) {
		look.mousePressed = false;
		repaint();
	}
	@Override
	public void mouseEntered(MouseEvent e) {
	}
	@Override
	public void mouseExited(MouseEvent e) {
	}	
	/**
	 * Draws the menu from look state and swaps the icon before each paint.
	 */
	private class FlatMenuUI extends BasicMenuUI {

		@Override
	    public void paint( Graphics g, JComponent c ) {
			// Raises the preferred height to at least 28. For example, a preferred height of 20
			// becomes 28, while 34 stays 34.
			int w = (int)FlatMenu.this.getPreferredSize().getWidth();
			int h = Math.max((int)FlatMenu.this.getPreferredSize().getHeight(),28);
			setPreferredSize(new Dimension(w,h));
			revalidate();
			
		    int tx = 0, ty = 0;
			// Defaults to the rollover cursor. A disabled menu clears it, and a pressed selected
			// menu switches to the pressed cursor.
			setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
			if (!model.isEnabled()) {
				setCursor(null);
				// Calls the inherited setIcon(Icon), not the String or URL overloads, so only the
				// displayed icon changes and the size stays the same.
				setIcon(look.iconDisabled);
			} else if ( model.isSelected() ) {
	            if (look.mousePressed) {
	            	setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
	    			tx = look.translatex;
	    			ty = look.translatey;
	                setIcon(look.iconSelected);
	            } else {
	            	setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
	                setIcon(look.iconRollover);
	            }
	        } else {
	            setIcon(look.icon);
	        }
			// Only the pressed selected state has a nonzero offset. The offset is undone after
			// painting, so later painting with the same Graphics is not shifted.
			g.translate(tx, ty );
	        super.paint( g, c );
	        g.translate(-tx, -ty );
	    }

	    @Override
	    protected void paintMenuItem( Graphics g, JComponent c, Icon checkIcon, Icon arrowIcon, Color background, Color foreground, int defaultTextIconGap ) {
	    	// Swaps the default submenu arrow for an image tinted with the normal icon colour. The
	    	// image is read again on every paint.
	    	ImageIcon icon = FlatGUI.readIcon( Color.black, look.colorIcon, 10, FlatGUI.getResourceURL("data/icons/16x16/rightarrow.png"));
	        super.paintMenuItem( g, c, checkIcon, icon, background, foreground, defaultTextIconGap );
	    }

	    @Override
	    protected void paintBackground( Graphics g, JMenuItem menuItem, Color bgColor ) {
	    	Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

			// Chooses the fill by state in this order: disabled, then selected and pressed, then
			// selected, then normal.
			if (!model.isEnabled()) {
				g2.setBackground(look.colorBackgroundDisabled);
			} else if ( model.isSelected() ) {
	            if (look.mousePressed) {
	            	g2.setBackground(look.colorBackgroundSelected);
	            } else {
	            	g2.setBackground(look.colorBackgroundRollover);
	            }
	        } else {
				g2.setBackground(look.colorBackground);
	        }
			// clearRect fills with the colour set by setBackground, so the whole component gets
			// the chosen state colour.
			g2.clearRect(0, 0, getWidth(), getHeight());
		}
	    @Override
	    protected void paintText( Graphics g, JMenuItem menuItem, Rectangle textRect, String text ) {
	        ButtonModel model = menuItem.getModel();
	        // The mnemonic index comes from the menu item, so the character setMnemonic chose in
	        // setText is the one underlined.
	        int mnemIndex = menuItem.getDisplayedMnemonicIndex();
	    	Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

	        if ( !model.isEnabled() ) {
	        	g2.setFont(look.font);
	            FontMetrics fm = SwingUtilities2.getFontMetrics(menuItem, g2); 
	            g2.setColor(look.colorForegroundDisabled);
	            SwingUtilities2.drawStringUnderlineCharAt(menuItem,g2,text,mnemIndex,textRect.x,textRect.y + fm.getAscent());
	        } else {
	        	g2.setFont(look.font);
	            // The selected font is used only while the menu is selected and pressed.
	            if (model.isSelected() && look.mousePressed) {
		 	        g2.setFont(look.fontSelected);
	            }
	            g2.setColor( look.colorForeground );
	            FontMetrics fm = SwingUtilities2.getFontMetrics(menuItem, g2); 
		        // Selected takes priority over rollover. The colour set before the font metrics
		        // are fetched is always replaced here.
		        if ( model.isSelected() ) {
		            g2.setColor( look.colorForegroundSelected );
		        } else if ( model.isRollover() ) {
		            g2.setColor( look.colorForegroundRollover );
		        } else {
		            g2.setColor( look.colorForeground );
		        }
	            SwingUtilities2.drawStringUnderlineCharAt(menuItem,g2,text,mnemIndex,textRect.x,textRect.y + fm.getAscent());
	        }
	    }

		@Override
		protected void doClick(MenuSelectionManager msm) {
			super.doClick(msm);
    	}
	}	
}

/*
 * Menu check item whose painting is handled by an inner UI delegate. At paint time, the button
 * model's enabled and armed states and a pressed flag kept by the item's own mouse listener choose
 * the background, text colour, font, cursor, item icon and check-box image. Style settings live in
 * a Look object: revalidate fills it from FlatGUI.lookDesign keys when it is null, then copies it
 * into the standard Swing properties. The eight check-box images are static, drawn in code once
 * and shared by every instance. An ampersand in the text sets the mnemonic; setField or setObject
 * binds the selection to a named field of another object, written after each action. setStayOpen
 * switches the click path so the menu stays open.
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * The item installs its own UI delegate in each constructor and listens to its own mouse events.
 * The delegate reads this instance's look and the shared static check images while painting, and
 * it dereferences look without a null check, so it relies on revalidate or setLook having set it.
 */
@SuppressWarnings("serial")
/**
 * FlatGUI style for JCheckBoxMenuItem
 * <p>
 * <b>Properties:</b><br>
 * <i>horizontalTextPosition</i> <b>default</b>
 * FlatGUI.lookDesign.getSwingConstants("menuitem.horizontalTextPosition")<br>
 * <i>verticalTextPosition</i> <b>default</b>
 * FlatGUI.lookDesign.getSwingConstants("menuitem.verticalTextPosition")<br>
 * <i>horizontalAlignment</i> <b>default</b>
 * FlatGUI.lookDesign.getSwingConstants("menuitem.horizontalAlignment")<br>
 * <i>verticalAlignment</i> <b>default</b>
 * FlatGUI.lookDesign.getSwingConstants("menuitem.verticalAlignment")<br>
 * <i>font</i> <b>default</b> FlatGUI.lookDesign.getFont("menuitem.font")<br>
 * <i>opaque</i> <b>default</b> FlatGUI.lookDesign.getBoolean("menuitem.opaque")<br>
 * <i>border</i> <b>default</b> FlatGUI.lookDesign.getBoolean("menuitem.border")<br>
 * <i>borderThickness</i> <b>default</b>
 * FlatGUI.lookDesign.getInteger("menuitem.border.thickness")<br>
 * <i>margin</i> <b>default</b> FlatGUI.lookDesign.getInsets("menuitem.margin")<br>
 * <i>colorBackground</i> <b>default</b>
 * FlatGUI.lookDesign.getColor("menuitem.color.background")<br>
 * <i>colorForeground</i> <b>default</b>
 * FlatGUI.lookDesign.getColor("menuitem.color.foreground")<br>
 * <i>colorIcon</i> <b>default</b>
 * FlatGUI.lookDesign.getColor("menuitem.color.icon")<br>
 * <i>colorBackgroundRollover</i> <b>default</b>
 * FlatGUI.lookDesign.getColor("menuitem.color.rollover.background")<br>
 * <i>colorForegroundRollover</i> <b>default</b>
 * FlatGUI.lookDesign.getColor("menuitem.color.rollover.foreground")<br>
 * <i>colorIconRollover</i> <b>default</b>
 * FlatGUI.lookDesign.getColor("menuitem.color.rollover.icon")<br>
 * <i>colorBackgroundSelected</i> <b>default</b>
 * FlatGUI.lookDesign.getColor("menuitem.color.selected.background")<br>
 * <i>colorForegroundSelected</i> <b>default</b>
 * FlatGUI.lookDesign.getColor("menuitem.color.selected.foreground")<br>
 * <i>colorIconSelected</i> <b>default</b>
 * FlatGUI.lookDesign.getColor("menuitem.color.selected.icon")<br>
 * <i>colorBackgroundDisabled</i> <b>default</b>
 * FlatGUI.lookDesign.getColor("menuitem.color.disabled.background")<br>
 * <i>colorForegroundDisabled</i> <b>default</b>
 * FlatGUI.lookDesign.getColor("menuitem.color.disabled.foreground")<br>
 * <i>colorIconDisabled</i> <b>default</b>
 * FlatGUI.lookDesign.getColor("menuitem.color.disabled.icon")<br>
 * <i>iconTextGap</i> <b>default</b> FlatGUI.lookDesign.getInteger("menuitem.icon.gap")<br>
 * <i>translatex</i> <b>default</b>
 * FlatGUI.lookDesign.getInteger("menuitem.selected.translate.x") <br>
 * <i>translatey</i> <b>default</b>
 * FlatGUI.lookDesign.getInteger("menuitem.selected.translate.y")
 */
public class FlatMenuItemCheck extends JCheckBoxMenuItem implements MouseListener {
	/**
	 * Always this item itself; it lets the inner delegate and setIcon reach the outer component
	 * explicitly.
	 */
	private FlatMenuItemCheck menu = null;
	/**
	 * Current style settings. It is null until revalidate fills it with lookDesign defaults or
	 * setLook supplies one, and every paint path, setIcon and setStayOpen dereference it.
	 */
	private Look look = null;
	/**
	 * Target object whose named field receives the selection state after each action.
	 */
	private Object object = null;
	/**
	 * Position of the first ampersand in the raw text, which is also the marked letter's position
	 * in the stripped text, or -1 when there is none.
	 */
	private int mnemonicIndex;
	private String fieldName = null;
	/**
	 * Stored by setField next to fieldName; the action listener writes through object, not through
	 * this field.
	 */
	private Object objectField = null;

	/**
	 * Unchecked box images for the idle, rollover, pressed and disabled states. They are static,
	 * so the first revalidate that finds them null builds them from its own look colours, and
	 * every later item reuses them.
	 */
	private static ImageIcon checkIcon;
	private static ImageIcon checkIconRollover;
	private static ImageIcon checkIconSelected;
	private static ImageIcon checkIconDisabled;
	/**
	 * Checked box images for the same four states, built and shared the same way as the unchecked
	 * ones.
	 */
	private static ImageIcon checkSelectedIcon;
	private static ImageIcon checkSelectedIconRollover;
	private static ImageIcon checkSelectedIconSelected;
	private static ImageIcon checkSelectedIconDisabled;

	public FlatMenuItemCheck() {
		super();

		this.menu = this;

		// Replaces the delegate installed by the superclass constructor, so painting, the check
		// icon, background, text and click handling all come from FlatMenuItemUI.
		setUI(new FlatMenuItemUI());

		// The item listens to itself so press, release and click can set look.mousePressed, which
		// the delegate reads to pick the pressed colours, font, icons and offset.
		this.addMouseListener(this);
	}

	/**
	 * Creates FlatGUI style for JCheckboxMenuItem. Mnemonic can be set with ampersand (&) method is case insentive. Set
	 * setField to bind menus selection to variable in object. Variable name is given by string. If object cannot identify
	 * object and/or field errors are ingnored.
	 * 
	 * @param text Name of the menu item
	 */
	public FlatMenuItemCheck(String text) {
		super();

		// Goes through the overriding setText, so an ampersand here sets the mnemonic; a null text
		// would throw there, because replace is called on it.
		setText(text);

		this.menu = this;

		setUI(new FlatMenuItemUI());

		this.addMouseListener(this);
	}

	// -------------------------------------------------- setText
	// --------------------------------------------------
	@Override
	public void setText(String text) {
		// Shows the text with every ampersand removed, for example '&File' as 'File' and 'Save
		// &as' as 'Save as'.
		super.setText(text.replace("&", ""));
		// Characters before the first ampersand are unchanged by stripping, so this index points
		// at the same letter in the shown text: 0 for '&File' and 5 for 'Save &as'.
		mnemonicIndex = text.indexOf("&");
		// A trailing ampersand leaves no letter to mark: 'Edit&' shows 'Edit' with index 4, which
		// equals the length 4, so the index becomes -1 and no mnemonic is set.
		if (mnemonicIndex >= getText().length()) {
			mnemonicIndex = -1;
		}
		if (mnemonicIndex >= 0) {
			// The mnemonic key is the upper-cased letter, 'F' for '&File', while
			// getMnemonicCaseSensitive returns the letter as written.
			setMnemonic((int) Character.toUpperCase(text.replace("&", "").charAt(mnemonicIndex)));
		}
	}

	/**
	 * Sets variable name witch to check
	 * 
	 * @param object Object where to search field
	 * @param fieldName Variable name in object
	 */
	public void setField(Object object, String fieldName) {
		// Both fields are set before setObject registers the listener, which reads fieldName only
		// when an action fires.
		this.objectField = object;
		this.fieldName = fieldName;
		setObject(object);
	}

	/**
	 * Gets mnemonic character in mnemonicIndex place
	 * 
	 * @return Mnemonic character in property mnemonicIndex place if exists, else -1.
	 */
	public int getMnemonicCaseSensitive() {
		// Returns the character exactly as shown, for example 'a' for 'Save &as', unlike the
		// upper-cased key given to setMnemonic.
		if (mnemonicIndex >= 0 && getText()!=null && !getText().isEmpty()) {
			return getText().charAt(mnemonicIndex);
		} else {
			return -1;
		}
	}

	/**
	 * Gets Look object
	 * 
	 * @return Get Look object
	 */
	public Look getLook() {
		return this.look;
	}

	/**
	 * Sets your own Look object
	 * 
	 * @param look Look object
	 */
	public void setLook(Look look) {
		this.look = look;
		// Reapplies alignment, text position, opacity, border, focus, margin and gap from the new
		// look. Defaults are not loaded because look is no longer null, and the shared check
		// images already built are not redrawn with its colours.
		revalidate();
	}

	/**
	 * Stay open flag. If set when menu item is selected menu is not closed, else yes
	 * 
	 * @param value True if menu is kept open, else menu is closes when menu item is selected
	 */
	public void setStayOpen(boolean value) {
		// Writes the private flag on the current look, so a look must already exist; the
		// delegate's doClick reads the flag on every menu click.
		look.stayOpen = value;
	}

	/**
	 * Sets object for binding menu selection
	 * 
	 * @param object Object where to search field
	 */
	public void setObject(Object object) {
		this.object = object;

		// Adds a listener that writes the current selection as a Boolean into the field named by
		// fieldName on the bound object. Any exception thrown while writing is swallowed, so a
		// binding that fails leaves the item working unbound.
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// By the time an action fires, the toggle model has already flipped the
					// selection, so the written value is the new state.
					FlatGUI.setValue(fieldName, new Boolean(isSelected()), FlatMenuItemCheck.this.object);
				} catch (Exception ex) {
				}
			}
		});

	}

	/**
	 * Gets object
	 * 
	 * @return Object
	 */
	public Object getObject() {
		return object;
	}

	// -------------------------------------------------- revalidate
	// --------------------------------------------------
	@Override
	public void revalidate() {
		// Defaults are loaded only while look is null, so a Look supplied by setLook is applied
		// unchanged. The font, fontSelected and borderThickness values are stored but not pushed
		// into the component here; paintText reads the fonts directly.
		if (look == null) {
			look = new Look();
			look.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants("menuitem.horizontalTextPosition");
			look.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants("menuitem.verticalTextPosition");
			look.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants("menuitem.horizontalAlignment");
			look.verticalAlignment = FlatGUI.lookDesign.getSwingConstants("menuitem.verticalAlignment");
			look.font = FlatGUI.lookDesign.getFont("menuitem.font");
			look.fontSelected = FlatGUI.lookDesign.getFont("menuitem.font.selected");
			look.opaque = FlatGUI.lookDesign.getBoolean("menuitem.opaque");
			look.border = FlatGUI.lookDesign.getBoolean("menuitem.border");
			look.focus = FlatGUI.lookDesign.getBoolean("menuitem.focus");
			look.borderThickness = FlatGUI.lookDesign.getInteger("menuitem.border.thickness");
			look.margin = FlatGUI.lookDesign.getInsets("menuitem.margin");
			look.colorBackground = FlatGUI.lookDesign.getColor("menuitem.color.background");
			look.colorForeground = FlatGUI.lookDesign.getColor("menuitem.color.foreground");
			look.colorIcon = FlatGUI.lookDesign.getColor("menuitem.color.icon");
			look.colorBackgroundRollover = FlatGUI.lookDesign.getColor("menuitem.color.rollover.background");
			look.colorForegroundRollover = FlatGUI.lookDesign.getColor("menuitem.color.rollover.foreground");
			look.colorIconRollover = FlatGUI.lookDesign.getColor("menuitem.color.rollover.icon");
			look.colorBackgroundSelected = FlatGUI.lookDesign.getColor("menuitem.color.selected.background");
			look.colorForegroundSelected = FlatGUI.lookDesign.getColor("menuitem.color.selected.foreground");
			look.colorIconSelected = FlatGUI.lookDesign.getColor("menuitem.color.selected.icon");
			look.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("menuitem.color.disabled.background");
			look.colorForegroundDisabled = FlatGUI.lookDesign.getColor("menuitem.color.disabled.foreground");
			look.colorIconDisabled = FlatGUI.lookDesign.getColor("menuitem.color.disabled.icon");
			look.iconTextGap = FlatGUI.lookDesign.getInteger("menuitem.icon.gap");

			look.translatex = FlatGUI.lookDesign.getInteger("menuitem.selected.translate.x");
			look.translatey = FlatGUI.lookDesign.getInteger("menuitem.selected.translate.y");
		}

		// Each shared image is built only when still null, so the colours of whichever instance
		// revalidates first decide the images for all items.
		if (checkIcon == null)
			checkIcon = getUncheckIcon(look.colorBackground, look.colorForeground);
		if (checkIconRollover == null)
			checkIconRollover = getUncheckIcon(look.colorBackgroundRollover, look.colorForegroundRollover);
		if (checkIconSelected == null)
			checkIconSelected = getUncheckIcon(look.colorBackgroundSelected, look.colorForegroundSelected);
		if (checkIconDisabled == null)
			checkIconDisabled = getUncheckIcon(look.colorBackgroundDisabled, look.colorForegroundDisabled);

		// Same null-guarded creation for the checked images; as passed here, the idle checked
		// image takes its frame and mark colour from colorForegroundRollover.
		if (checkSelectedIcon == null)
			checkSelectedIcon = getCheckIcon(look.colorBackground, look.colorForegroundRollover);
		if (checkSelectedIconRollover == null)
			checkSelectedIconRollover = getCheckIcon(look.colorBackgroundRollover, look.colorForegroundRollover);
		if (checkSelectedIconSelected == null)
			checkSelectedIconSelected = getCheckIcon(look.colorBackgroundSelected, look.colorForegroundSelected);
		if (checkSelectedIconDisabled == null)
			checkSelectedIconDisabled = getCheckIcon(look.colorBackgroundDisabled, look.colorForegroundDisabled);

		// Copies the look into the standard button properties that the basic menu item layout
		// reads.
		setHorizontalTextPosition(look.horizontalTextPosition);
		setVerticalTextPosition(look.verticalTextPosition);
		setHorizontalAlignment(look.horizontalAlignment);
		setVerticalAlignment(look.verticalAlignment);
		setOpaque(look.opaque);
		setBorderPainted(look.border);
		setFocusable(look.focus);
		setMargin(look.margin);
		setIconTextGap(look.iconTextGap);

		super.revalidate();
	}

	/**
	 * Sets icon from file name
	 * 
	 * @param path Icon file name
	 */
	public void setIcon(String path) {
		// Four tinted copies of the same image file are made, one per state colour, each by
		// passing black, that state's colour and 15 to FlatGUI.getImage22; the paint delegate
		// later picks one per state. A failure part-way is ignored and leaves the icons already
		// assigned in place.
		try {
			look.icon = new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIcon, 15, path));
			look.iconRollover = new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconRollover, 15, path));
			look.iconSelected = new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconSelected, 15, path));
			look.iconDisabled = new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconDisabled, 15, path));
		} catch (Exception ex) {
		}

		// Preferred size grows from its current value. With margin 4 on every side, gap 6 and a
		// preferred size of 80 by 20, no icon gives 88 by 28. A 15 by 15 icon replaces the height
		// with 15 + 4 + 4 = 23 and makes the width 80 + 15 + 8 + 6 = 109.
		if (look.icon == null) {
			// No icon
			Dimension dimension = menu.getPreferredSize();
			dimension.height = dimension.height + look.margin.top + look.margin.bottom;
			dimension.width = dimension.width + look.margin.left + look.margin.right;
			setPreferredSize(dimension);
		} else {
			// Icon size is added to the preferred size
			Dimension dimension = menu.getPreferredSize();
			dimension.height = look.icon.getIconHeight() + look.margin.top + look.margin.bottom;
			dimension.width = dimension.width + look.icon.getIconWidth() + look.margin.left + look.margin.right + look.iconTextGap;
			setPreferredSize(dimension);
		}
	}

	/**
	 * Sets icon from file loaded from URL
	 * 
	 * @param url Icon file URL
	 */
	public void setIcon(URL url) {
		// Same as the path version, but each image is read from the URL through
		// FlatGUI.getImage22url; the state icons and the size rules match.
		try {
			look.icon = new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIcon, 15, url));
			look.iconRollover = new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIconRollover, 15, url));
			look.iconSelected = new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIconSelected, 15, url));
			look.iconDisabled = new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIconDisabled, 15, url));
		} catch (Exception ex) {
		}

		if (look.icon == null) {
			// No icon
			Dimension dimension = menu.getPreferredSize();
			dimension.height = dimension.height + look.margin.top + look.margin.bottom;
			dimension.width = dimension.width + look.margin.left + look.margin.right;
			setPreferredSize(dimension);
		} else {
			// Icon size is added to the preferred size
			Dimension dimension = menu.getPreferredSize();
			dimension.height = look.icon.getIconHeight() + look.margin.top + look.margin.bottom;
			dimension.width = dimension.width + look.icon.getIconWidth() + look.margin.left + look.margin.right + look.iconTextGap;
			setPreferredSize(dimension);
		}

	}

	// -------------------------------------------------- mouse events
	// --------------------------------------------------
	@Override
	public void mouseClicked(MouseEvent e) {
		// A completed click also clears the pressed flag and repaints, so the normal or rollover
		// look returns.
		look.mousePressed = false;
		repaint();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// While the flag is set and the item is armed, the delegate uses the selected background,
		// foreground, font, icons, cursor and translate offset.
		look.mousePressed = true;
		repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		look.mousePressed = false;
		repaint();
	}

	/**
	 * Hover needs no handling here, because the rollover look comes from the model's armed state
	 * set by menu selection.
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	// ==================================================
	// ================= PUBLIC CLASS ===================
	// ==================================================
	public class Look {
		/**
		 * Style record read by revalidate and by the delegate at paint time. Fields can be edited
		 * directly, but alignment, margin and similar properties only reach the component on the
		 * next revalidate.
		 */
		public int horizontalTextPosition; // Horizontal text psoition from icon
		public int verticalTextPosition; // Vertical text position from icon
		public int horizontalAlignment; // Center is good in many cases
		public int verticalAlignment; // Center is good in many cases
		public Font font; // Item font
		public Font fontSelected; // Item selected font
		public boolean opaque; // Opaque of not
		public boolean border; // Border on
		public boolean focus; // Focus on component
		public int borderThickness; // Border thickness
		public Insets margin; // Margin between button and clickable area
		/**
		 * One colour triple per state: background fills the item, foreground colours the text and
		 * the generated check images, and icon tints the item image loaded by setIcon.
		 */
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
		public int iconTextGap; // Icon and text gap
		public int translatex; // Translate text and icon in x direction when selected
		public int translatey; // Translate text and icon in y direction when selected

		/**
		 * Read and written by the outer item and its delegate; when true, a click toggles the item
		 * without closing the menu.
		 */
		private boolean stayOpen;
		/**
		 * State variants of the item image made by setIcon; they stay null until setIcon succeeds,
		 * and the delegate installs whichever variant matches the state, null included.
		 */
		private ImageIcon icon;
		private ImageIcon iconRollover;
		private ImageIcon iconSelected;
		private ImageIcon iconDisabled;

		/**
		 * Set by press and cleared by release or click; combined with the armed model state to
		 * pick the pressed look.
		 */
		private boolean mousePressed = false;
	}

	// ==================================================
	// ================= PRIVATE CLASS ==================
	// ==================================================
	private class FlatMenuItemUI extends BasicCheckBoxMenuItemUI {

		// -------------------------------------------------- paint
		// --------------------------------------------------
		@Override
		public void paint(Graphics g, JComponent c) {
			// A minimum height of 28 is enforced on every paint by rewriting the preferred size
			// while keeping the width: 22 becomes 28, and 34 stays 34.
			int w = (int) menu.getPreferredSize().getWidth();
			int h = Math.max((int) menu.getPreferredSize().getHeight(), 28);
			menu.setPreferredSize(new Dimension(w, h));

			int tx = 0, ty = 0;

			// Get default cursor
			menu.setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));

			// The state decides the item icon: disabled, armed and pressed, armed only, or idle.
			// Passing an ImageIcon selects the JMenuItem setIcon(Icon) overload, not this class's
			// path or URL versions.
			if (!model.isEnabled()) {
				menu.setCursor(null);
				menu.setIcon(look.iconDisabled);
			} else if (model.isArmed()) {
				if (look.mousePressed) {
					// Pressed cursor
					menu.setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
					// The offset applies only while the item is both armed and pressed.
					tx = look.translatex;
					ty = look.translatey;
					// Use select icon.
					menu.setIcon(look.iconSelected);
				} else {
					// Rollover cursor
					menu.setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
					menu.setIcon(look.iconRollover);
				}
			} else {
				menu.setIcon(look.icon);
			}

			// The offset shifts everything super.paint draws. It is undone right after, so later
			// painting on this Graphics uses the normal origin.
			g.translate(tx, ty);
			super.paint(g, c);
			g.translate(-tx, -ty);

		}

		/**
		 * Replaces the check icon passed in by the basic UI with one of the eight shared images.
		 * The selection picks the checked or unchecked set, then disabled, armed and pressed,
		 * armed, or idle picks the state. Here isSelected and model resolve to the outer item's
		 * selection and button model.
		 */
		@Override
		protected void paintMenuItem(Graphics g, JComponent c, Icon checkIcon, Icon arrowIcon, Color background, Color foreground, int defaultTextIconGap) {

			if (isSelected() == false) {
				if (!model.isEnabled()) {
					checkIcon = checkIconDisabled;
				} else if (model.isArmed()) {
					if (look.mousePressed) {
						checkIcon = checkIconSelected;
					} else {
						checkIcon = checkIconRollover;
					}
				} else {
					// Qualified with the class name because the checkIcon parameter hides the
					// static field of the same name.
					checkIcon = FlatMenuItemCheck.checkIcon;
				}
			} else {
				if (!model.isEnabled()) {
					checkIcon = checkSelectedIconDisabled;
				} else if (model.isArmed()) {
					if (look.mousePressed) {
						checkIcon = checkSelectedIconSelected;
					} else {
						checkIcon = checkSelectedIconRollover;
					}
				} else {
					checkIcon = checkSelectedIcon;
				}
			}

			super.paintMenuItem(g, c, checkIcon, arrowIcon, background, foreground, defaultTextIconGap);
		}

		// -------------------------------------------------- paint background
		// --------------------------------------------------
		@Override
		protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
			// The chosen colour fills the whole item through clearRect, which paints with the
			// Graphics background colour set below.
			Graphics2D g2 = (Graphics2D) g;

			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

			// Priority is disabled, then armed and pressed, then armed, then idle; the pressed
			// case uses the selected colour.
			if (!model.isEnabled()) {
				// Component is disabled
				g2.setBackground(look.colorBackgroundDisabled);
			} else if (model.isArmed()) {
				// Item is armed
				if (look.mousePressed) {
					// Mouse is pressed
					g2.setBackground(look.colorBackgroundSelected);
				} else {
					// Mouse is over, but not pressed
					g2.setBackground(look.colorBackgroundRollover);
				}
			} else if (model.isArmed()) {
				g2.setBackground(look.colorBackgroundRollover);
			} else {
				g2.setBackground(look.colorBackground);
			}
			g2.clearRect(0, 0, menu.getWidth(), menu.getHeight());
		}

		// -------------------------------------------------- paint text
		// --------------------------------------------------
		@Override
		protected void paintText(Graphics g, JMenuItem menuItem, Rectangle textRect, String text) {
			// This local model is the painted item's model and shadows the outer field used
			// elsewhere in the delegate.
			ButtonModel model = menuItem.getModel();
			// The underline position is Swing's displayed mnemonic index, set when setText calls
			// setMnemonic.
			int mnemIndex = menuItem.getDisplayedMnemonicIndex();

			Graphics2D g2 = (Graphics2D) g;

			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

			if (!model.isEnabled()) {
				// Component is disabled
				g2.setFont(look.font);
				// The baseline is the text rectangle's top plus the ascent of look.font.
				FontMetrics fm = g.getFontMetrics(look.font);
				g2.setColor(look.colorForegroundDisabled);
				BasicGraphicsUtils.drawStringUnderlineCharAt(g2, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
			} else {
				// The selected font replaces the normal one only while the item is armed and
				// pressed.
				g2.setFont(look.font);
				if (model.isArmed() && look.mousePressed) {
					g2.setFont(look.fontSelected);
				}

				g2.setColor(look.colorForeground);

				// Metrics come from look.font even when fontSelected is active, so the baseline
				// stays where the normal font puts it.
				FontMetrics fm = g.getFontMetrics(look.font);
				// Colour priority is armed and pressed first, then armed or rollover, then the
				// normal foreground.
				if (model.isArmed() && look.mousePressed) {
					g2.setColor(look.colorForegroundSelected);
				} else if (model.isArmed() || model.isRollover()) {
					g2.setColor(look.colorForegroundRollover);
				} else {
					g2.setColor(look.colorForeground);
				}

				BasicGraphicsUtils.drawStringUnderlineCharAt(g2, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
			}

		}

		// -------------------------------------------------- doClick
		// --------------------------------------------------
		@Override
		protected void doClick(MenuSelectionManager msm) {
			// With stayOpen, the item is clicked directly, which toggles it and fires actions with
			// zero press time. The basic path also clears the menu selection path, which closes
			// the open menu.
			if (look.stayOpen) {
				menu.doClick(0);
			} else {
				super.doClick(msm);
			}
		}

	}

	/**
	 * Draws a 16 by 16 empty box. The whole image is filled with the background, then a one-pixel
	 * frame runs from 0,0 to 15,15; ending one short of the size keeps the right and bottom edges
	 * inside the image.
	 */
	private static ImageIcon getUncheckIcon(Color background, Color foreground) {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = (Graphics2D) image.getGraphics();

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		g2.setBackground(background);
		g2.clearRect(0, 0, image.getWidth(), image.getHeight());

		g2.setColor(foreground);
		// frame
		g2.draw(new Rectangle2D.Double(0, 0, image.getWidth() - 1, image.getHeight() - 1));

		return new ImageIcon(image);
	}

	/**
	 * Draws the same box as the unchecked image plus a tick drawn with a 3-pixel stroke.
	 */
	private static ImageIcon getCheckIcon(Color background, Color foreground) {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = (Graphics2D) image.getGraphics();

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);

		g2.setBackground(background);
		g2.clearRect(0, 0, image.getWidth(), image.getHeight());

		g2.setColor(foreground);
		// frame
		g2.draw(new Rectangle2D.Double(0, 0, image.getWidth() - 1, image.getHeight() - 1));
		// check mark
		g2.setStroke(new BasicStroke(3));
		// The short stroke runs from 3,8 down to 6,11 and the long one from 12,4 down to the same
		// point, 6,11, so the two meet at the bottom of the tick.
		g2.draw(new Line2D.Double(3, 8, 6, 11));
		g2.draw(new Line2D.Double(12, 4, 6, 11));

		return new ImageIcon(image);
	}

}

/*
 * A checkbox-style Swing menu item that draws itself as a radio button, using a per-item Look read
 * from FlatGUI.lookDesign and eight radio icons shared by all instances. Building the Look and the
 * icons happens in revalidate, which setUI triggers during construction. The inner FlatMenuItemUI
 * then paints each state: disabled, armed, pressed while armed, and idle. It picks the background,
 * icon, text colour and a pressed offset from that state. The mouse listener methods keep a
 * pressed flag in the Look that every paint step reads, and stayOpen lets a click fire without
 * closing the menu.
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;

import sun.swing.SwingUtilities2;

public class FlatMenuItemRadio extends JCheckBoxMenuItem implements MouseListener {
	
	/**
	 * Always refers to this item; setIcon reads its preferred size through it.
	 */
	private FlatMenuItemRadio menu=null;
	private Look look=null;
	/**
	 * Arbitrary caller data carried with the item; nothing in this class reads it.
	 */
	private Object object=null;
	
    /**
     * Static and filled once from the Look of the first item to be revalidated, so later items
     * with other colours still get these same unselected icons.
     */
    private static ImageIcon checkIcon,checkIconRollover,checkIconSelected,checkIconDisabled;
    /**
     * The selected-state counterparts of the icons above, shared and filled once in the same way.
     */
    private static ImageIcon checkSelectedIcon,checkSelectedIconRollover,checkSelectedIconSelected,checkSelectedIconDisabled;

    /**
     * Constructor.
     * @category Create
     */
	public FlatMenuItemRadio() {
		super();
		menu=this;
		// JComponent.setUI calls revalidate, which builds the default Look here, so look is
		// non-null for every method called after construction.
		setUI(new FlatMenuItemUI());			
		addMouseListener(this);	
	}
	
    /**
     * Constructor.
     * @param text Text of the radio menuititem.
     * @category Create
     */
	public FlatMenuItemRadio(String text) {
		setText(text);
		menu=this;
		// Same order as the no-argument constructor: look only exists once setUI has run
		// revalidate.
		setUI(new FlatMenuItemUI());			
		addMouseListener(this);					
	}
	
	/**
	 * Strips every ampersand from the shown text and uses the character after the first one as the
	 * mnemonic. For example, "Save &As" shows "Save As"; the '&' sits at index 5, and index 5 of
	 * "Save As" is 'A'. A trailing '&' gives an index past the stripped text, so no mnemonic is
	 * set.
	 */
	public void setText(String text) {
		super.setText(text.replace("&",""));	
		int i;
		i=text.indexOf("&");
		if (i>=0 && i<text.replace("&","").length()) setMnemonic(text.replace("&","").charAt(i));
	}
	
    /**
     * Returns the look of the radio menuititem.
     * @see setLook(Look look)
     * @see art.library.gui.flat.FlatMenuItemRadio.Look Look
     * @return Look of the radio menuititem.
     * @category Appearance
     */	
    public Look getLook() {
		return look;		
	}
	
    /**
     * Sets look of the radio menuititem.
     * @param look Look of the menuititem.
     * @see getLook()
     * @see art.library.gui.flat.FlatMenuItemRadio.Look Look
     * @category Appearance
     */
	public void setLook(Look look) {		
		this.look=look;
		// Reapplies the new Look's alignment, margins and flags through the override below.
		revalidate();		
	}
	
    /**
     * Sets the stay open flag on the menuitem.	
     * @param value Status of the stay open check.
     * @category Behaviour 
     */	
	public void setStayOpen(boolean value) {
		// Read by the UI's doClick to decide whether a click closes the menu; needs look to have
		// been built already.
		look.stayOpen=value;
	}	
	
    public void setObject(Object object) {
		this.object=object;		
	}
	
    public Object getObject() {
		return object;		
	} 	
	
	/**
	 * Builds a default Look only when none is set, so a Look from setLook keeps its own values. It
	 * then caches the shared icons and pushes the Look's layout settings onto the button before
	 * the normal revalidation.
	 */
	public void revalidate() {
		
		/*
		 * Create the default look if null.
		 */		
		if (look==null) {
			look=new Look();
			look.horizontalTextPosition=FlatGUI.lookDesign.getSwingConstants("menuitem.horizontalTextPosition");
			look.verticalTextPosition=FlatGUI.lookDesign.getSwingConstants("menuitem.verticalTextPosition");	
			look.horizontalAlignment=FlatGUI.lookDesign.getSwingConstants("menuitem.horizontalAlignment");				
			look.verticalAlignment=FlatGUI.lookDesign.getSwingConstants("menuitem.verticalAlignment");
			look.font=FlatGUI.lookDesign.getFont("menuitem.font");
			look.fontSelected=FlatGUI.lookDesign.getFont("menuitem.font.selected");
			look.opaque=FlatGUI.lookDesign.getBoolean("menuitem.opaque");
			look.border=FlatGUI.lookDesign.getBoolean("menuitem.border");
			look.focus=FlatGUI.lookDesign.getBoolean("menuitem.focus");
			look.borderThickness=FlatGUI.lookDesign.getInteger("menuitem.border.thickness");
			look.margin=FlatGUI.lookDesign.getInsets("menuitem.margin");		
			look.colorBackground=FlatGUI.lookDesign.getColor("menuitem.color.background");
			look.colorForeground=FlatGUI.lookDesign.getColor("menuitem.color.foreground");
			look.colorIcon=FlatGUI.lookDesign.getColor("menuitem.color.icon");
			look.colorBackgroundRollover=FlatGUI.lookDesign.getColor("menuitem.color.rollover.background");
			look.colorForegroundRollover=FlatGUI.lookDesign.getColor("menuitem.color.rollover.foreground");
			look.colorIconRollover=FlatGUI.lookDesign.getColor("menuitem.color.rollover.icon");
			look.colorBackgroundSelected=FlatGUI.lookDesign.getColor("menuitem.color.selected.background");
			look.colorForegroundSelected=FlatGUI.lookDesign.getColor("menuitem.color.selected.foreground");
			look.colorIconSelected=FlatGUI.lookDesign.getColor("menuitem.color.selected.icon");
			look.colorBackgroundDisabled=FlatGUI.lookDesign.getColor("menuitem.color.disabled.background");
			look.colorForegroundDisabled=FlatGUI.lookDesign.getColor("menuitem.color.disabled.foreground");
			look.colorIconDisabled=FlatGUI.lookDesign.getColor("menuitem.color.disabled.icon");
			look.iconTextGap=FlatGUI.lookDesign.getInteger("menuitem.icon.gap");			
			look.translatex=FlatGUI.lookDesign.getInteger("menuitem.selected.translate.x");
			look.translatey=FlatGUI.lookDesign.getInteger("menuitem.selected.translate.y");
		}
		
		/*
		 * Cache the now known icons.
		 */
		if (checkIcon==null) 
			checkIcon=getUncheckIcon(look.colorBackground,look.colorForeground);
		if (checkIconRollover==null) 
			checkIconRollover=getUncheckIcon(look.colorBackgroundRollover,look.colorForegroundRollover);
		if (checkIconSelected==null) 
			checkIconSelected=getUncheckIcon(look.colorBackgroundSelected,look.colorForegroundSelected);
		if (checkIconDisabled==null) 
			checkIconDisabled=getUncheckIcon(look.colorBackgroundDisabled,look.colorForegroundDisabled);

		// The selected idle icon takes its outline and dot colour from the rollover foreground
		// rather than the plain foreground.
		if (checkSelectedIcon==null) 
			checkSelectedIcon=getCheckIcon(look.colorBackground,look.colorForegroundRollover);
		if (checkSelectedIconRollover==null) 
			checkSelectedIconRollover=getCheckIcon(look.colorBackgroundRollover,look.colorForegroundRollover);
		if (checkSelectedIconSelected==null) 
			checkSelectedIconSelected=getCheckIcon(look.colorBackgroundSelected,look.colorForegroundSelected);
		if (checkSelectedIconDisabled==null) 
			checkSelectedIconDisabled=getCheckIcon(look.colorBackgroundDisabled,look.colorForegroundDisabled);

		 
		 /*
		  * Apply the look.
		  */
		setHorizontalTextPosition(look.horizontalTextPosition);
		setVerticalTextPosition(look.verticalTextPosition);
		setHorizontalAlignment(look.horizontalAlignment);
		setVerticalAlignment(look.verticalAlignment);
		setOpaque(look.opaque);
		setBorderPainted(look.border);
		setFocusable(look.focus);
		setMargin(look.margin);
		setIconTextGap(look.iconTextGap);
		// Runs after the settings above so the layout pass sees the new margin, gap and alignment.
		super.revalidate();
		
	}
	
    /**
     * Paints a new color for the icon and render it as an icon.
     * @param path Image path of the icon.
     * @category Graphics 
     */	
	public void setIcon(String path) {
		
		/*
		 * Try to apply/construct the icon.
		 */		
		try {
			// Builds one tinted copy of the image per state, sized 15, from black to the Look's
			// icon colour for that state. Any exception leaves the remaining icons as they were.
			look.icon=new ImageIcon(FlatGUI.getImage22(Color.black,look.colorIcon,15,path));
			look.iconRollover=new ImageIcon(FlatGUI.getImage22(Color.black,look.colorIconRollover,15,path));	
			look.iconSelected=new ImageIcon(FlatGUI.getImage22(Color.black,look.colorIconSelected,15,path));
			look.iconDisabled=new ImageIcon(FlatGUI.getImage22(Color.black,look.colorIconDisabled,15,path));		
		} catch (Exception e) {	
			/* Nothing */
		}		

		
		/*
		 * Apply the icon size if it exists.
		 * Supply default menu size without icon if error.
		 */
		if (look.icon==null) {	
			Dimension dimension=menu.getPreferredSize();			
	    	dimension.height+=look.margin.top+look.margin.bottom;
	    	dimension.width+=look.margin.left+look.margin.right;   
	    	setPreferredSize(dimension);
			
		} else {					
	    	Dimension dimension=menu.getPreferredSize();			
	    	dimension.height=look.icon.getIconHeight()+look.margin.top+look.margin.bottom;
	    	dimension.width+=look.icon.getIconWidth()+look.margin.left+look.margin.right+look.iconTextGap;    
	    	setPreferredSize(dimension);			
		}
		
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
    	// Clears the pressed flag so the next paint shows the rollover or idle state.
    	look.mousePressed=false;
    	this.repaint();
	}

	@Override
	public void mousePressed(MouseEvent e) {
    	// The pressed flag makes the armed item paint its selected colours, font and translate
    	// offset until release.
    	look.mousePressed=true;
    	this.repaint();		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
    	look.mousePressed=false;
    	this.repaint();		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
			/* Nothing */
	}

	@Override
	public void mouseExited(MouseEvent e) {
			/* Nothing */
	}	
	
	/* 
	 * Internal class 
	 * Look of the radio menuitem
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
		private boolean stayOpen;		
		private ImageIcon icon;
		private ImageIcon iconRollover;
		private ImageIcon iconSelected;
		private ImageIcon iconDisabled;		
	    /**
	     * Set only between mousePressed and mouseReleased or mouseClicked; every paint method
	     * checks it together with model.isArmed.
	     */
	    private boolean mousePressed=false;					
	}
	
	
	/*
	 * Internal class private visibility/use
	 */
	private class FlatMenuItemUI extends BasicCheckBoxMenuItemUI {

        /**
         * Paints the radio menuitem.
         * Enforces a minimum height and applies the pressed offset before the regular paint.
         * @param g Graphics2D attached to the component canvas.
         * @param c Component to paint.
         * @category Graphics 
         */	
		@Override
		public void paint(Graphics g,JComponent c) {
			
			/*
			 * Enforce menuitem bounds.
			 */			
			int w=(int) FlatMenuItemRadio.this.getPreferredSize().getWidth();
			// Applied on every paint, so the item is never laid out shorter than 28 pixels, even
			// after setIcon shrinks the height.
			int h=Math.max((int) FlatMenuItemRadio.this.getPreferredSize().getHeight(),28);
			FlatMenuItemRadio.this.setPreferredSize(new Dimension(w,h));		
			
			/*
			 * Do the pressed effect.
			 */	
			int tx=0;
			int ty=0;

			// The rollover cursor is the default here; disabled items reset it to null and pressed
			// items switch to the pressed cursor below.
			FlatMenuItemRadio.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
			
			if (!model.isEnabled()) {
				FlatMenuItemRadio.this.setCursor(null);
		    	// Calls the enclosing item's setIcon(Icon), so the icon for the current state is
		    	// swapped in before the basic painting lays it out.
		    	setIcon(look.iconDisabled);								
			} else	if (model.isArmed()) {
				
	    		/* Mouse pressed. */
	    		if (look.mousePressed) {					   			
	    			FlatMenuItemRadio.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
	    			tx=look.translatex;
	    			ty=look.translatey;	    			
			    	setIcon(look.iconSelected);	    			
	    			
	    		} else {					
	    			/* Mouse rollover. */
	    			FlatMenuItemRadio.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
			    	setIcon(look.iconRollover);				    	
				}				
    		} else {
    			/* Mouse out. */
    			FlatMenuItemRadio.this.setIcon(look.icon);    			
    		}						
			
	    	// Shifts the whole painting by the Look's translate values only while pressed, then
	    	// undoes the shift so later painting on the same Graphics is not moved.
	    	g.translate(tx, ty);	    	
	    	super.paint(g,c);	    	
	    	g.translate(-tx, -ty);			
		
		}
		
		/**
		 * Paints the menu items.
		 * Picks the radio icon for the current state before the regular paint.
		 * @param g Graphics2D attached to the component canvas.
		 * @param c JComponent to be painted.
		 * @param checkIcon Original icon.
		 * @param arrowIcon Original icon.
		 * @param background Color of the background.
		 * @param foreground Color of the foreground.
		 * @param defaultTextIconGap Original gap between text and icon.
		 * @category Graphics
		 */
		@Override
	    protected void paintMenuItem(Graphics g,JComponent c,Icon checkIcon,Icon arrowIcon,Color background,Color foreground,int defaultTextIconGap) {
			
	    	
			// Chooses one of the eight shared radio icons by checked state, enabled state, armed
			// state and the pressed flag. Whatever icon the basic UI passed in is replaced before
			// the parent paints.
			if (!isSelected()) {				
		    	if (!FlatMenuItemRadio.this.model.isEnabled()) {
		    		checkIcon=checkIconDisabled;
				} else if (FlatMenuItemRadio.this.model.isArmed()) {		    		
		    		if (look.mousePressed) {
		    			checkIcon=checkIconSelected;		
		    		} else {
		    			checkIcon=checkIconRollover;
					}
		    	} else {
		    		checkIcon=FlatMenuItemRadio.checkIcon;
		    	}					
	    	} else {		
		    	if (!FlatMenuItemRadio.this.model.isEnabled()) {
		    		checkIcon=checkSelectedIconDisabled;
				} else if (FlatMenuItemRadio.this.model.isArmed()) {		    		
		    		if (look.mousePressed) {
		    			checkIcon=checkSelectedIconSelected;		
		    		} else {
		    			checkIcon=checkSelectedIconRollover;
					}
		    	} else {
		    		checkIcon=checkSelectedIcon;
		    	}		
	    	}					
			
	    	super.paintMenuItem(g,c,checkIcon,arrowIcon,background,foreground,defaultTextIconGap);			
		
		}
		
		
		/**
		 * Paints the background of the menu item.	 
		 * @param g Graphics2D attached to the component canvas.
		 * @param menuItem JComponent to be painted.
		 * @param bgColor Original color of the background.
		 * @category Graphics
		 */		
		@Override
	    protected void paintBackground(Graphics g,JMenuItem menuItem,Color bgColor) {
			
			// The branches set a background colour and clearRect fills the whole item with it, so
			// the colour passed in as bgColor is never used.
			Graphics2D g2=(Graphics2D) g;
			
	        if (!model.isEnabled()) {
	        	g2.setBackground(look.colorBackgroundDisabled);
	        } else if (model.isArmed()) {
	    		if (look.mousePressed) {			    		
	            	g2.setBackground(look.colorBackgroundSelected);
	            } else {
	            	g2.setBackground(look.colorBackgroundRollover);
	    		}	        	
	        } else if (model.isArmed()){
	            g2.setBackground(look.colorBackgroundRollover);
	        } else {
	            g2.setBackground(look.colorBackground);
	        }
			
	        g2.clearRect(0, 0, FlatMenuItemRadio.this.getWidth(), FlatMenuItemRadio.this.getHeight());	        	        
		}

		
	    /**
	     * Paints text for the menu item.
	     * Replaces Swing BasicMenuItemUI paintText() method.
	     * @category Graphics
	     */    	
		@Override
	    protected void paintText(Graphics g,JMenuItem menuItem,Rectangle textRect,String text) {
	     			
			ButtonModel model=menuItem.getModel();
			// Passed to drawStringUnderlineCharAt so the mnemonic character chosen in setText is
			// underlined.
			int mnemIndex=menuItem.getDisplayedMnemonicIndex();
	        Graphics2D g2=(Graphics2D) g;
	        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

	        if (!model.isEnabled()) {
	        	
	    				g2.setFont(look.font);
	    			    FontMetrics fm=SwingUtilities2.getFontMetrics(menuItem,g2);	
	    	            g2.setColor(look.colorForegroundDisabled);								
						// Draws at the text rectangle's top plus the font ascent, which places the
						// baseline so the glyphs sit inside textRect.
						SwingUtilities2.drawStringUnderlineCharAt(menuItem,g2,text,mnemIndex,textRect.x,
								textRect.y+fm.getAscent());
	        	
	        } else {
	        	
	    			    g2.setFont(look.font);
	    			    // Switches to the selected font before the metrics are read, so the ascent
	    			    // used for the baseline matches the font actually drawn.
	    			    if (model.isArmed() && look.mousePressed) g2.setFont(look.fontSelected);
	    			    g2.setColor(look.colorForeground);
		    			FontMetrics fm=SwingUtilities2.getFontMetrics(menuItem,g2);
		    			if (model.isArmed() && look.mousePressed) {
		    				g2.setColor(look.colorForegroundSelected);
		    			} else if (model.isArmed() || model.isRollover()) {
		    				g2.setColor(look.colorForegroundRollover);
		    			} else {
		    				g2.setColor(look.colorForeground);							
						}	
		    			SwingUtilities2.drawStringUnderlineCharAt(menuItem,g2,text,mnemIndex,textRect.x,
								textRect.y+fm.getAscent());	    				
	    				
	    			
	        	}
		
	    }


		
		@Override 
		protected void doClick(MenuSelectionManager msm) {
			
			// With stayOpen, only the item's own click is fired. The superclass path also clears
			// the MenuSelectionManager's selection path, which closes the open menu.
			if (look.stayOpen) {
				menuItem.doClick(0);
			} else {
				super.doClick(msm);				
			}			
		}		
		
		
	}
	
	
	/*
	 * Draws the radio icons.
	 */	
	  private static ImageIcon getUncheckIcon(Color b,Color f) {
		  
		    // Draws on an 18 by 18 transparent image: a 14-pixel circle at (1,1) filled with b and
		    // outlined with f.
		    int w,h;
		    w=h=18;
		    
	    	BufferedImage image=new BufferedImage(w,h,BufferedImage.TYPE_INT_ARGB);				
	        Graphics2D g2=(Graphics2D) image.getGraphics();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
				
		    g2.setColor(b);
			g2.setStroke(new BasicStroke(1));
			g2.fill(new Ellipse2D.Double(1,1,14,14));	

			g2.setColor(f);
			g2.setStroke(new BasicStroke(1));
			g2.draw(new Ellipse2D.Double(1,1,14,14));
			 
			 
	    	return new ImageIcon(image);	    		
	  }
	  
	  /**
	   * Same circle as the unchecked icon, plus an 8-pixel dot filled with f inside it to mark the
	   * checked state.
	   */
	  private static ImageIcon getCheckIcon(Color b,Color f) {
		  
		    int w,h;
		    w=h=18;
		    
	    	BufferedImage image=new BufferedImage(w,h,BufferedImage.TYPE_INT_ARGB);				
	        Graphics2D g2=(Graphics2D) image.getGraphics();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);

		    g2.setColor(b);
			g2.setStroke(new BasicStroke(1));
			g2.fill(new Ellipse2D.Double(1,1,14,14));	

			g2.setColor(f);
			g2.setStroke(new BasicStroke(1));
			g2.draw(new Ellipse2D.Double(1,1,14,14));
		    
			// Still uses colour f from the outline, so the dot matches the ring.
			g2.fill(new Ellipse2D.Double(4.5,4.5,8,8));
			 
	    	return new ImageIcon(image);	    		
	  }	
	
	
}

/*
 * Shows a popup for choosing a month: a header row shows the year with previous and next buttons,
 * and below it is a panel of twelve month rows. The shared calendar holds the displayed year.
 * reload normalises it, gives each Month entry the start of its month in that year, refreshes the
 * header text and repaints. Clicking a row sends that month's start timestamp to the
 * DatePickerListener and hides the popup. Layout is manual: resized places the 32-pixel header and
 * the month panel, and the month panel splits its own height into twelve rows.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JPanel;

public class FlatPopupMonthPicker extends FlatPopupMenu {

	/**
	 * Reference to the picker that inner listeners use to call reload, read getLook and hide the
	 * popup.
	 */
	private FlatPopupMonthPicker me = this;

	private JPanel jPanel = new JPanel();
	
	/**
	 * Holds the displayed year; reload always sets it to the first day of a month at midnight.
	 */
	private Calendar calendar = Calendar.getInstance();
	private Calendar calendarStart = Calendar.getInstance();
	private Calendar calendarEnd = Calendar.getInstance();
	
	/**
	 * Constructed during field initialisation, before the locale field is assigned, so the header
	 * starts with default-locale text until reload formats it again.
	 */
	private PanelSelectionMonths panelSelectionMonths = new PanelSelectionMonths();
	private PanelSelectionYear panelSelectionYear = new PanelSelectionYear();
	
	private DatePickerListener listener = null;
	
	/**
	 * Holds twelve entries, one per month row, created by initialise; reload and the row layout
	 * both assume exactly twelve.
	 */
	private ArrayList<Month> listMonth = new ArrayList<Month>();
	
	private Locale locale = null;
	
	/**
	 * initialise must run before any setter, because reload walks listMonth and expects its twelve
	 * entries.
	 */
	public FlatPopupMonthPicker() {
		this.initialise();
		this.setTimestamp(System.currentTimeMillis());
	}
	
	public FlatPopupMonthPicker(long timestamp) {
		this.initialise();
		this.setTimestamp(timestamp);
	}
	
	public FlatPopupMonthPicker(Date date) {
		this.initialise();
		this.setDate(date);
	}
	
	public FlatPopupMonthPicker(Calendar calendar) {
		this.initialise();
		this.setCalendar(calendar);
	}
	
	/**
	 * Month and year text is reformatted at once through reload; null falls back to the default
	 * locale.
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
		this.reload();
	}
	
	public void setTimestamp(long timestamp) {
		this.calendar.setTimeInMillis(timestamp);
		this.reload();
	}
	
	public void setDate(Date date) {
		this.calendar.setTime(date);
		this.reload();
	}
	
	/**
	 * Only the instant is copied; the caller's Calendar is not kept and its time zone is not taken
	 * over.
	 */
	public void setCalendar(Calendar calendar) {
		this.calendar.setTimeInMillis(calendar.getTimeInMillis());
		this.reload();
	}
	
	public void setListener(DatePickerListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void paint(Graphics graphics) {
		// The child panels are repainted after the popup itself so their custom painting is drawn
		// again on top.
		super.paint(graphics);
		panelSelectionYear.repaint();
		panelSelectionMonths.repaint();
	}
	
	private void initialise() {
		
		// The child panels have absolute bounds, so every resize of the popup must reposition
		// them.
		this.addComponentListener(new ComponentAdapter() {
		    public void componentResized(ComponentEvent evt) {
		    	resized();
		    }
		});
		
		for(int i=0; i<12; i++) {
			listMonth.add(new Month());
		}
		
		jPanel.setLayout(null);
		jPanel.add(panelSelectionYear);
		jPanel.add(panelSelectionMonths);
		
		this.setLayout(new BorderLayout());
		this.add(jPanel, BorderLayout.CENTER);
		
	}
	
	private void reload() {
		
		//---------------------------------------------------------------------------
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		//---------------------------------------------------------------------------
		calendarStart.setTime(calendar.getTime());
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendarStart.set(Calendar.HOUR_OF_DAY, 0);
		calendarStart.set(Calendar.MINUTE, 0);
		calendarStart.set(Calendar.SECOND, 0);
		calendarStart.set(Calendar.MILLISECOND, 0);
		//---------------------------------------------------------------------------
		calendarEnd.setTime(calendarStart.getTime());
		// calendarEnd is one year after calendarStart, for example 1 May of the following year.
		calendarEnd.add(Calendar.YEAR, 1);
		//---------------------------------------------------------------------------
		Calendar calendarAux = Calendar.getInstance();
		calendarAux.setTime(calendarStart.getTime());
		// Starting from January of the displayed year, each entry gets the first of successive
		// months, so entry 0 is 1 January and entry 11 is 1 December.
		calendarAux.set(Calendar.MONTH, Calendar.JANUARY);
		for(int i=0; i<this.listMonth.size(); i++) {
			this.listMonth.get(i).calendar.setTime(calendarAux.getTime());
			calendarAux.add(Calendar.MONTH, 1);
		}
		//---------------------------------------------------------------------------
		panelSelectionMonths.reload();
		panelSelectionYear.reload();
		//---------------------------------------------------------------------------
		repaint();
		//---------------------------------------------------------------------------
		
	}
	
	private void resized() {
		// The header is fixed at 32 pixels; a popup 392 pixels tall leaves 360 for the month
		// panel, which gives 30-pixel rows.
		panelSelectionYear.setBounds(0, 0, this.getWidth(), 32);
		panelSelectionMonths.setBounds(0, 32, this.getWidth(), this.getHeight()-32);
    	revalidate();
    	repaint();
	}
	
	/**
	 * Non-static inner class, so an instance needs an enclosing picker, as in picker.new
	 * DatePickerListener() {...}; time receives the chosen month's start in milliseconds.
	 */
	public abstract class DatePickerListener {
		
		public abstract void time(long timestamp);
		
	}
	
	private class PanelSelectionYear extends FlatPanel {
		
		FlatButton left = new FlatButton();
		FlatLabel text = new FlatLabel();
		FlatButton right = new FlatButton();		
		
		public PanelSelectionYear() {
			
			SimpleDateFormat formato1 = new SimpleDateFormat("yyyy");
			if(locale != null) {
				formato1 = new SimpleDateFormat("yyyy", locale);
			}
			
			getLook().background = new Color(243, 244, 241);
			this.revalidate();

			text.getLook().horizontalTextPosition = FlatLabel.CENTER;
			text.getLook().horizontalAlignment = FlatLabel.CENTER;
			
			left.setPreferredSize(new Dimension(32, 32));
			
			right.setPreferredSize(new Dimension(32, 32));
			
			left.getLook().horizontalTextPosition = FlatLabel.CENTER;
			left.getLook().horizontalAlignment = FlatLabel.CENTER;
			
			right.getLook().horizontalTextPosition = FlatLabel.CENTER;
			right.getLook().horizontalAlignment = FlatLabel.CENTER;
			
			text.getLook().font = text.getLook().font.deriveFont(java.awt.Font.BOLD);
			text.revalidate();			
			left.revalidate();
			right.revalidate();
			
			left.setIcon(FlatGUI.getResourceURL("data/icons/24x24/leftarrow54.png"));
			right.setIcon(FlatGUI.getResourceURL("data/icons/24x24/rightarrow54.png"));
			
			text.setText(formato1.format(calendar.getTime()));
			
			this.setLayout(null);
			
			this.add(left);
			this.add(text);
			this.add(right);
			
			//---------------------------------------------------------------------------------------------------------
			left.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent actionEvent) {
					// Changing the year keeps the month, and since the day is already 1 nothing is
					// clamped; reload then recomputes all twelve rows for the new year.
					calendar.add(Calendar.YEAR, -1);
					me.reload();
				}
				
			});
			
			right.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent actionEvent) {
					calendar.add(Calendar.YEAR, 1);
					me.reload();
				}
				
			});
			
			this.addComponentListener(new ComponentAdapter() {
			    public void componentResized(ComponentEvent evt) {
			    	// Each button is as wide as the header is tall and inset 4 pixels. For a 200
			    	// by 32 header, left sits at x 4, the label spans x 40 to 160, and right
			    	// starts at x 164.
			    	int width = getHeight();
			    	int height = getHeight() - 8;
			    	left.setBounds(4, 4, width, height);
			    	text.setBounds(4 + width + 4, 0, getWidth()-width-width-16, getHeight());
			    	right.setBounds((getWidth()-width)-4, 4, width, height);
			    }
			});
			//---------------------------------------------------------------------------------------------------------
			
		}
		
		public void paint(Graphics graphics) {
			super.paint(graphics);

			Graphics2D g2 = (Graphics2D)graphics;
			//.....................................................
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			//.....................................................
			
			g2.setColor(me.getLook().borderColor);
		}
		
		/**
		 * Called by the picker's reload after calendar changes; locale is read again each time so
		 * setLocale takes effect.
		 */
		public void reload() {
			
			SimpleDateFormat formato1 = new SimpleDateFormat("yyyy");
			if(locale != null) {
				formato1 = new SimpleDateFormat("yyyy", locale);
			}
			
			text.setText(formato1.format(calendar.getTime()));
			
			
		}
		
	}
	
	private class PanelSelectionMonths extends JPanel implements MouseListener, MouseMotionListener {
		
		/**
		 * locationMouse is the rollover point and locationMouseSelection the press point; null
		 * means none, and paint highlights the row that contains each one.
		 */
		private Point locationMouse = null;
		private Point locationMouseSelection = null;
		
		public PanelSelectionMonths() {
			
			this.setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
			
			this.addMouseListener(this);
			this.addMouseMotionListener(this);

			this.addComponentListener(new ComponentAdapter() {
			    public void componentResized(ComponentEvent evt) {
			    	double width = getWidth();
			    	// Rows share the height evenly as doubles, so 360 pixels gives twelve 30-pixel
			    	// rows with no remainder lost to rounding.
			    	double height = (getHeight()/12d);
			    	for(int i=0; i<12; i++) {
			    		listMonth.get(i).area.setFrame(0, height*i, width, height);
			    	}
			    }
			});
			
		}
		
		public void paint(Graphics graphics) {

			Graphics2D g2 = (Graphics2D)graphics;
			//.....................................................
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);			
			//.....................................................
			
			g2.setBackground(Color.white);
			g2.clearRect(0, 0, getWidth(), getHeight());
			
			for(int i=0; i<listMonth.size(); i++) {
				
				// Font standard...
				g2.setColor(FlatGUI.lookDesign.getColor("monthpicker.color.foreground"));

				// Default text...
				String text = listMonth.get(i).getText();
				
				if(locationMouseSelection != null && listMonth.get(i).area.contains(locationMouseSelection)) {
					g2.setColor(FlatGUI.lookDesign.getColor("monthpicker.color.selected.background"));
					g2.fill(listMonth.get(i).area);
					g2.setColor(FlatGUI.lookDesign.getColor("monthpicker.color.selected.foreground"));
					g2.setFont(FlatGUI.lookDesign.getFont("monthpicker.font.selected.1"));
				}
				
				// Default font...
				g2.setFont(FlatGUI.lookDesign.getFont("monthpicker.font"));
				
				// Rollover colours are applied first and pressed colours after, so a pressed row
				// shows the selection look even while the pointer is over it.
				if(locationMouse != null && listMonth.get(i).area.contains(locationMouse)) {
					g2.setColor(FlatGUI.lookDesign.getColor("monthpicker.color.rollover.background"));
					g2.fill(listMonth.get(i).area);
					g2.setColor(FlatGUI.lookDesign.getColor("monthpicker.color.rollover.foreground"));
					g2.setFont(FlatGUI.lookDesign.getFont("monthpicker.font.selected.2"));
				}
				
				if(locationMouseSelection != null && listMonth.get(i).area.contains(locationMouseSelection)) {
					g2.setColor(FlatGUI.lookDesign.getColor("monthpicker.color.selected.background"));
					g2.fill(listMonth.get(i).area);
					g2.setColor(FlatGUI.lookDesign.getColor("monthpicker.color.selected.foreground"));
					g2.setFont(FlatGUI.lookDesign.getFont("monthpicker.font.selected.2"));
				}
				
				FontMetrics metrics = g2.getFontMetrics();
				
				// The text is centred in its row by Month.getX and getY, using the metrics of the
				// font chosen above.
				g2.drawString(text, (float)listMonth.get(i).getX(text, metrics), (float)listMonth.get(i).getY(text, metrics));

				//.....................................................
				g2.setColor(me.getLook().borderColor);
				g2.draw(new Line2D.Double(0, listMonth.get(i).area.y, getWidth(), listMonth.get(i).area.y));
				//.....................................................
				
			}
    		    	
		}
		
		public void reload() {
			
		}

		public void mouseClicked(MouseEvent e) {
			// Rectangle2D.contains treats right and bottom edges as outside, so at most one row
			// matches a point.
			long timestamp = 0;
			for(int i=0; i<listMonth.size(); i++) {
				if(listMonth.get(i).area.contains(e.getPoint())) {
					// The timestamp is the first of that month at midnight; the listener is told
					// before the popup hides, and a click outside every row does nothing.
					timestamp = listMonth.get(i).calendar.getTimeInMillis();
					if(listener != null) {
						listener.time(timestamp);
					}
					me.setVisible(false);
				}
			}
		}

		public void mousePressed(MouseEvent e) {
			setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
			// Stores the press point so paint can highlight the pressed row.
			this.locationMouseSelection = e.getPoint();
			repaint();
		}

		public void mouseReleased(MouseEvent e) {
			setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
			// Release clears the pressed highlight and moves the rollover to the release point.
			this.locationMouseSelection = null;
			this.locationMouse = e.getPoint();
			repaint();
		}

		public void mouseEntered(MouseEvent e) {
			
		}

		public void mouseExited(MouseEvent e) {
			// Clearing the rollover on exit stops a row staying highlighted after the pointer
			// leaves.
			this.locationMouse = null;
			repaint();
		}

		public void mouseDragged(MouseEvent e) {
			
		}

		public void mouseMoved(MouseEvent e) {
			this.locationMouse = e.getPoint();
			repaint();
		}
		
	}
	
	/**
	 * One month row: reload sets calendar to the month's first instant, and the month panel's
	 * resize handler sets area.
	 */
	private class Month {
		
		public Calendar calendar = Calendar.getInstance();
		public Rectangle2D.Double area = new Rectangle2D.Double(0, 0, 0, 0);
		
		public String getText() {
			
			// Four or more M letters make SimpleDateFormat print the full month name in the chosen
			// locale.
			SimpleDateFormat formato2 = new SimpleDateFormat("MMMMMMMMM");
			if(locale != null) {
				formato2 = new SimpleDateFormat("MMMMMMMMM", locale);
			}
			
			return formato2.format(calendar.getTime());
		}
		
		public double getX(String text, FontMetrics metrics) {
			// Horizontal centring: a 200-wide row and 60-wide text give area.x plus 70.
			return area.x + ((area.getWidth() - metrics.stringWidth(text)) / 2d);
		}
		
		public double getY(String text, FontMetrics metrics) {
			return area.y + getBaselineText(metrics, (float)area.getHeight());
		}
		
	}
	
	/**
	 * Finds the baseline that centres the ascent-plus-descent box vertically within height. With
	 * height 30, ascent 12 and descent 4: (30+1)/2 is 15.5, minus 8, plus 12, minus 1 gives 18.5.
	 */
	private static float getBaselineText(FontMetrics metrics, float height) {
		float top = 0;
		float bottom = height;
		float ascent = metrics.getAscent();
		float descent = metrics.getDescent();
		float baseline = ((top + (bottom+1.0f-top)/2.0f) - (ascent+descent)/2.0f) + ascent;
		return baseline-1.0f;
	}
	
}

/*
 * Shows one month as a six-by-seven JTable of dates from a MonthTableModel, with DayRenderer
 * drawing the cells and HeaderRenderer the weekday names. changeSelection turns table selection
 * gestures into calls on the month's DateSelectionModel and refuses disabled dates and dates
 * outside the allowed minimum and maximum. The renderer crosses those dates out, and any
 * selection-model event triggers a repaint.
 */
package com.quasavik.datepicker.plaf.basic;

import com.quasavik.datepicker.DateSelectionModel;
import com.quasavik.datepicker.JMonth;
import com.quasavik.datepicker.MonthModel;
import com.quasavik.datepicker.event.DateSelectionEvent;
import com.quasavik.datepicker.event.DateSelectionListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * <code>MonthTable</code> draws "grid" of days of a some month.
 */
class MonthTable extends JTable {

	private static Calendar calendar = Calendar.getInstance();

	/**
	 * Month displayed by this table.
	 * @see #MonthTable
	 * @see #setLocale
	 */
	JMonth month;

	/**
	 * Model of the table (days).
	 * @see #MonthTable
	 */
	private MonthTableModel model;
	
	public MonthTable(JMonth month) {
		// The model must exist before the setLocale call below, because the override forwards the
		// locale to it.
		this.model = new MonthTableModel(month);
		setModel(model);
		this.month = month;
		setLocale(month.getLocale());
		setOpaque(false);
		setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		setAutoCreateColumnsFromModel(true);
		setAutoscrolls(false);
		setCellSelectionEnabled(true);
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		// The model reports String as its column class; JTable finds no renderer for String and
		// falls back to its superclass Object, so DayRenderer draws every day cell.
		setDefaultRenderer(
			(objectClass == null) ?
				(objectClass = classForName("java.lang.Object")) :
				objectClass,
			new DayRenderer(this));
		
		getTableHeader().setResizingAllowed(false);
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setDefaultRenderer(new HeaderRenderer(this));
		
		// Column sizes will be set in JTable.doLayout
		TableColumnModel model = getColumnModel();
		// Equal preferred widths under AUTO_RESIZE_ALL_COLUMNS make the layout share the table
		// width evenly among the seven columns.
		for (int i = 0; i < model.getColumnCount(); i++) {
			model.getColumn(i).setMinWidth(1);
			model.getColumn(i).setPreferredWidth(1);
		}
		month.getDateSelectionModel().addDateSelectionListener(
			new DateSelectionListener() {
				public void dateSelectionChanged(DateSelectionEvent e) {
					repaint();
				}

				public void selectionModeChanged(DateSelectionEvent e) {
					repaint();
				}

				public void disabledDatesChanged(DateSelectionEvent e) {
					repaint();
				}
		});
		addMouseListener(
			new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// The table refuses focus traversal, so a click sends focus to the month
					// component instead.
					month.requestFocus();
				}
			});
	}
	
	static Class objectClass;

	public boolean isFocusTraversable() {
		return false;
	}
	
	public void setLocale(Locale l) {
		super.setLocale(l);
		model.setLocale(l);
	}
	
	/**
	 * Inside a viewport, its height is split over the rows and rounded up, e.g. 100 px over 6 rows
	 * is 16.67, giving 17 px, so the rows fill the view.
	 */
	public int getRowHeight() {
		int rowHeight = 0;
	    Container parent = getParent();
	    if (parent != null && parent instanceof JViewport) {
			rowHeight = (int)Math.ceil((
				((JViewport)parent).getSize().height) / (double) getRowCount());
	    } else {
			rowHeight = super.getRowHeight();
		}
		return rowHeight;
    }
    
    public void changeSelection(
		int row, 
		int column, 
		boolean toggle, 
		boolean extend) 
	{
		
		Date selectedDate = (Date) getModel().getValueAt(row, column);
		DateSelectionModel selectionModel = month.getDateSelectionModel();
		MonthModel monthModel = month.getMonthModel();
		Date min = monthModel.getMinimumAllowed();
		Date max = monthModel.getMaximumAllowed();
		// A disabled or out-of-range date returns before super, so neither the date selection nor
		// the table's cell selection changes.
		if (selectionModel.isDisabled(selectedDate) || 
			(min != null && min.after(selectedDate)) || 
			(max != null && max.before(selectedDate))) {
			
			return;
		}
		// Extend with toggle moves the anchor, extend alone moves the lead, toggle alone adds or
		// removes just this date, and a plain click replaces the selection with this single date.
		if (extend) {
			if (toggle) {
				selectionModel.setAnchorSelectionDate(selectedDate);
			} else {
				selectionModel.setLeadSelectionDate(selectedDate);
			}
		} else if (toggle) {
			if (selectionModel.isDateSelected(
			(Date) getModel().getValueAt(row, column))) {
				selectionModel.removeDateSelectionInterval(
					selectedDate, selectedDate);
			} else {
				selectionModel.addDateSelectionInterval(selectedDate, selectedDate);
			}
		} else {
			selectionModel.setDateSelectionIterval(selectedDate, selectedDate);
		}
		super.changeSelection(row, column, toggle, extend);
		repaint();
	}
	
	public Dimension getPreferredScrollableViewportSize() {
		return new Dimension(200, 100);
	}

	static Class classForName(String className) {
        try {
            return Class.forName(className);  
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
	 * <code>DayRenderer</code> draws a day of a month with selection support.
	 */
	static class DayRenderer extends DefaultTableCellRenderer {
		
		private final MonthTable monthTable;
		
		/**
		 * Date showed by a renderer.
		 * @see #DayRenderer
		 * @see #showDate
		 */
		private Date date;
	
		public DayRenderer(MonthTable monthTable) {
			this.monthTable = monthTable;
			setOpaque(false);
		}
	
		/**
		 * Changes date showed by a renderer; the text is the day of month.
		 */
		public void showDate(Date date) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			this.date = date;
			// The label text is the day of month only, e.g. a date on the 7th shows "7"; the Date
			// itself is kept for paint.
			super.setValue(calendar.get(Calendar.DAY_OF_MONTH)+"");
		}
		
		public Component getTableCellRendererComponent(
			JTable table, 
			Object value, 
			boolean isSelected, 
			boolean hasFocus, 
			int row, 
			int column)
		{
			// Colors come from the date selection model rather than isSelected: selected dates
			// take the title colors, dates of neighbouring months in the grid the trailing
			// foreground, the rest the month's foreground.
			Date date = (Date) value;
			setFont(monthTable.getTableHeader().getFont());
			setHorizontalAlignment(JLabel.CENTER);
			showDate(date);
			if (monthTable.month.getDateSelectionModel().isDateSelected(date)) {
				setForeground(monthTable.month.getTitleForeground());
				setBackground(monthTable.month.getTitleBackground());
			} else 
			if (isOutsideMonth(date, monthTable.month.getMonth(), monthTable.month.getYear())) {
				setForeground(monthTable.month.getTrailingForeground());
			} else {
				setForeground(monthTable.month.getForeground());
			}
			return this;
		}
		
		/**
		 * Returns false if the date is from the given month and year, or true 
		 * if it is from a previous or next month.
		 */
		private boolean isOutsideMonth(Date date, int month, int year) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// The date's year and zero-based month, read in the default calendar, are compared
			// with the displayed month.
			if (calendar.get(Calendar.YEAR) != year || calendar.get(Calendar.MONTH) != month) {
				return true;
			} else {
				return false;
			}
		}
		
		private boolean isToday(Date date) {
			Calendar today = Calendar.getInstance();
			Calendar todayCompared = Calendar.getInstance();
			todayCompared.setTime(date);
			if (today.get(Calendar.YEAR) == todayCompared.get(Calendar.YEAR) 
				&& today.get(Calendar.MONTH) == todayCompared.get(Calendar.MONTH) 
				&& today.get(Calendar.DAY_OF_MONTH) == todayCompared.get(Calendar.DAY_OF_MONTH)) 
			{
				return true;
			} else {
				return false;
			}
		}
		
		private boolean isUnavailable(Date date) {
			DateSelectionModel selection = monthTable.month.getDateSelectionModel();
			MonthModel monthModel = monthTable.month.getMonthModel();
			Date min = monthModel.getMinimumAllowed();
			Date max = monthModel.getMaximumAllowed();
			// Same availability rule as in changeSelection, so dates that cannot be picked are
			// crossed out.
			if (selection.isDisabled(date) || 
				(min != null && min.after(date)) || 
				(max != null && max.before(date))) {

				return true;
			} else {
				return false;
			}
		}

		/**
		 * Paints a filled oval for a selected date, a red circle for today, 
		 * the day text and a red cross over unavailable dates.
		 */
		public void paint(Graphics g) {
			DateSelectionModel selection = monthTable.month.getDateSelectionModel();
			Color oldColor = g.getColor();
			// super.paint is not called, so this drawing replaces the label's own: fill, today
			// ring, text, then the cross on top.
			if (selection.isDateSelected(date)) {
				g.setColor(monthTable.month.getTitleBackground());
				g.fillOval(1, 1, getWidth()-1, getHeight()-1);
			}

			if (isToday(date)) {

				g.setColor(Color.red);
				g.drawOval(1, 1, getWidth()-2, getHeight()-2);
			}
			g.setColor(getForeground());
			FontMetrics fm = g.getFontMetrics(getFont());
			int textLength = fm.stringWidth(getText());
			// Text is centered: x is (width - text width)/2 and the baseline is (height - font
			// height)/2 + ascent, e.g. a 30 px cell with a 14 px font of ascent 11 gets its
			// baseline at 19.
			g.drawString(
				getText(),
				(getWidth()-textLength)/2,
				(getHeight()-fm.getHeight())/2 + fm.getAscent());

			if (isUnavailable(date)) {
				
				g.setColor(Color.red);
				// The cross runs corner to corner, inset 3 px on each side.
				g.drawLine(3, 3, getWidth()-3, getHeight()-3);
				g.drawLine(getWidth()-3, 3, 3, getHeight()-3);
			}
			g.setColor(oldColor);
		}
	}
	
	static class HeaderRenderer extends DefaultTableCellRenderer {
		
		private final MonthTable monthTable;
		
		HeaderRenderer(MonthTable monthTable) {
			this.monthTable = monthTable;
		}
		
		public Component getTableCellRendererComponent(
			JTable table, 
			Object value, 
			boolean isSelected, 
			boolean hasFocus, 
			int row, 
			int column) 
		{
			setHorizontalAlignment(JLabel.CENTER);
			setValue(value);
			// Header cells take the header's own font and foreground, the same font DayRenderer
			// uses for the days.
			setForeground(monthTable.getTableHeader().getForeground());
			setFont(monthTable.getTableHeader().getFont());
			return this;
		}
	}
}

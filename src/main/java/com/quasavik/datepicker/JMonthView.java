package com.quasavik.datepicker;

import com.quasavik.datepicker.event.DateSelectionEvent;
import com.quasavik.datepicker.event.DateSelectionListener;
import com.quasavik.datepicker.event.MonthModelEvent;
import com.quasavik.datepicker.event.MonthModelListener;
import com.quasavik.datepicker.plaf.MonthViewUI;
import com.quasavik.datepicker.plaf.basic.BasicMonthViewUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.JComponent;

/**
 * Date month view.
 * @see #getDateSelectionModel()
 */
public class JMonthView extends JComponent {

	// for UI delegate
	private static final String UI_CLASS_ID = "MonthViewUI";

	private boolean displayToday = true;
	private boolean weekNumbersVisible = true;

	private Color trailingForeground;
	private Color monthBackground;
	private Color titleForeground;
	private Color titleBackground;

	private Locale locale;

	private DateSelectionListener dateSelectionHandler;
	private DateSelectionModel dateSelectionModel;
	private MonthModelListener monthModelHandler;
	private MonthModel monthModel;


	/** Construct month view. */
	public JMonthView() {
		super();
		setLocale(Locale.getDefault());
		setMonthModel(new DefaultMonthModel());
		setDateSelectionModel(new DefaultDateSelectionModel());
		updateUI();
		setMonthModel(new DefaultMonthModel());
		setDateSelectionModel(new DefaultDateSelectionModel());
	}


	public void setUI(MonthViewUI ui) {
		super.setUI(ui);
	}


	public void updateUI() {
		setUI(new BasicMonthViewUI());
	}


	public String getUIClassID() {
		return UI_CLASS_ID;
	}


	public MonthViewUI getUI() {
		return (MonthViewUI)ui;
	}


	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		// Draw the vendor link in the lower right corner.
		Font font = graphics.getFont();
		String link = "vendor.example";
		graphics.setFont(new Font("Default", Font.PLAIN, 9));
		int x = graphics.getFontMetrics().stringWidth(link);
		graphics.drawString(link, getSize().width - x - 5, getSize().height - 6);
		graphics.setFont(font);
	}


	/** Is the view focus traversable? Always true. */
	public boolean isFocusTraversable() {
		return true;
	}


	/**
	 * Add specified date selection listener to the list of listeners.
	 * @param  listener  Date selection listener.
	 */
	public void addDateSelectionListener(DateSelectionListener listener) {
		if (dateSelectionHandler == null) {
			dateSelectionHandler = new DateSelectionHandler();
			dateSelectionModel.addDateSelectionListener(dateSelectionHandler);
		}
		listenerList.add(
			(dateSelectionListenerClass == null)?
				dateSelectionListenerClass = classForName("com.quasavik.datepicker.event.DateSelectionListener"):
				dateSelectionListenerClass,
			listener
		);
	}


	/**
	 * Remove date selection listener from the list of listeners.
	 * @param  listener  Date selection listener.
	 */
	public void removeDateSelectionListener(DateSelectionListener listener) {
		listenerList.remove(
			(dateSelectionListenerClass == null)?
				dateSelectionListenerClass = classForName("com.quasavik.datepicker.event.DateSelectionListener"):
				dateSelectionListenerClass,
			listener
		);
	}


	/** Get the date selection model. */
	public DateSelectionModel getDateSelectionModel() {
		return dateSelectionModel;
	}


	/**
	 * Set the date selection model; null is not allowed.
	 */
	public void setDateSelectionModel(DateSelectionModel dateSelectionModel) {
		if (dateSelectionModel == null) throw new IllegalArgumentException("null model");
		if (!dateSelectionModel.equals(this.dateSelectionModel)) {
			DateSelectionModel oldModel = this.dateSelectionModel;
			this.dateSelectionModel = dateSelectionModel;
			if (oldModel != null && this.dateSelectionHandler != null) {
				oldModel.removeDateSelectionListener(this.dateSelectionHandler);
			}
			if (this.dateSelectionHandler != null) {
				this.dateSelectionModel.addDateSelectionListener(this.dateSelectionHandler);
			}
			firePropertyChange("dateSelectionModel", oldModel, dateSelectionModel);
			this.repaint();
			this.revalidate();
		}
	}


	/**
	 * Add specified month model listener to the list of listeners.
	 * @param  listener  Month model listener.
	 */
	public void addMonthModelListener(MonthModelListener listener) {
		if (monthModelHandler == null) {
			monthModelHandler = new MonthModelHandler();
			monthModel.addMonthModelListener(monthModelHandler);
		}
		listenerList.add(
			(monthModelListenerClass == null)?
				monthModelListenerClass = classForName("com.quasavik.datepicker.event.MonthModelListener"):
				monthModelListenerClass,
			listener
		);
	}


	/**
	 * Remove month model listener from the list of listeners.
	 * @param  listener  Month model listener.
	 */
	public void removeMonthModelListener(MonthModelListener listener) {
		listenerList.remove(
			(monthModelListenerClass == null)?
				monthModelListenerClass = classForName("com.quasavik.datepicker.event.MonthModelListener"):
				monthModelListenerClass,
			listener
		);
	}


	/** Get the month model. */
	public MonthModel getMonthModel() {
		return monthModel;
	}


	/**
	 * Set the month model; null is not allowed.
	 */
	public void setMonthModel(MonthModel monthModel) {
		if (monthModel == null) throw new IllegalArgumentException("null model");
		if (!monthModel.equals(this.monthModel)) {
			MonthModel oldModel = this.monthModel;
			this.monthModel = monthModel;
			if (oldModel != null && monthModelHandler != null) {
				oldModel.removeMonthModelListener(monthModelHandler);
			}
			if (monthModelHandler != null) {
				this.monthModel.addMonthModelListener(monthModelHandler);
			}
			firePropertyChange("monthModel", oldModel, this.monthModel);
			this.repaint();
			this.revalidate();
		}
	}


	/**
	 * Set the locale ({@link Locale#getDefault()} by default).
	 */
	public void setLocale(Locale locale) {
		Locale oldLocale = this.locale;
		this.locale = locale;
		firePropertyChange("locale", oldLocale, locale);
	}


	public Locale getLocale() {
		return locale;
	}


	public void setDowFirst(int dowFirst) {
		getMonthModel().setDowFirst(dowFirst);
	}


	public int getDowFirst() {
		return getMonthModel().getDowFirst();
	}


	/** Is today's date displayed? */
	public boolean isDisplayToday() {
		return displayToday;
	}


	/** Set today visibility (true by default). */
	public void setDisplayToday(boolean displayToday) {
		boolean oldDisplayToday = this.displayToday;
		this.displayToday = displayToday;
		firePropertyChange("displayToday", oldDisplayToday, displayToday);
	}


	public boolean isWeekNumbersVisible() {
		return weekNumbersVisible;
	}


	public void setWeekNumbersVisible(boolean weekNumbersVisible) {
		boolean oldWeekNumbersVisible = this.weekNumbersVisible;
		this.weekNumbersVisible = weekNumbersVisible;
		firePropertyChange("weekNumbersVisible", oldWeekNumbersVisible, this.weekNumbersVisible);
	}


	public Color getTitleBackground() {
		return titleBackground;
	}


	/** Set the background of a month/year title. */
	public void setTitleBackground(Color titleBackground) {
		Color oldTitleBackground = this.titleBackground;
		this.titleBackground = titleBackground;
		firePropertyChange("titleBackground", oldTitleBackground, this.titleBackground);
	}


	public Color getTitleForeground() {
		return titleForeground;
	}


	/** Set the foreground of a month/year title. */
	public void setTitleForeground(Color titleForeground) {
		Color oldTitleForeground = this.titleForeground;
		this.titleForeground = titleForeground;
		firePropertyChange("titleForeground", oldTitleForeground, this.titleForeground);
	}


	public Color getTrailingForeground() {
		return trailingForeground;
	}


	public void setTrailingForeground(Color trailingForeground) {
		Color oldTrailingForeground = this.trailingForeground;
		this.trailingForeground = trailingForeground;
		firePropertyChange("trailingForeground", oldTrailingForeground, this.trailingForeground);
	}


	public Color getMonthBackground() {
		return monthBackground;
	}


	public void setMonthBackground(Color monthBackground) {
		Color oldMonthBackground = this.monthBackground;
		this.monthBackground = monthBackground;
		firePropertyChange("monthBackground", oldMonthBackground, this.monthBackground);
	}


	/**
	 * Notify listeners about the date selection model disabled dates change.
	 * For internal use.
	 */
	protected void fireDisabledDatesChanged(DateSelectionEvent event) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying those
		// that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] ==
				((dateSelectionListenerClass == null)?
					dateSelectionListenerClass = classForName("com.quasavik.datepicker.event.DateSelectionListener"):
					dateSelectionListenerClass)
			) {
				((DateSelectionListener)listeners[i+1]).disabledDatesChanged(event);
			}
		}
	}


	/**
	 * Notify listeners about the date selection model change.
	 * For internal use.
	 */
	protected void fireDateSelectionChanged(DateSelectionEvent event) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying those
		// that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] ==
				((dateSelectionListenerClass == null)?
					dateSelectionListenerClass = classForName("com.quasavik.datepicker.event.DateSelectionListener"):
					dateSelectionListenerClass)
			) {
				((DateSelectionListener)listeners[i+1]).dateSelectionChanged(event);
			}
		}
	}


	/**
	 * Notify listeners about the date selection model mode change.
	 * For internal use.
	 */
	protected void fireSelectionModeChanged(DateSelectionEvent event) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying those
		// that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] ==
				((dateSelectionListenerClass == null)?
					dateSelectionListenerClass = classForName("com.quasavik.datepicker.event.DateSelectionListener"):
					dateSelectionListenerClass)
			) {
				((DateSelectionListener)listeners[i+1]).selectionModeChanged(event);
			}
		}
	}


	/**
	 * Notify listeners about the month model month change.
	 * For internal use.
	 */
	protected void fireMonthChanged(MonthModelEvent event) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying those
		// that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] ==
				((monthModelListenerClass == null)?
					monthModelListenerClass = classForName("com.quasavik.datepicker.event.MonthModelListener"):
					monthModelListenerClass)
			) {
				((MonthModelListener)listeners[i+1]).monthChanged(event);
			}
		}
	}


	/**
	 * Notify listeners about the month model date interval change.
	 * For internal use.
	 */
	protected void fireDateIntervalChanged(MonthModelEvent event) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying those
		// that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] ==
				((monthModelListenerClass == null)?
					monthModelListenerClass = classForName("com.quasavik.datepicker.event.MonthModelListener"):
					monthModelListenerClass)
			) {
				((MonthModelListener)listeners[i+1]).dateIntervalChanged(event);
			}
		}
	}


	/**
	 * Notify listeners about the month model first day of week change.
	 * For internal use.
	 */
	protected void fireDowFirstChanged(MonthModelEvent event) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying those
		// that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] ==
				((monthModelListenerClass == null)?
					monthModelListenerClass = classForName("com.quasavik.datepicker.event.MonthModelListener"):
					monthModelListenerClass)
			) {
				((MonthModelListener)listeners[i+1]).dowFirstChanged(event);
			}
		}
	}


	/**
	 * Notify listeners about the month model DOW names format change.
	 * For internal use.
	 */
	protected void fireDowNamesFormatChanged(MonthModelEvent event) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying those
		// that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] ==
				((monthModelListenerClass == null)?
					monthModelListenerClass = classForName("com.quasavik.datepicker.event.MonthModelListener"):
					monthModelListenerClass)
			) {
				((MonthModelListener)listeners[i+1]).dowNamesFormatChanged(event);
			}
		}
	}


	/**
	 * Notify listeners about the month model month names format change.
	 * For internal use.
	 */
	protected void fireMonthNamesFormatChanged(MonthModelEvent event) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying those
		// that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] ==
				((monthModelListenerClass == null)?
					monthModelListenerClass = classForName("com.quasavik.datepicker.event.MonthModelListener"):
					monthModelListenerClass)
			) {
				((MonthModelListener)listeners[i+1]).monthNamesFormatChanged(event);
			}
		}
	}


	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}


	static Class dateSelectionListenerClass, monthModelListenerClass;


	class MonthModelHandler implements MonthModelListener {

		/** Forward the month change to the view's listeners. */
		public void monthChanged(MonthModelEvent event) {
			fireMonthChanged(new MonthModelEvent(JMonthView.this));
		}


		/** Forward the date interval change to the view's listeners. */
		public void dateIntervalChanged(MonthModelEvent event) {
			fireDateIntervalChanged(new MonthModelEvent(JMonthView.this));
		}


		/** Forward the days of week names format change to the view's listeners. */
		public void dowNamesFormatChanged(MonthModelEvent event) {
			fireDowNamesFormatChanged(new MonthModelEvent(JMonthView.this));
		}


		/**
		 * Forward the month names format change to the view's listeners.
		 */
		public void monthNamesFormatChanged(MonthModelEvent event) {
			fireMonthNamesFormatChanged(new MonthModelEvent(JMonthView.this));
		}


		/**
		 * Forward the first day of week change to the view's listeners.
		 */
		public void dowFirstChanged(MonthModelEvent event) {
			fireDowFirstChanged(new MonthModelEvent(JMonthView.this));
		}

	}


	class DateSelectionHandler implements DateSelectionListener {

		/** Forward the date selection change to the view's listeners. */
		public void dateSelectionChanged(DateSelectionEvent event) {
			fireDateSelectionChanged(
				new DateSelectionEvent(
					JMonthView.this,
					event.getFirstDate(),
					event.getLastDate()
				)
			);
		}


		/** Forward the selection mode change to the view's listeners. */
		public void selectionModeChanged(DateSelectionEvent event) {
			fireSelectionModeChanged(
				new DateSelectionEvent(
					JMonthView.this,
					event.getFirstDate(),
					event.getLastDate()
				)
			);
		}


		/**
		 * Set of enabled dates changed.
		 */
		public void disabledDatesChanged(DateSelectionEvent event) {
			fireDisabledDatesChanged(
				new DateSelectionEvent(
					JMonthView.this,
					event.getFirstDate(),
					event.getLastDate()
				)
			);
		}

	}

}

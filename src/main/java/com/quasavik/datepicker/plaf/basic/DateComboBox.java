package com.quasavik.datepicker.plaf.basic;

import com.quasavik.datepicker.JMonthView;
import com.sun.java.swing.plaf.motif.MotifComboBoxUI;
import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * <code>DateComboBox</code> is an editor of a date. It allows to choose one
 * of date with user interface similar to combo box. It shows a widget which 
 * looks like combo box but allows user to choose dates.
 */
class DateComboBox extends JComboBox {

	private JMonthView monthView;

	/**
	 * Locale used to show a date and window with days of months.
	 */
	private Locale locale;
	
	/**
	 * Selected date which is stored in order to be able to recreate items in case 
	 * of locale change.
	 * 
	 * @see #setSelectedItem
	 * @see #setLocale
	 */
	private Object selectedDate;
	
	public DateComboBox(JMonthView monthView) {
		this.monthView = monthView;
		setLocale(Locale.getDefault());
		updateUI();
	}

	/**
	 * Sets locale. Locale is used both when date is showed and as an argument
	 * for a created popup.
	 * 
	 * @see #getLocale
	 */
    public void setLocale(Locale locale) {
		Locale old = this.locale;
        this.locale = locale;
        setSelectedItem(selectedDate);
        firePropertyChange("locale", old, locale);
    }

	/**
	 * Returns locale of a date editor.
	 * @see #setLocale
	 */
    public Locale getLocale() {
        return locale;
    }
    
    public void setSelectedItem(Object selected) {
		if (selected instanceof String) {
			super.setSelectedItem(selected);
			return;
		}
		removeAllItems();
		if (selected == null) {
			selectedDate = null;
			return;
		}
		selectedDate = selected;
		String date = DateFormat.getDateInstance(DateFormat.LONG, getLocale()).format((Date)selected);
		addItem(date);
		super.setSelectedItem(date);
	}
    
    public void updateUI() {
		if (monthView != null) {
			ComboBoxUI cbUI = (ComboBoxUI)UIManager.getUI(this);
			
			if (cbUI instanceof MetalComboBoxUI) {
				cbUI = new MetalUi(this, monthView);
			} else if (cbUI instanceof MotifComboBoxUI) {
				cbUI = new MotifUi(this, monthView);
			} else if (cbUI instanceof WindowsComboBoxUI) {
				cbUI = new WindowsUi(this, monthView);
        	}
        	setUI(cbUI);
     	}
    }
    
	/*
	 * Platform-specific UI delegates.
	 */	
	static class MetalUi extends MetalComboBoxUI {
		
		private DatePopup popup;
		private final DateComboBox comboBox;
		
		public MetalUi(DateComboBox comboBox, JMonthView monthView) {
			super();
			this.comboBox = comboBox;
			popup = new DatePopup(comboBox);
			popup.setContent(monthView);
		}

		protected ComboPopup createPopup() {
			return (ComboPopup)popup;
		}
	};
	
	static class WindowsUi extends WindowsComboBoxUI {
		
		private DatePopup popup;
		private final DateComboBox comboBox;

		public WindowsUi(DateComboBox comboBox, JMonthView monthView) {
			super();
			this.comboBox = comboBox;
			popup = new DatePopup(comboBox);
			popup.setContent(monthView);
		}

		protected ComboPopup createPopup() {
			return (ComboPopup)popup;
		}
	};
	
	static class MotifUi extends MotifComboBoxUI {
	
		private DatePopup popup;
		private final DateComboBox comboBox;

		public MotifUi(DateComboBox comboBox, JMonthView monthView) {
			super();
			this.comboBox = comboBox;
			popup = new DatePopup(comboBox);
			popup.setContent(monthView);
		}

		protected ComboPopup createPopup() {
			return (ComboPopup)popup;
		}
	};
}

/*
 * Lists six week-of-year numbers for a month, read from days 1, 8, 15, 22, 29 and 36; the lenient
 * Calendar rolls days past the month's end into the next month.
 */
package com.quasavik.datepicker.plaf.basic;

import java.util.Calendar;

import javax.swing.DefaultListModel;

class WeekNumberListModel extends DefaultListModel {
	
	public WeekNumberListModel(int month, int year) {
		super();
		setMonth(month, year);
	}
	
	public void setMonth(int month, int year) {
		
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Calendar.MONTH, month);
		c.set(Calendar.YEAR, year);
		clear();
		for (int i = 0; i < 6; i++) {
			c.set(
				Calendar.DAY_OF_MONTH, 
				i*7 + 1
			 );
			 
			 add(i, new Integer(c.get(Calendar.WEEK_OF_YEAR)));
		}
	}
}

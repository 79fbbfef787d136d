/*
 * JUnit 3 tests for DefaultMonthModel covering its constructors, weekday ordering, format setters,
 * allowed-date bounds and rolling by month and year. setUp swaps the JVM-wide default locale for
 * Spanish (Spain) and tearDown restores it, so tests using the no-argument constructor get a
 * Monday-first week while those passing a locale are unaffected. Each test builds its own model
 * and asserts through the getters. The format tests only call setters, with no listeners
 * registered.
 */
package com.quasavik.datepicker;

import java.util.Calendar;
import java.util.Locale;

import junit.framework.Assert;
import junit.framework.TestCase;

public class DefaultMonthModelTest extends TestCase {

	/**
	 * Saved so tearDown can restore the global default; Locale.setDefault affects every later test
	 * in the same JVM.
	 */
	private Locale defaultLocale;

	// testDowFirst assumes a default locale whose week starts on Monday
	protected void setUp() throws Exception {
		super.setUp();
		defaultLocale = Locale.getDefault();
		Locale.setDefault(new Locale("es", "ES"));
	}

	protected void tearDown() throws Exception {
		Locale.setDefault(defaultLocale);
		super.tearDown();
	}

	/**
	 * Calls all four constructors: the first three take the first day from a locale, and the last
	 * passes THURSDAY, which overrides the ITALY locale. The default formats are asserted as 0 for
	 * weekday names and 4 for month names.
	 */
	public void testDefaultDateModel() {
		DefaultMonthModel model = new DefaultMonthModel();
		Assert.assertEquals(model.getDowNamesFormat(), 0);
		Assert.assertEquals(model.getMonthNamesFormat(), 4);
		Assert.assertEquals(model.getDowFirst(), Calendar.getInstance(Locale.getDefault()).getFirstDayOfWeek());

		model = new DefaultMonthModel(Locale.US);
		Assert.assertEquals(model.getDowNamesFormat(), 0);
		Assert.assertEquals(model.getMonthNamesFormat(), 4);
		Assert.assertEquals(model.getDowFirst(), Calendar.getInstance(Locale.US).getFirstDayOfWeek());

		model = new DefaultMonthModel(Locale.UK, 0, 4);
		Assert.assertEquals(model.getDowNamesFormat(), 0);
		Assert.assertEquals(model.getMonthNamesFormat(), 4);
		Assert.assertEquals(model.getDowFirst(), Calendar.getInstance(Locale.UK).getFirstDayOfWeek());

		model = new DefaultMonthModel(Locale.ITALY, Calendar.THURSDAY, 1, 4);
		Assert.assertEquals(model.getDowNamesFormat(), 1);
		Assert.assertEquals(model.getMonthNamesFormat(), 4);
		Assert.assertEquals(model.getDowFirst(), Calendar.THURSDAY);
	}

	public void testSetDowFirst() {
		// This is the three-argument constructor, so 1 is the weekday name format and the first
		// day is the US default, SUNDAY.
		DefaultMonthModel model = new DefaultMonthModel(Locale.US, 1, 4);
		Assert.assertEquals(model.getDowFirst(), Calendar.SUNDAY);

		// Monday first rotates the table by one, putting SUNDAY last.
		model.setDowFirst(Calendar.MONDAY);
		int[] dows = model.getDows();
		Assert.assertEquals(dows[0], Calendar.MONDAY);
		Assert.assertEquals(dows[1], Calendar.TUESDAY);
		Assert.assertEquals(dows[2], Calendar.WEDNESDAY);
		Assert.assertEquals(dows[3], Calendar.THURSDAY);
		Assert.assertEquals(dows[4], Calendar.FRIDAY);
		Assert.assertEquals(dows[5], Calendar.SATURDAY);
		Assert.assertEquals(dows[6], Calendar.SUNDAY);

		// Tuesday first shifts by two, so SUNDAY and MONDAY wrap to the end.
		model.setDowFirst(Calendar.TUESDAY);
		dows = model.getDows();
		Assert.assertEquals(dows[0], Calendar.TUESDAY);
		Assert.assertEquals(dows[1], Calendar.WEDNESDAY);
		Assert.assertEquals(dows[2], Calendar.THURSDAY);
		Assert.assertEquals(dows[3], Calendar.FRIDAY);
		Assert.assertEquals(dows[4], Calendar.SATURDAY);
		Assert.assertEquals(dows[5], Calendar.SUNDAY);
		Assert.assertEquals(dows[6], Calendar.MONDAY);
	}

	/**
	 * No assertions: only checks that the setter and its event firing run without error when no
	 * listener is registered.
	 */
	public void testSetDowFormat() {
		DefaultMonthModel model = new DefaultMonthModel(Locale.US);

		model.setDowFormat(1);
		model.setDowFormat(0);
	
	}

	/**
	 * Likewise checks only that setMonthFormat runs without error.
	 */
	public void testSetMonthFormat() {
		DefaultMonthModel model = new DefaultMonthModel(Locale.US);

		model.setMonthFormat(4);
		model.setMonthFormat(3);
	}

	/**
	 * Relies on the es_ES default from setUp; with Monday first, MONDAY sits in column 0.
	 */
	public void testDowFirst() {
		DefaultMonthModel model = new DefaultMonthModel();
		Assert.assertEquals(model.getDowFirst(), Calendar.getInstance(Locale.getDefault()).getFirstDayOfWeek());
		Assert.assertEquals(model.getDowFirst(), Calendar.MONDAY);
		Assert.assertEquals(model.getDowIndex(Calendar.MONDAY), 0);
		
		model.setDowFirst(Calendar.THURSDAY);
		Assert.assertEquals(model.getDowFirst(), Calendar.THURSDAY);
	}

	/**
	 * Mixes format and first-day changes; passes as long as no call throws.
	 */
	public void testDowNames() {
		DefaultMonthModel model = new DefaultMonthModel(Locale.US);
		model.setDowFormat(1);
		model.setDowFirst(Calendar.WEDNESDAY);
		model.setDowFormat(0);
	}

	/**
	 * The US locale starts on SUNDAY, so dows matches the Sunday-first table unchanged.
	 */
	public void testDows() {
		DefaultMonthModel model = new DefaultMonthModel(Locale.US);

		int[] dows = model.getDows();
		Assert.assertEquals(dows[0], Calendar.SUNDAY);
		Assert.assertEquals(dows[1], Calendar.MONDAY);
		Assert.assertEquals(dows[2], Calendar.TUESDAY);
		Assert.assertEquals(dows[3], Calendar.WEDNESDAY);
		Assert.assertEquals(dows[4], Calendar.THURSDAY);
		Assert.assertEquals(dows[5], Calendar.FRIDAY);
		Assert.assertEquals(dows[6], Calendar.SATURDAY);

		// SATURDAY gives shift 6, so index i takes entry (6 + i) mod 7: Saturday, Sunday, Monday
		// and so on.
		model.setDowFirst(Calendar.SATURDAY);
		
		dows = model.getDows();
		Assert.assertEquals(dows[0], Calendar.SATURDAY);
		Assert.assertEquals(dows[1], Calendar.SUNDAY);
		Assert.assertEquals(dows[2], Calendar.MONDAY);
		Assert.assertEquals(dows[3], Calendar.TUESDAY);
		Assert.assertEquals(dows[4], Calendar.WEDNESDAY);
		Assert.assertEquals(dows[5], Calendar.THURSDAY);
		Assert.assertEquals(dows[6], Calendar.FRIDAY);

	}

	public void testAllowedInterval() {
		// With no bounds any month is accepted: January of the current year, then January 1980.
		DefaultMonthModel model = new DefaultMonthModel();
		Assert.assertEquals(model.getMinimumAllowed(), null);
		Assert.assertEquals(model.getMaximumAllowed(), null);
		model.setMonth(Calendar.JANUARY);
		model.setYear(1980);
		Assert.assertEquals(model.getMonth(), Calendar.JANUARY);
		Assert.assertEquals(model.getYear(), 1980);
		
		model = new DefaultMonthModel();
		model.setMonth(Calendar.JUNE);
		model.setYear(1999);
		Calendar c = Calendar.getInstance();
		// clear() zeroes the time so the bounds fall at midnight; only their months matter to the
		// model, here August 1996 to January 1998.
		c.clear();
		c.set(1996, Calendar.AUGUST, 23);
		model.setMinimumAllowed(c.getTime());
		c.set(1998, Calendar.JANUARY, 28);
		model.setMaximumAllowed(c.getTime());
		
		// June 1997 is within range.
		model.setYear(1997);
		Assert.assertEquals(model.getYear(), 1997);
		model.setMonth(Calendar.DECEMBER);
		Assert.assertEquals(model.getMonth(), Calendar.DECEMBER);
		// December 1998 lies after January 1998, so the change is rejected and the year stays
		// 1997.
		model.setYear(1998);
		Assert.assertEquals(model.getYear(), 1997);
		model.setYear(1996);
		Assert.assertEquals(model.getYear(), 1996);
		// May 1996 precedes August 1996 and is rejected, while August 1996 passes even though the
		// minimum is the 23rd.
		model.setMonth(Calendar.MAY);
		Assert.assertEquals(model.getMonth(), Calendar.DECEMBER);
		model.setMonth(Calendar.AUGUST);
		Assert.assertEquals(model.getMonth(), Calendar.AUGUST);
		// Order matters: setting January before moving to 1998 avoids asking for August 1998,
		// which would be rejected.
		model.setYear(1997);
		model.setMonth(Calendar.JANUARY);
		model.setYear(1998);
		Assert.assertEquals(model.getYear(), 1998);
		Assert.assertEquals(model.getMonth(), Calendar.JANUARY);
		// February 1998 is past the maximum month, so January stays.
		model.setMonth(Calendar.FEBRUARY);
		Assert.assertEquals(model.getMonth(), Calendar.JANUARY);
	}

	/**
	 * No bounds are set, so every roll succeeds; rolling up from December 2002 carries into
	 * January 2003, and rolling down undoes it.
	 */
	public void testRollMonth() {
		DefaultMonthModel model = new DefaultMonthModel();

		model.setMonth(Calendar.DECEMBER);
		model.setYear(2002);
		Assert.assertEquals(model.getMonth(), Calendar.DECEMBER);
		Assert.assertEquals(model.getYear(), 2002);
		model.rollMonth(true);
		Assert.assertEquals(model.getMonth(), Calendar.JANUARY);
		Assert.assertEquals(model.getYear(), 2003);
		model.rollMonth(false);
		Assert.assertEquals(model.getMonth(), Calendar.DECEMBER);
		Assert.assertEquals(model.getYear(), 2002);
		model.rollMonth(false);
		Assert.assertEquals(model.getMonth(), Calendar.NOVEMBER);
		Assert.assertEquals(model.getYear(), 2002);
		// A mid-year roll changes only the month, June 2004 to July 2004.
		model.setMonth(Calendar.JUNE);
		model.setYear(2004);
		model.rollMonth(true);
		Assert.assertEquals(model.getMonth(), Calendar.JULY);
		Assert.assertEquals(model.getYear(), 2004);
	}
	
	/**
	 * Rolling the year keeps December and moves the year by one in each direction.
	 */
	public void testRollYear() {
		DefaultMonthModel model = new DefaultMonthModel();

		model.setMonth(Calendar.DECEMBER);
		model.setYear(2002);
		Assert.assertEquals(model.getMonth(), Calendar.DECEMBER);
		Assert.assertEquals(model.getYear(), 2002);
		model.rollYear(true);
		Assert.assertEquals(model.getMonth(), Calendar.DECEMBER);
		Assert.assertEquals(model.getYear(), 2003);
		model.rollYear(true);
		Assert.assertEquals(model.getMonth(), Calendar.DECEMBER);
		Assert.assertEquals(model.getYear(), 2004);
		model.rollYear(false);
		Assert.assertEquals(model.getMonth(), Calendar.DECEMBER);
		Assert.assertEquals(model.getYear(), 2003);

	}
}

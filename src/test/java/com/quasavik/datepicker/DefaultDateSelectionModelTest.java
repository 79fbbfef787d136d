/*
 * JUnit 3 tests for DefaultDateSelectionModel that fix how each selection mode handles set, add
 * and remove interval calls and moves of the lead date. setUp builds eleven consecutive January
 * 1980 dates. Each test creates a fresh model, picks a mode, applies operations and checks the
 * selected dates in ascending order together with the anchor and lead dates. Apart from
 * construction, the tests use only the DateSelectionModel interface.
 */
package com.quasavik.datepicker;

import java.util.Calendar;
import java.util.Date;

import junit.framework.Assert;
import junit.framework.TestCase;

public class DefaultDateSelectionModelTest extends TestCase {
	
	/**
	 * Dates 20 to 30 January 1980, one per day, all with the same time of day (see setUp).
	 */
	private Date jan20;
	private Date jan21;
	private Date jan22;
	private Date jan23;
	private Date jan24;
	private Date jan25;
	private Date jan26;
	private Date jan27;
	private Date jan28;
	private Date jan29;
	private Date jan30;

	protected void setUp() throws Exception {
		super.setUp();
		// getInstance starts from the current time and set changes only year, month and day, so
		// every date keeps the time of day at which setUp ran. Month 0 is January. assertEquals on
		// Date compares milliseconds, so the model must return dates with that same time.
		Calendar c = Calendar.getInstance();
		c.set(1980, 0, 20);
		jan20 = c.getTime();
		c.set(1980, 0, 21);
		jan21 = c.getTime();
		c.set(1980, 0, 22);
		jan22 = c.getTime();
		c.set(1980, 0, 23);
		jan23 = c.getTime();	
		c.set(1980, 0, 24);
		jan24 = c.getTime();
		c.set(1980, 0, 25);
		jan25 = c.getTime();
		c.set(1980, 0, 26);
		jan26 = c.getTime();
		c.set(1980, 0, 27);
		jan27 = c.getTime();
		c.set(1980, 0, 28);
		jan28 = c.getTime();
		c.set(1980, 0, 29);
		jan29 = c.getTime();
		c.set(1980, 0, 30);
		jan30 = c.getTime();
	}
	
	/**
	 * In SINGLE mode only the end of an interval survives: setting 23 to 29 selects just the 29th,
	 * which also becomes anchor and lead.
	 */
	public void testSingleSelection() {
		DateSelectionModel model = new DefaultDateSelectionModel();
		model.setSelectionMode(DateSelectionModel.SelectionMode.SINGLE);
		Assert.assertEquals(model.getSelectionMode(), DateSelectionModel.SelectionMode.SINGLE);
		Assert.assertEquals(model.getSelectedDates().length, 0);
		model.setDateSelectionIterval(jan23, jan29);
		Assert.assertEquals(model.getSelectedDates().length, 1);
		Assert.assertEquals(model.getSelectedDates()[0], jan29);
		Assert.assertEquals(model.getAnchorSelectionDate(), jan29);
		Assert.assertEquals(model.getLeadSelectionDate(), jan29);
		// Adding replaces the selection rather than extending it in this mode.
		model.addDateSelectionInterval(jan29, jan30);
		Assert.assertEquals(model.getSelectedDates().length, 1);
		Assert.assertEquals(model.getSelectedDates()[0], jan30);
		Assert.assertEquals(model.getAnchorSelectionDate(), jan30);
		Assert.assertEquals(model.getLeadSelectionDate(), jan30);
		// Removing empties the selection, but anchor and lead are expected to stay on the 30th.
		model.removeDateSelectionInterval(jan23, jan30);
		Assert.assertEquals(model.getSelectedDates().length, 0);
		Assert.assertEquals(model.getAnchorSelectionDate(), jan30);
		Assert.assertEquals(model.getLeadSelectionDate(), jan30);
	}

	/**
	 * SINGLE_INTERVAL mode keeps one contiguous range from anchor to lead, listed in ascending
	 * order.
	 */
	public void testSingleIntervalSelection() {
		DateSelectionModel model = new DefaultDateSelectionModel();
		model.setSelectionMode(DateSelectionModel.SelectionMode.SINGLE_INTERVAL);
		Assert.assertEquals(model.getSelectionMode(), DateSelectionModel.SelectionMode.SINGLE_INTERVAL);
		Assert.assertEquals(model.getSelectedDates().length, 0);
		model.setDateSelectionIterval(jan23, jan28);
		Assert.assertEquals(model.getSelectedDates().length, 6);
		Assert.assertEquals(model.getSelectedDates()[0], jan23);
		Assert.assertEquals(model.getSelectedDates()[1], jan24);
		Assert.assertEquals(model.getSelectedDates()[2], jan25);
		Assert.assertEquals(model.getSelectedDates()[3], jan26);
		Assert.assertEquals(model.getSelectedDates()[4], jan27);
		Assert.assertEquals(model.getSelectedDates()[5], jan28);
		Assert.assertEquals(model.getAnchorSelectionDate(), jan23);
		Assert.assertEquals(model.getLeadSelectionDate(), jan28);
		// Moving the lead rebuilds the range from the fixed anchor: anchor 23 and lead 30 give
		// eight dates, 23 through 30.
		model.setLeadSelectionDate(jan30);
		Assert.assertEquals(model.getSelectedDates().length, 8);
		Assert.assertEquals(model.getSelectedDates()[0], jan23);
		Assert.assertEquals(model.getSelectedDates()[1], jan24);
		Assert.assertEquals(model.getSelectedDates()[2], jan25);
		Assert.assertEquals(model.getSelectedDates()[3], jan26);
		Assert.assertEquals(model.getSelectedDates()[4], jan27);
		Assert.assertEquals(model.getSelectedDates()[5], jan28);
		Assert.assertEquals(model.getSelectedDates()[6], jan29);
		Assert.assertEquals(model.getSelectedDates()[7], jan30);
		Assert.assertEquals(model.getAnchorSelectionDate(), jan23);
		Assert.assertEquals(model.getLeadSelectionDate(), jan30);
		// Moving the lead back to the 25th shrinks the range to three dates.
		model.setLeadSelectionDate(jan25);
		Assert.assertEquals(model.getSelectedDates().length, 3);
		Assert.assertEquals(model.getSelectedDates()[0], jan23);
		Assert.assertEquals(model.getSelectedDates()[1], jan24);
		Assert.assertEquals(model.getSelectedDates()[2], jan25);
		Assert.assertEquals(model.getAnchorSelectionDate(), jan23);
		Assert.assertEquals(model.getLeadSelectionDate(), jan25);
		// A lead before the anchor still yields ascending order, 21 to 23, with the anchor
		// unchanged.
		model.setLeadSelectionDate(jan21);
		Assert.assertEquals(model.getSelectedDates().length, 3);
		Assert.assertEquals(model.getSelectedDates()[0], jan21);
		Assert.assertEquals(model.getSelectedDates()[1], jan22);
		Assert.assertEquals(model.getSelectedDates()[2], jan23);
		Assert.assertEquals(model.getAnchorSelectionDate(), jan23);
		Assert.assertEquals(model.getLeadSelectionDate(), jan21);
		// In this mode an added interval replaces the earlier one instead of joining it, leaving
		// 25 to 28.
		model.addDateSelectionInterval(jan25, jan28);
		Assert.assertEquals(model.getSelectedDates().length, 4);
		Assert.assertEquals(model.getSelectedDates()[0], jan25);
		Assert.assertEquals(model.getSelectedDates()[1], jan26);
		Assert.assertEquals(model.getSelectedDates()[2], jan27);
		Assert.assertEquals(model.getSelectedDates()[3], jan28);
		// After this call the test expects a single remaining date, the 27th.
		model.removeDateSelectionInterval(jan27, jan27);
		Assert.assertEquals(model.getSelectedDates().length, 1);
		Assert.assertEquals(model.getSelectedDates()[0], jan27);
	}
	
	/**
	 * Switching from SINGLE_INTERVAL to SINGLE keeps only the lead date, the 25th, and moves the
	 * anchor onto it.
	 */
	public void testSwitchSelectionMode() {
		DateSelectionModel model = new DefaultDateSelectionModel();
		model.setSelectionMode(DateSelectionModel.SelectionMode.SINGLE_INTERVAL);
		Assert.assertEquals(model.getSelectionMode(), DateSelectionModel.SelectionMode.SINGLE_INTERVAL);
		Assert.assertEquals(model.getSelectedDates().length, 0);
		model.setDateSelectionIterval(jan23, jan25);
		Assert.assertEquals(model.getSelectedDates().length, 3);
		Assert.assertEquals(model.getSelectedDates()[0], jan23);
		Assert.assertEquals(model.getSelectedDates()[1], jan24);
		Assert.assertEquals(model.getSelectedDates()[2], jan25);
		Assert.assertEquals(model.getAnchorSelectionDate(), jan23);
		Assert.assertEquals(model.getLeadSelectionDate(), jan25);
		model.setSelectionMode(DateSelectionModel.SelectionMode.SINGLE);
		Assert.assertEquals(model.getSelectedDates().length, 1);
		Assert.assertEquals(model.getSelectedDates()[0], jan25);
		Assert.assertEquals(model.getAnchorSelectionDate(), jan25);
		Assert.assertEquals(model.getLeadSelectionDate(), jan25);
	}
}

/*
 * Checks FlatTable sorting and FlatTableVerticalFilter filtering on three Row objects, sending
 * mouse events straight to the JTable header and reading the rows back in view order. columns
 * fills any FlatTable with the same two columns and data, names reads the visible order, and
 * clickHeader and drag send header events; all of them run on the EDT through FlatTesting. The
 * filter test finds its text fields and button by position in the component tree, so it depends on
 * the form's layout.
 */
package art.library.gui.flat.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import art.library.gui.FlatTesting;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** FlatTable sorts its rows on a click on a column header; FlatTableVerticalFilter filters them with its filter form. */
public class FlatTableTest {

    /**
     * The Name and Value columns reach these public fields by the property names "name" and
     * "value".
     */
    public static class Row {
	public String name;
	public double value;

	Row(String name, double value) {
	    this.name = name;
	    this.value = value;
	}
    }

    private JFrame frame;

    @Before
    public void setUp() {
	FlatTesting.initialise();
    }

    @After
    public void tearDown() throws Exception {
	FlatTesting.close(frame);
    }

    /**
     * Columns are added before initialise and the data is set after it. Names and values are in
     * different orders, so each sort gives its own result: by value, gamma is 1, beta 2 and alpha
     * 3.
     */
    private static void columns(FlatTable table) {
	table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric("Name", "name", 0.5f, false, true, SwingConstants.LEFT));
	table.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric("Value", "value", 0.5f, false, true, SwingConstants.RIGHT));
	table.initialise();
	table.tableData.setData(new Object[] { new Row("beta", 2), new Row("alpha", 3), new Row("gamma", 1) });
    }

    /**
     * Walks the JTable's current row count and reads each row through tableData.getData(i), so the
     * result shows the rows as sorted and filtered.
     */
    private static String[] names(FlatTable table) {
	String[] names = new String[table.table.getRowCount()];
	for (int i = 0; i < names.length; i++) {
	    names[i] = ((Row) table.tableData.getData(i)).name;
	}
	return names;
    }

    /**
     * Builds the table on the EDT, shows it at 400 by 200 and keeps the frame for tearDown.
     */
    private FlatTable shownTable() throws Exception {
	FlatTable table = FlatTesting.onEdt(() -> {
	    FlatTable t = new FlatTable();
	    columns(t);
	    return t;
	});
	frame = FlatTesting.show(table, 400, 200);
	return table;
    }

    /**
     * Presses and releases at the centre of the column's header cell, 5 pixels down. No
     * MOUSE_CLICKED is sent, so press and release alone must start the sort for the test to pass.
     */
    private static void clickHeader(FlatTable table, String column) {
	JTableHeader header = table.table.getTableHeader();
	Rectangle cell = header.getHeaderRect(table.table.getColumnModel().getColumnIndex(column));
	int x = cell.x + cell.width / 2;
	for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
	    header.dispatchEvent(new MouseEvent(header, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, x, 5, 1, false, MouseEvent.BUTTON1));
	}
    }

    /**
     * Sends one press at fromX, one drag straight to toX and a release at toX, all 5 pixels down
     * the header.
     */
    private static void drag(FlatTable table, int fromX, int toX) {
	JTableHeader header = table.table.getTableHeader();
	int[][] steps = { { MouseEvent.MOUSE_PRESSED, fromX }, { MouseEvent.MOUSE_DRAGGED, toX }, { MouseEvent.MOUSE_RELEASED, toX } };
	for (int[] step : steps) {
	    header.dispatchEvent(new MouseEvent(header, step[0], System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, step[1], 5, 1, false, MouseEvent.BUTTON1));
	}
    }

    @Test
    public void clickOnAColumnHeaderSortsAndAgainReversesTheRows() throws Exception {
	FlatTable table = shownTable();

	// Values 3, 2 and 1 give alpha, beta, gamma on the first click; the second click must give
	// gamma, beta, alpha.
	FlatTesting.run(() -> clickHeader(table, "Value"));
	String[] first = names(table);
	FlatTesting.run(() -> clickHeader(table, "Value"));
	String[] second = names(table);
	FlatTesting.run(() -> clickHeader(table, "Name"));
	String[] byName = names(table);

	// a table starts descending; a second click on the same header turns it round
	assertArrayEquals(new String[] { "alpha", "beta", "gamma" }, first);
	assertArrayEquals(new String[] { "gamma", "beta", "alpha" }, second);
	assertArrayEquals(new String[] { "alpha", "beta", "gamma" }, byName);
    }

    @Test
    public void draggingAColumnBorderDoesNotSortTheRows() throws Exception {
	FlatTable table = shownTable();
	String[] before = names(table);

	// The right edge of this rectangle is the border between Name and Value.
	Rectangle name = table.table.getTableHeader().getHeaderRect(table.table.getColumnModel().getColumnIndex("Name"));

	// a drag of the column's right border resizes it
	FlatTesting.run(() -> drag(table, name.x + name.width - 1, 250));
	assertArrayEquals(before, names(table));
	// released past the last column, where no column is under the pointer
	FlatTesting.run(() -> drag(table, name.x + name.width / 2, table.table.getColumnModel().getTotalColumnWidth() + 50));
	assertArrayEquals(before, names(table));
    }

    @Test
    public void theFilterFormKeepsTheMatchingRows() throws Exception {
	// Built on the EDT the same way as shownTable, but as a FlatTableVerticalFilter shown at 500
	// by 300.
	FlatTableVerticalFilter table = FlatTesting.onEdt(() -> {
	    FlatTableVerticalFilter t = new FlatTableVerticalFilter("rows");
	    columns(t);
	    return t;
	});
	frame = FlatTesting.show(table, 500, 300);

	FlatTesting.run(() -> {
	    // Takes the first FlatTextField as the Name filter and, further down, the second as the
	    // Value filter, so the test depends on the order findAll returns them in.
	    FlatTextField nameFilter = FlatTesting.findAll(table, FlatTextField.class).get(0);
	    // The assert expects this to keep the two names that start with b or g, beta and gamma.
	    nameFilter.setText("^b;^g");
	    // The filter button is the one with empty text that is alone in its parent, where that
	    // parent's own parent holds four components.
	    FlatTesting.findAll(table, FlatButton.class).stream()
		.filter(b -> b.getText().isEmpty() && b.getParent().getComponentCount() == 1 && b.getParent().getParent().getComponentCount() == 4)
		.findFirst().get().doClick();
	});
	assertEquals(2, table.table.getRowCount());

	FlatTesting.run(() -> {
	    // With the name filter still set to beta and gamma, values 2 and 1, only beta is above
	    // 1.5; applyFilterTable applies the form directly instead of through the button.
	    FlatTesting.findAll(table, FlatTextField.class).get(1).setText(">1.5");
	    table.applyFilterTable();
	});
	assertEquals(1, table.table.getRowCount());
	assertEquals("beta", ((Row) table.tableData.getData(0)).name);
	// getData() still returns all three rows, so filtering changes only what the table shows,
	// while getData(0) gives the first visible row.
	assertEquals(3, table.tableData.getData().length);
    }
}

/*
 * Builds a FlatTableInput with a title and four rows and binds each row to a Record member by
 * name. It checks the values the table shows, that it starts read only, and its height. After
 * every row is edited on the event thread, the Record must already hold the new values, including
 * the private boolean set through its private setter. The second test types digits one at a time
 * into numeric fields to check the length limit and the minimum.
 */
package art.library.gui.flat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import art.library.gui.FlatTesting;
import art.library.gui.flat.combobox.FlatComboBox;

import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** FlatTableInput shows an object's fields and writes the user's edits back, also through a private method. */
public class FlatTableInputTest {

    /**
     * Every field is public except enabled, which only the private setEnabled changes; being the
     * enclosing class, the test can still read it directly.
     */
    public static class Record {
	public String name = "Pump 1";
	public double speed = 12.5;
	public String mode = "B";
	private boolean enabled = false;

	private void setEnabled(boolean value) {
	    enabled = value;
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

    @Test
    public void showsTheFieldsAndWritesEditsBack() throws Exception {
	Record record = new Record();
	FlatTableInput table = FlatTesting.onEdt(() -> {
	    FlatTableInput t = new FlatTableInput(120);
	    t.addTitle("Record");
	    t.addTextField("Name", (short) 20);
	    t.addNumericTextField("Speed", 0, 200);
	    t.setMeasurementUnits("Speed", "km/h", 60, 1);
	    t.addComboBox("Mode", new String[] { "A", "B", "C" });
	    t.addCheckBox("Enabled", "Active", "Inactive");
	    // Binding a row to a member and showing its value are separate steps here: setField names
	    // the target and setValue fills the display.
	    t.setField("Name", record, "name");
	    t.setField("Speed", record, "speed");
	    t.setField("Mode", record, "mode");
	    // A method name is given here in place of a field name, so the check box writes through
	    // setEnabled.
	    t.setField("Enabled", record, "setEnabled");
	    t.setValue("Name", record.name);
	    t.setValue("Speed", record.speed);
	    t.setValue("Mode", record.mode);
	    t.setValue("Enabled", record.enabled);
	    return t;
	});
	frame = FlatTesting.show(table.getScrollPane(), 400, 300);

	assertEquals("Pump 1", table.getValue("Name"));
	// The double 12.5 comes back as the text "12.5".
	assertEquals("12.5", table.getValue("Speed"));
	assertEquals("B", table.getValue("Mode"));
	assertEquals(Boolean.FALSE, table.getValue("Enabled"));
	assertFalse(((JTextComponent) table.getComponentValue("Name")).isEditable());
	// The title and the four rows make five rows: 5 × 24 + 2 = 122.
	assertEquals(5 * 24 + 2, table.getDimensionHeight());

	// All edits run in one event-thread task. The assertions after it need each edit written into
	// the record at once, with no separate commit.
	FlatTesting.run(() -> {
	    table.setEditable(true);
	    ((JTextComponent) table.getComponentValue("Name")).setText("Pump 2");
	    ((JTextComponent) table.getComponentValue("Speed")).setText("80");
	    ((FlatComboBox) table.getComponentValue("Mode")).setSelectedItem("C");
	    ((FlatCheckBox) table.getComponentValue("Enabled")).doClick();
	});
	assertEquals("Pump 2", record.name);
	assertEquals(80.0, record.speed, 0);
	assertEquals("C", record.mode);
	assertTrue(record.enabled);
	assertEquals("Active", ((FlatCheckBox) table.getComponentValue("Enabled")).getText());
    }

    @Test
    public void aNumericFieldWithALengthLimitTakesEachTypedDigitOnce() throws Exception {
	FlatTableInput table = FlatTesting.onEdt(() -> {
	    FlatTableInput t = new FlatTableInput(120);
	    t.addNumericTextField("Speed", 0, 9999);
	    t.addNumericTextField("Lane width", 10, 99);
	    t.setEditable(true);
	    return t;
	});
	frame = FlatTesting.show(table.getScrollPane(), 400, 300);
	FlatTextField speed = (FlatTextField) table.getComponentValue("Speed");

	FlatTesting.run(() -> {
	    // With length 2 the third digit is refused, so the text stays "12".
	    speed.setLenght(2);
	    for (String digit : new String[] { "1", "2", "3" }) {
		speed.replaceSelection(digit);
	    }
	});
	assertEquals("12", speed.getText());

	// the first digit of a value above the minimum is kept while the rest is typed
	FlatTextField width = (FlatTextField) table.getComponentValue("Lane width");
	FlatTesting.run(() -> {
	    // "2" on its own is below the minimum of 10 but is kept, so "5" can follow to make 25.
	    width.replaceSelection("2");
	    width.replaceSelection("5");
	});
	assertEquals("25", width.getText());
    }
}

/*
 * A row of equally wide FlatTextFields, one per value, in a single-row grid. Each field sits
 * left-aligned and borderless in its own panel, and every panel but the last gets
 * setRaisedBorder(0, 0, 0, 1). The fields start disabled, and setValues fills them by position.
 */
package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

public class FlatTextFieldMultiple extends FlatPanel {

    private List<FlatTextField> ltext = new ArrayList();

    public FlatTextFieldMultiple(int nvalues) {
        setLayout(new GridLayout(1, nvalues));
        for (int i = 0; i < nvalues; i++) {
            FlatTextField text = new FlatTextField();

            text.getLook().horizontalAlignment = SwingConstants.LEFT;
            text.getLook().border = false;

            text.revalidate();
            FlatPanel panel = new FlatPanel();
            panel.setLayout(new BorderLayout());
            panel.add(text, BorderLayout.CENTER);

            if (i < nvalues - 1) {
                panel.setRaisedBorder(0, 0, 0, 1);
            }
            add(panel);

            ltext.add(text);
        }
        setEditable(false);
    }

    /**
     * values[i] goes to field i; a longer array throws from List.get, and a shorter one leaves the
     * remaining fields unchanged.
     */
    public void setValues(int[] values) {
        for (int i = 0; i < values.length; i++) {
            ltext.get(i).setText("" + values[i]);
        }
    }

    public void setValues(double[] values) {
        for (int i = 0; i < values.length; i++) {
            ltext.get(i).setText("" + values[i]);
        }
    }

    /**
     * Toggles enabled rather than editable, so switched-off fields paint in the disabled colors.
     */
    public void setEditable(boolean value) {
        for (int i = 0; i < ltext.size(); i++) {
            ltext.get(i).setEnabled(value);
        }
    }
}

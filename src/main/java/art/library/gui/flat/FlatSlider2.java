/*
 * Combines a FlatSlider with a value field and text labels for the range limits: side by side for
 * a horizontal slider, or with the field above a vertical one. Every slider change is copied into
 * the value field and, through FlatGUI.setValue, into the field named by setField on the bound
 * object, while text in the value field is parsed back into the slider. The setValue overloads
 * update the field's numeric range, the limit labels and the slider model together. The component
 * starts non-editable until setEditable(true) enables slider and field.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Flat styled slider with a value field and labels for the range limits.
 * The value can be bound to a field of an object.
 */
@SuppressWarnings("serial")
public class FlatSlider2 extends FlatPanel {

	/**
	 * Public, so callers can reach the slider directly; changes made there still pass through the
	 * change listeners below.
	 */
	public FlatSlider flatSlider = null;
	private FlatTextField valueField = null;
	private FlatLabel startLabel = null;
	private FlatLabel endLabel = null;
	/**
	 * Target for updateField; object and field stay null until setField is called.
	 */
	private Object object = null;
	private String field = null;

	public FlatSlider2(int min, int max) {
		this(SwingConstants.HORIZONTAL, min, max);
	}

	public FlatSlider2(int orientation, int min, int max) {

		final FlatPanel panel = new FlatPanel();
		final FlatPanel fieldP = new FlatPanel();

		// field on the panel
		valueField = new FlatTextField();
		valueField.getLook().horizontalAlignment = SwingConstants.CENTER;
		valueField.getLook().border = false;
		valueField.revalidate();
		valueField.setEditable(false);
		valueField.setNumeric(true, min, max);

		fieldP.setLayout(new BorderLayout());
		fieldP.add(valueField, BorderLayout.CENTER);

		if (orientation == SwingConstants.HORIZONTAL) {
			fieldP.setRaisedBorder(0, 0, 0, 1);
		} else {
			fieldP.setRaisedBorder(0, 0, 1, 0);
		}

        final FlatPanel labelP = new FlatPanel();

        startLabel = new FlatLabel();
        startLabel.getLook().horizontalAlignment = SwingConstants.CENTER;
        startLabel.revalidate();

        labelP.setLayout(new BorderLayout());
        labelP.add(startLabel, BorderLayout.CENTER);

        if (orientation == SwingConstants.HORIZONTAL) {
            labelP.setRaisedBorder(0, 0, 0, 1);
        } else {
            labelP.setRaisedBorder(0, 0, 1, 0);
        }

		if (orientation == SwingConstants.HORIZONTAL) {
			panel.setLayout(new GridLayout(1, 2));
			panel.add(fieldP);
            panel.add(labelP);
            // The horizontal layout gives the field and the start label two 72-pixel cells,
            // matching the 72-pixel end panel on the far side.
            panel.setPreferredSize(new Dimension(72 * 2, 22));
		} else {
			panel.setLayout(new GridLayout(2, 1));
			panel.add(fieldP);
            panel.add(labelP);
            panel.setPreferredSize(new Dimension(22, 22 * 2));
		}

		// slider panel
        final FlatPanel sliderP = new FlatPanel();
		flatSlider = new FlatSlider(orientation, min, max, min);

		// Horizontal sliders hide the track and its border, leaving ticks, thumb and labels on the
		// white background set below.
		if (orientation == JSlider.HORIZONTAL) {
			flatSlider.getLook().trackBorder = false;
			flatSlider.setPaintTrack(false);
		}

        flatSlider.getLook().colorBackground = Color.white;
		// This revalidate keeps the edited look instead of reloading defaults, because the look
		// returned by getLook() is already built.
		flatSlider.revalidate();
        flatSlider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                valueField.setText("" + flatSlider.getValue());
            }
        });

		sliderP.setLayout(new BorderLayout());
		sliderP.add(flatSlider, BorderLayout.CENTER);

		if (orientation == SwingConstants.HORIZONTAL) {
			sliderP.setRaisedBorder(0, 0, 0, 1);
		} else {
			sliderP.setRaisedBorder(0, 0, 1, 0);
		}

		// --------- end panel ---------
        final FlatPanel endP = new FlatPanel();

		endLabel = new FlatLabel();
		endLabel.getLook().horizontalAlignment = SwingConstants.CENTER;
		endLabel.revalidate();
        endP.setLayout(new BorderLayout());
        endP.add(endLabel, BorderLayout.CENTER);

		if (orientation == SwingConstants.HORIZONTAL) {
			endP.setPreferredSize(new Dimension(72, 0));
		} else {
            endP.setPreferredSize(new Dimension(0, 22));
		}

		// The field starts empty even though the slider starts at min; it fills on the first
		// slider change.
		valueField.setText("");

		// Vertical sliders have max at the top, so there the start label holds max and the end
		// label min.
		if (orientation == FlatSlider.HORIZONTAL) {
			startLabel.setText("" + min);
			endLabel.setText("" + max);
		} else {
			endLabel.setText("" + min);
			startLabel.setText("" + max);
		}

		// events

		valueField.setTextListener(new TextListener() {
			public void textValueChanged(TextEvent event) {
				try {
					// Empty or non-numeric text throws NumberFormatException, which is swallowed
					// so the slider keeps its value; JSlider clamps numbers outside its range.
					flatSlider.setValue(Integer.parseInt(valueField.getText()));
				} catch (Exception e) {
				}
			}
		});

		// Runs on every value change, including those from setValue and the text listener, writing
		// the new value to the bound object.
		flatSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				try {
					updateField();
				} catch (Exception e) {
				}
			}
		});

		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent event) {
				repaint();
			}
		});

		// main panel

		setLayout(new BorderLayout());
		add(sliderP, BorderLayout.CENTER);

		if (orientation == SwingConstants.HORIZONTAL) {
			add(panel, BorderLayout.WEST);
			add(endP, BorderLayout.EAST);
		} else {
			add(panel, BorderLayout.NORTH);
			add(endP, BorderLayout.SOUTH);
		}

		// Starts read-only: the slider is disabled and the field is neither enabled nor editable.
		setEditable(false);

	}

	public void setField(Object object, String field) {
		this.object = object;
		this.field = field;
	}

	public void setEditable(boolean editable) {
		flatSlider.setEnabled(editable);
		valueField.setEnabled(editable);
		valueField.setEditable(editable);
	}

	public int getValue() {
		return flatSlider.getValue();
	}

	/**
	 * All-zero arguments mean no value: the texts are cleared while the slider is set to 0..0.
	 * Otherwise min is applied before max and the model keeps the value inside the bounds, so
	 * setValue(20, 25, 30) on a 0..10 slider ends at 25, while a value of 40 would show 40 in the
	 * field and put the slider at 30.
	 */
	public void setValue(int min, int value, int max) {
		valueField.setNumeric(true, min, max);

		if (min == 0 && value == 0 && max == 0) {
			valueField.setText("");
			startLabel.setText("");
			endLabel.setText("");
		} else {
			valueField.setText("" + value);
			startLabel.setText("" + min);
			endLabel.setText("" + max);
		}

        flatSlider.setMinimum(min);
        flatSlider.setMaximum(max);
		flatSlider.setValue(value);
	}

	public void setValue(int value) {
        valueField.setNumeric(true, 0.0, 0.0);
		valueField.setText("" + value);
		flatSlider.setValue(value);
	}

	/**
	 * The slider gets the value truncated toward zero, so 2.7 shows as 2.7 in the field but puts
	 * the thumb at 2.
	 */
	public void setValue(double value) {
        valueField.setNumeric(true, 0.0, 0.0);
		valueField.setText("" + value);
		flatSlider.setValue((int) value);
	}

	public void setValue(double min, double value, double max) {
		valueField.setNumeric(true, min, max);

		if (min == 0 && value == 0 && max == 0) {
			valueField.setText("");
			startLabel.setText("");
			endLabel.setText("");
		} else {
			valueField.setText("" + value);
			startLabel.setText("" + min);
			endLabel.setText("" + max);
		}

        // The limits are truncated too, so a range of 0.5 to 9.9 becomes 0..9 on the slider while
        // the labels show the doubles.
        flatSlider.setMinimum((int) min);
        flatSlider.setMaximum((int) max);
		flatSlider.setValue((int) value);
	}

	/**
	 * Any exception from writing to the bound object is swallowed, so slider changes go through
	 * regardless.
	 */
	private void updateField() {
		try {
			FlatGUI.setValue(field, getValue(), object);
		} catch (Exception e) {
		}
	}

}

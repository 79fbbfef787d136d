/*
 * Shows the year of a JMonth in a read-only, borderless text field with two small arrow buttons
 * beside it. The arrows and the up/down keys call rollYear on the month view, with true for up and
 * false for down. The field is never written by those handlers. A month-model listener rewrites it
 * from getYear whenever the model reports a month change, so the shown year follows the model.
 */
package com.quasavik.datepicker.plaf.basic;

import com.quasavik.datepicker.JMonth;
import com.quasavik.datepicker.event.MonthModelAdapter;
import com.quasavik.datepicker.event.MonthModelEvent;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

class YearPanel extends JPanel
{
  JTextField yearField = new JTextField();
  private BasicArrowButton upButton;
  private BasicArrowButton downButton;

  public YearPanel(final JMonth monthView)
  {
    this.yearField.setHorizontalAlignment(SwingConstants.RIGHT);
    this.yearField.setText("" + monthView.getYear());
    this.yearField.setEditable(false);
    this.yearField.setBorder(null);

    // The preferred size is 10 pixels wide and half the field's height, so the two stacked buttons
    // together match the field.
    this.upButton = new BasicArrowButton(SwingConstants.NORTH)
    {
      public Dimension getPreferredSize() {
        return new Dimension(10, YearPanel.this.yearField.getPreferredSize().height / 2);
      }
    };
    this.upButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt) {
        monthView.rollYear(true);
      }
    });
    addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent evt) {
        // The listener is on the panel itself, so it reacts only while the panel has keyboard focus.
        if (evt.getKeyCode() == KeyEvent.VK_UP) monthView.rollYear(true); else
          if (evt.getKeyCode() == KeyEvent.VK_DOWN) monthView.rollYear(false); 
      }
    });
    this.downButton = new BasicArrowButton(SwingConstants.SOUTH)
    {
      public Dimension getPreferredSize() {
        return new Dimension(10, YearPanel.this.yearField.getPreferredSize().height / 2);
      }
    };
    this.downButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt) {
        monthView.rollYear(false);
      }
    });
    setLayout(new GridBagLayout());
    // The field spans both rows and takes all extra width (weightx 1, horizontal fill), while each
    // arrow fills its own row in column 1.
    add(this.yearField, new GridBagConstraints(0, 0, 1, 2, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(this.upButton, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
    add(this.downButton, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

    monthView.addMonthModelListener(new MonthModelAdapter()
    {
      public void monthChanged(MonthModelEvent evt) {
        YearPanel.this.yearField.setText(monthView.getYear() + "");
      }

      public void dateIntervalChanged(MonthModelEvent evt)
      {
      }
    });
  }

  public void setFont(Font font)
  {
    // The JPanel constructor can call setFont before the yearField initializer runs, so the field
    // may still be null. Only the field receives the font.
    if (this.yearField != null)
      this.yearField.setFont(font);
  }
}

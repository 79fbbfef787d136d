/*
 * A disabled, transparent JList whose WeekNumberListModel is built from a start and an end bound; changing
 * either bound rebuilds the model's contents with both current bounds. Every cell is drawn by
 * NumberRenderer, which centres the value's text and copies the list's font and colours, and
 * setFont widens cells to fit two characters.
 */
package com.quasavik.datepicker.plaf.basic;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.SwingConstants;

class NumberList extends JList {

    private int start;
    private int end;
    private WeekNumberListModel model;

    public NumberList(int start, int end) {
        this.start = start;
        this.end = end;
        model = new WeekNumberListModel(start, end);
        setModel(model);

        setOpaque(false);
        setEnabled(false);

        setCellRenderer(new NumberRenderer(this));
    }

    /**
     * The current end is passed along with the new start, and setEnd does the reverse, so either
     * bound can change alone.
     */
    public void setStart(int _start) {
        this.start = _start;
        model.setMonth(start, end);
    }

    public void setEnd(int _end) {
        this.end = _end;
        model.setMonth(start, end);
    }

    /**
     * A null font is ignored entirely. Otherwise the fixed cell width is the width of "99" plus 7
     * pixels: if "99" measures 14 pixels, each cell is 21 wide.
     */
    public void setFont(Font f) {
        if (f == null) {
            return;
        }
        super.setFont(f);
        setFixedCellWidth(getFontMetrics(f).stringWidth("99") + 7);
    }

    static class NumberRenderer extends DefaultListCellRenderer {

        private final NumberList owner;

        public NumberRenderer(NumberList owner) {
            this.owner = owner;

            setHorizontalAlignment(SwingConstants.CENTER);
            setOpaque(false);
        }

        /**
         * Selection and focus flags are ignored, so no cell is ever highlighted; values must be
         * non-null because toString is called on them.
         */
        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index, boolean isSelected, boolean cellHasFocus) {
            setText(value.toString());
            setFont(owner.getFont());
            setForeground(owner.getForeground());
            setBackground(owner.getBackground());
            return this;
        }
    }
}

/*
 * Wraps a Swing JTable in a scrolling panel and drives it from a TableData holding columns, the
 * full row list and the filtered list that row indexes refer to. After construction and column
 * setup, initialise must run: it adds three internal columns, builds the JTable from tableModel,
 * installs renderer, editor and header renderer, and wires mouse, key, selection and resize
 * handlers. Those handlers, and the protected callbacks used by editors, turn table events into
 * calls on every registered FlatTableListener. Visual settings are read once into a Look and
 * applied to the JTable on each revalidate.
 */
package art.library.gui.flat.table;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.table.Model.TableData;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FlatTable extends JPanel {

    /**
     * Stays null until initialise runs, so every method that touches it needs initialise to have
     * been called first.
     */
    public JTable table = null;
    /**
     * Holds the column definitions plus data and dataFiltered; row indexes from the JTable are
     * looked up in dataFiltered.
     */
    public TableData tableData = null;
    public FlatTableModel tableModel = null;
    public FlatCellRender tableCellRender = null;
    public FlatCellEditor tableCellEditor = null;
    public FlatTableHeader tableHeaderRenderer = null;
    /**
     * Every table event is sent to each listener in this list, in list order.
     */
    public List<FlatTableListener> listFlatTableListener = new ArrayList<>();
    /**
     * Built lazily by the first revalidate call that finds it null, and reused after that.
     */
    private Look look = null;

    /**
     * The row limit is only handed on to TableData; the table name is left empty.
     */
    public FlatTable(int maximumRows) {
        tableData = new TableData(this);
        tableModel = new FlatTableModel(this);
        tableData.properties.name = "";
        tableData.setMaximumRows(maximumRows);
    }

    public FlatTable() {
        tableData = new TableData(this);
        tableModel = new FlatTableModel(this);
        tableData.properties.name = "";
    }

    public FlatTable(String nameTabla) {
        tableData = new TableData(this);
        tableModel = new FlatTableModel(this);
        tableData.properties.name = nameTabla;
    }


    /**
     * The column is looked up by its header name, so this only works after initialise has created
     * the table and the name matches a column.
     */
    public void setFlatCellRender(String nameTableColumn, FlatCellRender value) {
        table.getColumn(nameTableColumn).setCellRenderer(value);
    }

    /**
     * Covers every column in tableData, including the three internal ones once initialise has
     * added them; the tableCellRender field is left unchanged.
     */
    public void setFlatCellRender(FlatCellRender value) {
        for (int i = 0; i < tableData.columns.size(); i++) {
            this.setFlatCellRender(tableData.columns.get(i).name, value);
        }
    }

    /**
     * initialise only builds a default editor when this field is null, so a value set before
     * initialise is the one installed on the columns.
     */
    public void setFlatCellEditor(FlatCellEditor value) {
        tableCellEditor = value;
    }

    /**
     * Like the editor, this replaces the default header renderer only if set before initialise,
     * which installs it on every column.
     */
    public void setFlatTableHeader(FlatTableHeader value) {
        tableHeaderRenderer = value;
    }

    /**
     * The JTable is built from this model in initialise, so a model set afterwards is not used by
     * the existing table.
     */
    public void setFlatTableModel(FlatTableModel value) {
        tableModel = value;
    }


    public void addFlatTableListener(List<FlatTableListener> listener) {
        listFlatTableListener.addAll(listener);
    }

    public void addFlatTableListener(FlatTableListener listener) {
        listFlatTableListener.add(listener);
    }

    public void removeFlatTableListener(FlatTableListener listener) {
        listFlatTableListener.remove(listener);
    }

    public void removeFlatTableListeners() {
        listFlatTableListener.clear();
    }


    /**
     * After initialise, header columns 1 and 2 are the New and Delete columns; each stays visible
     * only when editing is on and its own flag is set.
     */
    public void setEditable(boolean value) {
        tableData.properties.editable = value;
        tableHeaderRenderer.setVisible(1, value && tableData.newable);
        tableHeaderRenderer.setVisible(2, value && tableData.deletable);
    }

    /**
     * Only a false value is forwarded, so this can turn editing off but never turns it on.
     */
    public void allowEditing(boolean value) {
        if (!value) {
            setEditable(value);
        }
    }

    /**
     * Copies every row into dataFiltered without dropping any, so view row i becomes data row i.
     */
    public void applyFilterTable() {
        tableData.dataFiltered.clear();
        tableData.dataFiltered.addAll(tableData.data);
    }

    /**
     * Header column 0 is the row-number column added by initialise.
     */
    public void setIndexable(boolean indexable) {
        tableData.indexable = indexable;
        tableHeaderRenderer.setVisible(0, indexable && tableData.indexable);
    }

    /**
     * Only stores the flag; the New column's visibility changes on the next setEditable call.
     */
    public void setNewable(boolean newable) {
        tableData.newable = newable;
    }

    public void setDeletable(boolean deletable) {
        tableData.deletable = deletable;
    }

    /**
     * Both fields are checked for null because repaint can be called before initialise has built
     * the table.
     */
    public void repaint() {
        if (tableData != null) {
            tableData.updateReferenceChanges();
        }
        if (table != null) {
            table.repaint();
        }
    }


    /**
     * Selected view rows are mapped to row objects by TableData.
     */
    public Object[] getSelectedData() {
        return tableData.getData(table.getSelectedRows());
    }

    public Object[] getData() {
        return tableData.getData();
    }


    public void clearSelection() {
        table.clearSelection();
    }


    /**
     * Goes through setSelectedRows, so listeners are not notified of this selection.
     */
    public void setSelectedRow(int fila) {
        this.setSelectedRows(new int[]{fila});
    }

    /**
     * Listeners are taken out while the selection changes, so the selection events this raises
     * reach no FlatTableListener; the finally block puts the snapshot back in its order even if
     * selecting throws.
     */
    public void setSelectedRows(int[] filas) {
        Object[] llistener = listFlatTableListener.toArray();
        this.removeFlatTableListeners();
        try {
            this.table.clearSelection();
            this.selectRows(filas);
        } catch (Exception e) {
        } finally {
            this.listFlatTableListener.addAll(new ArrayList(Arrays.asList(llistener)));
        }
    }

    /**
     * Adding one-row intervals keeps earlier rows selected, giving a multi-row selection.
     */
    private void selectRows(int[] filas) {
        for (int i = 0; i < filas.length; i++) {
            table.getSelectionModel().addSelectionInterval(filas[i], filas[i]);
        }
    }


    /**
     * Objects are matched to rows by identity, not equals; e.g. dataFiltered [a, b, c] and objetos
     * [c, a] select rows 0 and 2, and a duplicate in objetos just selects the same row again.
     */
    public void setSelectedObjects(Object[] objetos) {
        Object[] llistener = listFlatTableListener.toArray();
        this.removeFlatTableListeners();
        try {
            this.table.clearSelection();
            // The list was emptied just above, so this loop has no listeners to call.
            for (FlatTableListener listener : this.listFlatTableListener) {
                listener.selection(this.tableData.getData(this.table.getSelectedRows()));
            }
            // An empty array leaves the table with its selection cleared.
            if (objetos.length == 0) {
                return;
            }
            List<Integer> lrow = new ArrayList<>();
            for (int i = 0; i < this.tableData.dataFiltered.size(); i++) {
                for (int j = 0; j < objetos.length; j++) {
                    if (this.tableData.dataFiltered.get(i) == objetos[j]) {
                        lrow.add(i);
                    }
                }
            }
            if (lrow.size() > 0) {
                // Streaming to an int array keeps the ascending row order collected above.
                this.selectRows(lrow.parallelStream().mapToInt(i -> i).toArray());
            }
        } catch (Exception e) {

        } finally {
            this.listFlatTableListener.addAll(new ArrayList(Arrays.asList(llistener)));
        }
    }


    public void scrollRectToSelected() {
        try {
            // The cast holds because architecture puts the table inside a scroll pane's viewport;
            // any failure, such as a parent that is not a viewport, is ignored.
            JViewport viewport = (JViewport) table.getParent();
            // This rectangle is relative to the table where the
            // northwest corner of cell (0,0) is always (0,0).
            Rectangle rect = table.getCellRect(table.getSelectedRow(), table.getSelectedColumn(), true);
            // The location of the view relative to the table
            Point pt = viewport.getViewPosition();
            // Translate the cell location so that it is relative
            // to the view, assuming the northwest corner of the
            // view is (0,0)
            rect.setLocation(rect.x - pt.x, rect.y - pt.y);
            // Scroll the area into view
            viewport.scrollRectToVisible(rect);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the visible part of the table in table coordinates, so it can be passed back to
     * setScrollPosition to restore the view.
     */
    public java.awt.Rectangle getScrollPosition() {
        JViewport viewport = (JViewport) table.getParent();
        return viewport.getViewRect();
    }

    /**
     * Only the rectangle's location is used; its size is ignored.
     */
    public void setScrollPosition(java.awt.Rectangle rectangle) {
        JViewport viewport = (JViewport) table.getParent();
        viewport.setDoubleBuffered(true);
        viewport.setViewPosition(rectangle.getLocation());
    }

    public void initialise() {
        this.setBorder(null);

        // Each internal column is inserted at index 0, so after all three the order is Row number
        // (0), New (1), Delete (2), then the caller's columns; setIndexable and setEditable rely
        // on these indexes.
        TableDataColumn configuracion = new TableDataColumn();
        configuracion.editable = true;
        configuracion.field = "";
        configuracion.horizontalAlingment = JLabel.CENTER;
        configuracion.name = FlatGUI.configuration.getMessage("Delete");
        configuracion.renderType = TableDataColumn.CELL_RENDER_INTERNAL;
        configuracion.editorType = TableDataColumn.CELL_EDITOR_INTERNAL_REMOVE;
        // A width fraction of 0 makes the resize handler use minWidth, fixing these columns at 40
        // pixels.
        configuracion.widht = 0f;
        configuracion.maxWidth = 40;
        configuracion.minWidth = 40;
        configuracion.setIcon(FlatGUI.getResourceURL("data/icons/16x16/remove11.png"));

        tableData.insertTableColumn(configuracion, 0);

        TableDataColumn configuracion2 = new TableDataColumn();
        configuracion2.editable = true;
        configuracion2.field = "";
        configuracion2.horizontalAlingment = JLabel.CENTER;
        configuracion2.name = FlatGUI.configuration.getMessage("New");
        configuracion2.renderType = TableDataColumn.CELL_RENDER_INTERNAL;
        configuracion2.editorType = TableDataColumn.CELL_EDITOR_INTERNAL_ADD;
        configuracion2.widht = 0f;
        configuracion2.maxWidth = 40;
        configuracion2.minWidth = 40;
        configuracion2.setIcon(FlatGUI.getResourceURL("data/icons/16x16/add181.png"));

        tableData.insertTableColumn(configuracion2, 0);

        TableDataColumn configuracionLinea = new TableDataColumn();
        configuracionLinea.editable = false;
        configuracionLinea.field = "";
        configuracionLinea.horizontalAlingment = JLabel.CENTER;
        configuracionLinea.name = FlatGUI.configuration.getMessage("Row number");
        configuracionLinea.renderType = TableDataColumn.CELL_RENDER_INTERNAL_INDEX;
        configuracionLinea.editorType = TableDataColumn.CELL_EDITOR_INTERNAL_INDEX;
        configuracionLinea.widht = 0f;
        // Equal min and max widths keep the row-number column at 50 pixels.
        configuracionLinea.maxWidth = 50;
        configuracionLinea.minWidth = 50;
        tableData.insertTableColumn(configuracionLinea, 0);

        // revalidate is called right after the table exists so the Look can be applied to it.
        this.table = new JTable(tableModel);
        this.revalidate();


        // Defaults are created only for parts not supplied through the setters beforehand.
        if (this.tableCellRender == null) {
            this.tableCellRender = new FlatCellRender(this);
        }
        if (this.tableCellEditor == null) {
            this.tableCellEditor = new FlatCellEditor(this);
        }
        if (this.tableHeaderRenderer == null) {
            this.tableHeaderRenderer = new FlatTableHeader(this);
        }
        this.table.setFillsViewportHeight(true);
        this.table.getTableHeader().addMouseListener(this.tableHeaderRenderer.new MouseHeaderListener());


        this.table.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {
                // A double click goes to doubleClick; any other click count sends the current
                // selection again.
                if (e.getClickCount() == 2) {
                    for (FlatTableListener listener : listFlatTableListener) {
                        listener.doubleClick(tableData.getData(table.getSelectedRows()));
                    }
                } else {
                    for (FlatTableListener listener : listFlatTableListener) {
                        listener.selection(tableData.getData(table.getSelectedRows()));
                    }
                }
            }
        });

        this.table.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent event) {
                // Backspace typed keys are consumed so they do not reach the table's own key
                // handling.
                if (event.getKeyChar() == '\b') {
                    event.consume();
                }
            }

            @Override
            public void keyPressed(java.awt.event.KeyEvent event) {
                // Escape clears the selection, Delete asks listeners to remove the selected rows,
                // and Space sends the current selection to listeners again.
                if (event.getKeyCode() == event.VK_ESCAPE) {
                    event.consume();
                    table.clearSelection();
                } else if (event.getKeyCode() == event.VK_DELETE) {
                    event.consume();
                    removeRow(event);
                } else if (event.getKeyCode() == event.VK_SPACE) {
                    for (FlatTableListener listener : listFlatTableListener) {
                        listener.selection(tableData.getData(table.getSelectedRows()));
                    }
                }
            }
        });

        this.table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Waits for the selection change to finish before notifying, so a drag-selection
                // gives one call instead of one per step.
                if (!e.getValueIsAdjusting()) {
                    for (FlatTableListener listener : listFlatTableListener) {
                        listener.selection(tableData.getData(table.getSelectedRows()));
                    }
                }
            }
        });

        this.table.addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                try {
                    // A width fraction above 0 sizes the column relative to the table: a table 800
                    // pixels wide and widht 0.25 give 200 pixels; otherwise minWidth is used.
                    // Errors, such as a column name missing from the table, are ignored.
                    for (TableDataColumn columnData : tableData.columns) {
                        int ancho = columnData.minWidth;
                        if (columnData.widht > 0f) {
                            ancho = (int) (FlatTable.this.table.getWidth() * columnData.widht);
                        }
                         table.getColumn(columnData.name).setPreferredWidth(ancho);
                         table.getColumn(columnData.name).setWidth(ancho);
                    }
                } catch (Exception L) {

                }
            }
        });


        int i;
        // Each column gets the shared editor; render types 0 to 11 get the shared renderer, and
        // any other type keeps the JTable's default renderer.
        for (i = 0; i < this.tableData.columns.size(); i++) {
            this.table.getColumn(tableData.columns.get(i).name).setCellEditor(this.tableCellEditor);
            switch (this.tableData.columns.get(i).renderType) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    this.table.getColumn(tableData.columns.get(i).name).setCellRenderer(this.tableCellRender);
                    break;
            }
            // The header renderer is set by position i, which assumes the table's column order
            // matches tableData.columns.
            this.table.getTableHeader().getColumnModel().getColumn(i).setHeaderRenderer(this.tableHeaderRenderer);
            // Columns marked not visible are hidden through the header renderer rather than
            // removed from the table.
            if (!this.tableData.columns.get(i).visibility) {
                tableHeaderRenderer.setVisible(i, false);
            }
        }
        this.architecture();
    }


    /**
     * Listeners are told first; stopping the edit afterwards ends the internal cell editor that
     * raised the action. When no cell is being edited getCellEditor returns null and the resulting
     * exception is ignored.
     */
    protected void addRow(int rowNumber) {
        for (FlatTableListener listener : this.listFlatTableListener) {
            listener.add(rowNumber);
        }
        try {
            table.getCellEditor().stopCellEditing();
        } catch (Exception L) {

        }
    }

    /**
     * Keyboard path for Delete: passes the selected row objects along with the key event.
     */
    protected void removeRow(java.awt.event.KeyEvent e) {
        for (FlatTableListener listener : this.listFlatTableListener) {
            listener.delete(tableData.getData(table.getSelectedRows()), e);
        }
        try {
            table.getCellEditor().stopCellEditing();
        } catch (Exception L) {

        }
    }

    /**
     * row is an index into dataFiltered, the view order; the null event lets listeners tell this
     * editor-triggered delete apart from the Delete key.
     */
    protected void removeRow(int row) {
        Object[] objects = new Object[1];
        objects[0] = this.tableData.dataFiltered.get(row);
        for (FlatTableListener listener : this.listFlatTableListener) {
            listener.delete(objects, null);
        }
        try {
            table.getCellEditor().stopCellEditing();
        } catch (Exception L) {

        }
    }

    /**
     * Hands an editor button and its row data to every listener, then ends editing the same way as
     * addRow.
     */
    protected void actionButton(Object button, Object[] data) {
        for (FlatTableListener listener : this.listFlatTableListener) {
            listener.button(button, data);
        }
        try {
            table.getCellEditor().stopCellEditing();
        } catch (Exception L) {

        }
    }


    /**
     * Puts the table inside a FlatScrollPane's viewport filling the panel, which is the parent the
     * scroll methods cast to JViewport.
     */
    protected void architecture() {
        this.setLayout(new java.awt.BorderLayout());
        FlatScrollPane scrollPane = new FlatScrollPane();
        scrollPane.getViewport().add(this.table);
        scrollPane.setBorder(new javax.swing.border.EmptyBorder(0, 0, 0, 0));
        this.add(scrollPane, java.awt.BorderLayout.CENTER);
    }


    public Look getLook() {
        return look;
    }

    /**
     * Swing may call this before initialise, while table is null; the exception is caught so the
     * panel still revalidates.
     */
    @Override
    public void revalidate() {
        try {
            // The design values are read only once; later calls just apply the stored Look again.
            if (look == null) {
                look = new Look();
                look.cellInterSpacingWidht = FlatGUI.lookDesign.getInteger("table.interCellSpacing.width");
                look.cellInterSpacingHeight = FlatGUI.lookDesign.getInteger("table.interCellSpacing.height");
                look.rowSelectionAllowed = FlatGUI.lookDesign.getBoolean("table.rowSeleccionAllowed");

                look.showHorizontalLines = FlatGUI.lookDesign.getBoolean("table.showHorizontalLines");
                look.showVerticalLines = FlatGUI.lookDesign.getBoolean("table.showVerticalLines");
                look.showGrid = FlatGUI.lookDesign.getBoolean("table.showGrid");
                look.colorGrid = FlatGUI.lookDesign.getColor("table.color.grid");
                look.colorBackground = FlatGUI.lookDesign.getColor("table.color.background");

                look.cellInsets = FlatGUI.lookDesign.getInsets("table.cell.insets");

                look.cellFont = FlatGUI.lookDesign.getFont("table.cell.font");
                look.cellFontRollover = FlatGUI.lookDesign.getFont("table.cell.font.rollover");
                look.cellFontSelected = FlatGUI.lookDesign.getFont("table.cell.font.selected");

                look.cellColorForeground = FlatGUI.lookDesign.getColor("table.cell.foreground");
                look.cellColorBackground = FlatGUI.lookDesign.getColor("table.cell.background");
                look.cellColorForegroundRollover = FlatGUI.lookDesign.getColor("table.cell.rollover.foreground");
                look.cellColorBackgroundRollover = FlatGUI.lookDesign.getColor("table.cell.rollover.background");
                look.cellColorForegroundSelected = FlatGUI.lookDesign.getColor("table.cell.selected.foreground");
                look.cellColorBackgroundSelected = FlatGUI.lookDesign.getColor("table.cell.selected.background");

                look.cellOpaque = FlatGUI.lookDesign.getBoolean("table.cell.opaque");
                look.cellOpaqueRollover = FlatGUI.lookDesign.getBoolean("table.cell.opaque.rollover");
                look.cellOpaqueSelected = FlatGUI.lookDesign.getBoolean("table.cell.opaque.selected");

                look.cellHeight = FlatGUI.lookDesign.getInteger("table.cell.height");

                look.headerBorder = FlatGUI.lookDesign.getBoolean("table.header.border");
                look.headerFont = FlatGUI.lookDesign.getFont("table.header.font");
                look.headerColorForeground = FlatGUI.lookDesign.getColor("table.header.foreground");
                look.headerColorBackground = FlatGUI.lookDesign.getColor("table.header.background");
                look.headerFontSelected = FlatGUI.lookDesign.getFont("table.header.selected.font");
                look.headerColorForegroundSelected = FlatGUI.lookDesign.getColor("table.header.selected.foreground");
                look.headerColorBackgroundSelected = FlatGUI.lookDesign.getColor("table.header.selected.background");
                look.headerInsets = FlatGUI.lookDesign.getInsets("table.header.insets");
                look.headerColorBorder = FlatGUI.lookDesign.getColor("table.header.border.color");
                look.headerHeight = FlatGUI.lookDesign.getInteger("table.header.height");
            }
            // Only row height, spacing, selection mode, grid and background are applied here; the
            // other Look values are left for code that reads them through getLook.
            table.setRowHeight(look.cellHeight);
            table.setIntercellSpacing(new java.awt.Dimension(look.cellInterSpacingWidht, look.cellInterSpacingHeight));
            table.setRowSelectionAllowed(look.rowSelectionAllowed);
            table.setShowHorizontalLines(look.showHorizontalLines);
            table.setShowGrid(look.showGrid);
            table.setShowVerticalLines(look.showVerticalLines);
            table.setGridColor(look.colorGrid);
            table.setBackground(look.colorBackground);
        } catch (Exception exc) {

        }
        super.revalidate();
    }

    /**
     * Plain holder for the design values read in revalidate, grouped into grid, cell and header
     * settings.
     */
    public class Look {
        //grid
        public Color colorGrid;
        public Color colorBackground;
        public boolean rowSelectionAllowed;
        public boolean showGrid;
        public boolean showHorizontalLines;
        public boolean showVerticalLines;
        //cell
        public Font cellFont;
        public Font cellFontRollover;
        public Font cellFontSelected;
        public Color cellColorForeground;
        public Color cellColorBackground;
        public Color cellColorForegroundRollover;
        public Color cellColorBackgroundRollover;
        public Color cellColorForegroundSelected;
        public Color cellColorBackgroundSelected;
        public Insets cellInsets;
        public boolean cellOpaque;
        public boolean cellOpaqueRollover;
        public boolean cellOpaqueSelected;
        public int cellHeight;
        public int cellInterSpacingWidht;
        public int cellInterSpacingHeight;
        //header
        public Font headerFont;
        public Color headerColorForeground;
        public Color headerColorBackground;
        public Font headerFontSelected;
        public Color headerColorForegroundSelected;
        public Color headerColorBackgroundSelected;
        public Insets headerInsets;
        public boolean headerBorder;
        public Color headerColorBorder;
        public int headerHeight;
    }
}

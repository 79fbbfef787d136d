/*
 * Shows a table with a collapsible filter editor below it and, on the left, a strip with a filter
 * toggle, an edit toggle and a vertical slider that caps how many rows are displayed. architecture
 * builds the parts in a fixed order: the filter input table from the column metadata, then the
 * filter panel that embeds it, then the left strip, and last the wrapped main table. Applying a
 * filter refills tableData.dataFiltered from tableData.data and narrows it column by column: time
 * columns by a pair of bounds, numeric and natural columns by comparison tokens, and other columns
 * by regular-expression tokens split on ";". After the apply and clear buttons run, registered
 * listeners are told the filter was applied.
 */
package art.library.gui.flat.table;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSlider;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.utils.common.StringUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FlatTableVerticalFilter extends FlatTable {

    private FlatPanel options;         // Button editable , Button evento en la tabla
    private FlatPanel filter;          // Panel que contiene el filtro
    /**
     * Created once by filterTable, with one input per filterable column, or two for time columns
     * keyed as the column name plus " >" and " <".
     */
    private FlatTableInput tabla;        // FlatTable que contiene el filtro
    private FlatButton buttonEditable; // Button que habilita la edicion en la tabla
    private FlatSlider slider;         // Slider que define la cantidad de registros que se muestran en la tabla

    /**
     * Listeners run only from the apply and clear buttons, not when applyFilterTable is called
     * directly.
     */
    private ArrayList<FlatTableFilterListener> buttonFilterListeners = new ArrayList<FlatTableFilterListener>(); // Eventos del boton filtrar

    public FlatTableVerticalFilter() {
    }

    public FlatTableVerticalFilter(String name) {
        super(name);
    }

    /**
     * buttonEditable is assigned in options(), so this override relies on architecture having
     * already run.
     */
    @Override
    public void allowEditing(boolean value) {
        super.allowEditing(value);
        buttonEditable.setVisible(value);
    }
    
    /**
     * The order is required: filter() reads tabla's scroll pane, so filterTable must come first,
     * and the panels must exist before they are added to the layout below.
     */
    @Override
    protected void architecture() {

        // El filtro es una tabla
        filterTable();

        // El panel de filtro
        filter();

        // Area con los objetos del lado izquierdo
        options();

        // Area que muestra la tabla
        FlatScrollPane scrollPane = new FlatScrollPane();
        scrollPane.getViewport().add(table);
        scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));

        // Panel de la tabla
        FlatPanel tablePanel = new FlatPanel();
        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(scrollPane, BorderLayout.CENTER);
        // The filter panel starts with a preferred size of 0x0, so it takes no height in the south
        // slot until the filter button opens it.
        tablePanel.add(filter, BorderLayout.SOUTH);

        // Layout
        setLayout(new BorderLayout());
        add(options, BorderLayout.WEST);
        add(tablePanel, BorderLayout.CENTER);

    }

    /**
     * Sets the maximum before the value so JSlider does not clamp the value to the old range. A
     * call of (10, 500, 2000) shows the slider with range 10..2000, puts the thumb at 500 and caps
     * displayed rows at 500. A maximum of 0 or less hides the slider.
     */
    public void setNumberOfRows(int minimum, int selected, int maximum) {
        slider.setVisible(maximum > 0);
        slider.setMinimum(minimum);
        slider.setMaximum(maximum);
        slider.setValue(selected);
        // Set directly as well, because the slider's change listener fires only when the value
        // really changes, and the cap must be applied even if the thumb was already at this value.
        this.tableData.setMaximumRows(selected);
    }

    private void options() {

        options = new FlatPanel();

        FlatPanel buttonPanel = new FlatPanel();

        // Boton para abrir y cerrar el filtro de la tabla
        FlatButton buttonFilter = new FlatButton();
        buttonFilter.setIcon(FlatGUI.getResourceURL("data/icons/16x16/filter5.png"));
        buttonFilter.setPreferredSize(new Dimension(32, 32));
        buttonFilter.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonFilter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // A preferred height of 0 is the closed state. Opening gives the rows of the input
                // table plus 28, the height of the header strip built in filter().
                if (filter.getPreferredSize().height == 0) {
                    filter.setPreferredSize(new Dimension(getWidth(), tabla.getDimensionHeight() + 28));
                } else {
                    filter.setPreferredSize(new Dimension(0, 0));
                }
                // The parent must be revalidated so its BorderLayout recomputes the south area
                // after the preferred size change.
                filter.getParent().revalidate();
            }
        });

        // Boton para habilitar la edicion en la tabla
        buttonEditable = new FlatButton();
        buttonEditable.setIcon(FlatGUI.getResourceURL("data/icons/16x16/pencil125.png"));
        buttonEditable.setBounds(1, 36, 32, 32);
        buttonEditable.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonPanel.add(buttonEditable);
        buttonEditable.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // Toggles against the current editable flag held in tableData.properties, so each
                // click flips the mode.
                setEditable(!tableData.properties.editable);
            }
        });

        // Disenno
        buttonPanel.setLayout(new GridLayout(2, 1));
        buttonPanel.add(buttonFilter);
        // Adding buttonEditable again moves it after buttonFilter, since a component is removed
        // from its container before being re-added. The two-row grid therefore shows the filter
        // button on top and the edit button below.
        buttonPanel.add(buttonEditable);
        buttonPanel.setPreferredSize(new Dimension(36, 64));

        // Panel principal
        FlatPanel panel = new FlatPanel();
        // The 0..10000 range and value of 1000 are replaced at once. Collapsing both bounds to 0
        // clamps the value to 0. That change happens before the change listener is attached, so it
        // does not touch tableData. The slider stays hidden until setNumberOfRows supplies a real
        // range.
        slider = new FlatSlider(JSlider.VERTICAL, 0, 10000, 1000);
        slider.setVisible(false);
        slider.setMinimum(0);
        slider.setMaximum(0);
        panel.setLayout(new BorderLayout());
        panel.add(FlatPanel.getSeparator(16, 16), BorderLayout.NORTH);
        panel.add(FlatPanel.getSeparator(16, 16), BorderLayout.SOUTH);
        panel.add(slider, BorderLayout.CENTER);

        // Evento para manejar el numeros de registro a visualizar en la tabla
        slider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Each slider move sets the row cap in tableData to the thumb value and repaints
                // so the table shows the new count.
                JSlider source = (JSlider) e.getSource();
                int num = (source.getValue());
                tableData.setMaximumRows(num);
                repaint();
            }
        });

        options.setRaisedBorder(0, 0, 0, 1);
        // Width 36 matches the 36-pixel button panel, so the strip fits the buttons exactly.
        // Height 0 lets BorderLayout stretch it vertically.
        options.setPreferredSize(new Dimension(36, 0));
        options.setLayout(new BorderLayout());
        options.add(buttonPanel, BorderLayout.NORTH);
        options.add(panel, BorderLayout.CENTER);

    }

    /**
     * Builds a 28-pixel header holding the apply button, a label and the clear button above the
     * input table's scroll pane. It relies on tabla already existing.
     */
    private void filter() {

        // Panel que contiene el filtro, oculto al inicio
        filter = new FlatPanel();
        filter.setLayout(new BorderLayout());
        filter.setPreferredSize(new Dimension(0, 0));

        FlatPanel north = new FlatPanel();
        north.setRaisedBorder(0, 0, 1, 0);
        north.setPreferredSize(new Dimension(0, 28));
        north.setLayout(new BorderLayout());

        // Panel contenedor del boton aplicar filtro
        FlatPanel tablePanelWest = new FlatPanel();
        tablePanelWest.setPreferredSize(new Dimension(36, 28));
        north.add(tablePanelWest, BorderLayout.WEST);

        // Button aplicar filtro
        FlatButton aplicar = new FlatButton();
        aplicar.setIcon(FlatGUI.getResourceURL("data/icons/16x16/zoom77.png"));
        aplicar.getLook().horizontalAlignment = SwingConstants.CENTER;
        aplicar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The filter is applied before listeners are notified, so listeners see the new
                // dataFiltered contents.
                applyFilterTable();
                buttonFilterListener();
            }
        });

        tablePanelWest.setLayout(new BorderLayout());
        tablePanelWest.add(aplicar, BorderLayout.CENTER);

        FlatPanel tablePanelCenter = new FlatPanel();
        tablePanelCenter.setPreferredSize(new Dimension(28, 28));
        north.add(tablePanelCenter, BorderLayout.CENTER);

        // The label text is looked up through the configuration message key "Filter".
        FlatLabel flatLabel = new FlatLabel(FlatGUI.configuration.getMessage("Filter"));
        flatLabel.revalidate();
        tablePanelCenter.add(flatLabel, BorderLayout.CENTER);

        FlatPanel tablePanelEast = new FlatPanel();
        tablePanelEast.setLayout(new BorderLayout());
        tablePanelEast.setPreferredSize(new Dimension(36, 28));

        // Button borrar textos del filtro
        FlatButton clear = new FlatButton();
        clear.setIcon(FlatGUI.getResourceURL("data/icons/16x16/001-delete.png"));
        clear.getLook().horizontalAlignment = SwingConstants.CENTER;
        tablePanelEast.add(clear, BorderLayout.CENTER);
        north.add(tablePanelEast, BorderLayout.EAST);

        FlatPanel panelSegundo = new FlatPanel();
        panelSegundo.setPreferredSize(new Dimension(2, 2));
        north.add(panelSegundo, BorderLayout.SOUTH);

        clear.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Clearing alone does not change the rows shown. Re-applying rebuilds dataFiltered
                // from the full data using the emptied inputs.
                clearFilterTable();
                applyFilterTable();
                buttonFilterListener();
            }
        });

        filter.add(north, BorderLayout.NORTH);
        // tabla.getScrollPane() is only valid after filterTable has created tabla.
        filter.add(tabla.getScrollPane(), BorderLayout.CENTER);

    }

    /**
     * Crea la tabla como un entra para los filtros
     */
    public void filterTable() {

        // Returns early if tabla already exists, so repeated calls never rebuild the inputs or
        // duplicate their rows.
        if (this.tabla != null) {
            return;
        }

        // Crea la tabla para los filtros
        this.tabla = new FlatTableInput(150);

        for (int i = 0; i < this.tableData.columns.size(); i++) {

            // Internal columns are never offered as filters. Among the rest, only columns whose
            // filter flag is true get inputs.
            if (this.tableData.columns.get(i).renderType != TableDataColumn.CELL_RENDER_INTERNAL && this.tableData.columns.get(i).renderType != TableDataColumn.CELL_RENDER_INTERNAL_INDEX) {

                if (this.tableData.columns.get(i).filter == true) {

                    // Time columns get two formatted inputs using the column's formatMask. A
                    // column named "Fecha" yields "Fecha >" and "Fecha <". Other columns get one
                    // plain text field under the column name.
                    if (this.tableData.columns.get(i).renderType == TableDataColumn.CELL_RENDER_TIME) {
                        this.tabla.addFormatedText(this.tableData.columns.get(i).name + " >", this.tableData.columns.get(i).formatMask);
                        this.tabla.addFormatedText(this.tableData.columns.get(i).name + " <", this.tableData.columns.get(i).formatMask);
                        this.tabla.setEditable(this.tableData.columns.get(i).name + " >", true);
                        this.tabla.setEditable(this.tableData.columns.get(i).name + " <", true);
                    } else {
                        this.tabla.addTextField(this.tableData.columns.get(i).name);
                        this.tabla.setEditable(this.tableData.columns.get(i).name, true);
                    }
                }
            }
        }
    }

    /**
     * Limpia el contenido de las cajas de texto que contiene la tabla de filtros
     */
    public void clearFilterTable() {
        // Walks every column, not only the filterable ones. Time bounds are reset to null, and
        // other inputs to the empty string.
        for (int i = 0; i < this.tableData.columns.size(); i++) {
            if (this.tableData.columns.get(i).renderType == TableDataColumn.CELL_RENDER_TIME) {
                this.tabla.setValue(this.tableData.columns.get(i).name + " >", null);
                this.tabla.setValue(this.tableData.columns.get(i).name + " <", null);
            } else {
                this.tabla.setValue(this.tableData.columns.get(i).name, "");
            }
        }
    }

    /**
     * Aplica el filtrado de la tabla
     */
    @Override
    public void applyFilterTable() {
        try {

            // Starting from the full data on every call keeps filters from piling up across
            // applies. Within one call, each column narrows the list left by the previous column,
            // so the conditions of different columns combine as AND.
            this.tableData.dataFiltered.clear();
            this.tableData.dataFiltered.addAll(this.tableData.data);

            for (int i = 0; i < this.tableData.columns.size(); i++) {

                // Filtro para el caso del tipo de dato dato es fecha
                if (this.tableData.columns.get(i).renderType == TableDataColumn.CELL_RENDER_TIME) {
                    String fechaString1 = (String) this.tabla.getValue(this.tableData.columns.get(i).name + " >");
                    String fechaString2 = (String) this.tabla.getValue(this.tableData.columns.get(i).name + " <");

                    long dateTime1 = -1;
                    long dateTime2 = -1;

                    // Both bounds must parse. If either parse throws, for example on a null or
                    // malformed input, both are set to -1. In that case the column is not filtered
                    // and both inputs are blanked.
                    try {
                        dateTime1 = this.tableData.columns.get(i).formatDate.parse(fechaString1).getTime();
                        dateTime2 = this.tableData.columns.get(i).formatDate.parse(fechaString2).getTime();
                    } catch (Exception exception1) {
                        dateTime1 = -1;
                        dateTime2 = -1;
                    }

                    if (dateTime1 != -1 && dateTime2 != -1) {
                        // The range is closed at the lower bound and open at the upper bound; see
                        // applyFilterTime.
                        applyFilterTime(this.tableData.columns.get(i).field, dateTime1, dateTime2, this.tableData.dataFiltered);
                    } else {
                        this.tabla.setValue(this.tableData.columns.get(i).name + " >", null);
                        this.tabla.setValue(this.tableData.columns.get(i).name + " <", null);
                    }

                } else if (this.tableData.columns.get(i).renderType == TableDataColumn.CELL_RENDER_NUMERIC || this.tableData.columns.get(i).renderType == TableDataColumn.CELL_RENDER_NATURAL) {
                    String datosString = (String) this.tabla.getValue(this.tableData.columns.get(i).name);
                    // The typed text is split on ";" into tokens. A row is kept if any one token
                    // matches it.
                    applyFilterNumber(this.tableData.columns.get(i).field, StringUtils.getStringTokens(datosString, ";"), this.tableData.dataFiltered);
                } else {
                    String datosString = (String) this.tabla.getValue(this.tableData.columns.get(i).name);
                    applyFilterText(this.tableData.columns.get(i).field, StringUtils.getStringTokens(datosString, ";"), this.tableData.dataFiltered);
                }
            }

            // Scrolls back to the first cell so the top of the filtered result is visible.
            this.table.scrollRectToVisible(new Rectangle(this.table.getCellRect(0, 0, true)));
            this.table.revalidate();
            this.table.repaint();
        } catch (Exception exception) {
            this.tableData.dataFiltered.clear();
            this.tableData.dataFiltered.addAll(this.tableData.data);
            this.table.revalidate();
            this.table.repaint();
        }
    }

    /**
     * Filtra la tabla
     */
    private void applyFilterTime(String fieldName, long datetimeMin, long datetimeMax, List resultsDB) {
        // Rows to drop are gathered first and removed after the loop, because removing from
        // resultsDB inside the for-each would break the iteration. Given a minimum of 1000 and a
        // maximum of 2000, values 1000 and 1999 are kept and 2000 is removed. A row whose value
        // cannot be read, or is not a Long, throws inside the try and is kept.
        ArrayList<Object> removeObjectList = new ArrayList<Object>();

        for (Object rowObject : resultsDB) {
            try {
                Object fechaObject = FlatGUI.getValue(rowObject, fieldName);
                long fecha = (Long) fechaObject;
                if (fecha >= datetimeMin && fecha < datetimeMax) {
                } else {
                    removeObjectList.add(rowObject);
                }
            } catch (Exception exception) {
                // Si ocurre un error no agrega nada
            }
        }

        for (Object removeObject : removeObjectList) {
            resultsDB.remove(removeObject);
        }
    }

    /**
     * Filtra la tabla
     */
    private void applyFilterNumber(String fieldName, String[] tokens, List resultsDB) {
        // With no tokens the column adds no condition and every row is kept.
        if (tokens.length == 0) {
            return;
        }

        ArrayList<Object> removeObjectList = new ArrayList<Object>();

        for (Object rowObject : resultsDB) {
            try {
                Object valorObject = FlatGUI.getValue(rowObject, fieldName);
                // The value must be a Double. Any other type, such as an Integer, fails the cast
                // and the row is kept.
                double valorNumber = (Double) valorObject;
                if (addNumber(valorNumber, tokens) == true) {
                } else {
                    removeObjectList.add(rowObject);
                }
            } catch (Exception exception) {
                // Si ocurre un error no agrega nada
            }
        }

        for (Object removeObject : removeObjectList) {
            resultsDB.remove(removeObject);
        }
    }

    /**
     * Filtra la tabla
     */
    private void applyFilterText(String fieldName, String[] tokens, List resultsDB) {
        // With no tokens this column leaves the list unchanged.
        if (tokens.length == 0) {
            return;
        }

        ArrayList<Object> removeObjectList = new ArrayList<Object>();

        for (Object rowObject : resultsDB) {
            try {
                Object valorObjeto = FlatGUI.getValue(rowObject, fieldName);
                // A non-String value fails the cast and the row is kept. A null value reaches
                // addText, where matcher(null) throws, and the row is likewise kept.
                String valorString = (String) valorObjeto;
                if (addText(valorString, tokens) == true) {
                } else {
                    removeObjectList.add(rowObject);
                }
            } catch (Exception exception) {
                // Si ocurre un error no agrega nada
            }
        }

        for (Object removeObject : removeObjectList) {
            resultsDB.remove(removeObject);
        }
    }

    /**
     * Indica si el texto coincide con alguna de las expresiones
     */
    private boolean addText(String campoString, String[] tokens) {
        // Each token is compiled as a regular expression and searched anywhere in the text. The
        // match is case-sensitive, and "ab" matches "cab". An invalid pattern throws out of this
        // method, and the caller keeps the row.
        for (int j = 0; j < tokens.length; j++) {
            Pattern pattern = Pattern.compile(tokens[j]);
            Matcher matcher = pattern.matcher(campoString);
            if (matcher.find()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Indica si el numero cumple alguna de las condiciones
     */
    private boolean addNumber(double campoNumber, String[] tokens) {
        // Two-character operators are tested before single ones, so ">=5" is not read as ">"
        // followed by "=5", and "<>" is not read as "<". "a:b" is an inclusive range, and a bare
        // number means equality. For a value of 7 with tokens {"<3", "5:10"}: "<3" fails, then 5
        // <= 7 <= 10 succeeds. A token that fails to parse ends the whole check with false, so
        // later tokens are not tried.
        try {
            for (int i = 0; i < tokens.length; i++) {
                if (tokens[i].indexOf(">=") == 0) {
                    double number = Double.parseDouble(tokens[i].substring(2, tokens[i].length()).trim());
                    if (campoNumber >= number) {
                        return true;
                    }
                } else if (tokens[i].indexOf("<=") == 0) {
                    double number = Double.parseDouble(tokens[i].substring(2, tokens[i].length()).trim());
                    if (campoNumber <= number) {
                        return true;
                    }
                } else if (tokens[i].indexOf("<>") == 0) {
                    double number = Double.parseDouble(tokens[i].substring(2, tokens[i].length()).trim());
                    if (campoNumber != number) {
                        return true;
                    }
                } else if (tokens[i].indexOf("!=") == 0) {
                    double number = Double.parseDouble(tokens[i].substring(2, tokens[i].length()).trim());
                    if (campoNumber != number) {
                        return true;
                    }
                } else if (tokens[i].indexOf(">") == 0) {
                    double number = Double.parseDouble(tokens[i].substring(1, tokens[i].length()).trim());
                    if (campoNumber > number) {
                        return true;
                    }
                } else if (tokens[i].indexOf("<") == 0) {
                    double number = Double.parseDouble(tokens[i].substring(1, tokens[i].length()).trim());
                    if (campoNumber < number) {
                        return true;
                    }
                } else if (tokens[i].indexOf("=") == 0) {
                    double number = Double.parseDouble(tokens[i].substring(1, tokens[i].length()).trim());
                    if (campoNumber == number) {
                        return true;
                    }
                } else if (tokens[i].indexOf(":") > 0) {
                    int separador = tokens[i].indexOf(":");
                    double number1 = Double.parseDouble(tokens[i].substring(0, separador).trim());
                    double number2 = Double.parseDouble(tokens[i].substring(separador + 1, tokens[i].length()).trim());
                    if ((campoNumber >= number1) && (campoNumber <= number2)) {
                        return true;
                    }
                } else {
                    double number = Double.parseDouble(tokens[i]);
                    if (campoNumber == number) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Non-static inner class, so instances need an enclosing table, for example table.new
     * FlatTableFilterListener() { ... }.
     */
    abstract public class FlatTableFilterListener {

        abstract public void applied();
    }

    /**
     * Listeners run in registration order on the caller's thread, which is the Swing event thread
     * when called from the buttons.
     */
    private void buttonFilterListener() {
        for (FlatTableFilterListener listener : buttonFilterListeners) {
            listener.applied();
        }
    }

    /**
     * Adiciona el listener del button
     */
    public void addFlatFilterListener(FlatTableFilterListener listener) {
        // Listeners are not checked for duplicates, so adding the same one twice makes it run
        // twice per apply.
        buttonFilterListeners.add(listener);
    }
}

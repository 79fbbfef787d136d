package art.library.gui.flat.table.Model;

import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * FlatTableData defines all variables and methods needed to set a specific table
 * 
 *
 */
public class TableData {
	public TableProperties properties = new TableProperties();
	public List<TableDataColumn> columns = new ArrayList<>();
	public List data = new ArrayList<>();
	public List dataFiltered = new ArrayList<>();
	public boolean deletable = false;

	public boolean newable = false;
	public boolean indexable = false;

	private FlatTable flatTable;

	//if maximumRows equal 0, then it doesnt collects maxima, if above 0, at moment you add a row, if number of rows surpass maximumRows, then it remove the first.
	private int maximumRows = 0;

	public void setMaximumRows(int maximumRows) {
		this.maximumRows = maximumRows;
		resizeData();
	}

	public boolean dataReference = false;
	public int lastNumberOfRows = 0;

	public TableData(FlatTable flatTable) {
		this.flatTable = flatTable;
	}

	public void addTableColumn(TableDataColumn column) {
		columns.add(column);
	}

	public void insertTableColumn(TableDataColumn column, int index) {
		columns.add(index, column);
	}

	public void updateReferenceChanges() {
		if (dataReference && lastNumberOfRows != data.size()) {
			flatTable.applyFilterTable();
			flatTable.tableData.sort(flatTable.tableData.properties.sortNameColumn, flatTable.tableData.properties.sortAscendent);
			lastNumberOfRows = data.size();
		}
	}

	public Object[] getData() {
		return data.toArray();
	}

	public Object[] getData(int[] rows) {
		List<Integer> lExistingRows = new ArrayList<>();
		for (int row : rows)
			if (dataFiltered.size() > row)
				lExistingRows.add(row);

		Object[] result = new Object[lExistingRows.size()];
		for (int i = 0; i < lExistingRows.size(); i++)
			result[i] = dataFiltered.get(lExistingRows.get(i));
		return result;
	}

	public Object getData(int rowIndex) {
		return dataFiltered.get(rowIndex);
	}

	public void clearData() {
		data.clear();
		dataFiltered.clear();
		flatTable.applyFilterTable();
		for (FlatTableListener listener : flatTable.listFlatTableListener)
			listener.modified(this.data);
	}

	/**
	 * Sets a list as the data referenced from the table, making the table to change itself as the list is modified.
	 * It also applies the current filter and sort
	 * @param data
	 */
	public void setDataReference(List<Object> data) {
		dataReference = true;

		this.data = data;
		lastNumberOfRows = data.size();

		flatTable.applyFilterTable();
		flatTable.tableData.sort(flatTable.tableData.properties.sortNameColumn, flatTable.tableData.properties.sortAscendent);
	}

	public void setData(List<Object> data) {
		this.data.clear();
		dataFiltered.clear();
		addData(data);

		for (FlatTableListener listener : flatTable.listFlatTableListener)
			listener.modified(data);
	}

	public void setData(Object[] data) {
		this.data.clear();
		dataFiltered.clear();
		for (int i = 0; i < data.length; i++)
			this.data.add(data[i]);
		resizeData();

		flatTable.applyFilterTable();
		flatTable.tableData.sort(flatTable.tableData.properties.sortNameColumn, flatTable.tableData.properties.sortAscendent);

		for (FlatTableListener listener : flatTable.listFlatTableListener)
			listener.modified(data);
	}

	public void addData(Object[] data) {
		for (int i = 0; i < data.length; i++)
			this.data.add(data[i]);
		resizeData();

		flatTable.applyFilterTable();
		flatTable.tableData.sort(flatTable.tableData.properties.sortNameColumn, flatTable.tableData.properties.sortAscendent);
	}

	public void addData(List<Object> data) {
		this.data.addAll(data);
		resizeData();

		flatTable.applyFilterTable();
		flatTable.tableData.sort(flatTable.tableData.properties.sortNameColumn, flatTable.tableData.properties.sortAscendent);
	}

	public void addData(Object data) {
		this.data.add(data);
		resizeData();

		flatTable.applyFilterTable();
		flatTable.tableData.sort(flatTable.tableData.properties.sortNameColumn, flatTable.tableData.properties.sortAscendent);
	}

	public void addData(Object data, int maximum) {
		this.maximumRows = maximum;
		this.data.add(data);
		resizeData();

		flatTable.applyFilterTable();
		flatTable.tableData.sort(flatTable.tableData.properties.sortNameColumn, flatTable.tableData.properties.sortAscendent);
	}

	public void addData(int index, Object data) {
		this.data.add(index, data);
		resizeData();

		flatTable.applyFilterTable();
		flatTable.tableData.sort(flatTable.tableData.properties.sortNameColumn, flatTable.tableData.properties.sortAscendent);
	}

	public void removeData(Object data) {
		this.data.remove(data);
		dataFiltered.remove(data);
	}
	
	private void resizeData(){
		if(maximumRows == 0) return;
		if(data.size()<=maximumRows) return;
		
		int surplus = data.size()-maximumRows;
		List<Object> remove = new ArrayList<>();
		for(int i=0;i<surplus; i++)
			remove.add(data.get(i));
		
		data.subList(0, surplus).clear();
		for(Object row : remove)
			dataFiltered.remove(row);
	}

	/**
	 * Returns a TableDataColumn through its name.
	 * @param name
	 * @return
	 */
	public TableDataColumn getTableDataColumn(String name) {
		for (TableDataColumn tableDataColumn : columns)
			if (tableDataColumn.name.equalsIgnoreCase(name))
				return tableDataColumn;

		return null;
	}
	
	/**
	 * Sets the editable flag of the columns with the given name. Always returns null.
	 * @param name
	 * @return
	 */
	public TableDataColumn setTableDataColumnEditable(String name, boolean value) {
		for (TableDataColumn tableDataColumn : columns)
			if (tableDataColumn.name.equalsIgnoreCase(name))
				tableDataColumn.editable = value;

		return null;
	}
	
	/**
	 * Returns a TableDataColumn through its column number.
	 * @param column
	 * @return
	 */
	public TableDataColumn getTableDataColumn(int column){
		String name = flatTable.table.getColumnName(column);
		
		return getTableDataColumn(name);
		
	}

	/**
	 * Sets the sortNameColumn and sortAscendent of the TableProperties to the parameters and sort the current data
	 * @param columName
	 * @param ascendent
	 */
	public void sort(String columName, boolean ascendent) {
		properties.sortAscendent = ascendent;
		properties.sortNameColumn = columName;

		try{
			Collections.sort(dataFiltered, flatTable.tableModel);
		}catch(Exception exception){
			
		}
	}

	/**
	 * Runs the sort method overloaded with sortNameColumn and sortAscendent from TableProperties
	 */
	public void sort() {
		sort(properties.sortNameColumn, properties.sortAscendent);
	}
}

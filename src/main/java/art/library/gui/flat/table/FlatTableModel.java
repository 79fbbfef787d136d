/*
 * Adapts a FlatTable's tableData to Swing's table model and supplies the comparator used for
 * sorting. Row counts and cell values come from the filtered row list, column metadata from
 * tableData.columns, and cells are read and written by field name through FlatGUI's reflection
 * helpers. compare reads the sort column and direction from tableData.properties on every call, so
 * both must be set before a sort runs.
 */
package art.library.gui.flat.table;

import art.library.gui.FlatGUI;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.lang.reflect.Method;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public class FlatTableModel extends AbstractTableModel implements Comparator {
	public FlatTable flatTable=null;
	/**
	 * Last cell read or written, updated by getValueAt and setValueAt; -1 until the first access.
	 */
	public int currentRow=-1;
	public int currentColumn=-1;
	
	public FlatTableModel(FlatTable flatTable){
		this.flatTable=flatTable;
	}
	
	public int getColumnCount(){
		return flatTable.tableData.columns.size();
	}

	@Override
	public String getColumnName(int column){
		return flatTable.tableData.columns.get(column).name;
	}

	public String getColumnToolTip(int column){
		return flatTable.tableData.columns.get(column).tooltip;
	}
	
    public void setEditable(boolean isEditable){
    	flatTable.tableData.properties.editable=isEditable;
    }
    
    public boolean isEditable(){
    	return flatTable.tableData.properties.editable;
    }
	
	
	@Override
	public int getRowCount(){
		return flatTable.tableData.dataFiltered.size();
	}

 	@Override
	public Object getValueAt(int rowIndex, int columnIndex){
		
 		currentRow=rowIndex;
 		currentColumn=columnIndex;
 		
 		flatTable.tableData.updateReferenceChanges();
 		try{
 			TableDataColumn tableDataColumn=flatTable.tableData.columns.get(columnIndex);
 			
 			// A column with its own object is read through that object together with the row's
 			// data; otherwise the field is read straight from the filtered row. Any exception
 			// falls back to the column's fixed text.
 			if(tableDataColumn.object!=null){
 	 			return FlatGUI.getValue(tableDataColumn.object,flatTable.tableData.columns.get(columnIndex).field,flatTable.tableData.getData(rowIndex));
 			}
 			
 			Object object=flatTable.tableData.dataFiltered.get(rowIndex);
 			return FlatGUI.getValue(object,flatTable.tableData.columns.get(columnIndex).field);
 		}catch(Exception e){
 		}
 		return flatTable.tableData.columns.get(columnIndex).text;
	}

	@Override
	public Class getColumnClass(int columnIndex){
		// The class comes from row 0's value; a failed read returns the column text instead, and a
		// null value gives Object.
		Object value=getValueAt(0,columnIndex);
		return value!=null?value.getClass():Object.class;
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex){
		// alwaysEditable overrides the table-wide switch; otherwise both the table and the column
		// must allow edits.
		return (flatTable.tableData.properties.editable && (flatTable.tableData.columns.get(columnIndex).editable))||flatTable.tableData.columns.get(columnIndex).alwaysEditable;
	}
	
	@Override
	public void setValueAt(Object value,int rowIndex,int columnIndex){
 		currentRow=rowIndex;
 		currentColumn=columnIndex;
		if(isCellEditable(rowIndex,columnIndex)){
			try{
				// setField, when present, names the write target instead of field; write errors
				// are caught and dropped.
				if(flatTable.tableData.columns.get(columnIndex).setField!=null){
					FlatGUI.setValue(flatTable.tableData.columns.get(columnIndex).setField,value,flatTable.tableData.dataFiltered.get(rowIndex));
				}else{
					FlatGUI.setValue(flatTable.tableData.columns.get(columnIndex).field,value,flatTable.tableData.dataFiltered.get(rowIndex));
				}
			}catch(Exception e){
			}
			
		}
	}

	@Override
	public int compare(Object obj1,Object obj2){
		int result=0;
		
		try{
			String variableName=flatTable.tableData.getTableDataColumn(flatTable.tableData.properties.sortNameColumn).field;
			Object o1=FlatGUI.getValue(obj1,variableName);
			Object o2=FlatGUI.getValue(obj2,variableName);
			
			if(o1==null || o2==null){
				result=compare(o1!=null,o2!=null);
				if(o1==null && o2==null){
					result=compareMetod(obj1,obj2);
				}
			}else if(o1 instanceof Byte){
				result=compare(((Byte)o1).byteValue(),((Byte)o2).byteValue());
			}else if(o1 instanceof Short){
				result=compare(((Short)o1).shortValue(),((Short)o2).shortValue());
			}else if(o1 instanceof Integer){
				result=compare(((Integer)o1).intValue(),((Integer)o2).intValue());
			}else if(o1 instanceof Long){
				result=compare(((Long)o1).longValue(),((Long)o2).longValue());
			}else if(o1 instanceof Float){
				result=compare(((Float)o1).floatValue(),((Float)o2).floatValue());
			}else if(o1 instanceof Double){
				result=compare(((Double)o1).doubleValue(),((Double)o2).doubleValue());
			}else if(o1 instanceof Boolean){
				result=compare(((Boolean)o1).booleanValue(),((Boolean)o2).booleanValue());
			}else{
				result=compare(o1.toString(),o2.toString());
			}
		}catch(Exception e){
			try{
				result=compareMetod(obj1,obj2);
			}catch(Exception e1){
			}
		}
		
		
		if(flatTable.tableData.properties.sortAscendent){
			return result;
		}else{
			return result*-1;
		}
	}
	
	/**
	 * Calls a no-argument method declared on each row's own class and named like the sort field.
	 * When both results parse as numbers they compare numerically, so "10" sorts after "9";
	 * otherwise as strings.
	 */
	private int compareMetod(Object obj1,Object obj2) throws Exception{
		String variableName=flatTable.tableData.getTableDataColumn(flatTable.tableData.properties.sortNameColumn).field;
		Method metod1=obj1.getClass().getDeclaredMethod(variableName);
		metod1.setAccessible(true);
		Object o1=metod1.invoke(obj1);
		
		Method metod2=obj2.getClass().getDeclaredMethod(variableName);
		metod2.setAccessible(true);
		Object o2=metod2.invoke(obj2);

		try{
			double d1=Double.parseDouble(o1.toString());
			double d2=Double.parseDouble(o2.toString());
			return compare(d1,d2);
		}catch(Exception e){
		}
		return compare(o1.toString(),o2.toString());
	}
	
	/**
	 * NaN is neither less nor greater, so it compares equal to every value.
	 */
	public int compare(double d1,double d2){
		if(d1<d2){
			return -1;
		}else if(d1>d2){
			return 1;
		}
		return 0;
	}
	
	/**
	 * true ranks above false, which also puts a non-null value above null in compare.
	 */
	public int compare(boolean b1,boolean b2){
		if(b1 && !b2){
			return 1;
		}else if(!b1 && b2){
			return -1;
		}
		return 0;
	}
	
	/**
	 * Case-sensitive natural string order, so for ASCII text uppercase letters sort before
	 * lowercase.
	 */
	public int compare(String s1,String s2){
		return s1.compareTo(s2);
	}
	
	
	
}

/*
 * Holds table settings; TableData.sort stores its column name and direction here.
 */
package art.library.gui.flat.table.Model;

public class TableProperties{
	public String name;
	public boolean editable = true;
	public String sortNameColumn = "";
	public boolean sortAscendent = false;
	
}

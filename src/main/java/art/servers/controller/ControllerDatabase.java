/*
 * The constructor opens one timeless connection and a list of historical connections. Timeless
 * work uses the first, historical reads use the first historical connection, and historical writes
 * go to every historical connection in turn. Rows are mapped to objects by reflection: reads match
 * column labels to public fields ignoring case, and writes take the public fields whose lower-case
 * names appear among the table's columns. Column lists are fetched once per table and cached. An
 * upsert runs an UPDATE on the table's key columns and inserts only when no row changed.
 */
package art.servers.controller;

import art.library.interop.serialization.Serialization;
import art.library.model.devices.DevicePersistenceAction;
import art.library.model.devices.DevicePersistenceHistorical;
import art.library.model.devices.DevicePersistenceTimeless;
import art.library.model.transactions.traces.TracePersistance;
import art.library.persistence.Persistence;
import art.servers.configuration.ConfigurationDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * PostgreSQL persistence of the server (database/art.sql). The timeless table holds the current
 * devices of every server; the historical tables hold devices and actions (partitioned by month on
 * an epoch-millisecond timestamp) and traces. Each persistence class maps to one table: its public
 * fields are the columns of the same (lower-case) name; a trace also fills the columns of its trace
 * and keeps the whole record as JSON in value.
 */
public class ControllerDatabase extends Controller {
	private Connection timeless=null;
	/**
	 * The constructor opens one historical connection; write methods loop over the whole list,
	 * while reads use element 0.
	 */
	private List<Connection> lhistorical=new ArrayList<>();
	/**
	 * One Persistence for each historical connection, in the same order as lhistorical.
	 */
	private List<Persistence> lhistoricalPersistence=new ArrayList<>();
	/**
	 * Cache of lower-case column names, keyed by table name only, so every connection shares it;
	 * filled by getTableColumns.
	 */
	private Map<String,List<String>> mcolumns=new HashMap<>();

	private static final Map<String,String> mtable=new HashMap<>();
	private static final Map<String,String[]> mkeys=new HashMap<>();

	static {
		mtable.put(DevicePersistenceTimeless.class.getName(),"timeless");
		mtable.put(DevicePersistenceHistorical.class.getName(),"devices");
		mtable.put(DevicePersistenceAction.class.getName(),"actions");
		mtable.put(TracePersistance.class.getName(),"traces");
		// Key columns for the WHERE of updateOrAddObject; actions and traces have no entry here.
		mkeys.put("timeless",new String[]{"identifier","type"});
		mkeys.put("devices",new String[]{"identifier","type","timestamp"});
	}

	public ControllerDatabase(ConfigurationDatabase configuration) throws Exception {
		// Both connections use the same URL and credentials; a failure here throws out of the
		// constructor, and Main then stops startup.
		timeless=DriverManager.getConnection(configuration.url,configuration.user,configuration.password);
		lhistorical.add(DriverManager.getConnection(configuration.url,configuration.user,configuration.password));
		for (Connection connection:lhistorical) lhistoricalPersistence.add(new Persistence(connection));
	}

	public List<Persistence> getHistoricalPersistance() {
		return lhistoricalPersistence;
	}

	/**
	 * where is raw SQL placed after WHERE; null selects every row of the class's table.
	 */
	public <T> List<T> timeless_getObject(String className, String where) throws Exception {
		return getObject(timeless,className,where);
	}

	public void timeless_updateOrAddObject(Object object) throws Exception {
		updateOrAddObject(timeless,object);
	}

	public void timeless_deleteObject(String className, String where) throws Exception {
		try (Statement statement=timeless.createStatement()) {
			statement.executeUpdate("DELETE FROM "+mtable.get(className)+" WHERE "+where);
		}
	}

	/**
	 * Historical reads use only the first historical connection.
	 */
	public <T> List<T> historical_getObject(String className) throws Exception {
		return getObject(lhistorical.get(0),className,null);
	}

	public <T> List<T> historical_getObject(String className, String where) throws Exception {
		return getObject(lhistorical.get(0),className,where);
	}

	public void historical_updateOrAddObject(Object object) throws Exception {
		// The object is written to each historical connection in list order, and an exception on
		// one stops the rest.
		for (Connection connection:lhistorical) updateOrAddObject(connection,object);
	}

	public void historical_addObject(Object object) throws Exception {
		for (Connection connection:lhistorical) addObject(connection,object);
	}

	public void historical_update(String command) throws Exception {
		for (Connection connection:lhistorical) {
			try (Statement statement=connection.createStatement()) {
				statement.executeUpdate(command);
			}
		}
	}

	@Override
	public void close() {
		// Close errors are ignored so that every connection still gets its own close attempt.
		try {timeless.close();} catch (Exception exception) {}
		for (Connection connection:lhistorical) {
			try {connection.close();} catch (Exception exception) {}
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> getObject(Connection connection, String className, String where) throws Exception {
		Class<?> clazz=Class.forName(className);
		// The table comes from mtable by class name, so the class must be one of the four
		// registered there.
		String command="SELECT * FROM "+mtable.get(className);
		if (where!=null) command+=" WHERE "+where;

		List<T> result=new ArrayList<>();
		try (Statement statement=connection.createStatement(); ResultSet resultset=statement.executeQuery(command)) {
			ResultSetMetaData metadata=resultset.getMetaData();
			while (resultset.next()) {
				// A trace is rebuilt entirely from the JSON in its value column; the other columns
				// are not read.
				if (clazz==TracePersistance.class) {
					result.add((T)Serialization.deserialize(TracePersistance.class,resultset.getString("value")));
					continue;
				}
				// Other classes need a public no-argument constructor.
				Object object=clazz.getConstructor().newInstance();
				for (int i=1; i<=metadata.getColumnCount(); i++) {
					Field field=getField(clazz,metadata.getColumnLabel(i));
					// Columns without a matching public field are skipped, and null values leave
					// the field at its default.
					if (field!=null) setField(field,object,resultset.getObject(i));
				}
				result.add((T)object);
			}
		}
		return result;
	}

	private void addObject(Connection connection, Object object) throws Exception {
		String table=mtable.get(object.getClass().getName());
		// getColumns returns an ordered map, so column names, placeholders and bound values line
		// up by index.
		Map<String,Object> mvalue=getColumns(connection,table,object);

		String columns="";
		String values="";
		for (String column:mvalue.keySet()) {
			columns+=(columns.length()>0 ? ", " : "")+column;
			values+=(values.length()>0 ? ", " : "")+"?";
		}

		// For a timeless object with identifier and type this builds "INSERT INTO timeless
		// (identifier, type) VALUES (?, ?)".
		try (PreparedStatement statement=connection.prepareStatement("INSERT INTO "+table+" ("+columns+") VALUES ("+values+")")) {
			int index=1;
			for (Object value:mvalue.values()) statement.setObject(index++,value);
			statement.executeUpdate();
		}
	}

	// updates the row with the same keys, or adds it when there is none
	private void updateOrAddObject(Connection connection, Object object) throws Exception {
		String table=mtable.get(object.getClass().getName());
		Map<String,Object> mvalue=getColumns(connection,table,object);
		String[] lkey=mkeys.get(table);

		String set="";
		String where="";
		List<Object> lvalue=new ArrayList<>();
		for (Map.Entry<String,Object> entry:mvalue.entrySet()) {
			// The parameters list holds every SET value first, then the key values in mkeys order,
			// matching the placeholder order. Example: "UPDATE timeless SET identifier = ?, type =
			// ? WHERE identifier = ? AND type = ?" binds the keys twice.
			set+=(set.length()>0 ? ", " : "")+entry.getKey()+" = ?";
			lvalue.add(entry.getValue());
		}
		for (String key:lkey) {
			where+=(where.length()>0 ? " AND " : "")+key+" = ?";
			// A key missing from the object's columns binds null; "= NULL" matches no row in SQL,
			// so an insert follows.
			lvalue.add(mvalue.get(key));
		}

		int updated=0;
		try (PreparedStatement statement=connection.prepareStatement("UPDATE "+table+" SET "+set+" WHERE "+where)) {
			int index=1;
			for (Object value:lvalue) statement.setObject(index++,value);
			updated=statement.executeUpdate();
		}

		// No row matched the keys, so the object is added as a new row.
		if (updated==0) addObject(connection,object);
	}

	// the values of the object for the columns its table has
	private Map<String,Object> getColumns(Connection connection, String table, Object object) throws Exception {
		List<String> lcolumn=getTableColumns(connection,table);
		Map<String,Object> result=new LinkedHashMap<>();

		Object source=object;
		// For a trace, value holds the JSON of the whole persistence object and the other columns
		// come from its trace; value is put first, so a trace field named value does not replace
		// it.
		if (object instanceof TracePersistance) {
			source=((TracePersistance)object).trace;
			result.put("value",Serialization.toString(object));
		}

		for (Field field:source.getClass().getFields()) {
			// Static fields are skipped, and names are lower-cased to match the cached column
			// names.
			if (Modifier.isStatic(field.getModifiers())) continue;
			String column=field.getName().toLowerCase();
			if (lcolumn.contains(column) && !result.containsKey(column)) result.put(column,field.get(source));
		}
		return result;
	}

	/**
	 * synchronized guards the shared cache. The first call for a table reads the JDBC metadata
	 * with the table name as pattern; an unknown table yields an empty list, which is cached as
	 * well.
	 */
	private synchronized List<String> getTableColumns(Connection connection, String table) throws Exception {
		List<String> lcolumn=mcolumns.get(table);
		if (lcolumn==null) {
			lcolumn=new ArrayList<>();
			try (ResultSet resultset=connection.getMetaData().getColumns(null,null,table,null)) {
				while (resultset.next()) lcolumn.add(resultset.getString("COLUMN_NAME").toLowerCase());
			}
			mcolumns.put(table,lcolumn);
		}
		return lcolumn;
	}

	private static Field getField(Class<?> clazz, String column) {
		for (Field field:clazz.getFields()) {
			// getFields includes inherited public fields; the first non-static field whose name
			// matches ignoring case is used.
			if (!Modifier.isStatic(field.getModifiers()) && field.getName().equalsIgnoreCase(column)) return field;
		}
		return null;
	}

	private static void setField(Field field, Object object, Object value) throws Exception {
		// SQL NULL leaves the field at its default.
		if (value==null) return;
		Class<?> type=field.getType();
		// Numbers are converted to the field's type; for example a column read as Integer into a
		// long field is widened with longValue. Any other type is assigned as returned, and
		// Field.set throws IllegalArgumentException on a mismatch.
		if (type==long.class || type==Long.class) field.set(object,((Number)value).longValue());
		else if (type==int.class || type==Integer.class) field.set(object,((Number)value).intValue());
		else if (type==String.class) field.set(object,value.toString());
		else field.set(object,value);
	}
}

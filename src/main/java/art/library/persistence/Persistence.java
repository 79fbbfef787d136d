/*
 * Runs SQL on one open database connection (the server's PostgreSQL). executeQuery hands back the
 * java.sql.ResultSet; the caller reads it and closes it and its statement.
 */
package art.library.persistence;

import java.sql.Connection;

public class Persistence {

    private Connection connection	= null;

    public Persistence(Connection connection) {
	this.connection	= connection;
    }

    public Object executeQuery(String sql) throws Exception {
	return connection.createStatement().executeQuery(sql);
    }

}

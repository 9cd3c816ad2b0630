/*
 * Thin JDBC helpers that make a Statement, run a query on it and close any resource quietly.
 */
package org.evdevel.mecha.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class JDBCUtil {

	public static Statement getStatement(Connection con) {
		try {
			return con.createStatement();
		} catch (SQLException e) {
			// A failed createStatement is printed and turns into null, so callers must check for
			// null before querying.
			e.printStackTrace();
			return null;
		}
	}

	public static ResultSet getResultSet(Statement stat, String sql) throws SQLException {
		// Unlike getStatement, query errors are thrown to the caller.
		return stat.executeQuery(sql);
	}

	/** 关闭连接、Statement或ResultSet,为null时不做 */
	public static void close(AutoCloseable c) {
		// Close errors are printed, not thrown, so calling this in a finally block cannot replace
		// an exception already in flight.
		try {
			if (c != null)
				c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

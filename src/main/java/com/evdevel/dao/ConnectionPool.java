/*
 * Hands out JDBC connections from a lazily built list. createPool loads the driver and opens
 * initialConnections; getConnection marks a free connection as busy, and returnConnection clears
 * that mark. A connection counts as free when it is in connections but not in busy, and a closed
 * one is swapped for a new one during lookup. When every pooled connection is busy and the pool
 * cannot grow past maxConnections, getConnection opens an extra connection outside the list.
 * returnConnection closes that extra connection because busy does not hold it.
 */
package com.evdevel.dao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.sqlite.Function;

/**
 * 数据库连接池
 * 用完的连接可归还(returnConnection)或直接关闭;池中连接都在用时另建一个,不等待
 */
public class ConnectionPool {
	private String driver;
	private String url;
	private String username;
	private String password;
	private boolean sqlite;
	private int initialConnections = 10;
	private int incrementalConnections = 5;
	private int maxConnections = 50;
	private List<Connection> connections;
	private List<Connection> busy = new ArrayList<Connection>();

	public ConnectionPool(String driver, String url, String username, String password) {
		this.driver = driver;
		this.url = url;
		this.username = username;
		this.password = password;
	}

	public void setSqlite(boolean sqlite) {
		this.sqlite = sqlite;
	}

	/**
	 * Read only by createPool, so it has an effect only when set before that call.
	 */
	public void setInitialConnections(int initialConnections) {
		this.initialConnections = initialConnections;
	}

	public void setIncrementalConnections(int incrementalConnections) {
		this.incrementalConnections = incrementalConnections;
	}

	public void setMaxConnections(int maxConnections) {
		this.maxConnections = maxConnections;
	}

	public synchronized void createPool() throws Exception {
		// Repeated calls keep the existing pool and its connections.
		if (connections != null)
			return;
		Class.forName(driver);
		connections = new ArrayList<Connection>();
		createConnections(initialConnections);
	}

	private void createConnections(int count) throws SQLException {
		// Stops early at maxConnections; for example, with 48 pooled and an increment of 5, only 2
		// are added.
		for (int i = 0; i < count && connections.size() < maxConnections; i++)
			connections.add(newConnection());
	}

	// sqlite 的连接不用用户名和密码,另加 SQL 里用到的 mysql 函数 rand() 和 NOW()
	private Connection newConnection() throws SQLException {
		if (!sqlite)
			return DriverManager.getConnection(url, username, password);
		Connection con = DriverManager.getConnection(url);
		Function.create(con, "rand", new Function() {
			protected void xFunc() throws SQLException {
				result(Math.random());
			}
		});
		Function.create(con, "NOW", new Function() {
			protected void xFunc() throws SQLException {
				result(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			}
		});
		return con;
	}

	/**
	 * 取一个空闲连接;被关闭的换成新的,都在用时扩充连接池,已满则另建一个池外连接
	 */
	public synchronized Connection getConnection() throws SQLException {
		// Stays null until createPool has run.
		if (connections == null)
			return null;
		Connection con = findFreeConnection();
		if (con == null) {
			createConnections(incrementalConnections);
			con = findFreeConnection();
		}
		if (con == null)
			return newConnection();
		busy.add(con);
		return con;
	}

	private Connection findFreeConnection() throws SQLException {
		for (int i = 0; i < connections.size(); i++) {
			Connection con = connections.get(i);
			if (con.isClosed()) {
				busy.remove(con);
				con = newConnection();
				connections.set(i, con);
			}
			if (!busy.contains(con))
				return con;
		}
		return null;
	}

	/**
	 * 归还连接;池外的连接关闭
	 */
	public synchronized void returnConnection(Connection con) {
		if (con == null)
			return;
		// remove returns false for a connection not in busy, such as one opened outside the pool,
		// and that connection is closed instead of kept.
		if (!busy.remove(con)) {
			try {
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Logs every request parameter to stdout as key:value and answers each request with 0. `set` and
 * `getUniqueResult` run SQL on a pooled connection, log the SQL to stderr before running it, and
 * hand the connection back with `returnConnection`.
 */
package com.calrivex.Controller;

import atg.taglib.json.util.JSONObject;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.evdevel.mecha.handler.DataHandler;
import org.evdevel.mecha.util.JDBCUtil;

/**
 * Servlet implementation class Syn
 */
public class Syn extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	@Override
	protected void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		Enumeration<String> en = request.getParameterNames();
		while(en.hasMoreElements()){
			String key = en.nextElement();
			System.out.println(key+":"+request.getParameter(key));
		}
		// The body is always the single character 0, whatever parameters arrive.
		response.getWriter().print(0);
	}
	/**
	 * Returns false when the statement throws `SQLException`, true otherwise.
	 */
	public boolean set(String sql)
	{
		System.err.println(sql);
		Connection conn=null;
		Statement stat=null;
		try {
			 conn = DataHandler.getInstance().connectionPool.getConnection();
			 stat = JDBCUtil.getStatement(conn);
			stat.execute(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}finally{
			JDBCUtil.close(stat);
			DataHandler.getInstance().connectionPool.returnConnection(conn);
		}
		return true;
	}
	/**
	 * Only the first row is read, with nulls stored as empty strings. With no rows, or on any
	 * exception, an empty or partly filled object is returned.
	 */
	public JSONObject getUniqueResult(String sql){
		System.err.println(sql);
		Connection conn=null;
		Statement stat=null;
		ResultSet rs=null;
		JSONObject obj = new JSONObject();
		
		try {
			 conn = DataHandler.getInstance().connectionPool.getConnection();
			 stat = JDBCUtil.getStatement(conn);
			rs = JDBCUtil.getResultSet(stat, sql);
			ResultSetMetaData data = rs.getMetaData();
			if(rs.next()){
				int count = data.getColumnCount();
				for(int i =0;i<count;i++)
				{
					String name =data.getColumnName(i+1);
					Object object = rs.getObject(i+1);
					if(object==null) object = "";
					obj.put(name,object);
				}
				return obj;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally
		{
			JDBCUtil.close(rs);
			JDBCUtil.close(stat);
			// This also runs on the early return inside the try, so the connection goes back to
			// the pool on every path.
			DataHandler.getInstance().connectionPool.returnConnection(conn);
		}
		return obj;
	}
}

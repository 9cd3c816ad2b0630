/*
 * Runs SQL on connections borrowed from the DataHandler pool and returns rows as JSON. Every
 * method closes the result set, the statement and the connection in finally, in that order, so the
 * connection is returned even on failure. Query methods turn each row into a JSONObject keyed by
 * column name, with every value read as a string and SQL NULL stored as an empty string. On error
 * they print the trace and return whatever was built so far instead of throwing.
 */
package org.evdevel.mecha.service;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import org.evdevel.mecha.handler.DataHandler;
import org.evdevel.mecha.util.JDBCUtil;

public class BaseService{


	/**
	 * 执行SQL语句
	 * @param sql
	 * @return
	 */
	public boolean set(String sql) {
		System.err.println(sql);
		Connection con=null;
		Statement stat =null;
		try {
			con = DataHandler.getInstance().connectionPool.getConnection();
			stat = JDBCUtil.getStatement(con);
			stat.execute(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}finally{
			JDBCUtil.close(stat);
			JDBCUtil.close(con);
		}
		return true;
	}

	/**
	 * 获得SQL语句结果集
	 * @param sql
	 * @return
	 */
	public JSONArray get(String sql) {
		JSONArray arrays = new JSONArray();
		Connection con=null;
		Statement stat =null;
		ResultSet rs =null;
		try {
			con = DataHandler.getInstance().connectionPool.getConnection();
			stat = JDBCUtil.getStatement(con);
			rs = JDBCUtil.getResultSet(stat, sql);
			ResultSetMetaData data = rs.getMetaData();
			while(rs.next()){
				JSONObject obj =new JSONObject();
				int count =data.getColumnCount();
				// JDBC columns are numbered from 1, hence i + 1.
				for(int i = 0 ; i < count ; i ++){
					String name =data.getColumnName(i +1);
					String object  = rs.getString(i + 1);
					if(object==null)
						object="";
					obj.put(name,object);
				}
				arrays.add(obj);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		finally{
			JDBCUtil.close(rs);
			JDBCUtil.close(stat);
			JDBCUtil.close(con);
		}
		return arrays;
	}
	
	/**
	 * 获得指定key的值
	 * @param sql
	 * @param keyname
	 * @param keepkayname
	 * @return
	 */
	public JSONObject getWithKeyValue(String sql, String keyname, boolean keepkayname) {
		JSONObject arrays = new JSONObject();
		Connection con = null;
		Statement stat = null;
		ResultSet rs = null;
		try {
			con = DataHandler.getInstance().connectionPool.getConnection();
			stat = JDBCUtil.getStatement(con);
			rs = JDBCUtil.getResultSet(stat, sql);
			ResultSetMetaData data = rs.getMetaData();
			while (rs.next()) {
				JSONObject obj = new JSONObject();
				int count = data.getColumnCount();
				for (int i = 0; i < count; i++) {
					String name = data.getColumnName(i + 1);
					String object = rs.getString(i + 1);
					if (object == null)
						object = "";
					obj.put(name, object);
				}
				JSONArray array;
				// The key is read before the optional remove below, so the grouping value is still
				// present here.
				if (arrays.has(obj.getString(keyname))) {
					array = arrays.getJSONArray(obj.getString(keyname));
				} else {
					array = new JSONArray();
					arrays.put(obj.getString(keyname),array);
				}
				if (!keepkayname)
					obj.remove(keyname);
				array.add(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(stat);
			JDBCUtil.close(con);
		}
		return arrays;
	}
	
	/**
	 * 获取单条结果,SQL中的?依次取values
	 */
	public JSONObject getUniqueResult(String sql, Object... values){
		
		Connection con=null;
		PreparedStatement stat =null;
		ResultSet rs =null;
		JSONObject obj =new JSONObject();
		try {
			con = DataHandler.getInstance().connectionPool.getConnection();
			stat = con.prepareStatement(sql);
			for(int i = 0 ; i < values.length ; i ++)
				stat.setObject(i + 1, values[i]);
			rs = stat.executeQuery();
			ResultSetMetaData data = rs.getMetaData();
			if(rs.next()){

				int count =data.getColumnCount();
				for(int i = 0 ; i < count ; i ++){
					String name =data.getColumnName(i +1);
					String object  = rs.getString(i + 1);
					if(object==null)
						object="";
					obj.put(name,object);
				}
				return obj;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			JDBCUtil.close(rs);
			JDBCUtil.close(stat);
			JDBCUtil.close(con);
		}
		return obj;
	}
	
	/**
	 * 获取结果集行数
	 * @param sql
	 * @return
	 */
	public static Integer getCount(String sql) {
		Connection con=null;
		Statement stat =null;
		ResultSet rs =null;
		Integer count=0;
		try {
			con = DataHandler.getInstance().connectionPool.getConnection();
			stat = JDBCUtil.getStatement(con);
			rs = JDBCUtil.getResultSet(stat, sql);
			if(rs.next())
				count =rs.getInt("rowCount");
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JDBCUtil.close(rs);
			JDBCUtil.close(stat);
			JDBCUtil.close(con);
		}
		return count;
	}
	
	//执行sql
	public static boolean set(String sql,boolean d) {
		Connection con=null;
		Statement stat =null;
		try {
			con = DataHandler.getInstance().connectionPool.getConnection();
			stat = JDBCUtil.getStatement(con);
			stat.execute(sql);
			System.err.println(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}finally{
			JDBCUtil.close(stat);
			JDBCUtil.close(con);
		}
		return true;
	}
}

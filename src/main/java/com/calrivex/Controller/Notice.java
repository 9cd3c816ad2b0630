/*
 * Handles purchase-result notifications. `service` passes the request, the response, a pooled
 * connection and a listener to `YiDongInterface.notice`. On success the listener credits the buyer
 * through `updateGood` and reads the new balances back with `getUniqueResult`. It then pushes a
 * JSON result to the buyer's `IoSession` through `DataHandler`; on failure it pushes only a
 * failure message. `set` and `getUniqueResult` each borrow their own pooled connection and close
 * it in `finally`.
 */
package com.calrivex.Controller;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import game.evdevel.yidong.YiDongInterface;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.evdevel.mecha.handler.DataHandler;
import org.evdevel.mecha.util.JDBCUtil;
import org.evdevel.net.IoSession;

/**
 * Servlet implementation class Notice
 */
public class Notice extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * Turns the first row of the result into a JSON object keyed by column name, with SQL nulls
	 * stored as empty strings. Any exception is only printed, so the object comes back with
	 * whatever columns were filled before it, possibly none.
	 */
	public JSONObject getUniqueResult(String sql){
		Connection conn = null;
		Statement stat = null;
		ResultSet rs = null;
		JSONObject obj = new JSONObject();
		try {
			conn = DataHandler.getInstance().connectionPool.getConnection();
			 stat = JDBCUtil.getStatement(conn);
			rs = JDBCUtil.getResultSet(stat, sql);
			ResultSetMetaData data = rs.getMetaData();
			
			rs.next();
			
			// With no rows, `getObject` has no current row to read and throws, so an empty object
			// is returned.
			int count = data.getColumnCount();
			for (int i = 0; i < count; i++) {
				String name = data.getColumnName(i + 1);
				Object object = rs.getObject(i + 1);
				if (object == null)
					object = "";
				obj.put(name, object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(stat);
			JDBCUtil.close(conn);
		}
		return obj;
	}
	/**
	 * Goods 1–4 add 30, 40, 120 or 80 to `user_hcoin` by reading the balance and writing the sum
	 * back. For example, goodid 3 with a balance of 50 writes 170. Goods 5–7 insert 10, 8 or 6 bag
	 * rows with equip 206, 208 or 210, and any other id changes nothing.
	 */
	private void updateGood(String user_id, int goodid) {
		JSONObject resultobj = getUniqueResult("select user_hcoin,user_mcoin from user where user_id = '"
				+ user_id + "'");
		// If the balance read fails, these zeros stay, so the update writes only the increment.
		int usergold = 0;
		int usersilver = 0;
		try {
			usergold = resultobj.getInt("user_hcoin");
			usersilver = resultobj.getInt("user_mcoin");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		switch (goodid) {
		case 1:
			usergold += 30;
			set("update user set user_hcoin=" + usergold + " where user_id="
					+ user_id);
			break;
		case 2:
			usergold += 40;
			set("update user set user_hcoin=" + usergold + " where user_id="
					+ user_id);
			break;
		case 3:
			usergold += 120;
			set("update user set user_hcoin=" + usergold + " where user_id="
					+ user_id);
			break;
		case 4:
			usergold += 80;
			set("update user set user_hcoin=" + usergold + " where user_id="
					+ user_id);
			break;
		case 5:
			for (int i = 0; i < 10; i++) {
				set("insert into bag (user_id,equip) values (" + user_id
						+ ",206)");
			}
			break;
		case 6:
			for (int i = 0; i < 8; i++) {
				set("insert into bag (user_id,equip) values (" + user_id
						+ ",208)");
			}
			break;
		case 7:
			for (int i = 0; i < 6; i++) {
				set("insert into bag (user_id,equip) values (" + user_id
						+ ",210)");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Runs one statement on its own pooled connection and echoes it to stderr only after it
	 * succeeds. Returns false on `SQLException`, and the statement and connection are closed
	 * either way.
	 */
	public boolean set(String sql) {
		Connection conn = null;
		Statement stat = null;
		try {
			conn = DataHandler.getInstance().connectionPool.getConnection();
			stat = JDBCUtil.getStatement(conn);
			stat.execute(sql);
			System.err.println(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}finally{
			JDBCUtil.close(stat);
			JDBCUtil.close(conn);
		}
		return true;
	}
	/**
	 * Nothing is written to the response here, and any exception, including one from getting the
	 * connection, is only printed.
	 */
	@Override
	protected void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		try {
			YiDongInterface.getInstance().notice(request, response,DataHandler.getInstance().connectionPool.getConnection(), new YiDongInterface.SMSBuyListener() {
				
				@Override
				@SuppressWarnings("unused")
				public JSONObject onBuySuccess(String user_id,String goods_id, String cpparam) {
					JSONObject obj = new JSONObject();
					try {
						obj.put("type", "buyresult");
						obj.put("pid", goods_id);
						obj.put("cpparam", cpparam);
						obj.put("code", 0);						
						
					} catch (JSONException e) {
						e.printStackTrace();
					} 
					// user_id goes into SQL text, so only numeric ids are accepted
					if (user_id == null || !user_id.matches("[-+]?\\d+")) {
						return obj;
					}
					//增加游戏币
					updateGood(user_id,Integer.valueOf(goods_id));
					//发送给客户端
					
					try {
						// Balances are re-read after `updateGood` so the client receives the
						// totals that include this purchase.
						JSONObject resultobj = getUniqueResult("select user_hcoin,user_mcoin from user where user_id = '"+user_id+"'");
						int usergold=0;
						int usersilver=0;
						try {
							usergold = resultobj.getInt("user_hcoin");
							usersilver = resultobj.getInt("user_mcoin");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						obj.put("user_hcoin", usergold);
						obj.put("user_mcoin", usersilver);
						System.out.println("&&&&&&&&&&&&&"+user_id);
						// Sessions are keyed by the numeric user id, so `user_id` is parsed to an
						// `Integer` for the lookup.
						IoSession sess = DataHandler.getInstance().idSessionMapping.get(Integer.valueOf(user_id));
						System.out.println(sess);
						DataHandler.getInstance().send(sess, obj);
						obj=null;
					} catch (Exception e) {
						e.printStackTrace();
					}
					return obj;
				}
				
				@SuppressWarnings("unused")
				@Override
				public JSONObject onBuyFaild(String user_id,String goods_id,String cpparam,String hret) {
					/**
					 * 短信计费失败后，返回product_id和cpparam，可以通过该信息匹配出相应的道具。
					 */
					JSONObject obj = new JSONObject();
					try {
						obj.put("type", "buyresultF");
						obj.put("pid", goods_id);
						obj.put("cpparam", cpparam);
						obj.put("hret",hret);
					} catch (JSONException e) {
						e.printStackTrace();
					} 
					//发送给客户端
					try {
						IoSession sess = DataHandler.getInstance().idSessionMapping.get(Integer.valueOf(user_id));
						DataHandler.getInstance().send(sess, obj);
						obj=null;
					} catch (Exception e) {
						e.printStackTrace();
					}
					return obj;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

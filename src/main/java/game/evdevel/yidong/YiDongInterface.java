/*
 * Singleton for SMS billing. It builds the fixed-length billing SMS text and keeps purchase,
 * cpparam and unread-message rows in three MySQL tables. It also handles incoming XML payment
 * notifications. init must run first: it fills CPID and cpSeviceid on the shared instance and
 * creates the tables. notice parses a notification, marks the matching smsbuy row and asks a
 * SMSBuyListener for a reward JSON, which it stores as an unread message. chaxun later reads that
 * message back. Every database method uses the Connection the caller passes and leaves it open.
 */
package game.evdevel.yidong;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.io.BufferedReader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.evdevel.mecha.util.JDBCUtil;

public class YiDongInterface {
	/**
	 * Created eagerly. CPID and cpSeviceid stay null until init sets them, so createMSM should not
	 * be called before init.
	 */
	private static final YiDongInterface instance = new YiDongInterface();
	/**
	 * notice calls one of these once for each smsbuy row it finds still unprocessed. A non-null
	 * result is saved as an unread message for that user and cpparam. Returning null saves
	 * nothing, and chaxun then reports the bare smsbuy row.
	 */
	public static interface SMSBuyListener{
		public JSONObject onBuySuccess(String uid,String goodsId,String cpParam);
		public JSONObject onBuyFaild(String uid,String goodsId,String cpParam,String hret);
	}
	
	/**数据库脚本**/
	private static class Table{
		
		/**
		 * hret and status default to -2, which notice reads as "not yet processed". It acts only
		 * on rows still at -2, so a repeated notification for the same cpparam does not reach the
		 * listener again.
		 */
		private static final String SMSBUY="CREATE TABLE If Not Exists `smsbuy` (" +
				"`buyid` int(11) NOT NULL AUTO_INCREMENT," +
				"`user_id` varchar(32) NOT NULL," +
				"`goods_id` varchar(16) NOT NULL," +
				"`cpserviceid` varchar(16) DEFAULT NULL," +
				"`consumecode` varchar(16) NOT NULL," +
				"`cpparam` varchar(16) NOT NULL," +
				"`hret` int(8) DEFAULT '-2'," +
				"`status` int(8) DEFAULT '-2'," +
				"`transido` varchar(16) DEFAULT NULL," +
				"`versionid` varchar(16) DEFAULT NULL," +
				"`createtime` datetime NOT NULL," +
				"PRIMARY KEY (`buyid`)" +
				") ENGINE=InnoDB DEFAULT CHARSET=utf8;";
		//cp参数
		private static final String CPPARAM="CREATE TABLE If Not Exists `cpparam` (" + 
				"`cpparam` int(11) NOT NULL AUTO_INCREMENT," + 
				"`cpserviceid` varchar(16) NOT NULL," + 
				"PRIMARY KEY (`cpparam`)" + 
				") ENGINE=InnoDB DEFAULT CHARSET=utf8;";
		//未读消息记录
		private static final String UNREAD="CREATE TABLE If Not Exists `unread` (" + 
				"`msgid` int(11) NOT NULL AUTO_INCREMENT," + 
				"`cpparam` varchar(16) NOT NULL," + 
				"`user_id` varchar(32) NOT NULL," + 
				"`msg` varchar(512) NOT NULL," + 
				"PRIMARY KEY (`msgid`)" + 
				") ENGINE=InnoDB DEFAULT CHARSET=utf8;";
	}
	public static class SMS{
		public String cpparam;
		public String msg;
	}
	//计费类型  是 FeeType  <FeeType>12</FeeType>  （不用改）
	private String FeeType = "12";
	//CP代码 是 CPID
	private String CPID;
	//业务代码 是 SpServiceId
	private String cpSeviceid;
	//行业ID 否 FID  （自己分配）
	private String FID = "1000";
	//套餐ID 否 PackageID  <PackageID>000000000000</PackageID>
	private String PackageID = "000000000000";
	//cp标识 是 CPSign  <CPSign>000000</CPSign>
	private String CPSign = "000000";

	private YiDongInterface(){
		
	}
	/**
	 * If one CREATE fails, the rest are skipped. The error is only printed, not rethrown, so
	 * callers cannot tell the setup failed. The statement is closed in a separate try either way.
	 */
	public static void init(String cpid,String cpSeviceid,Connection conn) {
		instance.CPID = cpid;
		instance.cpSeviceid = cpSeviceid;
		System.out.println("初始化移动充值接口...");
		Statement statement = JDBCUtil.getStatement(conn);
		try {
			statement.execute(Table.SMSBUY);
			statement.execute(Table.CPPARAM);
			statement.execute(Table.UNREAD);
			
			System.out.println("初始化移动充值接口成功！");
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("初始化移动充值接口失败！");
		}
		try {
			statement.close();
		} catch (Exception e2) {
		}
	}
	
	public String getFeeType() {
		return FeeType;
	}

	public void setFeeType(String feeType) {
		FeeType = feeType;
	}

	public String getCPID() {
		return CPID;
	}

	public String getCpSeviceid() {
		return cpSeviceid;
	}

	public String getFID() {
		return FID;
	}

	public void setFID(String fID) {
		FID = fID;
	}

	public String getPackageID() {
		return PackageID;
	}

	public void setPackageID(String packageID) {
		PackageID = packageID;
	}

	public String getCPSign() {
		return CPSign;
	}

	public void setCPSign(String cPSign) {
		CPSign = cPSign;
	}

	public static YiDongInterface getInstance() {
		return instance;
	}
	
	/**
	 * Joins the eight fields in this fixed order. With the defaults, FeeType (2) + FID (4) +
	 * PackageID (12) + CPSign (6) take 24 characters. CPID, the service id, ConsumeCode and
	 * cpParam must therefore total exactly 46, or an exception is thrown. The setters change this
	 * budget.
	 */
	public String createMSM(String ConsumeCode,String cpParam) throws Exception{
		System.out.println("^"+ConsumeCode+"^");
	        String msg = FeeType+CPID+cpSeviceid+ConsumeCode+FID+PackageID+CPSign+cpParam;
	        if (msg.length() != 70)
	        	throw new Exception(msg+"\n计费短信必须为70个字节长度");

			return msg;
	}
	/**
	 *获取道具 
	 * @param uid
	 * @param cpparam
	 * @param delete true 获取时 从数据表中移除掉
	 * @return 道具json 不存在为null ，存在为 {"result":0,"daoju":{"title":"数据","bean":100,"mp":50,"shuliang":1}}
	 * 
	 */
	public JSONObject chaxun(String uid,String cpparam,boolean delete,Connection conn){
		// getUnReadMsg never returns null; an empty object means no message, which is why
		// has("user_id") picks the branch. A stored message gives result 1. Otherwise a smsbuy row
		// gives result 0. The method returns null when neither exists or parsing fails. With
		// delete=true, a second call falls through to the smsbuy branch.
		JSONObject object = getUnReadMsg(uid, cpparam,delete, conn);
		
		JSONObject rs = new JSONObject();
		//成功充值
		if(object.has("user_id")){	
			try {
				rs.put("result", 1);
				// msg holds the listener's JSON as text. If it does not parse, the method falls
				// through and returns null.
				rs.put("daoju", new JSONObject(object.getString("msg")));
				return rs;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// Reached when there is a purchase row but no message. For example, no notification
			// has been handled yet, the listener returned null, or an earlier delete=true call
			// already consumed the message.
			JSONArray array = select("select * from smsbuy where user_id=? and cpparam=?", conn, uid, cpparam);
		
			//未充值
			if(array.length()>0){
				try {
					object = array.getJSONObject(0);
					rs.put("result", 0);
					rs.put("daoju", object);
					return rs;
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}
		}

		return null;
	}
	
	/**
	 * Only the first matching row is used. If several unread rows share a user and cpparam, each
	 * call with update=true returns and removes one of them.
	 */
	public JSONObject getUnReadMsg(String uid,String cpParam,boolean update,Connection conn){
		JSONArray array = select("select * from unread where user_id=? and cpparam=?", conn, uid, cpParam);

		JSONObject jsonObject = null;
		if(array.length()>0){
			try {
				jsonObject = array.getJSONObject(0);
				if(update){
					// msgid comes from the row's own integer column, so only a number is joined
					// into the SQL.
					update("delete from unread where msgid="+jsonObject.getInt("msgid"), conn);
				}
				return jsonObject;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		jsonObject = new JSONObject();
		return jsonObject;
	}
	
	/**
	 * Returns the generated msgid as text, or null when the insert fails.
	 */
	public String addUnreadMsg(String uid,String cpParam,String msg,Connection conn){
		return insertWithReturnId("insert into unread(user_id,cpparam,msg) values(?,?,?)", conn, uid, cpParam, msg);
	}

	public static String formatDate(Date date,String format){
		SimpleDateFormat f = new SimpleDateFormat(format);
		return f.format(date);
	}
	
	/**
	 * Pads with zeros on the left to exactly 16 characters, so "123" becomes "0000000000000123".
	 * Input longer than 16 throws, and input of exactly 16 is returned unchanged.
	 */
	public static String formatTo16Byte(String v) throws Exception
    {
        if (v.length() > 16) {
            throw new Exception("the format value's length>16");
        }
        int len = 16 - v.length();//需要补位数
        for (int i = 0; i < len; i++) {
            v = "0" + v;
        }
        System.out.println(v.length());
        return v;
    }
	//params 依次绑定到 sql 中的 ? 占位符
	private  JSONArray select(String sql,Connection conn,Object... params){

		PreparedStatement stat = null;
		ResultSet rs = null;
		JSONArray array = new JSONArray();
		try{
			stat = conn.prepareStatement(sql);
			for(int i=0;i<params.length;i++){
				stat.setObject(i+1, params[i]);
			}
			rs = stat.executeQuery();
				ResultSetMetaData data = rs.getMetaData();
				int count = data.getColumnCount();
				while (rs.next()) {
					JSONObject obj = new JSONObject();
					for(int i=0;i<count;i++){
						// Column names become the JSON keys that callers read, such as user_id,
						// hret and buyid.
						String name = data.getColumnName(i+1);
						Object object = rs.getObject(i+1);
						// SQL NULLs become "" so every column key is present; for example, an
						// unset transido reads back as an empty string.
						if(object==null){
							object="";
						}
						obj.put(name, object);
					}
					array.add(obj);
				}
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(rs!=null){
				try{
					rs.close();
				}catch(SQLException e){
					
				}
			}
			if(stat!=null){
				try{
					stat.close();
				}catch(SQLException e){
					
				}
			}
		}
		return array;
	}
	/**
	 * Returns the first generated key as a string. Any failure, including a missing key, leaves id
	 * null.
	 */
	private String insertWithReturnId(String sql,Connection conn,Object... params){
		ResultSet rs = null;
		PreparedStatement ps = null;
		String id = null;
		
		System.out.println(sql);
		try {		
			ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			for(int i=0;i<params.length;i++){
				ps.setObject(i+1, params[i]);
			}
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			rs.next();
			id = rs.getString(1);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(rs!=null){
				try {
					rs.close();
				} catch (Exception e) {
					
				}
			}
			if(ps!=null){
				try {
					ps.close();
				} catch (Exception e) {
					
				}
			}
		}
		return id;
	}
	
	/**
	 * Returns true only when at least one row changed. Failures are printed and yield false.
	 */
	private boolean update(String sql,Connection conn,Object... params){
		ResultSet rs = null;
		int count = 0;
		PreparedStatement ps = null;
		System.out.println(sql);
		try{
			ps = conn.prepareStatement(sql);
			for(int i=0;i<params.length;i++){
				ps.setObject(i+1, params[i]);
			}
			count = ps.executeUpdate();				
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(rs!=null){
				try {
					rs.close();
				} catch (Exception e) {
					
				}
			}
			if(ps!=null){
				try {
					ps.close();
				} catch (Exception e) {
					
				}
			}
		}
		
		return count>0;
	}
	
	/**
	 * Reads the whole request body and parses it. It updates at most one smsbuy row and calls the
	 * listener only for a row still at hret -2. It then writes an XML reply with the received
	 * hRet. If the XML cannot be parsed into a result, it returns without writing any reply.
	 */
	public void notice(HttpServletRequest request,HttpServletResponse response,Connection conn,SMSBuyListener listener) throws Exception {
		BufferedReader reader = request.getReader();
		System.out.println("收到充值通知");
		if(reader != null) {
			StringBuffer sb = new StringBuffer();
			while(true) {
				String line = reader.readLine();
				if(line == null) break;
				sb.append(line + "\n");
			}
			System.out.println("收到xml: " + sb.toString());
			if(!sb.equals("")) {
				SMSResult smsResult = getSmsResultByXml(sb.toString());
				
				if(smsResult == null) {
					System.out.println("xml数据错误");
					return;
				}
				System.out.println("smsResult:" + smsResult.toString());
				
				// A missing or non-numeric hRet or status makes parseInt throw, which leaves
				// notice before any reply is written.
				int hRet = Integer.parseInt(smsResult.gethRet());
				int status = Integer.parseInt(smsResult.getStatus());
				String transIDO = smsResult.getTransIDO();
				String vesion = smsResult.getVersionId();
				String message;
				// The reply text is chosen from hRet: 0 gives "successful", 1 gives "failure", and
				// any other value gives the generic message.
				if(hRet == 0){
					message = "successful";
				}else if(hRet==1){
					message = "failure";
				}else{
					message = "unknow error!";
				}
				System.out.println("充值状态 "+hRet);
				
				//充值流程 充值状态成功后 把道具 给用户
				String cpparam = smsResult.getCpParam();
				
				// Only the first smsbuy row with this cpparam is used.
				JSONArray array = select("select * from smsbuy where cpparam=?",conn,cpparam);
						
				if(array.length()>0){
					JSONObject obj = array.getJSONObject(0);
					String uid = obj.getString("user_id");
					String goods_id = obj.getString("goods_id");
					System.out.println("充值用户id： "+uid);
					System.out.println("物品编号： "+goods_id);
								
					// The row is updated before the listener runs. A duplicate notification then
					// sees the new hret and skips both the listener and the unread insert.
					int hret = obj.getInt("hret");
					//-2 为未处理过的记录
					if(hret == -2){
						// hRet and status are ints and buyid comes from the row, so only transIDO
						// and versionId need binding.
						update("update smsbuy set hret="+hRet+",status="+status+",transido=?,versionid=? where buyid="
								+obj.getString("buyid"), conn, transIDO, vesion);
						if(hRet==0){//successful
							//add to user unread msg storage
							JSONObject json=null;
							if(listener!=null)
								json = listener.onBuySuccess(uid, goods_id, cpparam);
							if(json!=null)
								addUnreadMsg(uid,cpparam, json.toString(), conn);
						}else{
							JSONObject json=null;
							if(listener!=null)
								json = listener.onBuyFaild(uid, goods_id, cpparam, hRet+"");
							if(json!=null)
								addUnreadMsg(uid,cpparam, json.toString(), conn);
							System.out.println("充值未成功，hret="+hRet+",status="+status);
						}
					}
				}else{
					System.out.println("没有找到充值记录 ");
				}
				// The reply echoes the raw hRet text. It is sent even when no record was found or
				// the row was already processed.
				String xmltoyidong = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>"
						+ "<hRet>"+smsResult.gethRet()+"</hRet>"
						+ "<message>"+message+"</message>"
						+ "</response>";
				
				response.setContentType("text/html;charset=UTF-8");
				try {
					response.getWriter().print(xmltoyidong);
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("回应:"+xmltoyidong);
			}
		}
	}
	
	/**
	 * 根据xml解析出SmsResult对象
	 * @param xml
	 * @return xml为空时返回null
	 */
	public SMSResult getSmsResultByXml(String xml) {
		// An empty string gives null. If parsing fails after sr is created, the empty SMSResult is
		// still returned with every field unset. dom4j's elementText returns null for a missing
		// child; note the lowercase "cpparam" tag, unlike the other tags.
		SMSResult sr=null;
		if(xml.equals("")) sr=null;
		else {
			sr = new SMSResult();
			try {
				SAXReader saxReader = new SAXReader();
				// These three features stop the parser from expanding external entities or loading
				// an external DTD named in the posted body.
				saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				Element rootElt = saxReader.read(new StringReader(xml)).getRootElement();
				
				String hRet = rootElt.elementText("hRet");
				String status = rootElt.elementText("status");
				String transIDO = rootElt.elementText("transIDO");
				String versionId = rootElt.elementText("versionId");
				String userId = rootElt.elementText("userId");
				String cpServiceId = rootElt.elementText("cpServiceId");
				String consumeCode = rootElt.elementText("consumeCode");
				String cpParam = rootElt.elementText("cpparam");

				sr.sethRet(hRet);
				sr.setStatus(status);
				sr.setTransIDO(transIDO);
				sr.setVersionId(versionId);
				sr.setUserId(userId);
				sr.setCpParam(cpParam);
				sr.setConsumeCode(consumeCode);
				sr.setCpServiceId(cpServiceId);
				
			} catch (DocumentException e) {
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return sr;
	}
}

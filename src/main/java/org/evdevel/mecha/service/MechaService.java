/*
 * Game server request handlers that turn JSON messages from a client session into SQL reads and
 * writes on the user, hero, bag, friend, mail, remain_times and payment tables. Each handler
 * answers through DataHandler.send with a JSON reply whose type usually echoes the request. A
 * login or registration handler runs first on a session and stores the user row as the session
 * attribute curuser. Nearly every later handler casts that attribute back to read user_id. The
 * shared DataHandler singleton holds idSessionMapping from user id to live session: login fills
 * it, offline and a repeat login empty it, and sendmail reads it to push mail to an online
 * recipient. chat keeps messages in DataHandler.chatinfos, which chathistory replays.
 */
package org.evdevel.mecha.service;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.evdevel.mecha.entity.ChatRoom;
import org.evdevel.mecha.handler.DataHandler;
import org.evdevel.mecha.util.GeneralUtil;
import org.evdevel.mecha.util.Tools;
import org.evdevel.mecha.util.WordFilter;
import org.evdevel.net.IoSession;

@Service
public class MechaService extends BaseService {

	/**
	 * Identifier written into both the cpparam row and the smsbuy row that requestSMS creates;
	 * requestSMS reads it on each call, so a change affects only later orders.
	 */
	private String cpSeviceid = "YOUR_CP_SERVICE_ID";

	// 转义SQL字符串中的反斜杠和单引号
	private static String escape(String value) {
		// Doubling each backslash and each single quote makes them literal inside the
		// single-quoted SQL strings this class builds; for example O'Brien becomes O''Brien. A
		// null input returns null, and concatenating that yields the text null. Integer values are
		// concatenated unescaped, since a formatted Java int cannot contain quotes.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Password login. It verifies the pair with isExist, loads the user row and its joined hero
	 * row, and resets the daily remain_times allowance when a new day has started. It then binds
	 * the user to this session and evicts any other session already logged in as that user. A bad
	 * pair gets code 1 and an info text instead.
	 */
	@Request("login")
	public void login(JSONObject parameters,IoSession session) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", "login");
			// String.valueOf turns whatever JSON value arrives, number or string, into text before
			// it is escaped into the SQL.
			String user_loginname = String.valueOf(parameters.get("user_loginname"));
			String user_password  = String.valueOf(parameters.get("user_password"));
			boolean ischongzhi  = parameters.getBoolean("ischongzhi");
			boolean isExist = isExist(user_loginname, user_password);
			if(isExist){
				obj.put("code", 0);

				// The select repeats the name and password match, so data is the same row isExist
				// counted; its user_id keys every later query in this branch and the
				// idSessionMapping entry.
				JSONObject data = getUniqueResult("select user_id,user_loginname,user_nickname,user_win,user_lose,user_max_task,user_progress,user_mcoin,user_hcoin,user_isteach,user_energy,user_exp,user_level from user where user_loginname='"+escape(user_loginname)+"' and user_password='"+escape(user_password)+"'");
				JSONObject hero = getUniqueResult("select user.user_nickname,user.user_win,user_lose,hero.* from user inner join hero on user.user_id = hero.user_id where user.user_id="+data.getInt("user_id"));
				obj.put("data", data);
				obj.put("hero", hero);
				obj.put("user_loginname", user_loginname);
				obj.put("user_password", user_password);
				obj.put("ischongzhi", ischongzhi);
				
				//游戏获赠英雄试练次数
				int currentUserId = data.getInt("user_id");
				// remain_times holds one row per user with a daily counter and the day it was last
				// reset, stored as a yyyyMMdd integer.
				JSONObject data2 = getUniqueResult("select * from remain_times where user_id="+currentUserId);
				
				int before_time = 0;
				// A row without update_time leaves before_time at 0, so the comparison below
				// treats it as a new day.
				if(data2.has("update_time")){
					before_time = data2.getInt("update_time");
				}
				// Formatting today as yyyyMMdd and parsing it gives an eight-digit integer whose
				// numeric order follows calendar order, so a plain greater-than shows that the
				// stored day is in the past.
				Integer currentDate = Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(new Date()).toString());
				// On the first login of a new day the counter is written back as 3 together with
				// today's number. Later logins that day read the stored count, which expend case 2
				// may have lowered.
				if(currentDate>before_time){
					set("update remain_times set update_time= "+currentDate+",remain_times="+3 + " where user_id=" + currentUserId );
					obj.put("remain_times", 3);
				}else{
					obj.put("remain_times",data2.getInt("remain_times"));
				}
				// Later handlers find the caller's user_id only through this attribute.
				session.setAttribute("curuser", data);
				//顶号
				if(DataHandler.getInstance().idSessionMapping.containsKey(data.getInt("user_id"))){
					JSONObject offlineMsg = new JSONObject();
					offlineMsg.put("code", 0);
					offlineMsg.put("type", "offline");
					// remove both fetches and unregisters the earlier session. That session is
					// told it is offline and loses curuser, so its later requests no longer find a
					// logged-in user.
					IoSession ioSession = DataHandler.getInstance().idSessionMapping.remove(data.getInt("user_id"));
					DataHandler.getInstance().send(ioSession, offlineMsg);
					ioSession.removeAttribute("curuser");
				}
				// Registering after the eviction leaves a single session per user_id in the map,
				// which is how sendmail reaches a recipient.
				DataHandler.getInstance().idSessionMapping.put(data.getInt("user_id"), session);


			}
			else{
				// Code 1 with a text message is the failure shape used across this class; the
				// reply still carries type login.
				obj.put("code", 1);
				obj.put("info", "用户名或者密码错误!");
			}
			// Sent for both outcomes; only a JSONException thrown before this point suppresses the
			// reply.
			DataHandler.getInstance().send(session, obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Login by login name alone, with no password. A known name follows the same path as login
	 * (profile, hero, daily allowance, session binding, eviction) and adds isCanLogin 1. An
	 * unknown name creates the account on the spot, with a generated nickname, starter coins and
	 * stats, a remain_times row and a starter hero row.
	 */
	@Request("loginyidong")
	public void loginyidong(JSONObject parameters,IoSession session) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", "login");
			String user_loginname = String.valueOf(parameters.get("user_loginname"));
			// isExistyidong counts rows by login name only, so any stored name passes here,
			// including one created by regist with a password.
			boolean isExist = isExistyidong(user_loginname);
			if(isExist){
				obj.put("code", 0);

				JSONObject data = getUniqueResult("select user_id,user_loginname,user_nickname,user_win,user_lose,user_max_task,user_progress,user_mcoin,user_hcoin,user_isteach,user_energy,user_exp,user_level from user where user_loginname='"+escape(user_loginname)+"'");
				JSONObject hero = getUniqueResult("select user.user_nickname,user.user_win,user_lose,hero.* from user inner join hero on user.user_id = hero.user_id where user.user_id="+data.getInt("user_id"));
				obj.put("data", data);
				obj.put("hero", hero);
				obj.put("user_loginname", user_loginname);
				// isCanLogin 1 marks the reply as a finished login, as opposed to quickregist's 0.
				obj.put("isCanLogin", 1);

				//游戏获赠英雄试练次数
				int currentUserId = data.getInt("user_id");
				JSONObject data2 = getUniqueResult("select * from remain_times where user_id="+currentUserId);

				int before_time = 0;
				if(data2.has("update_time")){
					before_time = data2.getInt("update_time");
				}
				Integer currentDate = Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(new Date()).toString());
				if(currentDate>before_time){
					set("update remain_times set update_time= "+currentDate+",remain_times="+3 + " where user_id=" + currentUserId );
					obj.put("remain_times", 3);
				}else{
					obj.put("remain_times",data2.getInt("remain_times"));
				}
				session.setAttribute("curuser", data);
				//顶号
				if(DataHandler.getInstance().idSessionMapping.containsKey(data.getInt("user_id"))){
					JSONObject offlineMsg = new JSONObject();
					offlineMsg.put("code", 0);
					offlineMsg.put("type", "offline");
					IoSession ioSession = DataHandler.getInstance().idSessionMapping.remove(data.getInt("user_id"));
					DataHandler.getInstance().send(ioSession, offlineMsg);
					ioSession.removeAttribute("curuser");
				}
				DataHandler.getInstance().idSessionMapping.put(data.getInt("user_id"), session);


			}
			else{
				// This branch binds curuser but adds no idSessionMapping entry, so sendmail cannot
				// push to the new user until a later login puts one there.
				try {
					// max(id) over the generate table serves as a running counter for temporary
					// names. Reading the id as text lets the code fall back to number 1 when the
					// max comes back as empty text.
					JSONObject maps = getUniqueResult("select max(id) id from generate");
					String user_nickname = "";
					// Example: if the largest generate id is 41, the name is built from 42. The
					// insert that follows adds a row, so the next caller sees a larger max.
					if(!maps.get("id").toString().equals("")){
						user_nickname = GeneralUtil.getTempUserName(maps.getInt("id")+1);

					}else{
						user_nickname = GeneralUtil.getTempUserName(1);
					}
					set("insert into generate values(null,'2015-01-13')");




					// A generated name may already be used as a nickname. In that case no user is
					// created, and the reply carries only its type.
					int nickNameCount = getCount("select count(*) rowCount from user where user_nickname='"+user_nickname+"'");
					System.out.println("user_nickname =="+user_nickname);

					System.out.println("nickNameCount =="+nickNameCount);

					if(nickNameCount==0){
						// Starter values in column order: 0 wins, 0 losses, max task 0, progress
						// 110, 10000 mcoin, 50 hcoin, isteach 0, energy 24, exp 0, level 1.
						boolean result = set("insert into user (user_id,user_loginname,user_nickname,user_win,user_lose,user_max_task,user_progress,user_mcoin,user_hcoin,user_isteach,user_energy ,user_exp,user_level)" +
								" values (null,'"+escape(user_loginname)+"','"+user_nickname+"','"+0+"','"+0+"','"+0+"','"+110+"','"+10000+"','"+50+"','"+0+"',"+24+","+0+","+1+")");
						if(result){
							// The new row is read back to get the user_id the database assigned,
							// which the remain_times and hero inserts need.
							JSONObject data = getUniqueResult("select user_id,user_loginname,user_nickname,user_win,user_lose,user_max_task,user_progress,user_mcoin,user_hcoin,user_isteach,user_exp,user_level from user where user_loginname='"+escape(user_loginname)+"'");
							System.out.println("data =="+data);
							int user_id = data.getInt("user_id");	
							// The remain_times row starts with 3 tries dated today. The hero row
							// gets the same fixed stats and equipment ids that regist uses, so
							// both creation paths yield identical new characters.
							int time = Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(new Date()).toString());
							set("insert into remain_times(user_nickname,update_time,user_id,remain_times,kill_count,survival_time) values('"+user_nickname+"',"+time+","+user_id+",3,0,0)");
							set("insert into hero(user_id,energy,attack,attSpeed,moveSpeed,resistance,bullet,head,clothes,shoe,melees,gun,missile,drug) values("+user_id+",90"+",1"+",1"+",1"+",0"+",100"+",126"+",151"+",176"+",1"+",51"+",86"+",201)");

							JSONObject hero = getUniqueResult("select user.user_nickname,user.user_win,user_lose,hero.* from user inner join hero on user.user_id = hero.user_id where user.user_id="+data.getInt("user_id"));
							obj.put("code", 0);
							obj.put("user_loginname", user_loginname);
							obj.put("isCanLogin", 1);

							obj.put("data", data);
							obj.put("hero", hero);

							// Binding curuser lets the new player use the other handlers at once;
							// code 0 is already set above.
							session.setAttribute("curuser", data);
							obj.put("code", 0);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
			DataHandler.getInstance().send(session, obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Account creation with a password. The nickname is the login name itself, so both uniqueness
	 * checks run on the same text, and a login-name clash is reported before a nickname clash.
	 */
	@Request("regist")
	public void regist(JSONObject parameters,IoSession session) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", "regist");
			String user_loginname = parameters.getString("user_loginname");
			String user_nickname = user_loginname;

			// Any asterisk rejects the name with code 1, and no database lookup is made in that
			// case.
			if(user_loginname.contains("*")||user_nickname.contains("*")){
				obj.put("code", 1);
				obj.put("info", "注册用户名或昵称含有敏感词，不能注册!");
			}
			else{
				String user_password = parameters.getString("user_password");

				int loginNameCount = getCount("select count(*) rowCount from user where user_loginname='"+escape(user_loginname)+"'");
				int nickNameCount = getCount("select count(*) rowCount from user where user_nickname='"+escape(user_nickname)+"'");
				if(loginNameCount==0){
					if(nickNameCount==0){
						// Same starter values as loginyidong's auto-created account, plus the
						// password. If the insert reports failure, obj carries only its type and
						// is still sent.
						boolean result = set("insert into user (user_id,user_loginname,user_password,user_nickname,user_win,user_lose,user_max_task,user_progress,user_mcoin,user_hcoin,user_isteach,user_energy ,user_exp,user_level) values (null,'"+escape(user_loginname)+"','"+escape(user_password)+"','"+escape(user_nickname)+"','0','0','0','110','10000','50','0',24,0,1)");
						if(result){
							// Reading back by name and password yields the new user_id. Its
							// remain_times row then starts at 3 tries dated today, and its hero
							// row gets the starter stats.
							JSONObject data = getUniqueResult("select user_id,user_loginname,user_nickname,user_win,user_lose,user_max_task,user_progress,user_mcoin,user_hcoin,user_isteach,user_exp,user_level from user where user_loginname='"+escape(user_loginname)+"' and user_password='"+escape(user_password)+"'");
							int user_id = data.getInt("user_id");	
							int time = Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(new Date()).toString());
							set("insert into remain_times(user_nickname,update_time,user_id,remain_times,kill_count,survival_time) values('"+escape(user_nickname)+"',"+time+","+user_id+",3,0,0)");
							set("insert into hero(user_id,energy,attack,attSpeed,moveSpeed,resistance,bullet,head,clothes,shoe,melees,gun,missile,drug) values("+user_id+",90"+",1"+",1"+",1"+",0"+",100"+",126"+",151"+",176"+",1"+",51"+",86"+",201)");
							obj.put("user_loginname", user_loginname);
							obj.put("user_password", user_password);
							obj.put("data", data);

							// Registration also logs the session in through curuser, but leaves
							// idSessionMapping untouched.
							session.setAttribute("curuser", data);


							obj.put("code", 0);
						}
					}else{
						obj.put("code", 1);
						obj.put("info", "昵称已存在!");
					}
				}else{
					obj.put("code", 1);
					obj.put("info", "用户名已存在!");
				}
			}
			DataHandler.getInstance().send(session, obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reserves a temporary login name without creating a user. It advances the generate counter
	 * and returns the name with isCanLogin 0. Passing that name to loginyidong reaches its
	 * unknown-name branch, which creates the account.
	 */
	@Request("quickregist")

	public void  getRegisterName(JSONObject parameters,IoSession session) {

		try {
			JSONObject maps = getUniqueResult("select max(id) id from generate");
			String username = "";
			if(!maps.get("id").toString().equals("")){
				username = GeneralUtil.getTempUserName(maps.getInt("id")+1);

			}else{
				username = GeneralUtil.getTempUserName(1);
			}
			// Nothing is sent when this insert reports failure, so a name goes out only after its
			// counter row exists.
			boolean result = set("insert into generate values(null,'2015-01-13')");
			if(result){
				JSONObject obj = new JSONObject();
				obj.put("type", "quickregist");
				obj.put("isCanLogin", 0);
				obj.put("user_loginname", username);
				DataHandler.getInstance().send(session, obj);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	

	}
	/**
	 * Matches login name and password together; a count above zero also covers duplicate rows.
	 */
	public boolean isExist(String user_loginname, String user_password) {
		int count = getCount("select count(*) rowCount from user where user_loginname='"+escape(user_loginname)+"' and user_password='"+escape(user_password)+"'");
		return count>0;
	}

	/**
	 * Name-only check used by loginyidong.
	 */
	public boolean isExistyidong(String user_loginname) {
		int count = getCount("select count(*) rowCount from user where user_loginname='"+escape(user_loginname)+"'");
		return count>0;
	}

	/**
	 * Returns every notice row, newest notice_times first, under the type the request sent. If a
	 * JSONException interrupts the puts, the partly filled obj is still sent, because the send
	 * sits after the try.
	 */
	@Request("notice")
	public void getNotices(JSONObject parameters,IoSession session) {
		JSONObject obj = new JSONObject();
		try {
			JSONArray arrays = get("select * from notice order by notice_times desc");

			obj.put("code", 0);

			obj.put("type", parameters.getString("type"));

			obj.put("data", arrays);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataHandler.getInstance().send(session, obj);
	}



	/**
	 * Two leaderboards of 20 players each, every row flagged with whether that player is the
	 * caller's friend.
	 */
	@Request("ranklist")
	public void getRankList(JSONObject parameters,IoSession session) {
		JSONObject obj = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			// pk ranks players by games played (wins plus losses) and win ranks them by wins. The
			// user_id read below comes from hero.*, because user.user_id is not in the select
			// list.
			JSONArray pk = get("select user.user_nickname,user.user_win,user_lose,hero.* from user left join hero on user.user_id = hero.user_id order by (user_win+user_lose) desc limit 20");		
			JSONArray win = get("select user.user_nickname,user.user_win,user_lose,hero.* from user left join hero on user.user_id = hero.user_id order by user_win desc limit 20");
			data.put("pk", pk);
			data.put("win", win);
			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			// Each friendship is stored as one row in either direction, so the union collects ids
			// from both columns. The result is then queried by id string with has.
			JSONObject friendData = getWithKeyValue("select user_id_you as user_id from friend where user_id_me = "+currentUserId+" union select user_id_me as user_id from friend where user_id_you = "+currentUserId, "user_id", true);
			for(int i=0;i<pk.length();i++){
				int isFriend = 0;
				JSONObject jsonObject = pk.getJSONObject(i);
				String userId = pk.getJSONObject(i).getString("user_id");
				if(friendData.has(userId))
					isFriend = 1;
				// The flag is written into each row object in place, so the arrays already put
				// into data carry it when sent.
				jsonObject.put("isFriend", isFriend);
			}
			for(int i=0;i<win.length();i++){
				JSONObject jsonObject = win.getJSONObject(i);
				String userId = win.getJSONObject(i).getString("user_id");
				jsonObject.put("isFriend", friendData.has(userId) ? 1 : 0);
			}
			obj.put("code", 0);
			obj.put("type", parameters.getString("type"));
			obj.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataHandler.getInstance().send(session, obj);
	}

	/**
	 * Reloads the caller's profile by session user_id and sets the tutorial flag the first time
	 * this is called.
	 */
	@Request("updatehome")
	public void updateHome(JSONObject parameters,IoSession session) {
		JSONObject obj = new JSONObject();
		try {
			System.out.println("(JSONObject) session.getAttribute ==" +session.getAttribute("curuser"));
			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			JSONObject data = getUniqueResult("select user_id,user_loginname,user_nickname,user_win,user_lose,user_max_task,user_progress,user_mcoin,user_hcoin,user_isteach,user_energy,user_exp,user_level from user where user_id="+currentUserId);

			// data is read before the update, so the reply on that first call still shows
			// user_isteach 0, while update_teach true tells the client the flag has just been set.
			// Later calls omit update_teach.
			if(data.getInt("user_isteach") == 0){
				set("update user set user_isteach=1 where user_id="+currentUserId);
				obj.put("update_teach", true);
			}
			obj.put("type", "updatehome");
			obj.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataHandler.getInstance().send(session, obj);
	}


	/**
	 * Replays the messages held in memory by DataHandler.chatinfos as content, name and time
	 * entries, in the order getAllItems returns them; nothing is read from the database.
	 */
	@Request("chathistory")
	public void getChatHistory(JSONObject parameters,IoSession session) {

		try {
			JSONObject obj = new JSONObject();

			List<ChatRoom> chatrooms = DataHandler.getInstance().chatinfos.getAllItems();

			obj.put("type", "chathistory");
			obj.put("code", 0);
			JSONArray array = new JSONArray();

			for(ChatRoom chat:chatrooms){
				JSONObject in = new JSONObject();
				in.put("content", chat.getContent());
				in.put("name", chat.getName());
				in.put("time", chat.getTime());
				array.put(in);
			}
			obj.put("data", array);

			DataHandler.getInstance().send(session, obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}




	/**
	 * Filters a chat message, stores it in chatinfos and broadcasts it with author and timestamp.
	 */
	@Request("chat")
	public void chat(JSONObject parameters,IoSession session) {

		try {
			JSONObject obj = new JSONObject();
			String msg = parameters.getString("msg");
			// History replays the same filtered text that is broadcast here.
			msg = WordFilter.filter(msg);

			obj.put("type", "chat");
			obj.put("code", 0);
			obj.put("msg", msg);
			// The author shown is the nickname in curuser, taken at login, not a fresh database
			// read.
			String name = ((JSONObject)session.getAttribute("curuser")).getString("user_nickname");

			obj.put("author", name);
			// One millisecond timestamp is shared by the broadcast and the stored entry, so both
			// agree.
			long time = System.currentTimeMillis();
			obj.put("time", time);
			//保存聊天消息
			ChatRoom chatRoom = new ChatRoom();
			chatRoom.setName(name);
			chatRoom.setTime(time);
			chatRoom.setContent(msg);
			DataHandler.getInstance().chatinfos.add(chatRoom);
			// getManagedSessions is given the sender's session, and the loop sends to every
			// session in the returned map; the sender gets its own message only if it is in that
			// map.
			Map<Long, IoSession> maps = DataHandler.getInstance().getManagedSessions(session);
			for (Long id : maps.keySet()) {
				IoSession sess = maps.get(id);
				DataHandler.getInstance().send(sess, obj);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 20 players in random order, each flagged isFriend against the caller's friend list.
	 */
	@Request("ground")
	public void getGroundList(JSONObject parameters,IoSession session) {
		JSONObject obj = new JSONObject();
		JSONArray data = new JSONArray();
		try {
			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			// rand() ordering picks a different random set of players on each call.
			data = get("select user.user_nickname,user.user_win,user_lose,hero.* from user left join hero on user.user_id = hero.user_id order by rand() desc limit 20");		
			JSONObject friendData = getWithKeyValue("select user_id_you as user_id from friend where user_id_me = "+currentUserId+" union select user_id_me as user_id from friend where user_id_you = "+currentUserId, "user_id", true);
			for(int i=0;i<data.length();i++){
				JSONObject jsonObject = data.getJSONObject(i);
				String userId = data.getJSONObject(i).getString("user_id");
				jsonObject.put("isFriend", friendData.has(userId) ? 1 : 0);
			}
			obj.put("code", 0);
			obj.put("type", parameters.getString("type"));
			obj.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataHandler.getInstance().send(session, obj);
	}

	/**
	 * Lists every friend of the caller with profile, level and hero data.
	 */
	@Request("friendlist")
	public void getFriendList(JSONObject parameters,IoSession session) {
		JSONObject obj = new JSONObject();
		JSONArray data = new JSONArray();
		try {
			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			// Each half of the union joins the other party of the friendship: first where the
			// caller is user_id_me, then where the caller is user_id_you. A friendship stored in
			// either direction therefore lists the friend.
			data = get("select user.user_nickname,user_level,user.user_win,user_lose,hero.* from friend left join user on friend.user_id_you = user.user_id left join hero on friend.user_id_you = hero.user_id where user_id_me = "+currentUserId+" union select user.user_nickname,user_level,user.user_win,user_lose,hero.* from friend left join user on friend.user_id_me = user.user_id left join hero on friend.user_id_me = hero.user_id where user_id_you = "+currentUserId);		
			for(int i=0;i<data.length();i++){
				// Every row is a friend by construction, so the flag is set to 1 without a lookup.
				data.getJSONObject(i).put("isFriend", 1);
			}
			obj.put("code", 0);
			obj.put("type", parameters.getString("type"));
			obj.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataHandler.getInstance().send(session, obj);
	}

	/**
	 * Suggests up to 20 random players the caller is not yet linked with.
	 */
	@Request("recommendlist")
	public void getRecommentList(JSONObject parameters,IoSession session) {
		JSONObject obj = new JSONObject();
		JSONArray data = new JSONArray();
		try {
			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			// Candidates are users with a hero row (inner join), other than the caller, with no
			// friend row linking them to the caller in either direction.
			data = get("select user.user_nickname,user_level,user.user_win,user_lose,hero.* from user inner join hero on user.user_id = hero.user_id " +
					"where not exists(select * from friend where user_id_you="+currentUserId+" and user_id_me = user.user_id " +
					"union select * from friend where user_id_me = "+currentUserId+" and user_id_you = user.user_id) " +
					"and user.user_id != "+currentUserId+" order by rand() limit 20");		
			for(int i=0;i<data.length();i++){
				JSONObject jsonObject = data.getJSONObject(i);
				data.getJSONObject(i).getString("user_id");
				// The where clause already excludes friends, so isFriend is fixed at 0.
				jsonObject.put("isFriend", 0);
			}
			obj.put("code", 0);
			obj.put("type", parameters.getString("type"));
			obj.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataHandler.getInstance().send(session, obj);
	}

	/**
	 * Builds an inbox summary with one entry per sender. Mails to the caller are read oldest
	 * first, joined with the sender's profile and hero data. Each row is flagged isFriend, and the
	 * list keeps a single row per sender.
	 */
	@Request("maillist")
	public void getMailList(JSONObject parameters,IoSession session) {
		JSONObject obj = new JSONObject();
		JSONArray data = new JSONArray();
		try {
			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			System.out.println("currentUserId=="+currentUserId);
			data = get("SELECT user.user_nickname,user.user_win,user_lose,hero.*,mail.message,mail.time,mail.id FROM mail left join user on mail.user_id_from = user.user_id left join hero on mail.user_id_from = hero.user_id where mail.user_id_to = "+currentUserId+" order by mail.time asc");		
			JSONObject friendData = getWithKeyValue("select user_id_you as user_id from friend where user_id_me = "+currentUserId+" union select user_id_me as user_id from friend where user_id_you = "+currentUserId, "user_id", true);
			System.out.println("data === "+data);
			JSONArray friends = new JSONArray();
			JSONArray friendID = new JSONArray();
			// For each row i, the inner loop scans from the newest mail backwards and copies the
			// first row from the same sender not yet in friendID. Mails are sorted by time
			// ascending, so that row is the sender's latest mail. Example: A1, B1, A2 (oldest to
			// newest) give A2 then B1, ordered by each sender's first mail.
			for(int i=0;i<data.length();i++){
				int isFriend = 0;
				JSONObject jsonObject = data.getJSONObject(i);
				// user_id here comes from hero.*, the sender's hero row, because user.user_id is
				// not selected.
				String userId = data.getJSONObject(i).getString("user_id");
				System.out.println("userId ="+userId);
				if(friendData.has(userId))
					isFriend = 1;
				jsonObject.put("isFriend", isFriend);
				for (int j = data.length()-1; j >= 0; j--) {
					System.out.println("j ="+j);
					String userIdJ = data.getJSONObject(j).getString("user_id");
					System.out.println("userIdJ ="+userIdJ);
					if(userIdJ.equals(userId) && !friendID.contains(userId)){
						
						friends.add(data.getJSONObject(j));
						friendID.add(userId);
						System.out.println("friends ="+friends);
					}
				}
				if(!friendID.contains(userId)){
				friends.add(data.getJSONObject(i));
				friendID.add(userId);
				}
				
			}
			System.out.println("friends =="+friends);
			obj.put("code", 0);
			obj.put("type", parameters.getString("type"));
			obj.put("data", friends);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataHandler.getInstance().send(session, obj);
	}

	/**
	 * Sells items for either currency, checking the balance read from the database before
	 * charging.
	 */
	@Request("buyitem")
	public void buyItem(JSONObject parameters,IoSession session) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", "buyitem");
			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			// shoptype 0 spends hcoin on bag items, 2 spends hcoin on a single hero consumable
			// column, and any other value spends mcoin on bag items.
			int shoptype = parameters.getInt("shoptype");
			int equip_count = parameters.getInt("equip_count");
			int equip_id = parameters.getInt("equip_id");

			// Balances are read fresh from the user row, not from curuser, so purchases see the
			// current amounts.
			JSONObject data = getUniqueResult("select * from user where user_id="+currentUserId);
			int user_mcoin = data.getInt("user_mcoin");
			int user_hcoin = data.getInt("user_hcoin");
			if(shoptype == 0){				
				int buy_hcoin = parameters.getInt("buy_hcoin");

				// Price times quantity. Example: buy_hcoin 5 and equip_count 3 give 15, so a
				// balance of 20 drops to 5 and three bag rows are added. A negative total fails
				// the hcount >= 0 check and is reported as insufficient funds.
				int hcount = buy_hcoin*equip_count;
				obj.put("shoptype", 0);
				if(hcount >= 0 && user_hcoin >= hcount){
					set("update user  set user_hcoin = "+(user_hcoin-hcount)+" where user_id = "+currentUserId);
					// One bag row per unit, each unequipped (isequiped 0).
					for(int i=0;i<equip_count;i++){
						set("insert into bag(user_id,equip,isequiped) values("+currentUserId+","+equip_id+",0)");
					}
					obj.put("code", 0);
					obj.put("user_hcoin", (user_hcoin-hcount));
				}else{
					obj.put("code", 1);
					obj.put("info", "您的水晶不足!");
				}
			}else if(shoptype == 2){
				int buy_hcoin = parameters.getInt("buy_hcoin");

				// This shop charges buy_hcoin once, whatever equip_count is, and stores equip_id
				// as a hero column value instead of adding a bag row.
				int hcount = buy_hcoin;
				int good_index = parameters.getInt("good_index");
				if(hcount >= 0 && user_hcoin >= hcount){
					set("update user  set user_hcoin = "+(user_hcoin-hcount)+" where user_id = "+currentUserId);
					// good_index selects the hero column: below 5 sets drug, 5 to 9 sets stoptime,
					// 10 to 14 sets allhurt. The reply names the column that was changed.
					if(good_index<5){
						set("update hero  set drug = "+equip_id+" where user_id = "+currentUserId);
						obj.put("drug", equip_id);
					}
					else if(good_index >= 5 && good_index<10){
						set("update hero  set stoptime = "+equip_id+" where user_id = "+currentUserId);
						obj.put("stoptime", equip_id);
					}else if(good_index >= 10 && good_index<15){
						set("update hero  set allhurt = "+equip_id+" where user_id = "+currentUserId);
						obj.put("allhurt", equip_id);
					}									
					obj.put("shoptype", 2);
					obj.put("code", 0);
					obj.put("user_hcoin", (user_hcoin-hcount));
				}else{
					obj.put("code", 1);
					obj.put("info", "您的水晶不足!");
				}
			}
			else{
				// The mcoin branch mirrors shoptype 0, using buy_mcoin and reporting the new
				// user_mcoin.
				int buy_mcoin = parameters.getInt("buy_mcoin");
				int mcount = buy_mcoin*equip_count;
				obj.put("shoptype", 1);		
				if(mcount >= 0 && user_mcoin >= mcount){
					set("update user  set user_mcoin = "+(user_mcoin-mcount)+" where user_id = "+currentUserId);
					for(int i=0;i<equip_count;i++){
						set("insert into bag(user_id,equip,isequiped) values("+currentUserId+","+equip_id+",0)");
					}
					obj.put("code", 0);
					obj.put("user_mcoin", (user_mcoin-mcount));
				}else{
					obj.put("code", 1);				
					obj.put("info", "您的金币不足!");
				}
			}
			DataHandler.getInstance().send(session, obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Credits a product by pid to the user id given in the request, not the session: 001 adds 1
	 * hcoin, 002 adds 30, 003 adds 20000 mcoin, 004 adds 120 hcoin. 005, 006 and 007 add 10, 8 or
	 * 6 bag rows of equip 206, 208 or 210. Any other pid changes nothing. The balances are then
	 * read back and returned with code 0.
	 */
	@Request("chongzhiitem")
	public void chongzhiItem(JSONObject parameters,IoSession session) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", "chongzhiitem");
			int currentUserId = parameters.getInt("user_id");
			String pid = parameters.getString("pid");

			// pid is compared as text, so 1 does not match 001.
			if(pid.equals("001"))
			{
				set("update user  set user_hcoin = user_hcoin+1 where user_id = "+currentUserId);
			}
			else if(pid.equals("002"))
			{
				set("update user  set user_hcoin = user_hcoin+30 where user_id = "+currentUserId);
			}
			else if(pid.equals("003"))
			{
				set("update user  set user_mcoin = user_mcoin+20000 where user_id = "+currentUserId);
			}
			else if(pid.equals("004"))
			{
				set("update user  set user_hcoin = user_hcoin+120 where user_id = "+currentUserId);
			}
			else if(pid.equals("005"))
			{
				int equip_id = 206;
				for(int i=0;i<10;i++){
					set("insert into bag(user_id,equip,isequiped) values("+currentUserId+","+equip_id+",0)");
				} 
			}
			else if(pid.equals("006"))
			{
				int equip_id = 208;
				for(int i=0;i<8;i++){
					set("insert into bag(user_id,equip,isequiped) values("+currentUserId+","+equip_id+",0)");
				} 
			}
			else if(pid.equals("007"))
			{
				int equip_id = 210;
				for(int i=0;i<6;i++){
					set("insert into bag(user_id,equip,isequiped) values("+currentUserId+","+equip_id+",0)");
				} 
			}

			// The updates add in SQL, not from a value held here, so reading back afterwards gives
			// balances that include this credit.
			JSONObject reslut = getUniqueResult("select user_hcoin, user_mcoin from user where user_id = "+currentUserId);
			obj.put("code", 0);
			obj.put("pid", pid);
			obj.put("user_mcoin", reslut.getInt("user_mcoin"));
			obj.put("user_hcoin", reslut.getInt("user_hcoin"));

			DataHandler.getInstance().send(session, obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mails from one chosen sender (request key data) to the caller, oldest first.
	 */
	@Request("usermaillist")
	public void getUserMailList(JSONObject parameters,IoSession session) {
		JSONObject obj = new JSONObject();
		JSONArray data = new JSONArray();
		try {
			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			int user_id = parameters.getInt("data");
			data = get("SELECT mail.user_id_from,mail.user_id_to,mail.message,mail.time from mail where user_id_to = "+currentUserId+" and user_id_from = "+user_id +" order by time asc");		
			obj.put("code", 0);
			obj.put("type", parameters.getString("type"));
			obj.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataHandler.getInstance().send(session, obj);
	}


	/**
	 * The whole conversation between the caller and the user in data, in both directions.
	 */
	@Request("sendmaillist")
	public void getSendMailList(JSONObject parameters,IoSession session) {
		JSONObject obj = new JSONObject();
		JSONArray data = new JSONArray();
		try {
			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			int user_id = parameters.getInt("data");
			// AND binds tighter than OR, so the where clause reads as (to me and from them) or (to
			// them and from me).
			data = get("SELECT mail.user_id_from,mail.user_id_to,mail.message,mail.time from mail where user_id_to = "+currentUserId+" and user_id_from = "+user_id + " or user_id_to = "+user_id+" and user_id_from = "+currentUserId+" order by time");		
			obj.put("code", 0);
			obj.put("type", parameters.getString("type"));
			obj.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataHandler.getInstance().send(session, obj);
	}

	/**
	 * Stores a mail, confirms to the sender, then pushes a receivemail notice to the recipient if
	 * that user has a session in idSessionMapping.
	 */
	@Request("sendmail")
	public void sendmail(JSONObject parameters,IoSession session) {
		try {
			JSONObject obj = new JSONObject();
			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			int user_id_to = parameters.getInt("user_id_to");
			String message = parameters.getString("message");
			// message is escaped only for the SQL text; the push below carries it unchanged. A
			// failed insert still replies code 0, but with the failure text.
			boolean r = set("INSERT INTO mail VALUES (NULL,"+currentUserId+","+user_id_to+",'"+escape(message)+"',NOW())");		
			obj.put("code", 0);
			obj.put("type", parameters.getString("type"));
			if(r)
				obj.put("info", "发送成功");
			else
				obj.put("info", "发送失败");
			DataHandler.getInstance().send(session, obj);

			// A recipient without a mapped session gets no push and sees the mail later through
			// maillist.
			if(DataHandler.getInstance().idSessionMapping.containsKey(user_id_to)){
				JSONObject receiveMsg = new JSONObject();
				receiveMsg.put("code", 0);
				receiveMsg.put("type", "receivemail");
				JSONObject data = new JSONObject();
				data.put("user_id", currentUserId);
				data.put("message", message);
				receiveMsg.put("data", data);
				DataHandler.getInstance().send(DataHandler.getInstance().idSessionMapping.get(user_id_to), receiveMsg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the friendship in whichever direction it was stored. A request naming the caller's
	 * own id gets no reply.
	 */
	@Request("delfriend")
	public void delFriend(JSONObject parameters,IoSession session) {
		try {
			JSONObject obj = new JSONObject();
			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			int friend_id = parameters.getInt("data");
			if(currentUserId!=friend_id){
				// The two conditions match the pair stored as (me, you) or (you, me); the boolean
				// from set picks the info text.
				boolean r = set("delete from friend where user_id_me = "+currentUserId+" and user_id_you = "+friend_id+" or user_id_me = "+friend_id+" and user_id_you ="+currentUserId);		
				obj.put("code", 0);
				obj.put("type", parameters.getString("type"));
				if(r)
					obj.put("info", "删除好友成功");
				else
					obj.put("info", "删除失败,或对方已不是你好友");
				DataHandler.getInstance().send(session, obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Adds a friendship after checking both directions for an existing one. An existing pair is
	 * reported with code 0, not as an error, and a request with the caller's own id gets no reply.
	 */
	@Request("addfriend")
	public void addFriend(JSONObject parameters,IoSession session) {
		try {
			JSONObject obj = new JSONObject();
			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			int friend_id = parameters.getInt("data");
			if(currentUserId!=friend_id){
				int count = getCount("select count(*) rowCount from friend where user_id_me = "+currentUserId+" and user_id_you = "+friend_id+" or user_id_me = "+friend_id+" and user_id_you = "+currentUserId);
				if(count!=0){
					obj.put("code", 0);
					obj.put("type", parameters.getString("type"));
					obj.put("info", "对方已是你好友");
				}else{
					// One row is stored per pair; the either-direction queries elsewhere make it
					// visible to both users.
					boolean r = set("insert into friend (user_id_me,user_id_you,time) values ("+currentUserId+","+friend_id+",'2015-01-13')");		
					obj.put("code", 0);
					obj.put("type", parameters.getString("type"));
					if(r)
						obj.put("info", "添加好友成功");
					else
						obj.put("info", "添加好友失败");
				}
				DataHandler.getInstance().send(session, obj);}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nickname substring search, up to 20 users, each flagged isFriend. The text is quote-escaped,
	 * but % and _ in it still act as LIKE wildcards.
	 */
	@Request("searchlist")
	public void getSearchFriend(JSONObject parameters,IoSession session) {
		JSONObject obj = new JSONObject();
		JSONArray data = new JSONArray();
		try {
			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			JSONObject friends = getWithKeyValue("select user_id_you as friend_id from friend where user_id_me = "+currentUserId+" union select user_id_me as friend_id from friend where user_id_you = "+currentUserId,"friend_id",true);
			String text = parameters.getString("data");
			data = get("select user.user_nickname,user_level,user.user_win,user_lose,hero.* from user left join hero on user.user_id = hero.user_id where user.user_nickname like '%"+escape(text)+"%' limit 20");		
			for(int i=0;i<data.length();i++){
				JSONObject jsonObject = data.getJSONObject(i);
				String userId = data.getJSONObject(i).getString("user_id");
				jsonObject.put("isFriend", friends.has(userId) ? 1 : 0);
			}
			obj.put("code", 0);
			obj.put("type", parameters.getString("type"));
			obj.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataHandler.getInstance().send(session, obj);
	}

	/**
	 * Lists the equip id of each bag row; owning several copies of an item yields repeated ids.
	 */
	@Request("bag")
	public void getBag(JSONObject parameters,IoSession session) {
		JSONObject obj = new JSONObject();
		try {
			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			JSONArray equipList = get("select equip from bag where user_id = "+currentUserId);
			obj.put("code", 0);
			obj.put("type", parameters.getString("type"));
			obj.put("data", equipList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataHandler.getInstance().send(session, obj);
	}

	/**
	 * Settles a finished fight: type 1 covers stage progress and exp, 2 the win or loss record, 3
	 * kill count and survival time. It updates the user and remain_times rows and replies with new
	 * values. data is the user row as read before any update, and the replies add to those values.
	 */
	@Request("fightover")
	public void fightOver(JSONObject parameters,IoSession session) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", "fightover");
			int fighttype = parameters.getInt("fighttype");
			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			JSONObject data = getUniqueResult("select * from user where user_id="+currentUserId);		

			switch (fighttype) {
			case 1:
				obj.put("fighttype", 1);
				//经验获得、升级、担敌人、爆装备
				int user_progress = data.getInt("user_progress");					
				int tempProgress = parameters.getInt("tempProgress");
				int user_max_task = data.getInt("user_max_task");
				// Progress only moves forward, and it encodes map and sub-stage. Example: 410
				// gives maxMap 4 and maxXj (410-400)/10 = 1, which for maps 2 to 6 sets
				// user_max_task to 3 and grants obtainGood as an unequipped bag row. 420 gives
				// maxXj 2 and no grant.
				if(tempProgress > user_progress){					
					set("update user set user_progress="+tempProgress+" where user_id="+currentUserId);
					int maxMap = tempProgress/100;
					int maxXj = (tempProgress-maxMap*100)/10;
					if(maxMap < 7 && maxMap > 1 && maxXj == 1){
						int obtainGood = parameters.getInt("obtainGood");
						set("update user set user_max_task="+(maxMap-1)+" where user_id="+currentUserId);
						set("insert into bag values ( null,"+currentUserId+","+obtainGood+",0)");
						obj.put("user_max_task", maxMap-1);
					}
				}else if(tempProgress == 680 && user_progress == 680 && user_max_task!=6){
					int obtainGood = parameters.getInt("obtainGood");
					set("update user set user_max_task=6 where user_id="+currentUserId);
					set("insert into bag values ( null,"+currentUserId+","+obtainGood+",0)");
					obj.put("user_max_task", 6);

				}
				int obtainGold = parameters.getInt("obtainGold");
				int obtainExp = parameters.getInt("obtainExp");
				int user_exp = data.getInt("user_exp");
				int user_level = data.getInt("user_level");
				int countExp = user_exp + obtainExp;
				// Tools.exp, indexed by the current level, gives the total exp needed for the next
				// level; exp keeps accumulating rather than resetting. Example: user_exp 80,
				// obtainExp 30 and Tools.exp[user_level] 100 give countExp 110, so the level rises
				// by one and need_exp is Tools.exp[user_level+1] minus 110. A fight adds at most
				// one level.
				int nextExp = Tools.exp[user_level];
				if(countExp >= nextExp){
					set("update user set user_level=user_level+1,user_exp=user_exp+"+obtainExp+",user_mcoin=user_mcoin+"+obtainGold+" where user_id="+currentUserId);
					int nextnextExp = Tools.exp[user_level+1];
					int next = nextnextExp - countExp;	
					obj.put("level", user_level+1);
					obj.put("need_exp", next);
				}
				else{
					set("update user set user_exp=user_exp+"+obtainExp+",user_mcoin=user_mcoin+"+obtainGold+" where user_id="+currentUserId);
					int next = nextExp - countExp;
					obj.put("need_exp", next);
					obj.put("level", user_level);
				}				
				break;
			case 2:
				// Only key presence is checked: user_win takes priority, and a request with
				// neither key records nothing. A win also adds 1 energy.
				obj.put("fighttype", 2);
				//对战结束后记录胜负，胜利时增加能量
				if(parameters.has("user_win")){
					set("update user set user_energy=user_energy+1 ,user_win=user_win+1 where user_id="+currentUserId);
					obj.put("user_energy", data.getInt("user_energy")+1);
					obj.put("user_win",data.getInt("user_win")+1);
				}
				else{
					if(parameters.has("user_lose")){
						set("update user set user_lose=user_lose+1 where user_id="+currentUserId);
						obj.put("user_lose",data.getInt("user_lose")+1);
					}
				}								
				break;
			case 3:
				obj.put("fighttype", 3);
				//结束后发放金币，更新最高杀敌、最长生存时间
				int kill_count = parameters.getInt("kill_count");
				// Coins earned are timer/1000 plus kills. Example: timer 45500 and 12 kills give
				// 45 + 12 = 57 mcoin.
				int timer = parameters.getInt("timer");


				int count = getCount("select count(*) rowCount from remain_times where user_id="+currentUserId);
				set("update user set user_mcoin=user_mcoin+" + ((timer/1000) + kill_count) + " where user_id=" + currentUserId);
				if(count>0){
					JSONObject jjc = getUniqueResult("select * from remain_times where user_id="+currentUserId);
					int user_killcount = jjc.getInt("kill_count");
					int user_timer = jjc.getInt("survival_time");
					// A higher kill count replaces both stored records together; otherwise only a
					// longer survival time is recorded.
					if(kill_count > user_killcount){
						set("update remain_times set kill_count="+kill_count+",survival_time="+timer+" where user_id="+currentUserId);
					}
					else{
						if(timer > user_timer)
							set("update remain_times set survival_time="+timer+" where user_id="+currentUserId);
					}
				}
				else{
					set("update remain_times set kill_count="+kill_count+",survival_time="+timer+" where user_id="+currentUserId);
				}				
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataHandler.getInstance().send(session, obj);
	}

	/**
	 * Applies an inventory change and the hero's worn items, and sends no reply. Each add id
	 * becomes an equipped row (isequiped 1). Each del id removes one matching row through the
	 * limit 1 subquery, so listing an id twice removes two rows.
	 */
	@Request("updatebag")
	public void update(JSONObject parameters,IoSession session) {
		try {
			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			JSONArray add = parameters.getJSONObject("data").getJSONObject("bag").getJSONArray("add");
			JSONArray del = parameters.getJSONObject("data").getJSONObject("bag").getJSONArray("del");
			JSONObject hero = parameters.getJSONObject("data").getJSONObject("hero");
			for(int i=0;i<add.length();i++){
				set("insert into bag values (null, "+currentUserId+", "+add.getInt(i)+", 1)");
			}
			for(int i=0;i<del.length();i++){
				set("delete from bag where id in (select id from bag where user_id = "+currentUserId+" and equip = "+del.getInt(i)+" limit 1)");
			}
			// Six equipment columns are overwritten from the request's hero object. Each is read
			// with getInt while the statement is built, so the update runs only after all six are
			// read.
			String sql = "update hero set head = "+hero.getInt("head")+",clothes = "+hero.getInt("clothes")
					+",shoe = "+hero.getInt("shoe")+",gun = "+hero.getInt("gun")+",missile = "+hero.getInt("missile")
					+",melees = "+hero.getInt("melees")+" where user_id = "+currentUserId;
			set(sql);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Spends or reports per-user resources by expend_type: 1 takes one energy, 2 takes one
	 * remain_times try, 3 reports the caller's tries together with the top 20 kill counts. Any
	 * other value sends a reply with only its type.
	 */
	@Request("expend")
	public void expend(JSONObject parameters,IoSession session) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("type", "expend");
			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			int expend = parameters.getInt("expend_type");
			switch (expend) {
			case 1:
				set("update user  set user_energy = user_energy-1 where user_id="+currentUserId,true);
				obj.put("expend_type", 1);
				obj.put("code", 0);
				break;
			case 2:
				// The row is read before the decrement, so the reply subtracts 1 itself; for
				// example, 3 stored gives remain_times 2.
				JSONObject jjcInfo = getUniqueResult("select * from remain_times where user_id="+currentUserId);
				set("update remain_times  set remain_times = remain_times-1 where user_id="+currentUserId,true);
				obj.put("expend_type", 2);
				obj.put("remain_times", jjcInfo.getInt("remain_times")-1);
				obj.put("code", 0);
				break;
			case 3:
				int remain_times = getUniqueResult("select * from remain_times where user_id="+currentUserId).getInt("remain_times");
				// Only rows with at least one kill are ranked.
				JSONArray data = get("select * from remain_times where kill_count>0 order by kill_count desc limit 20");
				obj.put("data", data);
				obj.put("remain_times", remain_times);
				obj.put("expend_type", 3);
				obj.put("code", 0);
				break;
			}

			DataHandler.getInstance().send(session, obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Adds one energy to every user below 36, so repeated calls raise energy to 36 and stop there;
	 * a user at 35 reaches 36 and is skipped after that. Energy above 36 from fight wins is left
	 * as it is.
	 */
	public static void updateEnergy(){
		System.out.println("test");
		set("update user  set user_energy = user_energy+1 where user_energy<36",true);
	}


	@Request("useItem")
	public void useItem(JSONObject parameters,IoSession session) {
		try {

			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			int equip = parameters.getInt("equip");
			//加多少取自装备表;背包里没有这件物品就什么也不加
			JSONObject item = getUniqueResult("select addfEnergy,addfAttack from equipment where id = ? and exists (select id from bag where user_id = ? and equip = ?)", equip, currentUserId, equip);
			set("delete from bag where id in (select id from bag where user_id = "+currentUserId+" and equip = "+equip+" limit 1)");
			// The delete above runs after the bonus lookup, so the bonus was read while the bag
			// row still existed.
			int addenergy = item.has("addfEnergy") ? item.getInt("addfEnergy") : 0;
			int addattack = item.has("addfAttack") ? item.getInt("addfAttack") : 0;
			set("update hero set energy = energy + "+addenergy+",attack = attack + "+addattack+" where user_id = "+currentUserId);
			// The request object itself is extended with the bonuses and sent back, so the reply
			// keeps the request's type and equip.
			parameters.put("addenergy", addenergy);
			parameters.put("addattack", addattack);
			DataHandler.getInstance().send(session, parameters);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * No reply is sent, whether or not a row was deleted.
	 */
	@Request("delmail")
	public void delMail(JSONObject parameters,IoSession session) {
		try {
			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			int id = parameters.getInt("data");
			//只删发给自己的邮件
			if(getUniqueResult("select id from mail where id = ? and user_id_to = ?", id, currentUserId).has("id"))
				set("delete from mail where id = "+id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the user's entry from idSessionMapping so sendmail stops pushing to it; the session
	 * keeps its curuser attribute. A session that never logged in is skipped.
	 */
	@Request("offline")
	public void offline(JSONObject parameters,IoSession session) {
		try {
			if(session != null && session.getAttribute("curuser") != null){
				int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
				if(DataHandler.getInstance().idSessionMapping.containsKey(currentUserId))
					DataHandler.getInstance().idSessionMapping.remove(currentUserId);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Pays gold (charged from user_mcoin) or shuijing (charged from user_hcoin) to raise one bag
	 * copy of equip to the next id, equip + 1. A negative or unaffordable price replies code 1. A
	 * data object with neither key sends an empty reply.
	 */
	@Request("upgradeItem")
	public void upgradeItem(JSONObject parameters,IoSession session) {
		JSONObject obj = new JSONObject();
		try {
			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			JSONObject data = parameters.getJSONObject("data");
			if(data.has("gold")){
				// Example: gold 500 with 800 mcoin leaves 300 and turns one bag row of equip 206
				// into 207.
				int money = data.getInt("gold");
				int equip = data.getInt("equip");
				int mcoin = getUniqueResult("select user_mcoin from user where user_id = "+currentUserId).getInt("user_mcoin");
				if(money<0||mcoin<money){
					obj.put("code", 1);
					obj.put("type", parameters.getString("type"));						
					obj.put("info", "金币不足");				
				}else{
					set("update user set user_mcoin = user_mcoin-"+money+" where user_id = "+currentUserId);
					set("update bag set equip= equip + 1 where id in (select id from bag where user_id = "+currentUserId+" and equip = "+equip+" limit 1)");						
					obj.put("code", 0);
					obj.put("type", parameters.getString("type"));						
					obj.put("info", "升级成功");	
				}
			}
			else if(data.has("shuijing")){
				int money = data.getInt("shuijing");
				int equip = data.getInt("equip");
				int hcoin = getUniqueResult("select user_hcoin from user where user_id = "+currentUserId).getInt("user_hcoin");
				if(money<0||hcoin<money){
					obj.put("code", 1);
					obj.put("type", parameters.getString("type"));						
					obj.put("info", "水晶不足");				
				}else{
					set("update user set user_hcoin = user_hcoin-"+money+" where user_id = "+currentUserId);
					set("update bag set equip= equip + 1 where id in (select id from bag where user_id = "+currentUserId+" and equip = "+equip+" limit 1)");						
					obj.put("code", 0);
					obj.put("type", parameters.getString("type"));						
					obj.put("info", "升级成功");	
				}
			}
			DataHandler.getInstance().send(session, obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//cp通信
	@Request("requestSMS")
	public void requestSMS(JSONObject parameters, IoSession session) {
		// Creates an order for product pid. It reads the product's code from daoju and inserts a
		// cpparam row to get a fresh auto-increment id. That id, zero-padded to 16 characters,
		// becomes the order key. An smsbuy row links user, product, code and key, and the key and
		// code are returned to the client.
		try {
			int currentUserId = ((JSONObject)session.getAttribute("curuser")).getInt("user_id");
			JSONObject obj = new JSONObject();
			obj.put("type", "requestSMS");
			// Without pid, the reply carries only its type.
			if (parameters.has("pid")) {
				int pid = parameters.getInt("pid");
				String codeString = getUniqueResult("select code from daoju where pid='"+pid+"'").getString("code");
				System.out.println("*****************"+codeString);
				try {
					// The generated id keeps each order key distinct. If no id comes back, no
					// smsbuy row is written and the reply has no code.
					String id = insertWithReturnId("insert into cpparam(cpserviceid) values('"+cpSeviceid+"')",DataHandler.getInstance().connectionPool.getConnection());
					if (id != null) {

						// Example: id 42 becomes 0000000000000042.
						String CPParam = formatTo16Byte(id);
						insertWithReturnId("insert into "
								+ "smsbuy(user_id,goods_id,cpserviceid,"
								+ "consumecode,cpparam,createtime)"
								+ " values('"+currentUserId+"','"+String.valueOf(pid)+"','"
								+ cpSeviceid +"','"+codeString+"','"
								+ CPParam+"','"+formatDate(new Date(),"yyyy-MM-dd HH:mm:ss")+"')",DataHandler.getInstance().connectionPool.getConnection());
						obj.put("cpparam",CPParam);
						obj.put("billingIndex", codeString);
						obj.put("code", 0);
						obj.put("info", "正在申请购买");
					
					}
				} catch (SQLException e) {
					obj.put("code", 1);
					obj.put("info", "获取订单失败1");
					e.printStackTrace();
				}catch (Exception e) {
					obj.put("code", 1);
					obj.put("info", "获取订单失败2");
					e.printStackTrace();
				}
			}
			DataHandler.getInstance().send(session, obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Request("requestResult")
	public void requestResult(JSONObject parameters, IoSession session) {
		JSONObject obj = new JSONObject();
		int result = 0;
		try {
			String id1 = String.valueOf(((JSONObject)session.getAttribute("curuser")).getInt("user_id"));
			String currentCpparam = parameters.getString("cpparam");
			obj.put("type", "requestResult");
			JSONObject obj4 = getUniqueResult("select hret from smsbuy where user_id = "+id1+" and cpparam = '"+escape(currentCpparam)+"'");
			// smsbuy.hret drives the answer: -2 gives result 1 with a processing message, 0 gives
			// result 0 with success, 1 gives result 1 with failure. Any other hret leaves result 0
			// and no info.
			if(obj4.has("hret")){
				obj.put("code", 0);
				int hret = obj4.getInt("hret");
				switch (hret){
				case -2:result = 1;
				obj.put("info", "购买正在处理中1");
				break;
				case 0: result = 0;
				obj.put("info", "购买成功");
				break;
				case 1: result = 1;
				obj.put("info", "购买失败1");
				break;
				}	
			}else{
				// With no hret, an unread row for the same user and key means result 1
				// (processing); otherwise the result is 0 with a failure message.
				JSONObject obj3 = getUniqueResult("select msgid,msg from unread where user_id = "+id1+" and cpparam = '"+escape(currentCpparam)+"'");
				obj.put("code", 0);
				if(obj3.has("msgid")){
					result = 1;
					obj.put("info", "购买正在处理中2");
				}else{
					result = 0;
					obj.put("info", "购买失败2");
				}
			}
			obj.put("result", result);
			DataHandler.getInstance().send(session, obj);
		} catch (JSONException e) {
			// On a JSONException the info text is set, but obj is not sent, so the client gets no
			// reply.
			try {
				obj.put("info", "购买错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}
	/**
	 * Left-pads with zeros to exactly 16 characters. A 16-character input comes back unchanged,
	 * and a longer one throws.
	 */
	public String formatTo16Byte(String v) throws Exception {

		if (v.length() > 16)
			throw new Exception("the format value's length>16");

		int len = 16 - v.length();
		for (int i = 0; i < len; i++)
			v = "0" + v;
		System.out.println(v.length());
		return v;
	}
	/**
	 * Runs an insert on a pool connection and returns the first generated key as text, or null
	 * when any step fails. The result set and statement are closed in finally.
	 */
	public String insertWithReturnId(String sql) {
		ResultSet rs = null;
		PreparedStatement ps = null;
		String id = null;
		System.out.println(sql);
		try {
			Connection conn = DataHandler.getInstance().connectionPool.getConnection();
			ps = conn.prepareStatement(sql,Statement.RETURN_GENERATED_KEYS);
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			rs.next();
			id = rs.getString(1);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (Exception ex) {
				}
			if (ps != null)
				try {
					ps.close();
				} catch (Exception ex) {
				}
		}
		return id;
	}
	/**
	 * A new SimpleDateFormat per call, since instances of that class are not thread-safe.
	 */
	public String formatDate(Date date, String format) {
		SimpleDateFormat f = new SimpleDateFormat(format);
		return f.format(date);
	}
	/**
	 * Credits goods to the user id given as text in userid, then replies buyresult with the
	 * resulting balances and the request's ccparam value under cpparam. updateGood runs first, so
	 * the balances read here include the credit.
	 */
	@Request("chongzhi")
	public void chongzhi(JSONObject parameters, IoSession session) {
		try {
			String user_id = parameters.getString("userid");
			int goodid = parameters.getInt("goodid");
			updateGood(user_id, goodid);
			JSONObject obj = new JSONObject();
			try {
				JSONObject resultobj = getUniqueResult("select user_hcoin,user_mcoin from user where user_id = '"+escape(user_id)+"'");
				// If a balance cannot be read, zeros are reported and the reply is still sent.
				int usergold = 0;int usersilver = 0;
				try {
					usergold = (int) resultobj.getInt("user_hcoin");
					usersilver = (int) resultobj.getInt("user_mcoin");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				obj.put("user_hcoin", usergold);
				obj.put("user_mcoin",usersilver);
				System.out.println("&&&&&&&&&&&&&"+user_id);
				Map<Integer, IoSession> idSessionMapping = DataHandler.getInstance().idSessionMapping;
				obj.put("type", "buyresult");
				obj.put("pid",goodid);
				obj.put("cpparam",parameters.get("ccparam"));

				obj.put("code", 0);

				DataHandler.getInstance().send(session, obj);
			} catch(Exception e){
				e.printStackTrace();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * goodid 1 to 4 add 30, 40, 120 or 80 hcoin, computed from the balance read just before and
	 * written back as an absolute value. Goodid 5 to 7 add 10, 8 or 6 bag rows of equip 206, 208
	 * or 210, and any other id changes nothing. Example: 100 hcoin with goodid 3 is written back
	 * as 220.
	 */
	private void updateGood(String user_id, int goodid) {
		JSONObject resultobj = getUniqueResult("select user_hcoin,user_mcoin from user where user_id = '"+escape(user_id)+"'");
		int usergold = 0;int usersilver = 0;
		try {
			usergold = (int) resultobj.getInt("user_hcoin");
			usersilver = (int) resultobj.getInt("user_mcoin");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		switch (goodid) {
		case 1:
			usergold = usergold + 30;
			set("update user set user_hcoin="+usergold+" where user_id='"+escape(user_id)+"'");
			break;
		case 2:
			usergold = usergold + 40;
			set("update user set user_hcoin="+usergold+" where user_id='"+escape(user_id)+"'");
			break;
		case 3:
			usergold = usergold + 120;
			set("update user set user_hcoin="+usergold+" where user_id='"+escape(user_id)+"'");
			break;
		case 4:
			usergold = usergold + 80;
			set("update user set user_hcoin="+usergold+" where user_id='"+escape(user_id)+"'");
			break;
		case 5:
			for(int i=0;i<10;i++){
				set("insert into bag (user_id,equip) values ('"+escape(user_id)+"',206)");
			}
			break;
		case 6:
			for(int i=0;i<8;i++){
				set("insert into bag (user_id,equip) values ('"+escape(user_id)+"',208)");
			}
			break;
		case 7:
			for(int i=0;i<6;i++){
				set("insert into bag (user_id,equip) values ('"+escape(user_id)+"',210)");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Same as the public overload, but on a connection the caller supplies; requestSMS takes that
	 * connection from the pool, and only the result set and statement are closed here.
	 */
	private String insertWithReturnId(String sql, Connection conn) {
		ResultSet rs = null;
		PreparedStatement ps = null;
		String id = null;
		System.out.println(sql);
		try {
			ps = conn.prepareStatement(sql,Statement.RETURN_GENERATED_KEYS);
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			// An insert that yields no generated key fails at this read, lands in the catch and
			// returns null.
			rs.next();
			id = rs.getString(1);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (Exception ex) {
				}
			if (ps != null)
				try {
					ps.close();
				} catch (Exception ex) {
				}
		}
		return id;
	}


}

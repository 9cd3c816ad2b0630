/*
 * Drives the whole server in-process through one client session. A one-time setup copies the built
 * database to a temporary file, builds a DataHandler on it and connects, and every test then
 * writes JSON requests and reads the replies in order. The session and database url are static and
 * shared, so all tests see one database whose rows pile up, and each test that needs a player
 * makes a fresh one with newPlayer. Results are checked both in the replies and directly in the
 * database through sql, which opens its own JDBC connection on each call.
 * reconnectEndsTheOldReader replaces the shared session, and any test after it talks through the
 * new one.
 */
package org.evdevel.mecha.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.evdevel.mecha.entity2.MailList;
import org.evdevel.mecha.handler.DataHandler;
import org.evdevel.mecha.util.Tools;
import org.evdevel.mecha.util.WordFilter;
import org.evdevel.net.IoSession;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The in-process server as the game uses it: a DataHandler made from the shipped config.xml on a
 * copy of the built zieckey2.db (sqlite-jdbc, as MainActivity), requests written as BaseGame.send
 * writes them, replies read from the client's session.
 */
public class MechaServiceTest {
	/**
	 * Bounds each test at 20 seconds, so a test that stalls fails instead of holding up the run.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(20);

	/**
	 * Shared by every test and replaced by reconnectEndsTheOldReader, so requests always go
	 * through whichever session is current.
	 */
	private static IoSession session;
	/**
	 * The same url the DataHandler was given, so sql reads and writes the very rows the server
	 * uses.
	 */
	private static String url;

	@BeforeClass
	public static void start() throws Exception {
		// The directory above where the test classes were loaded from; the built assets folder is
		// looked up beneath it.
		File build = new File(MechaServiceTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
		// The server works on a temporary copy so the built database stays untouched; deleteOnExit
		// removes the copy when the JVM ends.
		File db = File.createTempFile("zieckey2", ".db");
		db.deleteOnExit();
		Files.copy(new File(build, "assets/zieckey2.db").toPath(), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		url = "jdbc:sqlite:" + db.getPath();
		// The handler gets the config stream, the copy's url and the sqlite-jdbc driver class
		// name.
		DataHandler handler = new DataHandler(new FileInputStream(new File(build, "assets/appinfo/config.xml")), url, "org.sqlite.JDBC");
		// connect hands back the client end of the in-process session that send, ask and the tests
		// read from.
		session = handler.connect();
	}

	// as BaseGame.send: {"type":type, key:value...}
	private static void send(String type, Object... keysAndValues) throws Exception {
		JSONObject parameters = new JSONObject();
		parameters.put("type", type);
		// Arguments come in key, value pairs: an odd count throws ArrayIndexOutOfBoundsException
		// and a non-String key throws ClassCastException.
		for (int i = 0; i < keysAndValues.length; i += 2)
			parameters.put((String) keysAndValues[i], keysAndValues[i + 1]);
		// Writes without reading a reply; tests use it where they don't check the answer, or read
		// several replies themselves as offlineEndsTheSessionsClaimOnThePlayer does.
		session.write(parameters.toString());
	}

	/**
	 * Takes the next message on the session as the answer, which holds only while no other message
	 * is waiting ahead of it.
	 */
	private static JSONObject ask(String type, Object... keysAndValues) throws Exception {
		send(type, keysAndValues);
		return new JSONObject(session.nextMessage());
	}

	// the statement's ? take the values; a query answers its first column of the first row
	private static String sql(String statement, Object... values) throws Exception {
		// A fresh connection per call, closed by try-with-resources, so under JDBC's default
		// auto-commit each statement commits on its own.
		try (Connection con = DriverManager.getConnection(url); PreparedStatement ps = con.prepareStatement(statement)) {
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			// execute answers false for an update or insert, which then returns null; a query with
			// no rows returns null as well.
			if (!ps.execute())
				return null;
			try (ResultSet rs = ps.getResultSet()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	// the first start: quickregist -> regist; the session's player is then this one
	private static JSONObject newPlayer() throws Exception {
		// quickregist only proposes a login name; regist with the fixed password then creates the
		// account.
		String name = ask("quickregist").getString("user_loginname");
		return ask("regist", "user_loginname", name, "user_nickname", name, "user_password", "QUICK_REGIST_PASSWORD").getJSONObject("data");
	}

	private static String bag(int userId) throws Exception {
		// The bag's equip ids sorted and comma-joined, e.g. two of 2 and three of 206 give
		// "2,2,206,206,206"; SQLite's group_concat yields null for an empty bag.
		return sql("select group_concat(equip) from (select equip from bag where user_id=? order by equip)", userId);
	}

	@Test
	public void firstRunAccountThenLoginAndLoginyidong() throws Exception {
		JSONObject quick = ask("quickregist");
		String name = quick.getString("user_loginname");
		assertEquals(0, quick.getInt("isCanLogin"));
		JSONObject regist = ask("regist", "user_loginname", name, "user_nickname", name, "user_password", "QUICK_REGIST_PASSWORD");
		assertEquals(0, regist.getInt("code"));
		// Registering the same login name a second time is refused with code 1.
		assertEquals(1, ask("regist", "user_loginname", name, "user_nickname", name, "user_password", "x").getInt("code"));

		JSONObject login = ask("login", "user_loginname", name, "user_password", "QUICK_REGIST_PASSWORD", "ischongzhi", false);
		assertEquals("login", login.getString("type"));
		assertEquals(0, login.getInt("code"));
		assertEquals(name, login.getJSONObject("data").getString("user_nickname"));
		// A new account starts with 10000 gold; the shop and upgrade tests work their balances
		// down from this.
		assertEquals("10000", login.getJSONObject("data").getString("user_mcoin"));
		assertEquals("126", login.getJSONObject("hero").getString("head"));
		// Three training runs to start with; expendEnergyAndTrainingTimes sees one spent as 2.
		assertEquals(3, login.getInt("remain_times"));
		assertEquals(1, ask("login", "user_loginname", name, "user_password", "wrong", "ischongzhi", false).getInt("code"));
		// Releases the session's claim on the player before the next login.
		send("offline");

		// loginyidong logs in by login name alone; a known name reaches the same user_id that
		// regist created.
		JSONObject known = ask("loginyidong", "user_loginname", name);
		assertEquals("login", known.getString("type"));
		assertEquals(regist.getJSONObject("data").getString("user_id"), known.getJSONObject("data").getString("user_id"));
		send("offline");

		// An unknown name gets an account made on the spot, with a generated nickname starting
		// with jxtw.
		JSONObject unknown = ask("loginyidong", "user_loginname", "device-42");
		assertEquals(0, unknown.getInt("code"));
		assertTrue(unknown.getJSONObject("data").getString("user_nickname").startsWith("jxtw"));
		assertEquals("201", unknown.getJSONObject("hero").getString("drug"));
		send("offline");
	}

	@Test
	public void offlineEndsTheSessionsClaimOnThePlayer() throws Exception {
		String name = newPlayer().getString("user_loginname");
		assertEquals("login", ask("login", "user_loginname", name, "user_password", "QUICK_REGIST_PASSWORD", "ischongzhi", false).getString("type"));
		send("offline");
		assertEquals("login", ask("login", "user_loginname", name, "user_password", "QUICK_REGIST_PASSWORD", "ischongzhi", false).getString("type"));
		// logged in again without offline: the session holding the player is told first
		send("login", "user_loginname", name, "user_password", "QUICK_REGIST_PASSWORD", "ischongzhi", false);
		assertEquals("offline", new JSONObject(session.nextMessage()).getString("type"));
		assertEquals("login", new JSONObject(session.nextMessage()).getString("type"));
	}

	@Test
	public void updatehomeAsksForTheTutorialOnlyOnce() throws Exception {
		newPlayer();
		JSONObject first = ask("updatehome");
		// update_teach appears only in the first reply; later replies leave the key out rather
		// than set it false.
		assertTrue(first.getBoolean("update_teach"));
		// A new account starts with 50 crystals, the base for every crystal sum below.
		assertEquals("50", first.getJSONObject("data").getString("user_hcoin"));
		assertFalse(ask("updatehome").has("update_teach"));
	}

	@Test
	public void buyitemInEachShop() throws Exception {
		int id = newPlayer().getInt("user_id");
		// Gold shop: 10000 - 2 × 1500 = 7000, so buy_mcoin is a unit price multiplied by
		// equip_count.
		JSONObject gold = ask("buyitem", "shoptype", 1, "equip_id", 2, "equip_count", 2, "buy_mcoin", 1500, "good_index", 1);
		assertEquals(0, gold.getInt("code"));
		assertEquals(7000, gold.getInt("user_mcoin"));

		// Crystal shop: 50 - 3 × 2 = 44, and the three chips land in the bag beside the two items
		// of id 2.
		JSONObject crystal = ask("buyitem", "shoptype", 0, "equip_id", 206, "equip_count", 3, "buy_hcoin", 2, "good_index", 0);
		assertEquals(44, crystal.getInt("user_hcoin"));
		assertEquals("2,2,206,206,206", bag(id));

		// Skill shop: the reply carries the skill in a field of its own (stoptime = 212), the hero
		// row keeps the id, and 44 - 10 = 34.
		JSONObject skill = ask("buyitem", "shoptype", 2, "equip_id", 212, "equip_count", 1, "buy_hcoin", 10, "good_index", 5);
		assertEquals(212, skill.getInt("stoptime"));
		assertEquals(34, skill.getInt("user_hcoin"));
		assertEquals(217, ask("buyitem", "shoptype", 2, "equip_id", 217, "equip_count", 1, "buy_hcoin", 10, "good_index", 10).getInt("allhurt"));
		assertEquals("212", sql("select stoptime from hero where user_id=?", id));
		// After the second skill only 24 crystals remain, so a 160-crystal buy is refused with
		// code 1.
		assertEquals(1, ask("buyitem", "shoptype", 2, "equip_id", 205, "equip_count", 1, "buy_hcoin", 160, "good_index", 4).getInt("code"));
	}

	@Test
	public void bagThenUpdatebagOnClose() throws Exception {
		int id = newPlayer().getInt("user_id");
		ask("buyitem", "shoptype", 1, "equip_id", 52, "equip_count", 1, "buy_mcoin", 1500, "good_index", 0);
		JSONArray items = ask("bag").getJSONArray("data");
		assertEquals(1, items.length());
		assertEquals(52, items.getJSONObject(0).getInt("equip"));

		// the player equips the gun 52 and puts the old gun 51 into the bag
		JSONObject bag = new JSONObject();
		// updatebag sends bag changes as add and del lists of equip ids, beside the hero's full
		// equipment.
		bag.put("add", new JSONArray(new Object[] { 51 }));
		bag.put("del", new JSONArray(new Object[] { 52 }));
		JSONObject hero = new JSONObject();
		// Every slot but the gun is copied from the hero row so only the gun changes; a null
		// column would make parseInt throw.
		for (String part : new String[] { "melees", "missile", "head", "clothes", "shoe" })
			hero.put(part, Integer.parseInt(sql("select " + part + " from hero where user_id=?", id)));
		hero.put("gun", 52);
		JSONObject data = new JSONObject();
		data.put("bag", bag);
		data.put("hero", hero);
		send("updatebag", "data", data);
		// The bag now holds only 51: 52 was deleted and 51 added.
		assertEquals(51, ask("bag").getJSONArray("data").getJSONObject(0).getInt("equip"));
		assertEquals("52", sql("select gun from hero where user_id=?", id));
	}

	@Test
	public void useItemSpendsTheChip() throws Exception {
		int id = newPlayer().getInt("user_id");
		// Two chips of 206 for 2 × 2 = 4 crystals.
		ask("buyitem", "shoptype", 0, "equip_id", 206, "equip_count", 2, "buy_hcoin", 2, "good_index", 0);
		// Using one chip removes one 206 from the bag and raises the hero's energy by 5, to 95.
		JSONObject used = ask("useItem", "addenergy", 5, "addattack", 0, "equip", 206);
		assertEquals("useItem", used.getString("type"));
		assertEquals("206", bag(id));
		assertEquals("95", sql("select energy from hero where user_id=?", id));
		// the server adds what the chip gives, and only for a chip in the bag
		assertEquals(5, ask("useItem", "addenergy", 500, "addattack", 50, "equip", 206).getInt("addenergy"));
		// 210 is not in the bag, so this call changes nothing and energy stays at 95 + 5 = 100
		// from the call before.
		ask("useItem", "addenergy", 5, "addattack", 1, "equip", 210);
		assertEquals("100|1", sql("select energy || '|' || attack from hero where user_id=?", id));
	}

	@Test
	public void upgradeItemWithGoldOrCrystal() throws Exception {
		int id = newPlayer().getInt("user_id");
		// Item 126 for 400 gold: 10000 - 400 = 9600.
		ask("buyitem", "shoptype", 1, "equip_id", 126, "equip_count", 1, "buy_mcoin", 400, "good_index", 0);
		JSONObject data = new JSONObject();
		data.put("equip", 126);
		data.put("gold", 800);
		// Gold upgrade: 9600 - 800 = 8800, and 126 becomes 127 in the bag.
		assertEquals(0, ask("upgradeItem", "data", data).getInt("code"));
		data = new JSONObject();
		data.put("equip", 127);
		// shuijing is the crystal price: 50 - 16 = 34, and 127 becomes 128, the equip id moving up
		// by one per upgrade.
		data.put("shuijing", 16);
		assertEquals("升级成功", ask("upgradeItem", "data", data).getString("info"));
		assertEquals("128", bag(id));
		assertEquals("8800", sql("select user_mcoin from user where user_id=?", id));
		assertEquals("34", sql("select user_hcoin from user where user_id=?", id));

		// data still holds the earlier keys; 35 crystals is more than the 34 left, so the upgrade
		// is refused.
		data.put("equip", 128);
		data.put("shuijing", 35);
		assertEquals("水晶不足", ask("upgradeItem", "data", data).getString("info"));
		data = new JSONObject();
		data.put("equip", 128);
		// 9000 gold is more than the 8800 left.
		data.put("gold", 9000);
		assertEquals("金币不足", ask("upgradeItem", "data", data).getString("info"));
		data.put("gold", -5000); // a negative price gains nothing
		assertEquals(1, ask("upgradeItem", "data", data).getInt("code"));
		// A negative equip_count is refused as well, so neither request can raise a balance.
		assertEquals(1, ask("buyitem", "shoptype", 0, "equip_id", 206, "equip_count", -1, "buy_hcoin", 2, "good_index", 0).getInt("code"));
		// Both refused requests leave gold, crystal and the bag as they were.
		assertEquals("8800|34", sql("select user_mcoin || '|' || user_hcoin from user where user_id=?", id));
		assertEquals("128", bag(id));
	}

	@Test
	public void fightoverStoryPkAndTraining() throws Exception {
		int id = newPlayer().getInt("user_id");
		// fighttype 1 is a story fight; need_exp at level 1 counts down from 2579, here 2579 -
		// 100.
		JSONObject story = ask("fightover", "fighttype", 1, "obtainGold", 50, "obtainExp", 100, "tempProgress", 120);
		assertEquals(1, story.getInt("level"));
		assertEquals(2579 - 100, story.getInt("need_exp"));
		// the first section of map 2: task 1 done, its reward in the bag, and a level up
		JSONObject next = ask("fightover", "fighttype", 1, "obtainGold", 550, "obtainExp", 3000, "tempProgress", 210, "obtainGood", 206);
		assertEquals(1, next.getInt("user_max_task"));
		assertEquals(2, next.getInt("level"));
		// need_exp is measured against the running total of 100 + 3000 = 3100 exp: 4025 - 3100 at
		// level 2.
		assertEquals(4025 - 3100, next.getInt("need_exp"));
		assertEquals("206", bag(id));
		assertEquals("210", sql("select user_progress from user where user_id=?", id));
		// Story gold adds up: 10000 + 50 + 550 = 10600.
		assertEquals("10600", sql("select user_mcoin from user where user_id=?", id));

		// fighttype 2 is PK; the reply counts the wins so far.
		JSONObject won = ask("fightover", "fighttype", 2, "user_energy", 1, "user_win", 1);
		assertEquals(1, won.getInt("user_win"));
		assertEquals(25, won.getInt("user_energy"));
		assertEquals(1, ask("fightover", "fighttype", 2, "user_energy", 1, "user_lose", 1).getInt("user_lose"));

		// fighttype 3 is training, worth 10600 + 35 = 10635 gold here.
		assertEquals(3, ask("fightover", "fighttype", 3, "kill_count", 5, "timer", 30000).getInt("fighttype"));
		assertEquals("10635", sql("select user_mcoin from user where user_id=?", id));
		assertEquals("5", sql("select kill_count from remain_times where user_id=?", id));
		// Fewer kills but a longer time: the row keeps kill_count 5 and takes survival_time 60000,
		// each column holding its highest value.
		ask("fightover", "fighttype", 3, "kill_count", 2, "timer", 60000);
		assertEquals("5|60000", sql("select kill_count || '|' || survival_time from remain_times where user_id=?", id));
	}

	@Test
	public void expendEnergyAndTrainingTimes() throws Exception {
		int id = newPlayer().getInt("user_id");
		// expend_type 1 spends energy; the user row then holds 23.
		assertEquals(1, ask("expend", "expend_type", 1).getInt("expend_type"));
		assertEquals("23", sql("select user_energy from user where user_id=?", id));
		// expend_type 2 spends a training run: 3 - 1 = 2 left.
		assertEquals(2, ask("expend", "expend_type", 2).getInt("remain_times"));
		ask("fightover", "fighttype", 3, "kill_count", 999, "timer", 1000);
		// After a 999-kill run the expend_type 3 list starts with this player, and remain_times
		// stays 2, since type 3 spends no run.
		JSONObject ground = ask("expend", "expend_type", 3);
		assertEquals(2, ground.getInt("remain_times"));
		assertEquals(id, ground.getJSONArray("data").getJSONObject(0).getInt("user_id"));
	}

	@Test
	public void chongzhiitemCreditsTheBillingIndex() throws Exception {
		int id = newPlayer().getInt("user_id");
		// Billing index 002 credits crystals: 80 from the starting 50.
		JSONObject crystal = ask("chongzhiitem", "pid", "002", "user_id", id);
		assertEquals(80, crystal.getInt("user_hcoin"));
		// 003 credits gold, to 30000 from 10000.
		assertEquals(30000, ask("chongzhiitem", "pid", "003", "user_id", id).getInt("user_mcoin"));
		// 007 puts six 210 chips into the bag.
		ask("chongzhiitem", "pid", "007", "user_id", id);
		assertEquals("210,210,210,210,210,210", bag(id));
	}

	@Test
	public void requestSMSThenRequestResult() throws Exception {
		newPlayer();
		// pid 6 comes back as billing index 006, zero-padded to three digits, with a 16-character
		// cpparam naming the order.
		JSONObject order = ask("requestSMS", "pid", 6);
		assertEquals(0, order.getInt("code"));
		assertEquals("006", order.getString("billingIndex"));
		String cpparam = order.getString("cpparam");
		assertEquals(16, cpparam.length());

		// Until the smsbuy row gets an hret the result stays 1.
		JSONObject waiting = ask("requestResult", "cpparam", cpparam);
		assertEquals(1, waiting.getInt("result"));
		assertEquals("购买正在处理中1", waiting.getString("info"));
		sql("update smsbuy set hret=0 where cpparam=?", cpparam); // the operator's notice, as the Notice servlet records it
		assertEquals(0, ask("requestResult", "cpparam", cpparam).getInt("result"));
		// A cpparam with no order answers failure.
		assertEquals("购买失败2", ask("requestResult", "cpparam", "0000000000009999").getString("info"));
	}

	@Test
	public void friendsAndMail() throws Exception {
		// a is made first and b second, so b holds the session and the friend and mail requests
		// are b's.
		JSONObject a = newPlayer();
		JSONObject b = newPlayer();
		String aId = a.getString("user_id");
		String aName = a.getString("user_nickname");
		// Adding the same friend twice is refused with a different info text.
		assertEquals("添加好友成功", ask("addfriend", "data", a.getInt("user_id")).getString("info"));
		assertEquals("对方已是你好友", ask("addfriend", "data", a.getInt("user_id")).getString("info"));
		JSONObject friend = ask("friendlist").getJSONArray("data").getJSONObject(0);
		assertEquals(aName, friend.getString("user_nickname"));
		assertEquals(1, friend.getInt("isFriend"));
		assertEquals(1, ask("searchlist", "data", aName).getJSONArray("data").getJSONObject(0).getInt("isFriend"));

		// The mail goes straight into the table, from a to b.
		sql("insert into mail (user_id_from, user_id_to, message, time) values (?, ?, 'hi b', '2015-01-13 10:00:00')", aId, b.getString("user_id"));
		JSONObject mail = ask("maillist").getJSONArray("data").getJSONObject(0);
		assertEquals(aId, mail.getString("user_id"));
		assertEquals("hi b", mail.getString("message"));
		assertEquals("hi b", ask("usermaillist", "data", a.getInt("user_id")).getJSONArray("data").getJSONObject(0).getString("message"));
		assertEquals("hi b", ask("sendmaillist", "data", a.getInt("user_id")).getJSONArray("data").getJSONObject(0).getString("message"));
		newPlayer(); // another player's session: b's mail stays
		// delmail from another player's session leaves b's mail, as the check after b logs back in
		// confirms.
		send("delmail", "data", mail.getInt("id"));
		ask("login", "user_loginname", b.getString("user_loginname"), "user_password", "QUICK_REGIST_PASSWORD", "ischongzhi", false);
		assertEquals(mail.getString("id"), sql("select id from mail where id=?", mail.getInt("id")));
		// Now b's own session deletes it, and the list of mail from a empties.
		send("delmail", "data", mail.getInt("id"));
		assertEquals(0, ask("usermaillist", "data", a.getInt("user_id")).getJSONArray("data").length());

		assertEquals("删除好友成功", ask("delfriend", "data", a.getInt("user_id")).getString("info"));
		assertEquals(0, ask("friendlist").getJSONArray("data").length());
		// searchlist still finds a, now with isFriend 0.
		assertEquals(0, ask("searchlist", "data", aName).getJSONArray("data").getJSONObject(0).getInt("isFriend"));
	}

	@Test
	public void ranklistMarksFriends() throws Exception {
		JSONObject champion = newPlayer();
		// Three PK wins, more than any other test gives one player.
		for (int i = 0; i < 3; i++)
			ask("fightover", "fighttype", 2, "user_energy", 1, "user_win", 1);
		// A second player takes the session and befriends the champion, so isFriend is seen from
		// its side.
		newPlayer();
		ask("addfriend", "data", champion.getInt("user_id"));
		JSONObject first = ask("ranklist").getJSONObject("data").getJSONArray("win").getJSONObject(0);
		assertEquals(champion.getString("user_nickname"), first.getString("user_nickname"));
		assertEquals("3", first.getString("user_win"));
		assertEquals(1, first.getInt("isFriend"));
	}

	@Test
	public void reconnectEndsTheOldReader() throws Exception {
		// currentThread is private, so it is read by reflection from the DataHandler singleton.
		Field current = DataHandler.class.getDeclaredField("currentThread");
		current.setAccessible(true);
		Thread old = (Thread) current.get(DataHandler.getInstance());
		// A second connect replaces the shared session; the old reader thread must end within 5
		// seconds.
		session = DataHandler.getInstance().connect();
		old.join(5000);
		assertFalse(old.isAlive());
		// The new session still answers, with the same three notices noticeNewestFirst expects.
		assertEquals(3, ask("notice").getJSONArray("data").length());
	}

	@Test
	public void noticeNewestFirst() throws Exception {
		// The database holds three notices; the first one returned is the newest.
		JSONArray notices = ask("notice").getJSONArray("data");
		assertEquals(3, notices.length());
		assertEquals("商城礼包上架，购买可获得芯片", notices.getJSONObject(0).getString("notice_name"));
	}

	@Test
	public void chatReachesTheSessionAndHistoryKeepsIt() throws Exception {
		String name = newPlayer().getString("user_nickname");
		// The chat comes back to the sender's own session with the player's nickname as author.
		JSONObject chat = ask("chat", "msg", "hello all");
		assertEquals("chat", chat.getString("type"));
		assertEquals(name, chat.getString("author"));
		assertEquals("hello all", chat.getString("msg"));
		JSONArray history = ask("chathistory").getJSONArray("data");
		// The newest message is the last one in the history.
		JSONObject last = history.getJSONObject(history.length() - 1);
		assertEquals("hello all", last.getString("content"));
		assertEquals(name, last.getString("name"));
	}

	@Test
	public void wordFilterStarsAWordNotItsLettersFarApart() throws Exception {
		File words = new File("\\敏感词.txt"); // the list WordFilter reads, not in the tree
		// One word per line, in UTF-8.
		Files.write(words.toPath(), "坏蛋\n".getBytes("utf-8"));
		try {
			// Each letter of the word is starred even with a space between them.
			assertEquals("* *", WordFilter.filter("坏 蛋"));
			// Letters separated by other text are not matched.
			assertEquals("坏人不是蛋", WordFilter.filter("坏人不是蛋"));
		} finally {
			// Removed even when an assertion fails.
			words.delete();
		}
	}

	@Test
	public void toolsFillsABeanPastAnEmptyValue() throws Exception {
		// An empty time string does not stop Tools from setting message.
		MailList mail = (MailList) Tools.getObjectByMap(new JSONObject("{\"time\":\"\",\"message\":\"hi\"}"), MailList.class);
		assertEquals("hi", mail.getMessage());
	}

	@Test
	public void toolsFormatsDatesOnTwoThreadsAtOnce() throws Exception {
		AtomicInteger wrong = new AtomicInteger();
		// Two threads format different dates at once, the epoch on one and a later instant on the
		// other.
		Thread other = new Thread(() -> formatMany(new Date(0L), wrong));
		other.start();
		formatMany(new Date(1700000000000L), wrong);
		other.join();
		// SimpleDateFormat is not thread-safe, so each result is compared with a formatter its
		// thread owns, and any mismatch or exception counts.
		assertEquals(0, wrong.get());
	}

	private static void formatMany(Date date, AtomicInteger wrong) {
		// Each thread builds its own formatter for the expected text, in the default time zone.
		String expected = new SimpleDateFormat("yyyy-MM-dd").format(date);
		// 100000 rounds give the two threads many chances to call at the same moment.
		for (int i = 0; i < 100000; i++)
			try {
				if (!expected.equals(Tools.getDateFormat(date)))
					wrong.incrementAndGet();
			} catch (RuntimeException e) {
				wrong.incrementAndGet();
			}
	}
}

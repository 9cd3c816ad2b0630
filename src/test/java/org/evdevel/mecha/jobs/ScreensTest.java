/*
 * Logs in before each test and inserts a second player, pilot2, who is friend, mail sender,
 * ranking entry and battle record holder for user 1. open() switches straight to a screen by its
 * class name, waits for it and then gives its lists 60 frames to load. The tests check friend
 * lists, mail, data PK, ranking, the battle ground, chat masking and notices, mostly by regular
 * expressions over the text dump and by database counts.
 */
package org.evdevel.mecha.jobs;

import static org.junit.Assert.*;

import device.Phone;

import java.lang.reflect.Field;

import org.evdevel.mecha.actor.EnergyArticle;
import org.evdevel.mecha.screens.*;
import org.evdevel.mecha.service.BaseService;
import org.evdevel.mecha.utils.Singleton;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screens no menu opens, each changed to as GameManager does, played by a logged-in player (user 1) beside pilot2 (user 2). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * A new phone is made for each test in logIn.
	 */
	private Phone phone;

	@Before
	public void logIn() throws Exception {
		// libGDX 0.9.9 ships its native code for x86_64 only
		Assume.assumeTrue(System.getProperty("os.arch").matches("amd64|x86_64"));
		phone = new Phone().login();
		// pilot2 has 5 wins and 1 loss; the remain_times row has 3 tries, 9 kills and a survival
		// time of 65000, which the ground screen shows as 00:01:05.
		for (String sql : new String[] {
				"insert into user (user_loginname, user_nickname, user_win, user_lose) values ('pilot2', 'pilot2', 5, 1)",
				"insert into hero (user_id, head, clothes, shoe, melees, gun, missile, drug) values (2, 126, 151, 176, 1, 51, 86, 201)",
				"insert into friend (user_id_me, user_id_you, time) values (2, 1, '2015-01-13')",
				"insert into mail (user_id_from, user_id_to, message, time) values (2, 1, 'hello pilot', '2015-01-13 10:00:00')",
				"insert into remain_times (user_id, user_nickname, remain_times, kill_count, survival_time) values (2, 'pilot2', 3, 9, 65000)" })
			assertTrue(BaseService.set(sql, true));
	}

	/**
	 * The screen is picked by its simple name, so the name must match what phone.open expects.
	 */
	private String open(Class<?> screen) throws Exception {
		phone.open(screen.getSimpleName());
		phone.until(screen, "");
		phone.frames(60); // its lists come
		return phone.look();
	}

	@Test
	public void friendScreenListsFriendsRecommendsOthersAndShowsAndSendsMail() throws Exception {
		// pilot3 is not a friend of user 1, so the recommendation tab lists pilot3 but not pilot2.
		assertTrue(BaseService.set("insert into user (user_loginname, user_nickname) values ('pilot3', 'pilot3')", true));
		assertTrue(BaseService.set("insert into hero (user_id, head, clothes, shoe, melees, gun, missile, drug) values (3, 126, 151, 176, 1, 51, 86, 201)", true));
		assertTrue(open(FriendScreen.class).contains("Label text=\"pilot2\""));
		phone.tap("text=\"推荐");
		String look = phone.look();
		assertTrue(look, look.contains("Label text=\"pilot3\"") && !look.contains("Label text=\"pilot2\""));
		phone.tap("text=\"发信");
		phone.tap("EditView");
		phone.type("hi pilot3");
		phone.tap("text=\"发送");
		phone.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// Each LIKE underscore matches one character, so the stored time must have the shape
		// yyyy-mm-dd hh:mm:ss.
		assertEquals(1, (int) BaseService.getCount("select count(*) as rowCount from mail where user_id_from = 1 and user_id_to = 3"
				+ " and message = 'hi pilot3' and time like '____-__-__ __:__:__'"));
		phone.tap("name=shut");
		phone.tap("text=\"邮箱");
		assertTrue(phone.look().contains("Label text=\"pilot2:\""));
		phone.tap("text=\"查看");
		// (?s) lets the dot cross lines, so the labels may lie on different lines but must come in
		// this order.
		assertTrue(phone.look(), phone.look().matches("(?s).*MailDialog.*Label text=\"\\[2015-01-13\\]pilot2说:\".*Label text=\"hello pilot\".*"));
		phone.tap("name=shut");
		phone.tap("text=\"搜索"); // the mail picked in 邮箱 is not what 删除 acts on here
		phone.tap("text=\"删除");
		assertFalse(phone.look(), phone.look().contains("确定删除该邮件"));
	}

	@Test
	public void dataPKWinCountsTheWinOnce() throws Exception {
		open(FriendScreen.class);
		phone.tap("text=\"PK");
		phone.until(DataPKScreen.class, "");
		phone.frames(60);
		phone.tap("text=\"跳过");
		String look = phone.look();
		assertTrue(look, look.contains("FightResult") && look.contains("Label text=\"能源X1\""));
		// The win count goes from 0 to 1, and energy goes from 24 to 25 through the "能源X1" reward.
		assertEquals(1, Singleton.getIntance().getUserInfo().getUser_win());
		assertEquals(25, Singleton.getIntance().getUserInfo().getUser_energy());
	}

	@Test
	public void dataPKEndsAtZeroHealth() throws Exception {
		// pilot2 at level 109 with lv5 weapons: its first blow leaves the player's 121 at exactly 0
		assertTrue(BaseService.set("update user set user_level = 109 where user_id = 2", true));
		assertTrue(BaseService.set("update hero set melees = 5, gun = 55 where user_id = 2", true));
		open(FriendScreen.class);
		phone.tap("text=\"PK");
		phone.until(DataPKScreen.class, "");
		phone.until(() -> phone.look().contains("FightResult"));
		// The private field "you" holds pilot2's health bar.
		Field you = DataPKScreen.class.getDeclaredField("you");
		you.setAccessible(true);
		assertEquals(225f / 229, ((EnergyArticle) you.get(phone.screen())).getPercent(), 1e-6); // one blow of 4 to pilot2's 229, not two
	}

	@Test
	public void rankScreenRanksByWinsThenByGames() throws Exception {
		// The default order puts pilot2 first with 5 wins and the player second.
		assertTrue(open(RankScreen.class).matches("(?s).*Label text=\"1\".*Label text=\"pilot2\".*Label text=\"5\".*Label text=\"2\".*"));
		phone.tap("text=\"总PK场次");
		String look = phone.look();
		// Sorted by games, pilot2 shows 6, its 5 wins plus 1 loss.
		assertTrue(look, look.matches("(?s).*Label text=\"名次     玩家名称      总PK场次\".*Label text=\"pilot2\".*Label text=\"6\".*"));
	}

	@Test
	public void groundScreenEntersTheBattleAndCountsTheTry() throws Exception {
		String look = open(GroundScreen.class);
		assertTrue(look, look.matches("(?s).*剩余次数：3.*Label text=\"pilot2\".*Label text=\"9\".*Label text=\"00:01:05\".*"));
		phone.tap("text=\"进入训练");
		look = phone.until(BattleScreen.class, "EnemyAction");
		// split with -1 keeps trailing empty pieces, so the pieces minus one equal the number of
		// matches: 20 enemies.
		assertEquals(20, look.split("EnemyAction", -1).length - 1);
		// Up to 3000 frames; the battle still shows its result on the same screen with the total
		// time.
		for (int i = 0; i < 3000 && !phone.look().contains("FightResult"); i++)
			phone.frame();
		assertTrue(phone.screen() instanceof BattleScreen);
		assertTrue(phone.look().contains("累计时间"));
		// A tap at the middle leaves the battle, and the ground screen's tries drop from 3 to 2.
		phone.tap(480, 270);
		phone.until(GroundScreen.class, "剩余次数：2");
	}

	@Test
	public void chatRoomSendsAndMasksSensitiveWords() throws Exception {
		open(ChatRoomScreen.class);
		phone.tap("EditView");
		phone.type("hello all");
		phone.tap("text=\"发送");
		assertTrue(phone.look().matches("(?s).*说:\".*Label text=\"hello all\".*"));
		// the keyboard goes on typing into the field the sent message was cleared from
		phone.type("hi boxilai");
		phone.tap("text=\"发送");
		assertEquals("您的消息含有敏感词！", ShadowToast.getTextOfLatestToast());
		// The refused message stays in the field with the sensitive word masked.
		assertTrue(phone.look().contains("EditView text=\"hi *******\""));
	}

	@Test
	public void noticeScreenListsTheNotices() throws Exception {
		// The notice texts must appear in this order, each followed by its own date.
		assertTrue(open(NoticeScreen.class).matches("(?s).*商城礼包上架，购买可获得芯片.*2015-01-15.*欢迎来到机械天王！.*2015-01-13.*"));
	}
}

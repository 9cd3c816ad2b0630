package org.evdevel.mecha.jobs;

import static org.junit.Assert.*;

import cn.cmgame.billing.api.GameInterface;

import device.Phone;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.evdevel.mecha.actor.GameManager;
import org.evdevel.mecha.screens.*;
import org.evdevel.mecha.utils.Singleton;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 bag, 8 tasks, 9 shops, played from the start: logged in from the menu to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
	private Phone phone;
	private int toasts;

	@Before
	public void home() throws Exception {
		// libGDX 0.9.9 ships its native code for x86_64 only
		Assume.assumeTrue(System.getProperty("os.arch").matches("amd64|x86_64"));
		GameInterface.paid = false;
		phone = new Phone().login();
		tap(565, 322); // 否: the story talk, tapped through
		phone.frames(60);
		tap(480, 460);
		tap(480, 460);
	}

	@Test
	public void bagUpgradesEquipsDiscardsUsesAndKeepsTheChanges() throws Exception {
		sql("insert into bag (user_id, equip) values (1, 1), (1, 2), (1, 206)"); // swords lv1, lv2; an energy chip
		tap(240, 521); // 物品
		phone.until(BagScreen.class, "region=e2 at 567,162");
		tap(509, 194); // the lv1 sword: its info box
		assertTrue(phone.look().contains("描述:近身格斗用的光剑"));
		tap(549, 453); // 升级 with gold: 1000, 2000, 4000 of the 10000, then 8000 is too much
		for (String t : new String[] { "升级成功", "升级成功", "升级成功", "金币不足" }) {
			tap(400, 341);
			toast(t);
		}
		assertTrue(phone.look().contains("光剑  当前等级：4"));
		tap(655, 145); // closed: the lv4 sword back in its square
		phone.drag(599, 194, 240, 300); // the lv2 sword onto the hero: his lv1 sword comes to the bag
		phone.frames(30);
		String look = phone.look();
		assertTrue(look, look.contains("region=e2 at 88,168") && look.contains("region=e1 at 567,162"));
		tap(599, 194); // 丢弃 it
		tap(739, 453);
		tap(395, 322);
		tap(654, 115); // 素材: 使用 the chip
		tap(509, 194);
		tap(549, 453);
		tap(395, 322);
		toast("使用成功,攻击力提升0能源提升5");
		tap(931, 29); // closing sends updatebag
		phone.until(HomeScreen.class, "");
		tap(240, 521);
		phone.until(BagScreen.class, "region=e4 at 477,162");
		look = phone.look();
		assertTrue(look, look.contains("region=e2 at 88,168") && !look.contains("at 567,162"));
	}

	@Test
	public void bagSendsWhatLeftItAndWhatCameIn() throws Exception {
		sql("insert into bag (user_id, equip) values (1, 2), (1, 52)"); // sword lv2, gun lv2
		tap(240, 521);
		phone.until(BagScreen.class, "region=e52 at 567,162");
		phone.drag(509, 194, 240, 300); // sword lv2 equipped, the hero's lv1 back in the bag
		phone.frames(30);
		assertEquals("[1] [2]", sent());
		phone.drag(509, 194, 240, 300); // and swapped back: nothing to send
		phone.frames(30);
		assertEquals("[] []", sent());
		tap(599, 194); // the gun discarded
		tap(739, 453);
		tap(395, 322);
		assertEquals("[] [52]", sent());
		tap(931, 29);
		phone.until(HomeScreen.class, "");
		assertEquals("2", query("select group_concat(equip) from bag"));
		assertEquals("1", query("select melees from hero"));
	}

	@Test
	public void tasksAreDoneBelowTheMaxTask() throws Exception {
		tap(330, 521); // 任务
		phone.until(TaskScreen.class, "");
		assertFalse(phone.look().contains("已完成"));
		sql("update user set user_max_task = 2");
		tap(931, 29);
		phone.until(HomeScreen.class, "");
		phone.until(() -> Singleton.getIntance().getUserInfo().getUser_max_task() == 2);
		tap(330, 521);
		phone.until(TaskScreen.class, "");
		tap(240, 190); // the third task's details
		String look = phone.look();
		assertTrue(look, look.matches("(?s).*初战告捷[^\\n]*\\n[^\\n]*已完成.*荒野追击[^\\n]*\\n[^\\n]*已完成.*深入要塞[^\\n]*\\n[^\\n]*未完成.*"));
		assertTrue(look, look.contains("text=\"深入要塞\" at 677,78"));
	}

	@Test
	public void shopsSellForGoldAndCrystalAndTopUpBySms() throws Exception {
		tap(281, 270); // 改造: gold
		phone.until(ReformShoppingScreen.class, "");
		buy(673, 352, 395, 322, "购买成功");
		assertTrue(phone.look().contains("金币:9500"));
		tap(517, 278); // lv5 sword, 15500
		buy(673, 352, 395, 322, "您的金币不足!");
		tap(931, 29);
		phone.until(HomeScreen.class, "");
		tap(481, 270); // 技能: crystal, in order
		phone.until(SkillShoppingScreen.class, "");
		tap(213, 169);
		buy(673, 352, 395, 322, "购买成功");
		assertFalse(phone.look().contains("region=112 at 183,167")); // energy lv2 unlocked
		tap(415, 169);
		buy(673, 352, 395, 322, "请先购买上一级");
		tap(213, 169); // lv2 again
		buy(673, 352, 395, 322, "已拥有该技能");
		tap(314, 169); // lv3 is 40 of the 30 left
		buy(673, 352, 395, 322, "您的水晶不足!");
		tap(931, 29);
		phone.until(HomeScreen.class, "");
		tap(281, 270);
		phone.until(ReformShoppingScreen.class, "");
		tap(425, 110); // 辅助武器: the guns and the missiles once, one page
		tap(363, 465);
		String look = phone.look();
		assertTrue(look, look.contains("region=e90") && look.contains("text=\"01\" at 299,451"));
		tap(931, 29);
		phone.until(HomeScreen.class, "");
		tap(625, 521); // 收卖: the mall
		phone.until(ShoppingScreen.class, "");
		buy(673, 352, 395, 322, "购买成功");
		tap(517, 192); // lv5 sword, 155
		buy(673, 352, 395, 322, "您的水晶不足!");
		tap(375, 107); // 礼包: by SMS, the billing stand-in answers unpaid
		buy(773, 352, 395, 341, "充值失败！");
		tap(495, 107); // 充值: 30 crystal, paid
		tap(214, 192);
		GameInterface.paid = true;
		buy(773, 352, 395, 341, "充值成功");
		assertTrue(phone.look().contains("水晶:55"));
		assertEquals("55", query("select user_hcoin from user"));
	}

	private void buy(float x, float y, float okX, float okY, String toast) throws Exception {
		tap(x, y);
		tap(okX, okY);
		toast(toast);
	}

	private void tap(float x, float y) throws InterruptedException {
		phone.tap(x, y);
		phone.frames(30); // a dialog fades out in 0.4 s
	}

	private void toast(String text) throws InterruptedException {
		phone.until(() -> ShadowToast.shownToastCount() > toasts && text.equals(ShadowToast.getTextOfLatestToast()));
		toasts = ShadowToast.shownToastCount();
	}

	// the bag's add and del lists, sent by updatebag on closing
	private String sent() throws Exception {
		StringBuilder b = new StringBuilder();
		for (String name : new String[] { "addJsonArray", "delJsonArray" }) {
			Field f = BagScreen.class.getDeclaredField(name);
			f.setAccessible(true);
			b.append(b.length() > 0 ? " " : "").append(f.get(phone.screen()));
		}
		return b.toString();
	}

	private static void sql(String statement) throws Exception {
		try (Connection c = DriverManager.getConnection(GameManager.getIntance().getSqliteUrl())) {
			c.createStatement().execute(statement);
		}
	}

	private static String query(String query) throws Exception {
		try (Connection c = DriverManager.getConnection(GameManager.getIntance().getSqliteUrl());
				ResultSet r = c.createStatement().executeQuery(query)) {
			return r.next() ? r.getString(1) : null;
		}
	}
}

/*
 * Plays a new player through login, the tutorial refusal and the talk to the section select
 * screen, then runs story fights there. fight() steers the role by reading the phone's text dump
 * with regular expressions and sending taps and held touches until a FightResult appears. unlock()
 * runs FightScreen.unlockNext against prepared Singleton state and captures what it sends through
 * a BaseGame subclass. Together they check the energy cost, win and loss results and how progress
 * moves across sections and maps.
 */
package org.evdevel.mecha.jobs;

import static org.junit.Assert.*;

import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.base.BaseScreen;

import device.Phone;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.entity2.UserInfo;
import org.evdevel.mecha.screens.FightScreen;
import org.evdevel.mecha.screens.HomeScreen;
import org.evdevel.mecha.screens.MapSelectScreen;
import org.evdevel.mecha.screens.SectionSelectScreen;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.mecha.vo.TaskInfo;
import org.evdevel.mecha.vo.Tasks;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 (map and section select) and 6 (a story fight won and lost), played on the phone. */
@RunWith(RobolectricTestRunner.class)
public class FightJobsTest {
	/** A new player: start, quick register from the carousel, no tutorial, 实战, into the first map's sections. */
	private static Phone sections() throws Exception {
		// libGDX 0.9.9 ships its native code for x86_64 only
		Assume.assumeTrue(System.getProperty("os.arch").matches("amd64|x86_64"));
		// A fresh login lands on the home screen, which asks about the tutorial; "否" declines it.
		Phone phone = new Phone().login();
		phone.tap("text=\"否\"");
		phone.until(HomeScreen.class, "TalkPanel");
		phone.tap("TalkPanel"); // the whole line at once
		phone.tap("TalkPanel"); // the talk ends
		phone.tap("Division name=2"); // 实战
		// until returns the screen's dump, which doubles as the failure message.
		String look = phone.until(MapSelectScreen.class, "进入迷魂大陆");
		assertTrue(look, look.contains("text=\"铁兽大陆\""));
		phone.tap("name=join");
		// Waiting for the widget named 7 makes sure every section button is laid out before any
		// test taps one.
		phone.until(SectionSelectScreen.class, "Division name=7");
		return phone;
	}

	@Test
	public void mapAndSectionSpendOneNuclearEnergy() throws Exception {
		Phone phone = sections();
		assertEquals(0, Singleton.getIntance().getCurMapIndex());
		// A new player's sections after the first stay closed, so the tap changes nothing.
		phone.tap("Division name=1"); // locked: progress 110 opens one section
		assertTrue(phone.screen() instanceof SectionSelectScreen);
		phone.tap("Division name=0");
		phone.until(FightScreen.class, "VirtualKeyboard");
		phone.tap("Button region=17"); // pause
		phone.until(FightScreen.class, "退出战斗");
		phone.tap("text=\"退出战斗\"");
		// A new home screen shows 核能:24 (see the menu tests), so 23 here means entering one
		// section and quitting cost exactly one.
		phone.until(HomeScreen.class, "核能:23");
	}

	/** Plays the fight with the keyboard: faces the nearest enemy, holds attack (missile at a group), uses the drug. */
	private static String fight(Phone phone, boolean attack) throws Exception {
		// The role pattern captures its x; the enemy pattern captures x and width, so the enemy's
		// middle can be worked out.
		Pattern role = Pattern.compile("RoleAction at (-?\\d+),"), enemy = Pattern.compile("EnemyAction at (-?\\d+),\\d+ (\\d+)x");
		// gun and missile are the screen points of the two fire buttons; held is whichever of them
		// is being pressed, or null.
		int[] gun = { 871, 488 }, missile = { 761, 488 }, held = null;
		int dir = 1, turned = 0;
		for (int i = 0; i < 4000; i++) {
			String look = phone.look();
			if (look.contains("FightResult"))
				return phone.until(FightScreen.class, "FightResult");
			int near = Integer.MAX_VALUE, count = 0;
			Matcher r = role.matcher(look), e = enemy.matcher(look);
			// With attack false, rx stays MIN_VALUE and no enemy is scanned. near stays MAX_VALUE,
			// so no turn, drug or press happens, and the loop just advances frames until the
			// player loses.
			int rx = attack && r.find() ? Integer.parseInt(r.group(1)) : Integer.MIN_VALUE;
			while (rx != Integer.MIN_VALUE && e.find()) {
				// An enemy at x 500 that is 100 wide gives 500 + 50 - 32 = 518, which is compared
				// with the role's left edge.
				int ex = Integer.parseInt(e.group(1)) + Integer.parseInt(e.group(2)) / 2 - 32; // its middle, as the role's left
				// Only enemies from -64 to 960 on x count toward near and count.
				if (ex > -64 && ex < 960) {
					count++;
					if (Math.abs(ex - rx) < Math.abs(near))
						near = ex - rx;
				}
			}
			// The missile is chosen for a group of two or more, unless the dump shows the text
			// "00/20".
			int[] want = count > 1 && !look.contains("\"00/20\"") ? missile : gun;
			// A turn happens when the nearest enemy lies against the facing, or when more than 30
			// iterations have passed since the last turn; near of 0 never turns.
			boolean turn = near != Integer.MAX_VALUE && near != 0 && (Integer.signum(near) != dir || i - turned > 30);
			// The drug is used on every 60th iteration while an enemy is within 200 on x.
			boolean drug = Math.abs(near) < 200 && i % 60 == 0;
			// A held button is let go before a turn or a drug tap, when another button is wanted,
			// or when no enemy is near.
			if (held != null && (near == Integer.MAX_VALUE || want != held || turn || drug)) {
				phone.touch(held[0], held[1], false);
				held = null;
			}
			if (turn) {
				dir = Integer.signum(near);
				turned = i;
				// A tap at x 65 faces left and one at 175 faces right.
				phone.tap(dir < 0 ? 65 : 175, 480);
			} else if (drug) {
				float[] at = phone.at("SkillDiv name=14"); // the drug
				phone.tap(at[0], at[1]);
			} else {
				if (near != Integer.MAX_VALUE && held == null)
					phone.touch((held = want)[0], held[1], true);
				phone.frame();
			}
		}
		// After 4000 iterations without a result, the last dump is the failure message.
		fail(phone.look());
		return null;
	}

	@Test
	public void storyFightWon() throws Exception {
		Phone phone = sections();
		phone.tap("Division name=0");
		phone.until(FightScreen.class, "VirtualKeyboard");
		String look = fight(phone, true);
		// A win at level 1 shows region 4, 88 experience and 44 gold.
		assertTrue(look, look.contains("region=4 ") && look.contains("当前等级:1") && look.contains("获得经验:88") && look.contains("获得金币: 44"));
		phone.tap("FightResult");
		phone.until(SectionSelectScreen.class, "Division name=7");
		phone.tap("Division name=1"); // the next section is open
		phone.until(FightScreen.class, "VirtualKeyboard");
		// A first win moves progress from 110 to 120, one section of 10.
		assertEquals(120, Singleton.getIntance().getUserInfo().getUser_progress());
	}

	@Test
	public void storyFightLostAfterPause() throws Exception {
		Phone phone = sections();
		phone.tap("Division name=0");
		phone.until(FightScreen.class, "VirtualKeyboard");
		// The pause menu is opened and both sound toggles are turned off; each label reads 关
		// afterwards.
		phone.tap("Button region=17");
		phone.until(FightScreen.class, "text=\"声音开\"");
		phone.tap("text=\"声音开\"");
		phone.tap("text=\"音效开\"");
		String look = phone.until(FightScreen.class, "text=\"音效关\"");
		assertTrue(look, look.contains("text=\"声音关\""));
		phone.tap("text=\"回到游戏\"");
		look = fight(phone, false);
		// A loss shows region 5 and no experience line.
		assertTrue(look, look.contains("region=5 ") && !look.contains("获得经验"));
		phone.tap("FightResult");
		phone.until(SectionSelectScreen.class, "Division name=7");
		// With energy at zero, entering a section only shows a toast and the screen does not
		// change.
		Singleton.getIntance().getUserInfo().setUser_energy(0); // all 核能 spent
		phone.tap("Division name=0");
		assertEquals("您的核能不足,选择与好友对战或等待!", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.screen() instanceof SectionSelectScreen);
	}

	/** What FightScreen.unlockNext sends after a won fight from a section at a progress. */
	private static Map<String, Object> unlock(int map, int section, int progress) throws Exception {
		// sent collects every key and value pair that unlockNext sends.
		Map<String, Object> sent = new HashMap<String, Object>();
		// The game object is not stored: the checks depend on unlockNext calling this object's
		// send.
		new BaseGame(null) {
			@Override
			public void send(String type, String[] keys, Object[] values) {
				for (int i = 0; i < keys.length; i++)
					sent.put(keys[i], values[i]);
			}

			public void initFirstScreen() {
			}

			public void setMusic(BaseScreen baseScreen, boolean ischange) {
			}
		};
		Singleton.getIntance().setCurMapIndex(map);
		Singleton.getIntance().setCurSectionIndex(section);
		Singleton.getIntance().getUserInfo().setUser_progress(progress);
		new FightScreen().unlockNext();
		// unlockNext must set the user's progress to the same value it sends as tempProgress.
		assertEquals(sent.get("tempProgress"), Singleton.getIntance().getUserInfo().getUser_progress());
		return sent;
	}

	@Test
	public void unlockNextOpensTheNextSection() throws Exception {
		// Six tasks, ids 1 to 6, with reward 100 × id and reward_good 205 + id; map n's last
		// section hands out task n + 1.
		Singleton.getIntance().setUserInfo(new UserInfo());
		PubAssets.tasks = new Tasks<TaskInfo>();
		for (int id = 1; id <= 6; id++) {
			TaskInfo task = new TaskInfo();
			task.setId(id);
			task.setReward(100 * id);
			task.setReward_good(205 + id);
			PubAssets.tasks.add(task);
		}
		// Map 0, section 2 at progress 130 opens the next section: 130 + 10 = 140.
		assertEquals(140, unlock(0, 2, 130).get("tempProgress"));
		assertEquals(130, unlock(0, 0, 130).get("tempProgress")); // an earlier section again
		// Map 0's last section at 180 jumps to 210 and pays task 1: gold 100 and good 205 + 1 =
		// 206.
		Map<String, Object> sent = unlock(0, 7, 180); // the map's last: the next map and its task
		assertEquals(210, sent.get("tempProgress"));
		assertEquals(100, sent.get("obtainGold"));
		assertEquals(206, sent.get("obtainGood"));
		assertEquals(640, unlock(5, 2, 630).get("tempProgress")); // the last map's sections
		sent = unlock(5, 7, 680); // the very last: stays, task 6 once
		assertEquals(680, sent.get("tempProgress"));
		// 211 is task 6's 205 + 6.
		assertEquals(211, sent.get("obtainGood"));
	}
}

package org.evdevel.mecha.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;

import com.badlogic.gdx.Gdx;
import com.evdevel.gdx.core.base.BaseGame;

import device.Phone;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.evdevel.jxtw.MainActivity;
import org.evdevel.jxtw.R;
import org.evdevel.mecha.assets.LoadMenuAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.handler.DataHandler;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1-4, 10 and 11 of JOBS.md, played on the phone from the start. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	@Before
	public void x86() {
		// they create MainActivity: libGDX 0.9.9 ships its native code for x86_64 only
		Assume.assumeTrue(System.getProperty("os.arch").matches("amd64|x86_64"));
	}

	/** Frames until the screen shows text and takes touches (at most about 10 s of game), then the screen. */
	static String until(Phone phone, String text) throws Exception {
		for (int i = 0; i < 600 && (!phone.look().contains(text) || Gdx.input.getInputProcessor() == null); i++)
			phone.frame();
		String look = phone.look();
		assertTrue(look, look.contains(text));
		return look;
	}

	/** Taps the middle of the last (topmost) actor whose line shows what. */
	static void tap(Phone phone, String what) throws Exception {
		Matcher m = Pattern.compile(Pattern.quote(what) + ".* at (\\d+),(\\d+) (\\d+)x(\\d+)").matcher(phone.look());
		float[] at = null;
		while (m.find())
			at = new float[] { Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) / 2f,
					Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2f };
		assertNotNull(what, at);
		phone.tap(at[0], at[1]);
		phone.frames(30);
	}

	/** Carousel item 0 on a new phone: the first run's account, the home screen with its prompt. */
	static Phone login() throws Exception {
		Phone phone = new Phone();
		until(phone, "name=button");
		tap(phone, "name=button");
		until(phone, "您是否进入教学");
		return phone;
	}

	@Test
	public void startShowsTheMenuCarouselThatCyclesBothWays() throws Exception {
		Phone phone = new Phone();
		until(phone, "region=" + LoadMenuAssets.menuButton[0].name);
		tap(phone, "name=last");
		until(phone, "region=" + LoadMenuAssets.menuButton[5].name);
		tap(phone, "name=next");
		tap(phone, "name=next");
		until(phone, "region=" + LoadMenuAssets.menuButton[1].name);
	}

	@Test
	public void firstRunMakesAnAccountAndTheSecondStartLogsInByTheSavedName() throws Exception {
		Phone phone = login();
		assertTrue(phone.look().contains("text=\"jxtw000001\""));
		assertEquals("jxtw000001", phone.activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("username", null));

		Phone second = new Phone();
		until(second, "name=button");
		tap(second, "name=button");
		String look = until(second, "text=\"jxtw000001\"");
		second.frames(60);
		assertFalse(look, second.look().contains("您是否进入教学"));
	}

	@Test
	public void menuItemsOpenTheirPartsAndExitAsksTheSdk() throws Exception {
		Phone phone = new Phone();
		until(phone, "name=button");
		tap(phone, "name=next");
		tap(phone, "name=button");
		assertEquals("http://game.10086.cn/a", shadowOf(phone.activity).getNextStartedActivity().getDataString());

		tap(phone, "name=next");
		tap(phone, "name=button");
		until(phone, "SettingDialog");
		tap(phone, "Slider");
		assertEquals(1, BaseGame.getIntance().getVolume(), 0);
		assertTrue(BaseGame.getIntance().getEffect() < 0.6f);
		phone.tap(410, 232);
		assertTrue(BaseGame.getIntance().getVolume() < 0.1f);
		tap(phone, "name=shut");

		tap(phone, "name=next");
		tap(phone, "name=button");
		until(phone, "HelpDialog");
		tap(phone, "ImageButton name=4");
		until(phone, "1.近战类");
		tap(phone, "name=shut");

		tap(phone, "name=next");
		tap(phone, "name=button");
		until(phone, "AboutDialog");
		tap(phone, "name=shut");

		tap(phone, "name=next");
		tap(phone, "name=button");
		assertTrue(phone.press("Exit"));
		phone.frames(10);
		assertFalse(phone.activity.isFinishing());
	}

	@Test
	public void homeShowsTheFiguresAndTheFirstVisitAsksForTheTutorial() throws Exception {
		Phone phone = login();
		String look = phone.look();
		for (String figure : new String[] { "jxtw000001", "LV:1", "金币:10000", "水晶:50", "能源:121", "核能:24" })
			assertTrue(figure + "\n" + look, look.contains("text=\"" + figure + "\""));
		tap(phone, "text=\"是\"");
		until(phone, "HelpDialog");
		tap(phone, "name=shut");
		look = until(phone, "TalkPanel");
		assertFalse(look, look.contains("HelpDialog"));
	}

	@Test
	public void optionsOpenSettingsAndHelpAndGoBackToTheMenuOffline() throws Exception {
		Phone phone = login();
		tap(phone, "text=\"否\"");
		until(phone, "TalkPanel");
		for (int i = 0; i < 5 && phone.look().contains("TalkPanel"); i++)
			tap(phone, "TalkPanel");
		tap(phone, "HorizontalGroup name=3");
		until(phone, "OptionScreen");
		tap(phone, "ImageButton name=0");
		until(phone, "SettingDialog");
		tap(phone, "name=shut");
		tap(phone, "ImageButton name=1");
		until(phone, "HelpDialog");
		tap(phone, "name=shut");
		assertTrue(DataHandler.idSessionMapping.containsKey(1));
		tap(phone, "ImageButton name=2");
		tap(phone, "text=\"确定\"");
		until(phone, "MenuScreen");
		phone.frames(30);
		assertFalse(DataHandler.idSessionMapping.containsKey(1));
	}

	@Test
	public void resumeShowsThePauserAndBackExitsThroughTheSdk() throws Exception {
		Phone phone = login();
		Field f = MainActivity.class.getDeclaredField("soundPool");
		f.setAccessible(true);
		SoundPool sounds = (SoundPool) f.get(phone.activity);
		phone.pause();
		phone.resume();
		phone.frames(10);
		assertTrue(phone.activity.dialog.isShowing());
		PubAssets.soundPool.play(PubAssets.sound_anjian);
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.anjian));
		assertTrue(phone.press("Continue"));
		PubAssets.soundPool.play(PubAssets.sound_anjian);
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.anjian));

		phone.back();
		phone.frames(10);
		assertTrue(phone.press("Exit"));
		phone.frames(30);
		assertFalse(DataHandler.idSessionMapping.containsKey(1));
		assertTrue(phone.activity.isFinishing());
	}
}

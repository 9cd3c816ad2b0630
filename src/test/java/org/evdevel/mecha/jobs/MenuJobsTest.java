/*
 * Starts MainActivity on a Robolectric phone and drives the menu, login, home screen, options and
 * the Android pause and back handling. Tests use the phone's text dump to find widgets, tap them
 * and wait for screens, and they read state from BaseGame, Singleton, shared preferences, toasts
 * and shadows. Some tests build a second Phone, or call send and widgets directly, to reach cases
 * the UI alone doesn't reach.
 */
package org.evdevel.mecha.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.TimerInterface;

import device.Phone;

import java.lang.reflect.Field;

import org.evdevel.jxtw.MainActivity;
import org.evdevel.jxtw.R;
import org.evdevel.mecha.actor.ImageTitleButton;
import org.evdevel.mecha.actor.SelectedActor;
import org.evdevel.mecha.assets.LoadMenuAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.handler.DataHandler;
import org.evdevel.mecha.screens.HomeScreen;
import org.evdevel.mecha.screens.MenuScreen;
import org.evdevel.mecha.screens.OptionScreen;
import org.evdevel.mecha.utils.Singleton;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The menu, login, home, options and the Android side, played on the phone from the start. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	@Before
	public void x86() {
		// they create MainActivity: libGDX 0.9.9 ships its native code for x86_64 only
		Assume.assumeTrue(System.getProperty("os.arch").matches("amd64|x86_64"));
	}

	@Test
	public void startShowsTheMenuCarouselThatCyclesBothWays() throws Exception {
		Phone phone = new Phone();
		// The carousel has buttons 0 to 5: "last" from 0 wraps to 5, and two "next" taps go 5 → 0
		// → 1.
		phone.until(MenuScreen.class, "region=" + LoadMenuAssets.menuButton[0].name);
		phone.tap("name=last");
		phone.until(MenuScreen.class, "region=" + LoadMenuAssets.menuButton[5].name);
		phone.tap("name=next");
		phone.tap("name=next");
		phone.until(MenuScreen.class, "region=" + LoadMenuAssets.menuButton[1].name);
	}

	/** Widgets on the started game: a sized button takes a new title, a spinner hidden by its timeout's callback is not cancelled, a hidden selection mark hands the batch its colour back. */
	@Test
	public void widgetsLeaveTheirCallersSound() throws Exception {
		Phone phone = new Phone();
		phone.until(MenuScreen.class, "name=button");
		// The test only needs setTitle on a button sized 110 × 48 not to throw.
		new ImageTitleButton(PubAssets.small_button[0], PubAssets.small_button[1], "确定", 110, 48).setTitle("取消");

		boolean[] cancelled = { false };
		// The timeout callback hides the progress itself; five frames later onCancel must not have
		// been called for that hide.
		BaseGame.getIntance().showProgress(1, new TimerInterface() {
			public void onTimerout() {
				BaseGame.getIntance().hiddenProgress();
			}

			public void onCancel() {
				cancelled[0] = true;
			}
		});
		phone.frames(5);
		assertFalse(cancelled[0]);

		// A hidden mark drawn with a batch at alpha 1 must leave the batch's alpha at 1.
		SelectedActor mark = new SelectedActor(0, 0, 140, 140);
		mark.setIsshow(false);
		SpriteBatch batch = phone.screen().getGameStage().getSpriteBatch();
		batch.setColor(1, 1, 1, 1);
		batch.begin();
		mark.draw(batch, 1);
		batch.end();
		assertEquals(1, batch.getColor().a, 0.01);
	}

	@Test
	public void firstRunMakesAnAccountAndTheSecondStartLogsInByTheSavedName() throws Exception {
		Phone phone = new Phone().login();
		assertTrue(phone.look().contains("text=\"jxtw000001\""));
		// The first run's account name is saved under "username" in the "userinfo" preferences.
		assertEquals("jxtw000001", phone.activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("username", null));

		// A second Phone in the same test finds the saved name, logs in with one tap and, after 60
		// frames, shows no tutorial prompt.
		Phone second = new Phone();
		second.until(MenuScreen.class, "name=button");
		second.tap("name=button");
		String look = second.until(HomeScreen.class, "text=\"jxtw000001\"");
		second.frames(60);
		assertFalse(look, second.look().contains("您是否进入教学"));
	}

	@Test
	public void loginStopsDrawingTheMenuOnceItsArtIsUnloaded() throws Exception {
		Phone phone = new Phone();
		phone.until(MenuScreen.class, "name=button");
		float[] at = phone.at("name=button");
		phone.tap(at[0], at[1]);
		// The check runs on every frame until the home screen comes: the menu must never still be
		// the screen once its atlas holds no textures.
		phone.until(() -> {
			assertFalse(phone.screen() instanceof MenuScreen && LoadMenuAssets.menu_altas.getTextures().isEmpty());
			return phone.screen() instanceof HomeScreen;
		});
	}

	@Test
	public void aRefusedLoginStaysOnTheMenu() throws Exception {
		Phone phone = new Phone();
		phone.until(MenuScreen.class, "name=button");
		// The login request is sent straight through BaseGame with bad credentials, bypassing the
		// UI.
		BaseGame.getIntance().send("login", new String[] { "user_loginname", "user_password", "ischongzhi" },
				new Object[] { "nobody", "wrong", false });
		phone.until(() -> "用户名或者密码错误!".equals(ShadowToast.getTextOfLatestToast()));
		phone.frames(60);
		assertTrue(phone.screen() instanceof MenuScreen);
	}

	@Test
	public void menuItemsOpenTheirPartsAndExitAsksTheSdk() throws Exception {
		Phone phone = new Phone();
		phone.until(MenuScreen.class, "name=button");
		// The second carousel item starts an activity that opens a web address.
		phone.tap("name=next");
		phone.tap("name=button");
		assertEquals("http://game.10086.cn/a", shadowOf(phone.activity).getNextStartedActivity().getDataString());

		phone.tap("name=next");
		phone.tap("name=button");
		phone.until(MenuScreen.class, "SettingDialog");
		// Tapping the slider sets the volume to 1 and leaves effects below 0.6; a tap at 410,232
		// then brings the volume below 0.1.
		phone.tap("Slider");
		assertEquals(1, BaseGame.getIntance().getVolume(), 0);
		assertTrue(BaseGame.getIntance().getEffect() < 0.6f);
		phone.tap(410, 232);
		assertTrue(BaseGame.getIntance().getVolume() < 0.1f);
		phone.tap("name=shut");

		phone.tap("name=next");
		phone.tap("name=button");
		phone.until(MenuScreen.class, "HelpDialog");
		phone.tap("ImageButton name=4");
		phone.until(MenuScreen.class, "1.近战类");
		phone.tap("name=shut");

		phone.tap("name=next");
		phone.tap("name=button");
		phone.until(MenuScreen.class, "AboutDialog");
		phone.tap("name=shut");

		phone.tap("name=next");
		phone.tap("name=button");
		// press returns true only if a dialog button with that text was found and pressed.
		assertTrue(phone.press("Exit"));
		phone.frames(30);
		assertTrue(phone.activity.isFinishing());
	}

	@Test
	public void homeShowsTheFiguresAndTheFirstVisitAsksForTheTutorial() throws Exception {
		Phone phone = new Phone().login();
		String look = phone.look();
		// A new player's figures on the home screen.
		for (String figure : new String[] { "jxtw000001", "LV:1", "金币:10000", "水晶:50", "能源:121", "核能:24" })
			assertTrue(figure + "\n" + look, look.contains("text=\"" + figure + "\""));
		// Accepting the tutorial opens the help; once it is shut, the talk panel shows without the
		// help.
		phone.tap("text=\"是\"");
		phone.until(HomeScreen.class, "HelpDialog");
		phone.tap("name=shut");
		look = phone.until(HomeScreen.class, "TalkPanel");
		assertFalse(look, look.contains("HelpDialog"));
	}

	@Test
	public void optionsOpenSettingsAndHelpAndGoBackToTheMenuOffline() throws Exception {
		Phone phone = new Phone().login();
		phone.tap("text=\"否\"");
		phone.until(HomeScreen.class, "TalkPanel");
		// Up to 5 taps go through the talk lines; the loop stops early when the panel is gone.
		for (int i = 0; i < 5 && phone.look().contains("TalkPanel"); i++)
			phone.tap("TalkPanel");
		phone.tap("HorizontalGroup name=3");
		phone.until(OptionScreen.class, "");
		phone.tap("ImageButton name=0");
		phone.until(OptionScreen.class, "SettingDialog");
		phone.tap("name=shut");
		phone.tap("ImageButton name=1");
		phone.until(OptionScreen.class, "HelpDialog");
		phone.tap("name=shut");
		// User 1's session entry lasts until the player goes back to the menu, and it is removed
		// within 30 frames of that.
		assertTrue(DataHandler.idSessionMapping.containsKey(1));
		phone.tap("ImageButton name=2");
		phone.tap("text=\"确定\"");
		phone.until(MenuScreen.class, "");
		phone.frames(30);
		assertFalse(DataHandler.idSessionMapping.containsKey(1));
	}

	@Test
	public void resumeShowsThePauserAndBackExitsThroughTheSdk() throws Exception {
		Phone phone = new Phone().login();
		// The activity's private SoundPool is read by reflection so its plays can be checked.
		Field f = MainActivity.class.getDeclaredField("soundPool");
		f.setAccessible(true);
		SoundPool sounds = (SoundPool) f.get(phone.activity);
		// Resuming after a pause shows the dialog, and sounds don't reach the pool while it is
		// open.
		phone.pause();
		phone.resume();
		phone.frames(10);
		assertTrue(phone.activity.dialog.isShowing());
		PubAssets.soundPool.play(PubAssets.sound_anjian);
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.anjian));
		assertTrue(phone.press("Continue"));
		PubAssets.soundPool.play(PubAssets.sound_anjian);
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.anjian));

		// With the game's own pause set, Continue leaves it set; with it cleared and no focused
		// view, Continue leaves it cleared.
		Singleton.getIntance().setPause(true); // the game's own pause menu is open
		phone.pause();
		phone.resume();
		phone.frames(10);
		assertTrue(phone.press("Continue"));
		assertTrue(Singleton.getIntance().isPause());
		Singleton.getIntance().setPause(false); // and closed; then paused with no view holding focus
		shadowOf(phone.activity).setCurrentFocus(null);
		phone.pause();
		phone.resume();
		phone.frames(10);
		assertTrue(phone.press("Continue"));
		assertFalse(Singleton.getIntance().isPause());

		// Back opens the same dialog, and Exit drops user 1's session and finishes the activity.
		phone.back();
		phone.frames(10);
		assertTrue(phone.press("Exit"));
		phone.frames(30);
		assertFalse(DataHandler.idSessionMapping.containsKey(1));
		assertTrue(phone.activity.isFinishing());
	}
}

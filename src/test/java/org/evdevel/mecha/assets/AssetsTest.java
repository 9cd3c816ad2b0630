/*
 * Boots the game on a simulated phone until the menu screen shows. It then uses reflection to
 * check that every public static AtlasRegion, AtlasRegion[] and Music field of PubAssets and of
 * each screen loader was filled. It also checks that named regions exist in their atlases and that
 * .arc animations fit the regions they cut. The menu and home loaders share one AssetManager, and
 * the fighting loader runs once for each of six maps. Each run picks its map through Singleton's
 * randomIndex and unloads its assets before the next map.
 */
package org.evdevel.mecha.assets;

import static org.junit.Assert.*;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import device.Phone;

import java.lang.reflect.Field;

import org.evdevel.mecha.editor.ArcticAction;
import org.evdevel.mecha.screens.MenuScreen;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.mecha.vo.Equipment;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

	/** The game starts (transition pngs, skin, public atlas, music, sounds, arcs), then each screen's loader runs. */
	@Test
	public void everyScreenFindsItsArt() throws Exception {
		// decoding textures needs libGDX 0.9.9's native code, which exists for x86_64 only
		Assume.assumeTrue(System.getProperty("os.arch").matches("amd64|x86_64"));
		// The game gets up to 300 frames to reach the menu; if it never does, the loop just ends
		// and the asset checks below report what is missing.
		Phone phone = new Phone();
		for (int i = 0; i < 300 && !(phone.screen() instanceof MenuScreen); i++)
			phone.frame();
		regions(PubAssets.class);
		assertNotNull(Assets.skin.get(Label.LabelStyle.class).font);
		// Sound fields are found by their "sound_" prefix; each holds a String key, and a null
		// from playEx names the field that failed.
		for (Field f : PubAssets.class.getFields())
			if (f.getName().startsWith("sound_"))
				assertNotNull(f.getName(), PubAssets.soundPool.playEx((String) f.get(null)));
		find(PubAssets.atlas_public, "shuxing", "13", "14");
		for (Equipment e : PubAssets.equipments.getEquipMap().values())
			find(PubAssets.atlas_public, e.getImage());
		// The "rw01" arc must offer at least 8 animations.
		arc(PubAssets.atlas_public, "rw01", 8);

		// One manager serves all the screen loaders, so each finishLoading call completes whatever
		// the loaders have queued on it so far.
		AssetManager manager = new AssetManager();
		for (LoadObjectAssets screen : new LoadObjectAssets[] { new LoadMenuAssets(manager), new LoadHomeAssets(manager) })
			load(manager, screen);
		find(LoadHomeAssets.home_atlas, "102", "112");
		// Maps 0 to 5 are each loaded in turn: randomIndex is set before the fighting loader is
		// built and loaded.
		for (int map = 0; map < 6; map++) {
			Singleton.getIntance().randomIndex = map;
			LoadFightingAssets fighting = new LoadFightingAssets(manager);
			load(manager, fighting);
			find(LoadFightingAssets.atlas_map, "0");
			find(LoadFightingAssets.atlas_core, "1", "2", "22", "18", "19", "fight-bottom", "3", "17", "200", "211");
			for (int i = 201; i <= 210; i++)
				find(LoadFightingAssets.atlas_core, String.valueOf(i));
			// Each map's fighting assets are unloaded before the next pass builds a new loader on
			// the same manager.
			fighting.unloadAssets();
		}
		// The arcs rw02 to rw10 (two digits through %02d) must each offer at least 5 animations.
		for (int i = 2; i <= 10; i++)
			arc(LoadFightingAssets.atlas_xg, String.format("rw%02d", i), 5);
	}

	/**
	 * The steps are order-bound: loadAssets only queues, finishLoading blocks until the queue is
	 * done, and only then can getTextures and loadTextures fill the loader's static fields.
	 */
	private static void load(AssetManager manager, LoadObjectAssets screen) throws Exception {
		screen.loadAssets();
		manager.finishLoading();
		screen.getTextures();
		screen.loadTextures();
		regions(screen.getClass());
	}

	/** Every region and music a loader keeps in a static field was found. */
	private static void regions(Class<?> c) throws Exception {
		// getFields covers public fields only, and get(null) reads them as statics; the message
		// names class and field, so a failure shows which asset was not found.
		for (Field f : c.getFields())
			if (f.getType() == AtlasRegion.class || f.getType() == Music.class)
				assertNotNull(c.getSimpleName() + "." + f.getName(), f.get(null));
			else if (f.getType() == AtlasRegion[].class)
				for (Object r : (Object[]) f.get(null))
					assertNotNull(c.getSimpleName() + "." + f.getName(), r);
	}

	/**
	 * findRegion gives null for an unknown name, and that name becomes the failure message.
	 */
	private static void find(TextureAtlas atlas, String... names) {
		for (String name : names)
			assertNotNull(name, atlas.findRegion(name));
	}

	/** The arc has the animations the actor plays, and its first frame lies inside the region it cuts. */
	private static void arc(TextureAtlas atlas, String name, int anims) {
		// pathMap gives the .arc data for the same name as the region, and the action is built
		// from both.
		AtlasRegion region = atlas.findRegion(name);
		ArcticAction action = new ArcticAction(PubAssets.pathMap.get(name), region);
		assertTrue(name, action.getActionCount() >= anims);
		assertTrue(name, action.getSuperWidth() <= region.getRegionWidth() && action.getSuperHeight() <= region.getRegionHeight());
	}
}

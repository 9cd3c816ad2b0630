/*
 * Loads the assets every screen shares: one public atlas, eight music tracks and sixteen sound
 * effects. Its fetch step also reads ten path-animation files and the role, equipment and task
 * lists from the game's listener. loadAssets queues the files and creates the sound pool,
 * getTextures takes them from the manager once loaded, loadTextures cuts regions from the public
 * atlas, and loadSound builds the pool. unloadAssets frees each file only if it is loaded and then
 * unloads the pool, so loadAssets must have run first.
 */
package org.evdevel.mecha.assets;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.evdevel.gdx.core.base.BaseAssets;

import java.util.HashMap;
import java.util.Map;

import org.evdevel.mecha.SoundPool;
import org.evdevel.mecha.actor.GameManager;
import org.evdevel.mecha.editor.ArcticAction;
import org.evdevel.mecha.enums.FoundType;
import org.evdevel.mecha.vo.Equipment;
import org.evdevel.mecha.vo.Equipments;
import org.evdevel.mecha.vo.Role;
import org.evdevel.mecha.vo.Roles;
import org.evdevel.mecha.vo.TaskInfo;
import org.evdevel.mecha.vo.Tasks;

public class PubAssets extends BaseAssets {

	public static TextureAtlas atlas_public;

	// 进度条
	public static TextureAtlas.AtlasRegion squares1, squares2, squares3;
	// 带边框图片
	public static TextureAtlas.AtlasRegion frame, frame_blue;

	/**
	 * 设置背景音乐声音音量字体图片
	 */
	public static TextureAtlas.AtlasRegion gameMusic_font, gameSounds_font;

	// 进度
	public static TextureAtlas.AtlasRegion sliderBackgroud,
	sliderKnob, sliderKnobBefore;

	// 消息提示框
	public static TextureAtlas.AtlasRegion messageBackGroud;
	
	public static TextureAtlas.AtlasRegion backtoMenu;
	
	public static TextureAtlas.AtlasRegion click_button;
	
	// 光标
	public static TextureAtlas.AtlasRegion cursor;
	
	public static TextureAtlas.AtlasRegion[] normal_button,small_button,talk_click;
	/**
	 * One field per music file: menu.ogg feeds mmenu, home.ogg feeds mhome, and m0.ogg to m5.ogg
	 * feed m0 to m5.
	 */
	public static Music mmenu, mhome,m0,m1,m2,m3,m4,m5;
	
	// 音效
	public static SoundPool soundPool;
	
	//选材出来的其他界面的背景图片
	public static TextureAtlas.AtlasRegion other_background;
	
	//选材出来的其他界面的关闭按钮
	public static TextureAtlas.AtlasRegion shut_button;
	
	//选材出来的界面的选中的图标
	public static TextureAtlas.AtlasRegion select_icon;
	
	//选材出来的界面的人物舞台背景
	public static TextureAtlas.AtlasRegion stage_background;
	
	//帮助、返回和设置字体
	public static TextureAtlas.AtlasRegion help_font,back_font,setting_font;
	
	//存放各个地图 可走的路径的动作
	public static Map<String, ArcticAction.Anim[]> pathMap;
	/**
	 * Filled in getTextures from listener queries and null until then.
	 */
	public static Roles<Role> roles;
	public static Equipments<Equipment> equipments;
	public static Tasks<TaskInfo> tasks;
	
	@Override
	public void loadAssets() {
		// load only queues these files, and the manager must finish loading them before
		// getTextures calls get, which otherwise fails.
		assetManager.load("img/public.pack", TextureAtlas.class);
		assetManager.load("music/menu.ogg", Music.class);
		assetManager.load("music/home.ogg", Music.class);
		assetManager.load("music/m0.ogg", Music.class);
		assetManager.load("music/m1.ogg", Music.class);
		assetManager.load("music/m2.ogg", Music.class);
		assetManager.load("music/m3.ogg", Music.class);
		assetManager.load("music/m4.ogg", Music.class);
		assetManager.load("music/m5.ogg", Music.class);
		
		// A new pool replaces any earlier one on each call. unloadAssets and loadSound both
		// dereference it, so this method must run before them.
		soundPool = new SoundPool(assetManager);
		// The sixteen paths are static fields declared at the end of the class. Static
		// initialisation sets them before any instance method runs, so their position there does
		// not matter.
		soundPool.load(sound_hengheng, sound_anjian,
				sound_baozha, sound_chiyao, sound_daodanfashe,
				sound_guaigongji, sound_jinzhan, 
				sound_qiang, sound_shengli, 
				sound_shibai, sound_wuqishengji,
				sound_xiayiceng, sound_xingzou,
				sound_zhongdan, sound_zhujueshoushang,
				sound_zhujuesiwang);
	}

	@Override
	public void unloadAssets() {
		// Each file is freed only when the manager reports it loaded, so files that were never
		// queued are skipped.
		if (assetManager.isLoaded("img/public.pack")) {
			assetManager.unload("img/public.pack");

		}
		if (assetManager.isLoaded("music/menu.ogg")) {
			assetManager.unload("music/menu.ogg");
		}
		if (assetManager.isLoaded("music/home.ogg")) {
			assetManager.unload("music/home.ogg");
		}
		
		if (assetManager.isLoaded("music/m0.ogg")) {
			assetManager.unload("music/m0.ogg");
		}
		if (assetManager.isLoaded("music/m1.ogg")) {
			assetManager.unload("music/m1.ogg");
		}
		if (assetManager.isLoaded("music/m2.ogg")) {
			assetManager.unload("music/m2.ogg");
		}
		if (assetManager.isLoaded("music/m3.ogg")) {
			assetManager.unload("music/m3.ogg");
		}
		if (assetManager.isLoaded("music/m4.ogg")) {
			assetManager.unload("music/m4.ogg");
		}
		if (assetManager.isLoaded("music/m5.ogg")) {
			assetManager.unload("music/m5.ogg");
		}
			
		// Unlike the files above, the pool is unloaded without a check, so soundPool must be
		// non-null.
		soundPool.unload();
	}

	@Override
	protected void getTextures() {
		// Public图片
		atlas_public = assetManager.get("img/public.pack", TextureAtlas.class);
		// Linear filtering in both directions smooths the public atlas when it is drawn scaled.
		for (Texture texture : atlas_public.getTextures()) {
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		// Each track is taken from the manager and handed to setMusic with true and GameManager's
		// current volume. A later volume change is not applied by this method.
		mmenu = setMusic(assetManager.get("music/menu.ogg", Music.class), true,
				GameManager.getIntance().getVolume());
		mhome = setMusic(assetManager.get("music/home.ogg", Music.class), true,
				GameManager.getIntance().getVolume());
		m0 = setMusic(assetManager.get("music/m0.ogg", Music.class), true,
				GameManager.getIntance().getVolume());
		m1 = setMusic(assetManager.get("music/m1.ogg", Music.class), true,
				GameManager.getIntance().getVolume());
		m2 = setMusic(assetManager.get("music/m2.ogg", Music.class), true,
				GameManager.getIntance().getVolume());
		m3 = setMusic(assetManager.get("music/m3.ogg", Music.class), true,
				GameManager.getIntance().getVolume());
		m4 = setMusic(assetManager.get("music/m4.ogg", Music.class), true,
				GameManager.getIntance().getVolume());
		m5 = setMusic(assetManager.get("music/m5.ogg", Music.class), true,
				GameManager.getIntance().getVolume());
		
		// A fresh map replaces the previous one on each call. Keys rw01 to rw10 map to the
		// animations ArcticAction.load reads from arc/rw01.arc to arc/rw10.arc, outside the asset
		// manager, so unloadAssets does not touch them.
		pathMap = new HashMap<String, ArcticAction.Anim[]>();
		pathMap.put("rw01", ArcticAction.load("arc/rw01.arc"));
		pathMap.put("rw02", ArcticAction.load("arc/rw02.arc"));
		pathMap.put("rw03", ArcticAction.load("arc/rw03.arc"));
		pathMap.put("rw04", ArcticAction.load("arc/rw04.arc"));
		pathMap.put("rw05", ArcticAction.load("arc/rw05.arc"));
		pathMap.put("rw06", ArcticAction.load("arc/rw06.arc"));
		pathMap.put("rw07", ArcticAction.load("arc/rw07.arc"));
		pathMap.put("rw08", ArcticAction.load("arc/rw08.arc"));
		pathMap.put("rw09", ArcticAction.load("arc/rw09.arc"));
		pathMap.put("rw10", ArcticAction.load("arc/rw10.arc"));
		
		// Each list comes from an SQL query passed to the listener with its FoundType. The casts
		// are unchecked, so only Roles, Equipments or Tasks is checked at run time, and a null
		// result stays null.
		roles = (Roles<Role>) GameManager.getIntance().getListener().getObject("select * from role", FoundType.ROLE);
		equipments = (Equipments<Equipment>) GameManager.getIntance().getListener().getObject("select * from equipment", FoundType.EQUIPMENT);
		tasks = (Tasks<TaskInfo>) GameManager.getIntance().getListener().getObject("select * from tasks", FoundType.TASKS);
	}

	@Override
	protected void loadTextures() {
		// Must run after getTextures has set atlas_public. findRegion returns null for a missing
		// name.
		squares1 = atlas_public.findRegion("9-1");
		squares2 = atlas_public.findRegion("9-2");
		squares3 = atlas_public.findRegion("9-3");
		frame = atlas_public.findRegion("9patch");
		frame_blue = atlas_public.findRegion("10");
		gameMusic_font = atlas_public.findRegion("8");
		gameSounds_font = atlas_public.findRegion("7");
		sliderBackgroud = atlas_public.findRegion("12");
		sliderKnob = atlas_public.findRegion("6");
		sliderKnobBefore = atlas_public.findRegion("11");
		messageBackGroud = atlas_public.findRegion("3");
		backtoMenu = atlas_public.findRegion("5");
		click_button = atlas_public.findRegion("2");
		cursor = atlas_public.findRegion("15");
		// normal_button holds 044 then 045, small_button holds 144 then 145, and talk_click below
		// holds 13 then 14.
		normal_button = new TextureAtlas.AtlasRegion[]{atlas_public.findRegion("044"),atlas_public.findRegion("045")};
		small_button = new TextureAtlas.AtlasRegion[]{atlas_public.findRegion("144"),atlas_public.findRegion("145")};
	    
		other_background= atlas_public.findRegion("001");
		
		shut_button= atlas_public.findRegion("002");
		
		select_icon= atlas_public.findRegion("100");
		
		stage_background= atlas_public.findRegion("101");

		talk_click = new TextureAtlas.AtlasRegion[]{atlas_public.findRegion("13"),atlas_public.findRegion("14")};
		
		help_font= atlas_public.findRegion("027");
		back_font= atlas_public.findRegion("026");
		setting_font= atlas_public.findRegion("025");
	}

	@Override
	protected void loadSound(){		
		// Builds the pool created in loadAssets, so loadAssets must have been called earlier.
		soundPool.build();
	}
	
	/**
	 * These paths are passed to soundPool.load. They are public and not final, so code that
	 * reassigns one before loadAssets changes which file is loaded.
	 */
	public static String sound_hengheng = "sound/hengheng.ogg";
	public static String sound_anjian = "sound/anjian.ogg";
	public static String sound_baozha = "sound/baozha.ogg";
	public static String sound_chiyao = "sound/chiyao.ogg";
	public static String sound_daodanfashe = "sound/daodanfashe.ogg";
	public static String sound_guaigongji = "sound/guaigongji.ogg";
	public static String sound_jinzhan = "sound/jinzhan.ogg";
	public static String sound_qiang = "sound/qiang.ogg";
	public static String sound_shengli = "sound/shengli.ogg";
	public static String sound_shibai = "sound/shibai.ogg";
	public static String sound_wuqishengji = "sound/wuqishengji.ogg";
	public static String sound_xiayiceng = "sound/xiayiceng.ogg";
	public static String sound_xingzou = "sound/xingzou.ogg";
	public static String sound_zhongdan = "sound/zhongdan.ogg";
	public static String sound_zhujueshoushang = "sound/zhujueshoushang.ogg";
	public static String sound_zhujuesiwang = "sound/zhujuesiwang.ogg";
	
}

/*
 * Loads the home screen's single atlas, img/home.pack, and exposes its regions through public
 * static fields and arrays. loadAssets queues the atlas, and getTextures fetches it once the
 * manager has loaded it and sets smooth filtering. loadTextures then fills the region fields from
 * it. unloadAssets frees the atlas only if the manager reports it loaded.
 */
package org.evdevel.mecha.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class LoadHomeAssets extends LoadObjectAssets {

	/**
	 * Set by getTextures and read by loadTextures, so it stays null, and loadTextures would throw,
	 * until getTextures has run.
	 */
	public static TextureAtlas home_atlas;
	
	// 主界面背景
	public static TextureAtlas.AtlasRegion background;

	// 主界面菜单栏
	public static TextureAtlas.AtlasRegion menubar_background;
	public static TextureAtlas.AtlasRegion[] menubar_font;

	// 建设界面font
	public static TextureAtlas.AtlasRegion[] build_font;

	// 建设界面图标
	public static TextureAtlas.AtlasRegion[] build_img;

	// 建设界面边框
	public static TextureAtlas.AtlasRegion build_frame;

	// 建设界面背景
	public static TextureAtlas.AtlasRegion build_background;
	
	//建设界面标题背景
	public static TextureAtlas.AtlasRegion build_font_background;
	
	//通用返回按钮字体
	public static TextureAtlas.AtlasRegion back_font;
	
	//建设界面设备字体
	public static TextureAtlas.AtlasRegion shopping_font;
	public static TextureAtlas.AtlasRegion reformshopping_font;
	public static TextureAtlas.AtlasRegion repairshopping_font;
	
	//建设界面任务子界面
	public static TextureAtlas.AtlasRegion notice_font;
	public static TextureAtlas.AtlasRegion search;
	public static TextureAtlas.AtlasRegion task_font;
	public static TextureAtlas.AtlasRegion arrow;
	public static TextureAtlas.AtlasRegion[] task_image;
	
	//建设界面蓝条背景
	public static TextureAtlas.AtlasRegion blue_background;
	
	//好友界面：
	public static TextureAtlas.AtlasRegion option_font;
	public static TextureAtlas.AtlasRegion friend_font;
	public static TextureAtlas.AtlasRegion[] small_button;
	public static TextureAtlas.AtlasRegion[] vertic_button;
	public static TextureAtlas.AtlasRegion delfriend_font;
	public static TextureAtlas.AtlasRegion[] normal_button;
	public static TextureAtlas.AtlasRegion rank_font;
	public static TextureAtlas.AtlasRegion ground_font;
	public static TextureAtlas.AtlasRegion[] big_button;
	public static TextureAtlas.AtlasRegion bag_font;

	//聊天室界面图标
	public static TextureAtlas.AtlasRegion chatroom_font;
	
	//邮件界面
	public static TextureAtlas.AtlasRegion mail_font;

	public LoadHomeAssets(AssetManager assetManager) {
		super(assetManager);
	}

	@Override
	public void loadAssets() {
		// MainHome界面菜单栏
		assetManager.load("img/home.pack", TextureAtlas.class);
	}

	@Override
	public void unloadAssets() {
		// Checks by file name only. The guard makes a call before loading, or a repeated call, do
		// nothing.
		if (assetManager.isLoaded("img/home.pack")) {
			assetManager.unload("img/home.pack");
		}
	}

	@Override
	protected void getTextures() {
		home_atlas = assetManager.get("img/home.pack", TextureAtlas.class);
		// Linear filtering for both shrinking and enlarging smooths the atlas textures when they
		// are drawn at a scaled size.
		for (Texture texture : home_atlas.getTextures()) {
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}

	@Override
	protected void loadTextures() {
		// Needs home_atlas from getTextures. findRegion returns null for a name the atlas lacks,
		// so a renamed region leaves its field null without any error here.
		menubar_background = home_atlas.findRegion("003");
		// Order sets the index: menubar_font[0] is region 036, [1] is 038, [2] is 034 and [3] is
		// 032, and the trailing comma adds no element.
		menubar_font = new TextureAtlas.AtlasRegion[] {
				home_atlas.findRegion("036"), home_atlas.findRegion("038"),
				home_atlas.findRegion("034"), home_atlas.findRegion("032"), };

		build_background = home_atlas.findRegion("069");
		build_frame = home_atlas.findRegion("070");
		// build_img and build_font each hold three regions, so their valid indexes are 0 to 2.
		build_img = new TextureAtlas.AtlasRegion[] {home_atlas.findRegion("075"),home_atlas.findRegion("074"),home_atlas.findRegion("072")};
		build_font=new TextureAtlas.AtlasRegion[]{home_atlas.findRegion("028"),home_atlas.findRegion("129"),home_atlas.findRegion("030")};
		blue_background=home_atlas.findRegion("lantiao");
		build_font_background=home_atlas.findRegion("071");
		shopping_font=home_atlas.findRegion("056");
		
		notice_font=home_atlas.findRegion("062");
		
		option_font=home_atlas.findRegion("024");
		bag_font=home_atlas.findRegion("048");
		
		back_font=home_atlas.findRegion("077");
		
		friend_font=home_atlas.findRegion("050");
		rank_font=home_atlas.findRegion("068");
		ground_font=home_atlas.findRegion("049");
		
		task_font=home_atlas.findRegion("066");
		delfriend_font=home_atlas.findRegion("051");
		
		chatroom_font=home_atlas.findRegion("060");
		
		mail_font=home_atlas.findRegion("059");
		
		arrow=home_atlas.findRegion("017");
		search=home_atlas.findRegion("111");
		
		// Region 1 of the home atlas, held in a field separate from LoadMenuAssets.background.
		background=home_atlas.findRegion("1");
		
		build_font_background=home_atlas.findRegion("071");
		shopping_font=home_atlas.findRegion("056");
		
		reformshopping_font=home_atlas.findRegion("076");
		repairshopping_font=home_atlas.findRegion("157");
		
		arrow=home_atlas.findRegion("017");
		
		// Each of these four arrays holds two regions, read by index 0 and 1; for example
		// small_button[0] is region 044 and small_button[1] is 045.
		small_button = new TextureAtlas.AtlasRegion[]{home_atlas.findRegion("044"),home_atlas.findRegion("045")};
		normal_button = new TextureAtlas.AtlasRegion[]{home_atlas.findRegion("053"),home_atlas.findRegion("052")};
		big_button = new TextureAtlas.AtlasRegion[]{home_atlas.findRegion("055"),home_atlas.findRegion("054")};
		vertic_button = new TextureAtlas.AtlasRegion[]{home_atlas.findRegion("047"),home_atlas.findRegion("046")};
		
		// Three task images in the order 065, 064, 063.
		task_image = new TextureAtlas.AtlasRegion[]{home_atlas.findRegion("065"),home_atlas.findRegion("064"),home_atlas.findRegion("063")};
	}

}

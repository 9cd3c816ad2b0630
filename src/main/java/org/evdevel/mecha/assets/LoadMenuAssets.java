/*
 * Loads the main menu's atlas, img/menu.pack, and exposes its regions through public static
 * fields. loadAssets queues the file, and getTextures fetches the loaded atlas into menu_altas
 * with smooth filtering. loadTextures, which needs menu_altas set, picks out the regions.
 * unloadAssets frees the atlas only if the manager reports it loaded.
 */
package org.evdevel.mecha.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class LoadMenuAssets extends LoadObjectAssets {
	
	public static TextureAtlas menu_altas;
	
	//主界面背景图片
	public static TextureAtlas.AtlasRegion background;
	//主界面选择区域背景
	public static TextureAtlas.AtlasRegion menu_background;
	//主界面转移界面背景
	public static TextureAtlas.AtlasRegion next;
	//主界面文字
	public static TextureAtlas.AtlasRegion[] menuButton,menuButton2;
	//主界面退出提示;
	public static TextureAtlas.AtlasRegion determined_exit,no,yes,back_menu;
	
	public LoadMenuAssets(AssetManager assetManager) {
		super(assetManager);
	}
	@Override
	public void loadAssets() {
		//MainMenu界面背景图片
		assetManager.load("img/menu.pack", TextureAtlas.class);
	}
	@Override
	public void unloadAssets() {
		if (assetManager.isLoaded("img/menu.pack")) {
			assetManager.unload("img/menu.pack");
		}
	}
	@Override
	protected void getTextures() {
		menu_altas=assetManager.get("img/menu.pack", TextureAtlas.class);
		for(Texture texture : menu_altas.getTextures()) {
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}
	@Override
	protected void loadTextures() {
		background=menu_altas.findRegion("4");
		menu_background=menu_altas.findRegion("2");
		next=menu_altas.findRegion("8");
		// menuButton holds six regions, 11, 13, 16, 14, 33 and 17 in that order, so its indexes
		// run 0 to 5; the trailing comma adds no element.
		menuButton=new TextureAtlas.AtlasRegion[]{menu_altas.findRegion("11"),menu_altas.findRegion("13"),menu_altas.findRegion("16"),menu_altas.findRegion("14"),menu_altas.findRegion("33"),menu_altas.findRegion("17"),};
		
		// menuButton2 holds four regions, at indexes 0 to 3.
		menuButton2=new TextureAtlas.AtlasRegion[]{menu_altas.findRegion("20"),menu_altas.findRegion("21"),menu_altas.findRegion("22"),menu_altas.findRegion("23")};
		yes=menu_altas.findRegion("6");
		no=menu_altas.findRegion("7");
		
		determined_exit=menu_altas.findRegion("31");
		back_menu=menu_altas.findRegion("10");
	}

}

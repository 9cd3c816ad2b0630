/*
 * Handles the fight screen's three atlases: a map picked by the shared random index, a core atlas
 * and an enemy atlas. loadAssets queues them. Once the manager has loaded them, getTextures stores
 * them in static fields with smooth filtering, and loadTextures cuts core-atlas regions into
 * public static fields.
 */
package org.evdevel.mecha.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import org.evdevel.mecha.utils.Singleton;

public class LoadFightingAssets extends LoadObjectAssets {

	public static TextureAtlas atlas_core,atlas_map,atlas_xg;
	public static TextureAtlas.AtlasRegion section_button,img_bullet,img_shells,img_explode;
	public static TextureAtlas.AtlasRegion[] blood;
	public static TextureAtlas.AtlasRegion number;
	
	// 选择分关底部字体
	public static TextureAtlas.AtlasRegion selecte_font;
	
	// 通过和没通过图标
	public static TextureAtlas.AtlasRegion pass,nopass;

	public LoadFightingAssets(AssetManager assetManager) {
		super(assetManager);
	}

	@Override
	public void loadAssets() {
		// With randomIndex 3 the path is map/map3.pack. getTextures and unloadAssets rebuild the
		// path, so the index must not change in between.
		assetManager.load("map/map" + Singleton.getIntance().randomIndex + ".pack", TextureAtlas.class);
		assetManager.load("img/core.pack", TextureAtlas.class);
		assetManager.load("enemy/enemy.pack", TextureAtlas.class);
	}

	@Override
	public void unloadAssets() {
		// Each file is freed only if it is loaded, so an early or repeated call skips it.
		if (assetManager.isLoaded("map/map" + Singleton.getIntance().randomIndex + ".pack", TextureAtlas.class)) {
			assetManager.unload("map/map" + Singleton.getIntance().randomIndex + ".pack");
		}
		if (assetManager.isLoaded("enemy/enemy.pack", TextureAtlas.class)) {
			assetManager.unload("enemy/enemy.pack");
		}
		if (assetManager.isLoaded("img/core.pack", TextureAtlas.class)) {
			assetManager.unload("img/core.pack");
		}
	}

	@Override
	protected void getTextures() {
		atlas_map=assetManager.get("map/map" + Singleton.getIntance().randomIndex + ".pack", TextureAtlas.class);
		// Linear filtering in both directions smooths the textures when they are drawn scaled.
		for(Texture texture : atlas_map.getTextures()) 
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		atlas_xg=assetManager.get("enemy/enemy.pack", TextureAtlas.class);
		for(Texture texture : atlas_xg.getTextures()) 
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		atlas_core = assetManager.get("img/core.pack", TextureAtlas.class);
		for(Texture texture : atlas_core.getTextures()) {
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}

	@Override
	protected void loadTextures() {	
		// Needs atlas_core from getTextures, and a name missing from the atlas leaves its field
		// null.
		section_button=atlas_core.findRegion("8");
		img_bullet=atlas_core.findRegion("12");
		img_shells=atlas_core.findRegion("11");
		img_explode=atlas_core.findRegion("10");
		// blood holds two regions, 24 at index 0 and 25 at index 1.
		blood=new TextureAtlas.AtlasRegion[]{atlas_core.findRegion("24"),atlas_core.findRegion("25")};
		number=atlas_core.findRegion("9");
		selecte_font=atlas_core.findRegion("061");
		pass=atlas_core.findRegion("4");
		nopass=atlas_core.findRegion("5");
	}
}

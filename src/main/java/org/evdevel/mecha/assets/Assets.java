/*
 * Forwards each loading step to one of three screen loaders, picked by the inherited stated value:
 * 1 for the menu, 2 for the fight and 3 for the home loader. The constructor builds all three once
 * and gives each the same inherited asset manager.
 */
package org.evdevel.mecha.assets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdx.core.base.BaseAssets;

import java.util.HashMap;
import java.util.Map;

public class Assets extends BaseAssets {

	public static BitmapFont font;
	public static Label.LabelStyle fontStyle;
	public static Texture transition,transition2,transition3,wait;
	public static Skin skin;
	
	public static final int STATED_MENU = 1;
	public static final int STATED_FIGHT = 2;
	public static final int STATED_HOME = 3;
	
	private Map<Integer, LoadObjectAssets> statedAssets = new HashMap<Integer, LoadObjectAssets>();
	
	public Assets() {
		statedAssets.put(STATED_MENU, new LoadMenuAssets(assetManager));
		statedAssets.put(STATED_FIGHT, new LoadFightingAssets(assetManager));
		statedAssets.put(STATED_HOME, new LoadHomeAssets(assetManager));
	}
	
	@Override
	public void loadAssets() {
		// stated must be 1, 2 or 3, since any other key makes get return null and each of these
		// four calls then throw a NullPointerException.
		statedAssets.get(stated).loadAssets();
		
	}
	@Override
	public void unloadAssets() {
		statedAssets.get(stated).unloadAssets();
	}
	@Override
	protected void getTextures() {
		statedAssets.get(stated).getTextures();
	}
	@Override
	protected void loadTextures() {
		statedAssets.get(stated).loadTextures();
	}  
}

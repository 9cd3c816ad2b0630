/*
 * Base for the per-screen loaders, holding the AssetManager through which they all queue, fetch
 * and free files. Subclasses queue files in loadAssets, fetch atlases in getTextures and then cut
 * regions in loadTextures.
 */
package org.evdevel.mecha.assets;

import com.badlogic.gdx.assets.AssetManager;

public abstract class LoadObjectAssets {
	
	protected AssetManager assetManager;
	
	public LoadObjectAssets(AssetManager assetManager) {
		this.assetManager = assetManager;
	}
	
	/**
	 * 载入武器    玩家	  背景        特殊道具
	 */
	public abstract void loadAssets();

	/**
	 *        武器		  玩家       特殊道具
	 */
	public abstract void unloadAssets();
	
	/**
	 * 从assetManager中直接获取可使用图片对象，仅图片
	 */
	protected abstract void getTextures();
	
	/**
	 * 加载图片，并添加到相应的控件中，音效不在此例
	 */
	protected abstract void loadTextures();

}

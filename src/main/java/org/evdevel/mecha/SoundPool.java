/*
 * Keeps a named set of Sound assets loaded through a shared AssetManager. load queues each new
 * file name, and build, called once the manager has finished loading, copies those assets into a
 * name-to-Sound map. playEx plays a sound from that map at the stored volume, while play instead
 * hands the name to the game's listener. unload releases every queued name and empties both
 * collections.
 */
package org.evdevel.mecha;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.evdevel.gdx.core.base.BaseGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundPool {

	/**应用程序资源管理器*/
	private AssetManager assetManager;
	/** 音量 */
	private float volume = 1f;
	/**声音表*/
	private Map<String, Sound> soundMap = new HashMap<String, Sound>();
	
	/**声音的名字*/
	private List<String> soundNames = new ArrayList<String>();
	
	/**
	 * @param assetManager 从主程序传入的AssetManager
	 */
	public SoundPool(AssetManager assetManager) {
		this.assetManager = assetManager;
	}
	
	/**
	 * 加载声音文件， 当调用build 后加载才能真正完成
	 * @param soundNames 声音文件名
	 */
	public void load(String... soundNames) {
		for (String name : soundNames) {
			try {
				// The list keeps the same file from being queued twice. A name whose load call
				// throws is not recorded.
				if (!this.soundNames.contains(name)) {
					assetManager.load(name, Sound.class);
					this.soundNames.add(name);
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 真正将声音加入到内存中
	 */
	public void build() {
		for (String name : soundNames) {
			try {
				// If a name has not finished loading, get throws, the error is printed and that
				// name stays out of the map, so playEx returns null for it.
				soundMap.put(name, assetManager.get(name, Sound.class));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 播放声音
	 * @param name 声音的名字
	 */
	public void play(String name){
		// Uses neither soundMap nor volume.
		BaseGame.getIntance().getListener().playSound(name);
	}
	
	/**
	 * 扩展的播放声音
	 * @param name 声音的名字
	 * @return 返回播放的声音
	 */
	public Sound playEx(String name){
		Sound sound = soundMap.get(name);
		if(sound != null) {
			sound.play(volume);
		}
		return sound;
	}
	
	/**
	 * 设置音量
	 * @param volume
	 */
	public void setVolume(float volume) {
		// Clamped to the range 0 to 1, so 1.5 becomes 1 and -0.2 becomes 0.
		if (volume < 0f) {
			volume = 0f;
		} else if (volume > 1f) {
			volume = 1f;
		}
		this.volume = volume;
	}
	
	/**
	 * 获取声音的音量
	 */
	public float getVolume() {
		return volume;
	}
	
	/**
	 * 去掉声音在主程序中的引用
	 */
	public void unload() {
		for (String name : soundNames) {
			try {
				// Failures are ignored so that the remaining names are still unloaded and both
				// collections are still cleared.
				assetManager.unload(name);
			} catch (Exception e) {
			}
		}
		soundNames.clear();
		soundMap.clear();
	}
}

/*
 * Draws a blinking hint that alternates between the first two talk_click frames every 500 ms,
 * unless Singleton reports pause, and draws it at double scale around its center.
 */
package org.evdevel.mecha.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.utils.Singleton;

public class TalkNext extends Actor {
	private int index=0;
	private TextureAtlas.AtlasRegion[] region;
	private long lastTime;
	public TalkNext() {
		lastTime = System.currentTimeMillis();
		region = PubAssets.talk_click;
		// Size comes from frame 0 at normal scale; draw applies the 2x scale.
		setSize(region[index].getRegionWidth(), region[index].getRegionHeight());
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(isVisible()){
			batch.draw(region[index], getX(), getY(), getWidth()/2, getHeight()/2,getWidth(), getHeight(), 2, 2, 0);
		}
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		if(!Singleton.getIntance().isPause()){
			long time = System.currentTimeMillis();
			if(time-lastTime>500){
				// Only frames 0 and 1 are used, whatever the length of the array.
				index = (index+1)%2;
				lastTime = time;
			}
		}
	}

}

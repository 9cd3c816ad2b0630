/*
 * A nine-frame explosion animation cut from a 3x3 grid. act advances one frame once more than 100
 * ms of wall-clock time has passed, and calls the optional listener just before each advance. The
 * actor marks itself dead when it reaches frame 8. After that, draw and act do nothing.
 */
package org.evdevel.mecha.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.evdevel.mecha.assets.LoadFightingAssets;

public class Explode extends Actor {
	private int curframe;
	private TextureRegion[][] assets;
	private long lastTime;
	private boolean dead;//死亡
	public int displaylevel = 1;
	
	public interface ExplodeListener{
		public void explodeCallback(int frame);
	}
	
	private ExplodeListener listener;
	
	/**
	 * Only stored and returned; nothing in this class reads it.
	 */
	private int hurt;//伤害

	public Explode() {
		TextureAtlas.AtlasRegion img = LoadFightingAssets.img_explode;
		assets = img.split(img.getRegionWidth()/3, img.getRegionHeight()/3);
		lastTime = System.currentTimeMillis();
		setSize(img.getRegionWidth()/3, img.getRegionHeight()/3);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(dead == false){
			int col,row;
			// Frames run down each column first: frame 4 gives row 1, column 1, and frame 5 gives
			// row 2, column 1.
			col = curframe/3;
			row = curframe%3;
			batch.draw(assets[row][col], getX(), getY(), assets[row][col].getRegionWidth(), assets[row][col].getRegionHeight());
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if(dead == false){
			long nowTime = System.currentTimeMillis();
			if(nowTime - lastTime > 100){
				// The callback receives the frame that has just finished showing, from 0 through 7
				// over the life of the explosion.
				if(listener != null)
					listener.explodeCallback(curframe);
				
				curframe = (curframe+1)%9;
				lastTime = nowTime;
			}
			// Frame 8 sets dead in the same call that reaches it, so frame 8 is never drawn and
			// the listener never receives 8.
			if(curframe == 8)
				dead = true;
		}
	}

	public boolean isDead(){
		return dead;
	}
	public void setDead(boolean dead) {
		this.dead = dead;
	}
	public void setListener(ExplodeListener listener) {
		this.listener = listener;
	}

	public int getHurt() {
		return hurt;
	}

	public void setHurt(int hurt) {
		this.hurt = hurt;
	}
}

/*
 * A projectile actor that moves 10 pixels on each act call in the direction of dir. It marks
 * itself dead once it is more than 20 pixels past either side of the stage. NORMAL bullets cycle
 * through four frames cut from one strip, and SHELLS draw a single region using the actor's scale
 * and rotation. Damage and repel values are only stored here.
 */
package org.evdevel.mecha.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.evdevel.mecha.assets.LoadFightingAssets;

public class Bullet extends Actor {
	/**
	 * The sign decides movement: negative moves left, positive moves right, and zero does not
	 * move.
	 */
	private int dir;//发射的方向
	private int curframe;
	private TextureRegion[][] assets;
	private long lastTime;
	private boolean dead;//死亡
	public int displaylevel = 2;
	private int hurt;//伤害
	private int repel;
	private BulletType type;

	public Bullet(int dir,BulletType type) {
		this.dir = dir;
		// The X scale equals dir, so -1 mirrors a SHELLS image, while NORMAL frames are drawn
		// without scale.
		setScaleX(dir);
		this.type = type;
		switch(type){
		case NORMAL:
			TextureAtlas.AtlasRegion img = LoadFightingAssets.img_bullet;
			// The strip is split into four equal columns in one row, giving assets[0][0] through
			// assets[0][3].
			assets = img.split(img.getRegionWidth()/4, img.getRegionHeight());
			lastTime = System.currentTimeMillis();
			setSize(img.getRegionWidth()/4, img.getRegionHeight());
			break;
		case SHELLS:
			shells = LoadFightingAssets.img_shells;
			setSize(shells.getRegionWidth(), shells.getRegionHeight());
			break;
		}
	}
	/**
	 * Set only for SHELLS; NORMAL bullets leave it null and use assets instead.
	 */
	private TextureRegion shells;

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(dead == false){
			int col,row;
			switch(type){
			case NORMAL:
				col = curframe;
				row = 0;
				batch.draw(assets[row][col], getX(), getY(), assets[row][col].getRegionWidth(), assets[row][col].getRegionHeight());
				break;
			case SHELLS:
				batch.draw(shells, getX(), getY(),getWidth()/2, getHeight()/2, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
				break;
			}
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if(dead == false){
			switch(type){
			case NORMAL:
				long nowTime = System.currentTimeMillis();
				// Frames advance by wall-clock time rather than delta, at most one frame per call
				// after more than 100 ms, in the order 0, 1, 2, 3, 0.
				if(nowTime - lastTime > 100){
					curframe = (curframe+1)%4;
					lastTime = nowTime;
				}
				break;
			}
			
			
			if(dir<0){
				setPosition(getX()-10, getY());
			}else if(dir>0){
				setPosition(getX()+10, getY());
			}
			
			// Needs the actor to be on a stage. On an 800-wide stage, any X above 820 or below
			// -width-20 sets dead, and after that draw and act do nothing; the actor is not
			// removed here.
			if(getX() > getStage().getWidth()+20||getX()<0-getWidth()-20)
				dead = true;
		}
	}

	public boolean isDead(){
		return dead;
	}
	public void setDead(boolean dead) {
		this.dead = dead;
	}
	public void setHurt(int hurt) {
		this.hurt = hurt;
	}
	
	public int getHurt() {
		return hurt;
	}
	
	public BulletType getType(){
		return this.type;
	}
	


	public int getRepel() {
		return repel;
	}

	public void setRepel(int repel){
		this.repel = repel;
	}
	public enum BulletType{
		NORMAL,SHELLS
	}
}

/*
 * Skill slot for a Drug: draws a frame, the centered skill icon and a cooldown overlay whose
 * height shrinks over time. use() starts the cooldown with the overlay at full height. act then
 * removes cooldownStep for each elapsed second until the overlay is gone and the slot is ready
 * again. Time spent while Singleton reports pause is left out by shifting lastTime. With a null
 * drug there is no icon, name, listener or cooldown step.
 */
package org.evdevel.mecha.actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.LoadFightingAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.mecha.vo.Drug;

/**
 * 技能按钮 
 */
public class SkillDiv extends Group{
	private TextureRegion region;
	private NinePatch ninePatch;
	private TextureRegion skillRegion;
	/**
	 * True means the skill is ready; use() clears it and act sets it again when the cooldown ends.
	 */
	private boolean click;
	private long lastTime;
	private int cd;
	private float cooldownHeight;
	private Drug drug;
	private float cooldownStep;
	private long pauseTime;
	public SkillDiv(Drug drug,String name,ClickListener listener){
		this.drug = drug;
		region = LoadFightingAssets.atlas_core.findRegion("22");
		setSize(region.getRegionWidth(),region.getRegionHeight());
		ninePatch = new NinePatch(Assets.transition3);

		lastTime = System.currentTimeMillis();
		click = true;
		if(drug!=null){
			skillRegion = PubAssets.atlas_public.findRegion(drug.getImage());
			setName(name);
			addListener(listener);
			cd = drug.getCool_down();
			// One step per cooldown second: height 80 and cool_down 4 give 20 px per second, so
			// four ticks empty the overlay.
			cooldownStep = getHeight()/cd;
		}
		
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.draw(region, getX(), getY(), getWidth(), getHeight());
		if(skillRegion !=null)
			batch.draw(skillRegion, getX()+(getWidth()-skillRegion.getRegionWidth())/2, getY()+(getHeight()-skillRegion.getRegionHeight())/2, skillRegion.getRegionWidth(), skillRegion.getRegionHeight());
		// The overlay is drawn from the bottom up with height cooldownHeight, which is 0 when
		// ready.
		ninePatch.draw(batch, getX(), getY(), getWidth(), cooldownHeight);
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		if(!click){
			long time = System.currentTimeMillis();
			if(Singleton.getIntance().isPause()){
				// Only the first paused frame records the start time; later paused frames keep it.
				if(pauseTime==0l)
					pauseTime = time;
				return;
			}else{
				if(pauseTime!=0l){
					// Moves lastTime forward by the pause length so paused time does not count
					// toward cooldown.
					lastTime += time - pauseTime;
					pauseTime = 0;
				}
			}
			// Ticks about once per second; lastTime is reset to now, so any time past 1000 ms is
			// dropped.
			if(time-lastTime>1000){	
				// Math.min stops the height at exactly 0 so the ready check can match.
				cooldownHeight -= Math.min(cooldownHeight, cooldownStep);
				if(cooldownHeight==0){
					click = true;
				}
				lastTime = time;
			}
		}
	}
	public boolean isClick() {
		return click;
	}
	/**
	 * Restarts the cooldown on every call; callers check isClick first.
	 */
	public void use() {
		click = false;
		lastTime = System.currentTimeMillis();
		cooldownHeight = getHeight();
	}

	public Drug getDrug() {
		return drug;
	}
	
}

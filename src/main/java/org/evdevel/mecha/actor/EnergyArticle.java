/*
 * Draws an energy gauge from regions "1" (background) and "2" (fill) of the core atlas. The single
 * child actor draws the background, then the fill at the full width times percent, so percent 0.25
 * on a 160-pixel bar fills 40 pixels. percent starts at 1, a full bar.
 */
package org.evdevel.mecha.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.evdevel.mecha.assets.LoadFightingAssets;

public class EnergyArticle extends Group {
	/**
	 * findRegion returns null for a name it does not find, and the constructor would then fail on
	 * getRegionWidth, so atlas_core must be loaded first.
	 */
	private TextureRegion backgroud = LoadFightingAssets.atlas_core.findRegion("1"),bloodValues = LoadFightingAssets.atlas_core.findRegion("2");
	private float percent;//百分比

	public EnergyArticle() {
		super();
		
		setSize(backgroud.getRegionWidth(), backgroud.getRegionHeight());
		percent = 1;
		setOrigin(getWidth()/2, getHeight()/2);
		def();
	}
	private void def(){
		Actor actor = new Actor(){
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				batch.draw(backgroud, getX(), getY(), getWidth()/2, getHeight()/2, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
				batch.draw(bloodValues, getX(), getY(), getWidth()/2, getHeight()/2, getWidth()*percent, getHeight(), getScaleX(), getScaleY(), getRotation());
			}
		};
		actor.setSize(backgroud.getRegionWidth(), backgroud.getRegionHeight());
		addActor(actor);
	}

	
	
	public float getPercent() {
		return percent;
	}



	public void setPercent(float percent) {
		// The check only skips assigning an unchanged value; the child actor reads percent
		// directly on the next draw.
		if(this.percent!=percent){
			this.percent = percent;
		}
	}
}

/*
 * Draws a horizontal gauge. A background region is drawn first, and a fill region on top of it is
 * as wide as the full width times percent, so percent 0.5 on a 200-pixel bar fills 100 pixels. The
 * group holds one child actor that does the drawing and reads the group's percent on every frame.
 */
package org.evdevel.mecha.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.evdevel.mecha.assets.LoadFightingAssets;

public class ArticleBlood extends Group {
	/**
	 * Both regions are taken from the first two entries of LoadFightingAssets.blood when the
	 * object is created, so that array must already be loaded before construction.
	 */
	private TextureRegion backgroud = LoadFightingAssets.blood[0],bloodValues = LoadFightingAssets.blood[1];
	private float percent;//百分比

	public ArticleBlood() {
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
				// percent is used exactly as set: 1 draws the fill at full width and 0 draws no
				// fill.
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
		this.percent = percent;
	}
	
	

}

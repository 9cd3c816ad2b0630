/*
 * Draws four corner markers around the actor's bounds that pulse outward and back. The select_icon
 * region is split into four equal columns, one per corner. act moves the offsets between 0 and 5
 * px at 10 px per second, and draw pushes each corner out by them. setIsshow sets the alpha the
 * markers are drawn with.
 */
package org.evdevel.mecha.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.evdevel.mecha.assets.PubAssets;

/**
 * 选择装备组成的动画
 * 
 */
public class SelectedActor extends Actor {
	private boolean isshow;
	private TextureRegion[] trDir;
	private float alpha;
	private float curoffx, curoffy;
	/**
	 * Outer limit of the pulse; act keeps curoffx and curoffy between 0 and these values.
	 */
	private float maxoffx = 5, maxoffy = 5;
	private int dir = 1;
	private boolean isout = true;

	public SelectedActor(float x, float y, float width, float height) {
		TextureAtlas.AtlasRegion select_icon = PubAssets.select_icon;
		// Row 0 of the split holds the four columns; from the draw offsets they are top-left,
		// top-right, bottom-left and bottom-right.
		trDir = select_icon.split(select_icon.getRegionWidth() / 4, select_icon.getRegionHeight())[0];
		setSize(width, height);
		setPosition(x, y);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		Color color = getColor();
		// A copy is kept because the batch returns its own color object; restoring it at the end
		// keeps later drawing from being tinted.
		Color batchColor = batch.getColor().cpy();
		batch.setColor(color.r, color.g, color.b, alpha);
		batch.getColor().a = 0;
		// The top-left marker moves left and up as the offsets grow.
		batch.draw(
				trDir[0],
				getX() - curoffx,
				getY() + getHeight() - trDir[0].getRegionHeight() + curoffy,
				trDir[0].getRegionWidth() / 2, trDir[0].getRegionHeight() / 2,
				trDir[0].getRegionWidth(), trDir[0].getRegionHeight(),
				getScaleX(), getScaleY(), getRotation());

		batch.draw(
				trDir[1],
				getX() + getWidth() - trDir[1].getRegionWidth() + curoffx,
				getY() + curoffy + getHeight() - trDir[1].getRegionHeight(),
				trDir[1].getRegionWidth() / 2, trDir[1].getRegionHeight() / 2,
				trDir[1].getRegionWidth(), trDir[1].getRegionHeight(),
				getScaleX(), getScaleY(), getRotation());
		// Both bottom markers are shifted 5 px right and move down as the offsets grow.
		batch.draw(trDir[2], getX() + 5 - curoffx, getY() - curoffy,
				trDir[2].getRegionWidth() / 2, trDir[2].getRegionHeight() / 2,
				trDir[2].getRegionWidth(), trDir[2].getRegionHeight(),
				getScaleX(), getScaleY(), getRotation());

		batch.draw(trDir[3], getX() + 5 + getWidth() - trDir[3].getRegionWidth()
				+ curoffx, getY() - curoffy, trDir[3].getRegionWidth() / 2,
				trDir[3].getRegionHeight() / 2, trDir[3].getRegionWidth(),
				trDir[3].getRegionHeight(), getScaleX(), getScaleY(),
				getRotation());
		batch.setColor(batchColor);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (isout) {
			// Math.min caps the step so the offset lands exactly on maxoff and the equality test
			// can end the phase. For example, delta 0.1 gives a step of 1, but from 4.5 only 0.5
			// is added. Each direction takes about 0.5 s.
			curoffx += Math.min(maxoffx - curoffx, 10 * delta);
			curoffy += Math.min(maxoffy - curoffy, 10 * delta);
			if (curoffx == maxoffx && curoffy == maxoffy) {
				isout = false;
			}
		} else {
			// Same capping toward zero, so the value reaches exactly 0.
			curoffx -= Math.min(curoffx, 10 * delta);
			curoffy -= Math.min(curoffy, 10 * delta);
			if (curoffx == 0 && curoffy == 0) {
				isout = true;
			}
		}
	}

	/**
	 * Markers are fully opaque when shown and fully transparent otherwise.
	 */
	public void setIsshow(boolean isshow) {
		this.isshow = isshow;
		this.alpha = isshow ? 1 : 0;
	}

}

/*
 * A Table that can start from a background region (sized to it), a nine-patch or a size; one with
 * a background takes touches itself (a Table alone passes them to its children only).
 * add(actor, true) fixes the cell to the actor's current size instead of its preferred size, so
 * groups and actors sized by hand keep that size in the layout. setSelect marks a list item:
 * a selected division draws a frame behind its content.
 */
package org.evdevel.mecha;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.esotericsoftware.tablelayout.Cell;

import org.evdevel.mecha.assets.PubAssets;

public class Division extends Table {
	private boolean select;
	private NinePatch selectFrame;

	public Division() {
	}

	public Division(TextureRegion region) {
		setBackground(new TextureRegionDrawable(region));
		setSize(region.getRegionWidth(), region.getRegionHeight());
		setTouchable(Touchable.enabled);
	}

	public Division(NinePatch ninePatch) {
		setBackground(new NinePatchDrawable(ninePatch));
		setTouchable(Touchable.enabled);
	}

	public Division(float width, float height) {
		setSize(width, height);
	}

	/**
	 * @param isSize true: the cell takes the actor's current width and height
	 */
	public Cell add(Actor actor, boolean isSize) {
		Cell cell = add(actor);
		if (isSize) {
			cell.size(actor.getWidth(), actor.getHeight());
		}
		return cell;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	@Override
	protected void drawBackground(SpriteBatch batch, float parentAlpha) {
		super.drawBackground(batch, parentAlpha);
		if (select) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			if (selectFrame == null)
				selectFrame = new NinePatch(PubAssets.frame, 10, 10, 10, 10);
			selectFrame.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
	}
}

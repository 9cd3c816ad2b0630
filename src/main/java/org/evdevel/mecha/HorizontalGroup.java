/*
 * Lays its children out in one row, left to right, spaced by margin and starting at offx, then
 * aligns the row inside the group by a gravity made of bit flags. Adding, removing or resizing
 * reruns layout, while addActor(actor, boolean) and superRemoveActor change children without it.
 * The group grows to fit its content, or with wrapcontent is sized exactly to it, and can draw a
 * background behind the children.
 */
package org.evdevel.mecha;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

public class HorizontalGroup extends Group {
	/**
	 * Each flag is a distinct bit so flags can be ORed together. layout matches whole combinations
	 * only, and any other value falls to the LEFT case, which is bottom-aligned and starts at
	 * offx.
	 */
	public static final int TOP = 1 << 3;
	public static final int LEFT = 1 << 1;
	public static final int RIGHT = 1 << 2;
	public static final int BOTTOM = 1 << 4;
	public static final int CENTER = 1 << 0;
	protected int gravity = CENTER;
	protected float margin = 5;
	private Drawable background;

	private float offx = 0;
	
	private boolean wrapcontent = false;

	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		layout();
	}

	public void addActor(Actor actor, boolean isnormal) {
		super.addActor(actor);
	}

	@Override
	public boolean removeActor(Actor actor) {
		if (super.removeActor(actor)) {
			layout();
			return true;
		}
		return false;
	}

	public void superRemoveActor(Actor actor) {
		super.removeActor(actor);
	}

	public void layout() { // 自动排版
		Array<Actor> tempactors = getChildren();
		if (tempactors.size == 0)
			return;
		float width = getWidth();
		float height = getHeight(); // 包裹内容

		float maxh = 0;

		// Content width is offx plus every child width plus one margin between neighbours; for
		// widths 40 and 60, margin 5 and offx 0 it is 0+45+65-5 = 105.
		float tw = offx; // 内容宽
		for (Actor actor : tempactors) {
			if (actor.getHeight() > maxh) {
				maxh = actor.getHeight();
			}
			tw = tw + actor.getWidth() + margin;
		}
		tw = tw - margin;
		if (wrapcontent) {
			width = tw;
			height = maxh;
		} else {
			// Without wrapcontent the size only grows, so a set size larger than the content is
			// kept as a minimum.
			width = Math.max(tw, width);
			height = Math.max(maxh, height);
		}
		// Calls the super setters because the overridden ones call layout again and would recurse.
		super.setWidth(width);
		super.setHeight(height);
		float x = offx;

		switch (gravity) {
		case CENTER:
			// With width 200 and tw 105 the row starts at 47.5, so the two actors sit at 47.5 and
			// 92.5.
			x = (width - tw) / 2;
			for (Actor actor : tempactors) {
				actor.setX(x);
				actor.setY((height - actor.getHeight()) / 2);
				x = x + actor.getWidth() + margin;
			}
			break;
		case LEFT | CENTER:
			for (Actor actor : tempactors) {
				actor.setX(x);
				actor.setY((height - actor.getHeight()) / 2);
				x = x + actor.getWidth() + margin;
			}
			break;
		case RIGHT:
		case RIGHT | BOTTOM:
			// With offx 0 this puts the last actor's right edge on the group's right edge.
			x = width - tw;
			for (Actor actor : tempactors) {
				actor.setX(x);
				actor.setY(0);
				x = x + actor.getWidth() + margin;
			}
			break;
		case RIGHT | CENTER:
			x = width - tw;
			for (Actor actor : tempactors) {
				actor.setX(x);
				actor.setY((height - actor.getHeight()) / 2);
				x = x + actor.getWidth() + margin;
			}
			break;
		case RIGHT | TOP:
			x = width - tw;
			for (Actor actor : tempactors) {
				actor.setX(x);
				actor.setY(height - actor.getHeight());
				x = x + actor.getWidth() + margin;
			}
			break;
		case TOP:
		case LEFT | TOP:
			for (Actor actor : tempactors) {
				actor.setX(x);
				actor.setY(height - actor.getHeight());
				x = x + actor.getWidth() + margin;
			}
			break;
		case TOP | CENTER:
			x = (width - tw) / 2;
			for (Actor actor : tempactors) {
				actor.setX(x);
				actor.setY(height - actor.getHeight());
				x = x + actor.getWidth() + margin;
			}
			break;
		case BOTTOM | CENTER:
			x = (width - tw) / 2;
			for (Actor actor : tempactors) {
				actor.setX(x);
				actor.setY(0);
				x = x + actor.getWidth() + margin;
			}
			break;
		case LEFT:
		default:
			for (Actor actor : tempactors) {
				actor.setX(x);
				actor.setY(0);
				x = x + actor.getWidth() + margin;
			}
			break;
		}
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		layout();
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		layout();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

		if (background != null) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		super.draw(batch, parentAlpha);
	}

	@Override
	public void setPosition(float x, float y) {

		super.setPosition(x, y);
	}

	/**
	 * setMargin, setGravity, setOffx and setWrapcontent only store values, and they take effect at
	 * the next layout, which adding, removing or resizing runs.
	 */
	public void setMargin(float margin) {
		this.margin = margin;
	}

	public float getMargin() {
		return margin;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public int getGravity() {
		return gravity;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setOffx(float offx) {
		this.offx = offx;
	}
	
	public void setWrapcontent(boolean wrapcontent){
		this.wrapcontent = wrapcontent;
	}
}

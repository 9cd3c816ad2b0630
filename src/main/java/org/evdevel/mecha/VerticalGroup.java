/*
 * The column twin of HorizontalGroup: lays its children out in one column, first child on top,
 * spaced by margin, then places the column inside the group by a gravity of HorizontalGroup's
 * flags: CENTER centres the column and each child, LEFT | TOP puts them top left. Adding,
 * removing or resizing reruns layout. The group grows to fit its content, never shrinks below a
 * set size.
 */
package org.evdevel.mecha;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class VerticalGroup extends Group {
	protected int gravity = HorizontalGroup.CENTER;
	protected float margin = 5;

	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		layout();
	}

	@Override
	public boolean removeActor(Actor actor) {
		if (super.removeActor(actor)) {
			layout();
			return true;
		}
		return false;
	}

	public void layout() {
		Array<Actor> tempactors = getChildren();
		if (tempactors.size == 0)
			return;
		float maxw = getWidth();
		float th = 0; // 内容高
		for (Actor actor : tempactors) {
			maxw = Math.max(maxw, actor.getWidth());
			th = th + actor.getHeight() + margin;
		}
		th = th - margin;
		float width = maxw;
		float height = Math.max(th, getHeight());
		// The super setters, because the overridden ones call layout again.
		super.setWidth(width);
		super.setHeight(height);

		float y = gravity == HorizontalGroup.CENTER ? (height + th) / 2 : height; // top edge of the next child
		for (Actor actor : tempactors) {
			y = y - actor.getHeight();
			actor.setX(gravity == HorizontalGroup.CENTER ? (width - actor.getWidth()) / 2 : 0);
			actor.setY(y);
			y = y - margin;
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

	public void setMargin(float margin) {
		this.margin = margin;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}
}

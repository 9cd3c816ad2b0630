/*
 * Wraps libgdx ClickListener so that subclasses only see clicks made with the first touch pointer,
 * index 0; clicks from any other pointer are dropped.
 */
package com.evdevel.gdx.core.interfaces;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public abstract class SingleClickListener extends ClickListener {
	public SingleClickListener() {
		super();
	}

	public SingleClickListener(int button) {
		super(button);
	}

	/**
	 * Final so that a subclass cannot get around the pointer filter; it implements onClicked
	 * instead.
	 */
	public final void clicked(InputEvent event, float x, float y) {
		if (event.getPointer() == 0)
			onClicked(event, x, y);
	}

	public abstract void onClicked(InputEvent event, float x, float y);
}

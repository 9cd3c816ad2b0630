/*
 * Draws a blinking label that switches between its text and an empty string, drawing inside its
 * own batch begin and end.
 */
package org.evdevel.mecha.graphics;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.evdevel.mecha.assets.Assets;

/**
 * 自动
 * 
 * 
 */
public class Auto {
	private float width, height;
	private long lastTime = System.currentTimeMillis();
	private BitmapFont font;
	boolean show = true;
	String text = "自动";

	public Auto() {
		font = Assets.font;
		BitmapFont.TextBounds bounds = font.getBounds(text);
		width = bounds.width;
		height = bounds.height;
	}

	public void draw(SpriteBatch batch, float x, float y) {
		long now = System.currentTimeMillis();

		// The toggle waits for more than 500 ms, so the rate does not depend on frame rate; the
		// reported size stays that of the full label even while it is blank.
		if ((now - lastTime) > 500) {
			show = !show;
			text = show ? "自动" : "";
			lastTime = now;
		}
		batch.begin();
		font.draw(batch, text, x, y);
		batch.end();
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}

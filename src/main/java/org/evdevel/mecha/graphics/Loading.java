/*
 * Draws a "Loading" label whose trailing dots cycle through four frames, moving one step every 200
 * ms, within its own batch begin and end.
 */
package org.evdevel.mecha.graphics;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.evdevel.mecha.assets.Assets;

/**
 * 闪烁
 *
 */
public class Loading {
    private float width, height;
    private int frame;
    private long lastTime = System.currentTimeMillis();
    private String[] text = {"Loading", "Loading .", "Loading . .", "Loading . . ."};
    private BitmapFont font;

    public Loading() {
        font = Assets.skin.getFont("default-font");
        // The width is an estimate: the space width times the length of the longest frame, which
        // is 13 characters.
        width = font.getSpaceWidth() * text[3].length();
        height = font.getLineHeight();
    }

    public void draw(SpriteBatch batch, float x, float y) {
        long now = System.currentTimeMillis();

        if ((now - lastTime) > 200) {
            // Pre-increment then modulo keeps frame between 0 and 3, wrapping from 3 back to 0.
            frame = ++frame % text.length;
            lastTime = now;
        }
        batch.begin();
        font.draw(batch, text[frame], x, y);
        batch.end();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}

/*
 * Provides a text button built from one atlas region, whose pressed look is the same region tinted
 * cyan. Its label turns cyan while pressed and white when released. make builds a fresh style for
 * each button, falling back to the skin's default-font when no font is given. The click listener
 * is attached only when setOnClickListener is called, and each completed click calls that
 * OnClickListener with the button.
 */
package org.evdevel.mecha;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.mecha.assets.Assets;

public class TextButton extends com.badlogic.gdx.scenes.scene2d.ui.TextButton {

	/**
	 * Records whether dragging last turned the label cyan, so touchDragged changes the colour only
	 * when the pressed state flips.
	 */
	private boolean isClick;
	private OnClickListener onClickListener;

	public TextButton(String text, com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle style) {
		super(text, style);
	}

	public static TextButton make(String text, TextureAtlas.AtlasRegion region) {
		return make(text, region, null);
	}

	public static TextButton make(String text, TextureAtlas.AtlasRegion region, BitmapFont font) {
		// Up and checked draw the plain region, while down draws a sprite of it tinted cyan. The
		// style starts with no font, and one is assigned before the button is built.
		Sprite sprite = new Sprite(region);
		sprite.setColor(Color.CYAN);
		Drawable up = new TextureRegionDrawable(region);
		Drawable down = new SpriteDrawable(sprite);
		Drawable checked = new TextureRegionDrawable(region);
		TextButtonStyle style = new TextButtonStyle(up, down, checked, null);
		if(font == null)
			style.font = Assets.skin.getFont("default-font");
		else
			style.font = font;
		return new TextButton(text, style);
	}

	private ClickListener clickListener = new ClickListener() {

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Changes fontColor on the style object itself, so buttons sharing one style change
			// colour together.
			getStyle().fontColor = Color.CYAN;
			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			// isPressed here is the listener's own. It goes false when the pointer drags off the
			// button and true when it comes back.
			if (isPressed() && !isClick) {
				getStyle().fontColor = Color.CYAN;
				isClick = true;
			}
			if (!isPressed() && isClick) {
				// Color clamps each component to the range 0 to 1, so 255 becomes 1 and the result
				// is opaque white.
				getStyle().fontColor = new Color(255f, 255f, 255f, 255f);
				isClick = false;
			}
			super.touchDragged(event, x, y, pointer);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			getStyle().fontColor = new Color(255f, 255f, 255f, 255f);
			super.touchUp(event, x, y, pointer, button);
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// Reached only after setOnClickListener, which is what attaches this listener, so it
			// uses the listener passed there.
			onClickListener.onClick(TextButton.this);
		}
	};

	/**
	 * @param onClickListener
	 *            the onClickListener to set
	 */
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		super.addListener(clickListener);
	}
}

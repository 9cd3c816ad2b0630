/*
 * Builds image buttons from atlas regions: the pressed state draws the same region tinted pink,
 * and an optional text image is added on top. Click handling is attached only when
 * setOnClickListener is called. Its ClickListener tints the text cyan while pressed, restores it
 * on release or when a drag leaves the button, and passes a completed click to the
 * OnClickListener.
 */
package org.evdevel.mecha;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.interfaces.OnClickListener;

public class Button extends com.badlogic.gdx.scenes.scene2d.ui.Button {
	private com.badlogic.gdx.scenes.scene2d.ui.Image textImage;
	private OnClickListener onClickListener;
	private boolean isClick;
	
	private Button(Drawable up, Drawable down,Drawable checked,TextureAtlas.AtlasRegion text) {
		super(up, down, checked);
		if(text != null){
			textImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(text);
			add(textImage);
		}
	}

	public static Button make(TextureAtlas.AtlasRegion region,TextureAtlas.AtlasRegion text){
		// The up and checked states reuse the plain region, so only the down state looks
		// different.
		Sprite sprite = new Sprite(region);
		sprite.setColor(Color.PINK);
		Drawable up = new TextureRegionDrawable(region);
		Drawable down = new SpriteDrawable(sprite);
		Drawable checked = new TextureRegionDrawable(region);
		return new Button(up,down,checked, text);
		
	}
	
	public static Button make(TextureAtlas.AtlasRegion region){
		return make(region, null);
	}

	/**
	 * The text tint changes only when textImage exists, so buttons made without text keep just the
	 * drawable's press effect.
	 */
	private ClickListener clickListener = new ClickListener() {
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			if(textImage != null){
				textImage.getColor().set(Color.CYAN);
			}
			return super.touchDown(event, x, y, pointer, button);
		};

		public void touchDragged(InputEvent event, float x, float y,
				int pointer) {
			if(textImage != null){
				// isClick records whether the cyan tint is on, so dragging out of the button and
				// back in switches the colour only when isPressed changes.
				if (isPressed() && !isClick) {
					textImage.getColor().set(Color.CYAN);
					isClick = true;
				}
				if (!isPressed() && isClick) {
					textImage.getColor().set(new Color(255f, 255f, 255f, 255f));
					isClick = false;
				}
			}
			super.touchDragged(event, x, y, pointer);
		};

		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			if(textImage != null){
				textImage.getColor().set(new Color(255f, 255f, 255f, 255f));
			}
			super.touchUp(event, x, y, pointer, button);
		};

		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			onClickListener.onClick(Button.this);
		};
	};

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		addListener(clickListener);
	}

}

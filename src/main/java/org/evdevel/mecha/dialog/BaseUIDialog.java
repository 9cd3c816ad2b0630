/*
 * Base for the panel-style dialogs. build() creates the background Division from a shared texture,
 * lets the subclass fill it through content(), then overlays a close button in the top-right
 * corner and, if content() called setTitle, a centred title image. The close button and title are
 * placed from the background's size, so they are added after content() has filled it.
 */
package org.evdevel.mecha.dialog;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseDialog;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.assets.PubAssets;

/**
 * 对话框基类
 */
public class BaseUIDialog extends BaseDialog {

	public Division backgroud;
	private TextureAtlas.AtlasRegion title;

	@Override
	public void build() {
		backgroud = new Division(PubAssets.other_background);
		add(backgroud);
		content();
		drawShut();
		drawTitle();
	}

	/**
	 * 设置标题
	 * @param title 标题图片
	 */
	public void setTitle(TextureAtlas.AtlasRegion title) {
		this.title = title;
	}

	/**
	 * 画标题
	 */
	private void drawTitle() {
		if(title != null){
			Image title = new Image(this.title);
			// Centred across the panel and 8 pixels below its top edge; for example, a 700-wide
			// panel and a 200-wide title give x = 250.
			title.setPosition((backgroud.getWidth() - title.getWidth()) / 2, backgroud.getHeight() - title.getHeight() - 8);
			backgroud.addActor(title);
		}
	}

	/**
	 * 画关闭按钮
	 */
	private void drawShut() {
		Image shut = new Image(PubAssets.shut_button);
		shut.setSize(58, 58);
		// The button is sized to 58x58 first so that its right and top edges line up with the
		// panel corner.
		shut.setPosition(backgroud.getWidth() - shut.getWidth(), backgroud.getHeight() - shut.getHeight());
		shut.setName("shut");
		shut.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (event.getListenerActor().getName() == "shut")
					hide();
			}
		});
		backgroud.addActor(shut);
	}

	/**
	 * Hook for subclasses; build() runs it after backgroud exists, so it can add cells and call
	 * setTitle before the title is drawn.
	 */
	public void content() {

	}
}

/*
 * Shows two sliders, one for music volume and one for sound effect volume. Each starts from
 * GameManager's current value and writes every change straight back to it.
 */
package org.evdevel.mecha.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.actor.GameManager;
import org.evdevel.mecha.assets.PubAssets;

/**
 * 设置：背景音乐和音效的音量
 */
public class SettingDialog extends BaseUIDialog {

	@Override
	public void content() {
		setTitle(PubAssets.setting_font);
		// One style object is shared by both sliders.
		Slider.SliderStyle style = new Slider.SliderStyle(new TextureRegionDrawable(PubAssets.sliderBackgroud),
				new TextureRegionDrawable(PubAssets.sliderKnob));
		style.knobBefore = new TextureRegionDrawable(PubAssets.sliderKnobBefore);

		// Horizontal, with a range from 0 to 1 in steps of 0.1.
		final Slider music = new Slider(0, 1, 0.1f, false, style);
		// Set before the listener is added, so the starting value is not written back as a change.
		music.setValue(GameManager.getIntance().getVolume());
		music.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameManager.getIntance().setVolume(music.getValue());
			}
		});
		final Slider sound = new Slider(0, 1, 0.1f, false, style);
		sound.setValue(GameManager.getIntance().getEffect());
		sound.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameManager.getIntance().setEffect(sound.getValue());
			}
		});

		Division division = new Division();
		// Two rows, each an image label followed by a slider 300 pixels wide.
		division.add(new Image(PubAssets.gameMusic_font)).padRight(20);
		division.add(music).width(300).row();
		division.add(new Image(PubAssets.gameSounds_font)).padRight(20).padTop(40);
		division.add(sound).width(300).padTop(40);
		backgroud.add(division);
	}
}

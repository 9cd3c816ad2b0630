/*
 * Pause menu with four stacked text buttons: music toggle, sound-effect toggle, back to the game
 * and leave the battle. Showing the dialog sets the shared pause flag and hiding it clears the
 * flag. The two toggles are handled here: switching one off stores its current level in Singleton
 * and sets it to 0, and switching it on restores the stored level, or 1 if none was stored. The
 * caller's listener handles buttons 2 and 3, so setClickListener must run after build() has
 * created the buttons.
 */
package org.evdevel.mecha.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.mecha.TextButton;
import org.evdevel.mecha.actor.GameManager;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.utils.Singleton;

public class GamePause extends BaseDialog {
	@Override
	public void build() {
		strArray = new String[] { "声音", "音效", "回到游戏", "退出战斗" };
		buttons = new ArrayList<TextButton>();
		for (int i = 0; i < strArray.length; i++) {
			TextButton button = TextButton.make(strArray[i],
					PubAssets.click_button);
			// Each button is named by its index (0 to 3), so a listener shared by several buttons
			// can tell them apart.
			button.setName(String.valueOf(i));
			buttons.add(button);
			add(button);
			row().padTop(20f);
		}
		// The labels follow the current levels: 0 reads as off and any other value reads as on.
		if (GameManager.getIntance().getVolume() == 0) {
			buttons.get(0).setText("声音关");
		} else {
			buttons.get(0).setText("声音开");
		}
		if (GameManager.getIntance().getEffect() == 0) {
			buttons.get(1).setText("音效关");
		} else {
			buttons.get(1).setText("音效开");
		}
	}

	@Override
	public Dialog show(Stage stage) {
		Singleton.getIntance().setPause(true);
		return super.show(stage);
	}

	@Override
	public void hide() {
		super.hide();
		// The pause flag is cleared only after the dialog's own hide has run.
		Singleton.getIntance().setPause(false);
	}

	private List<TextButton> buttons;
	private String[] strArray;
	public OnClickListener clickListener;

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
		// Indexes 0 and 1 get the built-in toggles and every other button gets the caller's
		// listener.
		for (int i = 0; i < buttons.size(); i++) {
			TextButton tb = buttons.get(i);
			if (i == 0) {
				tb.setOnClickListener(musicListener);
			} else if (i == 1) {
				tb.setOnClickListener(soundListener);
			} else
				tb.setOnClickListener(clickListener);
		}
	}

	OnClickListener musicListener = new OnClickListener() {

		@Override
		public void onClick(Actor actor) {
			if (GameManager.getIntance().getVolume() == 0) {
				// For example, if the volume was 5 when muted, lastMusic holds 5 and unmuting
				// restores 5. If lastMusic is still 0, the volume becomes 1, so on never means
				// silent.
				GameManager.getIntance().setVolume(
						Singleton.getIntance().getLastMusic() == 0 ? 1
								: Singleton.getIntance().getLastMusic());
				buttons.get(0).setText("声音开");
			} else {
				Singleton.getIntance().setLastMusic(
						GameManager.getIntance().getVolume());
				GameManager.getIntance().setVolume(0);
				buttons.get(0).setText("声音关");
			}
		}
	};
	OnClickListener soundListener = new OnClickListener() {

		@Override
		public void onClick(Actor actor) {
			if (GameManager.getIntance().getEffect() == 0) {
				GameManager.getIntance().setEffect(
						Singleton.getIntance().getLastSound() == 0 ? 1
								: Singleton.getIntance().getLastSound());
				buttons.get(1).setText("音效开");
			} else {
				// The effect level is saved before it is set to 0, so the next click can restore
				// it.
				Singleton.getIntance().setLastSound(
						GameManager.getIntance().getEffect());
				GameManager.getIntance().setEffect(0);
				buttons.get(1).setText("音效关");
			}
		}
	};
}

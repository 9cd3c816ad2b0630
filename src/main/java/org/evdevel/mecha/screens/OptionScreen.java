/*
 * Builds the options menu: three stacked buttons for sound settings, help and returning to the
 * main menu, all sharing one click listener. Each button's name is its index, which the listener
 * parses to pick a dialog. The return option asks for confirmation before switching to the menu
 * screen, clearing the session attributes and sending an offline message.
 */
package org.evdevel.mecha.screens;

import atg.taglib.json.util.JSONException;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.base.BaseHomeScreen;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.mecha.MessageDialog;
import org.evdevel.mecha.actor.ImageTitleButton;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.LoadHomeAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.dialog.HelpDialog;
import org.evdevel.mecha.dialog.SettingDialog;
import org.evdevel.mecha.enums.LoadType;

/**
 * 选项选择界面
 */
public class OptionScreen extends BaseHomeScreen {

	@Override
	protected void build() {
		super.build();
		setTitle(LoadHomeAssets.option_font);
		
		showMenu();
	}

	/**
	 * Button i gets textureRegions[i] and the name String.valueOf(i), so the array order must
	 * match the switch cases in listener. Positions step down by 100, giving y values of 360, 260
	 * and 160 at x 380.
	 */
	private void showMenu() {
		TextureRegion[] textureRegions = {PubAssets.setting_font, PubAssets.help_font, LoadHomeAssets.back_font};
		
		for (int i = 0; i < 3; i++) {
			ImageTitleButton imageTitleButton = new ImageTitleButton(LoadHomeAssets.big_button[0], LoadHomeAssets.big_button[1], textureRegions[i]);
			imageTitleButton.setName(String.valueOf(i));
			imageTitleButton.setPosition(380, 360-(i*100));
			imageTitleButton.addListener(listener);
			gameLayout.addActor(imageTitleButton);
		}
	}
	

	ClickListener listener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// Parses the actor name set in showMenu; an actor without a numeric name would throw
			// NumberFormatException here.
			int name = Integer.valueOf(event.getListenerActor().getName());
			System.out.println(event.getListenerActor().getName());
			switch (name) {
			// 音效设置
			case 0:
				SettingDialog settingDialog = new SettingDialog();
				settingDialog.show(getGameStage());
				break;

			// 游戏帮助
			case 1:
				HelpDialog helpDialog = new HelpDialog();
				helpDialog.show(getGameStage());
				break;

			case 2:
				MessageDialog messageDialog = MessageDialog.make("确定", "取消", PubAssets.backtoMenu);
				// Only the left button gets a listener. It changes the screen, removes the session
				// attributes and sends "offline", and a JSON failure is only printed.
				messageDialog.setLeftClickListener(new OnClickListener() {

					@Override
					public void onClick(Actor actor) {
						BaseGame.getIntance().change(new MenuScreen(), LoadType.NODISS_LOAD, Assets.STATED_MENU, true);
						BaseGame.getIntance().session.removeAllAttribute();
						try {
							BaseGame.getIntance().send("offline", false);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				messageDialog.show(gameStage);
				break;
			}
		}
	};

	@Override
	protected void loadData() {
	}
}

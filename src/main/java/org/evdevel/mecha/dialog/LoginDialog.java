/*
 * Builds a form of labelled name and password fields with one button that validates and sends.
 * content lays out the rows through addEditView, which needs division to exist first. The button
 * trims both inputs and, when neither is empty, calls submit. Subclasses change the action by
 * overriding title and submit while keeping the same form.
 */
package org.evdevel.mecha.dialog;

import atg.taglib.json.util.JSONException;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.gui.EditView;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.actor.EditViewStyleRe;
import org.evdevel.mecha.actor.ImageTitleButton;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.PubAssets;

/**
 * 本地登陆：用户名和密码，登陆结果由MenuScreen处理
 */
public class LoginDialog extends BaseUIDialog {
	protected EditView nameEditView, passwordEditView;
	protected Division division;

	@Override
	public void content() {
		// Must come before the addEditView calls, which add their rows to this table.
		division = new Division();
		nameEditView = addEditView("用户名:", false);
		passwordEditView = addEditView("密码:", true);
		ImageTitleButton button = new ImageTitleButton(PubAssets.normal_button[0], PubAssets.normal_button[1], title());
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				String name = nameEditView.getText().trim();
				String password = passwordEditView.getText().trim();
				// Checked after trimming, so input of only whitespace is rejected too.
				if ("".equals(name) || "".equals(password)) {
					BaseGame.getIntance().getListener().showToast("用户名和密码不能为空!");
					return;
				}
				try {
					submit(name, password);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		backgroud.add(division).row();
		backgroud.add(button).padTop(30);
	}

	protected String title() {
		return "登陆";
	}

	protected EditView addEditView(String name, boolean password) {
		EditView editView = new EditView("", EditViewStyleRe.getEditViewStyle(), BaseGame.getIntance().keyBoardInterface);
		editView.setPasswordMode(password);
		division.add(new Label(name, Assets.fontStyle)).right().padRight(10).padTop(20);
		// Each field ends its row, so every label and its field share one line.
		division.add(editView).size(300, 50).padTop(20).row();
		return editView;
	}

	protected void submit(String name, String password) throws JSONException {
		BaseGame.getIntance().send("login", new String[] { "user_loginname", "user_password", "ischongzhi" },
				new Object[] { name, password, false });
	}
}

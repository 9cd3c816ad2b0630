package org.evdevel.mecha.dialog;

import atg.taglib.json.util.JSONException;

import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.gui.EditView;

/**
 * 注册：用户名（也是昵称）、密码和确认密码，注册成功后MenuScreen接着登陆
 */
public class RegistDialog extends LoginDialog {
	private EditView confirmEditView;

	@Override
	public void content() {
		super.content();
		confirmEditView = addEditView("确认密码:", true);
	}

	@Override
	protected String title() {
		return "注册";
	}

	@Override
	protected void submit(String name, String password) throws JSONException {
		if (!password.equals(confirmEditView.getText().trim())) {
			BaseGame.getIntance().getListener().showToast("两次输入的密码不一致!");
			return;
		}
		BaseGame.getIntance().send("regist", new String[] { "user_loginname", "user_nickname", "user_password" },
				new Object[] { name, name, password });
	}
}

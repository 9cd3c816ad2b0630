/*
 * Reuses the login form with a different title, and sends a regist request that uses the entered
 * name as both login name and nickname.
 */
package org.evdevel.mecha.dialog;

import atg.taglib.json.util.JSONException;

import com.evdevel.gdx.core.base.BaseGame;

/**
 * 注册：用户名（也是昵称）和密码，注册成功后MenuScreen接着登陆
 */
public class RegistDialog extends LoginDialog {
	@Override
	protected String title() {
		return "注册";
	}

	@Override
	protected void submit(String name, String password) throws JSONException {
		BaseGame.getIntance().send("regist", new String[] { "user_loginname", "user_nickname", "user_password" },
				new Object[] { name, name, password });
	}
}

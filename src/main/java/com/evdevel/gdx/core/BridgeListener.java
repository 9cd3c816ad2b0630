/*
 * Callback contract the game calls for services its host must supply: external lookups, billing,
 * sound, progress and other dialogs, URLs, database setup and exit.
 */
package com.evdevel.gdx.core;

import org.evdevel.mecha.enums.FoundType;

public interface BridgeListener {
	//获取外部对象
	Object getObject(String sql, FoundType type);
	void moreGame();
	void doBilling(String purchaseType, String itemId);
	void playSound(String name);
	void showProgress();
	void hiddenProgress();
	Object getInfo();
	void setInfo(String info);
	void initDatabase();
	void openURL(String url);
	void showLogin();
	void showRegister();
	void showSearch();
	void showPause();
	void showChatRoom();
	void showSendMessage(int mail);
	void showToast(String msg);
	void exitGame();
	boolean isAndroid();
}

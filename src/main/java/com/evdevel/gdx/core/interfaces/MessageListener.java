/*
 * Callback contract for network message traffic: a keyed JSON message arrives, a wait times out, a
 * failure reason is reported, or an IoSession closes.
 */
package com.evdevel.gdx.core.interfaces;

import atg.taglib.json.util.JSONObject;

import org.evdevel.net.IoSession;

public interface MessageListener {

	public void onReceived(String key,JSONObject data);	//接收到消息
	
	public void timeout();  //超时
	
	public void onFaild(String reason);  //失败
	
	public void onClosed(IoSession session);  //关闭
	
}

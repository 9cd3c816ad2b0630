/*
 * Wraps one IoSession on the replying side. Every response overload goes through send, which
 * writes a JSON object with "do", "param" and, once setId has been called, the "id" that
 * BaseClient.messageReceived uses to hand the reply to a waiting post. The attribute methods and
 * close delegate straight to the session.
 */
package com.evdevel.mina.handler;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import java.util.Map;

import org.evdevel.net.IoSession;

public class HRequset{

	public static final int TYPE_SEND = 0;
	public static final int TYPE_POST = 1;
	private IoSession session;
	private String id;
	public HRequset(IoSession session) {
		this.session = session;
	}
	public void close() {
		session.close();
	}
	/**
	 * Set this to the request's id before responding, or the reply is sent without one.
	 */
	public void setId(String id) {
		this.id = id;
	}


	public void response(String url, String data) {
		send(url, data);
	}

	private void send(String url, Object object) {
		JSONObject tosend = new JSONObject();
		try {
			tosend.put("do",url);
			// Without an id the client treats the message as a push and dispatches it to its
			// handlers instead of a waiting post.
			if (id != null) {
				tosend.put("id", id);
			}
			tosend.put("param", object);
			session.write(tosend.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void response(String url, Number data) {
		send(url, data);
	}
	public void response(String url, JSONObject data) {
		send(url, data);
	}

	public void response(String url, JSONArray array) {
		send(url, array);
	}

	public void response(String url, boolean data) {
		send(url, data);
	}
	
	
	public IoSession getSession(){
		return session;
	}
	
	public Map<Long,IoSession> getManagedSessions(){
		return null;
	}
	public void setAttribute(Object key, Object value){
		session.setAttribute(key, value);
	}
	public Object removeAttribute(Object key){
		return session.removeAttribute(key);
	}
	public Object getAttribute(Object key){
		return session.getAttribute(key);
	}
}

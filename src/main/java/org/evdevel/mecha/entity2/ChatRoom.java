/*
 * Holds one chat message in public fields, which code may read or write directly or through the
 * matching getters and setters.
 */
package org.evdevel.mecha.entity2;

/**
 * 聊天室消息，字段名即chathistory的键
 */
public class ChatRoom {
	public String name;
	public String content;
	public long time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}

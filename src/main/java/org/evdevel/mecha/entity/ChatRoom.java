/*
 * Plain bean for one chat message holding a name, its text and a long time value, reached only
 * through the getters and setters.
 */
package org.evdevel.mecha.entity;

//聊天室消息
public class ChatRoom {
	private String name;
	private String content;
	private long time;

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

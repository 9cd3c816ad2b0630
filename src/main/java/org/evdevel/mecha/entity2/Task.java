/*
 * Plain holder for a taken task's content text and its stated value, both strings, with no
 * validation or defaults.
 */
package org.evdevel.mecha.entity2;

/**
 * 已领取任务列表类
 *
 */
public class Task {
	private String content;
	private String stated;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getStated() {
		return stated;
	}
	public void setStated(String stated) {
		this.stated = stated;
	}
	
}

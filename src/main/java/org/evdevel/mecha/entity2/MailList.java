/*
 * Carries one mail row: the from and to user ids, the message text and a time. The fields are
 * public, and the accessors only read or assign them.
 */
package org.evdevel.mecha.entity2;

import java.sql.Timestamp;

/**
 * 邮件，字段名即mail表的列名
 */
public class MailList {
	public int user_id_from;
	public int user_id_to;
	public String message;
	/**
	 * A java.sql.Timestamp, so it maps straight onto a JDBC timestamp column.
	 */
	public Timestamp time;

	public int getUser_id_from() {
		return user_id_from;
	}

	public void setUser_id_from(int user_id_from) {
		this.user_id_from = user_id_from;
	}

	public void setUser_id_to(int user_id_to) {
		this.user_id_to = user_id_to;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Timestamp getTime() {
		return time;
	}

	public void setTime(Timestamp time) {
		this.time = time;
	}
}

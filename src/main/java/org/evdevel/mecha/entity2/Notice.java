/*
 * Holds one notice row, a name string and a long notice_times value, as public fields with plain
 * accessors.
 */
package org.evdevel.mecha.entity2;

/**
 * 公告，字段名即notice表的列名
 */
public class Notice {
	public String notice_name;
	public long notice_times;

	public String getNotice_name() {
		return notice_name;
	}

	public void setNotice_name(String notice_name) {
		this.notice_name = notice_name;
	}

	public long getNotice_times() {
		return notice_times;
	}

	public void setNotice_times(long notice_times) {
		this.notice_times = notice_times;
	}
}

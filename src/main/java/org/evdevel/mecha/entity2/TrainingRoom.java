/*
 * Plain data record of one player's training-room result: kills, survival time, remaining chances,
 * update time and nickname. Fields are public, and the matching accessors store values exactly as
 * given. It does not extend UserInfo, so its user_id, user_nickname and remain_times are its own
 * copies.
 */
package org.evdevel.mecha.entity2;

/**
 * 训练房实体类
 */
public class TrainingRoom {

	// 玩家id
	public int user_id;
	// 编号
	public int id;

	// 杀死敌人数
	public int kill_count;

	// 所用时间
	public long survival_time;

	// 剩余机会
	public int remain_times;

	// 更新时间
	public int update_time;

	// 玩家昵称
	public String user_nickname;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getKill_count() {
		return kill_count;
	}

	public void setKill_count(int kill_count) {
		this.kill_count = kill_count;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	/**
	 * Held as a long, while update_time is an int; the shown code fixes no unit for either.
	 */
	public long getSurvival_time() {
		return survival_time;
	}

	public void setSurvival_time(long survival_time) {
		this.survival_time = survival_time;
	}

	public int getRemain_times() {
		return remain_times;
	}

	public void setRemain_times(int remain_times) {
		this.remain_times = remain_times;
	}

	public int getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(int update_time) {
		this.update_time = update_time;
	}
}

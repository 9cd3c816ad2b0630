/*
 * Base player account record of counters, currencies and flags, held in public fields with
 * pass-through accessors. Hero extends it and reads user_level when recomputing its stats.
 */
package org.evdevel.mecha.entity2;

/**
 *用户信息类
 */
public class UserInfo {
	//用户编号
	public int user_id;
	// 用户名
	public String user_loginname;
	// 用户昵称
	public String user_nickname;
	// 赢的次数
	public int user_win;
	// 输的次数
	public int user_lose;
	// 最大杀敌
	public int user_max_task;
	// 当前离水晶的距离
	public int user_progress;
	// 摩币个数
	public int user_mcoin;
	// 海币个数
	public int user_hcoin;
	//等级
	public int user_level;
	//经验
	public int user_exp;
	//体力
	public int user_energy;
	//训练房每日机会
	public int remain_times;
	//是否新手
	public int user_isteach;
	//排行数据----是否来自商店
	public boolean isMall;
	/**
	 * The field and this method share the name isMall, which Java allows because fields and
	 * methods live in separate namespaces; setMall is the matching setter.
	 */
	public boolean isMall(){
		return isMall;
	}
	public void setMall(boolean isMall){
		this.isMall=isMall;
	}
	public int getRemain_times() {
		return remain_times;
	}

	public void setRemain_times(int remain_times) {
		this.remain_times = remain_times;
	}

	/**
	 * user_energy is separate from Hero.energy, which init derives from armor and level instead.
	 */
	public int getUser_energy() {
		return user_energy;
	}

	public void setUser_energy(int user_energy) {
		this.user_energy = user_energy;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_loginname() {
		return user_loginname;
	}

	public void setUser_loginname(String user_loginname) {
		this.user_loginname = user_loginname;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public int getUser_win() {
		return user_win;
	}

	public void setUser_win(int user_win) {
		this.user_win = user_win;
	}

	public int getUser_lose() {
		return user_lose;
	}

	public void setUser_lose(int user_lose) {
		this.user_lose = user_lose;
	}

	public int getUser_max_task() {
		return user_max_task;
	}

	public void setUser_max_task(int user_max_task) {
		this.user_max_task = user_max_task;
	}

	public int getUser_progress() {
		return user_progress;
	}

	public void setUser_progress(int user_progress) {
		this.user_progress = user_progress;
	}

	public int getUser_mcoin() {
		return user_mcoin;
	}

	public void setUser_mcoin(int user_mcoin) {
		this.user_mcoin = user_mcoin;
	}

	public int getUser_hcoin() {
		return user_hcoin;
	}

	public void setUser_hcoin(int user_hcoin) {
		this.user_hcoin = user_hcoin;
	}

	/**
	 * Kept as an int flag rather than a boolean, so any value can be stored.
	 */
	public int getUser_isteach() {
		return user_isteach;
	}

	public void setUser_isteach(int user_isteach) {
		this.user_isteach = user_isteach;
	}
	public int getUser_level() {
		return user_level;
	}

	/**
	 * Hero.init adds the level to energy and sets attack to it, so a change here reaches those
	 * values only after init runs again.
	 */
	public void setUser_level(int user_level) {
		this.user_level = user_level;
	}

	public int getUser_exp() {
		return user_exp;
	}

	public void setUser_exp(int user_exp) {
		this.user_exp = user_exp;
	}
}

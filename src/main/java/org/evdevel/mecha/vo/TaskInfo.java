/*
 * Holds one task row: an int id, three text fields and two int rewards, all public and mirrored by
 * getters and setters.
 */
package org.evdevel.mecha.vo;

/**
 * @Title:任务，字段名即tasks表的列名
 */
public class TaskInfo {
	public int id;
	/**
	 * taskname, taskdesc and tasktarget are lower case without underscores, so the columns must be
	 * spelled the same way.
	 */
	public String taskname;
	public String taskdesc;
	public String tasktarget;
	/**
	 * reward and reward_good are separate ints; reward_good keeps its underscore to match its
	 * column.
	 */
	public int reward;
	public int reward_good;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTaskname() {
		return taskname;
	}

	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}

	public String getTaskdesc() {
		return taskdesc;
	}

	public void setTaskdesc(String taskdesc) {
		this.taskdesc = taskdesc;
	}

	public String getTasktarget() {
		return tasktarget;
	}

	public void setTasktarget(String tasktarget) {
		this.tasktarget = tasktarget;
	}

	public int getReward() {
		return reward;
	}

	public void setReward(int reward) {
		this.reward = reward;
	}

	public int getReward_good() {
		return reward_good;
	}

	public void setReward_good(int reward_good) {
		this.reward_good = reward_good;
	}
}

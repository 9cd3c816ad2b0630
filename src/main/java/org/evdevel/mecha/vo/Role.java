/*
 * Holds one role row with a String code and four int values, exposed as public fields with plain
 * accessors.
 */
package org.evdevel.mecha.vo;

/**
 * @Title:敌人角色，字段名即role表的列名
 */
public class Role {
	public String code;
	public int energy;
	public int exp;
	/**
	 * A single mcoin int here, unlike Equipment's separate buy_ and level_up_ amounts.
	 */
	public int mcoin;
	public int attack;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getEnergy() {
		return energy;
	}

	public void setEnergy(int energy) {
		this.energy = energy;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getMcoin() {
		return mcoin;
	}

	public void setMcoin(int mcoin) {
		this.mcoin = mcoin;
	}

	public int getAttack() {
		return attack;
	}

	public void setAttack(int attack) {
		this.attack = attack;
	}
}

/*
 * Equipment subtype with attack, attack speed, repel, bullet and attack-range values. Because the
 * fields are public, Equipments.parse can filter on them: "attScope<:1" compares
 * getAttScope().toString() as a double against 1, since the field is not a String. Tools.get sets
 * BigDecimal fields to zero when the JSON value is null or blank.
 */
package org.evdevel.mecha.vo;

import java.math.BigDecimal;

/**
 * 
 * @Title:武器
 */
public class Weapon extends Equipment{
	public int attack;  //攻击力
	public BigDecimal attSpeed; //攻击速度
	public int repel;
	public int bullet;
	public BigDecimal attScope; //攻击范围
	
	public int getAttack() {
		return attack;
	}
	public void setAttack(int attack) {
		this.attack = attack;
	}
	public BigDecimal getAttSpeed() {
		return attSpeed;
	}
	public void setAttSpeed(BigDecimal attSpeed) {
		this.attSpeed = attSpeed;
	}
	public int getRepel() {
		return repel;
	}
	public void setRepel(int repel) {
		this.repel = repel;
	}
	
	public int getBullet() {
		return bullet;
	}
	public void setBullet(int bullet) {
		this.bullet = bullet;
	}
	public BigDecimal getAttScope() {
		return attScope;
	}
	public void setAttScope(BigDecimal attScope) {
		this.attScope = attScope;
	}
}

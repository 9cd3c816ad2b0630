/*
 * Equipment subtype holding drug effects: energy and attack bonuses, bullets, energy restore,
 * skill-block time, damage and cooldown. Fields are public so the reflective JSON binding and
 * filtering in the other files can reach them.
 */
package org.evdevel.mecha.vo;

import java.math.BigDecimal;

/**
 * 
 * @Title:药品
 */
public class Drug extends Equipment{
	/**
	 * Underscored names keep their underscores in accessor names: initcap turns key "cool_down"
	 * into setter setCool_down.
	 */
	public int addfEnergy;   //加能量
	public int addfAttack; // 加攻击力
	public BigDecimal addfBullet; //加子弹数量AddBullet
	public BigDecimal restoreEnergy; //恢复能量
	public int stop_time; //禁止技能效果时间
	public int all_hurt; //伤害实施技能
	public int  cool_down; //冷却时间
	
	
	public int getCool_down() {
		return cool_down;
	}
	public void setCool_down(int cool_down) {
		this.cool_down = cool_down;
	}
	public int getAll_hurt() {
		return all_hurt;
	}
	public void setAll_hurt(int all_hurt) {
		this.all_hurt = all_hurt;
	}
	public int getStop_time() {
		return stop_time;
	}
	public void setStop_time(int stop_time) {
		this.stop_time = stop_time;
	}
	public BigDecimal getRestoreEnergy() {
		return restoreEnergy;
	}
	public void setRestoreEnergy(BigDecimal restoreEnergy) {
		this.restoreEnergy = restoreEnergy;
	}
	public int getAddfEnergy() {
		return addfEnergy;
	}
	public void setAddfEnergy(int addfEnergy) {
		this.addfEnergy = addfEnergy;
	}
	public int getAddfAttack() {
		return addfAttack;
	}
	public void setAddfAttack(int addfAttack) {
		this.addfAttack = addfAttack;
	}
	public BigDecimal getAddfBullet() {
		return addfBullet;
	}
	public void setAddfBullet(BigDecimal addfBullet) {
		this.addfBullet = addfBullet;
	}
	

}

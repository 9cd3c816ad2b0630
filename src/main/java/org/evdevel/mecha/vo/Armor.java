/*
 * Equipment subtype carrying energy, attack-speed and resistance bonuses; the fields are public so
 * Tools.getObjectByMap and Equipments.parse can find them with getField and call the matching
 * setters and getters.
 */
package org.evdevel.mecha.vo;

import java.math.BigDecimal;

/**
 * 
 * @Title:装备栏上的装备
 */
public class Armor extends Equipment{
	public int addEnergy;
	public BigDecimal addAttSpeed;
	public int resistance;
	public int getAddEnergy() {
		return addEnergy;
	}
	public void setAddEnergy(int addEnergy) {
		this.addEnergy = addEnergy;
	}
	public BigDecimal getAddAttSpeed() {
		return addAttSpeed;
	}
	public void setAddAttSpeed(BigDecimal addAttSpeed) {
		this.addAttSpeed = addAttSpeed;
	}
	public int getResistance() {
		return resistance;
	}
	public void setResistance(int resistance) {
		this.resistance = resistance;
	}
}

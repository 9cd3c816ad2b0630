/*
 * Player record built on UserInfo. It stores equipment and booster ids and resolves them into
 * Weapon, Drug and Armor objects from the shared equipment map in PubAssets. setEquipment picks
 * the slot from the item's position, stores its id, then calls init, which re-resolves every slot
 * and recomputes energy, weapon and armor levels, and attack. Some id setters refresh their cached
 * object at once, while head, clothes and shoe are only resolved inside init or looked up again by
 * getEquipment.
 */
package org.evdevel.mecha.entity2;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.enums.EquipPosition;
import org.evdevel.mecha.utils.Tools;
import org.evdevel.mecha.vo.Armor;
import org.evdevel.mecha.vo.Drug;
import org.evdevel.mecha.vo.Equipment;
import org.evdevel.mecha.vo.Weapon;

/**
 * 玩家类
 */
public class Hero extends UserInfo {
	/**
	 * Separate from the inherited user_id; nothing here ties the two together.
	 */
	public int id;

	public BigDecimal moveSpeed;// 移动速度
	public BigDecimal attSpeed;// 攻击速度

	public int melees;// 近战武器
	public int gun;// 枪
	public int missile;// 导弹

	public int head;// 头盔
	public int clothes;// 衣服
	public int shoe;// 鞋

	/**
	 * Cached objects for the melees, gun and missile ids. They change only through init or the
	 * matching id setter, so writing the int fields directly leaves them stale.
	 */
	public Weapon meleesWeapon;// 近战武器
	public Weapon gunWeapon;// 枪
	public Weapon missileWeapon;// 导弹

	public Drug drugSkill;// 药品
	public Drug timeSkill;// 药品
	public Drug hurtSkill;// 药品

	public int weaponLevel;// 武器等级
	public int armorLevel;// 防具等级

	public int drug;// 增幅装备
	public int stoptime;// 增幅装备
	public int allhurt;// 增幅装备

	public int drugCount;// 增幅道具数量

	public int attack;// 攻击力
	public int energy;// 血量

	public int bullet;

	// 个人资料-添加好友需要用到
	public int isFriend;// 0-不是好友；1-是好友
	public String message;// 发送消息、添加好友时输入的消息
	public Timestamp time;// 更新时间（即添加好友时间）
	public int resistance;// 抗爆能力

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAllhurt() {
		return allhurt;
	}

	public int getAttack() {
		return attack;
	}

	public BigDecimal getAttSpeed() {
		return attSpeed;
	}

	public int getBullet() {
		return bullet;
	}

	public int getClothes() {
		return clothes;
	}

	public int getDrug() {
		return drug;
	}

	public int getDrugCount() {
		return drugCount;
	}

	public Drug getDrugSkill() {
		return drugSkill;
	}

	public int getEnergy() {
		return energy;
	}

	/**
	 * Armor slots are looked up from the equipment map on every call, weapon slots return the
	 * cached objects, and any other position returns null.
	 */
	public Equipment getEquipment(Equipment equip) {
		EquipPosition equipPosition = Tools.getEquipPosition(equip);
		Equipment result = null;
		switch (equipPosition) {
		case CLOTHES:
			result = PubAssets.equipments.getEquipMap().get(clothes);
			break;
		case GUN:
			result = gunWeapon;
			break;
		case HAT:
			result = PubAssets.equipments.getEquipMap().get(head);
			break;
		case MELEES:
			result = meleesWeapon;
			break;
		case MISSILE:
			result = missileWeapon;
			break;
		case SHOE:
			result = PubAssets.equipments.getEquipMap().get(shoe);
			break;
		default:
			break;
		}
		return result;
	}

	public int getGun() {
		return gun;
	}

	public Weapon getGunWeapon() {
		return gunWeapon;
	}

	public int getHead() {
		return head;
	}

	public Drug getHurtSkill() {
		return hurtSkill;
	}

	public int getIsFriend() {
		return isFriend;
	}

	public int getMelees() {
		return melees;
	}

	public Weapon getMeleesWeapon() {
		return meleesWeapon;
	}

	public String getMessage() {
		return message;
	}

	public int getMissile() {
		return missile;
	}

	public Weapon getMissileWeapon() {
		return missileWeapon;
	}

	public BigDecimal getMoveSpeed() {
		return moveSpeed;
	}

	public int getResistance() {
		return resistance;
	}

	public int getShoe() {
		return shoe;
	}

	public int getStoptime() {
		return stoptime;
	}

	public Timestamp getTime() {
		return time;
	}

	public Drug getTimeSkill() {
		return timeSkill;
	}

	public void setAttack(int attack) {
		this.attack = attack;
	}

	public void setAttSpeed(BigDecimal attSpeed) {
		this.attSpeed = attSpeed;
	}

	public void setBullet(int bullet) {
		this.bullet = bullet;
	}

	public void setDrugCount(int drugCount) {

		this.drugCount = drugCount;
	}

	public void setEnergy(int energy) {
		this.energy = energy;
	}

	public void setEquipment(Equipment equip) {

		EquipPosition equipPosition = Tools.getEquipPosition(equip);
		// Only the six slot positions store an id; any other position falls to default and just
		// triggers init.
		switch (equipPosition) {
		case CLOTHES:
			clothes = equip.getId();
			break;
		case GUN:
			gun = equip.getId();
			break;
		case HAT:
			head = equip.getId();
			break;
		case MELEES:
			melees = equip.getId();
			break;
		case MISSILE:
			missile = equip.getId();
			break;
		case SHOE:
			shoe = equip.getId();
			break;
		default:
			break;
		}

		// init dereferences the gun, melee and three armor objects, so those ids must all resolve
		// in the equipment map before any setEquipment call, or it throws.
		init();
	}

	public void init() {

		// A cast throws ClassCastException if an id maps to an item of the wrong kind, while a
		// missing id gives null.
		gunWeapon = (Weapon) PubAssets.equipments.getEquipMap().get(gun);
		meleesWeapon = (Weapon) PubAssets.equipments.getEquipMap().get(melees);
		missileWeapon = (Weapon) PubAssets.equipments.getEquipMap().get(missile);

		drugSkill = (Drug) PubAssets.equipments.getEquipMap().get(drug);
		timeSkill = (Drug) PubAssets.equipments.getEquipMap().get(stoptime);
		hurtSkill = (Drug) PubAssets.equipments.getEquipMap().get(allhurt);
		Armor headArmor = (Armor) PubAssets.equipments.getEquipMap().get(head);
		Armor clothesaArmor = (Armor) PubAssets.equipments.getEquipMap().get(clothes);
		Armor shoesaArmor = (Armor) PubAssets.equipments.getEquipMap().get(shoe);

		// Energy is 90 plus each armor's bonus plus the user level: armor bonuses of 10, 20 and 5
		// at level 7 give 132.
		energy = 90;
		energy += headArmor.getAddEnergy();
		energy += clothesaArmor.getAddEnergy();
		energy += shoesaArmor.getAddEnergy();
		energy += getUser_level();

		// Integer averages round down: melee level 3 and gun level 4 give 3. The missile is not
		// counted.
		weaponLevel = (meleesWeapon.getLevel() + gunWeapon.getLevel()) / 2;
		armorLevel = (headArmor.getLevel() + clothesaArmor.getLevel() + shoesaArmor.getLevel()) / 3;

		// Attack is reset to the user level, overwriting any value set through setAttack.
		attack =getUser_level();

	}

	public void setAllhurt(int allhurt) {
		this.allhurt = allhurt;
		hurtSkill = (Drug) PubAssets.equipments.getEquipMap().get(allhurt);
	}

	public void setDrug(int drug) {
		this.drug = drug;
		drugSkill = (Drug) PubAssets.equipments.getEquipMap().get(drug);
	}

	public void setGun(int gun) {
		this.gun = gun;
		gunWeapon = (Weapon) PubAssets.equipments.getEquipMap().get(gun);
	}

	/**
	 * Stores only the id. The armor object is not cached, so energy and armorLevel keep their old
	 * values until init runs.
	 */
	public void setHead(int head) {
		this.head = head;
	}

	public void setMelees(int melees) {
		this.melees = melees;
		meleesWeapon = (Weapon) PubAssets.equipments.getEquipMap().get(melees);
	}

	public void setMissile(int missile) {
		this.missile = missile;
		missileWeapon = (Weapon) PubAssets.equipments.getEquipMap().get(missile);
	}

	public void setShoe(int shoe) {
		this.shoe = shoe;
	}

	public void setStoptime(int stoptime) {
		this.stoptime = stoptime;
		timeSkill = (Drug) PubAssets.equipments.getEquipMap().get(stoptime);
	}

	public void setClothes(int clothes) {
		this.clothes = clothes;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}

	public void setTime(Timestamp time) {
		this.time = time;
	}

	public void setMoveSpeed(BigDecimal moveSpeed) {
		this.moveSpeed = moveSpeed;
	}

	public void setResistance(int resistance) {
		this.resistance = resistance;
	}

}

/*
 * Base record for items, with public fields mirroring the equipment table, plus a getter and
 * setter per field. CrystalGift extends it without adding fields. Code may use the fields or the
 * accessors interchangeably.
 */
package org.evdevel.mecha.vo;

/**
 * @Title:装备（武器、盔甲、药品、礼包的基类），字段名即equipment表的列名
 */
public class Equipment {
	public int id;
	public int type;
	public int level;
	public String image;
	public String desc;
	/**
	 * equipName is camelCase, unlike the underscored fields, so its column must carry that exact
	 * spelling.
	 */
	public String equipName;
	/**
	 * The buy_ and level_up_ amounts each come as an mcoin and an hcoin int, named exactly like
	 * their columns so a row can be mapped by name.
	 */
	public int buy_mcoin;
	public int buy_hcoin;
	public int level_up_mcoin;
	public int level_up_hcoin;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getEquipName() {
		return equipName;
	}

	public void setEquipName(String equipName) {
		this.equipName = equipName;
	}

	public int getBuy_mcoin() {
		return buy_mcoin;
	}

	public void setBuy_mcoin(int buy_mcoin) {
		this.buy_mcoin = buy_mcoin;
	}

	public int getBuy_hcoin() {
		return buy_hcoin;
	}

	public void setBuy_hcoin(int buy_hcoin) {
		this.buy_hcoin = buy_hcoin;
	}

	public int getLevel_up_mcoin() {
		return level_up_mcoin;
	}

	public void setLevel_up_mcoin(int level_up_mcoin) {
		this.level_up_mcoin = level_up_mcoin;
	}

	public int getLevel_up_hcoin() {
		return level_up_hcoin;
	}

	public void setLevel_up_hcoin(int level_up_hcoin) {
		this.level_up_hcoin = level_up_hcoin;
	}
}

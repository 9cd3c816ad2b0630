package org.evdevel.mecha.enums;

/**
 * 装备位置
 * 
 * 
 */
public enum EquipPosition {
	MELEES, // 兵器
	GENE, // 源基
	HAT, // 头盔
	GUN, // 枪
	J2, // 金甲
	CLOTHES, // 衣服
	MISSILE, // 导弹
	J3, // 金甲
	SHOE, // 鞋子
	DRUG, // 药械
	ALLHURT, // 全体杀伤
	STOPTIME, // 停顿时间
	INVALID_POSITION
}

package org.evdevel.mecha.enums;

/**
 * 英雄的类型
 * 
 * 
 */
public enum HeroAdapterType {
	PK, // 挑选自身英雄
	WIN, // 挑选地图英雄
	GROUND, // 挑选大地图英雄
	FRIEND, // 挑选好友
	MAIL

}

package org.evdevel.mecha.enums;

/**
 * 寻找方式
 * 
 * 
 */
public enum FoundType {
	EQUIPMENT, // 装备预览
	ROLE, // 英雄主页
	TASKS // 任务

}

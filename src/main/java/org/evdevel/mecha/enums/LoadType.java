package org.evdevel.mecha.enums;

/**
 * 场景的加载方式
 * 
 * 
 */
public enum LoadType {
	DISS_LOAD,// 切换时有动画 有加载动画
	DISS_NOLOAD,// 切换时有动画 无加载动画
	NODISS_LOAD,// 切换时无动画 有加载动画
	NODISS_NOLOAD
	// 切换时无动画 无加载动画
}

package org.evdevel.mecha.vo;

/**
 * 
 * @Title:水晶充值
 */
public class CrystalGift extends Equipment{
}

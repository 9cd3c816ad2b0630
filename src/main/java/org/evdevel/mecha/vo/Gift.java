/*
 * Equipment subtype naming a contained item id and count; underscored fields produce setters such
 * as setItem_id for the reflective binding.
 */
package org.evdevel.mecha.vo;

/**
 * 
 * @Title:礼包
 */
public class Gift extends Equipment{
	public int item_count;
	public int item_id;

	public int getItem_count() {
		return item_count;
	}
	public int getItem_id() {
		return item_id;
	}
	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}
	public void setItem_count(int item_count) {
		this.item_count = item_count;
	}
}

/*
 * Configures the modification shop: shop type 1, five tab names and an equipment set holding six
 * armor and weapon categories, each taken from PubAssets.equipments with the same filter string.
 */
package org.evdevel.mecha.screens;

import com.evdevel.gdx.core.base.BaseShopScreen;

import org.evdevel.mecha.assets.LoadHomeAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.vo.Equipment;
import org.evdevel.mecha.vo.Equipments;

/**
 * 改装商店界面
 *
 */
public class ReformShoppingScreen extends BaseShopScreen {

	@Override
	protected void build() {
		setShopType(1);
		String[] titleName = { "主武器", "辅助武器", "头部", "身躯","腿部" };
		Equipments<Equipment> equipments = new Equipments<Equipment>();
		// The type and equipment set are assigned before super.build() runs, and the title and tab
		// names are applied after it.
		equipments.setArmorClotheses(PubAssets.equipments.getArmorClotheses("buy_mcoin!:-1"));
		equipments.setArmorHeads(PubAssets.equipments.getArmorHeads("buy_mcoin!:-1"));
		equipments.setArmorShoe(PubAssets.equipments.getArmorShoe("buy_mcoin!:-1"));
		equipments.setWeaponGuns(PubAssets.equipments.getWeaponGuns("buy_mcoin!:-1"));
		equipments.setWeaponMelees(PubAssets.equipments.getWeaponMelees("buy_mcoin!:-1"));
		equipments.setWeaponMissiles(PubAssets.equipments.getWeaponMissiles("buy_mcoin!:-1"));
		setEquipmentList(equipments);
		super.build();
		setTitle(LoadHomeAssets.reformshopping_font);
		setLeftInfo(titleName);
	}
}

/*
 * Configures shop type 2 with a single tab and the full, unfiltered PubAssets.equipments set,
 * titled with the repair-shop texture.
 */
package org.evdevel.mecha.screens;

import com.evdevel.gdx.core.base.BaseShopScreen;

import org.evdevel.mecha.assets.LoadHomeAssets;
import org.evdevel.mecha.assets.PubAssets;

/**
 * 技能商店界面
 *
 */
public class SkillShoppingScreen extends BaseShopScreen {

	
	@Override
	protected void build() {
		setShopType(2);
		String[] titleName = { "充能体"};
		setEquipmentList(PubAssets.equipments);
		super.build();
		setTitle(LoadHomeAssets.repairshopping_font);
		setLeftInfo(titleName);
	}
	
}

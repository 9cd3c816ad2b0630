/*
 * Configures the main store: shop type 3, four tabs and an equipment set with ten categories of
 * parts, consumables and gift packs, each pulled from PubAssets.equipments with one shared filter
 * string. The constructor flag decides where closing the store leads.
 */
package org.evdevel.mecha.screens;

import atg.taglib.json.util.JSONException;

import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.base.BaseShopScreen;

import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.LoadHomeAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.enums.LoadType;
import org.evdevel.mecha.vo.Equipment;
import org.evdevel.mecha.vo.Equipments;

/**
 * 商城界面
 *
 */
public class ShoppingScreen extends BaseShopScreen {

	/**
	 * When true, close logs back out to the main menu instead of returning home.
	 */
	private boolean ischongzhi;
	

	public ShoppingScreen(boolean ischongzhi) {
		this.ischongzhi = ischongzhi;
	}


	@Override
	protected void build() {
		setShopType(3);
		String[] titleName = { "部件", "素材", "礼包", "充值" };
		// Unlike the modification shop, this set also carries chips, energy items and both gift
		// kinds.
		Equipments<Equipment> equipment = new Equipments<Equipment>();
		equipment.setArmorClotheses(PubAssets.equipments.getArmorClotheses("buy_hcoin!:-1"));
		equipment.setArmorHeads(PubAssets.equipments.getArmorHeads("buy_hcoin!:-1"));
		equipment.setArmorShoe(PubAssets.equipments.getArmorShoe("buy_hcoin!:-1"));
		equipment.setDrugChips(PubAssets.equipments.getDrugChips("buy_hcoin!:-1"));
		equipment.setDrugEnergys(PubAssets.equipments.getDrugEnergys("buy_hcoin!:-1"));
		equipment.setWeaponGuns(PubAssets.equipments.getWeaponGuns("buy_hcoin!:-1"));
		equipment.setWeaponMelees(PubAssets.equipments.getWeaponMelees("buy_hcoin!:-1"));
		equipment.setWeaponMissiles(PubAssets.equipments.getWeaponMissiles("buy_hcoin!:-1"));
		equipment.setGifts(PubAssets.equipments.getGifts("buy_hcoin!:-1"));
		equipment.setCrystalGifts(PubAssets.equipments.getCrystalGifts("buy_hcoin!:-1"));
		setEquipmentList(equipment);
		super.build();
		setTitle(LoadHomeAssets.shopping_font);
		setLeftInfo(titleName);
	}
	
	@Override
	public void close() {
		// Logout path: go to the main menu with DISS_LOAD, remove the session attributes, then
		// send "offline", with a JSON failure only printed. Otherwise the home screen is shown.
		if (ischongzhi) {
			BaseGame.getIntance().change(new MenuScreen(), LoadType.DISS_LOAD, Assets.STATED_MENU, true);
			BaseGame.getIntance().session.removeAllAttribute();
			try {
				BaseGame.getIntance().send("offline", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			BaseGame.getIntance().change(new HomeScreen(), true);
		}
	}

}

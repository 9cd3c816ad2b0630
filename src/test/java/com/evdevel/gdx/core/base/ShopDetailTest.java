package com.evdevel.gdx.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdevel.gdx.core.BridgeListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.evdevel.mecha.actor.GameManager;
import org.evdevel.mecha.entity2.Hero;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.mecha.vo.Drug;
import org.evdevel.mecha.vo.Equipment;
import org.evdevel.mecha.vo.Gift;
import org.evdevel.mecha.vo.Weapon;
import org.junit.Before;
import org.junit.Test;

/** What the shop's buy panel asks the server for (the shop's UI is not built: runs anywhere). */
public class ShopDetailTest {
	private final List<String> sent = new ArrayList<String>();
	private final List<String> toasts = new ArrayList<String>();
	private final ShopDetail detail = new ShopDetail(null, null);

	@Before
	public void game() {
		BaseGame game = new GameManager(null) {
			@Override
			public void send(String type, String[] keys, Object[] values, boolean isReturn) {
				sent.add(type + " " + Arrays.toString(keys) + " " + Arrays.toString(values));
			}
		};
		game.setListener((BridgeListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { BridgeListener.class }, (proxy, method, args) -> {
					if (method.getName().equals("showToast"))
						toasts.add((String) args[0]);
					return null;
				}));
	}

	@Test
	public void eachShopBuysWithItsServerShopTypeAndCoin() throws Exception {
		detail.buy(1, item(new Weapon(), 52, 1500, 15), 3);
		detail.buy(3, item(new Weapon(), 52, 1500, 15), 2);
		assertEquals(Arrays.asList(
				"buyitem [shoptype, equip_id, equip_count, buy_mcoin] [1, 52, 3, 1500]",
				"buyitem [shoptype, equip_id, equip_count, buy_hcoin] [0, 52, 2, 15]"), sent);
	}

	@Test
	public void skillShopSellsOnlyTheNextLevelOfTheRowPicked() throws Exception {
		Hero hero = new Hero();
		hero.drug = 201;
		Singleton.getIntance().setHero(hero);

		detail.setGoodsIndex(1); // energy row, level 2
		detail.buy(2, item(new Drug(), 202, -1, 20), 1);
		detail.setGoodsIndex(6); // time machine row, none owned: level 1 (212) first
		detail.buy(2, item(new Drug(), 213, -1, 20), 1);
		detail.setGoodsIndex(0);
		detail.buy(2, item(new Drug(), 201, -1, 0), 1);

		assertEquals(Arrays.asList(
				"buyitem [shoptype, equip_id, equip_count, buy_hcoin, good_index] [2, 202, 1, 20, 1]"), sent);
		assertEquals(Arrays.asList("请先购买上一级", "已拥有该技能"), toasts);
	}

	@Test
	public void giftPacksAndTopUpsAskForAnSmsByTheirDaojuPid() throws Exception {
		detail.requestSMS(item(new Gift(), 305, -1, 4));
		assertEquals(Arrays.asList("requestSMS [pid] [5]"), sent);
		assertTrue(toasts.isEmpty());
	}

	private static Equipment item(Equipment e, int id, int mcoin, int hcoin) {
		e.setId(id);
		e.setBuy_mcoin(mcoin);
		e.setBuy_hcoin(hcoin);
		return e;
	}
}

/*
 * Builds the purchase panel beside a shop list and turns the player's choice into server requests.
 * setShopDetail creates the widgets once, and updateEquipment then fills them for the selected
 * item. The buy and SMS buttons read that item and the quantity picker at click time. Each button
 * first shows a confirm dialog, kept in dialog, and only its left button sends anything: buy for
 * coin purchases, requestSMS for SMS billing. The values from setGoodsIndex and
 * setTitleBarItemIndex are read later by buy and updateEquipment.
 */
package com.evdevel.gdx.core.base;

import atg.taglib.json.util.JSONException;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.MessageDialog;
import org.evdevel.mecha.SMSQuerenDialog;
import org.evdevel.mecha.actor.FloatingBox;
import org.evdevel.mecha.actor.ImageTitleButton;
import org.evdevel.mecha.actor.TurnPage;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.entity2.Hero;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.mecha.vo.Equipment;

/**
 * 商店右边的购买栏：当前物品、数量、余额和购买按钮。
 * 商店类型：1 改造商店（金币），2 技能商店（水晶，按顺序升级），3 商城（水晶；礼包和充值走短信计费）。
 */
public class ShopDetail {
	public ImageTitleButton buyButton, smsBuyButton;
	public Group buyDiv;
	public TurnPage turnpage;
	public Label userMoneyLabel;
	public Dialog dialog;

	private FloatingBox fbox;
	private Stage stage;
	private int shopType;
	private int goodsIndex;
	private int titleBarItemIndex;
	private Equipment equipment;
	private Image image;
	private Label nameLabel, descLabel, priceLabel;

	public ShopDetail(FloatingBox fbox, Stage stage) {
		this.fbox = fbox;
		this.stage = stage;
	}

	public Division setShopDetail(int shopType) {
		this.shopType = shopType;
		Division frame = new Division(new NinePatch(PubAssets.frame, 10, 10, 10, 10));
		frame.setSize(350, 450);

		Division squares = new Division(PubAssets.squares1);
		image = new Image();
		squares.add(image);
		image.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (equipment != null)
					fbox.show(equipment);
			}
		});
		nameLabel = new Label("", Assets.fontStyle);
		descLabel = new Label("", Assets.fontStyle);
		descLabel.setWrap(true);
		priceLabel = new Label("", Assets.fontStyle);
		turnpage = new TurnPage(TurnPage.TurnPageStyle.ADDSTYLE);
		// The quantity runs up to 99; the picker is hidden in the skill shop, whose purchases
		// always use a count of 1.
		turnpage.setTotal(99);
		turnpage.setVisible(shopType != 2);
		// Filled from the balance at the time the panel is built.
		userMoneyLabel = new Label(shopType == 1 ? "金币:" + Singleton.getIntance().getUserInfo().getUser_mcoin()
				: "水晶:" + Singleton.getIntance().getUserInfo().getUser_hcoin(), Assets.fontStyle);

		buyButton = new ImageTitleButton(PubAssets.small_button[0], PubAssets.small_button[1], "购买");
		buyButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (equipment == null)
					return;
				// The item and count are captured at click time, so a selection change before
				// confirming does not alter what is bought.
				final Equipment e = equipment;
				final int count = shopType == 2 ? 1 : turnpage.getIndex();
				MessageDialog confirm = MessageDialog.make("确定", "取消", "确定购买" + e.getEquipName() + " x" + count + "?");
				confirm.setLeftClickListener(new OnClickListener() {
					@Override
					public void onClick(Actor actor) {
						try {
							buy(ShopDetail.this.shopType, e, count);
						} catch (JSONException ex) {
							ex.printStackTrace();
						}
					}
				});
				dialog = confirm;
				confirm.show(ShopDetail.this.stage);
			}
		});
		smsBuyButton = new ImageTitleButton(PubAssets.small_button[0], PubAssets.small_button[1], "充值购买");
		smsBuyButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (equipment == null)
					return;
				final Equipment e = equipment;
				// The second text is the crystal price times 100; for example, 2 becomes "200".
				SMSQuerenDialog confirm = SMSQuerenDialog.make("确定", "取消", e.getEquipName(), String.valueOf(e.getBuy_hcoin() * 100));
				confirm.setLeftClickListener(new OnClickListener() {
					@Override
					public void onClick(Actor actor) {
						try {
							requestSMS(e);
						} catch (JSONException ex) {
							ex.printStackTrace();
						}
					}
				});
				dialog = confirm;
				confirm.show(ShopDetail.this.stage);
			}
		});
		buyDiv = new Group();
		// Sized for two buttons and a 20-pixel gap; only buyButton is added to it here.
		buyDiv.setSize(buyButton.getWidth() * 2 + 20, buyButton.getHeight());
		buyDiv.addActor(buyButton);

		frame.add(squares, true).padTop(10).row();
		frame.add(nameLabel).padTop(5).row();
		frame.add(descLabel).width(300).padTop(5).row();
		frame.add(priceLabel).padTop(5).row();
		frame.add(turnpage).padTop(5).row();
		frame.add(userMoneyLabel).padTop(5).row();
		// The true flag fixes the cell to the group's size as set above, not its preferred size.
		frame.add(buyDiv, true).padTop(10).expand().top();
		return frame;
	}

	/** 当前物品在本页的序号（技能商店：0-4 能源体，5-9 时光机，10-14 动力源） */
	public void setGoodsIndex(int goodsIndex) {
		this.goodsIndex = goodsIndex;
	}

	/** 商城的标签：0 部件，1 素材，2 礼包，3 充值 */
	public void setTitleBarItemIndex(int titleBarItemIndex) {
		this.titleBarItemIndex = titleBarItemIndex;
	}

	public void updateEquipment(Equipment equipment) {
		this.equipment = equipment;
		// A null item makes both buttons do nothing, but the labels keep the previous item's text.
		if (equipment == null)
			return;
		image.setDrawable(new TextureRegionDrawable(PubAssets.atlas_public.findRegion(equipment.getImage())));
		nameLabel.setText(equipment.getEquipName());
		descLabel.setText(equipment.getDesc());
		// Shop 1 prices in gold coins. Mall tabs 2 and 3 show the crystal value with the unit 元.
		// Everything else is priced in crystals.
		if (shopType == 1)
			priceLabel.setText("价格:" + equipment.getBuy_mcoin() + "金币");
		else if (shopType == 3 && titleBarItemIndex >= 2)
			priceLabel.setText("价格:" + equipment.getBuy_hcoin() + "元");
		else
			priceLabel.setText("价格:" + equipment.getBuy_hcoin() + "水晶");
		// Each newly shown item resets the quantity to 1.
		turnpage.setIndex(1);
	}

	/**
	 * 发送buyitem，商店类型换成服务器的编号：1 改造商店→1（金币），2 技能商店→2，3 商城→0（水晶）。
	 * 技能只能买下一级（未拥有时买第一级）。
	 */
	public void buy(int shopType, Equipment equipment, int count) throws JSONException {
		switch (shopType) {
		case 1:
			BaseGame.getIntance().send("buyitem", new String[] { "shoptype", "equip_id", "equip_count", "buy_mcoin" },
					new Object[] { 1, equipment.getId(), count, equipment.getBuy_mcoin() });
			break;
		case 2:
			Hero hero = Singleton.getIntance().getHero();
			// Chooses the hero's owned level and the series base by goodsIndex: below 5, below 10,
			// or 10 and up.
			int current = goodsIndex < 5 ? hero.getDrug() : goodsIndex < 10 ? hero.getStoptime() : hero.getAllhurt();
			int base = goodsIndex < 5 ? BaseShopScreen.DRUGBASE : goodsIndex < 10 ? BaseShopScreen.STOPTIMEBASE
					: BaseShopScreen.ALLHURTBASE;
			// With nothing owned, the base id is next; otherwise it is the owned id plus one. For
			// example, when owning 7, buying 8 is sent, 6 toasts "already owned" and 9 toasts "buy
			// the previous level first".
			int next = current == 0 ? base : current + 1;
			if (equipment.getId() != next) {
				BaseGame.getIntance().getListener().showToast(equipment.getId() < next ? "已拥有该技能" : "请先购买上一级");
				return;
			}
			BaseGame.getIntance().send("buyitem",
					new String[] { "shoptype", "equip_id", "equip_count", "buy_hcoin", "good_index" },
					new Object[] { 2, equipment.getId(), 1, equipment.getBuy_hcoin(), goodsIndex });
			break;
		// Any type other than 1 or 2, the mall included, goes out as server shop type 0 with a
		// crystal price.
		default:
			BaseGame.getIntance().send("buyitem", new String[] { "shoptype", "equip_id", "equip_count", "buy_hcoin" },
					new Object[] { 0, equipment.getId(), count, equipment.getBuy_hcoin() });
			break;
		}
	}

	/** 礼包、充值：申请短信计费，pid即daoju表的编号（装备编号301起对应1起） */
	public void requestSMS(Equipment equipment) throws JSONException {
		// For example, equipment id 301 sends pid 1, and 305 sends 5.
		BaseGame.getIntance().send("requestSMS", new String[] { "pid" }, new Object[] { equipment.getId() - 300 });
	}
}

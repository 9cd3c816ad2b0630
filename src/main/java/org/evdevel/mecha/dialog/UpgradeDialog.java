/*
 * Builds a centered 400x300 upgrade panel for one piece of equipment. The panel shows the item's
 * name and level, a slot graphic, its current and next-level stats, and two pay buttons priced in
 * gold (mcoin) and crystal (hcoin). Each button first checks the user's balance from the Singleton
 * user info and the level cap of 5, and shows a toast and stops if either check fails. Only when
 * both checks pass does it hand the dialog to the caller's left or right listener, which performs
 * the upgrade itself. setEquipment refreshes every label and title, so the same dialog can be
 * reused after an upgrade.
 */
package org.evdevel.mecha.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.actor.GameManager;
import org.evdevel.mecha.actor.GoodsDiv;
import org.evdevel.mecha.actor.ImageTitleButton;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.Constant;
import org.evdevel.mecha.assets.LoadHomeAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.mecha.vo.Armor;
import org.evdevel.mecha.vo.Equipment;
import org.evdevel.mecha.vo.Weapon;

/**
 * 升级对话框
 */
public class UpgradeDialog extends BaseDialog {
	/**
	 * Reassigned by setEquipment; the click handlers read it at click time, so they always check
	 * the item currently shown.
	 */
	public Equipment equipment;
	private ImageTitleButton gold, shuijing;
	private OnClickListener closeClickListener;// 关闭按钮监听
	private OnClickListener rightClickListener;// 水晶升级监听
	private OnClickListener leftClickListener;// 金币升级监听
	/**
	 * Nine-patch panel that lays out the table rows and also hosts the close button, which is
	 * positioned absolutely.
	 */
	public Division backgroud;
	private Label label;
	private Label nameLabel;
	private GoodsDiv goodsDiv;

	public UpgradeDialog(Equipment equipment) {
		this.equipment = equipment;
		content();
	}

	public void setLeftClickListener(OnClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}

	public void setRightClickListener(OnClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}

	public void setCloseClickListener(OnClickListener closeClickListener) {
		this.closeClickListener = closeClickListener;
	}

	/**
	 * 构建对话框内容
	 */
	public void content() {

		// These initial titles are overwritten by setEquipment at the end of content(), which
		// drops the price once the level reaches 5.
		gold = new ImageTitleButton(LoadHomeAssets.normal_button[0], LoadHomeAssets.normal_button[1], "金币(" + equipment.getLevel_up_mcoin() + ")");

		shuijing = new ImageTitleButton(LoadHomeAssets.normal_button[0], LoadHomeAssets.normal_button[1], "水晶(" + equipment.getLevel_up_hcoin() + ")");
		gold.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The balance is checked before the level cap, so a max-level item with too little
				// gold gets the shortage toast rather than the max-level one. Nothing is deducted
				// here.
				int coin = Singleton.getIntance().getUserInfo().getUser_mcoin();
				if (coin < equipment.getLevel_up_mcoin()) {
					GameManager.getIntance().getListener().showToast("金币不足");
					return;
				} else if (equipment.getLevel() == 5) {
					GameManager.getIntance().getListener().showToast("已经是最高等级");
					return;
				}
				if (leftClickListener != null) {
					leftClickListener.onClick(UpgradeDialog.this);
				}
			}
		});

		shuijing.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Same flow as the gold button, but against the crystal balance and the hcoin
				// price; the dialog is passed on so the listener can call getEquipment.
				int coin = Singleton.getIntance().getUserInfo().getUser_hcoin();
				if (coin < equipment.getLevel_up_hcoin()) {
					GameManager.getIntance().getListener().showToast("水晶不足");
					return;
				} else if (equipment.getLevel() == 5) {
					GameManager.getIntance().getListener().showToast("已经是最高等级");
					return;
				}
				if (rightClickListener != null) {
					rightClickListener.onClick(UpgradeDialog.this);
				}
			}
		});

		// The 10-pixel borders keep their size while the middle stretches. Centering example: if
		// BASE_WIDTH were 800, the panel's x would be (800 - 400) / 2 = 200.
		NinePatch ninePatch = new NinePatch(PubAssets.messageBackGroud, 10, 10, 10, 10);
		backgroud = new Division(ninePatch);
		backgroud.setSize(400, 300);
		backgroud.setPosition((Constant.BASE_WIDTH - backgroud.getWidth()) / 2, (Constant.BASE_HEIGHT - backgroud.getHeight()) / 2);
		addActor(backgroud);
		nameLabel = new Label("", Assets.fontStyle);

		goodsDiv = new GoodsDiv(PubAssets.squares1);

		label = new Label("dddddddd", Assets.fontStyle);
		// Table rows: the name spans both columns, the second row holds the slot and the stat
		// text, and the third row holds the two buttons side by side.
		backgroud.add(nameLabel).colspan(2).padBottom(20).row();
		backgroud.add(goodsDiv);
		backgroud.add(label).row();
		backgroud.add(gold).padTop(20);
		backgroud.add(shuijing).padTop(20);
		// Must run after the labels, slot and buttons exist, because it writes into all of them.
		setEquipment(equipment);
		drawShut();
	}

	/** 绘制关闭按钮 **/
	private void drawShut() {
		Image shut = new Image(PubAssets.shut_button);
		shut.setSize(40, 40);
		// Absolute coordinates put it 5 pixels in from the panel's top-right corner; because it is
		// added after the table cells, it draws over them.
		shut.setPosition(backgroud.getWidth() - shut.getWidth() - 5, backgroud.getHeight() - shut.getHeight() - 5);
		shut.setName("shut");
		shut.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (event.getListenerActor().getName() == "shut") {
					hide();
				}
				// Runs after hide(), whatever the name check decided.
				if (closeClickListener != null)
					closeClickListener.onClick(UpgradeDialog.this);
			}
		});
		backgroud.addActor(shut);
	}

	public void setEquipment(Equipment equipment) {
		this.equipment = equipment;
		nameLabel.setText("" + equipment.getEquipName() + "  当前等级：" + equipment.getLevel());
		goodsDiv.clear();
		goodsDiv.setEquipment(equipment);
		// Next-level stats come from the global equipment map at id + 1, so that id must hold the
		// upgraded item; at level 5 only the current value is shown. An item that is neither Armor
		// nor Weapon keeps the previous text.
		if (equipment instanceof Armor) {
			if (equipment.getLevel() < 5)
				label.setText("当前等级提供能源:" + ((Armor) equipment).getAddEnergy() + "\n下级提供能源:" + ((Armor) PubAssets.equipments.getEquipMap().get(equipment.getId() + 1)).getAddEnergy());
			else
				label.setText("当前等级提供能源:" + ((Armor) equipment).getAddEnergy());
		}

		if (equipment instanceof Weapon) {
			if (equipment.getLevel() < 5)
				label.setText("当前攻击力:" + ((Weapon) equipment).getAttack() + "\n下级攻击力:" + ((Weapon) PubAssets.equipments.getEquipMap().get(equipment.getId() + 1)).getAttack());
			else
				label.setText("当前攻击力:" + ((Weapon) equipment).getAttack());
		}
		// At the cap the price is dropped from both titles; the click handlers still refuse to
		// upgrade.
		if (equipment.getLevel() < 5) {
			gold.setTitle("金币(" + equipment.getLevel_up_mcoin() + ")");
			shuijing.setTitle("水晶(" + equipment.getLevel_up_hcoin() + ")");
		}else{
			gold.setTitle("金币");
			shuijing.setTitle("水晶");
		}

	}

	public Equipment getEquipment() {
		return equipment;
	}

}

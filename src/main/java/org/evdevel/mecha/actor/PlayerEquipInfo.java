/*
 * Shows the player's mech panel: a background, an animated character, a nickname, two stat labels
 * and a grid of 12 GoodsInfoDiv slots. updata loads a Hero: it clears the panel, calls init, fills
 * the labels, then assigns equipment from PubAssets.equipments to the slots in a fixed order.
 * Clicking a slot shows a shared FloatingBox on the stage next to it, and any touch with the first
 * pointer on the stage hides it again. setEquipment and updateLabel use the hero stored by updata,
 * so updata has to run first.
 */
package org.evdevel.mecha.actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.editor.ArcticAction;
import org.evdevel.mecha.entity2.Hero;
import org.evdevel.mecha.enums.EquipPosition;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.mecha.vo.Equipment;

/**
 * 机甲信息栏
 */
public class PlayerEquipInfo extends Group {
	/**
	 * Set by updata; setEquipment and updateLabel read it.
	 */
	private Hero hero;														// 玩家对象
	private Label nickname;													// 玩家昵称
	private Label leftLabel;
	private Label rightLabel;
	/**
	 * Slot index doubles as an EquipPosition ordinal in setSelect and cancelSelect.
	 */
	private GoodsInfoDiv[] divs;											// 底层装备显示组
	/**
	 * Added to the stage rather than to this group, so its position is given in stage coordinates.
	 */
	private FloatingBox fbox;

	public PlayerEquipInfo(Stage stage) {
		NinePatch ninePatch = new NinePatch(PubAssets.frame, 10, 10, 10, 10);

		Image playerbackground = new Image(PubAssets.atlas_public.findRegion("shuxing"));
		playerbackground.setPosition(140, 110);
		addActor(playerbackground);

		PlayerAction arcticAction = new PlayerAction();
		arcticAction.setPosition(240, 170);
		addActor(arcticAction);

		Image background = new Image(ninePatch);
		background.setPosition(45, 15);
		addActor(background);

		// Each row is x, y, width, height: frame[0] is the top stats strip and frame[1] the lower
		// slot grid.
		int[][] frameBounds = { { 60, 403, 374, 74 }, { 60, 35, 374, 370 } };
		final Division[] frame = new Division[frameBounds.length];

		for (int i = 0; i < frameBounds.length; i++) {
			Division frameDiv = new Division();
			frameDiv.setPosition(frameBounds[i][0], frameBounds[i][1]);
			frameDiv.setSize(frameBounds[i][2], frameBounds[i][3]);
			frame[i] = frameDiv;
			addActor(frameDiv);
		}
		nickname = new Label("", Assets.fontStyle);									// 昵称
		final Division division = new Division(170, 20);
		division.add(nickname);
		division.setPosition(100, 330);
		frame[1].addActor(division);

		leftLabel = new Label("基础攻击:\n胜利场次:", Assets.fontStyle);
		rightLabel = new Label("能源:\n胜率:", Assets.fontStyle);
		frame[0].add(leftLabel).left().width(220);
		frame[0].add(rightLabel).left().expand();

		// Twelve slots at three per row give a grid of four rows.
		divs = new GoodsInfoDiv[12];									// 装备+物品
		for (int i = 0; i < 12; i++) {
			divs[i] = new GoodsInfoDiv(PubAssets.squares2);
			// The name carries the slot index, because the listener's own i shadows the loop
			// variable and is parsed from it.
			divs[i].getImage().setName(String.valueOf(i));
			divs[i].getImage().addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					int i = Integer.valueOf(event.getListenerActor().getName());
					// Shows the first entry of the slot's equipment list, so the clicked slot must
					// hold at least one item.
					fbox.show(divs[i].getEquips().get(0));
					// Converts the slot's position to stage coordinates through this group, then
					// places the box 60 px plus one slot width to its right and 30 px up.
					Vector2 vector2 = localToStageCoordinates(new Vector2(divs[i].getX(), divs[i].getY()));				
					fbox.setPosition((vector2.x+60+divs[1].getWidth()), (vector2.y+30));
				}
			});
			frame[1].add(divs[i]).padLeft(20).padRight(25);
			if (i % 3 == 2) {
				frame[1].row();
			}
			// Slots 1, 4 and 7 are hidden but keep their cells, so the grid spacing stays the
			// same.
			if (i == 1 || i == 4 || i == 7) {
				divs[i].setVisible(false);
			}
		}
		frame[1].padLeft(-10).padRight(-10);
		fbox = new FloatingBox(0, 0);
		stage.addActor(fbox);

		// Because clicked fires on touch-up, tapping a slot first hides the box on touch-down and
		// then shows it again for the new slot.
		stage.addListener(new ClickListener() {											// 点击消失
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
				if (pointer == 0)
					if (fbox.isVisible()) {
						fbox.hidden();
					}
				return super.touchDown(event, x, y, pointer, button);
			}
		});

	}

	public void updata(Hero hero) {
		// Overrides Group.clear: children stay attached; only the slots and label texts are
		// emptied.
		clear();
		this.hero = hero;
		this.hero.init();
		nickname.setText(hero.getUser_nickname());
		leftLabel.setText("基础攻击:" + hero.getAttack() + "\n胜利场次:" + hero.getUser_win());
		int i;
		// The win rate is an integer percentage: 3 wins and 1 loss give 300/4 = 75, and zero games
		// give 0 instead of dividing by zero.
		if (hero.getUser_win() + hero.getUser_lose() == 0)
			i = 0;
		else
			i = hero.getUser_win() * 100 / (hero.getUser_win() + hero.getUser_lose());
		rightLabel.setText("能源:" + hero.getEnergy() + "\n胜率:" + i + "%");

		// Position in this array is the slot index; slots 1 and 4 always get id 1, and getDrug
		// fills slots 7 and 9.
		int[] ids = { hero.getMelees(), 1, hero.getHead(), hero.getGun(), 1,
				hero.getClothes(), hero.getMissile(), hero.getDrug(),
				hero.getShoe(), hero.getDrug(), hero.getAllhurt(),
				hero.getStoptime() };
		for (int i2 = 0; i2 < ids.length; i2++) {
			divs[i2].setEquipment(PubAssets.equipments.getEquipMap().get(ids[i2]));
		}
	}

	@Override
	public void clear() {
		for (int i = 0; i < divs.length; i++) {
			divs[i].clear();
		}
		nickname.setText("");
		leftLabel.setText("");
		rightLabel.setText("");
	}

	public void setSelect(EquipPosition equipPosition) {
		// Relies on the enum order matching the slot order above.
		divs[equipPosition.ordinal()].setSelect(true);
	}

	public void cancelSelect(EquipPosition equipPosition) {
		divs[equipPosition.ordinal()].setSelect(false);
	}

	/**
	 * Reads the hero from Singleton, not the hero field set by updata.
	 */
	public Equipment getEquipment(Equipment equipment) {
		Hero hero = Singleton.getIntance().getHero();
		return hero.getEquipment(equipment);
	}

	public void setEquipment(Equipment equipment) {
		hero.setEquipment(equipment);
		updata(hero);
	}

	/**
	 * Refreshes only the two stat labels, with the same win-rate rule as updata; the slots are
	 * left unchanged.
	 */
	public void updateLabel() {
		leftLabel.setText("基础攻击:" + hero.getAttack() + "\n胜利场次:" + hero.getUser_win());
		int i;
		if (hero.getUser_win() + hero.getUser_lose() == 0)
			i = 0;
		else
			i = hero.getUser_win() * 100 / (hero.getUser_win() + hero.getUser_lose());
		rightLabel.setText("能源:" + hero.getEnergy() + "\n胜率:" + i + "%");
	}

	/**
	 * Character animation: a click plays a sound and the injured action, isClick blocks repeat
	 * clicks, and onActionEnd returns the character to standing.
	 */
	class PlayerAction extends ArcticAction implements ArcticAction.ActionCallback {
		public static final int STAND = 0;
		public static final int INJURED = 6;
		public int stated;
		public boolean isClick;

		public PlayerAction() {
			super(PubAssets.pathMap.get("rw01"), PubAssets.atlas_public.findRegion("rw01"));
			setCallback(this);
			setStated(STAND);
			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (!isClick) {
						PubAssets.soundPool.play(PubAssets.sound_hengheng);
						isClick = true;
						setStated(INJURED);
						super.clicked(event, x, y);
					}
				}
			});
		}

		@Override
		public boolean onActionEnd(ArcticAction src, int actionIndex) {
			switch (stated) {
			case INJURED:
				setStated(STAND);
				isClick = false;
				break;
			default:
				setStated(STAND);
				isClick = false;
			}
			return false;
		}

		public void setStated(int stated) {
			// The guard stops an action from restarting itself. Because stated starts at 0, which
			// equals STAND, the constructor's setStated(STAND) does not call playAction.
			if (this.stated != stated) {
				this.stated = stated;
				playAction(stated);
			}
		}
	}

}

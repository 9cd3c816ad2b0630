/*
 * Shows the region-select map: six named region buttons at fixed coordinates, six highlight actors
 * over the matching areas, a close image and a pulsing join button. The player's progress, read in
 * the constructor, decides how many regions are unlocked. Only those buttons get the shared click
 * listener; the others are dimmed. Clicking an unlocked region moves the highlight, relabels the
 * join button and records currentMap. The join button writes currentMap to the singleton and
 * switches to SectionSelectScreen, and close returns to HomeScreen; build reads the arrays the
 * constructor fills, so construction must come first.
 */
package org.evdevel.mecha.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.GameScreen;
import com.evdevel.gdx.core.base.BaseGame;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.HorizontalGroup;
import org.evdevel.mecha.actor.SelectedActor;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.enums.LoadType;
import org.evdevel.mecha.utils.Singleton;

/**
 * 地域选择
 *
 *
 */
public class MapSelectScreen extends GameScreen {
	/**
	 * Number of unlocked regions; region i is playable when i < maxStageId.
	 */
	private int maxStageId;
	private Division joinButton;
	/**
	 * Index of the last chosen region. It starts at 0 to match the default join label and the
	 * first highlight set in build.
	 */
	private int currentMap;
	/**
	 * buttonsCoord, mapName and quyu are parallel six-entry arrays indexed by region; buttonGroup
	 * and selectActors are filled in the same order.
	 */
	private Vector2[] buttonsCoord;
	private String[] mapName;
	private List<HorizontalGroup> buttonGroup;// 存储按钮
	private Label joinLabel;
	/**
	 * Each row holds the four values passed, in order, to one SelectedActor constructor.
	 */
	private float[][] quyu;
	private List<SelectedActor> selectActors;
	private Image shut;

	/**
	 * Shared by the close image, the join button and the unlocked region buttons, which it tells
	 * apart by actor name.
	 */
	ClickListener clickListener = new ClickListener() {

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// Names are compared by reference against the same literals passed to setName in
			// build. Region buttons carry computed numeric names, so they reach the last branch.
			if (event.getListenerActor().getName() == "join") {
				 // mapIndex is reset to 0 here, so the test below compares 0 with maxStageId.
				 // Entry proceeds whenever at least one region is unlocked, and the region stored
				 // is currentMap.
				 mapIndex = 0;
				if (mapIndex < maxStageId ) {
					System.out.println("name:"+mapIndex+"maxStageId"+maxStageId);
					Singleton.getIntance().setCurMapIndex(currentMap);
					BaseGame.getIntance().change(new SectionSelectScreen(),LoadType.DISS_LOAD,Assets.STATED_FIGHT,true);
				} else {
					BaseGame.getIntance().getListener().showToast(mapName[mapIndex]+"暂时没有解锁，无法进入挑战");
				}
			} else if(event.getListenerActor().getName() == "shut"){
				BaseGame.getIntance().change(new HomeScreen(),false);
			}else {
				System.out.println("name"+mapIndex);
				 // Region buttons are named by their index in mapSelectButton, so the name parses
				 // back to 0–5 and indexes mapName and selectActors directly.
				 mapIndex = Integer.valueOf(event.getListenerActor().getName());
				if (mapIndex < maxStageId) {
					// Clear every highlight first so only the chosen one remains shown.
					for (int i = 0; i < selectActors.size(); i++) {
						selectActors.get(i).setIsshow(false);
					}
					selectActors.get(mapIndex).setIsshow(true);
					joinLabel.setText("进入" + mapName[mapIndex]);
					
					// Each selection adds another endless fade loop to the join button's actions.
					joinButton.addAction(alphaaction());
					currentMap = mapIndex;
				} else {
					BaseGame.getIntance().getListener().showToast(mapName[mapIndex]+"暂时没有解锁，无法进入挑战");
					System.out.println(mapName[mapIndex]+"暂时没有解锁，无法进入挑战");
				}
			}

		}

	};

	/**
	 * Moves only the highlight to the actor whose name parses to an index; the label and
	 * currentMap are left unchanged.
	 */
	ClickListener selectActorsClick = new ClickListener() {

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			System.out.println("区域:"+mapIndex);
			mapIndex = Integer.valueOf(event.getListenerActor().getName());
			for (int i = 0; i < selectActors.size(); i++) {
				selectActors.get(i).setIsshow(false);
			}
			selectActors.get(mapIndex).setIsshow(true);
		}

	};
	/**
	 * Boxed and null until a click assigns it, so a debug print before assignment shows null.
	 */
	private Integer mapIndex;

	public MapSelectScreen(){
		
		Integer mapNumber = Singleton.getIntance().getUserInfo().getUser_progress();
		// Integer division by 100 gives the unlocked count: progress 305 gives 3, unlocking
		// regions 0, 1 and 2. A null progress fails on unboxing.
		maxStageId = mapNumber / 100;
		
		buttonsCoord=new Vector2[]{coord(248, 395),coord(290, 220),coord(460, 335),coord(770, 370),coord(170, 80),coord(700, 120)};
		mapName = new String[] { "迷魂大陆", "铁兽大陆", "装甲大陆", "血色大陆",  "荒漠大陆", "机甲大陆" };
		buttonGroup = new ArrayList<HorizontalGroup>();
		// 地域红色区域
		quyu = new float[][] { { 118.0f, 335.0f, 140, 140 },
				{ 332.0f, 266, 110, 110 }, { 427, 372, 130, 130 },
				{ 626, 340, 160, 160 }, { 37, 115, 177, 177 },
				{ 449, 70, 260, 260 } };

		selectActors = new ArrayList<SelectedActor>();
		
	}
	
	private Vector2 coord(int i, int j) {
		return new Vector2(i, j);
	}

	@Override
	protected void build() {
		super.build();
	
		//关闭按钮
		 shut = new Image(PubAssets.shut_button);
		// Top-right corner, 58 units in from each edge, matching the 58 by 58 size set below.
		shut.setPosition(backStage.getWidth()-58,backStage.getHeight()-58);
	 shut.setName("shut");
	 shut.addListener(clickListener);
		 shut.setSize(58, 58);
		backStage.addActor(shut);
		

		
		
		// Region buttons are added before the highlights and the join button, so those draw on
		// top.
		mapSelectButton();
		 
		 

		NinePatch ninePatch = new NinePatch(PubAssets.click_button, 10, 10, 10, 10);
		joinButton = new Division(ninePatch);
		joinButton.setSize(260,70);
		joinLabel = new Label("进入迷魂大陆", Assets.fontStyle);
		// 设置颜色
		joinLabel.setColor(Color.YELLOW);
		// 设置大小
		joinLabel.setFontScale(1.3f);
		joinLabel.setSize(210,61);
		joinButton.add(joinLabel);
		// Starts the pulse so the join button for the default region blinks before any selection.
		joinButton.addAction(alphaaction());
		
		joinButton.setName("join");
		joinButton.addListener(clickListener);
		
		// Centers the 260-wide button horizontally at half the stage width minus 130, 20 units
		// above the bottom.
		joinButton.setPosition(backStage.getWidth()/2- joinButton.getWidth()/2,20);

		for (int i = 0; i < quyu.length; i++) {
			SelectedActor selectedActor = new SelectedActor(quyu[i][0],
					quyu[i][1], quyu[i][2], quyu[i][3]);
			// Regions 1 and 5 get per-area scale adjustments of 0.7 and 1.4.
			if (i == 1) {
				selectedActor.setScale(0.7f);
			}
			if (i == 5) {
				selectedActor.setScale(1.4f);
			}
			selectedActor.setIsshow(false);
			// Highlights sit above the buttons, so they ignore touches to let clicks reach the
			// region buttons.
			selectedActor.setTouchable(Touchable.disabled);
			selectActors.add(selectedActor);
			backStage.addActor(selectedActor);

		}
		// Region 0 is highlighted at first, matching currentMap 0 and the default join label.
		selectActors.get(0).setIsshow(true);

		backStage.addActor(joinButton);

	}
	
	/**
	 * One cycle takes a second: alpha falls to 0.4 over 0.5 s and returns to 1 over 0.5 s,
	 * repeated forever.
	 */
	private  RepeatAction alphaaction(){
		return Actions.forever(Actions.sequence(Actions.alpha(0.4f, 0.5f),Actions.alpha(1, 0.5f)));
	}

	public void mapSelectButton() {

		for (int i = 0; i < buttonsCoord.length; i++) {
			HorizontalGroup horizontalGroup = new HorizontalGroup();
horizontalGroup.setSize(172, 61);
			horizontalGroup.setPosition(buttonsCoord[i].x, buttonsCoord[i].y);
			Label label = new Label(mapName[i], Assets.fontStyle);

			horizontalGroup.addActor(label);
			horizontalGroup.setName(i + "");

			// Only unlocked regions get the listener; locked ones stay visible at 0.6 alpha and do
			// not respond to clicks.
			if (i < maxStageId) {
				horizontalGroup.addListener(clickListener);
			} else {

				horizontalGroup.addAction(Actions.alpha(0.6f));
			}
			buttonGroup.add(horizontalGroup);
			backStage.addActor(horizontalGroup);
		}
	}

	@Override
	protected void loadData() {
		
	}

	@Override
	protected Image setBackgroud() {
		// 设置背景
		return new Image(new TextureRegionDrawable(PubAssets.stage_background));
	}

	/**
	 * Returns the close image, which is null until build runs.
	 */
	public Image getShut() {
		return shut;
	}
}

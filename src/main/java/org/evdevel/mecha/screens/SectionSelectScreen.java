/*
 * Shows the section picker for the current map: eight section buttons, a close button and a title.
 * Stored user progress decides how many sections accept clicks, and locked ones are drawn at half
 * alpha. Clicking an open section records its index and, if energy remains, sends an "expend"
 * request. A successful reply in onReceived starts the fight screen and lowers the local energy by
 * one.
 */
package org.evdevel.mecha.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.GameScreen;
import com.evdevel.gdx.core.base.BaseGame;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.LoadFightingAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.enums.LoadType;
import org.evdevel.mecha.utils.Singleton;

/**
 * 关卡界面
 *
 */
public class SectionSelectScreen extends GameScreen {
	/**
	 * One image per section number, taken from regions "201" to "210". Button i uses element i, so
	 * each image belongs to a single button.
	 */
	private List<Image> numberImage;
	private int useableSection;
	private Image shut;

	@Override
	protected void build() {
		super.build();

		numberImage = new ArrayList<Image>();
		
		for (int i = 0; i < 10; i++) {
			Image image = new Image(LoadFightingAssets.atlas_core.findRegion((201+i)+""));
			numberImage.add(image);
		}
		
		gameLayout.setBackground(new TextureRegionDrawable(PubAssets.other_background));
		
		shut = new Image(PubAssets.shut_button);
		shut.setPosition(gameLayout.getWidth()-shut.getWidth(),gameLayout.getHeight()-shut.getHeight());
		shut.setName("shut");
		shut.addListener(clickListener);
		
		gameLayout.addActor(shut);

		int user_progress = Singleton.getIntance().getUserInfo().getUser_progress();
		
		// Progress packs map and section. For 235, maxMap is 2 and maxSection is (235 - 200) / 10
		// = 3. With curMapIndex 0, curMap is 1 and 2 > 1 opens all 8 sections; with curMapIndex 1,
		// only sections 0 to 2 open.
		int maxMap = user_progress/100;
		int curMap = Singleton.getIntance().getCurMapIndex()+1;
		int maxSection = (user_progress-maxMap*100)/10;

		if (maxMap>curMap) {
			useableSection = 8;
		}else {
			useableSection = maxSection;
		}
		createSelectButton();
		
		Image title = new Image(LoadFightingAssets.atlas_core.findRegion("061"));
		title.setPosition((gameLayout.getWidth()-title.getWidth())/2, gameLayout.getHeight()-title.getHeight()-8);
		gameLayout.addActor(title);
	}

	public void createSelectButton() {
		int pianyi = 0;
		for (int i = 0; i < 8; i++) {
			// Extra left offset for the number image from the third button on: 0, 0, 2, 4, and so
			// on up to 12 for button 7.
			if(i>1)
				pianyi += 2;
			Division division = new Division(LoadFightingAssets.section_button);
			division.setSize(LoadFightingAssets.section_button.getRegionWidth(), LoadFightingAssets.section_button.getRegionHeight());
			Image diFont = new Image(LoadFightingAssets.atlas_core.findRegion("200"));
			Image guanFont = new Image(LoadFightingAssets.atlas_core.findRegion("211"));
			division.add(diFont).padTop(-10).row();
			division.add(numberImage.get(i)).padTop(15).padLeft(-pianyi).row();
			division.add(guanFont).padTop(15).padBottom(-15);
			// Buttons sit 20 units apart starting at x 40 and are centred vertically.
			division.setPosition(40+i*(division.getWidth()+20), (gameLayout.getHeight()-division.getHeight())/2);
			division.setName(i+"");
			if(i<useableSection){
				division.addListener(clickListener);
			}else {
				division.addAction(Actions.alpha(0.5f));
			}
			gameLayout.addActor(division);
		}
	}
	

	ClickListener clickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// The close button returns to map selection. Every other actor carrying this listener
			// is a section button whose name is its index.
			if(event.getListenerActor().getName() == "shut"){
				BaseGame.getIntance().change(new MapSelectScreen(),LoadType.DISS_LOAD,Assets.STATED_HOME,true);
			}else{
				int name = Integer.valueOf(event.getListenerActor().getName());
				System.out.println(name);
				Singleton.getIntance().setCurSectionIndex(name);
				int user_energy = Singleton.getIntance().getUserInfo().getUser_energy();
				// Energy is only checked locally here; it is lowered in onReceived after the
				// server answers with code 0.
				if(user_energy>0){
					try {
						BaseGame.getIntance().send("expend",new String[]{"expend_type"},new Object[]{1});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					BaseGame.getIntance().getListener().showToast("您的核能不足,选择与好友对战或等待!");
					System.out.println("您的核能不足,请与好友对战或等待!");
				}
			}
		}
	};
	

	@Override
	protected void loadData() {
	}

	
	@Override
	public void onReceived(String type, JSONObject data) {
		super.onReceived(type, data);
		
		if(type.equals("expend")){
			try {
				System.out.println("expend");
				// Any non-zero code leaves the screen as it is, with no message.
				if(data.getInt("code") == 0){
					System.out.println("expend1");
					BaseGame.getIntance().change(new FightScreen(),false);
					Singleton.getIntance().getUserInfo().setUser_energy(Singleton.getIntance().getUserInfo().getUser_energy()-1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public Image getShut() {
		return shut;
	}
	
	@Override
	protected Image setBackgroud() {
		return new Image(new TextureRegionDrawable(PubAssets.stage_background));
	}
	
}

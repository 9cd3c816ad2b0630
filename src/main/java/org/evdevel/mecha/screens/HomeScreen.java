/*
 * Builds the home screen: a menu bar, a centred panel of clickable buildings, and a top strip with
 * nickname, level and two currency labels. loadData sends an updatehome request. onReceived stores
 * the returned user info in the Singleton, sets the hero's level, fills the labels and the menu
 * bar, and may offer a tutorial prompt. Clicking a building switches to the screen matching its
 * index.
 */
package org.evdevel.mecha.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.GameScreen;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.MessageDialog;
import org.evdevel.mecha.VerticalGroup;
import org.evdevel.mecha.actor.GameManager;
import org.evdevel.mecha.actor.MenuBar;
import org.evdevel.mecha.actor.TalkPanel;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.Constant;
import org.evdevel.mecha.assets.LoadHomeAssets;
import org.evdevel.mecha.dialog.HelpDialog;
import org.evdevel.mecha.entity2.UserInfo;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.mecha.utils.Tools;

/**
 * 首页
 */
public class HomeScreen extends GameScreen{
	
	private MenuBar bar;
	private Label nickNameLabel;
	private Label lvLabel;
	private Label mCoinLabel;
	private Label hCoinLabel;


	public HomeScreen() {
		super();
	}
	@Override
	protected Image setBackgroud() {
		return new Image(new TextureRegionDrawable(LoadHomeAssets.background));
	}
	@Override
	protected void build() {
		super.build();
		bar = new MenuBar();
		// The MenuBar object stays in bar because onReceived later writes its two energy labels.
		Division menuBar = bar.getMenuBar();
		gameStage.addActor(menuBar);
		
		Division buildContent = getBuilder();
		// This centres the panel on both axes: on a stage 1000 wide, the 863-wide panel gets x =
		// (1000 - 863) / 2 = 68.5.
		buildContent.setPosition((gameStage.getWidth()-buildContent.getWidth())/2, (gameStage.getHeight()-buildContent.getHeight())/2);
		gameStage.addActor(buildContent);
		
		Division titlegroup = getTitle();
		titlegroup.setColor(Color.WHITE);
		
		Division title = new Division();
		
		// The label row is 10 narrower than the strip and matches its 53 height.
		title.setSize(titlegroup.getWidth()-10, 53);
		
		nickNameLabel = new Label("", Assets.skin);
		// 居中
		nickNameLabel.setAlignment(Align.center);
		lvLabel = new Label("LV:", Assets.skin);

		mCoinLabel = new Label("金币:", Assets.skin);
		hCoinLabel = new Label("水晶:", Assets.skin);
		// The level and both coin labels each take a sixth of the row width, and the nickname a
		// tenth.
		lvLabel.setSize(title.getWidth()/6, title.getHeight());
		nickNameLabel.setSize(title.getWidth()/10, title.getHeight());
		mCoinLabel.setSize(title.getWidth()/6, title.getHeight());
		hCoinLabel.setSize(title.getWidth()/6, title.getHeight());
		title.add(nickNameLabel,true).expand();
		title.add(lvLabel,true).padLeft(40).padRight(-40).expand();
		title.add(mCoinLabel,true).padLeft(-40).expand();
		title.add(hCoinLabel,true).expand();
		titlegroup.add(title).padRight(-10);
		// This pins the strip to the top edge; stage y grows upward, so y is the stage height
		// minus the strip height.
		titlegroup.setPosition(0, gameStage.getHeight()-titlegroup.getHeight());
		gameStage.addActor(titlegroup);
	}
	private Division getBuilder() {
		Division builder = new Division(863, 300);
		Division div = new Division(600, 300);
		builder.setBackground(new TextureRegionDrawable(LoadHomeAssets.build_background));
		TextureAtlas.AtlasRegion[] build_img = LoadHomeAssets.build_img;
		TextureAtlas.AtlasRegion[] build_font = LoadHomeAssets.build_font;
		// build_font is read with the same index, so it needs at least as many regions as
		// build_img. Each building gets its index as its name, and the click listener reads that
		// name.
		for (int i=0;i<build_img.length;i++) {
			Division builderContent = getBuilderContent(build_img[i], build_font[i], i);
			div.add(builderContent,true).expand();
			builderContent.setName(String.valueOf(i));
			builderContent.addListener(clickListener);
		}
		builder.add(div,true);
		return builder;
	}

	ClickListener clickListener = new ClickListener() {
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// The number comes from the name set in getBuilder: 0 opens the reform shop, 1 the
			// skill shop and 2 map selection, while any other index does nothing.
			int name = Integer.valueOf(event.getListenerActor().getName());
			System.out.println(name);
			switch (name) {
			case 0://改造
				GameManager.getIntance().change(new ReformShoppingScreen(), false);
				break;
			case 1://技能
				GameManager.getIntance().change(new SkillShoppingScreen(), false);
				break;
			case 2://实战
				GameManager.getIntance().change(new MapSelectScreen(), false);
				break;
			default:
				break;
			}

		};
		

	};

	/**
	 * 建筑内容 布局
	 */
	private Division getBuilderContent(TextureAtlas.AtlasRegion img, TextureAtlas.AtlasRegion fontImage,
			int index) {
		Division content = new Division(145, 220);
		// 建筑框
		Division frame = new Division(120, 124);
		frame.setBackground(new TextureRegionDrawable(LoadHomeAssets.build_frame));
		Image image = new Image(img);
		// Each of the first three building images gets its own horizontal nudge inside the 120 by
		// 124 frame. Higher indexes keep the default position.
		switch (index) {
		case 0:
			image.setPosition(-10, 0);
			break;
		case 1:
			image.setPosition(-5, 0);
			break;
		case 2:
			image.setPosition(10, 0);
			break;
		default:
			break;
		}
		
		
		frame.addActor(image);
		// 建筑文字
		VerticalGroup font_background = new VerticalGroup();
		font_background.setSize(134, 42);
		Image font = new Image(fontImage);
		font_background.addActor(font);

		// 按钮内容布局
		content.add(frame,true).padTop(55).row();
		// row() after the frame places the name image on a new line beneath the building frame.
		content.add(font_background,true).padTop(15);
		return content;
	}
	private Division getTitle(){
		Division title = new Division();
		
		title.setBackground(new TextureRegionDrawable(LoadHomeAssets.home_atlas.findRegion("102")));
		// The strip spans the full base width and is 53 high, matching the label row built in
		// build.
		title.setSize(Constant.BASE_WIDTH, 53);
		return title;
		
	}
	@Override
	protected void loadData() {
		try {
			// The reply comes back to onReceived under the same type string.
			BaseGame.getIntance().send("updatehome");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void onReceived(String type, JSONObject data) {
		super.onReceived(type, data);
		if(type.equals("updatehome")){
			try {
				// User fields are read from the nested data object, but update_teach is checked on
				// the outer reply.
				JSONObject jsonObject = data.getJSONObject("data");
			
				UserInfo userInfo = (UserInfo) Tools.getObjectByMap(jsonObject, UserInfo.class);
				Singleton.getIntance().setUserInfo(userInfo);
				String user_nickname = Singleton.getIntance().getUserInfo().getUser_nickname();
				Singleton.getIntance().getUserInfo().getUser_lose();
				Singleton.getIntance().getUserInfo().getUser_win();
				int user_mcoin = Singleton.getIntance().getUserInfo().getUser_mcoin();
				int user_hcoin = Singleton.getIntance().getUserInfo().getUser_hcoin();
				int user_energy = Singleton.getIntance().getUserInfo().getUser_energy();
				
				// The level is set before init runs, and getEnergy is read only after that, so the
				// energy label uses the hero as set up at this level.
				int user_level = jsonObject.getInt("user_level");
				Singleton.getIntance().getHero().setUser_level(user_level);
				Singleton.getIntance().getHero().init();
				Singleton.getIntance().getHero().getAttack();
				int energy = Singleton.getIntance().getHero().getEnergy();
				lvLabel.setText("LV:"+jsonObject.getInt("user_level"));
				nickNameLabel.setText(user_nickname);
				mCoinLabel.setText("金币:"+user_mcoin);
				hCoinLabel.setText("水晶:"+user_hcoin);
				// These are two different values: the energy label shows the hero's energy, and
				// the nuclear-energy label shows the user's user_energy field.
				bar.getEnergyLabel().setText("能源:"+energy);
				bar.getHenengLabel().setText("核能:"+user_energy);
				// Only the presence of the key matters; its value is never read.
				if(data.has("update_teach")){
					MessageDialog teachDialog = MessageDialog.make("是", "否", "您是否进入教学!");
					teachDialog.show(gameStage);
					teachDialog.setLeftClickListener(new OnClickListener() {
						
						@Override
						public void onClick(Actor actor) {
							// Choosing yes opens the help dialog.
							HelpDialog dialog=new HelpDialog(true, gameStage);
							dialog.show(gameStage);
						}
					});
					
					teachDialog.setRightClickListener(new OnClickListener() {
						@Override
						public void onClick(Actor actor) {
							// Choosing no adds a full-stage group holding a hidden talk panel.
							// After 0.8 seconds the panel says the first talk line, and when the
							// talk finishes the panel and group are hidden but left on the stage.
							final Group group=new Group();
							group.setSize(Constant.BASE_WIDTH, Constant.BASE_HEIGHT);
							final TalkPanel talkPanel=new TalkPanel();
							talkPanel.setVisible(false);
							talkPanel.setTalkCallbackListener(new TalkPanel.TalkCallbackListener() {
								@Override
								public void talkFinish() {
									talkPanel.setVisible(false);
									group.setVisible(false);
								}
							});
							group.addActor(talkPanel);
							gameStage.addActor(group);
							
							talkPanel.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {
								@Override
								public void run() {
									talkPanel.say(0,1,new String[]{Tools.talkContent[0]});
								}
							})));
						}
					});
					
					
				}
			} catch (JSONException e) {
				// A malformed reply is only printed, so any labels not yet set keep their earlier
				// text.
				e.printStackTrace();
			}
			
		}
		
	}

}

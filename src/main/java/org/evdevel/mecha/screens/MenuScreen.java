/*
 * Builds the main menu: a carousel whose single picture cycles through the menuButton regions
 * using left and right arrows, plus a hidden vertical list of login options and a hidden back
 * button. One ClickListener serves every actor and dispatches by actor name. The carousel center
 * runs the action for the current index, the arrows change the index, and numbered entries start
 * login paths. Requests go out through BaseGame send calls, and replies arrive in onReceived. That
 * method chains quick registration into registration, registration into login, and login into a
 * screen change once user and hero data are stored in the singleton.
 */
package org.evdevel.mecha.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.GameScreen;
import com.evdevel.gdx.core.base.BaseGame;

import org.evdevel.mecha.HorizontalGroup;
import org.evdevel.mecha.VerticalGroup;
import org.evdevel.mecha.actor.GameManager;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.LoadMenuAssets;
import org.evdevel.mecha.dialog.AboutDialog;
import org.evdevel.mecha.dialog.HelpDialog;
import org.evdevel.mecha.dialog.LoginDialog;
import org.evdevel.mecha.dialog.RegistDialog;
import org.evdevel.mecha.dialog.SettingDialog;
import org.evdevel.mecha.entity2.Hero;
import org.evdevel.mecha.entity2.UserInfo;
import org.evdevel.mecha.enums.LoadType;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.mecha.utils.Tools;

/**
 * 菜单界面
 * 
 *
 */
public class MenuScreen extends GameScreen {

	/**
	 * Current carousel position in menuButton; it wraps at both ends.
	 */
	private int index;
	private HorizontalGroup backButton;
	private HorizontalGroup menu1;
	private VerticalGroup menu2;
	private TextureAtlas.AtlasRegion[] menuButton;
	/**
	 * The carousel's center Image, assigned by getMenuBackground at level 1 and redrawn by
	 * refresh.
	 */
	private Image image;
	private String uid;
	/**
	 * Picks the screen after a successful login: false leads to HomeScreen, true to
	 * ShoppingScreen.
	 */
	private boolean ischongzhi;

	ClickListener clickListener = new ClickListener() {

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// "button" is the carousel center; the switch maps the current index to an action,
			// following the order of menuButton.
			if (event.getListenerActor().getName() == "button") {
				switch (index) {
				case 0:
					ischongzhi=false;
					System.out.println("登陆游戏");
					// info is a String array whose first element is a login name. Without it, a
					// quick registration starts instead, and the login follows once its replies
					// reach onReceived.
					Object info = BaseGame.getIntance().getListener().getInfo();
					if (info == null) {
						try {
							BaseGame.getIntance().send("quickregist");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return ;
					}
					String loginname = ((String[]) info)[0];

					try {
						BaseGame.getIntance().send2("loginyidong", new String[] { "user_loginname" }, new Object[] { loginname });
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
				case 1:
					ischongzhi=false;
					// Opens an external page through the listener.
					GameManager.getIntance().getListener().openURL("http://game.10086.cn/a");
					System.out.println("更多游戏");
					break;
				case 2:
					ischongzhi=false;
					SettingDialog settingDialog = new SettingDialog();
					settingDialog.show(getGameStage());
					break;
				case 3:
					ischongzhi=false;
					HelpDialog helpDialog = new HelpDialog();
					helpDialog.show(getGameStage());
					break;
				case 4:
					ischongzhi=false;
					AboutDialog aboutDialog = new AboutDialog();
					aboutDialog.show(getGameStage());
					break;
				case 5:
					ischongzhi=false;
					GameManager.getIntance().getListener().exitGame();
					break;
				default:
					break;
				}
			} else if (event.getListenerActor().getName() == "next") {
				// Forward wrap: with six regions, index 5 plus one is 6, which is past length - 1,
				// so it returns to 0.
				index++;
				System.out.println(index);
				if (index > menuButton.length - 1) {
					index = 0;
				}
				refresh();
			} else if (event.getListenerActor().getName() == "last") {
				// Backward wrap: index 0 minus one is -1, which becomes the last position.
				index--;
				System.out.println("index:"+index);
				if (index < 0) {
					index = menuButton.length - 1;
				}
				refresh();
			} else if (event.getListenerActor().getName() == "back") {
				// Restores the carousel and hides the login list and the back button.
				menu1.setVisible(true);
				menu2.setVisible(false);
				backButton.setVisible(false);
			} else {
				// Any other name is a menu2 index set in getMenu2; a non-numeric name would throw
				// NumberFormatException here.
				int name = Integer.valueOf(event.getListenerActor().getName());
				switch (name) {
				case 0:
					// 在此发起登陆
					if (Gdx.app.getType() == Application.ApplicationType.Desktop) {

						try {
							BaseGame.getIntance().send("login", new String[] { "user_loginname", "user_password", "ischongzhi" },
									new Object[] { "admin", "admin" ,false});
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						return;
					}
					// Elsewhere, elements 0 and 1 of the stored info give the name and password;
					// without them, a toast asks the user to log in with another account.
					Object info = BaseGame.getIntance().getListener().getInfo();
					if (info == null) {
						BaseGame.getIntance().getListener().showToast("未获得您的用户名密码，请选择切换账号登陆!");
						return;
					}
					String[] str = (String[]) info;
					String loginname = str[0];
					String password = str[1];
					try {
						BaseGame.getIntance().send("login", new String[] { "user_loginname", "user_password", "ischongzhi" },
								new Object[] { loginname, password ,false});
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				
				case 1: // 快速登陆
					try {
						BaseGame.getIntance().send("quickregist");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 2: // 本地登陆
					LoginDialog loginDialog = new LoginDialog();
					loginDialog.show(gameStage);
					break;
				case 3: // 注册
					RegistDialog registDialog = new RegistDialog();
					registDialog.show(gameStage);
					break;
				default:
					break;
				}
			}
		}

		// Swaps only the center image's drawable to the region at the current index; the group and
		// its listener stay the same.
		private void refresh() {
			image.setDrawable(new TextureRegionDrawable(menuButton[index]));
		}
	};

	@Override
	protected Image setBackgroud() {
		return new Image(LoadMenuAssets.background);
	}

	@Override
	protected void build() {
		super.build();
		// Reset before getMenu1 reads menuButton[index].
		index = 0;

		uid = Singleton.getIntance().getUID();

		menu1 = getMenu1();
		menu1.setPosition(540, 150);
		gameStage.addActor(menu1);

		menu2 = getMenu2();
		// Centers menu2 horizontally, 15 units above the bottom.
		menu2.setPosition((gameStage.getWidth() - menu2.getWidth()) / 2, 15);
		gameStage.addActor(menu2);
		menu2.setVisible(false);

		backButton = getMenuBackground(LoadMenuAssets.back_menu, 0);
		// The back button's x comes from the stage width minus menu1's width, shifted 100 to the
		// right.
		backButton.setPosition(gameStage.getWidth() - menu1.getWidth() + 100, 10);
		backButton.setVisible(false);
		backButton.setName("back");
		backButton.addListener(clickListener);
		gameStage.addActor(backButton);
	}

	private HorizontalGroup getMenu1() {
		HorizontalGroup horizontalGroup = new HorizontalGroup();

		TextureRegion nextTexture = new TextureRegion(LoadMenuAssets.next);
		Image next = new Image(nextTexture);
		next.setName("next");
		next.addListener(clickListener);

		// The "last" arrow gets its own region of the next texture, flipped horizontally, so
		// flipping leaves the "next" arrow unchanged.
		TextureRegion lastTexture = new TextureRegion(LoadMenuAssets.next);
		lastTexture.flip(true, false);
		Image last = new Image(lastTexture);
		last.setName("last");
		last.addListener(clickListener);

		// Must be set before getMenuBackground reads menuButton[index]; the arrows read its length
		// when clicked.
		menuButton = LoadMenuAssets.menuButton;

		HorizontalGroup menuBackground = getMenuBackground(menuButton[index], 1);
		menuBackground.setName("button");
		menuBackground.addListener(clickListener);

		horizontalGroup.addActor(last);
		horizontalGroup.addActor(menuBackground);
		horizontalGroup.addActor(next);
		return horizontalGroup;
	}

	private VerticalGroup getMenu2() {
		VerticalGroup verticalGroup = new VerticalGroup();

		TextureAtlas.AtlasRegion[] menuButton2 = LoadMenuAssets.menuButton2;
		for (int i = 0; i < menuButton2.length; i++) {
			HorizontalGroup menuBackground = getMenuBackground(menuButton2[i], 2);
			menuBackground.setName(i + "");
			menuBackground.addListener(clickListener);
			verticalGroup.addActor(menuBackground);
		}

		return verticalGroup;
	}

	/**
	 * Wraps a region in a 206 by 82 group with the shared menu background. Level 1 also stores the
	 * Image in the image field so refresh can swap it. Only getMenu1 passes 1, so that field holds
	 * the carousel center.
	 */
	private HorizontalGroup getMenuBackground(TextureAtlas.AtlasRegion atlasRegion, int level) {
		HorizontalGroup menuBackground = new HorizontalGroup();
		menuBackground.setBackground(new TextureRegionDrawable(LoadMenuAssets.menu_background));
		menuBackground.setSize(206, 82);
		if (level == 1) {
			image = new Image(new TextureRegionDrawable(atlasRegion));
			menuBackground.addActor(image);
		} else {

			menuBackground.addActor(new Image(new TextureRegionDrawable((atlasRegion))));
		}

		return menuBackground;
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void onReceived(String type, JSONObject data) {
		super.onReceived(type, data);
		try {
			System.out.println(data.toString());
			if (type.equals("login")) {
				// Code 0 means success; any other code shows the server's info text and stays on
				// this screen.
				if (data.getInt("code") == 0) {
					JSONObject heroJson = data.getJSONObject("data");
					// The hero comes from the "hero" object and the user info from the "data"
					// object.
					heroJson = data.getJSONObject("hero");
					JSONObject user_info = data.getJSONObject("data");
					UserInfo userInfo = (UserInfo) Tools.getObjectByMap(user_info, UserInfo.class);

					Singleton.getIntance().setUserInfo(userInfo);
					Hero hero = (Hero) Tools.getObjectByMap(heroJson, Hero.class);
					// The hero is initialized before it is stored in the singleton.
					hero.init();
					Singleton.getIntance().setHero(hero);
					// Hands the returned login name to the listener.
					BaseGame.getIntance().getListener().setInfo(data.getString("user_loginname"));
				} else {
					BaseGame.getIntance().getListener().showToast(data.getString("info"));
					return;
				}
				if(!ischongzhi){
				GameManager.getIntance().change(new HomeScreen(),LoadType.DISS_LOAD,Assets.STATED_HOME,true);
				}else {
					GameManager.getIntance().change(new ShoppingScreen(true),LoadType.DISS_LOAD,Assets.STATED_HOME,true);
					}
			} else if (type.equals("regist")) {
				// A successful registration logs in at once with the returned name and password.
				if (data.getInt("code") == 0) {
					BaseGame.getIntance().send("login", new String[] { "user_loginname", "user_password", "ischongzhi" },
							new Object[] { data.getString("user_loginname"), data.getString("user_password") ,false});
				} else {
					BaseGame.getIntance().getListener().showToast(data.getString("info"));
				}
			} else if (type.equals("quickregist")) {
				// The returned name serves as both login name and nickname, with a fixed password;
				// the reply to this regist request is handled by the branch above.
				String loginname = data.getString("user_loginname");
				BaseGame.getIntance().send("regist", new String[] { "user_loginname", "user_nickname", "user_password" },
						new Object[] { loginname, loginname, "QUICK_REGIST_PASSWORD" });
			}
		} catch (JSONException e) {
			// JSON errors are only printed; the screen stays as it is.
			e.printStackTrace();
		}
	}
}

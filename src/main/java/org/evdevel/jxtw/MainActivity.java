/*
 * Hosts the game in a full-screen Android activity and bridges it to the platform. initGame sets
 * up the window, loads sound effects and stores the screen size in BaseConstant. It then builds a
 * GameManager that supplies the SQLite URL and asset streams, and registers a BridgeListener.
 * Through that listener the game asks the activity for toasts, the pause dialog, database queries,
 * stored login info, URLs, exit confirmation and billing. Toasts and the pause dialog are wrapped
 * in Runnables posted through handler. The back key and exitGame share the same exit confirmation
 * flow.
 */
package org.evdevel.jxtw;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import atg.taglib.json.util.JSONException;

import cn.cmgame.billing.api.GameInterface;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.evdevel.gdx.core.BridgeListener;
import com.evdevel.gdx.core.base.BaseConstant;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.libgdx.android.Activitys.GameActivity;
import com.evdevel.libgdx.android.interfaces.EditInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.evdevel.android.database.SqliteManager;
import org.evdevel.mecha.MessageDialog;
import org.evdevel.mecha.actor.GameManager;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.enums.FoundType;
import org.evdevel.mecha.utils.Singleton;

public class MainActivity extends GameActivity {
	/**
	 * Created once by loadSound and used by playEffect.
	 */
	private SoundPool soundPool;
	Dao dao;
	public PauserDialog dialog;//游戏暂停对话框
	MessageDialog exitdialog;
	/**
	 * Maps PubAssets sound names to SoundPool sample IDs; it is also the lock held while playing.
	 */
	private HashMap<String, Integer> soundPoolMap = new HashMap<String, Integer>();
	/**
	 * Set to true when the user cancels the exit prompt.
	 */
	public boolean isresume = false;
	/**
	 * The private "userinfo" preferences that hold the stored username.
	 */
	SharedPreferences sp;
	@Override
	public void initGame(Bundle savedInstanceState, EditInterface editInterface) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature must be called before any content view is set, so it stays ahead of
		// initialize below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		loadSound();
		DisplayMetrics metric = new DisplayMetrics();
		sp = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		// The screen size in pixels goes into static BaseConstant fields for the game to read.
		BaseConstant.SCREEN_WIDTH = width;
		BaseConstant.SCREEN_HEIGHT = height;
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// Keeps the libgdx backend off the OpenGL ES 2.0 path.
		cfg.useGL20 = false;

		GameManager manager = new GameManager(editInterface) {

			@Override
			public String getSqliteDriver() {
				return "org.sqlite.JDBC";
			}
			@Override
			public String getSqliteUrl() {
				// The JDBC URL points at zieckey2.db under the app data directory for package
				// "com.evdevel.jzzs". This is a different file from the zieckey.db that Dao opens.
				return "jdbc:sqlite:"
						+ SqliteManager.getDataBasePathFromAppDataDir(getApplication(), "com.evdevel.jzzs", "zieckey2.db");
				
			}

			@Override
			public InputStream getAssetsResourceAsStream(String file) {
				// Returns null when the asset cannot be opened, after printing the stack trace, so
				// callers must handle a null stream.
				InputStream stream = null;

				try {
					stream = getAssets().open(file);
				} catch (IOException e) {

					e.printStackTrace();
				}
				return stream;

			}
		};
		
		// The dialog is given manager as the BaseGame it pauses.
		dialog = new PauserDialog(this,manager);
		
		// Both volume and effect levels are set to 0 or 1 according to the billing SDK's music
		// setting.
		if (!GameInterface.isMusicEnabled()) {
			GameManager.getIntance().setVolume(0);
			GameManager.getIntance().setEffect(0);
		} else {
			GameManager.getIntance().setVolume(1);
			GameManager.getIntance().setEffect(1);
		}
		
		// ! 初始化游戏， 不可缺少
		GameInterface.initializeApp(this);
		
		manager.setListener(new BridgeListener() {

			@Override
			public void showToast(final String str) {
				// Posted through handler rather than shown directly from the calling thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						 Toast.makeText(MainActivity.this, str, Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public boolean isAndroid() {
				return true;
			}
			

			@Override
			public void showRegister() {
			}

			@Override
			public void showPause() {
				handler.post(new Runnable() {
					@Override
					public void run() {
							dialog.show();
					}
				});
				
			}

			@Override
			public void showChatRoom() {
			}

			@Override
			public void hiddenProgress() {

			}

			@Override
			public void initDatabase() {
				// Must run before getObject; dao stays null until this call.
				AssetsDatabaseManager.initManager(MainActivity.this); //初始化多数据库的管理器 
				dao = new Dao();
			}

			@Override
			public void showProgress() {

			}

			@Override
			public Object getObject(String sql, FoundType type) {
				return dao.getObject(sql, type);
			}

			@Override
			public void showSendMessage(int user_id) {

			}

			@Override
			public void showSearch() {
			}

			@Override
			public void playSound(String name) {
				playEffect(name);
			}
			

			@Override
			public Object getInfo() {
				// Returns the trimmed saved username paired with a fixed second string, or null
				// when no username has been saved.
				String u = sp.getString("username", null);
				String p = "123456";
				return (u != null && p != null) ? new String[] { u.trim(),
						p.trim() } : null;
			}

			@Override
			public void setInfo(String username) {
				// The first clear wipes every "userinfo" entry and commits. The earlier editor is
				// committed afterwards, so the new username survives.
				SharedPreferences.Editor editor = sp.edit();
				sp.edit().clear().commit();
				editor.putString("username", username);
				editor.commit();

			}

			@Override
			public void openURL(String url) {

				// Opens the URL with ACTION_VIEW; startActivity throws ActivityNotFoundException
				// if no app can handle it.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);

			}

			@Override
			public void showLogin() {
			}

			@Override
			public void exitGame() {
				GameInterface.exit(MainActivity.this,new GameInterface.GameExitCallback() {
					public void onConfirmExit() { // 用户确认退出
						try {
							// "offline" is sent before Gdx.app.exit, so a JSONException from send
							// skips the exit.
							BaseGame.getIntance().send("offline",false);
							Gdx.app.exit();
						} catch (JSONException e) {
							e.printStackTrace();
						}							
					}					
					public void onCancelExit() {
						// 用户取消退出
						isresume=true;
					}
				});				
			}

			@Override
			public void moreGame() {
				GameInterface.viewMoreGames(MainActivity.this);
			}

			@Override
			public void doBilling(String billingIndex, String cpParam) {
				final String mybillingIndex = billingIndex;
				// user_id is captured when billing starts, so the callback reports the same user.
				final int user_id = Singleton.getIntance().getUserInfo().getUser_id();
				GameInterface.IPayCallback billingCallback = new GameInterface.IPayCallback() {
					@Override
					public void onResult(int resultCode, String billingIndex, Object obj) {
						// Code 1 sends "chongzhiitem" with the billing index as pid and the
						// user_id. Codes 2 and 3 toast through this listener's showToast. Any
						// other code is ignored.
						switch (resultCode) {
						case 1: // 计费成功
							GameManager.getIntance().getListener().showToast("计费信息发送成功!");
							try {
								BaseGame.getIntance().send("chongzhiitem",
										new String[]{"pid", "user_id"},
										new Object[]{mybillingIndex,user_id});
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break; 
							
						case 2: // 计费失败
							showToast("充值失败！");
							break;

						case 3: // 计费取消
							showToast("充值取消！");
							break;
						}
					}
				};
				// 获取计费信息， 并使SDK执行计费
				System.out.println("mybillingIndex " + mybillingIndex);
				GameInterface.doBilling(MainActivity.this, true, true, mybillingIndex, cpParam, billingCallback);
			}

			
		});

		initialize(manager, cfg);
		
		// Records the SDK's music setting in Singleton after initialize.
		Singleton.getIntance().ismusic = GameInterface.isMusicEnabled();
	}

	/**
	 * The null check makes repeat calls do nothing. The pool plays at most 5 streams at once.
	 * SoundPool.load works asynchronously, so a sound played before loading finishes may not be
	 * heard.
	 */
	private void loadSound() {
		if (soundPool == null) {
			soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
			soundPoolMap.put(PubAssets.sound_hengheng,
					soundPool.load(this, R.raw.hengheng, 1));
			soundPoolMap.put(PubAssets.sound_anjian,
					soundPool.load(this, R.raw.anjian, 1));
			soundPoolMap.put(PubAssets.sound_baozha,
					soundPool.load(this, R.raw.baozha, 1));
			soundPoolMap.put(PubAssets.sound_chiyao,
					soundPool.load(this, R.raw.chiyao, 1));
			soundPoolMap.put(PubAssets.sound_daodanfashe,
					soundPool.load(this, R.raw.daodanfashe, 1));
			soundPoolMap.put(PubAssets.sound_guaigongji,
					soundPool.load(this, R.raw.guaigongji, 1));
			soundPoolMap.put(PubAssets.sound_jinzhan,
					soundPool.load(this, R.raw.jinzhan, 1));
			soundPoolMap.put(PubAssets.sound_qiang,
					soundPool.load(this, R.raw.qiang, 1));
			soundPoolMap.put(PubAssets.sound_shengli,
					soundPool.load(this, R.raw.shengli, 1));
			soundPoolMap.put(PubAssets.sound_shibai,
					soundPool.load(this, R.raw.shibai, 1));
			soundPoolMap.put(PubAssets.sound_wuqishengji,
					soundPool.load(this, R.raw.wuqishengji, 1));
			soundPoolMap.put(PubAssets.sound_xiayiceng,
					soundPool.load(this, R.raw.xiayiceng, 1));
			soundPoolMap.put(PubAssets.sound_xingzou,
					soundPool.load(this, R.raw.xingzou, 1));
			soundPoolMap.put(PubAssets.sound_zhongdan,
					soundPool.load(this, R.raw.zhongdan, 1));
			soundPoolMap.put(PubAssets.sound_zhujueshoushang,
					soundPool.load(this, R.raw.zhujueshoushang, 1));
			soundPoolMap.put(PubAssets.sound_zhujuesiwang,
					soundPool.load(this, R.raw.zhujuesiwang, 1));

		}

	}

	/**
	 * Plays at the game's effect level on both channels, with priority 1, no loop and normal rate;
	 * e.g. effect 0.5 plays at half volume. Returns without playing when the level is 0 or less,
	 * or when the name is not in the map.
	 */
	public void playEffect(String id) {
		float effectValue = BaseGame.getIntance().getEffect();
		 if(effectValue <=0)return;
		synchronized (soundPoolMap) {
			try {
				Integer sid = soundPoolMap.get(id);
				if (sid != null && sid > 0) {
					soundPool.play(sid, effectValue, effectValue, 1, 0, 1f);

				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled, not key repeats. Returning true consumes the key, so
		// the default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			GameInterface.exit(MainActivity.this,new GameInterface.GameExitCallback() {
				public void onConfirmExit() { // 用户确认退出
					try {
						BaseGame.getIntance().send("offline",false);
						Gdx.app.exit();
					} catch (JSONException e) {
						e.printStackTrace();
					}							
				}					
				public void onCancelExit() {
					// 用户取消退出
					isresume=true;
				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

/*
 * Base screen that holds a background stage and a game stage at the design size, and subscribes
 * itself to GameManager message callbacks. create() makes the sprite batch, runs build(), and then
 * passes loadData() to GameManager.startThread. The listener is added in build() and again in
 * resume(), and removed in dispose(). The network callbacks do nothing unless a subclass overrides
 * them.
 */
package com.evdevel.gdx.core;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evdevel.gdx.core.base.BaseConstant;
import com.evdevel.gdx.core.base.BaseScreen;
import com.evdevel.gdx.core.interfaces.MessageListener;

import org.evdevel.mecha.actor.GameManager;
import org.evdevel.net.IoSession;

public abstract class GameScreen implements BaseScreen,MessageListener {

	protected Stage backStage;
	protected Stage gameStage;
	protected Table gameLayout;
	protected SpriteBatch batch;
	private String tag;

	@Override
	public void create() {
		this.batch = new SpriteBatch();
		// build() runs before loadData is handed off, so loading code can rely on the stages and
		// the layout already existing.
		build();
		GameManager.getIntance().startThread(new Runnable() {
			@Override
			public void run() {
				loadData();
			}
		});

	}

	protected void build() {

		// A null background gives a default Stage with no actor. Otherwise the image goes on a
		// stage of the design size.
		Image backgroud = setBackgroud();
		if (backgroud == null) {
			backStage = new Stage();
		} else {
			// false lets the background stretch to the screen. The game stage below passes true so
			// that it keeps its aspect ratio.
			backStage = new Stage(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT, false);
			backStage.addActor(backgroud);
		}

		gameStage = new Stage(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT, true);
		gameLayout = new Table();
		gameLayout.setSize(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT);
		// Centres the table. At the default 960x540 both offsets are (960-960)/2 = 0 and
		// (540-540)/2 = 0. They change only if the stage size differs from the design size.
		gameLayout.setPosition((gameStage.getWidth() - gameLayout.getWidth()) / 2, (gameStage.getHeight() - gameLayout.getHeight()) / 2);
		gameStage.addActor(gameLayout);
		GameManager.getIntance().addMessageListener(this);

	}

	/** 设置背景图 子类需要修改背景需要复写此方法 */
	protected Image setBackgroud() {
		return null;
	}

	@Override
	public Stage getBackStage() {
		return backStage;
	}

	@Override
	public void render(float delta) {
		// The background is updated and drawn first, so the game stage paints over it.
		backStage.act(delta);
		backStage.draw();

		gameStage.act(delta);
		gameStage.draw();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
		GameManager.getIntance().addMessageListener(this);
	}

	@Override
	public void dispose() {
		GameManager.getIntance().removeMessageListener(this);
	}

	/**
	 * 开始加载数据
	 */
	protected abstract void loadData();

	@Override
	public Stage getGameStage() {
		return gameStage;
	}

	@Override
	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public String getTag() {
		return tag;
	}

	/**
	 * No-op by default. Subclasses override the callbacks they need.
	 */
	@Override
	public void onReceived(String controller, JSONObject response) {
	}

	@Override
	public void onFaild(String errCode) {

	}

	@Override
	public void timeout() {

	}

	@Override
	public void onClosed(IoSession session) {
	}

}

/*
 * Shows the notice board. build places a framed ListView under the notice title, and loadData asks
 * the server for "notice". onReceived turns the reply's data array into Notice objects and feeds
 * them to a NoticeAdapter. The list stays empty until that reply arrives, and listView is created
 * in build, so the reply must be handled after build.
 */
package org.evdevel.mecha.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.base.BaseHomeScreen;

import java.util.List;

import org.evdevel.adapter.NoticeAdapter;
import org.evdevel.mecha.Division;
import org.evdevel.mecha.ListView;
import org.evdevel.mecha.actor.GameManager;
import org.evdevel.mecha.assets.LoadHomeAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.entity2.Notice;
import org.evdevel.mecha.utils.Tools;

/**
 * 公告界面
 * 
 *
 */
public class NoticeScreen extends BaseHomeScreen {
	private ListView listView;
	private List notices;
	private Label noticeContext;

	@Override
	protected void build() {
		super.build();
		setTitle(LoadHomeAssets.notice_font);
		
		NinePatch ninePatch = new NinePatch(PubAssets.frame, 10, 10, 10, 10);
		Division Frame = new Division();
		Frame.setSize(853, 448);
		// The list matches the frame's 853 by 448 size.
		listView = new ListView(853, 448, -2);
		Frame.add(listView);
		Frame.setPosition(60, 35);
		gameLayout.addActor(Frame);
	
	}

	@Override
	public void onReceived(String type, JSONObject data) {
		System.out.println(data.toString());
		// Other message types are ignored.
		if (type.equals("notice")) {
			try {
				NoticeAdapter noticeAdapter = new NoticeAdapter();
				// Each notice reply replaces the stored list and the adapter; parse failures are
				// printed and leave the previous list shown.
				notices = (List) Tools.getObjectByList(data.getJSONArray("data"), Notice.class);
				noticeAdapter.setItems(notices);
				listView.setAdapter(noticeAdapter);
			

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void loadData() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The request's reply arrives in onReceived under the type "notice".
			GameManager.getIntance().send("notice");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

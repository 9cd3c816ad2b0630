/*
 * Shows a leaderboard: a player detail panel on the left and, on the right, a two-tab list of
 * heroes ranked by PK wins or by total PK matches. loadData requests "ranklist", and onReceived
 * parses the reply into two Hero lists with one adapter each, then shows the win list. Tab
 * switches and row clicks share currentList, which selectOne and the list callback read to update
 * the player panel and the index field.
 */
package org.evdevel.mecha.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.base.BaseHomeScreen;

import java.util.List;

import org.evdevel.adapter.HeroAdapter;
import org.evdevel.mecha.Division;
import org.evdevel.mecha.ListView;
import org.evdevel.mecha.actor.GameManager;
import org.evdevel.mecha.actor.PlayerEquipInfo;
import org.evdevel.mecha.actor.TitleBar;
import org.evdevel.mecha.actor.TitleBarItem;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.LoadHomeAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.entity2.Hero;
import org.evdevel.mecha.enums.HeroAdapterType;
import org.evdevel.mecha.utils.Tools;

/**
 * 排行榜界面
 */
public class RankScreen extends BaseHomeScreen implements TitleBar.TitleBarListener {
	/**
	 * Index of the selected row in currentList; stays -1 until a row is selected.
	 */
	private int index = -1;
	private Label label;
	private ListView listView;
	private HeroAdapter winAdapter;
	private HeroAdapter pkAdapter;
	private List<Hero> currentList;
	private PlayerEquipInfo playerEquipInfo;
	private List<Hero> winList;
	private List<Hero> pkList;
	
	@Override
	protected void build() {
		super.build();
		setTitle(LoadHomeAssets.rank_font);
		
		getLeft();
	
		getRight();
	}
	
	/**
	 * 右边
	 */
	private void getRight() {
		new NinePatch(PubAssets.frame,10,10,10,10);

		// Each entry is x, y, width, height: a tab header at y 417, a column-label strip at y 369
		// and the list frame at y 35, whose 490 by 336 size matches the ListView below.
		int[][] bounds = {{432,417,490,60},{432, 369, 490, 50},{432,35,490,336}};
		Division frame[] = new Division[bounds.length];
		for (int i = 0; i < bounds.length; i++) {
			Division frameDivision = new Division();
			frameDivision.setPosition(bounds[i][0], bounds[i][1]);
			frameDivision.setSize(bounds[i][2], bounds[i][3]);
			frame[i] = frameDivision;
			gameLayout.addActor(frame[i]);
		}
		String[] strings = new String[]{"PK胜利场次","总PK场次"};
		TitleBar titleBar = new TitleBar(true);
		titleBar.setTitleBarListener(RankScreen.this);
		titleBar.setPaddingLeft(40);
		for (int i = 0; i < 2; i++) {
			TitleBarItem titleBarItem = new TitleBarItem(strings[i],LoadHomeAssets.big_button);
			titleBar.addTitleBarItem(titleBarItem, i);
		}
		frame[0].add(titleBar).padLeft(-30);
		label = new Label("名次     玩家名称      胜利场次",Assets.fontStyle);
		frame[1].add(label);
		
		listView = new ListView(490, 336, -2);
		listView.setSelect(true);
		listView.setListViewSelectedIndex(new ListView.ListViewSelectedIndex() {
			@Override
			public void click(int index) {
				// Reads currentList, so the row index refers to whichever list the current tab
				// shows.
				playerEquipInfo.updata(currentList.get(index));
				RankScreen.this.index = index;
			}
		});
		
		frame[2].add(listView);
	}

	/**
	 * 左边
	 */
	private void getLeft() {
		playerEquipInfo = new PlayerEquipInfo(getGameStage());
		gameLayout.addActor(playerEquipInfo);
	}

	@Override
	protected void loadData() {
		new JSONObject();
		try {
			GameManager.getIntance().send("ranklist");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onReceived(String type, JSONObject data) {
		System.out.println(data.toString());
		if (type.equals("ranklist")) {
			try {
				pkAdapter = new HeroAdapter(HeroAdapterType.PK);
				winAdapter = new HeroAdapter(HeroAdapterType.WIN);
				// Both arrays come from the reply's data object. A missing key or parse failure
				// throws and is only printed, so setAdapter and selectOne below are not reached.
				winList = (List) Tools.getObjectByList(data.getJSONObject("data").getJSONArray("win"), Hero.class);
				pkList = (List) Tools.getObjectByList(data.getJSONObject("data").getJSONArray("pk"), Hero.class);
				pkAdapter.setItems(pkList);
				winAdapter.setItems(winList);
				listView.setAdapter(winAdapter);
				currentList = winList;
				selectOne(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void changeTitleBarItem(Actor actor) {
		// Tab 0 switches to wins and tab 1 to total PK matches. Each case swaps currentList, the
		// header text and the adapter together, then selects the first row.
		int name = Integer.valueOf(actor.getName());
		System.out.println(name);
		switch (name) {
		case 0:
			currentList = winList;
			label.setText("名次     玩家名称      胜利场次");
			listView.setAdapter(winAdapter);
			selectOne(0);
			break;
		case 1:
			currentList = pkList;
			label.setText("名次     玩家名称      总PK场次");
			listView.setAdapter(pkAdapter);
			selectOne(0);
			break;
		}
	}
	
	/**
	 * Does nothing while no data has arrived (currentList is null) or when the index is out of
	 * range. With an empty list, size 0 > 0 fails and the panel is left unchanged.
	 */
	public void selectOne(int index){
		if(currentList != null && currentList.size()>index){
			playerEquipInfo.updata(currentList.get(index));
			this.index = index;
		}
	}
}

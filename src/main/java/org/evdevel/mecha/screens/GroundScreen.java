/*
 * Shows the training-ground screen: an equipment panel plus three frames at x 432 holding a button
 * row with a remaining-attempts label, a room list and a column header. loadData sends an expend
 * request of type 3, and onReceived handles the replies: type 3 refreshes the attempt count and
 * rebuilds the room list, while type 2 updates the count after entering training. The enter button
 * checks the cached count, sends a type 2 request and pushes a BattleScreen without waiting for
 * the reply.
 */
package org.evdevel.mecha.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.base.BaseHomeScreen;
import com.evdevel.gdx.core.interfaces.SingleClickListener;

import java.util.List;

import org.evdevel.adapter.GroundAdapter;
import org.evdevel.mecha.Division;
import org.evdevel.mecha.ListView;
import org.evdevel.mecha.actor.GameManager;
import org.evdevel.mecha.actor.ImageTitleButton;
import org.evdevel.mecha.actor.PlayerEquipInfo;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.LoadHomeAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.entity2.TrainingRoom;
import org.evdevel.mecha.enums.LoadType;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.mecha.utils.Tools;

public class GroundScreen extends BaseHomeScreen {

	private Label label;
	/** 训练房列表 */
	protected List<TrainingRoom> trainingRoom;
	/** 玩家装备信息面板 */
	private PlayerEquipInfo playerEquipInfo;
	/** 列表 */
	private ListView listView;
	private int index = -1;
	
	@Override
	protected void build() {
		super.build();
		setTitle(LoadHomeAssets.ground_font);
		// The list is sized to the 490 by 336 middle frame it is placed in, and it has to exist
		// before getRight adds it there.
		listView = new ListView(490, 336, -2);
		getLeft();
		getRight();
	}

	private void getRight() {
		NinePatch ninePatch = new NinePatch(PubAssets.frame, 10, 10, 10, 10);
		// 内容区域布局
		int[][] bounds = { { 432, 35, 490, 60 }, { 432, 93, 490, 336 },
				{ 432, 427, 490, 50 } };
		// Each row of bounds is x, y, width, height. Frame 0 takes the buttons, frame 1 the list
		// and frame 2 the header.
		Division[] frame = new Division[bounds.length];
		int i = 0;
		for (i = 0; i < bounds.length; i++) {
			Division frame1 = new Division();
			frame1.setPosition(bounds[i][0], bounds[i][1]);
			frame1.setSize(bounds[i][2], bounds[i][3]);
			frame[i] = frame1;
			gameLayout.addActor(frame[i]);
		}
		frame[2].add(new Label("名次   玩家名称    杀戮数量    生存时间", Assets.fontStyle));
		frame[1].add(listView);

		// 底部按钮盒
		String[] strings = { "进入训练 ", "发信", "添加", "删除" };
		for (i = 0; i < 1; i++) {
			ImageTitleButton button = new ImageTitleButton(LoadHomeAssets.normal_button[0], LoadHomeAssets.normal_button[1], strings[i]);
			// A button's name is its loop index, which the click listener parses to pick the
			// action. The loop builds only the index-0 button.
			button.setName(String.valueOf(i));
			if(i==2){
				button.setTitle(strings[3]);
			}
			button.addListener(clicklListener);
			frame[0].add(button).pad(0,20,0,20);
		}
		// This shows the cached count at build time. The expend replies in onReceived rewrite it.
		label = new Label("剩余次数：" + Singleton.getIntance().getRemain_times(),
				Assets.fontStyle);
		frame[0].add(label);
	}

	private void getLeft() {
		playerEquipInfo = new PlayerEquipInfo(getGameStage());

		gameLayout.addActor(playerEquipInfo);

	}

	@Override
	protected void loadData() {
		try {
			// Expend type 3 asks for the current attempt count and the room list; the reply
			// arrives in onReceived.
			BaseGame.getIntance().send("expend",
					new String[] { "expend_type" }, new Object[] { 3 });
		} catch (JSONException e) {
			e.printStackTrace();
		}
		playerEquipInfo.updata(Singleton.getIntance().getHero());

	}

	SingleClickListener clicklListener = new SingleClickListener() {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// Parsing the actor name gives the button index. A non-numeric name would throw
			// NumberFormatException.
			int name = Integer.valueOf(event.getListenerActor().getName());
			System.out.println(name);
			switch (name) {
			case 0:// 进入训练
				int remain_times = Singleton.getIntance().getRemain_times();
				System.out.println("remain_times:" + remain_times);
				// The check uses the locally cached count, which both reply types keep updated.
				// The screen push happens right after sending, in the same try, so a JSONException
				// from send also skips the push.
				if (remain_times > 0) {
					try {
						BaseGame.getIntance()
								.send("expend",
										new String[] { "expend_type" },
										new Object[] { 2 });
						GameManager.getIntance().push(new BattleScreen(), LoadType.NODISS_LOAD, Assets.STATED_FIGHT, true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}else{
					BaseGame.getIntance().getListener().showToast("您今天的挑战次数不足！请充值！");
					System.out.println("您今天的挑战次数不足！请充值！");
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onReceived(String type, JSONObject data) {
		System.out.println(data.toString());
		// Replies of other types are ignored. Any parse failure, such as a missing key, is caught
		// and only printed.
		if (type.equals("expend")) {
			try {
				int expend_type = data.getInt("expend_type");

				switch (expend_type) {
				case 2:// 进入训练
					// A non-zero code leaves the cached count and the label unchanged.
					if (data.getInt("code") == 0) {
						int remain_times = data.getInt("remain_times");
						Singleton.getIntance().setRemain_times(remain_times);
						label.setText("剩余次数："
								+ Singleton.getIntance().getRemain_times());
					}

					break;
				case 3:// 刷新
					if (data.getInt("code") == 0) {
						int remain_times = data.getInt("remain_times");
						Singleton.getIntance().setRemain_times(remain_times);
						label.setText("剩余次数：" + remain_times);
						JSONArray trainingRoomArray = data.getJSONArray("data");
						// The data array becomes the TrainingRoom list, and a new adapter is set
						// on each refresh, so the list shows only the rooms from the latest reply.
						trainingRoom = (List) Tools
								.getObjectByList(trainingRoomArray,
										TrainingRoom.class);
						// 更新训练房信息列表
						GroundAdapter groundAdapter=new GroundAdapter();
						groundAdapter.setItems(trainingRoom);
						listView.setAdapter(groundAdapter);
					}

					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}

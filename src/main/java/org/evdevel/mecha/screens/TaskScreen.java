/*
 * Shows a task screen with a six-entry list on the left and a detail panel on the right for name,
 * description, target and reward. build loads the task map, then getLeft fills tasks from map keys
 * 1 to 6 before getRight reads tasks.get(0), so that call order must hold. Choosing a list row
 * calls updateTaskInfo, which retargets the same four labels rather than building new ones. tasks
 * and taskRewards are read with the same position, so they must keep the same length and order.
 */
package org.evdevel.mecha.screens;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.base.BaseHomeScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.evdevel.adapter.TaskAdapter;
import org.evdevel.mecha.Division;
import org.evdevel.mecha.ListView;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.LoadHomeAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.entity2.Task;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.mecha.vo.TaskInfo;

public class TaskScreen extends BaseHomeScreen {
	
	/**
	 * Created in getRight and only changed afterwards; updateTaskInfo fails if it runs before
	 * getRight has built them.
	 */
	private Label nameLabel, descLabel, targetLabel, rewardLabel;
	private Map<Integer, TaskInfo> taskMap;
	private List<TaskInfo> tasks; 
	private Division currentTask;
	private TaskAdapter adapter;
	
	/**
	 * Reward text per task, indexed in step with tasks; entry 0 belongs to the task under map key
	 * 1.
	 */
	private String[] taskRewards={"3200金币 破坏力芯片1个" ,
			"5400金币 破坏力芯片1个",
			"8000金币 机动性芯片1个",
			"10800金币 灵活性芯片1个",
			"12200金币 防护芯片1个",
			"23000金币 均衡性芯片1个"
	};

	@Override
	protected void loadData() {
		
	}

	@Override
	protected void build() {
		super.build();
		// Must be set before getLeft, which reads keys 1 to 6 from it.
		taskMap = PubAssets.tasks.getTasksMap();
		setTitle(LoadHomeAssets.task_font);
		getLeft();
		getRight();
	}

	private void getRight() {
		//边框
		NinePatch n = new NinePatch(PubAssets.frame, 10, 10, 10, 10);
		Division imgBackdrop = null;
		//位置及大小 x y width height
		int[][] areas = {
			{432, 426, 490, 51},//任务名称
			{432, 395, 490, 33},//任务:
			{432, 256, 490, 141},//任务描述
			{432, 225, 490, 33},//目标: 
			{432, 145, 490, 82},//目标
			{432, 114, 490, 33},//报酬:
			{432, 35, 490, 81}//报酬
		};
		Division[] areasImg = new Division[areas.length];
		for(int i = 0; i < areas.length; i++){
			imgBackdrop = new Division();
			imgBackdrop.setPosition(areas[i][0], areas[i][1]);
			imgBackdrop.setSize(areas[i][2], areas[i][3]);
			areasImg[i] = imgBackdrop;
			gameLayout.addActor(areasImg[i]);
		}
		//任务名称第一个div
		nameLabel = new Label(tasks.get(0).getTaskname(), Assets.fontStyle );
		areasImg[0].add(nameLabel);//放置任务名称
		
		//任务
		areasImg[1].add(new Image(new TextureRegionDrawable(LoadHomeAssets.task_image[0])), true);//放置“任务:”
		areasImg[1].setBackground(new TextureRegionDrawable(LoadHomeAssets.blue_background));
		
		//目标
		areasImg[3].add(new Image(new TextureRegionDrawable(LoadHomeAssets.task_image[1])), true);//放置“目标:”
		areasImg[3].setBackground(new TextureRegionDrawable(LoadHomeAssets.blue_background));
		
		//报酬
		areasImg[5].add(new Image(new TextureRegionDrawable(LoadHomeAssets.task_image[2])), true);//放置“报酬:”
		areasImg[5].setBackground(new TextureRegionDrawable(LoadHomeAssets.blue_background));
		
		descLabel = new Label(tasks.get(0).getTaskdesc(), Assets.fontStyle );//任务描述
		// A fixed width gives the wrapping label a line length that fits inside its 490-wide row.
		descLabel.setWidth(450);
		descLabel.setWrap(true);
		targetLabel = new Label(tasks.get(0).getTasktarget(), Assets.fontStyle );//任务目标
		targetLabel.setWrap(true);
		rewardLabel = new Label(taskRewards[0], Assets.fontStyle );//任务报酬
		rewardLabel.setWrap(true);
		areasImg[2].add(descLabel, true);//放置任务描述
		areasImg[4].add(targetLabel, true);//目标
		areasImg[6].add(rewardLabel, true);//报酬
	}

	private void getLeft() {
		//边框
		NinePatch n = new NinePatch(PubAssets.frame, 20, 20, 20, 20);
		Division backdropImg = new Division(n);//边框图片
		backdropImg.setPosition(40, 25);
		backdropImg.setSize(400, 455);
		tasks = new ArrayList<TaskInfo>();
		ListView listView = new ListView(374, 442, -2);
		listView.setSelect(true);
		adapter = new TaskAdapter();
		// Rows before this count show as completed: with a value of 2, rows 0 and 1 read completed
		// and rows 2 to 5 read not completed.
		int index = Singleton.getIntance().getUserInfo().getUser_max_task();
		for(int i = 0;i < 6; i++){
			Task t = new Task();
			// A key missing from 1 to 6 gives null here, and the next line then throws.
			TaskInfo taskinfo = taskMap.get(i+1);
			t.setContent(taskinfo.getTaskname());
			if(i < index)
				t.setStated("已完成");
			else
				t.setStated("未完成");
			adapter.addItem(t);
			tasks.add(taskinfo);
		}
		listView.setAdapter(adapter);
		backdropImg.add(listView);
		listView.setSelectModel(true);
		listView.setListViewSelectedIndex(new ListView.ListViewSelectedIndex() {
			@Override
			public void click(int position) {
				System.out.println(position);
				// position indexes both tasks and taskRewards, so it must stay within 0 to 5.
				updateTaskInfo(position);
			}
		});
		gameLayout.addActor(backdropImg);
	}
	
	private void updateTaskInfo(int index){
		nameLabel.setText(tasks.get(index).getTaskname());
		descLabel.setText(tasks.get(index).getTaskdesc());
		targetLabel.setText(tasks.get(index).getTasktarget());
		rewardLabel.setText(taskRewards[index]);
	}
}

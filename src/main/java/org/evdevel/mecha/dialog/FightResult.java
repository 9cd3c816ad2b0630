/*
 * Builds the end-of-battle dialog entirely in the constructor. The first row holds a pass or fail
 * image in a 700x400 Division spanning six columns. A second row of statistics is chosen by result
 * and model: a win in model 1 shows optional task completion, level, experience and coins, and a
 * win in model 2 shows an energy line. A loss adds statistics only in model 3, with kill count,
 * elapsed seconds and coins. show() plays a victory or defeat sound from the shared sound pool
 * before the dialog appears.
 */
package org.evdevel.mecha.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.base.BaseDialog;

import java.util.List;
import java.util.Map;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.LoadFightingAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.vo.TaskInfo;

public class FightResult extends BaseDialog {
	/**
	 * Kept so that show() can choose the victory or defeat sound.
	 */
	boolean result;
	private List<String> rewardGoods;

	public FightResult(boolean result, int reMcoin, int rewards, int model,
			int killCount, long time, int taskIndex, int exp, int level) {
		this.result = result;
		Division division = new Division(700, 400);
		if (result) {

			division.add(new Image(LoadFightingAssets.pass));
			add(division).colspan(6)
			
					;
			// Starts the statistics row with 30 pixels above it.
			row().padTop(30);
			Division div = new Division();
			switch (model) {
			case 1:
				// A taskIndex of 0 means no task. Any other value must be a key in the shared task
				// map, otherwise taskInfo is null and getTaskname() throws.
				if (taskIndex != 0) {
					Map<Integer, TaskInfo> taskMap = PubAssets.tasks.getTasksMap();
					TaskInfo taskInfo = taskMap.get(taskIndex);
					Label taskLabel = new Label(taskInfo.getTaskname()
							+ "   已完成", Assets.fontStyle);
					div.add(taskLabel, true).colspan(6).row();
					Label taskLabel2 = new Label("奖励已发送至背包", Assets.fontStyle);
					div.add(taskLabel2, true).colspan(6).row().padTop(20);
				}
				Label currentLevel = new Label("当前等级:" + level, Assets.fontStyle);
				Label huodeexp = new Label("获得经验:" + exp, Assets.fontStyle);
				Label label = new Label("获得金币: " + reMcoin, Assets.fontStyle);
				div.add(currentLevel, true).colspan(6).row();
				div.add(huodeexp, true).colspan(6).row();
				div.add(label, true).colspan(6);
				break;
			case 2:
				Label energyLabel;
				if (result)
					energyLabel = new Label("能源X1", Assets.skin);
				else
					energyLabel = new Label("能源X0", Assets.skin);
				div.add(energyLabel, true).colspan(6);
				break;
			}
			add(div).colspan(6)
			
					;
		} else {
			
			division.add(new Image(LoadFightingAssets.nopass))
					;
			add(division).colspan(6)
					;
			row().padTop(30);
			if (model == 3) {
				System.out.println("33333333333333333");
				Division div = new Division();
				Label killLabel = new Label("杀戮数量: " + killCount, Assets.skin);
				div.add(killLabel, true).expand().colspan(6).row();
				// time is printed as passed in with a seconds suffix, so 95 shows as 累计时间: 95秒.
				Label timeLabel = new Label("累计时间: " + time + "秒", Assets.skin);
				div.add(timeLabel, true).expand().colspan(6).row();
				Label jiangli = new Label("获得金币: " + reMcoin, Assets.skin);
				div.add(jiangli, true).expand().colspan(6);
				add(div).colspan(6)
						;
			}
		}
	}

	@Override
	public void build() {
		super.build();
	}

	@Override
	public Dialog show(Stage stage) {
		// The win or loss flag stored by the constructor picks the sound.
		if (result) {
			PubAssets.soundPool.play(PubAssets.sound_shengli);
		} else {
			PubAssets.soundPool.play(PubAssets.sound_shibai);
		}
		return super.show(stage);
	}

	@Override
	public void hide() {
		super.hide();
	}

}

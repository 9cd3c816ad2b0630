/*
 * Help screen with a column of five topic buttons on the left and one wrapped label on the right
 * that shows the matching entry of msg. A click reads the button's name as an index into msg,
 * replaces the label text and sets the label's cell to the new wrapped height before laying out
 * the background again. When built with isTalk set, hiding the dialog adds a full-screen group to
 * the given stage and starts the first guide talk after 0.8 seconds; the group is hidden once that
 * talk finishes.
 */
package org.evdevel.mecha.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.actor.ImageTitleButton;
import org.evdevel.mecha.actor.TalkPanel;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.Constant;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.utils.Tools;

public class HelpDialog extends BaseUIDialog {
	/**
	 * Button captions; their order must match msg, since button i shows msg[i].
	 */
	private static String[] titleStrings = { "基本信息 ", "系统功能 ", "战斗方式 ",
			"素材与技能 ", "武器种类 " };

	/**
	 * The no-argument constructor leaves isTalk false, so hide() never uses the null stage.
	 */
	private boolean isTalk;
	private Stage stage;

	public HelpDialog(boolean isTalk, Stage stage) {
		this.isTalk = isTalk;
		this.stage = stage;
	}
	public HelpDialog() {
	}
	@Override
	public void content() {
		setTitle(PubAssets.help_font);
		getLeftContent();
		getRightContent();
	}

	private void getLeftContent() {
		Division leftDivision = new Division(300, 480);
		for (int i = 0; i < titleStrings.length; i++) {
			ImageTitleButton button = new ImageTitleButton(
					PubAssets.normal_button[0], PubAssets.normal_button[1], titleStrings[i]);
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// 按钮名即说明文字的下标
					int i = Integer.valueOf(event.getListenerActor().getName());
					context.setText(msg[i]);
					// Wrapping, layout and pack make the label's height match the wrapped text at
					// 600 width. The cell is then fixed to that height so the panel grows or
					// shrinks with each entry.
					context.setWrap(true);
					context.layout();
					context.pack();
					context.setWidth(600);
					division.getCell(context).width(600)
							.height(context.getHeight());
					backgroud.getCell(division).top().left();
					backgroud.layout();
				}
			});
			// This name is the msg index that the click handler parses back.
			button.setName(i + "");
			leftDivision.add(button).row().padTop(20).padLeft(-300);
		}
		// Padding set after each row() goes to the following row, so the first button's cell gets
		// the same -300 left padding here.
		leftDivision.getCells().get(0).padLeft(-300);
		backgroud.add(leftDivision).padLeft(200);
	}

	private Label context;

	private void getRightContent() {
		division = new Division();
		context = new Label(msg[0], Assets.fontStyle);
		context.setWidth(600);
		context.setWrap(true);
		division.add(context, true);
		backgroud.add(division).top().left();

		// Repeats the click handler's sizing steps so that the first entry starts at its correct
		// wrapped height.
		context.setText(msg[0]);
		context.setWrap(true);
		context.layout();
		context.pack();
		context.setWidth(600);
		division.getCell(context).width(600).height(context.getHeight());
		backgroud.getCell(division).top().left();
		backgroud.layout();
	}

	@Override
	public void hide() {
		super.hide();
		if (isTalk) {
			// 关闭帮助后延时弹出引导对话
			final Group group = new Group();
			// The group covers the whole base screen size, so the talk panel is laid out over the
			// full view.
			group.setSize(Constant.BASE_WIDTH, Constant.BASE_HEIGHT);
			final TalkPanel talkPanel = new TalkPanel();
			talkPanel.setVisible(false);
			talkPanel.setTalkCallbackListener(new TalkPanel.TalkCallbackListener() {
				@Override
				public void talkFinish() {
					// Hiding the group as well keeps the empty full-screen group from staying
					// visible over the stage.
					talkPanel.setVisible(false);
					group.setVisible(false);
				}
			});
			group.addActor(talkPanel);
			stage.addActor(group);
			talkPanel.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {
				@Override
				public void run() {
					talkPanel.say(0, 1, new String[] { Tools.talkContent[0] });
				}
			})));
		}
	}

	Division division;
	/**
	 * Help text for each topic, indexed the same way as titleStrings and the button names.
	 */
	private final static String msg[] = {
			"1.攻击力:攻击力越高,攻击时对怪物造成的伤害就越高.\n"
					+ "2.能源:战斗中,玩家的生命值减少到0时会死亡.\n"
					+ "3.货币卡:游戏中的货币,用于购买装备.\n"
					+ "4.核能:每次战斗会消耗1个，每过1小时回复1个.\n"
					+ "5.背包:能查看您当前拥有的物品和更换装备.\n"
					+ "6.任务:显示您完成和正在进行的任务.\n"
					+ "7.商城:可以购买到强力的武器和装备.\n",
			"1.改造商店:可以购买身体各部位的装备组建.\n" + "2.技能强化:用于解锁技能的场所.\n"
					+ "3.战斗:从这里可以前往其他星球，跟其他星球的敌人进行战斗.",
			"1.点击战斗进入星球地图，先选择所要前往的星球，再选择关卡.\n"
					+ "2.使用界面左下角的移动键进行移动，点击界面右下角的攻击键进行攻击或者使用维修素材.\n"
					+ "3.消灭当前一层内的怪物就能从传送点进入下一层，每关有4层.\n"
					+ "4.消灭关卡内所有的怪物就能通过关卡.",
			"1.能源充能体:战斗中恢复玩家的技能.\n" + "2.力量源:造成全屏伤害的一种技能.\n"
					+ "3.时光机:使时间定格，所有怪物无法行动的技能.\n"
					+ "4.增能芯片:增加玩家的攻击力和能源上限.",
			"1.近战类:攻击力较强的近战武器.\n" + "2.枪械类:弹药充足，攻击速度快的远程武器.\n"
					+ "3.辅助武器类:弹药较少，但是攻击范围很大." };

}

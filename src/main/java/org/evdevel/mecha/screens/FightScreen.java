/*
 * A multi-wave fight screen for the current map and section. It is driven by a small state machine
 * in render. In GOIN the role walks in, then FIGHT starts, and in GOOUT the role walks off and a
 * fade loads the next wave. destroyEnemy counts kills and adds up rewards. When the wave after
 * index 3 would begin, it calls unlockNext instead, which works out the new progress and sends a
 * "fightover" message. onReceived handles that message type, updating the user's level. It then
 * shows the result built by getGameOver, sometimes after an NPC talk, and the result returns to
 * SectionSelectScreen when clicked.
 */
package org.evdevel.mecha.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.transition.FadeTransition;

import java.util.Map;

import org.evdevel.mecha.actor.TalkPanel;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.dialog.FightResult;
import org.evdevel.mecha.role.EnemyAction;
import org.evdevel.mecha.utils.CheckpointsData;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.mecha.utils.Tools;
import org.evdevel.mecha.vo.TaskInfo;

public class FightScreen extends GenFightScreen {


	/**
	 * Speaker index passed to TalkPanel.say: 0 for tasks 2, 4 and 5, and 1 for tasks 1 and 3.
	 */
	int npc;

	/**
	 * Current CheckpointsData row: index 1 is the enemy count, 2 the enemy groups, and 3 the boss
	 * as "type,level".
	 */
	protected String[] data;
	/**
	 * Wave index into CheckpointsData; once it passes 3, the section is finished and unlockNext
	 * runs.
	 */
	protected int wave;
	protected int stageId;
	protected int sectionId;
	/**
	 * Taken from data[1] rather than summed from the groups, plus one when a boss spawns;
	 * deadCount is compared against it.
	 */
	protected int enemyCount;
	protected int deadCount;

	private FadeTransition transition;

	// 用来获取结算信息
	private int obtainGold;
	private int obtainExp;
	private int tempProgress;//解锁后的进度
	private int tempTask;//本次战斗要完成的任务
	/**
	 * Stops render from starting the fade-out on every frame while autoWalk keeps returning true;
	 * cleared when GOIN ends.
	 */
	private boolean ischange;

	@Override
	protected void build() {
		stageId = Singleton.getIntance().getCurMapIndex();
		sectionId = Singleton.getIntance().getCurSectionIndex();
		super.build();
		transition = new FadeTransition(1f);

		// The role starts on autopilot in GOIN so render walks it in; tempTask 0 means no task
		// reward unless unlockNext picks one.
		role.setAuto(true);
		stated = GOIN;
		tempTask = 0;
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		switch (stated) {
		case GOIN:
			// Walks to the horizontal centre; on arrival the fight begins and control goes back to
			// the player.
			if (role.autoWalk(gameStage.getWidth() / 2)) {
				stated  = FIGHT;
				ischange = false;
				role.setAuto(false);
			}
			break;
		case GOOUT:
			if (role.autoWalk(gameStage.getWidth() - 100)
					&& ischange == false) {
				ischange = true;
				// While hidden, the role goes back to its start, the kill and reward counters
				// restart for the new wave, and enemies load before fading back in to GOIN.
				transition.hidden(new Runnable() {
					@Override
					public void run() {
						role.setPosition(roleX, roleY);
						obtainExp = 0;
						obtainGold = 0;
						deadCount = 0;
						loadEnemys();
						transition.show(new Runnable() {
							@Override
							public void run() {
								stated = GOIN;
							}
						});
					}
				});
			}
			break;
		}
	}
	/**
	 * 加载敌人
	 */
	@Override
	public void loadEnemys() {
		// The enemys list is filled and added to combatArea while its lock is held.
		synchronized (enemys) {
			// 1 敌人数量 2 Enemy,等级,数量_Enemy,等级,数量
			data = CheckpointsData.data[stageId][sectionId][wave];
			// Example: data[2] "3,2,4_5,12,1" spawns four "rw03" enemies at level "02" and one
			// "rw05" at level "12".
			enemyCount = Integer.parseInt(data[1]);
			String[] enemyKind = data[2].split("_");
			for (String s : enemyKind) {
				String[] enemyData = s.split(",");
				int count = Integer.parseInt(enemyData[2]);
				for (int i = 0; i < count; i++) {
					int level = Integer.parseInt(enemyData[1]);

					// Even odds for each side: the left gives x from -500 to -101, the right gives
					// x from 1060 to 1459, always at y 170.
					int side = random.nextInt(2) == 0 ? 1 : -1;

					float x = 0;
					switch (side) {
					case -1:
						x = random.nextInt(400) - 500;
						break;
					case 1:
						x = random.nextInt(400) + 1060;
						break;
					}

					int type = Integer.parseInt(enemyData[0]);

					// Type and level below 10 get a leading zero, so type 7 gives "rw07"; other
					// values are used as they are.
					EnemyAction enemy = new EnemyAction("rw"
							+ (type < 10 ? "0" + type : type),
							level < 10 ? "0" + level : level + "");
					enemy.setPosition(x, 170);

					enemy.setWorldListener(this);

					enemys.add(enemy);
					combatArea.addActor(enemy);
				}
			}

			// A code of "-1" means no boss, but the level is parsed first, so the field still
			// needs a numeric second part.
			String[] bossInfo = data[3].split(",");
			String code = bossInfo[0];
			int level = Integer.parseInt(bossInfo[1]);
			if (!code.equals("-1")) {
				int type = Integer.parseInt(code);
				EnemyAction enemy = new EnemyAction("rw"
						+ (type < 10 ? "0" + type : type),
						level < 10 ? "0" + level : level + "");
				enemy.setPosition(random.nextInt(400) + 1060, 170);

				enemy.setWorldListener(this);

				enemys.add(enemy);
				combatArea.addActor(enemy);
				enemyCount++;
			}
		}
	}


	@Override
	public void destroyEnemy(EnemyAction enemyAction) {
		super.destroyEnemy(enemyAction);
		// A wave is over once the kills reach enemyCount; the role is then stopped and put back on
		// autopilot.
		deadCount++;
		obtainExp += enemyAction.getObtainExp();
		obtainGold += enemyAction.getObtainGold();
		if (deadCount >= enemyCount) {
			if (role != null) {
				role.allStop();
				role.setAuto(true);
			}
			wave++;
			// With waves 0 to 3, the fourth clear ends the section; earlier clears switch to GOOUT
			// after 1.5 seconds.
			if (wave > 3) {
				unlockNext();
			} else {
				gameLayout.addAction(Actions.delay(1.5f,
						Actions.run(new Runnable() {
							@Override
							public void run() {
								stated = GOOUT;
							}
							
						})));
			}

		}
	}

	/**
	 * 拿到结束之后的Runnable
	 */
	@Override
	protected Runnable getGameOver(final boolean iswin) {
		return new Runnable() {
			@Override
			public void run() {
				FightResult result = new FightResult(iswin, obtainGold, 0, 1,
						0, 0, tempTask, obtainExp, Singleton.getIntance()
								.getUserInfo().getUser_level());
				result.show(gameStage);
				// Cleared so that destroyEnemy's null check skips the role after the result shows.
				role = null;
				result.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						BaseGame.getIntance().change(
								new SectionSelectScreen(), false);
					}
				});
			}
		};
	}
	@Override
	public void onReceived(String type, JSONObject data) {
		super.onReceived(type, data);

		// Only fighttype 1 is handled; the level goes to both the user info and the hero, and the
		// max task only when present.
		if (type.equals("fightover")) {
			try {
				if (data.getInt("fighttype") == 1) {
					int level = data.getInt("level");
					Singleton.getIntance().getUserInfo().setUser_level(level);
					Singleton.getIntance().getHero().setUser_level(level);

					if (data.has("user_max_task")) {
						int user_max_task = data.getInt("user_max_task");
						Singleton.getIntance().getUserInfo()
								.setUser_max_task(user_max_task);
					}

					// Tasks 0 and 6 show the result after one second; tasks 1 to 5 first show
					// Tools.talkContent[tempTask] and show the result once the talk finishes.
					if (tempTask == 0 || tempTask == 6) {
						gameLayout.addAction(Actions.delay(1,
								Actions.run(getGameOver(true))));
					} else {
						if (tempTask == 2 || tempTask == 4 || tempTask == 5) {
							npc = 0;
							final TalkPanel talkPanel = new TalkPanel();
							talkPanel.setVisible(false);
							talkPanel
									.setTalkCallbackListener(new TalkPanel.TalkCallbackListener() {
										@Override
										public void talkFinish() {
											talkPanel.setVisible(false);
											gameLayout.addAction(Actions.delay(
													1,
													Actions.run(getGameOver(true))));
										}
									});
							gameStage.addActor(talkPanel);
							talkPanel.say(npc, 1,
									new String[] { Tools.talkContent[tempTask] });
						} else if (tempTask == 1 || tempTask == 3) {
							npc = 1;
							final TalkPanel talkPanel = new TalkPanel();
							talkPanel.setVisible(false);
							talkPanel
									.setTalkCallbackListener(new TalkPanel.TalkCallbackListener() {
										@Override
										public void talkFinish() {
											talkPanel.setVisible(false);
											gameLayout.addAction(Actions.delay(
													1,
													Actions.run(getGameOver(true))));
										}
									});
							gameStage.addActor(talkPanel);
							talkPanel.say(npc, 1,
									new String[] { Tools.talkContent[tempTask] });
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public void unlockNext() {
		try {
			int curMapIndex = Singleton.getIntance().getCurMapIndex();
			int curSectionIndex = Singleton.getIntance().getCurSectionIndex();
			int user_progress = Singleton.getIntance().getUserInfo()
					.getUser_progress();

			// 最大的索引
			int maxMap = user_progress / 100 - 1;
			int maxSection = (user_progress - (maxMap + 1) * 100) / 10 - 1;

			// Progress only advances when the cleared section is the furthest one unlocked;
			// replays keep the stored progress.
			if (curMapIndex == maxMap && curSectionIndex == maxSection) {
				// Six maps of eight sections; section 7 rolls over to the next map, so (2,7)
				// becomes (3,0) and progress 410.
				if (curMapIndex < 5 || curSectionIndex < 7) {
					if (curSectionIndex == 7) {
						curMapIndex++;
						curSectionIndex = 0;
					} else
						curSectionIndex++;

					tempProgress = (curMapIndex + 1) * 100 + (curSectionIndex + 1)
							* 10;
					Singleton.getIntance().getUserInfo()
							.setUser_progress(tempProgress);
				} else if (curMapIndex == 5 && curSectionIndex == 7) {// 如果到最后一关了，最后一关为第六大关第八小关
					tempProgress = 680;
					Singleton.getIntance().getUserInfo().setUser_progress(680);
				}
			}else {
				tempProgress = user_progress;
			}

			if (tempProgress > user_progress) {
				// A new map's first section, for maps 2 to 6, grants task map-1 (410 gives task
				// 3); its reward is added to gold and its goods are sent.
				int maxZJ = tempProgress / 100;
				int maxXj = (tempProgress - maxZJ * 100) / 10;
				if (maxZJ < 7 && maxZJ > 1 && maxXj == 1) {// 新大关的第一节
					tempTask = maxZJ - 1;
					Map<Integer, TaskInfo> taskMap = PubAssets.tasks
							.getTasksMap();
					TaskInfo taskInfo = taskMap.get(tempTask);
					int taskRewards = taskInfo.getReward();
					int reward_good = taskInfo.getReward_good();
					
					BaseGame.getIntance().send(
							"fightover",
							new String[] { "fighttype", "obtainGold",
									"obtainExp", "tempProgress", "obtainGood" },
							new Object[] { 1, obtainGold + taskRewards,
									obtainExp, tempProgress, reward_good });
				} else {
					BaseGame.getIntance().send(
							"fightover",
							new String[] { "fighttype", "obtainGold",
									"obtainExp", "tempProgress" },
							new Object[] { 1, obtainGold, obtainExp,
									tempProgress });
				}
			} else if (tempProgress == 680 && user_progress == 680
					&& Singleton.getIntance().getUserInfo().getUser_max_task() != 6) {// 最后一关的任务还没领过
				// At the last stage, with progress already 680, task 6 is granted as long as
				// user_max_task is not yet 6.
				tempTask = 6;
				Map<Integer, TaskInfo> taskMap = PubAssets.tasks
						.getTasksMap();
				TaskInfo taskInfo = taskMap.get(tempTask);
				int taskRewards = taskInfo.getReward();
				int reward_good = taskInfo.getReward_good();
				BaseGame.getIntance().send(
						"fightover",
						new String[] { "fighttype", "obtainGold",
								"obtainExp", "tempProgress", "obtainGood" },
						new Object[] { 1, obtainGold + taskRewards,
								obtainExp, tempProgress, reward_good });
			} else {
				// Otherwise only this fight's gold, exp and the unchanged progress are reported.
				BaseGame.getIntance().send(
						"fightover",
						new String[] { "fighttype", "obtainGold", "obtainExp",
								"tempProgress" },
						new Object[] { 1, obtainGold, obtainExp, tempProgress });
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

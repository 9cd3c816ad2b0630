/*
 * Runs a survival fight. The enemy list is kept topped up to twenty, and kills and whole seconds
 * survived are counted and shown in two rows near the bottom right. Each kill updates and pulses
 * the counter and spawns a replacement through loadEnemys. The getGameOver runnable reports the
 * fight, shows the result dialog and clears role, which halts the clock in render.
 */
package org.evdevel.mecha.screens;

import atg.taglib.json.util.JSONException;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.base.BaseGame;

import org.evdevel.mecha.actor.GameManager;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.dialog.FightResult;
import org.evdevel.mecha.enums.LoadType;
import org.evdevel.mecha.role.EnemyAction;
import org.evdevel.mecha.utils.Singleton;

/**
 * 生存战
 */
public class BattleScreen extends GenFightScreen {
    Label label;
    Group labelGroup;
    Label time;
    private int killZombies;
    /**
     * Whole seconds survived; sent to the server as milliseconds.
     */
    private long times;
    /**
     * Millis of the last clock tick.
     */
    private long lastTime;

    @Override
    protected void build() {
        super.build();
        lastTime = System.currentTimeMillis();
        labelGroup = new Group();
        label = new Label(String.valueOf(killZombies), Assets.skin);
        label.setColor(Color.YELLOW);
        label.setFontScale(0.9f);
        label.setAlignment(Align.left);
        labelGroup.setSize(label.getWidth(), label.getHeight());
        // A centred origin makes the pulse scale around the middle of the number.
        labelGroup.setOrigin(labelGroup.getWidth() / 2, labelGroup.getHeight() / 2);
        labelGroup.addActor(label);


        /** 杀戮数量 **/
        Label font = new Label("杀戮数量:", Assets.skin);
        font.setColor(Color.RED);
        font.setFontScale(0.9f);
        font.setAlignment(Align.center);
        Table table = new Table();
        table.add(font).padRight(10);
        table.add(labelGroup);
        table.layout();
        table.pack();
        // Offsets 45 and 20 put the kill row above the time row.
        table.setPosition(490 , labelGroup.getHeight() + 45);
        gameStage.addActor(table);
        /** 存活时间 **/
        Label font2 = new Label("生存时间:", Assets.skin);
        font2.setColor(Color.RED);
        font2.setFontScale(0.9f);
        font2.setAlignment(Align.center);

        time = new Label(String.valueOf(times), Assets.skin);
        Table table2 = new Table();
        table2.add(font2).padRight(10);
        table2.add(time);
        table2.layout();
        table2.pack();
        table2.setPosition(490, time.getHeight() + 20);
        gameStage.addActor(table2);

        role.setX(gameStage.getWidth() / 2);
    }



    @Override
    public void loadEnemys() {
        // Starting at the current size adds only the shortfall to 20, or nothing when 20 or more
        // are listed.
        for (int i = enemys.size(); i < 20; i++) {
            // Equal odds: -1 puts x between -500 and -101, and 1 puts it between 1060 and 1459.
            int side = random.nextInt(2) == 0 ? 1 : -1;
            float x = 0;
            switch (side) {
                case -1:
                    x = -(500 - random.nextInt(400));
                    break;
                case 1:
                    x = 1060 + random.nextInt(400);
                    break;
            }
            // Type 2 to 10 and level 1 to 5 are zero-padded: type 7 and level 3 give "rw07" and
            // "03", and type 10 gives "rw10".
            int type = random.nextInt(9) + 2;
            int level = random.nextInt(5) + 1;
            EnemyAction enemy = new EnemyAction("rw"
                    + (type < 10 ? "0" + type : type)
                    , (level < 10 ? "0" + level : level + ""));
            enemy.setPosition(x, 170f);
            enemy.setWorldListener(this);
            enemys.add(enemy);
            combatArea.addActor(enemy);
        }
    }

    @Override
    public void destroyEnemy(EnemyAction enemyAction) {
        super.destroyEnemy(enemyAction);
        killZombies++;
        label.setText(String.valueOf(killZombies));
        // Skipped while a pulse runs, so quick kills don't stack scale sequences.
        if (labelGroup.getActions().size == 0)
            labelGroup.addAction(labelAction());
        loadEnemys();
    }

    public Action labelAction() {
        // Grows to 1.4 times over 0.2 s, then shrinks back over 0.2 s.
        return Actions.sequence(Actions.scaleTo(1.4f, 1.4f, 0.2f), Actions.scaleTo(1, 1, 0.2f));
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if (!Singleton.getIntance().isPause() && role != null) {
            long now = System.currentTimeMillis();
            // lastTime moves only on a tick, so after a pause of over a second the first unpaused
            // frame ticks at once. Resetting to now lets each second overrun by up to a frame.
            if (now - lastTime > 1000) {
                times++;
                time.setText(String.valueOf(times));
                lastTime = now;
            }
        }
    }

    @Override
    protected Runnable getGameOver(final boolean iswin) {
        return new Runnable() {

            @Override
            public void run() {
                try {
                    // Sends fight type 3 with kills and time in milliseconds: 45 seconds sends
                    // 45000.
                    BaseGame.getIntance().send("fightover", new String[]{"fighttype", "kill_count", "timer"}, new Object[]{3, killZombies, times * 1000,false});
                    BaseGame.getIntance().send("expend", new String[]{"expend_type"}, new Object[]{3});
                } catch (JSONException e1) {
                    // A failed send is only logged; the dialog is still shown.
                    e1.printStackTrace();
                }
                // Score is kills plus seconds: 12 kills in 30 seconds gives 42.
                FightResult result = new FightResult(iswin, killZombies + (int) times, 0, 3, killZombies, times,
                        0, 0, Singleton.getIntance().getUserInfo().getUser_level());
                result.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        GameManager.getIntance().pop(LoadType.DISS_NOLOAD,-1,true);
                    }
                });
                result.show(gameStage);
                role = null;
            }
        };
    }

    @Override
    public void gameExit() {
        // Clears the shared pause flag so leaving from a paused state doesn't carry it on.
        Singleton.getIntance().setPause(false);
        GameManager.getIntance().pop(LoadType.DISS_NOLOAD,-1,true);
    }
}

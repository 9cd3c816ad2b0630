/*
 * Runs a side-view combat scene: build creates the player role, the enemy list and the bullet and
 * explosion lists, then wires a virtual keyboard to the role. Actors report back through the
 * WorldListener callbacks: addBulletToWorld registers shots, destroyEnemy queues dead enemies, and
 * roleDeaded schedules the result dialog. Each render pass tests every bullet against every enemy,
 * then prunes spent bullets, finished explosions and queued enemies from both their lists and the
 * stage, always after the loops over those lists end. The stated field gates targeting and the
 * overlay draw.
 */
package org.evdevel.mecha.screens;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdx.core.interfaces.WorldListener;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.mecha.actor.Bullet;
import org.evdevel.mecha.actor.Explode;
import org.evdevel.mecha.actor.VirtualKeyboard;
import org.evdevel.mecha.assets.Constant;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.dialog.FightResult;
import org.evdevel.mecha.graphics.Auto;
import org.evdevel.mecha.role.EnemyAction;
import org.evdevel.mecha.role.RoleAction;

public class GenFightScreen extends GameCoreScreen implements WorldListener {
	public static final int FIGHT = 2, GOIN = 1,GOOUT = 3;
	private Auto auto;
	protected RoleAction role;
	protected List<EnemyAction> enemys;
	protected List<Bullet> bullets, deadbullets;
	protected List<Explode> explodes, deadexplodes;
	protected float roleX, roleY;
	protected List<EnemyAction> deadenemys;
	protected int stated;
	public GenFightScreen() {
		super();
		// The role starts off the left edge at x = -100, y = 170; loadRole reads these fields when
		// placing it.
		roleX = -100;
		roleY = 170;
		stated = FIGHT;
	}

	@Override
	protected void build() {
		super.build();
		auto = new Auto();
		enemys = new ArrayList<EnemyAction>();
		deadenemys = new ArrayList<EnemyAction>();
		bullets = new ArrayList<Bullet>();
		deadbullets = new ArrayList<Bullet>();
		explodes = new ArrayList<Explode>();
		deadexplodes = new ArrayList<Explode>();
		// loadRole has to run before the keyboard is made, because the keyboard's listener is the
		// role built here; loadEnemys adds nothing unless a subclass overrides it.
		loadRole();
		loadEnemys();

		VirtualKeyboard virtualKeyboard = new VirtualKeyboard();
		virtualKeyboard.setVirtualKeyboardListener(role);
		gameStage.addActor(virtualKeyboard);
		gameStage.addActor(pause);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		for (Bullet bullet : bullets) {
			for (EnemyAction enemy : enemys) {
				// The hit test uses x only: a hit needs the gap between the bullet centre and
				// enemy x to be at most half the enemy width minus 100 plus the bullet width. For
				// example, enemy width 300 and bullet width 20 allow a gap of up to 70. The isDead
				// check stops one bullet from hitting a second enemy in the same pass.
				if (Math.abs(bullet.getX()+bullet.getWidth()/2 - enemy.getX()) - bullet.getWidth() <= (enemy.getWidth() / 2 - 100) && !bullet.isDead()) {
					switch (bullet.getType()) {
					case NORMAL:
						enemy.injured(bullet.getHurt(), bullet.getRepel());
						break;
					case SHELLS:
						// Shells do no direct damage; they spawn an explosion at the struck enemy,
						// shifted vertically by a random offset from -25 to 24.
						int offY = random.nextInt(50) - 25;
						final Explode explode = new Explode();
						explode.setHurt(bullet.getHurt());
						explode.setListener(new Explode.ExplodeListener() {
							@Override
							public void explodeCallback(int curframe) {
								// Damage lands once, on frame 1 of the blast, to every enemy whose
								// x is within half its width plus 50 of the blast centre, so one
								// shell can hurt several enemies, with no knockback.
								if (curframe == 1) {
									PubAssets.soundPool.play(PubAssets.sound_baozha);
									for (EnemyAction enemy : enemys) {
										if (Math.abs(explode.getX()+ explode.getWidth()/2 - enemy.getX()) - 50 <= (enemy.getWidth() / 2)) {
											enemy.injured(explode.getHurt(), 0);
										}
									}
								}
							}
						});
						explode.setPosition(enemy.getX()- explode.getWidth() / 2, enemy.getY() + offY);
						synchronized (explodes) {
							combatArea.addActor(explode);
							explodes.add(explode);
						}
						break;
					}
					// The bullet is only marked and queued here; removing it from bullets inside
					// the for-each would break the iteration, so the sweep below drops it
					// afterwards.
					bullet.setDead(true);
					deadbullets.add(bullet);
				}
			}
		}
		if (deadbullets.size() > 0) {
			bullets.removeAll(deadbullets);
			for (Bullet bullet : deadbullets) {
				bullet.remove();
			}
			deadbullets.clear();
		}
		for(Explode explode : explodes){
			if(explode.isDead()){
				deadexplodes.add(explode);
			}
		}
		if(deadexplodes.size()>0){
			explodes.removeAll(deadexplodes);
			for(Explode explode : deadexplodes){
				explode.remove();
			}
			deadexplodes.clear();
		}
		// Enemies queued by destroyEnemy are removed here, after any loop over enemys has
		// finished.
		if (deadenemys.size() > 0) {
			enemys.removeAll(deadenemys);
			for (EnemyAction enemy : deadenemys) {
				enemy.remove();
			}
			deadenemys.clear();
		}
		// The overlay is drawn in any state other than FIGHT, such as GOIN or GOOUT.
		if (stated != FIGHT)
			auto.draw(batch, 30, 400);
	}

	public void loadEnemys() {

	}

	public void loadRole() {
		role = new RoleAction("rw01", "01");
		role.setWorldListener(this);
		role.setPosition(roleX, roleY);
		combatArea.addActor(role);

	}

	@Override
	public RoleAction findTarget() {
		// Enemies get no target once the state has left FIGHT, the game-over runnable has cleared
		// role, or the role is dead.
		return (stated == FIGHT && role != null && role.stated != RoleAction.DEAD) ? role : null;
	}

	@Override
	public void addBulletToWorld(Bullet bullet) {
		synchronized (bullets) {
			combatArea.addActor(bullet);
			bullets.add(bullet);
		}
	}

	@Override
	public EnemyAction meleeTarget() {
		for (EnemyAction enemy : enemys) {
			float d = 0;
			switch (role.getDir()) {
			case 1:
				d = enemy.getX() - role.getX();
				break;
			case -1:
				d = role.getX() - enemy.getX();
				break;
			}
			if (d <= 150 && d > 0) {
				return enemy;
			}
		}
		return null;
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void destroyEnemy(EnemyAction enemyAction) {
		// The enemy is only queued here; render removes it from enemys and the stage on its next
		// pass.
		synchronized (deadenemys) {
			deadenemys.add(enemyAction);
		}
	}

	@Override
	public void launchPowerSource(int hurt) {
		// One explosion is made per living enemy whose right edge is between 0 and BASE_WIDTH.
		// Each blast hurts only its own enemy, on frame 1, with no knockback.
		for (final EnemyAction enemy : enemys) {
			if (enemy.stated == EnemyAction.DEAD
					|| (enemy.getRect().right < 0 || enemy.getRect().right > Constant.BASE_WIDTH))
				continue;
			final Explode explode = new Explode();
			explode.setPosition(enemy.getX() - explode.getWidth() / 2,
					enemy.getY());
			explode.setHurt(hurt);
			explode.setListener(new Explode.ExplodeListener() {
				@Override
				public void explodeCallback(int curframe) {
					if (curframe == 1) {
						PubAssets.soundPool.play(PubAssets.sound_baozha);
						enemy.injured(explode.getHurt(), 0);
					}
				}
			});
			synchronized (explodes) {
				combatArea.addActor(explode);
				explodes.add(explode);
			}
		}
	}

	@Override
	public void launchTimeMachine(long time) {
		// Every enemy not yet dead is paused for the given time.
		for (EnemyAction enemy : enemys) {
			if (enemy.stated != EnemyAction.DEAD)
				enemy.setIspause(true, time);
		}
	}

	@Override
	public void roleDeaded(RoleAction roleAction) {
		roleAction.remove();
		// The loss dialog opens one second after the death, through a delayed action on
		// gameLayout.
		gameLayout.addAction(Actions.delay(1.0f, Actions.run(getGameOver(false))));
	}

	protected Runnable getGameOver(final boolean iswin) {
		return  new Runnable() {

			@Override
			public void run() {
				FightResult dialog = new FightResult(iswin,0,0,0,0,0,0,0,0);
				dialog.show(gameStage);
				// Clearing role here makes findTarget return null from then on.
				role = null;
				
			}
		};
	}

	@Override
	public void updateRoleInfo(float percent, String curBullet) {
		energyArticle.setPercent(percent);
		// The label text is replaced only when the bullet string differs from what is shown.
		if (!mcount.getText().equals(curBullet)) {
			mcount.setText(curBullet);
		}
	}

	@Override
	public void onReceived(String type, JSONObject data) {
		super.onReceived(type, data);
	}
	@Override
	public int getStated() {
		return stated;
	}

}

/*
 * Lets game objects call back into the world: add bullets, trigger time-machine and power-source
 * effects by time or range, report role status, find melee or role targets, and report that an
 * enemy was destroyed or a role died.
 */
package com.evdevel.gdx.core.interfaces;

import org.evdevel.mecha.actor.Bullet;
import org.evdevel.mecha.role.EnemyAction;
import org.evdevel.mecha.role.RoleAction;

public interface WorldListener {
	public void addBulletToWorld(Bullet bullet); 
	public void launchTimeMachine(long time);
	public void launchPowerSource(int range);
	public void updateRoleInfo(float percent,String name);
	public EnemyAction meleeTarget();
	public RoleAction findTarget();
	public int getStated();
	public void destroyEnemy(EnemyAction enemyAction);
	public void roleDeaded(RoleAction roleAction);
}

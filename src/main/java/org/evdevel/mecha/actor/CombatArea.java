/*
 * A Group sized once at construction to hold the battle's actors.
 */
package org.evdevel.mecha.actor;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * 战斗区域：角色、敌人、子弹和爆炸都加在这里
 */
public class CombatArea extends Group {

	public CombatArea(float width, float height) {
		setSize(width, height);
	}
}

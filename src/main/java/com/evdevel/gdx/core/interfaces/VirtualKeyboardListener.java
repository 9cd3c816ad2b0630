/*
 * Takes on-screen control input for a role: walking in a direction and stopping, the start and end
 * of attack and launch, three ways to use a Drug, and a boolean check against a SkillDiv.
 */
package com.evdevel.gdx.core.interfaces;

import org.evdevel.mecha.actor.SkillDiv;
import org.evdevel.mecha.vo.Drug;

public interface VirtualKeyboardListener {
 
	public void walkTo(int dir);
	
	public void walkEnd();
	
	public void roleAttack();
	
	public void roleAttackEnd();
	
	public void roleLaunch();
	
	public void roleLaunchEnd();
	
	public void roleEnergy(Drug drug);
	
	public void roleTimeMachine(Drug drug);
	
	public void rolePowerSource(Drug drug);
	
	
	public boolean isuserSkill(SkillDiv skillDiv);

 
	
 
}

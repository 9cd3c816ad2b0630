/*
 * Controls the player's character: virtual keyboard callbacks set walk, attack and missile flags,
 * and onUpdate turns them into an animation state each frame, firing bullets or melee hits on
 * fixed frames of those animations. Stats come from the Hero singleton: movement speed is scaled
 * by its attack speed, energy sets the health bar, and each weapon's attack speed scales the
 * matching animation's speed. After hits, healing and missile shots, the health fraction and the
 * "nn/20" missile count are sent to the WorldListener. While auto is set, every input callback is
 * ignored and autoWalk moves the character instead.
 */
package org.evdevel.mecha.role;

import com.badlogic.gdx.Gdx;
import com.evdevel.gdx.core.interfaces.VirtualKeyboardListener;
import com.evdevel.gdx.core.interfaces.WorldListener;

import java.math.BigDecimal;

import org.evdevel.mecha.actor.ArticleBlood;
import org.evdevel.mecha.actor.Bullet;
import org.evdevel.mecha.actor.SkillDiv;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.editor.ArcticAction;
import org.evdevel.mecha.entity2.Hero;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.mecha.vo.Drug;

public class RoleAction extends ArcticAction implements ArcticAction.ActionCallback, VirtualKeyboardListener{
	
	/**
	 * These values double as the animation indexes given to playAction and matched against
	 * animindex in onUpdate.
	 */
	public static final int STAND = 0;
	public static final int WALK = 1;
	public static final int ATTACK = 2;
	public static final int WALK_ATTACK = 3;
	public static final int MISSILE = 4;
	public static final int MELEE_ATTACK = 5;
	public static final int INJURED = 6;
	public static final int DEAD = 7;
	private WorldListener worldListener;

	public int displaylevel=3; //显示层级
	/**
	 * Or-ed in onUpdate as 1 walk, 2 attack, 3 both; missileFlag uses 4 and is checked first.
	 */
	private int walkFlag;
	private int attackFlag;
	private int missileFlag;
	private int injuredState;
	private int deadState;
	public int stated;
	private float speed=200;
	private int dir=1;
	/**
	 * Missile ammunition, shown against a maximum of 20.
	 */
	private int curBullet=20;
	private Hero hero;
	public int energy;//最大血量
	private int curEnergy;//当前血量
	private ArticleBlood articleBlood;
	/**
	 * baseSpeed, scaled by a weapon's attack speed, is given to setSpeed for attack animations;
	 * baseDealy is given for every other state.
	 */
	public long baseSpeed = 110;
	public long baseDealy = 100;
	private boolean auto;//是否自动行走
	public RoleAction(String pathName,String level ) {
		super(PubAssets.pathMap.get(pathName), PubAssets.atlas_public.findRegion(pathName));
		
		setStated(STAND);
		setCallback(this);
		hero = Singleton.getIntance().getHero();
		// Example: 200 × an attack speed of 1.5 gives 300 px/s.
		speed = new BigDecimal(speed).multiply(hero.getAttSpeed()).floatValue();
		energy=hero.getEnergy();
		curEnergy=energy;
		articleBlood=new ArticleBlood();
		
		articleBlood.setPosition(getX()-articleBlood.getWidth()/2, getHeight());
		addActor(articleBlood);
		
	}
	
	public void setDir(int dir){
		if(this.dir!=dir){
			this.dir=dir;
			setScaleX(dir);
			articleBlood.setScaleX(dir);
		}
	}
	public int getDir() {
		return dir;
	}
	
	/**
	 * If the state is unchanged, both the animation and its speed are left alone.
	 */
	public void setStated(int stated){
		if(this.stated!=stated){
			this.stated = stated;
			setSpeed(baseDealy);
			playAction(stated);
		}
	}
	//动画加快
	public void setStated(int stated,float sp){
		if(this.stated!=stated){
			this.stated = stated;
			// Example: 110 × 0.5 gives 55, and the cast drops any fraction.
			setSpeed((long) (baseSpeed*sp));
			playAction(stated);
		}
	}

	@Override
	public boolean onActionEnd(ArcticAction src, int actionInddex) {
		return false;
	}

	@Override
	protected void onUpdate(float delta, int animindex, int framindex,
			int framsize, boolean changed) {
		boolean isEnd=false;
		if(framsize-1==framindex){
			isEnd=true;
		}
		if(deadState != DEAD&&injuredState!=INJURED){
			// A missile launch takes priority over walking and attacking; with no missile weapon,
			// the flag is dropped.
			if(missileFlag==4){
				if(hero.getMissileWeapon() != null)
					setStated(MISSILE,hero.getMissileWeapon().getAttSpeed().floatValue());
				else{
					missileFlag = 0;
				}
			}else{
				switch(walkFlag|attackFlag){
					case 1:
						// An attack in progress finishes its animation before walking starts.
						switch(stated){
						case ATTACK:
						case WALK_ATTACK:
						case MELEE_ATTACK:
							if(isEnd){
								setStated(WALK);
								rolemove();
							}
							break;
						default:
							setStated(WALK);
							rolemove();
							break;
						}
						break;
					case 2:
							// Uses the gun when no enemy is within melee reach, otherwise the
							// melee weapon; with neither available, the attack request is cleared.
							if(worldListener.meleeTarget() == null&&hero.getGunWeapon() != null){
								setStated(ATTACK,hero.getGunWeapon().getAttSpeed().floatValue());
							}else if(hero.getMeleesWeapon() != null){
								setStated(MELEE_ATTACK,hero.getMeleesWeapon().getAttSpeed().floatValue());
							}else{
								attackFlag = 0;
							}
						break;
					// Walking while attacking: the gun fires on the move, but a melee attack
					// stands still.
					case 3: if(worldListener.meleeTarget() == null&&hero.getGunWeapon() != null){
								setStated(WALK_ATTACK,hero.getGunWeapon().getAttSpeed().floatValue());
								rolemove();
							}else if(hero.getMeleesWeapon() != null){
								setStated(MELEE_ATTACK,hero.getMeleesWeapon().getAttSpeed().floatValue());
							}else{
								attackFlag = 0;
							}
						break;
					default:
						if(isEnd||stated==WALK)
							setStated(STAND);
						break;
				}
			}
		}
		
		
		// Each effect is tied to one frame, so it happens once per play of the animation.
		if(changed){
			switch (animindex) {
			case ATTACK:
				if(frameIndex == 1){
					normalFire(Bullet.BulletType.NORMAL,120,235);
				}
				break;
			case MISSILE:
				if(frameIndex == 4){
					// Each launch spends one missile, and at 0 missile mode is cleared.
					if(curBullet > 0){
						
						normalFire(Bullet.BulletType.SHELLS,-20,260);
						curBullet--;
					}else{
						missileFlag = 0;
					}
					// The count is padded to two digits: 7 gives "07/20", 12 gives "12/20".
					worldListener.updateRoleInfo(articleBlood.getPercent(), (curBullet<10?("0"+curBullet):(curBullet))+"/20");;
				}
				break;
			case WALK_ATTACK:
				if(frameIndex == 2){
					normalFire(Bullet.BulletType.NORMAL,120,215);
				}
				break;
			case MELEE_ATTACK:
				if(frameIndex == 2)
					meleeFire();
				break;
			case DEAD:
				if(isEnd){
					worldListener.roleDeaded(this);
				}
				break;
			default:
				break;
			}
		}
	}
	public void injured(int hurt){
		curEnergy-=hurt;
		// All flags are cleared before death so no queued action runs afterwards.
		if(curEnergy <= 0){
			curEnergy = 0;
			articleBlood.setPercent(0);
			allStop();
			deadState=DEAD;
			setStated(DEAD);
			PubAssets.soundPool.play(PubAssets.sound_zhujuesiwang);
		}else{
			articleBlood.setPercent(1.0f*curEnergy/energy);
			PubAssets.soundPool.play(PubAssets.sound_zhujueshoushang);
		}
		worldListener.updateRoleInfo(articleBlood.getPercent(), (curBullet<10?("0"+curBullet):(curBullet))+"/20");
	}
	public void normalFire(Bullet.BulletType type,float initX,float initY) {
		Bullet bullet = new Bullet(dir,type);
		int attack=hero.getAttack();
		// Damage is the weapon's attack plus the hero's: a gun at 15 and a hero at 10 give 25.
		// NORMAL bullets use the gun, other types the missile weapon.
		bullet.setHurt((type == Bullet.BulletType.NORMAL?hero.getGunWeapon().getAttack():hero.getMissileWeapon().getAttack())+attack);
		bullet.setRepel(type == Bullet.BulletType.NORMAL?hero.getGunWeapon().getRepel():hero.getMissileWeapon().getRepel());
		bullet.setDead(false);
		// x is offset by initX along the facing, and y is an absolute height.
		bullet.setPosition(getX()+dir*initX, initY);
		worldListener.addBulletToWorld(bullet);
		if(type == Bullet.BulletType.NORMAL){
		
			PubAssets.soundPool.play(PubAssets.sound_qiang);
		}else{
		
			PubAssets.soundPool.play(PubAssets.sound_daodanfashe);
		}
	}
	public void meleeFire(){
		EnemyAction enemyAction = worldListener.meleeTarget();
		if(enemyAction != null){
			// Turning the enemy to face the hero makes EnemyAction.injured push it by repel along
			// the hero's facing.
			enemyAction.setDir(-dir);
			enemyAction.injured(hero.getAttack()+hero.getMeleesWeapon().getAttack(), hero.getMeleesWeapon().getRepel());
			PubAssets.soundPool.play(PubAssets.sound_jinzhan);
		}
	}
	public void walkTo(int dir) {
		if(!auto){
			walkFlag = 1;
			setDir(dir);
		}
	}
	public void rolemove() {
		
		float curX = getX();
		float s = 0;
		switch (dir) {
		case -1:
			// Movement is clamped to x 90..870: at x 100 moving left, the step is at most 10.
			s=Math.min(curX-90, speed*Gdx.graphics.getDeltaTime());
			break;
		case 1:
			s=Math.min(870-curX, speed*Gdx.graphics.getDeltaTime());
			break;
		default:
			break;
		}
		setX(dir*s+curX);
	}
	@Override
	public void roleAttack() {
		if(!auto){
			if(hero.getGunWeapon()!=null||hero.getMeleesWeapon()!=null)
				attackFlag = 2;
		}
	}
	@Override
	public void roleLaunch(){
		if(!auto){
			if(curBullet > 0)
				missileFlag = 4;
		}
	}
	public void roleEnergy(Drug drug){
		if(!auto){
			if(deadState!=DEAD&&injuredState!= INJURED){
				PubAssets.soundPool.play(PubAssets.sound_chiyao);
				// Heals a fraction of the maximum, capped at it: with energy 200 and a restore of
				// 0.3, curEnergy rises by 60.
				curEnergy += new BigDecimal(energy).multiply(drug.getRestoreEnergy()).intValue();
				if(curEnergy > energy){
					curEnergy = energy;
				}
				articleBlood.setPercent(1.0f*curEnergy/energy);
				worldListener.updateRoleInfo(articleBlood.getPercent(), (curBullet<10?("0"+curBullet):(curBullet))+"/20");;
			}
		}
	}
	@Override
	public void walkEnd() {
		if(!auto){
			walkFlag = 0;
		}
	}
	@Override
	public void roleAttackEnd() {
		if(!auto){
			attackFlag = 0;
		}
	}
	public float refPoint(float originX) {
		// Gives the point 150 px from the hero on originX's side; with the hero at 500, an enemy
		// at 800 gets 650, and EnemyAction uses this as its approach point.
		return originX<getX()?getX()-150:getX()+150;
	}
	public void setWorldListener(WorldListener worldListener) {
		this.worldListener = worldListener;
	}
	@Override
	public void roleLaunchEnd() {
		if(!auto){
			missileFlag = 0;
		}
	}
	@Override
	public void rolePowerSource(Drug drug) {
		if(!auto){
			if(deadState!=DEAD&&injuredState!= INJURED){
				worldListener.launchPowerSource(drug.getAll_hurt());
			}
		}
	}
	@Override
	public void roleTimeMachine(Drug drug) {
		if(!auto){
			if(deadState!=DEAD&&injuredState!= INJURED){
				worldListener.launchTimeMachine(drug.getStop_time()*1000);//存在秒为单位 转为 毫秒
			}
		}
	}
	
	/**
	 * Also clears deadState, which is why injured() sets DEAD only after calling this.
	 */
	public void allStop() {
		walkFlag = 0;
		attackFlag = 0;
		missileFlag = 0;
		injuredState = 0;
		deadState = 0;
	}
	
	//主角自动向给定位置走
	public boolean autoWalk(float autox) {
		boolean b = true;
		setDir(1);
		walkFlag = 1;
		float curX = getX();
		float s=Math.min(autox-curX, Gdx.graphics.getDeltaTime());
		setX(curX+s);
		// Returns true, with all flags cleared, once the step is zero, that is when x has reached
		// autox.
		if(s==0){
			allStop();
		}else{
			b = false;
		}
		return b;//是否走到战斗点
	}

	public boolean isAuto() {
		return auto;
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
	}
	@Override
	public boolean isuserSkill(SkillDiv skillDiv){
		boolean ret = false;//是否使用技能
		if(!auto){
			// The skill is used only when its control reports a click.
			if(skillDiv.isClick()){
				skillDiv.use();
				ret = true;
			}
		}
		return ret;
	}

	//刷新子弹和血量显示
	public void addEnemyBullet(){
		// Refreshes the health bar and the missile text, capping the count at 20.
		if(deadState!=DEAD&&injuredState!= INJURED){
			PubAssets.soundPool.play(PubAssets.sound_chiyao);
			if(curBullet>20)
				curBullet=20;
			articleBlood.setPercent(1.0f*curEnergy/energy);
			worldListener.updateRoleInfo(articleBlood.getPercent(), (curBullet<10?("0"+curBullet):(curBullet))+"/20");;
		}
	}
	
}

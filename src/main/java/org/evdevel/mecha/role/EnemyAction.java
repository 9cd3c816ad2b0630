/*
 * Runs one enemy, driven by its animation callback: each frame onUpdate asks the WorldListener for
 * the target, picks walk, attack or stand from the target's state and distance, and on the last
 * frame of an attack deals the Role's attack to the target. injured() lowers energy, updates the
 * health bar and plays the injured or dead animation; the end of the dead animation asks the world
 * to destroy the enemy. Stats come from the Role keyed by path name plus level. setIspause freezes
 * movement for a span in milliseconds, and time spent under the game's global pause is added to
 * that span.
 */
package org.evdevel.mecha.role;

import com.badlogic.gdx.Gdx;
import com.evdevel.gdx.core.interfaces.WorldListener;

import java.util.Random;

import org.evdevel.mecha.actor.ArticleBlood;
import org.evdevel.mecha.assets.LoadFightingAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.editor.ArcticAction;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.mecha.vo.Role;

public class EnemyAction extends ArcticAction implements ArcticAction.ActionCallback{
	/**
	 * These values double as the animation indexes given to playAction and compared with animindex
	 * in onUpdate.
	 */
	public static final int STAND = 0;
	public static final int WALK = 1;// 行走
	public static final int ATTACK = 2;// 攻击
	public static final int INJURED = 3;// 受伤
	public static final int DEAD = 4;// 死亡
	
	private float speed=100;
	private int dir=1;

	public int displaylevel=4; //显示层级
	/**
	 * Or-ed in onUpdate as 1 walk, 2 attack, 0 stand; every assignment sets both as a pair, so the
	 * value 3 does not arise.
	 */
	private int walkFlag;
	private int attackFlag;
	/**
	 * Hold INJURED or DEAD until that animation ends, and while set they block the movement and
	 * attack choice in onUpdate.
	 */
	private int injuredState;
	private int deadState;
	
	
	private Role role;
	public int energy;
	private int curEnergy;
	public int obtainExp;//获得经验
	public int obtainGold;//获得金币
	private WorldListener worldListener;
	private ArticleBlood articleBlood;
	public int stated;
	private long lastTime;
	public boolean ispause;//是否暂停
	private long pauseTime;//暂停时间
	private long time;
	/**
	 * Start and latest moment of the current global pause, used to push pauseTime forward.
	 */
	private long begin,end;
	private Random random;
	
	public EnemyAction(String pathName,String level) {
		super(PubAssets.pathMap.get(pathName),LoadFightingAssets.atlas_xg.findRegion(pathName));
		setStated(STAND);
		
		setCallback(this);
		
		// The key is pathName+level, and an entry must exist because its stats are read at once.
		role=PubAssets.roles.getRolesMap().get(pathName+level);
		
		energy=role.getEnergy();
		curEnergy=energy;
		
		obtainExp=role.getExp();
		obtainGold=role.getMcoin();
		
		articleBlood=new ArticleBlood();
		articleBlood.setPosition(getX()-articleBlood.getWidth()/2, getHeight());
		
		addActor(articleBlood);
		
		// Starting the cooldown now means the first attack comes at least one second after
		// spawning.
		lastTime = System.currentTimeMillis();
		pauseTime=System.currentTimeMillis();
		
		walkFlag=1;//向玩家走过去
		random=new Random();
	}
	
	@Override
	public void act(float delta) {
		
		// While paused, only the injured or dead animation keeps advancing, so hits and death
		// still play out.
		if(!ispause){
			super.act(delta);
		}else if(stated == INJURED||stated==DEAD){
			super.act(delta);
		}
		
		if(ispause){
			if(Singleton.getIntance().isPause()){
				if(begin==0){
					begin=System.currentTimeMillis();
				}
				end=System.currentTimeMillis();
				
			}else{
				if(begin!=0){
					// Example: a pause with time 3000 starts at pauseTime 10000, and a 2000 ms
					// global pause pushes pauseTime to 12000, so movement resumes once now exceeds
					// 15000.
					long delay=end-begin;
					pauseTime=pauseTime+delay;
					System.err.println("delay"+delay);
					begin=0;
				}
				Long now=System.currentTimeMillis();
				if(now-pauseTime>time){
					ispause=false;
				}
				
			}
			
			
		}
	}
	

	
	/**敌人运动速度 
	 * @param dis 玩家与敌人的距离
	 */
	public float handleDis(float dis){
		// Steps at most speed*delta toward the target and never past it: at 100 px/s and delta
		// 0.016 the step is 1.6 px, or the remaining distance if that is less; a zero step means
		// the spot is reached, so attack() is tried instead. The move uses the current dir, and
		// facing is set from the sign of dis afterwards.
		float result=Math.min(Math.abs(dis), speed*Gdx.graphics.getDeltaTime());
		if(result == 0){
			attack();
		}else{
			setX(getX()+dir*result);
		}
		
		//勿删 ！ 设置怪物朝向
		setDir(dis<0?true:false);
		return result;
	}
	
	public void attack(){
		long now = System.currentTimeMillis();
		// One attack per second at most; between attacks the flags fall back to walking.
		if(now - lastTime> 1*1000){
			walkFlag=0;
			attackFlag=2;
			lastTime = now;
		}else{
			walkFlag=1;
			attackFlag=0;
		}
	}
	
	@Override
	protected void onUpdate(float delta, int animindex, int framindex,
			int framsize, boolean changed) {
		boolean isEnd=false;
		if(framsize-1==framindex){
			isEnd=true;
		}
		RoleAction target=worldListener.findTarget();
		if(injuredState !=INJURED&&deadState!=DEAD){
			if(target==null){
				walkFlag = 0;
				attackFlag = 0;
				setStated(STAND);
			}else{
				float roleX = target.getX();
				float dis=0;
				switch(target.stated){
				// Against a walking target, the enemy tries to attack within 150 px and otherwise
				// walks toward the target's own x.
				case RoleAction.WALK:
				case RoleAction.WALK_ATTACK:
					dis=roleX-getX();
					if(Math.abs(dis)<150){
						attack();
					}else{
						walkFlag=1;
						attackFlag=0;
					}
					break;
				case RoleAction.DEAD:
					setStated(STAND);
					break;
				default:
					// Otherwise it heads for the point 150 px from the target on this enemy's
					// side; once dis is 0 the flags stay as they were, and handleDis(0) then calls
					// attack().
					dis=target.refPoint(getX())-getX();
					if(dis != 0){
						walkFlag=1;
						attackFlag=0;
					}
					break;
				}
				switch(walkFlag| attackFlag){
				
				case 1:
					// 			走路							// 动画播放完后在走
					float walk=handleDis(dis);
					switch(stated){
					case ATTACK:
						// A running attack animation must finish before walking resumes.
						if(isEnd==true &&walk!=0)
							setStated(WALK);
						break;
					default:	
						if(walk!=0)
							setStated(WALK);
						break;
					}
					break;
				case 2:
					// 			攻击
					//主角在敌人前面  则敌人向后转方向
					setDir(getX() > roleX);
					setStated(ATTACK);
					break;
				default:
					if(isEnd==true ||stated == WALK)
						setStated(STAND);
					break;
				}
			}
		}
		// Effects happen once, on the last frame of each animation.
		if(changed&& isEnd){
			switch (animindex) {
			case ATTACK:
				if(target!=null){
					PubAssets.soundPool.play(PubAssets.sound_guaigongji);
					// Damage lands when the attack animation ends, not when it starts.
					target.injured(role.getAttack());
				}
				break;
			case INJURED:
				injuredState = 0;
				break;
			case DEAD:
				deadState=0;
				worldListener.destroyEnemy(this);
				break;
			default:
				break;
			}
		}
	}
	
	//hurt 伤害 repel  击退
	public void injured(int hurt, int repel) {
		
		// Example: with energy 100 and curEnergy 30, a hurt of 50 clamps to 0 and plays the dead
		// animation.
		curEnergy -= hurt;
		if(curEnergy <= 0){
			curEnergy = 0;
			articleBlood.setPercent(0);
			deadState=DEAD;
			setStated(DEAD);
			PubAssets.soundPool.play(PubAssets.sound_baozha);
		}else{
			articleBlood.setPercent(1.0f*curEnergy/energy);
			injuredState = INJURED;
			setStated(INJURED);
			// Knockback opposes facing: with dir 1 and repel 20, x drops by 20.
			setX(getX() - dir*repel);
			PubAssets.soundPool.play(PubAssets.sound_zhongdan);
		}
	}
	
	public void setWorldListener(WorldListener worldListener) {
		this.worldListener = worldListener;
	}

	public void setDir(int dir){
		// A scaleX of -1 mirrors both the sprite and its health bar.
		if(this.dir!=dir){
			this.dir=dir;
			setScaleX(dir);
			articleBlood.setScaleX(dir);
		}
	}
	public void setDir(boolean faceLeft){
		if(faceLeft){
			setDir(-1);
		}else{
			setDir(1);
		}
	}

	public void setStated(int stated){
		// The animation is replayed only on a real change, so calling this every frame does not
		// restart it.
		if(this.stated!=stated){
			this.stated = stated;
			playAction(stated);
		}
	}
	
	public int getDir() {
		return dir;
	}

	@Override
	public boolean onActionEnd(ArcticAction src, int actionInddex) {
		return false;
	}

	/**
	 * 是否暂停敌人移动 和攻击
	 * @param b
	 */
	public void setIspause(boolean b,long time) {
		// The pause window is counted from now, and time is in milliseconds.
		pauseTime = System.currentTimeMillis();//初始化当前时间
		this.time=time;
		this.ispause=b;
	}

	public int getObtainExp() {
		return obtainExp;
	}

	public void setObtainExp(int obtainExp) {
		this.obtainExp = obtainExp;
	}

	public int getObtainGold() {
		return obtainGold;
	}

	public void setObtainGold(int obtainGold) {
		this.obtainGold = obtainGold;
	}

	
	
}

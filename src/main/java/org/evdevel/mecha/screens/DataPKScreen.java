/*
 * Runs an automatic turn-based duel between the local hero and a passed-in enemy hero. The
 * constructor works out each side's damage per hit, and build places two Player actors in
 * playerMap under codes 0 (hero) and 1 (enemy). render drives a screen state machine: FIND walks
 * both players toward the centre, two walkEnd calls switch to READY, and a 3-second wait switches
 * to FIGHT. Fighting then runs through animation-end callbacks and PlayerListener. The dying
 * player's finish call leads to gameOver, which sends a fightover message; onReceived applies the
 * reply to the user data.
 */
package org.evdevel.mecha.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import java.util.HashMap;
import java.util.Map;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.TextButton;
import org.evdevel.mecha.actor.ArticleBlood;
import org.evdevel.mecha.actor.EnergyArticle;
import org.evdevel.mecha.actor.GameManager;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.LoadHomeAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.dialog.FightResult;
import org.evdevel.mecha.dialog.GamePause;
import org.evdevel.mecha.editor.ArcticAction;
import org.evdevel.mecha.entity2.Hero;
import org.evdevel.mecha.enums.LoadType;
import org.evdevel.mecha.utils.Singleton;

/**
 * 数据PK界面
 */
public class DataPKScreen extends GameCoreScreen {
	private static final int READY = 1;//准备
	private static final int FIND = 2;//寻找对手
	private static final int FIGHT = 3;//战斗中...
	private static final int FINISH = 4;//结束
	
	protected EnergyArticle me;
	protected EnergyArticle you;
	private float[] point;
	private int walkEndCount;
	private int who;
	//传过来的对象
	Hero enemyHero;
	private int enemyHp;//生命值
	private int enemyAttack;//攻击力
	private int enemyWeaponLevel;//武器等级
	private int enemyArmorLevel;//护甲等级
	private int stated;//当前状态
	private long lastTime;
	private Map<Integer, Player> playerMap;
	
	Hero hero;
	int att0,att1;
	public DataPKScreen(Hero enemyHero){
		enemyHero.init();
		this.enemyHero = enemyHero;
		enemyHp = enemyHero.getEnergy();
		// Base attack plus the integer average of both weapons, e.g. attack 10, melee 7, gun 4
		// gives 10 + 11/2 = 15.
		enemyAttack = enemyHero.getAttack() + (enemyHero.getMeleesWeapon().getAttack() + enemyHero.getGunWeapon().getAttack()) / 2;
		enemyWeaponLevel = enemyHero.weaponLevel;
		enemyArmorLevel = enemyHero.armorLevel;
		// Starting in FIND makes render walk both players from the first frame.
		stated = FIND;
		lastTime = System.currentTimeMillis();
		playerMap = new HashMap<Integer, Player>();
		
		hero = Singleton.getIntance().getHero();
		// Damage is scaled by weaponLevel / (enemy armor + weaponLevel), multiplying before
		// dividing so integer math keeps precision. For example, 15 * 3 / (1 + 3) = 11. The two
		// levels must not sum to zero, or the division throws ArithmeticException.
		att0 = (hero.getAttack() + (hero.getMeleesWeapon().getAttack() + hero.getGunWeapon().getAttack()) / 2) * hero.weaponLevel / (enemyArmorLevel + hero.weaponLevel);
		att1 = enemyAttack * enemyWeaponLevel / (hero.armorLevel + enemyWeaponLevel);
	}
	@Override
	protected void buildRoleInfo() {
		Division backgroud = new Division(PubAssets.click_button);
		backgroud.setWidth(gameStage.getWidth() / 2 - 20);
		Label nameLabel = new Label(hero.getUser_nickname(), Assets.skin);
		me = new EnergyArticle();
		backgroud.add(nameLabel);
		backgroud.add(me).padRight(5);
		backgroud.setPosition(0, gameStage.getHeight() - backgroud.getHeight());
		gameStage.addActor(backgroud);
				
		Division backgroud2 = new Division(PubAssets.click_button);
		backgroud2.setWidth(gameStage.getWidth() / 2 - 20);
		Label enemyNameLabel = new Label(enemyHero.getUser_nickname(), Assets.skin);
		you = new EnergyArticle();
		backgroud2.add(enemyNameLabel);
		backgroud2.add(you).padRight(5);
		backgroud2.setPosition(gameStage.getWidth() - backgroud2.getWidth(), gameStage.getHeight() - backgroud2.getHeight());
		gameStage.addActor(backgroud2);
				
	}
	@Override
	protected void build() {
		super.build();
		
		// x is the stage centre and y is the shared ground line; each Player stops r pixels before
		// this x on its own side.
		point = new float[] {backStage.getWidth() / 2, 170};
		Player hero= new Player(0, this.hero.getEnergy());
		hero.setAttack(att0);
		// The hero starts with its centre half a width from the left edge and walks right, toward
		// dir 1.
		hero.setPosition(hero.getWidth() / 2, point[1]);
		combatArea.addActor(hero);
		
		Player enemy = new Player(1, enemyHp);
		enemy.setAttack(att1);
		enemy.setPosition(backStage.getWidth() - enemy.getWidth() / 2, point[1]);
		// The overridden setScaleX also sets dir to -1, so the enemy walks left and stops r pixels
		// right of centre.
		enemy.setScaleX(-1);
		combatArea.addActor(enemy);
		// Keys 0 and 1 must match the codes given to Player, because whoOperate, finish and
		// gameOver all look players up by these codes.
		playerMap.put(0, hero);
		playerMap.put(1, enemy);
		
		TextButton textButton = TextButton.make("跳过", LoadHomeAssets.small_button[1]);
		textButton.setPosition(gameStage.getWidth() - textButton.getWidth() - 10, 10);
		gameStage.addActor(textButton);
		textButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				// Fewer than two entries means a player was already removed by finish, so the skip
				// has nothing to decide.
				if(playerMap.size() >= 2){
					int hp0 = playerMap.get(0).getHp();
					int hp1 = playerMap.get(1).getHp();
					
			    	// Hits each side needs to kill the other. The hero wins ties because it
			    	// attacks first: hp1 50 / att0 10 = 5 against hp0 40 / att1 10 = 4 gives 5 >
			    	// 4, so finish(0) removes the hero.
			    	float count0 = hp1 * 1.0f / att0;
			    	float count1 = hp0 * 1.0f / att1;
					if(count0 <= count1)
						listener.finish(1);
					else
						listener.finish(0);
					
				}
			}
		});
	}
	PlayerListener listener = new PlayerListener() {
		@Override
		public void walkEnd() {
			// Each Player calls this once when it reaches its stop point, so the count hits 2 only
			// when both have arrived.
			walkEndCount++;
			if(walkEndCount == 2){
				stated = READY;
			}
		}
		@Override
		public int screenStated() {
			return stated;
		}
		@Override
		public int whoOperate() {
			return who;
		}
		@Override
		public void changeOperate(int attack) {
			// Turns alternate 0, 1, 0… The player whose turn it now becomes first takes the
			// attacker's damage. It attacks after its INJURED animation returns to STAND.
			who = (who + 1) % 2;
			if(playerMap.containsKey(who))
				playerMap.get(who).injured(attack, who);
		}
		@Override
		public void finish(int code) {
			// Removing the loser from the map is what tells gameOver who won.
			Player player = playerMap.remove(code);
			player.remove();
			gameOver();
		}
	};
	@Override
	public void render(float delta) {
		super.render(delta);
		switch(stated){
		case FIGHT:
			break;
		case READY:
			// lastTime is last written when the Players are built, not when READY starts. If
			// walking took more than 3000 ms, FIGHT begins on the next frame.
			long now = System.currentTimeMillis();
			if(now - lastTime > 3000)
				stated = FIGHT;
			break;
		case FINISH:
			
			break;
		case FIND:
			// Only FIND needs per-frame work here; in FIGHT the turns advance through
			// Player.onActionEnd.
			for(int code : playerMap.keySet()){
				playerMap.get(code).walk();
			}
			break;
		}
	}
	/**
	 * A player actor whose animation index is pstated. Its ActionCallback moves it between stand,
	 * attack, injured and dead through the screen's listener.
	 */
	public class Player extends ArcticAction implements ArcticAction.ActionCallback{

		private static final int STAND = 0;
		private static final int WALK = 1;
		private static final int ATTACK = 5;
		private static final int INJURED = 6;
		private static final int DEAD = 7;
		private int attack;
		
		private int pstated = WALK;
		/**
		 * v is the walk speed in pixels per second, and r is the stop distance from the centre.
		 */
		private int v = 100;
		private int r = 90;
		private int dir = 1;
		public int displaylevel = 3;//显示层级
		private int code;
		private int hp;
		/**
		 * hp is the maximum and curhp the current value; their ratio drives both health bars.
		 */
		private int curhp;
		public ArticleBlood blood;
		public Player(int code, int hp) {
			super(PubAssets.pathMap.get("rw01"), PubAssets.atlas_public.findRegion("rw01"));
			this.code = code;
			this.hp = hp;
			this.curhp = this.hp;
			setCallback(this);
			setStated(pstated);
			// This writes the screen's lastTime, which READY measures from.
			lastTime = System.currentTimeMillis();
			
			blood = new ArticleBlood();
			blood.setPosition(getX() - blood.getWidth() / 2, getY() + getHeight());
			addActor(blood);
		}
		
		public void setStated(int pstated){
			this.pstated = pstated;
			playAction(pstated);
		}
		public void injured(int attack, int who) {
			// HP is clamped at 0. Reaching it plays DEAD instead of INJURED, e.g. 120 HP taking
			// 130 leaves 0 and a bar at 0.0.
			curhp -= attack;
			System.out.println(code + "|" + hp);
			if(curhp <= 0){
				curhp = 0;
				dead();
			}else {
				PubAssets.soundPool.play(PubAssets.sound_zhujueshoushang);
				setStated(INJURED);
			}
			blood.setPercent(curhp * 1.0f / hp);
			// who here is the injured player's own code, so code 0 updates the hero's top bar.
			if(who == 0){
				me.setPercent(blood.getPercent());
			}else {
				you.setPercent(blood.getPercent());
			}
		}
		public void dead(){
			setStated(DEAD);
			PubAssets.soundPool.play(PubAssets.sound_zhujuesiwang);
		}
		
		public void walk(){
			if(pstated == WALK && !Singleton.getIntance().isPause()){
				// d is the remaining distance to the stop point. The step is capped at d so the
				// player lands on the point exactly; on the next frame d is 0 and walking ends.
				float d = Math.abs(point[0] - r * dir - getX());
				float dis = Math.min(v * Gdx.graphics.getDeltaTime(), d);
				setPosition(getX() + dir * dis, getY());
				// Switching to STAND changes pstated, so later walk calls stop moving this player.
				if(d == 0){
					listener.walkEnd();
					setStated(STAND);
				}
			}
		}
		
		@Override
		public boolean onActionEnd(ArcticAction src, int actionInddex) {
			switch(actionInddex){
			case STAND:
				// STAND ends without attacking unless the screen is fighting and it is this
				// player's turn.
				if(listener.screenStated() == FIGHT && listener.whoOperate() == code){
					setStated(ATTACK);
				}
				break;
			case ATTACK:
				PubAssets.soundPool.play(PubAssets.sound_jinzhan);
				// The damage hands the turn to the other player, who receives it.
				listener.changeOperate(attack);
				setStated(STAND);
				break;
			case INJURED:
				setStated(STAND);
				break;
			case DEAD:
				// Only the dead player's own animation end removes it and ends the game.
				listener.finish(code);
				break;
			}
			return false;
		}
		@Override
		public void setScaleX(float scaleX) {
			// dir is only ±1 and sets the walk direction; the health bar is flipped along with the
			// actor.
			this.dir = (int)scaleX;
			blood.setScaleX(scaleX);
			super.setScaleX(scaleX);
		}

		public void setAttack(int attack) {
			this.attack = attack;
		}
		public int getHp() {
			return curhp;
		}
	}
	public interface PlayerListener{
		void walkEnd();
		int screenStated();
		int whoOperate();
		void changeOperate(int attack);
		void finish(int code);
	}
	public void gameOver() {
    	stated = FINISH;
    	FightResult fightResult = null;
    	// The hero won if code 0 is still in the map. Either way the server gets fightover with
    	// fighttype 2.
    	if(playerMap.containsKey(0)){
    		try {
				BaseGame.getIntance().send("fightover", new String[]{"fighttype", "user_energy", "user_win"}, new Object[]{2, 1, 1});
				fightResult = new FightResult(true, 0, 0, 2, 0, 0L, 0, 0, Singleton.getIntance().getUserInfo().getUser_level());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
    	}else{
    		try {
				fightResult = new FightResult(false, 0, 0, 2, 0, 0L, 0, 0, Singleton.getIntance().getUserInfo().getUser_level());
				BaseGame.getIntance().send("fightover", new String[]{"fighttype", "user_energy", "user_lose"}, new Object[]{2, 1, 1});
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}	
		fightResult.show(gameStage);
		fightResult.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Closing the result dialog pops this screen.
				GameManager.getIntance().pop(LoadType.DISS_NOLOAD, -1, true);
			}
		});
	}
	
	@Override
	public void gameExit() {
		// The pause flag is cleared before leaving, since walk checks it.
		Singleton.getIntance().setPause(false);
		GameManager.getIntance().pop(LoadType.DISS_NOLOAD, -1,true);
	}
	@Override
	protected void buildPause(){
		TextButton pause = TextButton.make("暂停", LoadHomeAssets.small_button[1]);
		pause.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(Actor actor) {
				GamePause gamePause = new GamePause();
				gamePause.setClickListener(getPauseClickListener(gamePause));
				gamePause.show(gameStage);
			}
		});
		pause.setPosition(10, 10);
		gameStage.addActor(pause);
	}
	@Override
	public void onReceived(String type,JSONObject data) {
		super.onReceived(type, data);
		// Only fighttype 2 replies are applied. Each field is optional and updated only if
		// present.
		if(type.equals("fightover")){
			try {
				switch(data.getInt("fighttype")){
				case 2:
					if(data.has("user_energy"))
						Singleton.getIntance().getUserInfo().setUser_energy(data.getInt("user_energy"));
					if(data.has("user_win")){
						Singleton.getIntance().getUserInfo().setUser_win(data.getInt("user_win"));
						Singleton.getIntance().getHero().setUser_win(data.getInt("user_win"));
					}
					if(data.has("user_lose")){
						Singleton.getIntance().getUserInfo().setUser_lose(data.getInt("user_lose"));
						Singleton.getIntance().getHero().setUser_lose(data.getInt("user_lose"));
						
					}
					break;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}

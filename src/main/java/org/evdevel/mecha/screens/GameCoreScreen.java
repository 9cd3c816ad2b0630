/*
 * Base battle screen. build lays a CombatArea the size of the stage, then a top-left panel with an
 * energy bar and a special-ammo count, then a pause button placed at the top-right corner.
 * Pressing pause opens a GamePause dialog whose buttons are handled by name through
 * getPauseClickListener, which subclasses can override. gameExit clears the pause flag and changes
 * to the home screen.
 */
package org.evdevel.mecha.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.GameScreen;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import java.util.Random;

import org.evdevel.mecha.Button;
import org.evdevel.mecha.Division;
import org.evdevel.mecha.actor.CombatArea;
import org.evdevel.mecha.actor.EnergyArticle;
import org.evdevel.mecha.actor.GameManager;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.LoadFightingAssets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.dialog.GamePause;
import org.evdevel.mecha.enums.LoadType;
import org.evdevel.mecha.utils.Singleton;

public class GameCoreScreen extends GameScreen{
	protected Button pause;
	protected CombatArea combatArea;
	protected Label mcount;
	protected EnergyArticle energyArticle;
	protected Random random;
	
	@Override
	protected void build() {
		super.build();
		
		random = new Random();
		// Added to the stage before the other actors, so actors added afterwards draw over it.
		combatArea = new CombatArea(gameStage.getWidth(), gameStage.getHeight());
		
		gameStage.addActor(combatArea);
		
		
		buildRoleInfo();
		buildPause();
		
	}
	protected void buildPause() {
		pause = Button.make(LoadFightingAssets.atlas_core.findRegion("17"));
		pause.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(Actor actor) {
				// A new dialog is made on each press and handed to the listener, so the listener
				// can hide that same instance.
				final GamePause gamePause = new GamePause();
				gamePause.setClickListener(getPauseClickListener(gamePause));
				gamePause.show(gameStage);
			}
		});
		// x = stage width − button width and y = stage height − button height put the button flush
		// in the top-right corner.
		pause.setPosition(
				gameStage.getWidth() - pause.getWidth(),
				gameStage.getHeight() - pause.getHeight());
	}
	
	protected OnClickListener getPauseClickListener(final GamePause gamePause){
		return new OnClickListener() {

			@Override
			public void onClick(Actor actor) {
				// Dialog buttons are named by number: 2 closes the dialog, 3 leaves the battle,
				// any other does nothing.
				int number = Integer.parseInt(actor.getName());
				switch (number) {
				case 2:
					gamePause.hide();
					break;
				
				case 3:
					gameExit();
					break;

				default:
					break;
				}
				
			}
		};
	}
	/**
	 * 退出战斗，回到主界面
	 */
	public void gameExit(){
		// The shared pause flag is cleared before leaving, so it is not left set after the battle.
		Singleton.getIntance().setPause(false);
		GameManager.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, Assets.STATED_HOME, true);
	}
	
	@Override
	protected Image setBackgroud() {
		return new Image(LoadFightingAssets.atlas_map.findRegion("0"));
	}
	@Override
	protected void loadData() {
	}
	protected void buildRoleInfo(){
		Division center = new Division(PubAssets.click_button);
		
		Label mLable = new Label("能源:", Assets.skin);
		Label bLable = new Label("特殊弹药:", Assets.skin);
		// Kept in a field, unlike the other labels, so the ammo count can be updated after build;
		// it starts at 20/20.
		mcount = new Label("20/20", Assets.skin);
		energyArticle = new EnergyArticle();
		
		center.add(mLable);
		center.add(energyArticle).padRight(5);
		center.add(bLable).padLeft(5);
		center.add(mcount);
		// y = stage height − panel height aligns the panel's top with the stage's top edge, at x
		// 0.
		center.setPosition(0, gameStage.getHeight() - center.getHeight());
		gameStage.addActor(center);
	}
}

/*
 * Starts the game on the menu screen and picks the background music for each screen. setMusic acts
 * only when isLoadLater is true. It stops the track that is playing, chooses the menu, home or
 * battle music by the screen's class, then sets the volume and plays. If a screen matches none of
 * the classes, curMusic keeps its previous track, which is then played again.
 */
package org.evdevel.mecha.actor;

import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.base.BaseHomeScreen;
import com.evdevel.gdx.core.base.BaseScreen;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;

import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.enums.LoadType;
import org.evdevel.mecha.screens.GameCoreScreen;
import org.evdevel.mecha.screens.HomeScreen;
import org.evdevel.mecha.screens.MapSelectScreen;
import org.evdevel.mecha.screens.MenuScreen;
import org.evdevel.mecha.screens.SectionSelectScreen;
import org.evdevel.mecha.utils.Singleton;

public class GameManager extends BaseGame {

	public GameManager(KeyBoardInterface keyBoardInterface) {
		super(keyBoardInterface);
	}

	@Override
	public void initFirstScreen() {
		this.setScreen(new MenuScreen(), LoadType.NODISS_LOAD, 1, true);
	}
	
	@Override
	public void setMusic(BaseScreen screen,boolean isLoadLater){
		if(isLoadLater){
			if(curMusic!=null && curMusic.isPlaying())
				curMusic.stop();
			
			if(screen instanceof MenuScreen){
				this.curMusic = PubAssets.mmenu;
			}else if(screen instanceof HomeScreen ||screen instanceof BaseHomeScreen||screen instanceof MapSelectScreen){
				this.curMusic = PubAssets.mhome;
			}else if(screen instanceof GameCoreScreen||screen instanceof SectionSelectScreen){
				// randomIndex chooses one of six tracks, m0 to m5; any other value leaves curMusic
				// unchanged, so the track stopped above starts playing again.
				switch(Singleton.getIntance().randomIndex){
				case 0:this.curMusic = PubAssets.m0;break;
				case 1:this.curMusic = PubAssets.m1;break;
				case 2:this.curMusic = PubAssets.m2;break;
				case 3:this.curMusic = PubAssets.m3;break;
				case 4:this.curMusic = PubAssets.m4;break;
				case 5:this.curMusic = PubAssets.m5;break;
				}
			}
			
			// The volume is set before play so that the track starts at the game's current volume.
			if(this.curMusic!=null){
				this.curMusic.setVolume(getVolume());
				this.curMusic.play();
			}
		}
	}
	
	

}

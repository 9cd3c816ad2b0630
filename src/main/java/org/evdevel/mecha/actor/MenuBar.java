/*
 * Builds the home-screen menu bar: a fixed-size background Division holding one clickable image
 * strip per region in LoadHomeAssets.menubar_font, plus an info block with energy and 核能 labels.
 * Each strip is named after its index, and the shared clickListener parses that name to choose
 * which screen to switch to. Each getMenuBar call creates new labels, so the getters return the
 * labels of the most recently built bar.
 */
package org.evdevel.mecha.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseGame;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.HorizontalGroup;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.LoadHomeAssets;
import org.evdevel.mecha.screens.BagScreen;
import org.evdevel.mecha.screens.OptionScreen;
import org.evdevel.mecha.screens.ShoppingScreen;
import org.evdevel.mecha.screens.TaskScreen;

public class MenuBar {
	private Label energyLabel;
	private Label henengLabel;
	public Division getMenuBar(){
		final Division menubar_background = new Division(LoadHomeAssets.menubar_background);
		menubar_background.setSize(962, 96);
		final Division info = new Division(160,90);
		henengLabel = new Label("核能:0",Assets.fontStyle);
		energyLabel = new Label("能源:0", Assets.fontStyle);
		info.add(energyLabel).row();
		info.add(henengLabel);
		
		TextureAtlas.AtlasRegion[] menubar_font = LoadHomeAssets.menubar_font;
		// Strips are placed by absolute x: i=0 at 2*90+15=195 and i=1 at 285; i=2 at 4*90+220=580
		// and i=3 at 670, leaving a gap between the two pairs. Indices above 3 use the first
		// formula.
		for(int i = 0;i<menubar_font.length;i++){
			 HorizontalGroup menubar = new HorizontalGroup();
			 menubar.setSize(90, 37);
			 Image image = new Image(menubar_font[i]);
			 menubar.addActor(image);
			 // The index stored as the name is parsed back in clicked to choose the screen.
			 menubar.setName(String.valueOf(i));
			 menubar.addListener(clickListener);
			if(i>1&&i<4){
				 menubar.setPosition((i+2)*90+120+100, 0);
				menubar_background.addActor(menubar);
			}else{
				menubar.setPosition((i+2)*90+15, 0);
				menubar_background.addActor(menubar);
			}
		}
		 // The info block goes in as a table cell with 7 px top padding, while the strips are
		 // placed absolutely through addActor.
		 menubar_background.add(info).padTop(7);
		return menubar_background;
	}
	/**
	 * One listener instance is shared by every strip; as an instance field it already exists when
	 * getMenuBar runs.
	 */
	ClickListener clickListener = new ClickListener(){
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// getListenerActor is the strip the listener was added to, so its name must be a
			// number.
			int index = Integer.valueOf(event.getListenerActor().getName());
			System.out.println("name"+index);
			// 0 opens the bag, 1 tasks, 2 shopping and 3 options; any other index does nothing.
			switch(index){
			case 0:
				//物品
				BaseGame.getIntance().change(new BagScreen(), false);
				break;
			case 1:
				//任务
				BaseGame.getIntance().change(new TaskScreen(), false);
				break;
			case 2:
				//收卖
				BaseGame.getIntance().change(new ShoppingScreen(false), false);
				break;
			case 3:
				//设置
				BaseGame.getIntance().change(new OptionScreen(), false);
				break;
			default:
				break;
			}
		}
		
	};
	
	public Label getEnergyLabel() {
		return energyLabel;
	}

	public void setEnergyLabel(Label energyLabel) {
		this.energyLabel = energyLabel;
	}

	public Label getHenengLabel() {
		return henengLabel;
	}

	public void setHenengLabel(Label henengLabel) {
		this.henengLabel = henengLabel;
	}
}

/*
 * Renders each Hero as a touchable row whose columns depend on the HeroAdapterType given to the
 * constructor. PK shows rank, nickname and total matches. WIN shows rank, nickname and wins.
 * GROUND adds a win percentage. FRIEND shows only the nickname, and MAIL shows the sender, a
 * message cut to ten characters, and its time. On every call, position 0 is marked selected and
 * every other row unselected.
 */
package org.evdevel.adapter;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.evdevel.mecha.Adapter;
import org.evdevel.mecha.Division;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.entity2.Hero;
import org.evdevel.mecha.enums.HeroAdapterType;
import org.evdevel.mecha.utils.Tools;

public class HeroAdapter extends Adapter<Hero>{

	/**
	 * Fixed at construction, this value decides which switch branch getView takes for every row.
	 */
	private HeroAdapterType adaptertype;
	public HeroAdapter(HeroAdapterType adaptertype) {
		this.adaptertype=adaptertype;
	}
	
	@Override
	public Actor getView(int position) {
		Hero hero = items.get(position);
		NinePatch ninepath =new NinePatch(PubAssets.frame, 20, 20, 20, 20);
		
		Division layout = new Division();
		layout.setSize(490, 50);
		   layout.pad(10, 10, 10, 10);
		layout.setTouchable(Touchable.enabled);
		//PK排名
		   switch (adaptertype) {
		case PK:
			layout.add(new Label(String.valueOf(position+1), Assets.fontStyle)).padLeft(60).width(100);		
			layout.add(new Label(hero.getUser_nickname(), Assets.fontStyle)).left().width(200);
			// Total matches is wins plus losses, so 7 wins and 3 losses show "10".
			layout.add(new Label(String.valueOf((hero.getUser_win()+hero.getUser_lose())), Assets.fontStyle)).left().expand();
			break;
		case WIN:
			//连胜排名
			layout.add(new Label(String.valueOf(position+1), Assets.fontStyle)).padLeft(60).width(100);		
			layout.add(new Label(hero.getUser_nickname(), Assets.fontStyle)).left().width(200);
			layout.add(new Label(String.valueOf(hero.getUser_win()), Assets.fontStyle)).left().expand();
			break;
		case GROUND:
			//练功房
			layout.add(new Label(String.valueOf(position+1), Assets.fontStyle)).padLeft(60).width(60);		
			layout.add(new Label(hero.getUser_nickname(), Assets.fontStyle)).left().width(180);
			layout.add(new Label(String.valueOf(hero.getUser_win()), Assets.fontStyle)).left().width(100);
			// The win rate is an integer percent computed with integer division, which truncates.
			// For example, 2 wins and 1 loss give 200 / 3 = 66, shown as "66%". A total of zero is
			// handled separately, so no division by zero occurs and the row shows "0%".
			int i=0;
			if(hero.getUser_win()+hero.getUser_lose()==0){
				i=0;
			}else{
				i  = (hero.getUser_win()*100/(hero.getUser_win()+hero.getUser_lose()));
			}
			layout.add(new Label((i)+"%", Assets.fontStyle)).left().expand();
			break;
		case FRIEND:
			layout.add(new Label(hero.getUser_nickname(), Assets.fontStyle)).padLeft(20).left();
			break;
		case MAIL:
			 layout.add(new Label(hero.getUser_nickname()+":", Assets.fontStyle)).left().padLeft(20);		
			 String message = hero.getMessage();
			 // Messages longer than ten characters keep only their first ten, and shorter messages
			 // are shown unchanged.
			 if(message.length()>10){
				 message =  message.substring(0, 10);
			 }
			 layout.add(new Label(message, Assets.fontStyle)).width(200).left().expand();		
			 String time =Tools.getDateFormat(hero.getTime());
			 layout.add(new Label(time, Assets.fontStyle)).right();
			 

			break;

		// Any other type adds no cells, leaving an empty but touchable row.
		default:
			break;
		}
	
	  // Selection is reset each time a view is built, so only the row at position 0 starts out
	  // selected.
	  if(position==0){	
    		 layout.setSelect(true);
	}else
  	 	layout.setSelect(false);
		return layout;
	}

}

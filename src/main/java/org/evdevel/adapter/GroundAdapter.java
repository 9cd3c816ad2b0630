/*
 * Turns each TrainingRoom in the adapter's items into one ranking row in a 490×50 Division. The
 * fixed-width columns hold a 1-based rank, the nickname, the kill count, and the survival time
 * formatted as hours:minutes:seconds.
 */
package org.evdevel.adapter;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.evdevel.mecha.Adapter;
import org.evdevel.mecha.Division;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.entity2.TrainingRoom;

/**
 * 练功房列表
 */
public class GroundAdapter extends Adapter<TrainingRoom> {

	@Override
	public Actor getView(int position) {
		TrainingRoom trainingRoom = items.get(position);
		NinePatch ninepath =new NinePatch(PubAssets.frame, 10, 10, 10, 10); 
		
		Division layout = new Division();
		layout.setSize(490, 50);
		   layout.pad(10, 10, 10, 10);
		// The rank is the list position plus one, so position 0 shows "1".
		layout.add(new Label(String.valueOf(position+1), Assets.fontStyle)).padLeft(20).width(60);
		layout.add(new Label(trainingRoom.getUser_nickname(), Assets.fontStyle)).left().padLeft(20).width(150);
		layout.add(new Label(String.valueOf(trainingRoom.getKill_count()), Assets.fontStyle)).left().width(120);
		long   times=trainingRoom.getSurvival_time();
		 // SimpleDateFormat.format treats the number as milliseconds since the epoch. Fixing the
		 // zone at GMT makes the output read as elapsed time, so 3,725,000 gives "01:02:05".
		 SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("HH:mm:ss");   
		 formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));   
		 String   time   =   formatter.format(times); 		    
		 // Only the last column expands, so it takes whatever width the fixed columns leave.
		 layout.add(new Label(String.valueOf(time), Assets.fontStyle)).left().expand();

		return layout;
	}

}

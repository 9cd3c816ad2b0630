/*
 * Builds one 830×66 row for each Notice, with the notice name on the left and its formatted time
 * on the right.
 */
package org.evdevel.adapter;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.evdevel.mecha.Adapter;
import org.evdevel.mecha.Division;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.entity2.Notice;
import org.evdevel.mecha.utils.Tools;

public class NoticeAdapter extends Adapter<Notice>{

	@Override
	public Actor getView(int position) {
		
		Notice notice = items.get(position);
		NinePatch ninepath =new NinePatch(PubAssets.frame, 10, 10, 10, 10); 
		
		Division layout = new Division();
		layout.setSize(830, 66);
		   layout.pad(10, 10, 10, 10);
		// Expanding the name cell makes it take the free width, which pushes the time cell to the
		// right edge.
		layout.add(new Label(notice.getNotice_name(), Assets.fontStyle)).left().expand();
		    layout.add(new Label(Tools.getDateFormat(notice.getNotice_times()), Assets.fontStyle)).right();
		return layout;
	}

}

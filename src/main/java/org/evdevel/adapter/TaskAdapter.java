/*
 * Shows each Task as a touchable 374×51 row. The row holds a centred HorizontalGroup with a margin
 * of 40, containing the task content, left-aligned and 180 wide, followed by its state text. On
 * every call, position 0 is marked selected and all others unselected.
 */
package org.evdevel.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.evdevel.mecha.Adapter;
import org.evdevel.mecha.Division;
import org.evdevel.mecha.HorizontalGroup;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.LoadHomeAssets;
import org.evdevel.mecha.entity2.Task;

public class TaskAdapter extends Adapter<Task>{

	/**
	 * This field is replaced by a new Division on each getView, so it only ever refers to the most
	 * recently built row.
	 */
	Division layout = new   Division(); 
	@Override
	public Actor getView(int position) {
		Task task= getItem(position);
		TextureRegionDrawable visibilityDrawable = new TextureRegionDrawable(LoadHomeAssets.blue_background);
		
		 layout = new   Division(); 
		 layout.setSize(374, 51);
		 
		 layout.padLeft(10).padRight(10);
			HorizontalGroup hor = new HorizontalGroup();
			// The group copies the row's size, so it must come after the setSize call above.
			hor.setSize(layout.getWidth(), layout.getHeight());
			 hor.setGravity(HorizontalGroup.CENTER);
			 
			 hor.setMargin(40f);
			Label name =new Label(task.getContent(), Assets.fontStyle);
			name.setWidth(180f);
			name.setAlignment(Align.left);
			Label state =new Label(task.getStated(), Assets.fontStyle);
			hor.addActor(name);hor.addActor(state);
			layout.add(hor);
			layout.setTouchable(Touchable.enabled);
		
	    	// Selection is reset each time a view is built, so only the first row starts out
	    	// selected.
	    	if(position==0){
    	 layout.setSelect(true);
	    	}else
		layout.setSelect(false);
		return layout;
	}

}

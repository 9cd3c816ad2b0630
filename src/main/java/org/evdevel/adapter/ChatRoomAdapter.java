/*
 * Builds one chat line for each ChatRoom item. A header label holds the formatted timestamp and
 * the sender name, and a wrapping content label sits beside it. Both go into a new Division that
 * is laid out before it is returned.
 */
package org.evdevel.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

import org.evdevel.mecha.Adapter;
import org.evdevel.mecha.Division;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.entity2.ChatRoom;
import org.evdevel.mecha.utils.Tools;

public class ChatRoomAdapter extends Adapter<ChatRoom>{

	@Override
	public Actor getView(int position) {
		ChatRoom chatroom = items.get(position);
		
		Division division = new Division();
		String name = chatroom.getName();
		String content = chatroom.getContent();
		long time = chatroom.getTime();
		
		// The header uses the inherited style and reads "[time]name说:", with the time passed
		// through Tools.getDateFormat.
		Label label_name = new Label(""
				+ "["+Tools.getDateFormat(time)+"]"+name + "说:",style);
		label_name.setAlignment(Align.left);
		Label label_content = new Label(content,Assets.fontStyle);
		label_content.setAlignment(Align.left);
		// A wrapped Label needs a width to break against, and the fixed 500 cell width below
		// provides it.
		label_content.setWrap(true);
		System.out.println("label_content------"+label_content.getHeight());
		division.add(label_name).padLeft(10f).top();
		division.add(label_content).top().left().width(500f);
		// The cells are laid out and the row is sized before returning, so the caller gets an
		// actor whose size is already set.
		division.layout();
		division.pack();
		
		return division;
	}

}

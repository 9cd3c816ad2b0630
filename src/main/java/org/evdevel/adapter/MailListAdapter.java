/*
 * Shows a mail conversation with one row per MailList item. Each message is labelled with its time
 * and a sender name. The name is "我" when the sender id equals the logged-in user's id from
 * Singleton; otherwise it is the nickname given to the constructor. Rows pair a header label with
 * a wrapping content label 500 wide.
 */
package org.evdevel.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

import org.evdevel.mecha.Adapter;
import org.evdevel.mecha.Division;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.entity2.MailList;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.mecha.utils.Tools;

public class MailListAdapter extends Adapter<MailList> {

	/**
	 * The other party's nickname, shown for every message the current user did not send.
	 */
	private String userNickname;

	public MailListAdapter(String user_nickname) {
		this.userNickname = user_nickname;
	}

	@Override
	public Actor getView(int position) {
		MailList mail = items.get(position);

		Division division = new Division();
		String message = mail.getMessage();
		// The current user id is read from Singleton on each call, so the sender check follows
		// whoever is logged in when the row is built.
		String name = mail.getUser_id_from() == Singleton.getIntance()
				.getUserInfo().getUser_id() ? "我" : userNickname;
		Label label_name = new Label("" + "[" + Tools.getDateFormat(mail.getTime())
				+ "]" + name + "说:", style);
		label_name.setAlignment(Align.left);
		Label label_content = new Label(message, Assets.fontStyle);
		label_content.setAlignment(Align.left);
		label_content.setWrap(true);

		// The same cell layout as the chat rows: the header sits top-aligned and the content wraps
		// within 500.
		division.add(label_name).padLeft(10f).top();
		division.add(label_content).top().left().width(500f);
		division.layout();
		division.pack();

		return division;
	}

}

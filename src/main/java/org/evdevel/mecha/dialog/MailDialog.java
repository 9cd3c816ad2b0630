/*
 * Shows a mail thread with one player in a scrolling list and updates it from server messages.
 * onReceived handles two kinds: a receivemail from this hero appends one mail through addMail, and
 * any other type replaces the whole list and scrolls to the end. addMail builds the entry locally,
 * stamped with the current time.
 */
package org.evdevel.mecha.dialog;

import atg.taglib.json.util.JSONObject;

import java.sql.Timestamp;
import java.util.List;

import org.evdevel.adapter.MailListAdapter;
import org.evdevel.mecha.ListView;
import org.evdevel.mecha.entity2.Hero;
import org.evdevel.mecha.entity2.MailList;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.mecha.utils.Tools;

/**
 * 查看某个玩家发来的邮件（usermaillist），他新发来的邮件（receivemail）加在末尾
 */
public class MailDialog extends BaseUIDialog {
	protected Hero hero;
	protected MailListAdapter adapter;
	protected ListView listView;

	public MailDialog(Hero hero) {
		this(hero, 320);
	}

	protected MailDialog(Hero hero, float listHeight) {
		super();
		this.hero = hero;
		adapter = new MailListAdapter(hero.getUser_nickname());
		listView = new ListView(700, listHeight, 10);
		listView.setScrollY(true);
		listView.setAdapter(adapter);
		backgroud.add(listView).colspan(2).row();
	}

	@SuppressWarnings("unchecked")
	public void onReceived(String type, JSONObject data) {
		try {
			if (type.equals("receivemail")) {
				JSONObject mail = data.getJSONObject("data");
				// Mail from other players is ignored, so the dialog grows only with messages from
				// its own sender.
				if (mail.getInt("user_id") == hero.getUser_id()) {
					addMail(hero.getUser_id(), Singleton.getIntance().getUserInfo().getUser_id(), mail.getString("message"));
				}
			} else {
				adapter.setItems((List<MailList>) Tools.getObjectByList(data.getJSONArray("data"), MailList.class));
				listView.setAdapter(adapter);
				// Layout runs first so that getMaxY accounts for the new items before scrolling to
				// the bottom.
				listView.getScrollPane().layout();
				listView.getScrollPane().setScrollY(listView.getScrollPane().getMaxY());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void addMail(int from, int to, String message) {
		MailList mail = new MailList();
		mail.setUser_id_from(from);
		mail.setUser_id_to(to);
		mail.setMessage(message);
		mail.setTime(new Timestamp(System.currentTimeMillis()));
		adapter.addItem(mail);
	}
}

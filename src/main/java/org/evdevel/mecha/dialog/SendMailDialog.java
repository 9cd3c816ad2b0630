/*
 * Adds an input row under the mail list, whose height is reduced to 250 to make room. The send
 * button rejects empty text. For text with sensitive words it shows a toast and puts the replaced
 * text back in the field without sending. Otherwise it sends sendmail, appends the mail locally as
 * coming from the current user and clears the field.
 */
package org.evdevel.mecha.dialog;

import atg.taglib.json.util.JSONException;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.gui.EditView;

import org.evdevel.mecha.actor.EditViewStyleRe;
import org.evdevel.mecha.actor.ImageTitleButton;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.entity2.Hero;
import org.evdevel.mecha.utils.MinGanCi;
import org.evdevel.mecha.utils.Singleton;

/**
 * 给某个玩家发信：上面是双方的往来邮件（sendmaillist），下面是输入框和发送按钮（sendmail）
 */
public class SendMailDialog extends MailDialog {
	private EditView messageEditView;

	public SendMailDialog(Hero hero) {
		super(hero, 250);
		messageEditView = new EditView("", EditViewStyleRe.getEditViewStyle(), BaseGame.getIntance().keyBoardInterface);
		ImageTitleButton sendButton = new ImageTitleButton(PubAssets.small_button[0], PubAssets.small_button[1], "发送  ");
		sendButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				String text = messageEditView.getText().trim();
				if ("".equals(text)) {
					BaseGame.getIntance().getListener().showToast("消息不能为空!");
				} else if (MinGanCi.isMinGan(text)) {
					BaseGame.getIntance().getListener().showToast("您的消息含有敏感词！");
					// The player has to press send again to send the replaced text.
					messageEditView.setText(MinGanCi.tihuanMinGan(text));
				} else {
					try {
						BaseGame.getIntance().send("sendmail", new String[] { "user_id_to", "message" },
								new Object[] { SendMailDialog.this.hero.getUser_id(), text });
						// The mail is added locally only after send returns without a
						// JSONException.
						addMail(Singleton.getIntance().getUserInfo().getUser_id(), SendMailDialog.this.hero.getUser_id(), text);
						messageEditView.setText("");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		backgroud.add(messageEditView).size(550, 50).padTop(10);
		backgroud.add(sendButton).padTop(10).padLeft(10);
	}
}

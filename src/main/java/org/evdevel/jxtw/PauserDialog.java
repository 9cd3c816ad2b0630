/*
 * Full-screen pause overlay that mutes the game while it is open and restores it from its button.
 * show saves the current volume, effect level and pause flag, sets both levels to 0 and pauses the
 * game. Clicking next_imgbtn writes the saved levels back and unpauses only if the game was not
 * already paused when the dialog opened.
 */
package org.evdevel.jxtw;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evdevel.gdx.core.base.BaseGame;

import org.evdevel.mecha.utils.Singleton;

public class PauserDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;

	private float volume;

	private float effect;

	private BaseGame game;

	public PauserDialog(Context context,BaseGame game) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.context = context;
		this.game = game;
		LayoutInflater inflate = LayoutInflater.from(context);
		inflate.inflate(R.layout.pause_dialog, null);
		setContentView(R.layout.pause_dialog);
		TextView btn_next = (TextView) findViewById(R.id.next_imgbtn);
		btn_next.setOnClickListener(this);
	}

	public void onClick(View v) {
		dismiss();
		switch (v.getId()) {
		case R.id.next_imgbtn:
			BaseGame.getIntance().setVolume(volume);
			BaseGame.getIntance().setEffect(effect);
			// A game already paused before the dialog opened stays paused after it closes.
			if(!isgamepause)
			Singleton.getIntance().setPause(false);
			dismiss();
			break;

		default:
			break;
		}
	}

	
	boolean isgamepause;
	private boolean tempPause;
	@Override
	public void show() {
		// The guard stops a second show from overwriting the saved levels with the zeros set
		// below.
		if (!this.isShowing()) {
			this.tempPause = Singleton.getIntance().isPause();
			volume = BaseGame.getIntance().getVolume();
			effect = BaseGame.getIntance().getEffect();
			BaseGame.getIntance().setVolume(0);
			BaseGame.getIntance().setEffect(0);
			isgamepause=Singleton.getIntance().isPause();
			Singleton.getIntance().setPause(true);
			super.show();
			
		}
	}
}

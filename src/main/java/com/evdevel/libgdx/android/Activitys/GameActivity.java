/*
 * Base Android activity for a libgdx game that lays an EditInterface text view over the game
 * content. onCreate is final: it creates the view, passes it to the subclass's initGame, and then
 * adds it at full size. onPause hides the soft keyboard through the window's decor token.
 */
package com.evdevel.libgdx.android.Activitys;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.evdevel.libgdx.android.interfaces.EditInterface;

public abstract class GameActivity extends AndroidApplication {
	private EditInterface editInterface;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		editInterface = new EditInterface(this);
		// The edit view is only added after initGame returns, so it goes on top of whatever
		// content initGame set up.
		initGame(savedInstanceState,editInterface);
		addContentView(editInterface, new  ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT,    ViewGroup.LayoutParams.FILL_PARENT )); 

	}
	@Override
	protected void onPause() {  
		super.onPause();
		 
		  ((InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
	}
	public abstract  void initGame(Bundle savedInstanceState,EditInterface editInterface);
	
}

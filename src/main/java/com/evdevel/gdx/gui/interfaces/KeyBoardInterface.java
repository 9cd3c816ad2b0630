/*
 * Platform keyboard bridge built on EditView.OnscreenKeyboard: sets the text, hint and password
 * mode, reads the value, and shows either an Editable or the bare keyboard.
 */
package com.evdevel.gdx.gui.interfaces;

import com.evdevel.gdx.gui.EditView;

public interface KeyBoardInterface extends EditView.OnscreenKeyboard {

	public void setValue(String text);
	
	public void setHit(String hit);
	
	public String  getValue();
	
	public void setPassword(boolean password);
	
	public void  show(Editable editable);
	
	public void  show(boolean visible);
}

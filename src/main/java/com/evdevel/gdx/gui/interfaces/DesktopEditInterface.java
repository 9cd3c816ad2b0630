/*
 * Desktop KeyBoardInterface in which the text and Editable methods are empty and getValue returns
 * null; only show(boolean) acts, and it toggles the onscreen keyboard through Gdx.input.
 */
package com.evdevel.gdx.gui.interfaces;

import com.badlogic.gdx.Gdx;

public  class DesktopEditInterface implements KeyBoardInterface{
	 
	public DesktopEditInterface(){
		
	}
	@Override
	public void setValue(String text) {
		
	}
	@Override
	public void setHit(String hit) {
		
	}
	@Override
	public String getValue() {
		return null;
	}
	@Override
	public void setPassword(boolean password) {
		
	}
	@Override
	public void show(Editable editable) {
		
	}
	@Override
	public void show(boolean visible) {
		Gdx.input.setOnscreenKeyboardVisible(visible);
		
	}
}

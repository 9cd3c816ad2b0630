/*
 * Shows the about screen: one wrapped label with introString in a fixed 300x480 Division, added to
 * the inherited background panel, with the back_font image as the title.
 */
package org.evdevel.mecha.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.PubAssets;

public class AboutDialog extends BaseUIDialog {
	String introString="机械天王";
	@Override
	public void content() {
		setTitle(PubAssets.back_font);
		
		
	}
	
	
	public AboutDialog() {
		super();
		// Uses backgroud, so the background must already exist; BaseUIDialog creates it in
		// build().
		setContent();
	}
	
	
	/**
	 * 游戏说明
	 */
	private void setContent(){
		Division division=new Division(300,480);
		Label introLabel=new  Label(introString, Assets.fontStyle);
	
		introLabel.setSize(650, 250);
		// 顶部左对齐
		introLabel.setAlignment(10);
		introLabel.setWrap(true);
		division.add(introLabel,true).row();
		
		division.pack();
		backgroud.add(division);
		backgroud.layout();
		
	}
}

/*
 * Builds a Table that lays a text or image title over an ImageButton so the two act as one button.
 * Each constructor creates the button and the title, then calls one of the init overloads. These
 * add the button as a cell, size the table, center the title over the button and make the title
 * ignore touches so taps reach the button. Listeners and names given to this table are passed on
 * to the inner button, so event code sees the button as the listener actor.
 */
package org.evdevel.mecha.actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.assets.Assets;

/**
 * ImageButton+Label 合二为一   (图片按钮+文本)
 *
 */
public class ImageTitleButton  extends Table {
	private ImageButton backButton;
	private Label label;
	/**
	 * Only the four-argument String constructor sets this; when true the title is centered
	 * exactly, otherwise it is shifted 10 px to the right.
	 */
	private boolean vertical;

	public Division getTitle() {
		return title;
	}

	/**
	 * Public and also returned by getTitle; setTitlePosition moves it after init has centered it.
	 */
	public Division title;
	
	public ImageTitleButton(TextureRegion imageUp,TextureRegion imageDown,TextureRegion title) {
		backButton = new ImageButton(new TextureRegionDrawable(imageUp),new TextureRegionDrawable(imageDown));
		// This constructor leaves label null, so setTitle can only be used with the String
		// constructors.
		this.title = new Division(title);
		init();
	}
	
	public ImageTitleButton(TextureRegion imageUp,TextureRegion imageDown,String title) {
		backButton = new ImageButton(new TextureRegionDrawable(imageUp),new TextureRegionDrawable(imageDown));
		this.title = new Division();
		label = new Label(title, Assets.fontStyle);
		this.title.add(label);
		// Packing gives the title its preferred size before init reads getWidth/getHeight to
		// center it.
		this.title.pack();
		init();
	}
	
	public ImageTitleButton(TextureRegion imageUp,TextureRegion imageDown,String title,boolean vertical) {
		backButton = new ImageButton(new TextureRegionDrawable(imageUp),new TextureRegionDrawable(imageDown));
		this.title = new Division();
		label = new Label(title, Assets.fontStyle);
		this.title.add(label);
		this.title.pack();
		// Must be assigned before init(), because init reads vertical to pick the horizontal
		// offset.
		this.vertical = vertical;
		init();
	}
	
	/**
	 * Coordinates are local to this table and replace the centering done in init.
	 */
	public void setTitlePosition(float x,float y){
		title.setPosition(x, y);
	}
	
	
	public ImageTitleButton(TextureRegion imageUp,TextureRegion imageDown,String title,int w,int h) {
		// The 10 px borders on every side keep their size and only the middle stretches, so the
		// button can widen to w without distorting its edges.
		NinePatch up = new NinePatch(imageUp,10,10,10,10);
		NinePatch down = new NinePatch(imageDown,10,10,10,10);
		
		NinePatchDrawable upDrawable = new NinePatchDrawable(up);
		upDrawable.setMinWidth(w);
		
		NinePatchDrawable downDrawable = new NinePatchDrawable(down);
		downDrawable.setMinWidth(w);
		backButton = new ImageButton(upDrawable,downDrawable);
		// Only the minimum width is set on the drawables; the height h comes from this setSize.
		backButton.setSize(w, h);
		
		this.title = new Division();
		label = new Label(title, Assets.fontStyle);
		this.title.add(label);
		this.title.pack();
		init(w,h);
	}
	

	/**
	 * Sizes the table from w and h rather than from the button. For example, w=200 and a title 80
	 * wide give x = (200-80)/2+10 = 70.
	 */
	private void init(int w,int h){
		setWidth(w);
		setHeight(h);
		
		add(backButton);
		title.setPosition((backButton.getWidth()-title.getWidth())/2+10,(backButton.getHeight()-title.getHeight())/2);
		// Disabled so touches on the title fall through to the button underneath.
		title.setTouchable(Touchable.disabled);
		addActor(title);
	}
	
	private void init(){
		add(backButton);
		// The table takes the button's current size, so the title is centered within the button's
		// own bounds.
		setWidth(backButton.getWidth());
		setHeight(backButton.getHeight());
		if(vertical){
			title.setPosition((backButton.getWidth()-title.getWidth())/2,(backButton.getHeight()-title.getHeight())/2);
		}else{
			// Example: a button 120 wide and a title 60 wide give x = (120-60)/2+10 = 40.
			title.setPosition((backButton.getWidth()-title.getWidth())/2+10,(backButton.getHeight()-title.getHeight())/2);
		}
		title.setTouchable(Touchable.disabled);
		addActor(title);
	}
	
	/**
	 * Listeners go to the button, not the table, so event.getListenerActor() in them returns the
	 * button.
	 */
	@Override
	public boolean addListener(EventListener listener) {
		return backButton.addListener(listener);
	}

	/**
	 * The name lands on the button, where listener code can read it; the table's own name stays
	 * unset.
	 */
	@Override
	public void setName(String name) {
		backButton.setName(name);
	}

	/**
	 * Needs label, which only the String constructors create.
	 */
	public void setTitle(String title){
		label.setText(title);
	}
	public ImageButton getBackButton() {
		return backButton;
	}
	
	
	
}

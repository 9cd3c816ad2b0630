/*
 * Tab bar that keeps one selected TitleBarItem at a time. addTitleBarItem lays out each item,
 * selects the first one added and deselects the rest, names each item with its index and attaches
 * the shared click listener. When clicks are enabled, clicking an item deselects the current one,
 * selects the clicked one and reports it to the TitleBarListener. Clicking the already selected
 * item does this only if repeatedlyClicked is set.
 */
package org.evdevel.mecha.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.evdevel.mecha.Division;

public class TitleBar extends Division{
	private boolean isClicked;
	private TitleBarListener titleBarListener;
	private TitleBarItem currentTitleBar;
	private int paddingLeft;
	private boolean repeatedlyClicked;
	public TitleBarItem getCurrentTitleBar() {
		return currentTitleBar;
	}

	public TitleBar(boolean isClicked) {
		this(isClicked,0,false);
	}
	
	public TitleBar(boolean isClicked,int baseIndex, boolean repeatedlyClicked) {
		this.isClicked = isClicked;
		this.repeatedlyClicked = repeatedlyClicked;
	}

	/**
	 * 添加标签
	 * @param titleBarItem
	 * @param index 在组中的序号
	 */
	public void addTitleBarItem(TitleBarItem titleBarItem , int index) {
		if(currentTitleBar == null){
			currentTitleBar = titleBarItem;
			currentTitleBar.setSelected(true);
		}
		else{
			titleBarItem.setSelected(false);
			if(!isClicked){
				titleBarItem.setSelected(false);
			}
		}
		// paddingLeft is read at this point, so setPaddingLeft must be called before adding the
		// items it should affect.
		this.add(titleBarItem ,true).padLeft(getPaddingLeft()).expand();
		titleBarItem.setName(String.valueOf(index));
		titleBarItem.addListener(clickListener);
	}
	
	public boolean isClicked() {
		return isClicked;
	}
	
	/**
	 * 是否有点击事件
	 * @param isClicked
	 */
	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}

	/**
	 * Leaves isClicked false, so clicks change nothing until setClicked(true) is called.
	 */
	public TitleBar() {
	}

	ClickListener clickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			if(isClicked){
				// The listener is attached only to items, so the listener actor is a TitleBarItem.
				// currentTitleBar is already set by the first add, so it is never null here.
				TitleBarItem currentItem = (TitleBarItem) event.getListenerActor();

				if(!currentItem.isSelected() || repeatedlyClicked){
					currentTitleBar.setSelected(false);

					currentTitleBar = currentItem;
					currentTitleBar.setSelected(true);

					if(titleBarListener != null){
						titleBarListener.changeTitleBarItem(currentItem);
					}
				}
			}
		};
	};
	
	public void setTitleBarListener(TitleBarListener titleBarListener) {
		this.titleBarListener = titleBarListener;
	}


	/**
	 * 标签被点击之后的回调方法
	 *
	 */
	public interface TitleBarListener{
		void changeTitleBarItem(Actor currentItem);
	}
	

	public int getPaddingLeft() {
		return paddingLeft;
	}

	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

}

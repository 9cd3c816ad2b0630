/*
 * Pager with a previous and a next arrow around a number label, laid out in a row or, for
 * VERTICAL, in a column. index runs from 1 to total. The left arrow lowers it and calls forward();
 * the right arrow raises it and calls backward(). Each arrow acts only within those bounds, and
 * only after the label is refreshed. The label shows "index/total" for PAGESTYLE, a two-digit
 * zero-padded index for ADDSTYLE and the plain index for VERTICAL.
 */
package org.evdevel.mecha.actor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.LoadHomeAssets;

public class TurnPage extends Table {
	public enum TurnPageStyle{
		PAGESTYLE,//页码类型
		ADDSTYLE,//加法类型
		VERTICAL,//垂直型
		
	}
	private TurnPageStyle style;
	private TurnPageListener turnPageListener;
	private int total,index;
	private Label middleLabel;

	public TurnPage(TurnPageStyle style) {
		this.style = style;
		// init must run first because refreshLabel writes to the middleLabel it creates. The
		// placeholder text is then replaced with "1/1", "01" or "1".
		this.init();
		this.index = 1;
		this.total = 1;
		this.refreshLabel();
	}
	private void init(){
		final TextureAtlas.AtlasRegion atlasRegion = LoadHomeAssets.arrow;
		// Splits the arrow image into two halves side by side, and region2[0] holds both halves.
		TextureRegion[][] region2 = atlasRegion.split(atlasRegion.getRegionWidth()/2, atlasRegion.getRegionHeight());
		SpriteDrawable[] array = getSpriteDrawable(region2[0]);
		ImageButton left = new ImageButton(array[0],array[1]);//前一
		ImageButton right = new ImageButton(array[2],array[3]);//后一
		Division l = new Division();
		Division r = new Division();
		
		left.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(index>1){
					index--;
					
					refreshLabel();
					if(turnPageListener != null)
						turnPageListener.forward();
				}
			};
		});
		right.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(index<total){
					index ++;
					
					refreshLabel();
					if(turnPageListener != null)
						turnPageListener.backward();
				}
			};
		});
		Division bottom = new Division(60, left.getHeight());
		switch (style) {
		case PAGESTYLE:
		{
			middleLabel = new Label("0/0", Assets.fontStyle);
			break;
		}
			
		case ADDSTYLE:
			middleLabel = new Label("0", Assets.fontStyle);
			break;
		case VERTICAL:
			middleLabel = new Label("0", Assets.fontStyle);
			break;
		}
		
		middleLabel.setFontScale(1.5f);
		bottom.add(middleLabel);
		
		
		// row() after each cell stacks the arrows and the label in a column; otherwise all three
		// share one row.
		if(style == TurnPageStyle.VERTICAL){
			l.add(left,true).padBottom(20);
			r.add(right,true).padTop(20);
			add(l).row();
			add(bottom).row();
			add(r).row();
		}else{
			l.add(left,true).padRight(20);
			r.add(right,true).padLeft(20);
			add(l);
			add(bottom);
			add(r);
		}
	}
	public void refreshLabel(){
		switch (style) {
		case PAGESTYLE:
		{
			middleLabel.setText(""+index+"/"+total);
			middleLabel.setFontScale(1.5f);
			break;
		}
		
		case ADDSTYLE:
			middleLabel.setText(changeNumber(index));
			middleLabel.setFontScale(1.5f);
			break;
		case VERTICAL:
			middleLabel.setText(""+index);
			middleLabel.setFontScale(1.5f);
			break;

		}
	}
	
	public void setTurnPageListener(TurnPageListener turnPageListener){
		this.turnPageListener = turnPageListener;
	}
	public int getIndex() {
		return index;
	}
	/**
	 * Neither setter clamps, so callers must keep 1 ≤ index ≤ total. The arrows check bounds only
	 * when clicked.
	 */
	public void setIndex(int index) {
		this.index = index;
		refreshLabel();
	}
	
	public void setTotal(int total) {
		this.total = total;
		refreshLabel();
	}
	public interface TurnPageListener{
		public void forward();
		public void backward();
	}
	
	 /**
	  * Returns up and down drawables in the order left up, left down, right up, right down. The
	  * left button shows the first half and, when pressed, the mirrored second half. The right
	  * button shows the mirrored first half and, when pressed, the plain second half. VERTICAL
	  * turns every sprite by 270 degrees.
	  */
	 public SpriteDrawable[] getSpriteDrawable(TextureRegion[] region ){
			Sprite leftup = new Sprite(region[0]);
			Sprite rightup = new Sprite(region[0]);
			rightup.setOrigin(rightup.getWidth()/2, rightup.getHeight()/2);
			rightup.flip(true, false);
			Sprite leftdown = new Sprite(region[1]);
			leftdown.setOrigin(leftdown.getWidth()/2, leftdown.getHeight()/2);
			leftdown.flip(true, false);
			Sprite rightdown = new Sprite(region[1]);
			if(style == TurnPageStyle.VERTICAL){
				leftup.setRotation(270);
				rightup.setRotation(270);
				leftdown.setRotation(270);
				rightdown.setRotation(270);
			}
			return new SpriteDrawable[]{new SpriteDrawable(leftup),new SpriteDrawable(leftdown),
					new SpriteDrawable(rightup),new SpriteDrawable(rightdown)
					};
		}
	 /**
	  * 修改数字前面添0
	  * @param maxNo
	  * @return
	  */
	 public String changeNumber(int maxNo){
			// Pads one-digit numbers with a leading zero. 7 gives "07" through substring(0). 12
			// gives "012", and substring(1) leaves "12". 123 is also cut at 1 and keeps "123".
			int len = String.valueOf(maxNo).length();
			String newNo = "0";
			newNo += String.valueOf(maxNo);
			return newNo.substring(Math.min(len, 2) - 1);
		}
}

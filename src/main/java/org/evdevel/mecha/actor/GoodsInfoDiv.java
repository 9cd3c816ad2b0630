/*
 * An equipment slot that shows a stack. It displays the icon of the first item in a list, a green
 * level tag in the top-left corner, and a white "xN" count in the bottom-right corner when the
 * list holds more than one item. setEquips stores the list and draws it. update redraws from the
 * same list after it changes. setEquipment wraps a single item in a new one-element list.
 */
package org.evdevel.mecha.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.vo.Equipment;

/** 装备信息框  */
public class GoodsInfoDiv extends Division {
	private Image image = new Image();//装备的图片
	/**
	 * The labels start with text so they have a height when the constructor positions them.
	 */
	private Label levelLabel = new Label("龲", Assets.fontStyle);// 显示等级的
	private Label countLabel = new Label("龲", Assets.fontStyle);//显示数量的
	public boolean isSelect;
	private List<Equipment> equips;//装备集合
	
	public List<Equipment> getEquips() {
		return equips;
	}
	public Image getImage() {
		return image;
	}
	public GoodsInfoDiv(TextureRegion region) {
		super(region);
		
		levelLabel.setFontScale(0.7f);
		levelLabel.setColor(Color.GREEN);
		
		countLabel.setFontScale(0.7f);
		countLabel.setColor(Color.WHITE);
		countLabel.setAlignment(Align.right);
		
		add(image);
		// Positions use the division's size at construction: the level tag sits 6 pixels from the
		// left against the top edge, and the count sits 6 pixels from the right at the bottom.
		levelLabel.setPosition(6, getHeight()-levelLabel.getHeight());
		addActor(levelLabel);
		countLabel.setPosition(getWidth()-countLabel.getWidth()-6, 0);
		addActor(countLabel);
		System.err.println(getX()+getY());
	}
	/**
	 * 设置所存放装备的集合
	 * @param equips
	 */
	public void setEquips(List<Equipment> equips){
		// The list is kept by reference, so later changes to it appear on the next update.
		this.equips = equips;
		// An empty list leaves the icon and labels as they were, whereas update blanks them.
		if(equips.size()!=0){
			Equipment equipment = equips.get(0);//默认显示第一个
			image.setDrawable(new TextureRegionDrawable(PubAssets.atlas_public.findRegion(equipment.getImage())));
			if(equipment.getLevel()!=-1){
				levelLabel.setText("lv"+equipment.getLevel());
			}else{
				levelLabel.setText("");
			}
			// A single item shows no count; a list of three shows "x3".
			if(equips.size()==1)
				countLabel.setText("");
			else
				countLabel.setText("x"+equips.size());
		}
		
	}
	@Override
	public void setSelect(boolean isSelect) {
		if(isSelect){
			setColor(Color.YELLOW);
		}else{
			setColor(new Color(255f,255f,255f,255f));
		}
		this.isSelect = isSelect;
	}
	
	@Override
	public void clear() {
		// Blanks only the display; the equips list and the child actors are kept.
		image.setDrawable(null);
		levelLabel.setText("");
		countLabel.setText("");
	}
	/**
	 * 更新
	 */
	public void update(){
		// equips must have been set first; if it is null, this call throws.
		if(equips.size()<=0){
			levelLabel.setText("");
			image.setDrawable(null);
			countLabel.setText("");
		}else{
			image.setDrawable(new TextureRegionDrawable(PubAssets.atlas_public.findRegion(equips.get(0).getImage())));
			if(equips.get(0).getLevel()!=-1){
				levelLabel.setText("lv"+equips.get(0).getLevel());
			}else{
				levelLabel.setText("");
			}
			if(equips.size()==1)
				countLabel.setText("");
			else
				countLabel.setText("x"+equips.size());
		}
	}
	
	public void setEquipment(Equipment equipment){
		// A null equipment is ignored and the current display stays.
		if(equipment!=null){
			List<Equipment> equips = new ArrayList<Equipment>();
			equips.add(equipment);
			setEquips(equips);
		}
	}

}

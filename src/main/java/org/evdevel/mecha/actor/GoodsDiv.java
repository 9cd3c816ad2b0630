/*
 * A backpack slot: a horizontal group with a background region that can hold an equipment icon and
 * swap between two backgrounds to show whether it is selected.
 */
package org.evdevel.mecha.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.evdevel.mecha.HorizontalGroup;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.vo.Equipment;

/**
 * 背包物品容器
 */
public class GoodsDiv extends HorizontalGroup {
	private Equipment equipment;
	public boolean isSelect;
	private Image image;
	
	public GoodsDiv(TextureRegion region) {
		super();
		setBackground(new TextureRegionDrawable(region));
		setSize(region.getRegionWidth(), region.getRegionHeight());
		
	}
	
	public void setEquipment(Equipment equipment) {
		this.equipment = equipment;
		// Passing null only clears the reference; any image added earlier stays until clear is
		// called, and each non-null call adds one more image.
		if(equipment!=null){
			image = new Image(PubAssets.atlas_public.findRegion(equipment.getImage()));
			addActor(image);
		}
	}
	
	public Equipment getEquipment() {
		return equipment;
	}
	
	public void setSelect(boolean isSelect) {
		// Selected slots use squares3 and unselected slots use squares1; the region passed to the
		// constructor is shown only until the first setSelect.
		if(isSelect){
			setBackground(new TextureRegionDrawable(PubAssets.squares3));
		}else{
			setColor(new Color(255f,255f,255f,255f));
			setBackground(new TextureRegionDrawable(PubAssets.squares1));
		}
		this.isSelect = isSelect;
	}

	@Override
	public void clear() {
		super.clear();
		for(EventListener l:getListeners())
			this.removeListener(l);
	}

	public Image getImage() {
		return image;
	}
	
}

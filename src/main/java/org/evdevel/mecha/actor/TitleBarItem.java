/*
 * A tab that stacks two layers: an unselected one built on atlasRegions[0] and a selected one
 * built on atlasRegions[1], each with its own scaled title label. setSelected shows exactly one of
 * them. The item takes its size from the first region.
 */
package org.evdevel.mecha.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.assets.Assets;

public class TitleBarItem extends Division{
	private boolean isSelected;
	private Division noSelected;
	private Division selected;
	public TitleBarItem(String titleName ,TextureAtlas.AtlasRegion[] atlasRegions) {
		setSize(atlasRegions[0].getRegionWidth(),atlasRegions[0].getRegionHeight());
		noSelected = new Division(atlasRegions[0]);
		selected = new Division(atlasRegions[1]);
		Label label = new Label(titleName, Assets.fontStyle);
		label.setScale(1.35f);
		// A scene2d actor can have only one parent, so each layer needs its own label.
		Label label2 = new Label(titleName, Assets.fontStyle);
		label2.setScale(1.35f);
		noSelected.add(label).padLeft(10);
		selected.add(label2).padLeft(10);
		addActor(noSelected);
		addActor(selected);

	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		if(this.isSelected){
			selected.setVisible(true);
			noSelected.setVisible(false);
		}else {
			selected.setVisible(false);
			noSelected.setVisible(true);
		}
	}

	public boolean isSelected() {
		return isSelected;
	}
}

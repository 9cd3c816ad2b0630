/*
 * Builds the style for an EditView text field: the shared font in white, a cursor drawable, and
 * one nine-patch made from the blue frame, used for both of the last two style slots. Each call
 * creates a new style, and the static field is not set by it.
 */
package org.evdevel.mecha.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.gui.EditView;

import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.PubAssets;

public class EditViewStyleRe extends EditView.EditViewStyle{
	public static EditView.EditViewStyle editViewStyle;
	public EditViewStyleRe() {
		super();
	}
	public static EditView.EditViewStyle getEditViewStyle(){
		// The four 10s are the left, right, top and bottom borders, in pixels, that are kept
		// unstretched.
		NinePatch patch = new NinePatch(PubAssets.frame_blue, 10, 10, 10, 10);
		return new EditView.EditViewStyle(Assets.font,Color.WHITE,new TextureRegionDrawable(PubAssets.cursor), null, new NinePatchDrawable(patch) , new NinePatchDrawable(patch));
	}
}

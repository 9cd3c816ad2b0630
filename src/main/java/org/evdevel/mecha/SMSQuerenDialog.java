/*
 * Builds a full-screen purchase confirmation dialog with a title, a line asking whether to buy the
 * named item, a price line in points at 100 points per yuan, and one or two titled buttons. init
 * lays these out in a Division over a message background scaled 1.5 times. It wires each button to
 * hide the dialog and then call the left or right OnClickListener if one is set. Listeners are
 * read at click time, so setLeftClickListener and setRightClickListener may be called after
 * construction. isShow tracks show and hide.
 */
package org.evdevel.mecha;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.mecha.actor.ImageTitleButton;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.PubAssets;

public class SMSQuerenDialog extends BaseDialog {

	private OnClickListener leftClickListener;
	private OnClickListener rightClickListener;
	
	/**
	 * Nothing in this class assigns it, so it stays false and init always picks small_button
	 * textures.
	 */
	private boolean isNormalButton;
	private SMSQuerenDialog(){
		super(getBackgroud());
		setFillParent(true);
	}
	
	/**
	 * Does not chain to the private constructor, so getBackgroud() and setFillParent are not
	 * applied on this path.
	 */
	public SMSQuerenDialog(String left, String right, String name,String price) {
		init(left, right,name,price);
	}
	
	public static SMSQuerenDialog make(String left,String right,String name,String price){
		return new SMSQuerenDialog(left,right,name,price);
	}
	
	public void init(String left,String right,String name,String price){
		TextureRegion region = PubAssets.messageBackGroud;
		// The scale is set on the new sprite rather than on the shared PubAssets.messageBackGroud
		// region, and the sprite is handed to Division as the background.
		Sprite sprite = new Sprite(region);
		sprite.setScale(1.5f);
		Division layout = new Division(sprite);
		add(layout);
		
		Division boDivision = new Division();
		ImageTitleButton left_division = null;
		ImageTitleButton right_division = null;
		if (left != null) {
			if(isNormalButton)
				left_division = new ImageTitleButton(PubAssets.normal_button[0], PubAssets.normal_button[1], left);
			else
				left_division = new ImageTitleButton(PubAssets.small_button[0], PubAssets.small_button[1], left);
		}
		if (right != null){
			if(isNormalButton)
				right_division = new ImageTitleButton(PubAssets.normal_button[0], PubAssets.normal_button[1], right);
			else
				right_division = new ImageTitleButton(PubAssets.small_button[0], PubAssets.small_button[1], right);
		}
		// Two buttons get 30 units of padding each on their facing sides, 60 apart. A single
		// button is added with no padding.
		if (left_division == null) {
			boDivision.add(right_division);
		} else if (right_division == null) {
			boDivision.add(left_division);
		} else {
			boDivision.add(left_division).padRight(30f);
			boDivision.add(right_division).padLeft(30f);
		}
		
		Label titleL = new Label("充值购买",Assets.fontStyle);
	    titleL.setFontScale(1.5f);
		
		// Name and price are concatenated as given, so a name X and a price 200 produce 是否确定购买X?
		// and 价格:200点(即1元等于100点). A null argument appears as the text null.
		Label nameLabel = new Label("是否确定购买"+name+"?",Assets.fontStyle);
		nameLabel.setFontScale(1.2f);
		
		Label priceLabel = new Label("价格:"+price+"点(即1元等于100点)",Assets.fontStyle);
		priceLabel.setFontScale(1.2f);
		
		// Each left-aligned line ends with row(). The title's -45 top padding lifts it toward the
		// top edge. The -35 bottom padding lets the buttons hang below the last cell.
		layout.add(titleL).left().padTop(-45f).padBottom(35f).row();
		layout.add(nameLabel).left().padBottom(20f).row();
		layout.add(priceLabel).left().padBottom(20f).row();
		layout.add(boDivision).padBottom(-35f);
		
		if (left_division != null) {
			left_division.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Hiding runs before the callback, so a callback that shows the dialog again
					// is not undone by this hide.
					SMSQuerenDialog.this.hide();
					if (leftClickListener != null)
						leftClickListener.onClick(SMSQuerenDialog.this);
				}
			});
		}
		if (right_division != null) {
			right_division.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					SMSQuerenDialog.this.hide();
					if (rightClickListener != null)
						rightClickListener.onClick(SMSQuerenDialog.this);
				}
			});
		}
	}
	
	public void setLeftClickListener(OnClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}

	/**
	 * @param rightClickListener
	 *            the rightClickListener to set
	 */
	public void setRightClickListener(OnClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}
	
	/**
	 * Set by show and cleared by hide. setShow changes only the flag, not what is on the stage.
	 */
	private boolean isShow;

	@Override
	public Dialog show(Stage stage) {
		isShow = true;
		return super.show(stage);
	}

	@Override
	public void hide() {
		isShow = false;
		super.hide();
	}

	/**
	 * @return the isShow
	 */
	public boolean isShow() {
		return isShow;
	}

	/**
	 * @param isShow
	 *            the isShow to set
	 */
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
}

/*
 * Builds a full-screen modal with a message, either a text label or an atlas image, above one or
 * two titled buttons, and reports which button was pressed. Each constructor builds the message
 * actor, then init lays out the message and the button row inside a Division and attaches click
 * handlers. A click hides the dialog first and then calls the left or right OnClickListener if one
 * is set. The listeners are read at click time, so they may be set after construction. The isShow
 * flag mirrors calls to show and hide.
 */
package org.evdevel.mecha;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.mecha.actor.ImageTitleButton;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.PubAssets;

public class MessageDialog extends BaseDialog {

	private OnClickListener leftClickListener;
	private OnClickListener rightClickListener;

	/**
	 * Makes init pick normal_button over small_button textures. Only the four-argument constructor
	 * sets it, and it must do so before init runs.
	 */
	private boolean isNormalButton;
	private MessageDialog() {
		super(getBackgroud());
		setFillParent(true);
	}

	private MessageDialog(String left, String right, TextureAtlas.AtlasRegion msg) {
		this();
		Image msgImage = new Image(msg);
		init(left, right, msgImage);
	}

	/**
	 * Does not chain to the no-argument constructor, so neither getBackgroud() nor setFillParent
	 * is applied on this path. The superclass no-argument constructor runs instead, and the text
	 * is drawn at 1.5 times the font size.
	 */
	public MessageDialog(String left, String right, String msg) {
		Label msgLabel = new Label(msg, Assets.fontStyle);
		msgLabel.setFontScale(1.5f);
		init(left, right, msgLabel);
	}
	
	public MessageDialog(String left, String right, String msg,boolean isNormalButton) {
		// Assigned before init because init reads it when choosing button textures.
		this.isNormalButton = isNormalButton;
		Label msgLabel = new Label(msg, Assets.fontStyle);
		msgLabel.setFontScale(1.5f);
		init(left, right, msgLabel);
	}

	public static MessageDialog make(String left, String right, TextureAtlas.AtlasRegion msg) {
		return new MessageDialog(left, right, msg);
	}

	public static MessageDialog make(String left, String right, String msg) {
		return new MessageDialog(left, right, msg);
	}
	
	public static MessageDialog make(String left, String right, String msg,boolean isNormalButton){
		return new MessageDialog(left, right, msg,isNormalButton);
	}

	/**
	 * A null label leaves out that button. With both buttons present they sit side by side with 30
	 * units of padding on each facing side, 60 apart. A single button is added with no padding.
	 */
	public void init(String left, String right, Actor msg) {
		Division layout = new Division(PubAssets.messageBackGroud);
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
		if (left_division == null) {
			boDivision.add(right_division);
		} else if (right_division == null) {
			boDivision.add(left_division);
		} else {
			boDivision.add(left_division).padRight(30f);
			boDivision.add(right_division).padLeft(30f);
		}

		// The message gets 40 units of top padding. row() starts a second row whose cells default
		// to 140 high. The negative bottom padding lets the button row reach 35 units below its
		// cell.
		layout.add(msg).padTop(40f);
		layout.row().height(140f);
		layout.add(boDivision).padBottom(-35f);

		if (left_division != null) {
			left_division.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Hiding runs before the callback, so a callback that calls show again is not
					// undone by this hide.
					MessageDialog.this.hide();
					if (leftClickListener != null)
						leftClickListener.onClick(MessageDialog.this);
				}
			});
		}
		if (right_division != null) {
			right_division.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					MessageDialog.this.hide();
					if (rightClickListener != null)
						rightClickListener.onClick(MessageDialog.this);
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

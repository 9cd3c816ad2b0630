/*
 * A single-line text field that takes input either from a keyboard interface or from typed keys.
 * Touching it takes the stage's keyboard focus, records it in the static editing field and asks
 * the interface to show. The interface writes text back through commit, while setText also pushes
 * program changes to the interface when this field is the one being edited. draw picks the focused
 * background, masks passwords and shows the hint when the text is empty. It also drops leading
 * characters so the end of the text fits.
 */
package com.evdevel.gdx.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.gui.interfaces.Editable;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;

/**
 * 输入框：点击后交给键盘接口编辑（Android上是覆盖在游戏上的EditText，它每次改动都通过commit写回），
 * 桌面上直接接收按键。
 */
public class EditView extends Widget implements Editable {
	/**
	 * volatile, so a value written on one thread is visible to reads on another.
	 */
	private volatile String text;
	private String hint;
	private boolean passwordMode;
	private EditViewStyle style;
	private KeyBoardInterface keyBoardInterface;
	/** 键盘正在编辑的输入框（弹出的等待框会拿走舞台的焦点） */
	private static EditView editing;

	public EditView(String text, EditViewStyle style, KeyBoardInterface keyBoardInterface) {
		this.text = text;
		this.style = style;
		this.keyBoardInterface = keyBoardInterface;
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (getStage() != null)
					getStage().setKeyboardFocus(EditView.this);
				editing = EditView.this;
				EditView.this.keyBoardInterface.show(EditView.this);
				EditView.this.keyBoardInterface.show(true);
				return true;
			}

			@Override
			public boolean keyTyped(InputEvent event, char character) {
				String s = EditView.this.text;
				// Backspace removes the last character, other control characters below space are
				// ignored, and printable ones are appended.
				if (character == '\b' && s.length() > 0)
					EditView.this.text = s.substring(0, s.length() - 1);
				else if (character >= ' ')
					EditView.this.text = s + character;
				return true;
			}
		});
	}

	private boolean isFocused() {
		return getStage() != null && getStage().getKeyboardFocus() == this;
	}

	public String getText() {
		return text;
	}

	/** 程序改动文字时也告诉正在编辑它的键盘 */
	public void setText(String text) {
		this.text = text;
		// Forwards only when this field was the last one touched, so changing another field does
		// not overwrite what the keyboard is editing.
		if (editing == this)
			keyBoardInterface.setValue(text);
	}

	public void setPasswordMode(boolean passwordMode) {
		this.passwordMode = passwordMode;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		Drawable background = isFocused() && style.focusedBackground != null ? style.focusedBackground : style.background;
		float left = 0;
		if (background != null) {
			background.draw(batch, getX(), getY(), getWidth(), getHeight());
			left = background.getLeftWidth();
		}
		BitmapFont font = style.font;
		String shown = text.length() == 0 && hint != null ? hint : text;
		// The identity check masks only the real text, never the hint.
		if (passwordMode && shown == text)
			shown = shown.replaceAll(".", "*");
		// 放不下时只显示末尾
		int start = 0;
		// Drops leading characters until the rest fits the width minus the left inset on both
		// sides. For example, if "abcdef" is 10 px too wide at 6 px per character, start ends at 2
		// and "cdef" is drawn.
		while (start < shown.length() && font.getBounds(shown, start, shown.length()).width > getWidth() - left * 2)
			start++;
		float textWidth = font.getBounds(shown, start, shown.length()).width;
		// BitmapFont draws from the top of the capitals, so this centres the capital height
		// vertically in the field.
		float textY = getY() + (getHeight() + font.getCapHeight()) / 2;
		Color fontColor = shown == hint ? Color.GRAY : style.fontColor;
		font.setColor(fontColor.r, fontColor.g, fontColor.b, fontColor.a * parentAlpha);
		font.draw(batch, shown, getX() + left, textY, start, shown.length());
		// The cursor sits right after the visible text, and only while focused and showing real
		// text.
		if (isFocused() && style.cursor != null && shown != hint)
			style.cursor.draw(batch, getX() + left + textWidth, textY - font.getCapHeight() + font.getDescent(),
					style.cursor.getMinWidth(), font.getLineHeight());
	}

	@Override
	public Editable next(boolean cached) {
		// There is no following field, so the keyboard has nothing to advance to.
		return null;
	}

	@Override
	public boolean hasNext(boolean cached) {
		return false;
	}

	@Override
	public int getMaxLength() {
		// No length limit is imposed.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isPassWord() {
		return passwordMode;
	}

	/** 键盘写回的文字 */
	@Override
	public void commit(String text) {
		// Sets the text without calling setValue on the keyboard, so the keyboard's own value is
		// not echoed back to it.
		this.text = text;
	}

	@Override
	public void setValue(String text) {
		setText(text);
	}

	@Override
	public String getValue() {
		return text;
	}

	@Override
	public void setHint(String hint) {
		this.hint = hint;
	}

	@Override
	public String getHint() {
		return hint;
	}

	public static class EditViewStyle {
		public BitmapFont font;
		public Color fontColor;
		public Drawable cursor, selection, background, focusedBackground;

		public EditViewStyle() {
		}

		public EditViewStyle(BitmapFont font, Color fontColor, Drawable cursor, Drawable selection,
				Drawable background, Drawable focusedBackground) {
			this.font = font;
			this.fontColor = fontColor;
			this.cursor = cursor;
			this.selection = selection;
			this.background = background;
			this.focusedBackground = focusedBackground;
		}
	}

	/** 屏幕键盘 */
	public interface OnscreenKeyboard {
		public void show(boolean visible);
	}
}

package com.evdevel.gdx.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.evdevel.gdx.gui.interfaces.Editable;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;

import org.junit.Test;

/** Typing into an EditView goes through the keyboard interface it was given (no drawing, runs anywhere). */
public class EditViewTest {

	/** Plays EditInterface: on show(Editable) the phone's field takes the text and commits every change back. */
	static class PhoneKeyboard implements KeyBoardInterface {
		Editable editing;
		String value;

		public void show(Editable editable) {
			editing = editable;
			value = editable.getValue();
		}

		void type(String text) {
			value = value + text;
			editing.commit(value);
		}

		public void setValue(String text) { value = text; }
		public void setHit(String hit) { }
		public String getValue() { return value; }
		public void setPassword(boolean res) { }
		public void show(boolean res) { }
	}

	@Test
	public void touchHandsTheFieldToTheKeyboardAndTypedTextCommitsBack() {
		PhoneKeyboard keyboard = new PhoneKeyboard();
		EditView view = new EditView("hi", new EditView.EditViewStyle(), keyboard);
		// the tap as the stage delivers it (a stage needs libGDX's native code)
		((InputListener) view.getListeners().first()).touchDown(new InputEvent(), 5, 5, 0, 0);

		assertSame(view, keyboard.editing);
		keyboard.type(" there");
		assertEquals("hi there", view.getText());
	}
}

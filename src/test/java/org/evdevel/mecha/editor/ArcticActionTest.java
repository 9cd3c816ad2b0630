package org.evdevel.mecha.editor;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Action;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;

import org.junit.Test;

/** The .arc reader and the animation actor, without a device. */
public class ArcticActionTest {

	/** A stream that hands out one byte a read (as a file or asset stream may) still gives whole values; its end is an error. */
	@Test
	public void readerTakesWholeValuesAndFailsAtTheEnd() throws IOException {
		Reader reader = new Reader(new FilterInputStream(new ByteArrayInputStream(new byte[] { 0, 1, 0, 0, 1, 2, 7 })) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				return super.read(b, off, Math.min(len, 1));
			}
		});
		assertEquals(1, reader.readShort());
		assertEquals(258, reader.readInt());
		assertThrows(EOFException.class, reader::readShort);
	}

	@Test
	public void walkToWithoutCallbackArrives() {
		ArcticAction action = new ArcticAction();
		action.walkTo(30, 40, 0);
		Action move = action.getActions().first();
		while (!move.act(0.1f))
			;
		assertEquals(30, action.getX(), 0);
		assertEquals(40, action.getY(), 0);
	}
}

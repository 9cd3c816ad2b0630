/*
 * Checks four lookups of the sensitive-word filter against entries in its lists: detection ignores
 * case and treats a star as a hit, mingan stars every entry or answers null, isMinGan2 stars only
 * the first, and tihuanMinGan stars each letter.
 */
package org.evdevel.mecha.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The word filter the chat and the friend search use (entries from its two word lists). */
public class MinGanCiTest {

	@Test
	public void isMinGanMatchesAnyCaseAndAStar() {
		assertTrue(MinGanCi.isMinGan("Hi BoXiLai"));
		assertTrue(MinGanCi.isMinGan("a*b"));
		assertFalse(MinGanCi.isMinGan("Good Morning"));
	}

	@Test
	public void minganMasksEveryEntryOrAnswersNull() {
		assertEquals("*** ***", MinGanCi.mingan("boxilai zhuxi"));
		assertNull(MinGanCi.mingan("Good Morning"));
	}

	@Test
	public void isMinGan2MasksOnlyTheFirstEntry() {
		assertEquals("*** zhuxi", MinGanCi.isMinGan2("boxilai zhuxi"));
		// With no entry found, isMinGan2 still lowercases the text.
		assertEquals("good morning", MinGanCi.isMinGan2("Good Morning"));
	}

	@Test
	public void tihuanMinGanGivesOneStarPerLetter() {
		// One star per letter of the seven-letter entry, with the rest lowercased; with no entry
		// found the text comes back as given.
		assertEquals("hi *******", MinGanCi.tihuanMinGan("Hi BoXiLai"));
		assertEquals("Good Morning", MinGanCi.tihuanMinGan("Good Morning"));
	}
}

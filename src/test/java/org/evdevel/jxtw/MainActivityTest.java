package org.evdevel.jxtw;

import static org.junit.Assert.*;

import device.Phone;

import org.evdevel.mecha.screens.MenuScreen;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startsOnTheMenuCarousel() throws Exception {
		// libGDX 0.9.9 ships its native code for x86_64 only
		Assume.assumeTrue(System.getProperty("os.arch").matches("amd64|x86_64"));
		Phone phone = new Phone();
		assertTrue(phone.screen() instanceof MenuScreen);
		String look = phone.look();
		assertTrue(look, look.contains("name=last") && look.contains("name=button") && look.contains("name=next"));
	}
}

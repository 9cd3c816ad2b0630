/*
 * Derives user names for quick registration from an id.
 */
package org.evdevel.mecha.util;

public class GeneralUtil {

	//快速注册的用户名: 流水号补足6位
	public static String getTempUserName(int id) {
		// For example, id 42 gives jxtw000042; ids wider than six digits are kept whole, not cut.
		return "jxtw" + String.format("%06d", id);
	}
}

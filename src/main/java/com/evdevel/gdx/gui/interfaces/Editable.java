/*
 * Contract for one editable field in a chain of fields: step to the next field, the length and
 * password limits, and the value, committed text and hint.
 */
package com.evdevel.gdx.gui.interfaces;

public interface Editable {
	public Editable next(boolean cached);
	public boolean hasNext(boolean cached);
	public int getMaxLength();
	public boolean isPassWord();
	public void commit(String text);
	public void setValue(String text);
	public String getValue();
	public void setHint(String hit);
	public String getHint();
}

/*
 * Callback that reports an outcome either as a success flag or as a failure message.
 */
package com.evdevel.gdx.core.interfaces;

public interface ResultListener {
	public void result(boolean isSuccess);
	public void fail(String msg);
}

/*
 * Callback pair for a timer: one method runs when the time runs out, the other when the timer is
 * cancelled.
 */
package com.evdevel.gdx.core.interfaces;

public interface TimerInterface {

	public void onTimerout(); // 定时器时间到了

	public void onCancel();
}

/*
 * Scene transition contract; show and hidden each take a Runnable to run on completion.
 */
package com.evdevel.gdx.core.transition;

/**
 * 场景切换接口
 */
public interface BaseTransition {
	public void show(Runnable action);
	
	public void hidden(Runnable action);
}

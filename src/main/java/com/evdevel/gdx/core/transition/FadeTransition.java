/*
 * Fades the shared transition image held by BaseGame. hidden animates its alpha to 1 and show
 * animates it to 0, each over the configured duration, and only then runs the given Runnable. Both
 * public methods queue their action on that same image, so a transition started while another is
 * still running is added alongside it.
 */
package com.evdevel.gdx.core.transition;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.evdevel.gdx.core.base.BaseGame;

/**
 * 渐隐渐显
 */
 

public class FadeTransition implements BaseTransition {
	/**
	 * Length of each fade, as passed to Actions.alpha.
	 */
	private float duration;
	public FadeTransition(float duration){
		this.duration=duration;
	}
	@Override
	public void hidden(Runnable runnable) { 
		BaseGame.getIntance().getTransitionImage().addAction(hiddenAction(runnable));
	}

	@Override
	public void show(Runnable runnable) { 
		BaseGame.getIntance().getTransitionImage().addAction(showAction(runnable));
		
	}

	public Action hiddenAction(Runnable runnable){
		AlphaAction alpha = Actions.alpha(1.0f, duration);
		// Actions.sequence makes the runnable wait until the alpha tween has finished.
		return  Actions.sequence(alpha, Actions.run(runnable));
	}
	
	public Action showAction(Runnable runnable){
		AlphaAction alpha = Actions.alpha(0.0f, duration);
		return  Actions.sequence(alpha, Actions.run(runnable));
	}
}

/*
 * Shows a modal spinner dialog, one display at a time, which can time out. state is 1 while the
 * dialog is shown. show with a timeout records the start time, and draw checks the elapsed time
 * each frame; once it exceeds the timeout, draw hides and then calls onTimerout. hide calls onCancel if
 * the dialog is still showing, while cancel hides without a callback. A static LOCK guards this
 * state across all instances.
 */
package org.evdevel.mecha;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.interfaces.TimerInterface;

import org.evdevel.mecha.assets.Assets;

public class LoadingDialog extends BaseDialog {
	private static final Object LOCK = new Object();
	private TimerInterface timerInterface;
	private int state = 0;	//正在显示
	private long timerout=0;//多长时间之后停止执行
	private long starttime=0;//开始时间
	
	@Override
	public void build() {
		com.badlogic.gdx.scenes.scene2d.ui.Image jindu = new com.badlogic.gdx.scenes.scene2d.ui.Image(Assets.wait);
		// Setting the origin at the centre makes the image spin in place, one turn per second.
		jindu.setOrigin(jindu.getWidth()/2, jindu.getHeight()/2);
		jindu.addAction(Actions.forever(Actions.rotateBy(360, 1)));
		add(jindu);
	}

	@Override
	public void hide() {
		synchronized(LOCK){
			super.hide();
			if(state == 1){
				state = 0;
				timerout=0;
				starttime=0;
				if(timerInterface!=null)timerInterface.onCancel();	//触发取消事件
			}
			timerInterface =null;
		}
	}

	@Override
	public void cancel(){
		synchronized(LOCK){
			super.hide();
			if(state == 1){
				state = 0;
				timerout=0;
				starttime=0;
			}
			timerInterface =null;
		}
	}
	
	public void show(Stage stage,long timerout,TimerInterface listener) {
		synchronized(LOCK){
			// A show while the dialog is already showing is ignored, and its listener is never
			// called.
			if(state==0){
				state = 1;
				this.timerout= timerout;		//多长时间超时
				this.starttime = System.currentTimeMillis();	//记录开始时间
				this.timerInterface = listener;
				super.show(stage);
			}
		}
	}

	@Override
	public final void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		synchronized(LOCK){
			if(state == 1 && timerout > 0 && starttime > 0){	//是否有超时时间
				long now = System.currentTimeMillis();
				// With timerout 5000 the callback fires on the first frame more than 5000 ms after
				// show, for example at 5016 ms.
				if(now - starttime > timerout){	//读秒
					TimerInterface listener = timerInterface;
					timerInterface = null;
					state = 0;
					timerout=0;
					starttime=0;
					super.hide();
					if(listener!=null)listener.onTimerout();
				}
			}
		}
	}

	public void drawClose() {

	}

	@Override
	public Dialog show(Stage stage) {
		synchronized(LOCK){
			if(state==0){
				state = 1;
				timerout= 0;		//不超时
				this.starttime = System.currentTimeMillis();	//记录开始时间
				this.timerInterface = null;
				return super.show(stage);
			}
		}
		// Null means the dialog was already showing.
		return null;
	}
}

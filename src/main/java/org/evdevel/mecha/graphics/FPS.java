/*
 * Draws one line showing the frame rate and the Java and native heap sizes in megabytes, within
 * its own batch begin and end.
 */
package org.evdevel.mecha.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.evdevel.mecha.assets.Assets;

/**
 * 显示帧率和内存信息
 *   
 *
 */
public class FPS {

	private BitmapFont font;

	public FPS() {
		font = Assets.skin.getFont("default-font"); 
	}

	public void draw(SpriteBatch batch, float x, float y) {
		batch.begin();
		// The heap value is multiplied by 10, shifted right by 20, then divided by 10, giving
		// megabytes truncated to one decimal: 52,428,800 bytes gives 500, shown as 50.0.
		font.draw(batch,"FPS:" + Gdx.graphics.getFramesPerSecond()+
				" JavaHeap:"+(Gdx.app.getJavaHeap()*10>>20)/10.0f+"MB"+
				" NativeHeap:"+(Gdx.app.getNativeHeap()*10>>20)/10.0f+"MB", x, y);
		batch.end();
	}
	
}

/*
 * Shows a dialogue box whose lines appear one character at a time. say() loads the speaker, the
 * side and the lines, then makes the panel visible. act() then lengthens drawContent by one
 * character per tick, with ticks more than 20 ms apart, until it matches drawString, and talkType
 * becomes END. A click while RUNNING shows the whole line at once. A click in END moves to the
 * next line or, after the last line, clears the text and calls talkFinish.
 */
package org.evdevel.mecha.actor;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.Constant;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.utils.Singleton;

public class TalkPanel extends Group {

	private String[] content;
	private int index,dir, npc;
	private NinePatch backgroud;
	private long lastTime;
	private boolean isDraw;
	private TextureRegion region;
	private TalkType talkType;
	private int cutIndex;
	private TalkCallbackListener talkCallbackListener;

	public void setTalkCallbackListener(TalkCallbackListener talkCallbackListener) {
		this.talkCallbackListener = talkCallbackListener;
	}

	public TalkPanel() {
		this.addListener(clickListener);
		backgroud = new NinePatch(Assets.transition, 960, 0, 890, 0);
		backgroud.getColor().a = 0.9f;
		this.setSize(Constant.BASE_WIDTH,150);
	}

	private String drawString = "";
	private String drawContent = "";
	ClickListener clickListener = new ClickListener() {

		@Override
		public void clicked(InputEvent event, float x, float y) {
			switch (talkType) {
			case RUNNING:
				drawContent = drawString;
				isDraw = false;
				talkType = TalkType.END;
				break;
			case END:
				index++;
				if (index < content.length) {
					drawString = content[index];
					drawContent = "";
					isDraw = true;
					cutIndex = 0;
					talkType = TalkType.RUNNING;
				}else {//结束
					drawContent = "";
					cutIndex = 0;
					if(talkCallbackListener != null)talkCallbackListener.talkFinish();
				}
				break;

			default:
				break;
			}
		}
	};

	public void say(Object ... content) {
		isDraw = true;
		talkType = TalkType.RUNNING;
		index = 0;
		lastTime = System.currentTimeMillis();
		// Expects at least three arguments: npc and dir as values whose toString parses as an int,
		// then a String[] of lines. npc 0 selects portrait "13" and any other value selects "14".
		this.npc = Integer.parseInt(content[0].toString());
		this.dir = Integer.parseInt(content[1].toString());
		region = PubAssets.atlas_public.findRegion(npc == 0 ? "13" : "14");
		this.content = (String[])content[2];
		drawString = this.content[index];
		this.setVisible(true);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (this.isVisible()) {
			// The portrait is drawn at y 120 before the background, so the background paints over
			// any overlap. dir 0 puts it at the left edge; any other value places it flush with
			// the right edge.
			if (region != null)
				batch.draw(region, dir==0 ? 0 : getWidth()-region.getRegionWidth(), 120,region.getRegionWidth(), region.getRegionHeight());
			backgroud.draw(batch, this.getX(), this.getY(), this.getWidth(), this.getHeight());
			Assets.font.drawWrapped(batch, drawContent,30, this.getHeight()-30,900, BitmapFont.HAlignment.LEFT);
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// While paused nothing advances and lastTime is not updated, so the next character appears
		// on the first tick after resuming.
		if(Singleton.getIntance().isPause())return;
		if (drawContent.length() != drawString.length() && isDraw) {
			long now = System.currentTimeMillis();
			if (now - lastTime > 20) {
				// cutIndex starts at 0 for each line, so for "abc" the ticks give "", "a", "ab"
				// and "abc". The lengths then match and the else branch sets END. An empty line
				// matches at once and goes straight to END.
				drawContent = drawString.substring(0, cutIndex);
				cutIndex++;
				lastTime = now;
			}
		} else {
			isDraw = false;
			talkType = TalkType.END;
		}
	}

	public enum TalkType {
		RUNNING, TURNING, END;
	}
	
	public interface TalkCallbackListener{
		public void talkFinish();
	}
}

/*
 * Builds the on-screen fight controls over the whole screen: a 120-pixel bottom strip with left
 * and right walk buttons, two weapon buttons near the right edge, and a column of the hero's three
 * skills. Each control is named with a number that the shared listeners parse to pick the action:
 * -1 and 1 for direction, 10 and 11 for the weapons, 12 to 14 for the skills. Presses and releases
 * go to the VirtualKeyboardListener, and every call is skipped while no listener is set.
 */
package org.evdevel.mecha.actor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.interfaces.VirtualKeyboardListener;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.assets.Constant;
import org.evdevel.mecha.assets.LoadFightingAssets;
import org.evdevel.mecha.entity2.Hero;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.mecha.vo.Drug;

public class VirtualKeyboard extends Group{
	/**
	 * The two weapon images, used in order for the controls named 10 and 11.
	 */
	private TextureRegion[] region;
	private VirtualKeyboardListener virtualKeyboardListener;
	
	/**
	 * The listener fields are instance initializers, which run before this body, so they are
	 * already set when attached below.
	 */
	public VirtualKeyboard() {
		region = new TextureRegion[]{
				LoadFightingAssets.atlas_core.findRegion("18"),
				LoadFightingAssets.atlas_core.findRegion("19")
		};
		setSize(Constant.BASE_WIDTH, Constant.BASE_HEIGHT);
		Image bottom = new Image(new TextureRegionDrawable(LoadFightingAssets.atlas_core.findRegion("fight-bottom")));
		bottom.setSize(getWidth(), 120);
		addActor(bottom);
		//左右按钮
		TextureAtlas.AtlasRegion region0 = LoadFightingAssets.atlas_core.findRegion("3");
		Sprite sprite = new Sprite(region0);
		sprite.flip(true, false);
		ImageButton left = new ImageButton(new TextureRegionDrawable(sprite));
		// The name holds the walk direction passed to walkTo: -1 for the mirrored left arrow and 1
		// for the right arrow.
		left.setName(String.valueOf(-1));
		ImageButton right = new ImageButton(new TextureRegionDrawable(region0));
		right.setName(String.valueOf(1));
		left.addListener(dirClickListener);
		right.addListener(dirClickListener);
		//左右排列
		left.setPosition(20, (120-left.getHeight())/2);
		// Both arrows are centred vertically in the 120-pixel strip, 20 pixels apart and 20 pixels
		// from the left edge.
		right.setPosition(20+left.getWidth()+20, (120-left.getHeight())/2);
		addActor(left);
		addActor(right);
		
		Division weaponLayout = new Division();
		for (int i = 0; i < region.length;i++) {//投掷＆攻击
			Division wdiv = new Division(region[i]);
			wdiv.setName(String.valueOf(i+10));
			wdiv.addListener(funClickListener);
			weaponLayout.add(wdiv).pad(10);
		}
		// pack() sizes the layout first, so its width and height can be used to right-align it and
		// centre it in the strip.
		weaponLayout.pack();
		weaponLayout.setPosition(getWidth() -  weaponLayout.getWidth() -34 , (120-weaponLayout.getHeight())/2-8);
		addActor(weaponLayout);
		
		//技能布局
		Division skillLayout = new Division();
		Hero hero = Singleton.getIntance().getHero();
		Drug[] skills = new Drug[]{
				hero.getHurtSkill(),hero.getTimeSkill(),hero.getDrugSkill()
		};
		// Names 12, 13 and 14 go to the hurt, time and drug skills, which funClickListener maps to
		// rolePowerSource, roleTimeMachine and roleEnergy.
		for(int i=0;i < 3;i++)
		{
			SkillDiv div = new SkillDiv(skills[i],String.valueOf(i+12),funClickListener);
			skillLayout.add(div).pad(10).row();
		}
			
		
		skillLayout.pack();
		skillLayout.setPosition(getWidth()-skillLayout.getWidth()-10, (getHeight()-skillLayout.getHeight())/2+25);
		addActor(skillLayout);
		
	}
	
	//方向按钮触摸监听器
	public ClickListener dirClickListener = new ClickListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
			// Sends walkTo with the parsed direction on press; touchUp sends walkEnd.
			int index =  Integer.parseInt(event.getListenerActor().getName());
			if(virtualKeyboardListener != null)
				virtualKeyboardListener.walkTo(index);
			return super.touchDown(event, x, y, pointer, button);
		}
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			if(virtualKeyboardListener != null)
				virtualKeyboardListener.walkEnd();
			super.touchUp(event, x, y, pointer, button);
		}
	};
	//武器技能触摸监听
	public ClickListener funClickListener = new ClickListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
			Actor actor = event.getListenerActor();
			int index =Integer.parseInt(actor.getName());
			// Skill presses are refused unless a listener accepts the skill through isuserSkill.
			// Returning false means this listener gets no touchUp for that touch. Weapons 10 and
			// 11 skip this check.
			if(index > 11 && (virtualKeyboardListener == null || !virtualKeyboardListener.isuserSkill((SkillDiv) actor)))
				return false;
			
			switch (index) {
			case 10:
				if(virtualKeyboardListener != null)
					virtualKeyboardListener.roleLaunch();
				break;
			case 11:
				if(virtualKeyboardListener != null)
					virtualKeyboardListener.roleAttack();
				break;
			case 12:
				if(virtualKeyboardListener != null)
					virtualKeyboardListener.rolePowerSource(((SkillDiv)actor).getDrug());
				break;
			case 13:
				if(virtualKeyboardListener != null)
					virtualKeyboardListener.roleTimeMachine(((SkillDiv)actor).getDrug());
				break;
			case 14:
				if(virtualKeyboardListener != null)
					virtualKeyboardListener.roleEnergy(((SkillDiv)actor).getDrug());
				break;
			
			}
			// The action fires before super.touchDown, and the result of super.touchDown decides
			// whether the matching touchUp reaches this listener.
			return super.touchDown(event, x, y, pointer, button);
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			int index =  Integer.parseInt(event.getListenerActor().getName());
			// Only the two weapons report a release; skills act on the press alone.
			switch (index) {
			case 10://投掷武器松开
				if(virtualKeyboardListener != null)
					virtualKeyboardListener.roleLaunchEnd();
				break;
			case 11://攻击松开
				if(virtualKeyboardListener != null)
					virtualKeyboardListener.roleAttackEnd();
				break;

			}
			super.touchUp(event, x, y, pointer, button);
		}
	};
	
	 /**
	  * Returns drawables in the order left up, left down, right up, right down. The left button
	  * takes the grid's right column and the right button takes its left column. Row 0 gives the
	  * up images and row 1 the down images.
	  */
	 public SpriteDrawable[] getSpriteDrawable(TextureRegion[][] region ){
			Sprite leftup = new Sprite(region[0][1]);
			Sprite rightup = new Sprite(region[0][0]);
			Sprite leftdown = new Sprite(region[1][1]);
			Sprite rightdown = new Sprite(region[1][0]);
			return new SpriteDrawable[]{new SpriteDrawable(leftup),new SpriteDrawable(leftdown),
					new SpriteDrawable(rightup),new SpriteDrawable(rightdown)
					};
		
	 }
	 
	 public void setVirtualKeyboardListener(
			VirtualKeyboardListener virtualKeyboardListener) {
		this.virtualKeyboardListener = virtualKeyboardListener;
	}
	  
	
}

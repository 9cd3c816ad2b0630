/*
 * A tooltip panel for an equipment item. A bordered table holds the item icon beside a multi-line
 * property label, with a wrapped description row below. show rebuilds the text according to the
 * exact class (Weapon, Armor or Drug), repacks the table, centres the group on the point given to
 * the constructor and makes it visible. hidden only hides it, and the panel starts hidden.
 */
package org.evdevel.mecha.actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

import org.evdevel.mecha.Division;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.vo.Armor;
import org.evdevel.mecha.vo.Drug;
import org.evdevel.mecha.vo.Equipment;
import org.evdevel.mecha.vo.Weapon;

/**
 * 浮动框
 */
public class FloatingBox extends Group {
	/**
	 * A fixed centre point; every show places the box so that its middle sits here.
	 */
	private float x,y;
	private Label property ;
	private Division squares,division;
	private Label desc;

	public FloatingBox(float x,float y) {
		super();
		this.x = x;
		this.y = y;
		
		division = new Division(new NinePatch(Assets.transition3));
		division.left().top();
		division.padTop(20).padLeft(20).padBottom(20);
		
		Division layout = new Division();
		
		squares = new Division(PubAssets.squares1);
		
		property = new Label("", Assets.skin);
		property.setAlignment(Align.left);
		
		layout.add(squares).left().top().padRight(10);
		layout.add(property).left().top().padLeft(10);
		
		division.add(layout).left();
		
		//desc 
		division.row().padTop(2).padBottom(2);
		
		desc = new Label("", Assets.skin);
		desc.setWrap(true);
		// The description spans both columns and wraps at 310 pixels.
		division.add(desc).colspan(2).left().width(310).expand();
		
		addActor(division);
		setVisible(false);
	}
	/**
	 * 显示浮动框
	 */
	public void show(Equipment equipment){
		// Removes the previous icon so that the cell holds only one image.
		squares.clear();
		StringBuffer sb = new StringBuffer();
		// -1 means "not applicable" throughout this method: any value equal to -1 is left out of
		// the text.
		if(equipment.getLevel()!=-1)
			sb.append("等级:"+ equipment.getLevel()+"\n");
		
		// Compares exact classes, so a subclass of Weapon, Armor or Drug matches no branch and
		// shows only the shared level, price and description lines.
		if(equipment.getClass().equals(Weapon.class)){//如果是武器
			Weapon weapon = (Weapon)equipment;
			sb.append("攻击:"+ weapon.getAttack()+"\n");
			sb.append("攻速:"+ weapon.getAttSpeed()+"\n");
			if(weapon.getBullet()!=-1)
				sb.append("子弹:"+ weapon.getBullet()+"\n");
		}else if(equipment.getClass().equals(Armor.class)){//如果是盔甲
			Armor armor = (Armor)equipment;
			sb.append("提高能量:"+ armor.getAddEnergy()+"\n");
			sb.append("提高攻速:"+ armor.getAddAttSpeed()+"\n");
		}else if(equipment.getClass().equals(Drug.class)){//如果是药物
			Drug drug = (Drug)equipment;
			if(drug.getAddfAttack()!=-1)
				sb.append("攻击上限:"+ drug.getAddfAttack()+"\n");
			if(drug.getAddfEnergy()!=-1)
				sb.append("能量上限:"+drug.getAddfEnergy()+ "\n");
			// Compared through doubleValue, so a null value here would throw.
			if(drug.getAddfBullet().doubleValue()!=-1){
				sb.append("提高子弹:"+drug.getAddfBullet()+ "\n");
			}
		}
		if(equipment.getBuy_mcoin()!=-1)
			sb.append("金币:"+ equipment.getBuy_mcoin()+"\n");
		if(equipment.getBuy_hcoin()!=-1)
			sb.append("水晶:"+ equipment.getBuy_hcoin()+"\n");
		
		squares.add(new Image(PubAssets.atlas_public.findRegion(equipment.getImage())));
		property.setText(sb.toString());
		desc.setText("描述:"+equipment.getDesc());
		
		
		// Layout and pack give the table its final size, which is then copied to the group so the
		// centring uses it: a 340x200 panel centred on 400,300 is placed at 230,200.
		division.layout();
		division.pack();
		
		setSize(division.getWidth(), division.getHeight());
		setPosition(x-getWidth()/2, y-getHeight()/2);
		setVisible(true);
	}
	
	public void hidden(){
		setVisible(false);
	}
}

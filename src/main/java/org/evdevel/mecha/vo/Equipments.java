/*
 * Sorts Equipment objects into lists by type code, plus a list of every item and an id map, and
 * filters any of these lists with small condition strings. add routes by getType(); each varargs
 * getter passes its list to parse, which reads public fields and getters by reflection. No list or
 * map is copied: the no-arg getters, getEquipMap and parse with no conditions all hand back the
 * live collections.
 */
package org.evdevel.mecha.vo;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Equipments<T> {
 
	private List<Equipment> gifts = new ArrayList<Equipment>();
	private List<Equipment> crystalGifts = new ArrayList<Equipment>();
	private List<Equipment> armorHeads = new ArrayList<Equipment>();
	private List<Equipment> armorClotheses = new ArrayList<Equipment>(); 
	private List<Equipment> armorShoe = new ArrayList<Equipment>(); 
	
	private List<Equipment> weaponGuns = new ArrayList<Equipment>(); 
	private List<Equipment> weaponMelees = new ArrayList<Equipment>(); 
	private List<Equipment> weaponMissiles = new ArrayList<Equipment>(); 
	
//	#药品，手镯
	private List<Equipment> drugEnergys = new ArrayList<Equipment>(); 
	
	private List<Equipment> drugChips = new ArrayList<Equipment>(); 
	
	/**
	 * 全部道具
	 */
	private List<Equipment> allLists = new ArrayList<Equipment>(); 
	
	/**
	 * 全部装备 id和Equipment的集合
	 */
	private Map<Integer, Equipment> equipMap = new HashMap<Integer, Equipment>();
	
	@SuppressWarnings("unchecked")
	public void add(T t){
		// Null or non-Equipment arguments are ignored silently.
		if(t == null || !(t instanceof Equipment))
			return  ;
		
		Equipment equipment = (Equipment)t;
		// Codes 1–3 are melee, gun and missile weapons, 4–6 head, clothes and shoe armor, 7 and 8
		// energy drugs and chips, 13 and 14 gifts and crystal gifts; any other code reaches only
		// allLists and equipMap.
		switch (equipment.getType()) {
		case 4:
			armorHeads.add(equipment);
			break;
		case 5:
			armorClotheses.add(equipment);
			break; 
			
		case 6:
			armorShoe.add(equipment);
			break;
			
		case 2:
			weaponGuns.add(equipment);
			break;
			
		case 1:
			weaponMelees.add(equipment);
			break;
		case 3:
			weaponMissiles.add(equipment);
			break;
		case 7:
			drugEnergys.add(equipment);
			break; 
		case 8:
			drugChips.add(equipment);
			break;
		case 13:
			gifts.add(equipment);
			break;	
		case 14:
			crystalGifts.add(equipment);
			break;
		}
		
		allLists.add(equipment);
		
		// A repeated id replaces the earlier map entry, but both objects stay in the lists.
		equipMap.put(equipment.getId(), equipment);
	}
	
	

	/**
	 * 
	 * @param conditions   "attScope<:1","id~:2"......
	 * @return  根据筛选条件得到List
	 */
	public List<Equipment> getArmorHeads(String...conditions) {
		// With no conditions this returns the live internal list, not a copy.
		return parse(armorHeads, conditions);
	}

	/**
	 * 
	 * @param conditions   "attScope<:1","id~:2"......
	 * @return  根据筛选条件得到List
	 */
	public List<Equipment> getArmorClotheses(String...conditions) {
		return parse(armorClotheses, conditions);
	}

	/**
	 * 
	 * @param conditions   "attScope<:1","id~:2"......
	 * @return  根据筛选条件得到List
	 */
	public List<Equipment> getArmorShoe(String...conditions) {
		return parse(armorShoe, conditions);
	}

	/**
	 * 
	 * @param conditions   "attScope<:1","id~:2"......
	 * @return  根据筛选条件得到List
	 */
	public List<Equipment> getWeaponGuns(String...conditions) {
		return parse(weaponGuns, conditions);
	}

	/**
	 * 
	 * @param conditions   "attScope<:1","id~:2"......
	 * @return  根据筛选条件得到List
	 */
	public List<Equipment> getWeaponMelees(String...conditions) {
		return parse(weaponMelees, conditions);
	}

	/**
	 * 
	 * @param conditions   "attScope<:1","id~:2"......
	 * @return  根据筛选条件得到List
	 */
	public List<Equipment> getWeaponMissiles(String...conditions) {
		return parse(weaponMissiles, conditions);
	}

	/**
	 * 
	 * @param conditions   "attScope<:1","id~:2"......
	 * @return  根据筛选条件得到List
	 */
	public List<Equipment> getDrugEnergys(String...conditions) {
		return parse(drugEnergys, conditions);
	}

	/**
	 * 
	 * @param conditions   "attScope<:1","id~:2"......
	 * @return  根据筛选条件得到List
	 */
	public List<Equipment> getDrugChips(String...conditions) {
		return parse(drugChips, conditions);
	}

	/**
	 * 
	 * @param conditions   "attScope<:1","id~:2"......
	 * @return  根据筛选条件得到List
	 */
	public List<Equipment> getGifts(String...conditions) {
		return parse(gifts,conditions);
	}
	
	/**
	 * 
	 * @param conditions   "attScope<:1","id~:2"......
	 * @return  根据筛选条件得到List
	 */
	public List<Equipment> getCrystalGifts(String...conditions) {
		return parse(crystalGifts,conditions);
	}
	
	/**
	 * 
	 * @param conditions   "attScope<:1","id~:2"......
	 * @return  根据筛选条件得到List
	 */
	public List<Equipment> getAllLists(String...conditions) {
		// allLists holds every added item whatever its type code.
		return parse(allLists,conditions);
	}
	
	public Map<Integer, Equipment> getEquipMap() {
		return equipMap;
	}

	/**
	 * 根据筛选条件得到List
	 * @param srcList 源List
	 * @param conditions   "attScope<:1","id~:2"......
	 * @return  根据筛选条件得到List
	 */
	public List<Equipment> parse(List<Equipment> srcList,String...conditions){
		// A null or empty condition array returns srcList itself.
		if(conditions!= null && conditions.length > 0){
			List<Equipment> list = new ArrayList<Equipment>();
			JSONObject[] jsonObjects = new JSONObject[conditions.length];
			for(int i=0;i<conditions.length;i++){
				try{ 
					// Each condition is wrapped in braces and parsed as JSON, so "attScope<:1"
					// becomes key "attScope<" with value 1, and one condition can hold several
					// comma-separated pairs. A malformed condition stays null and is skipped; if
					// every condition is null, no item matches.
					jsonObjects[i] = new JSONObject("{"+conditions[i]+"}");
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
				
			// 同一条件内各项须全部满足，多个条件之间满足其一即可
			for (Equipment equipment : srcList) {
				for (JSONObject jsonObject : jsonObjects) {
					if(jsonObject == null)
						continue;
					Iterator<String> it = jsonObject.keys();
					boolean b=true;
					while(b && it.hasNext())
					try{
						String op = it.next();
						String val = jsonObject.getString(op);
						// The last character of each key is the operator; the rest is the field
						// name.
						String key = op.substring(0, op.length()-1);
						
						// The field must be public on the item's runtime class, inherited fields
						// included; if it is not, the exception marks this condition as failed.
						Field f = equipment.getClass().getField(key);
						// The getter name uppercases only the first character: "attScope" →
						// getAttScope.
						String mname = new StringBuilder().append(key.charAt(0)).toString().toUpperCase()+key.substring(1);
						Method method = equipment.getClass().getMethod(new StringBuilder().append("get").append(mname).toString());
						
						// The comparison uses the getter's toString(); a null return throws, and
						// the condition counts as failed.
						String value = method.invoke(equipment).toString();
						
						System.err.println(value+"----"+mname);
						
						// '>' and '<' compare Strings lexically and all other types as doubles,
						// '!' passes on not-equal, '~' on equal and '%' on substring; any other
						// operator fails.
						switch (op.charAt(op.length()-1)) {
      					case '>':
      						if(f.getType().equals(String.class) ?   
      								value.compareTo(val)>0 : 
      								new Double(value).doubleValue() > new Double(val).doubleValue())
      							continue;
      						b= false;
      						break;
      					case '<':
      						if( f.getType().equals(String.class) ?   
      								value.compareTo(val)<0 : 
      								new Double(value).doubleValue() < new Double(val).doubleValue())
      							continue;
      						b= false;
      						break; 	
      					case '!':
      						if( !value.equals(val))
      							continue;
      						b= false;
      						break; 
      					case '~':
      						if( value.equals(val))
      							continue;
      						b= false;
      						break;
      					case '%':
      						if( value.contains(val))
      							continue;
      						b= false;
      						break; 
      					default:
      						b= false;
      						break;
      					} 
      					
      					
					}catch(Exception e){
						e.printStackTrace();
						b= false;
					}
					// True only when every key of this condition passed; an empty condition ""
					// parses to {} and matches every item.
					if(b){
						list.add(equipment);
						// Stops after the first matching condition so an item is added at most
						// once.
						break;
					}
				}
				
			}
			
			// Only the local reference changes; the stored list is left as it was.
			srcList = list;
			
		}
		return srcList;
	}
	
	 
	
	/**
	 * These return the internal lists directly; the setters below replace a list without touching
	 * allLists or equipMap.
	 */
	public List<Equipment> getArmorHeads() {
		return armorHeads;
	}

	public void setArmorHeads(List<Equipment> armorHeads) {
		this.armorHeads = armorHeads;
	}

	public List<Equipment> getArmorClotheses() {
		return armorClotheses;
	}

	public void setArmorClotheses(List<Equipment> armorClotheses) {
		this.armorClotheses = armorClotheses;
	}

	public List<Equipment> getArmorShoe() {
		return armorShoe;
	}

	public void setArmorShoe(List<Equipment> armorShoe) {
		this.armorShoe = armorShoe;
	}

	public List<Equipment> getWeaponGuns() {
		return weaponGuns;
	}

	public void setWeaponGuns(List<Equipment> weaponGuns) {
		this.weaponGuns = weaponGuns;
	}

	public List<Equipment> getWeaponMelees() {
		return weaponMelees;
	}

	public void setWeaponMelees(List<Equipment> weaponMelees) {
		this.weaponMelees = weaponMelees;
	}

	public List<Equipment> getWeaponMissiles() {
		return weaponMissiles;
	}

	public void setWeaponMissiles(List<Equipment> weaponMissiles) {
		this.weaponMissiles = weaponMissiles;
	}

	public List<Equipment> getDrugEnergys() {
		return drugEnergys;
	}

	public void setDrugEnergys(List<Equipment> drugEnergys) {
		this.drugEnergys = drugEnergys;
	}

	public List<Equipment> getDrugChips() {
		return drugChips;
	}

	public void setDrugChips(List<Equipment> drugChips) {
		this.drugChips = drugChips;
	}

	public List<Equipment> getGifts() {
		return gifts;
	}
	

	public List<Equipment> getCrystalGifts() {
		return crystalGifts;
	}

	public void setGifts(List<Equipment> gifts) {
		this.gifts = gifts;
	}

	public void setCrystalGifts(List<Equipment> crystalGifts) {
		this.crystalGifts = crystalGifts;
	}
}

/*
 * Static helpers used across the game: rounding, yyyy-MM-dd date formatting, building objects from
 * JSON by reflection, special-character checks, splitting reward strings, delayed execution and
 * mapping an equipment type code to an EquipPosition. JSON binding runs getObjectByList →
 * getObjectByMap → get, with initcap turning each key into a setter name. Both getDateFormat
 * overloads share the one static formatter. The class also holds a fixed array of story dialogue
 * texts.
 */
package org.evdevel.mecha.utils;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.evdevel.mecha.enums.EquipPosition;
import org.evdevel.mecha.vo.Equipment;

public class Tools {
	
	/**
	 * One formatter shared by both getDateFormat overloads; because it is public and static,
	 * reassigning it changes the output of both.
	 */
	public static  SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * 是否保留效果位数 
	 * @param number
	 * @param effective
	 * @return
	 */
	public static float round(double number,int effective){
		// Builds p = 10^(effective-1), so effective 3 gives p = 100 and 3.14159 → round(314.159) =
		// 314 → 3.14, which keeps effective-1 decimal places; effective 1 or any negative value
		// gives p = 1 and a whole number.
		if(effective!=0){
			String temp="1";
			for(int i=0;i<effective-1;i++){
				temp += 0;
			}
			// For effective above 10 the digit string goes past int range, and parseInt throws
			// NumberFormatException.
			int p=Integer.parseInt(temp);
			// Math.round(double) yields a long; multiplying by 1.0f makes the division a float
			// division.
			return Math.round(p*number)*1.0f/p ;
		}else{
			// Effective 0 gives the same whole-number result as effective 1.
			return Math.round(number);
		}
	}
	
	/**
	 * 时间格式化
	 */
	public static String getDateFormat(Date date){
		
		return format.format(date);
	}
	
	/**
	 * 时间格式化
	 */
	public static String getDateFormat(long time){
		// Converts epoch milliseconds to a Date in the default time zone before formatting.
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(time);
		
		return format.format(calendar.getTime());
	}
	
	
	/**
	 * 通过JSONArray实例化对象 
	 * @param array
	 * @param clazz
	 * @return
	 * @throws Exception
	 */
	public static Object getObjectByList(JSONArray array, Class<?> clazz) throws Exception{
		// The result is a List<Object> returned as Object; an element is null where getObjectByMap
		// could not instantiate the class.
		List<Object> result = new ArrayList<Object>();
		for (int i = 0; i < array.size(); i++) {
			JSONObject obj = array.getJSONObject(i);
			System.out.println("obj========"+obj);
			Object o = getObjectByMap(obj, clazz);
			result.add(o);
		}
		return result;
	}
	
	/****************************************
	 * 根据JSONObject实例化对象 *
	 * 
	 * @param obj JSON对象
	 * @param clazz  实体类对象
	 * @return  实例化对象
	 */
	public static Object getObjectByMap(JSONObject obj, Class<?> clazz) {
		Iterator<?> it = obj.keys();
		Object o = null;
		try {
			// Needs an accessible no-argument constructor; if that fails, the exception is printed
			// and null is returned.
			o = clazz.newInstance();
			while (it.hasNext()) {
				String key = (String)it.next();
				// These two keys are never bound, even when the class has fields with those names.
				if(key.equals("messagetype") || key.equals("from"))
					continue;
				try {
					// The key must name a public field; its type picks both the setter parameter
					// type and the conversion in get, e.g. key "attack" with an int field calls
					// setAttack(int).
					Class<?> type = clazz.getField(key).getType();
					Method m = clazz.getMethod("set" + Tools.initcap(key),new Class[] { type });
					Object value = Tools.get(obj, key, type);
					// A null value (blank String, failed conversion or an unhandled type) leaves
					// the field at its constructor value.
					if (value != null)
						m.invoke(o, new Object[] { value });
				} catch (Exception e) {
					// 无对应属性或set方法、赋值失败的键跳过，其余键照常赋值
					e.printStackTrace();
				}
			}
			return o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}
	
	/**
	 * 得到JSONObject中的元素
	 * @param src JSON对象
	 * @param key key值
	 * @param cls 元素的类型(Class对象)
	 * @return
	 * @throws Exception 参数为null时抛出
	 */
	private static Object get(JSONObject src, String key, Class<?> cls) throws Exception {
		if (cls == null || src == null || key == null)
			throw new Exception();
		Object o = null;
		
		// A missing, JSON-null or blank value becomes null for String (so no setter call), zero
		// for BigDecimal and Integer 0 for every other type.
		if(src.isNull(key) || src.getString(key).trim().equals("")){
			if (cls.equals(String.class))
				 o=null;
			else if(cls.equals(BigDecimal.class))
				o=new BigDecimal(0);
			else
				o=0;
		}else{
			try {
				if (cls.equals(String.class))
					o= src.getString(key);
				else if (cls.equals(Float.class) || cls.equals(float.class))
					o= (float)src.getDouble(key);
				else if (cls.equals(Long.class) || cls.equals(long.class))
					o= src.getLong(key);
				else if (cls.equals(Integer.class) || cls.equals(int.class))
					o= src.getInt(key);
				else if (cls.equals(Boolean.class) || cls.equals(boolean.class))
					o= src.getBoolean(key);
				else if (cls.equals(Byte.class) || cls.equals(byte.class))
					o= (byte) src.getInt(key);
				else if (cls.equals(char.class) || cls.equals(Character.class))
					o= src.getString(key).charAt(0);
				else if(cls.equals(BigDecimal.class))
					o= new BigDecimal(src.getString(key));
				else if(cls.equals(BigInteger.class))
					o= new BigInteger(src.getString(key));
				else if(cls.equals(Timestamp.class))
					o= Timestamp.valueOf(src.getString(key));
				else if(cls.equals(List.class)){
					// A List field is filled as an ArrayList of the array's ints.
					o = new ArrayList<Integer>();
					JSONArray array = src.getJSONArray(key);
					for(int i=0;i<array.length();i++){
						((ArrayList<Integer>)o).add(array.getInt(i));
					}
				}
			}catch (Exception e) {
				// Any conversion failure returns null, so the caller skips this key only.
				return null;
			}
		}
		return o;
	}
	/***************************************
	 * 字符串首字母大写 *
	 * 
	 * @param name
	 * @return
	 */
	public static String initcap(String name) {
		if (name == null || "".equals(name))
			return null;
		String first = name.substring(0, 1);
		// Only the first character changes: "addEnergy" becomes "AddEnergy"; null or empty input
		// returns null.
		name = name.replaceFirst(first, first.toUpperCase());
		return name;
	}
	
	/***************************************
	 * 字符串首字母小写 *
	 * 
	 * @param name
	 * @return
	 */
	public static String initlower(String name) {
		if (name == null || "".equals(name))
			return null;
		String first = name.substring(0, 1);
		// Mirror of initcap: "AddEnergy" becomes "addEnergy".
		name = name.replaceFirst(first, first.toLowerCase());
		return name;
	}
	
	public static boolean isSpecialChar(String str) {
	    String regEx="[`~!#$%^&*()+=|{}':;',\\[\\].<>/?~!#￥%......&*（）——+|{}【】‘；：”“’.,、?]";
	    Pattern p = Pattern.compile(regEx);
	    Matcher m = p.matcher(str);
	    // find() is true if any single character from the bracket class appears anywhere in the
	    // string.
	    return m.find();
	}
	
	/**
	 * 将奖励字符串按每5个字符拆分
	 */
	public static List<String> getjiangli(String jiangli){
		List<String> list = new ArrayList<String>();
		String b;
		// Chars left over after the last full 5-char block are dropped: a 12-char string yields
		// two entries and loses the last 2 chars.
		while (jiangli.length() >= 5){
			b = jiangli.substring(0,5);
			jiangli = jiangli.substring(5);
			list.add(b);
		}
		return list;
	}
	
	/**
	 * 对某段代码进行延时运行
	 * @param time 毫秒值
	 * @param runnable
	 */
	public static void Delay(final int time,final Runnable runnable){
		// A null runnable does nothing; otherwise every call starts its own thread.
		if(runnable != null)
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread.sleep(time);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The task runs on the new thread, not the caller's, and still runs if the
					// sleep is interrupted.
					runnable.run();
				}
			}).start();
	}
	
	/**
	 * Six fixed dialogue texts, read by index.
	 */
	public static String[] talkContent = {
	        "黑色恐怖军团又一次轰炸了我们的城市,还将首长的儿子抓走了.世子是我们国家唯一的继承人,保护他的安全是我们的责任.请你务必穿越迷魂大陆,将身受重伤的世子带回来.",
	        "哥哥,你怎么还在这里!难道你还没有听说吗,黑色恐怖分子在夜色的掩护下潜入了中央C区,将城墙炸开一个大口!他们这次的目标是将中央C区夷为平地,你一定要去阻止他们的阴谋!",
	        "阿斯兰这个混蛋一定是疯了!竟然在这么短的时间里招募了一批死士,命名为X军团,还给他们配备了最新的武器!他要摧毁中央C区,你一定要阻止他的阴谋!",
	        "哥哥,你看早上的新闻了吗？阿斯兰还不死心,竟发布消息说,A、B、D区的邻郊已经埋伏了大量的炸药!市民们都恐慌不安,认为这个城市即将毁灭了,哥哥一定要想办法解除这场危机!",
	        "政府也曾派人潜入黑色恐怖内部,寻找他们的巢穴与犯罪证据,但是后来卧底暴露了,下场非常惨.这次我们收到新的消息,恐怖分子的聚集地很可能就在荒漠大陆中,你前去查看一下,一定要将他们全部剿灭!",
	        "中央A区已经失守,成为一片火海,他们下一步的目标就是中央B区的政府大楼!现在情况十分危急,你立即前去支援!"};

	public static EquipPosition getEquipPosition(Equipment equipment) {
		// GENE is the fallback, so type 8, type 7 and every code not listed all map to GENE.
		EquipPosition r = EquipPosition.GENE;
 		switch (equipment.getType()) {
		case 1:
			r = EquipPosition.MELEES; 
			break;
		case 2:
			r = EquipPosition.GUN;
			break;
		case 3:
			r = EquipPosition.MISSILE;
			break;
		case 4:
			r = EquipPosition.HAT;
			break;
		case 5:
			r = EquipPosition.CLOTHES; 
			break;
		case 6:
			r = EquipPosition.SHOE;
			break;
		case 8: 
			r = EquipPosition.GENE;
			break;
		}
		return r;
	}
}

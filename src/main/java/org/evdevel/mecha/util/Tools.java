/*
 * Converts between JSONObject data and JavaBeans by reflection, and also offers date formatting
 * and an experience table. getObjectByMap creates a bean and, for each JSON key, finds a public
 * field of that name, its setter named set plus the capitalised key, and a value converted by get.
 * getJsonObject does the reverse through getters. Both build accessor names with initcap and catch
 * their exceptions, returning a partly filled result.
 */
package org.evdevel.mecha.util;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public class Tools {
	/**
	 * SimpleDateFormat keeps mutable formatting state, so getDateFormat serializes calls on the
	 * class lock.
	 */
	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public static synchronized String getDateFormat(Date date) {
		return format.format(date);
	}

	/** 字符串首字符大写，空串返回null */
	public static String initcap(String str) {

		if (str != null && !"".equals(str)) {
			String first = str.substring(0, 1);

			str = str.replaceFirst(first, first.toUpperCase());
		} else {
			str = null;
		}

		return str;
	}

	/** 根据JSONobject对像封装到对应的javaBean */
	public static Object getObjectByMap(JSONObject map,
			@SuppressWarnings("rawtypes") Class clazz) {

		// Needs a public no-argument constructor; if creating the object fails, null is returned.
		Object object = null;

		Iterator it = map.keys();
		try {
			object = clazz.newInstance();

			while (it.hasNext()) {
				String param = (String) it.next();

				// The type key is skipped, so it need not match any bean field.
				if (param.equals("type")) {
					continue;
				}
				// getField sees only public fields; a key with no such field throws and ends the
				// loop, leaving later keys unset.
				Field f = clazz.getField(param);
				@SuppressWarnings("rawtypes")
				Class type = f.getType();

				Method m = clazz
						.getMethod("set" + initcap(param), type);
				Object value = get(map, param, type);
				
				// 如果map中的参数为空就不用设置到javaBean
				
				if (value != null) {
					
					m.invoke(object, value);
					
				}
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return object;
	}



	/** 主要解决从JSONObject中取得的值为空 */
	@SuppressWarnings("rawtypes")
	private static Object get(JSONObject src, String key, Class cls)
			throws Exception {
		// Null arguments throw a bare Exception, which getObjectByMap catches along with
		// everything else.
		if (cls == null || src == null || key == null)
			throw new Exception();
		Object ret;
		// Returns null for a missing, JSON null or blank value, for unsupported types and for any
		// conversion failure, and the caller skips null values. Example: "42" with int.class gives
		// Integer 42; byte values are cast, so 300 becomes 44, and a char takes only the first
		// character.
		if (!src.isNull(key) && !src.getString(key).trim().equals("")) {

			ret = null;
			try {
				if (cls.equals(String.class))
					ret = src.getString(key);
				else if (cls.equals(Float.class) || cls == float.class)
					ret = Float.valueOf((float) src.getDouble(key));
				else if (cls.equals(Long.class) || cls == long.class)
					ret = Long.valueOf(src.getLong(key));
				else if (cls.equals(Integer.class) || cls == int.class)
					ret = Integer.valueOf(src.getInt(key));
				else if (cls.equals(Boolean.class) || cls == boolean.class)
					ret = Boolean.valueOf(src.getBoolean(key));
				else if (cls.equals(Byte.class) || cls == byte.class)
					ret = Byte.valueOf((byte) src.getInt(key));
				else if (cls == char.class || cls.equals(Character.class))
					ret = Character.valueOf(src.getString(key).charAt(0));
				else if (cls.equals(BigDecimal.class))
					ret = new BigDecimal(src.getString(key));
				else if (cls.equals(BigInteger.class))
					ret = new BigInteger(src.getString(key));
				else if (cls.equals(Timestamp.class))
					ret = Timestamp.valueOf(src.getString(key));
				else
					ret = null;
			} catch (Exception e) {
				ret = null;
			}
		} else {
			ret = null;
		}
		return ret;
	}
	

	/** 根据Object和所要取的属性封装成JSONObject  */
	public static JSONObject getJsonObject(Object obj,String... args){
		
		JSONObject j = new JSONObject();
		
		try {
			Class<? extends Object> clazz = obj.getClass();
			 
			// Each name needs a public field and a no-argument getter named get plus the
			// capitalised name; the first failure stops the loop and returns the keys added so
			// far.
			for(String param : args){
				Field f = clazz.getField(param);
				
				if(f != null){
					Method m = clazz.getMethod("get"+initcap(param));
					j.put(param, m.invoke(obj));
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			
			e.printStackTrace();
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return j;
	}
	
	
	/** 游戏经验值表 */
	public static int[] exp ={
			1240,2579,4025,5587,7274,9096,11064,13189,15484,18123,21158,24648,28662,33278,38586,44690,
			 51710,59783,69067,79744,92770,108662,128050,151703,180560,215766,258717,311117,375045,453037,
			 552087,677881,837639,1040532,1298206,1625452,2041054,2568869,3239194,4090507,5222753,6728640,
		     8731470,11395234,14938040,19649972,25916842,34251779,45337245,60080915
	};
}

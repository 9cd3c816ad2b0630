/*
 * Reads one named field from a JSON object and returns it boxed as the requested reflective Type.
 * Floats are read as doubles and then narrowed. Types not in the list get the raw value. A source
 * that is not a JSONObject is first stored under that key in a new object, and the method then
 * calls itself. Any exception is printed and the result is null.
 */
package com.evdevel.json;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.lang.reflect.Type;

/**
 * JSON转换
 */
public class JsonCovert {
	/**
	 * 
	 * @param type 类型
	 * @param src  对象
	 * @param key  字段名称
	 */
	public static Object covert(Type type,Object src,String key){
		if(src  instanceof JSONObject){
			JSONObject data  = (JSONObject) src;
			try {
				if(type.equals(int.class)||type.equals(Integer.class)){
					return data.getInt(key);
				}else if(type.equals(boolean.class)||type.equals(Boolean.class)){
					return data.getBoolean(key);
				}else if(type.equals(long.class)||type.equals(Long.class)){
					return data.getLong(key);
				}else if(type.equals(float.class)||type.equals(Float.class)){
					Double d = data.getDouble(key);
					return d.floatValue(); 
				}else if(type.equals(double.class)||type.equals(Double.class)){
					
					return data.getDouble(key);
				}else if(type.equals(String.class)){
					return data.getString(key);
				}else{
					return data.get(key);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			JSONObject obj = new JSONObject();
			try {
				// Example: covert(int.class, "5", "n") builds {"n":"5"} and goes back through the
				// JSONObject branch, which reads n with getInt.
				obj.put(key, src);
				return covert(type, obj, key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}

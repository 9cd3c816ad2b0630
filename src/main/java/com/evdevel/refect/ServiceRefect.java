/*
 * Builds a request registry from a class list: each class annotated @Service is instantiated
 * through its no-argument constructor, RequestAnnotationParse adds its handler methods to the
 * shared name map, and the instance is kept in services. getHandler and post look handlers up by
 * that name.
 */
package com.evdevel.refect;

import com.evdevel.anotation.Service;
import com.evdevel.anotation.parse.RequestAnnotationParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceRefect {

	private Map<String,MethodInstance> map = new HashMap<String,MethodInstance>();
	
	private List<Object> services = new ArrayList<Object>();
	
	/**
	 * Exceptions from instantiation or parsing propagate, so one failing class stops the whole
	 * construction.
	 */
	public ServiceRefect(List<Class<?>>classes) throws Exception {
		for (Class<?> clazz : classes) {
			Service s = clazz.getAnnotation(Service.class);
			if(s!=null){
				Object service = clazz.newInstance();
				RequestAnnotationParse parse = new RequestAnnotationParse();
				parse.parseMethod(clazz,service,map);
				services.add(service);
			}
		}
	}
	
	public List<Object> getServices(){
		return services;
	}
	
	public MethodInstance getHandler(String url){
		return map.get(url);
	}
	/**
	 * An unknown name only prints to stderr, and exceptions from the handler are printed, not
	 * rethrown.
	 */
	public void post(String url,Object ...args){
		try {
			MethodInstance mi = map.get(url);
			if(mi==null){
				System.err.println("not request regist by name :"+url);
			}else{
				mi.invoke(args);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}

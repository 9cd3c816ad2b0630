/*
 * Scans one class's own declared methods for @Request and registers each one under its key in a
 * caller-supplied map, bound to the given target object.
 */
package com.evdevel.anotation.parse;

import com.evdevel.anotation.Request;
import com.evdevel.refect.MethodInstance;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 请求注解解析器
 * 收集带有@Request注解的方法
 */
public class RequestAnnotationParse {
	@SuppressWarnings("rawtypes")
	public void parseMethod(Class clazz,Object target,Map<String,MethodInstance> methods) throws Exception{
		for(Method method : clazz.getDeclaredMethods()){
			Request req = method.getAnnotation(Request.class);
			if(req != null){
				String requestGroup = req.value();
				MethodInstance methodInstance = methods.get(requestGroup);
				if(methodInstance == null) {
					methodInstance = new MethodInstance(method,target);
					methods.put(requestGroup, methodInstance);
				}else{
					// A duplicate key aborts the scan, and the methods registered before it stay
					// in the map.
					throw new Exception("request '"+requestGroup+"' @"+clazz.getName()+" has exisit @"+methodInstance.getTarget().getClass());
				}
			}
		}
	}
}

/*
 * Pairs a Method with the object to call it on; the constructor makes the method accessible, so
 * private methods can also be called through invoke.
 */
package com.evdevel.refect;

import java.lang.reflect.Method;

/**
 * 一个方法及其所属对象,供反射调用
 */
public class MethodInstance {
	private Method method;
	private Object target;

	public MethodInstance(Method method, Object target) {
		this.method = method;
		this.target = target;
		method.setAccessible(true);
	}

	public Method getMethod() {
		return method;
	}

	public Object getTarget() {
		return target;
	}

	public Object invoke(Object... args) throws Exception {
		return method.invoke(target, args);
	}
}

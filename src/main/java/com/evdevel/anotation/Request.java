/*
 * Runtime annotation on classes or methods, naming the protocol request they handle.
 */
package com.evdevel.anotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 协议请求注解
 * 用于标识处理协议消息的类及方法
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.METHOD})
public @interface Request {
	// Request key. RequestAnnotationParse rejects a key that is already in its method map.
	String value();
}

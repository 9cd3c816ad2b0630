/*
 * Serves the hello request by replying on the same request with hello and the name parameter; for
 * example, mina gives hello mina.
 */
package com.evdevel.mina;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.mina.handler.HRequset;

@Service
public class HelloService {
	@Request("hello")
	public void hello(@Param("name") String name, @HReq HRequset req) {
		req.response("hello", "hello " + name);
	}
}

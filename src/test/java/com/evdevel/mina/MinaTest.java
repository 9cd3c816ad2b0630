package com.evdevel.mina;

import static org.junit.Assert.assertEquals;

import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.client.Client;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/** The README's com.evdevel.mina example: HelloService from config.xml, reached through a Client. */
public class MinaTest {
	static Client client;
	static final BlockingQueue<String> pushed = new LinkedBlockingQueue<String>();

	@Request("hello")
	public void hello(@SrcParam String text) {
		pushed.add(text);
	}

	@BeforeClass
	public static void connect() {
		client = new Client(null, MinaTest.class.getResourceAsStream("/config.xml"), null);
		client.connect(null);
		client.regist(new MinaTest());
	}

	@Test
	public void postGetsTheReply() throws Exception {
		assertEquals("hello mina", client.post("hello", new JSONObject().put("name", "mina")));
	}

	@Test
	public void sendIsAnsweredByAPushToTheRegisteredObject() throws Exception {
		client.send("hello", new JSONObject().put("name", "push"));
		assertEquals("hello push", pushed.poll(5, TimeUnit.SECONDS));
	}

	@Test(expected = TimeroutException.class)
	public void postToAnUnknownRequestTimesOut() throws Exception {
		client.setTimerout(300);
		try {
			client.post("nosuch", new JSONObject());
		} finally {
			client.setTimerout(30000);
		}
	}
}

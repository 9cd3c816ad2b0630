/*
 * Exercises the request framework end to end with Clients built from config.xml. A shared client
 * is connected, and this class is registered to receive hello pushes, which collect in the pushed
 * queue. The tests check a blocking post reply, a push answering send, and a post timeout. They
 * also check that the server's and client's background threads end on reconnect, stop and close.
 */
package com.evdevel.mina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.client.BaseClient;
import com.evdevel.mina.client.Client;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.evdevel.net.IoSession;
import org.junit.BeforeClass;
import org.junit.Test;

/** The README's com.evdevel.mina example: HelloService from config.xml, reached through a Client. */
public class MinaTest {
	static Client client;
	/**
	 * Filled by hello on the client's thread and drained by the test with a timeout.
	 */
	static final BlockingQueue<String> pushed = new LinkedBlockingQueue<String>();

	@Request("hello")
	public void hello(@SrcParam String text) {
		pushed.add(text);
	}

	@BeforeClass
	public static void connect() {
		client = new Client(null, MinaTest.class.getResourceAsStream("/config.xml"), null);
		client.connect(null);
		// Registration makes this instance's hello method receive the server's hello replies to
		// send.
		client.regist(new MinaTest());
	}

	@Test
	public void postGetsTheReply() throws Exception {
		assertEquals("hello mina", client.post("hello", new JSONObject().put("name", "mina")));
	}

	@Test
	public void sendIsAnsweredByAPushToTheRegisteredObject() throws Exception {
		client.send("hello", new JSONObject().put("name", "push"));
		// Waits at most five seconds; a null from poll fails the equality.
		assertEquals("hello push", pushed.poll(5, TimeUnit.SECONDS));
	}

	// a thread field of a Server or a BaseClient
	private static Thread thread(Object o, Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return (Thread) f.get(o);
	}

	@Test(timeout = 20000)
	public void reconnectAndStopEndTheServersReader() throws Exception {
		Server server = new Server(MinaTest.class.getResourceAsStream("/config.xml"));
		server.connect();
		// The reader thread is taken by reflection before reconnecting, so it can be checked to
		// end once replaced.
		Thread first = thread(server, Server.class, "currentThread");
		IoSession session = server.connect();
		first.join(5000);
		assertFalse(first.isAlive());
		// A raw frame with do, param and id, written straight to the session, shows the new
		// connection still serves requests.
		session.write("{\"do\":\"hello\",\"param\":{\"name\":\"again\"},\"id\":1}");
		assertTrue(session.nextMessage().contains("hello again"));
		Thread second = thread(server, Server.class, "currentThread");
		server.stop();
		second.join(5000);
		assertFalse(second.isAlive());
	}

	@Test(timeout = 20000)
	public void closeEndsTheClientsSendThread() throws Exception {
		Client other = new Client(null, MinaTest.class.getResourceAsStream("/config.xml"), null);
		other.connect(null);
		Thread send = thread(other, BaseClient.class, "sendThread");
		// Waits until the send thread is blocked, so close is tested on a waiting thread rather
		// than one still starting.
		while (send.getState() != Thread.State.WAITING)
			Thread.sleep(10);
		other.close();
		send.join(5000);
		assertFalse(send.isAlive());
	}

	@Test(expected = TimeroutException.class)
	public void postToAnUnknownRequestTimesOut() throws Exception {
		// A 300 ms limit makes the unanswered post fail fast; finally restores 30000 so later
		// tests on the shared client are not cut short.
		client.setTimerout(300);
		try {
			client.post("nosuch", new JSONObject());
		} finally {
			client.setTimerout(30000);
		}
	}
}

/*
 * Runs the billing HTTP callback against a live database and a game session logged in as demo.
 * Setup starts the Billing server on a free port and opens one session shared by all tests. Each
 * test asks for an SMS purchase code (cpparam) over that session and posts the operator's XML
 * notice to /Notice. It then checks the XML reply, the message pushed to the session, the stored
 * user_hcoin and the later requestResult answer. Replies are read strictly in order on the shared
 * session, so each test must read every push or the next read gets it.
 */
package com.calrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONObject;

import com.calrivex.Controller.Notice;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.evdevel.mecha.handler.DataHandler;
import org.evdevel.net.IoSession;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** The billing callback on MariaDB (src/main/sql/billing-mysql.sql loaded, as .ci/run does): player demo buys by SMS. */
public class BillingTest {
	/**
	 * A missing reply would block nextMessage for ever, so each test is cut off after 30 seconds.
	 */
	@Rule public Timeout timeout = Timeout.seconds(30);
	private static Server server;
	private static IoSession session;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the server pick a free port; post reads the real one back from the first
		// connector.
		server = Billing.start(0);
		session = DataHandler.getInstance().connect();
		// Login must answer code 0 first, because requestSMS and requestResult only work through
		// this logged-in session.
		assertEquals(0, send("{\"type\":\"login\",\"user_loginname\":\"demo\",\"user_password\":\"demo\",\"ischongzhi\":false}").getInt("code"));
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
		DataHandler.getInstance().stop();
	}

	private static JSONObject send(String json) throws Exception {
		// Writes, then blocks for the next message, so a push that arrives first would be taken as
		// this reply.
		session.write(json);
		return new JSONObject(session.nextMessage());
	}

	private static String post(String path, String body) throws Exception {
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path))
				.POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString()).body();
	}

	// the operator's notification
	private static String notice(int hRet, String cpparam) throws Exception {
		// Only hRet and cpparam vary; the tests send hRet 0 for a paid notice and 1 for a failed
		// one.
		return post("/Notice", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><userId>13800000000</userId>"
				+ "<cpServiceId>000000000000</cpServiceId><consumeCode>001</consumeCode><cpparam>" + cpparam + "</cpparam>"
				+ "<hRet>" + hRet + "</hRet><status>1800</status><versionId>100</versionId><transIDO>1</transIDO></request>");
	}

	private static String requestSMS(int pid) throws Exception {
		return send("{\"type\":\"requestSMS\",\"pid\":" + pid + "}").getString("cpparam");
	}

	private static JSONObject requestResult(String cpparam) throws Exception {
		return send("{\"type\":\"requestResult\",\"cpparam\":\"" + cpparam + "\"}");
	}

	private static int hcoin() throws Exception {
		// Reads the balance straight from the database, not the session, to check what was really
		// stored.
		return new Notice().getUniqueResult("select user_hcoin from user where user_loginname='demo'").getInt("user_hcoin");
	}

	@Test
	public void paidNoticeCreditsThePlayer() throws Exception {
		int before = hcoin();
		String cpparam = requestSMS(1);
		// Before any notice the order answers result 1; after a paid notice the same cpparam
		// answers 0.
		assertEquals(1, requestResult(cpparam).getInt("result"));
		assertTrue(notice(0, cpparam).contains("<hRet>0</hRet><message>successful</message>"));
		// The credit is pushed as buyresult before requestResult is sent, so this read must come
		// first.
		JSONObject pushed = new JSONObject(session.nextMessage());
		assertEquals("buyresult", pushed.getString("type"));
		// Product 1 adds 30: a balance of 100 must show 130 both in the push and in the table.
		assertEquals(before + 30, pushed.getInt("user_hcoin"));
		assertEquals(before + 30, hcoin());
		JSONObject result = requestResult(cpparam);
		assertEquals(0, result.getInt("result"));
		assertEquals("购买成功", result.getString("info"));
	}

	@Test
	public void failedNoticeCreditsNothing() throws Exception {
		int before = hcoin();
		String cpparam = requestSMS(2);
		assertTrue(notice(1, cpparam).contains("<message>failure</message>"));
		// A failed notice still pushes, as buyresultF, and must leave the balance unchanged.
		assertEquals("buyresultF", new JSONObject(session.nextMessage()).getString("type"));
		assertEquals(before, hcoin());
		assertEquals("购买失败1", requestResult(cpparam).getString("info"));
	}

	@Test
	public void unknownCpparamChangesNothing() throws Exception {
		int before = hcoin();
		// This cpparam belongs to no order, and the notice's own reply is not checked here.
		notice(0, "9999999999999999");
		// nothing was pushed before this reply
		assertEquals("requestResult", requestResult("9999999999999999").getString("type"));
		assertEquals(before, hcoin());
	}

	@Test
	public void synAnswersZero() throws Exception {
		// With an empty body and transIDO 1, /Syn must answer a bare 0.
		assertEquals("0", post("/Syn?transIDO=1", ""));
	}
}

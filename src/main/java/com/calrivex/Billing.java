/*
 * Starts the billing callback service. It reads billing.xml once into a byte array, because both
 * the XML parser and DataHandler need a fresh stream over it. It builds a DataHandler and
 * initialises YiDongInterface from the database and yidong elements. Then it serves the Notice and
 * Syn servlets on a Jetty server.
 */
package com.calrivex;

import com.calrivex.Controller.Notice;
import com.calrivex.Controller.Syn;

import game.evdevel.yidong.YiDongInterface;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.sql.Connection;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.evdevel.mecha.handler.DataHandler;

/**
 * 计费回调: DataHandler(MariaDB, billing.xml) + YiDongInterface + Notice/Syn servlets on localhost
 */
public class Billing {

	public static Server start(int port) throws Exception {
		byte[] config = Billing.class.getResourceAsStream("/billing.xml").readAllBytes();
		Element root = new SAXReader().read(new ByteArrayInputStream(config)).getRootElement();
		Element db = root.element("database"), yidong = root.element("yidong");
		DataHandler handler = new DataHandler(new ByteArrayInputStream(config), db.attributeValue("url"), db.attributeValue("driver"));
		// A pooled connection is borrowed only for the init call and returned right after it.
		Connection conn = handler.connectionPool.getConnection();
		YiDongInterface.init(yidong.attributeValue("cpid"), yidong.attributeValue("cpServiceId"), conn);
		handler.connectionPool.returnConnection(conn);

		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(Notice.class, "/Notice");
		context.addServlet(Syn.class, "/Syn");
		// Bound to localhost, so the servlets answer only requests from the same host.
		Server server = new Server(new InetSocketAddress("localhost", port));
		server.setHandler(context);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		// The port defaults to 8080, and join blocks main until the server stops.
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).join();
	}
}

/*
 * Starts an embedded Tomcat on a known free port and expects PortUtils to read that same port
 * through JMX.
 */
package com.calvatro.architecture.caddy.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;

import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.Test;

class PortUtilsTest {

	@Test
	void findsThePortOfTheRunningTomcat() throws Exception {
		int port;
		// Binding port 0 lets the OS pick a free port; the socket closes at once so Tomcat can
		// bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(System.getProperty("java.io.tmpdir"));
		tomcat.getEngine().setName("Catalina");
		Connector connector = new Connector("HTTP/1.1");
		connector.setPort(port);
		tomcat.setConnector(connector);
		tomcat.start();
		try {
			// The read happens while Tomcat runs; the finally block stops and destroys it even if
			// the assertion fails.
			assertEquals(port, PortUtils.getTomcatPortByMBean());
		} finally {
			tomcat.stop();
			tomcat.destroy();
		}
	}
}

package com.dalnetix.mdm.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.siperian.bdd.IddHost;
import com.siperian.bdd.security.LoginCredentials;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.eclipse.jetty.server.Server;
import org.junit.Test;

public class OneAccountLoginProviderTest {

	/**
	 * Reads the provider's log from the absolute path under the directory that IddHost.load
	 * creates, so the test needs write access there.
	 */
	private static String log() throws Exception {
		return FileUtils.readFileToString(new File("/Apps/infamdm/hub/server/logs/one-account-provider.log"), "UTF-8");
	}

	/**
	 * Sends the body as a POST to the IDD path and fails unless the host answers 200.
	 */
	private static void post(int port, String query, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + port + "/bdd/?" + query).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(body.getBytes("UTF-8"));
		assertEquals(200, conn.getResponseCode());
	}

	@Test
	public void dumpsEveryRequestToTheLog() throws Exception {
		// Port 0 lets Jetty bind any free port, and the first connector reports the one it got.
		Server server = IddHost.start(0);
		int port = server.getConnectors()[0].getLocalPort();
		try {
			post(port, "user=alice&password=pw1&role=admin&role=audit", "first body&token=tk1");
			post(port, "user=bob&role=reader&role=writer", "second body");
		} finally {
			// Stopping in finally frees the port even when a post fails its assertion.
			server.stop();
		}
		String log = log();
		assertTrue(log.contains("\t INFO \t##### initialize : v2.2 #####\n"));
		// Repeated role parameters are expected joined with a comma and a space, and a token value
		// inside the raw body must be masked.
		assertTrue(log.contains("user  :  alice\n") && log.contains("role  :  admin, audit\n") && log.contains("first body&token=****\n"));
		assertTrue(log.contains("password  :  ****\n"));
		assertTrue(log.contains("user  :  bob\n") && log.contains("role  :  reader, writer\n") && log.contains("second body\n"));
	}

	@Test
	public void requestLoginCredentialsKeepsUserAndPassword() throws Exception {
		// load() builds and initializes the provider from the manifest directly, so no server is
		// needed to call it.
		LoginCredentials credentials = IddHost.load().requestLoginCredentials("alice", "secret");
		assertEquals("alice", credentials.getUsername());
		assertEquals("secret", credentials.getPassword());
		assertTrue(log().contains("requestLoginCredentials-------------------Called"));
	}
}

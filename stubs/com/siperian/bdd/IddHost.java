// Stands in for Informatica Data Director (IDD), the host of the login provider: it loads the provider
// that a META-INF/MANIFEST.MF on its class path names and passes each HTTP request through it.
package com.siperian.bdd;

import com.siperian.bdd.security.LoginProvider;
import com.siperian.bdd.security.LoginProviderException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.jar.Manifest;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;

public class IddHost extends AbstractHandler {

	private final LoginProvider provider;

	public IddHost(LoginProvider provider) {
		this.provider = provider;
	}

	/**
	 * Creates the provider that Login-Provider-Class-Name names and initializes it, as IDD does.
	 */
	public static LoginProvider load() throws Exception {
		new File("/Apps/infamdm/hub/server/logs").mkdirs();
		Enumeration<URL> manifests = IddHost.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
		while (manifests.hasMoreElements()) {
			InputStream in = manifests.nextElement().openStream();
			String name = new Manifest(in).getMainAttributes().getValue("Login-Provider-Class-Name");
			in.close();
			if (name != null) {
				LoginProvider provider = (LoginProvider) Class.forName(name).newInstance();
				provider.initialize(new Properties());
				return provider;
			}
		}
		throw new IllegalStateException("No Login-Provider-Class-Name in a META-INF/MANIFEST.MF");
	}

	public static Server start(int port) throws Exception {
		Server server = new Server(port);
		server.setHandler(new IddHost(load()));
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).join();
	}

	public void handle(String target, Request baseRequest, HttpServletRequest req, HttpServletResponse resp) throws IOException, ServletException {
		baseRequest.setHandled(true);
		try {
			if ("/logout".equals(target)) {
				provider.onLogout(req, resp);
			} else if (provider.extractLoginCredentials(req) == null && !provider.isUseIDDLoginForm()) {
				provider.redirectToProviderLoginPage(req, resp, req.getRequestURI());
			}
		} catch (LoginProviderException e) {
			throw new ServletException(e);
		}
	}
}

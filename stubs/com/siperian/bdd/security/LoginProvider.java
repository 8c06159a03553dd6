// Stands in for IDD's LoginProvider: the interface through which IDD calls a custom login provider.
package com.siperian.bdd.security;

import java.io.InputStream;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface LoginProvider {

	void initialize(Properties properties);

	boolean isUseIDDLoginForm();

	InputStream getLogoImageBody();

	LoginCredentials extractLoginCredentials(HttpServletRequest req) throws LoginProviderException;

	void redirectToProviderLoginPage(HttpServletRequest req, HttpServletResponse resp, String parm) throws LoginProviderException;

	LoginCredentials requestLoginCredentials(String username, String password) throws LoginProviderException;

	String encodeComponentUrl(String url) throws LoginProviderException;

	void onLogout(HttpServletRequest req, HttpServletResponse resp);
}

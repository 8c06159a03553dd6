/*
 * Implements the platform's LoginProvider hook so that its calls are logged instead of doing a
 * login. The login-page redirect writes every request parameter and the raw request body to a
 * dedicated log file, masking values whose names contain pass, secret or token. The other
 * callbacks log a marker and return null, a plain credentials object or false. All methods share
 * one static SysoutLogger created when the class loads, so a failing log path makes class
 * initialisation itself fail.
 */
package com.dalnetix.mdm.security;

import com.siperian.bdd.security.LoginCredentials;
import com.siperian.bdd.security.LoginProvider;
import com.siperian.bdd.security.LoginProviderException;

import java.io.IOException;
import java.io.InputStream;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

public class OneAccountLoginProvider implements LoginProvider {
	
	private static final SysoutLogger log;
	static {
		log = new SysoutLogger("/Apps/infamdm/hub/server/logs/one-account-provider.log");
	}

	final private static String LOGIN_TARGET  = "/e360/mdm/entity360view/";
	final private static String LOGOUT_TARGET = "/mdm/entity360view/?logoutParam=gotoLogoutPage";
	final private static String SITEMINDER_LOGOUT = "/bdd/logoutB.jsf";
	/**
	 * Case-insensitive pattern reused by both masking steps; the inline (?i) flag also covers the
	 * pattern text after it inside the same group, so userPassword and API_TOKEN both match.
	 */
	final private static String SECRET_NAME = "(?i)(pass|secret|token)";
	
	private static final Format DEFAULT_DATE_FMT = new SimpleDateFormat("YYYYMMDD HH:mm:ss");

	
	/**
	 * Dumps the request parameters and the request body to the log; no redirect is performed.
	 */
	public void redirectToProviderLoginPage(HttpServletRequest req, HttpServletResponse resp, String parm) throws LoginProviderException {

		
		try {
			// Reads the whole body as text with the platform default charset before the parameters
			// are logged.
			String payload = IOUtils.toString( req.getInputStream() );

			log.info("OneAccountLoginProvider.redirectProviderLoginPage");
			
			log.info("   [REQUEST PARAM DUMP START ---------------------]");
			
			log.info("   [REQUEST PARAM DUMP START ---------------------]");
				
			@SuppressWarnings("unchecked")
			Map<String, String[]> parmMap = req.getParameterMap();

			for(String k: parmMap.keySet()) {
				// A name containing a secret word anywhere gets **** instead of its values; a
				// multi-valued parameter is joined with commas.
				log.info(k + "  :  " + (k.matches(".*" + SECRET_NAME + ".*") ? "****" : StringUtils.join(parmMap.get(k), ", ")));
			}

			log.info("   [PAYLOAD START --------------------------------]");
			// Group 1 keeps the secret-looking key, its separator and any opening quote, and the
			// value up to the next &, quote or whitespace is replaced: password=abc&user=x becomes
			// password=****&user=x, and "token": "xyz" becomes "token": "****".
			log.info("        " + payload.replaceAll("(" + SECRET_NAME + "\\w*\"?\\s*[=:]\\s*\"?)[^&\"\\s]+", "$1****"));
			log.info("   [PAYLOAD END ---------------------]");

		} catch (IOException ie) {
			log.error( ExceptionUtils.getStackTrace(ie)  );
			ie.printStackTrace();
			// Read failures are logged, then passed to the caller as the platform's checked
			// exception.
			throw new LoginProviderException( ie );
		}

	}
	

	public void onLogout(HttpServletRequest req, HttpServletResponse resp) {
	    // Nothing to do.
	}
	
	public LoginCredentials extractLoginCredentials(HttpServletRequest req) throws LoginProviderException {
		
		return null;
	}


	public LoginCredentials requestLoginCredentials(String username, String password) throws LoginProviderException {
		log.info("requestLoginCredentials-------------------Called");
		return  ( new LoginCredentials(username, password) );
	
	}


	public String encodeComponentUrl(String url) throws LoginProviderException {
		log.info("encodeComponentUrl----------------------Called");
	
		return (null);
	}
	
	/**
	 * @see com.siperian.bdd.security.LoginProvider#getLogoImageBody()
	 */
	public InputStream getLogoImageBody(){
	    log.info("##### getLogoImageBody() #####");
		return null;
	}
	
	/**
	 * Returning false explicitly to turn off the IDD login form.
	 */
	public boolean isUseIDDLoginForm() {
		return false;
	}
	
	/**
	 * @see com.siperian.bdd.security.LoginProvider#initialize(Properties)
	 */
	public void initialize(Properties properties) {
		log.info("##### initialize : v2.2 #####");
	}
}

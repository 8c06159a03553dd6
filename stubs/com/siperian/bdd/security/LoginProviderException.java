// Stands in for IDD's LoginProviderException: what a login provider throws when it fails.
package com.siperian.bdd.security;

public class LoginProviderException extends Exception {

	public LoginProviderException(Throwable cause) {
		super(cause);
	}
}

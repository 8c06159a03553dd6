// Stands in for IDD's LoginCredentials: the user name and password that IDD passes on to the Hub.
package com.siperian.bdd.security;

public class LoginCredentials {

	private String username;
	private String password;

	public LoginCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}

/*
 * An immutable record of one stored profile, with a server URL, a username and password, and an
 * active flag.
 */
package com.cylara.mobiaudit.dao;

public class Profile {

	private final String url;
	private final String username;
	private final String password;
	/**
	 * In profiles.db this is an INTEGER, and ProfileRepository reads any nonzero value as true.
	 */
	private final boolean active;

	public Profile(String url, String username, String password, boolean active) {
		this.url = url;
		this.username = username;
		this.password = password;
		this.active = active;
	}

	public String getUrl() {
		return url;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public boolean getActive() {
		return active;
	}
}

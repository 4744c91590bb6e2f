/*
 * Filled by Gson from the settings. signIn later sets user, rights and token, and a non-null token
 * alone marks the account as signed in.
 */
package com.wellaren.model.forum;

import java.util.List;

/** A forum of the settings file and, once signed in, its user. */
public final class ForumAccount {

	public long id;
	public String url;
	public Config config;
	public User user;
	/**
	 * Sent with every call and cleared by signOut.
	 */
	public String token;
	public List<String> rights;

	public boolean isSignedIn() {
		return token != null;
	}

	public boolean canViewMessages() {
		// Null rights, as before any sign-in, grant nothing.
		return rights != null && rights.contains("messages");
	}

	public boolean canViewConversations() {
		return rights != null && rights.contains("conversations");
	}

	public static final class Config {
		public String registrationEnabled;
	}

	public static final class User {
		public String displayName;
		public String avatarUrl;
		public String profileUrl;
	}
}

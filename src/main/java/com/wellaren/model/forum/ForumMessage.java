/*
 * Gson model of a forum message; body holds HTML that ContentLoadTask renders.
 */
package com.wellaren.model.forum;

public final class ForumMessage {

	public String id;
	public String userName;
	public String subject;
	public String date;
	public String body;
}

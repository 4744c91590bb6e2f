/*
 * Client for a single forum account. Every operation goes through call, which builds a URL-encoded
 * form led by the account's token, POSTs it to account.url plus the operation name, and wraps the
 * reply in an AsyncResult. signIn copies the returned user, rights and token into the account, and
 * signOut only clears the token.
 */
package com.wellaren.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellaren.model.forum.ForumAccount;
import com.wellaren.model.forum.ForumMessage;
import com.wellaren.util.ErrorLogger;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/** Calls the forum server (a form POSTed to url + call, JSON back) off the UI thread. */
public final class ForumManager {

	/**
	 * Captures the generic type Gson needs to build List<ForumMessage>, which a class literal
	 * cannot express.
	 */
	private static final Type MESSAGE_LIST = new TypeToken<List<ForumMessage>>() {}.getType();
	private final Gson gson = new Gson();
	private final ForumAccount account;

	public ForumManager(ForumAccount account) {
		this.account = account;
	}

	public ForumAccount getAccount(long moduleId) {
		// Any other id gives null, and call then throws on the null account inside its try, so the
		// result is unsuccessful with no message.
		return account.id == moduleId ? account : null;
	}

	public AsyncResult<List<ForumMessage>> getMessages(long moduleId, String boxId, int page, int pageSize) {
		return call(getAccount(moduleId), "messages", MESSAGE_LIST, "box", boxId, "page", String.valueOf(page), "size", String.valueOf(pageSize));
	}

	public AsyncResult<ForumMessage> getMessage(long moduleId, String boxId, String messageId) {
		return call(getAccount(moduleId), "message", ForumMessage.class, "box", boxId, "id", messageId);
	}

	public AsyncResult<ForumAccount> signIn(ForumAccount account, String userName, String password) {
		AsyncResult<ForumAccount> result = call(account, "signin", ForumAccount.class, "user", userName, "password", password);
		if (result.success) {
			account.user = result.data.user;
			account.rights = result.data.rights;
			account.token = result.data.token;
		}
		return result;
	}

	public void signOut(ForumAccount account) {
		account.token = null;
	}

	public AsyncResult<Object> send(long moduleId, String userName, String subject, String body) {
		return call(getAccount(moduleId), "send", Object.class, "to", userName, "subject", subject, "body", body);
	}

	private <T> AsyncResult<T> call(ForumAccount account, String name, Type type, String... params) {
		AsyncResult<T> result = new AsyncResult<>();
		try {
			// The token goes first and is empty when signed out. params are name/value pairs, so
			// box, inbox, page, 0 gives token=T&box=inbox&page=0. Only the values are URL-encoded.
			StringBuilder form = new StringBuilder("token=").append(account.token == null ? "" : account.token);
			for (int i = 0; i < params.length; i += 2)
				form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));

			HttpURLConnection connection = (HttpURLConnection) new URL(account.url + name).openConnection();
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			// Any status other than 200 counts as failure, and the body is then read from the
			// error stream as JSON with a message field.
			result.success = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
			try (InputStreamReader in = new InputStreamReader(result.success ? connection.getInputStream() : connection.getErrorStream(), "UTF-8")) {
				if (result.success)
					result.data = gson.fromJson(in, type);
				else
					result.message = gson.fromJson(in, AsyncResult.class).message;
			}
		} catch (Exception ex) {
			// Network and parse errors leave message null, so messageOf falls back to the standard
			// text.
			ErrorLogger.log(ex);
			result.success = false;
		}
		return result;
	}
}

/*
 * Outcome of a ForumManager call: a success flag, the parsed data on success, and on failure a
 * message that is also read from the server's error JSON.
 */
package com.wellaren.manager;

import android.content.Context;
import android.text.TextUtils;

import com.radio.javan.biz.R;

public final class AsyncResult<T> {

	public boolean success;
	public T data;
	public String message;

	/** The server's message, else standard_error_message. */
	public static String messageOf(AsyncResult<?> result, Context context) {
		return result != null && !TextUtils.isEmpty(result.message) ? result.message : context.getString(R.string.standard_error_message);
	}
}

/*
 * Writes an exception with its stack trace to logcat under the ErrorLogger tag.
 */
package com.wellaren.util;

import android.util.Log;

public final class ErrorLogger {

	public static void log(Exception ex) {
		Log.e("ErrorLogger", ex.toString(), ex);
	}
}

/*
 * Lets subclasses implement a no-argument doInBackground; the final varargs override forwards to
 * it.
 */
package com.wellaren.task;

import android.os.AsyncTask;

public abstract class AsyncTaskBase extends AsyncTask<Void, Void, Object> {

	protected abstract Object doInBackground();

	@Override
	protected final Object doInBackground(Void... params) {
		return doInBackground();
	}
}

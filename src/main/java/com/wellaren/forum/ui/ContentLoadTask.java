/*
 * Loads one message for the message fragment. It hides the error and shows progress, fetches the
 * message by module, box and id in the background, then renders the HTML body against the
 * fragment's base URL or shows the error text.
 */
package com.wellaren.forum.ui;

import android.view.View;
import android.webkit.WebView;

import com.wellaren.manager.AsyncResult;
import com.wellaren.model.forum.ForumMessage;
import com.wellaren.task.AsyncTaskBase;

final class ContentLoadTask extends AsyncTaskBase {

	final ForumMessageFragment fragment;
	final WebView webView;

	ContentLoadTask(ForumMessageFragment messageFragment, WebView webView) {
		fragment = messageFragment;
		this.webView = webView;
	}

	@Override
	protected void onPreExecute() {
		fragment.errorView.setVisibility(View.GONE);
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Object doInBackground() {
		return fragment.appContext.forumManager.getMessage(fragment.moduleId, fragment.boxId, fragment.messageId);
	}

	@Override
	protected void onPostExecute(Object result) {
		AsyncResult<ForumMessage> res = (AsyncResult<ForumMessage>) result;
		// The fragment may have been removed while the request ran, and its views must not be
		// updated then.
		if (!fragment.isAdded())
			return;
		fragment.progressBar.setVisibility(View.GONE);
		if (res.success) {
			fragment.selectedMessage = res.data;
			webView.loadDataWithBaseURL(fragment.baseUrl, res.data.body, "text/html", "utf-8", null);
		} else {
			fragment.errorView.setText(AsyncResult.messageOf(res, fragment.getActivity()));
			fragment.errorView.setVisibility(View.VISIBLE);
		}
	}
}

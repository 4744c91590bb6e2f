/*
 * Fetches the next page of messages for a ForumMessageListFragment in the background and applies
 * it to that fragment's list on the UI thread. It reads the fragment's page, module, box and page
 * size, and advances fragment.page only after a successful result. It creates or extends the
 * adapter and updates the footer, the empty view and the options menu to match. Failures,
 * including an exception turned into a null result, end in a toast.
 */
package com.wellaren.forum.ui;

import android.view.View;
import android.widget.Toast;

import com.wellaren.manager.AsyncResult;
import com.wellaren.model.forum.ForumMessage;
import com.wellaren.task.AsyncTaskBase;
import com.wellaren.util.ErrorLogger;
import com.radio.javan.biz.R;

import java.util.List;

final class ForumMessageLoadTask extends AsyncTaskBase {

	final ForumMessageListFragment fragment;
	
	ForumMessageLoadTask(ForumMessageListFragment messageListFragment) {
		fragment = messageListFragment;
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected Object doInBackground() {
		return loadMessages();
	}

	private AsyncResult<List<ForumMessage>> loadMessages() {
		AsyncResult<List<ForumMessage>> res = null;
		try {
			// A local copy is incremented so fragment.page moves only in onPostExecute, on
			// success. For example, page 2 requests page 3, and a failed load leaves page at 2 so
			// the same page is requested again.
			int page = fragment.page;
			page++;
			
			res = fragment.appContext.forumManager.getMessages(fragment.moduleId, fragment.boxId, page, fragment.pageSize);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
		return res;
	}

	@Override
	protected void onPostExecute(Object result) {
		AsyncResult<List<ForumMessage>> res = (AsyncResult<List<ForumMessage>>) result;
		// If the fragment was detached while the request ran, the result is dropped without
		// touching any view.
		if (fragment.isAdded()) {
			if (res != null && res.success && res.data.size() >= 0) {
				fragment.page++;

				// The first successful page creates the adapter with the themed card layout. Later
				// pages are appended, and the adapter is reattached if the list lost it.
				if (fragment.adapter == null) {
					if (fragment.appContext.settings.theme.PrimaryBgColor.equals("DARK"))
						fragment.adapter = new MessageListAdapter(fragment, fragment.appContext, res.data, R.layout.forum_message_box_card_dark);
					else
						fragment.adapter = new MessageListAdapter(fragment, fragment.appContext, res.data, R.layout.forum_message_box_card_light);
					fragment.messageListView.setAdapter(fragment.adapter);
				} else {
					fragment.adapter.addAll(res.data);
					
					if (fragment.messageListView.getAdapter() == null) 
						fragment.messageListView.setAdapter(fragment.adapter);
					
				}

				// A page shorter than pageSize marks the end; for example, pageSize 20 with 12
				// rows calls hideLoadMore. The footer is removed whenever showLoadMore is false.
				if (res.data.size() < fragment.pageSize)
					fragment.hideLoadMore();
				if (!fragment.showLoadMore)
					fragment.messageListView.removeFooterView(fragment.footerView);

				if ((fragment.adapter == null) || (fragment.adapter.getCount() == 0)) {
					fragment.messageListView.setVisibility(View.GONE);
					fragment.emptyView.setVisibility(View.VISIBLE);
				} else {
					fragment.messageListView.setVisibility(View.VISIBLE);
					fragment.emptyView.setVisibility(View.GONE);
				}

				if (fragment.page == 0) {
					fragment.messageListView.setSelectionAfterHeaderView();
				}
				fragment.updateFooter();
				fragment.updateOptionsMenu();

			} else {
				if ((fragment.adapter == null) || (fragment.adapter.getCount() == 0)) {
					fragment.messageListView.setVisibility(View.GONE);
					fragment.emptyView.setVisibility(View.VISIBLE);
				}
				String message = fragment.getString(R.string.standard_error_message);
				// Uses the server's message when it is non-empty, and otherwise the standard error
				// string.
				if (res != null && res.message != null && res.message.length() > 0) 
					message = res.message;
				Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
				fragment.updateFooter();

			}
			fragment.updateOptionsMenu();
		}
	}

	@Override
	protected void onPreExecute() {
		fragment.emptyView.setVisibility(View.GONE);
		fragment.showLoadingState();
	}

}

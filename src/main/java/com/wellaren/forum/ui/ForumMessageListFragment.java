/*
 * Lists one message box of the forum. Module and box come from the arguments. The adapter, page
 * and footer flag are fragment fields, so they survive the view being rebuilt when Back returns
 * from a message. ForumMessageLoadTask runs for the first load and again on each footer tap.
 */
package com.wellaren.forum.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.radio.javan.biz.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.forum.BaseFragment;

/** A message box, a page at a time: the list's footer loads the next. */
public final class ForumMessageListFragment extends BaseFragment {

	ApplicationContext appContext;
	long moduleId;
	String boxId;
	/**
	 * -1 means no page has been loaded yet.
	 */
	int page = -1; // the last loaded
	int pageSize = 10;
	MessageListAdapter adapter;
	ListView messageListView;
	Button footerView;
	TextView emptyView;
	boolean showLoadMore = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (ApplicationContext) getActivity().getApplicationContext();
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		boxId = getArguments().getString("ARG_BOX_ID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(getActivity());
		messageListView = new ListView(getActivity());
		view.addView(messageListView);
		emptyView = new TextView(getActivity());
		emptyView.setText(R.string.no_messages);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(View.GONE);
		view.addView(emptyView);

		footerView = new Button(getActivity());
		footerView.setOnClickListener(footer -> new ForumMessageLoadTask(this).execute());
		updateFooter();
		// The footer is added only while the flag holds; once hideLoadMore has cleared it, a
		// rebuilt view gets no footer.
		if (showLoadMore)
			messageListView.addFooterView(footerView);
		messageListView.setOnItemClickListener((list, item, position, id) -> {
			Bundle arguments = new Bundle();
			arguments.putLong("ARG_MODULE_ID", moduleId);
			arguments.putString("ARG_BOX_ID", boxId);
			// The footer sits after the items, so an item's position indexes the adapter directly.
			arguments.putString("ARG_MESSAGE_ID", adapter.getItem(position).id);
			open(new ForumMessageFragment(), arguments);
		});

		// A kept adapter means the data is already loaded, so it is reattached instead of fetched
		// again.
		if (adapter == null)
			new ForumMessageLoadTask(this).execute();
		else
			messageListView.setAdapter(adapter);
		return view;
	}

	void hideLoadMore() {
		// Only the flag changes here; the footer of the current view stays as it is.
		showLoadMore = false;
	}

	void showLoadingState() {
		footerView.setEnabled(false);
		footerView.setText(R.string.loading);
	}

	void updateFooter() {
		footerView.setEnabled(true);
		footerView.setText(R.string.load_more);
	}

	void updateOptionsMenu() {
		getActivity().supportInvalidateOptionsMenu();
	}
}

/*
 * Shows each ForumMessage in the given row layout with its subject, sender name and date; the body
 * is not shown.
 */
package com.wellaren.forum.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.radio.javan.biz.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.model.forum.ForumMessage;

import java.util.List;

final class MessageListAdapter extends ArrayAdapter<ForumMessage> {

	private final int layout;

	MessageListAdapter(ForumMessageListFragment fragment, ApplicationContext appContext, List<ForumMessage> messages, int layout) {
		// The layout id seeds ArrayAdapter and is also kept, because getView inflates it itself.
		super(appContext, layout, messages);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Reuses a recycled row when the list offers one, and inflates without attaching, since
		// the list adds the row.
		if (view == null)
			view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		ForumMessage message = getItem(position);
		((TextView) view.findViewById(R.id.subject)).setText(message.subject);
		((TextView) view.findViewById(R.id.user_name)).setText(message.userName);
		((TextView) view.findViewById(R.id.date)).setText(message.date);
		return view;
	}
}

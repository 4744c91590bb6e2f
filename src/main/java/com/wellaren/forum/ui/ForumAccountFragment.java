/*
 * Hosts the account card in a plain vertical layout and rebuilds it on every resume, so coming
 * back from sign-in or another screen shows the current state.
 */
package com.wellaren.forum.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellaren.context.ApplicationContext;
import com.wellaren.forum.BaseFragment;
import com.wellaren.model.forum.ForumAccount;

/** The first screen: the account card of the settings' forum. */
public final class ForumAccountFragment extends BaseFragment {

	ApplicationContext appContext;
	ForumAccount forumAccount;
	private LinearLayout cardView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		appContext = (ApplicationContext) getActivity().getApplicationContext();
		forumAccount = appContext.settings.forum;
		cardView = new LinearLayout(getActivity());
		cardView.setOrientation(LinearLayout.VERTICAL);
		return cardView;
	}

	@Override
	public void onResume() {
		super.onResume();
		showCard();
	}

	void showCard() {
		// Builds a new card list each time; its rows reach forumAccount and appContext through
		// this fragment.
		new AccountCardList(this, getActivity()).show(cardView);
	}
}

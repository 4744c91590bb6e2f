/*
 * One row of the account card. onClick dispatches on its action string: it starts sign-in, opens
 * the register or profile page in another app, signs out and redraws the card, or opens the
 * message list for the inbox or the conversations box.
 */
package com.wellaren.forum.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.model.forum.ForumAccount;

import it.gmariotti.cardslib.library.prototypes.a_2;
import it.gmariotti.cardslib.library.prototypes.g;

final class AccountMenuCard extends g {

	final AccountCardList cardList;
	String title;
	String value;
	String action;
	int iconRes;

	AccountMenuCard(AccountCardList cardList, a_2 parentCard) {
		super(parentCard);
		this.cardList = cardList;
	}

	@Override
	public void onClick(View view) {
		ForumAccountFragment fragment = cardList.fragment;
		ForumAccount account = fragment.forumAccount;
		switch (action) {
		case "SIGNIN":
			fragment.startActivity(new Intent(fragment.getActivity(), ForumSignInActivity.class).putExtra("ARG_MODULE_ID", account.id));
			break;
		case "SIGNUP":
			// The url is built by plain concatenation, so account.url needs its trailing slash.
			fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(account.url + "register")));
			break;
		case "PROFILE":
			fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(account.user.profileUrl)));
			break;
		case "SIGNOUT":
			fragment.appContext.forumManager.signOut(account);
			// Sign-out only clears the token locally, so the card is rebuilt right away to drop
			// the signed-in rows.
			fragment.showCard();
			break;
		default:
			// MESSAGE and CONVERSATION
			Bundle arguments = new Bundle();
			arguments.putLong("ARG_MODULE_ID", account.id);
			arguments.putString("ARG_BOX_ID", action.equals("MESSAGE") ? "inbox" : "conversations");
			fragment.open(new ForumMessageListFragment(), arguments);
		}
	}
}

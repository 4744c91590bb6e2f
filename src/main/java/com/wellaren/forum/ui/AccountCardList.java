/*
 * Builds the account menu for a forum account screen as a card with a header and a list of rows,
 * all driven by the sign-in state and permissions of the fragment's forum account. c() rebuilds
 * the row cards on each call. a() makes the header with the user's name or a generic title. d()
 * picks the dark or light row layout from the theme. a(card, convertView) fills one inflated row
 * from an AccountMenuCard.
 */
package com.wellaren.forum.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.radio.javan.biz.R;

import it.gmariotti.cardslib.library.a.e_2;
import it.gmariotti.cardslib.library.prototypes.a_2;
import it.gmariotti.cardslib.library.prototypes.g;

import java.util.ArrayList;
import java.util.List;

public final class AccountCardList extends a_2 {

	/**
	 * Supplies the account, the theme settings and the localized strings that every method below
	 * reads.
	 */
	final ForumAccountFragment fragment;
	
	public AccountCardList(ForumAccountFragment forumAccountFragment, Context context) {
		super(context);
		this.fragment = forumAccountFragment;
	}

	/**
	 * c() replaces this with a new list on each call rather than appending to it, so rows never
	 * pile up across rebuilds.
	 */
	private List<g> cards;

	@Override
	public View a(final g card, View convertView)
	{
		TextView title = (TextView) convertView.findViewById(R.id.row_label);
		TextView value = (TextView) convertView.findViewById(R.id.row_value);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);

		// This cast holds because c() only ever adds AccountMenuCard instances; any other card
		// type here would throw ClassCastException.
		AccountMenuCard menuCard = (AccountMenuCard)card;
		title.setText(menuCard.title);
		value.setText(menuCard.value);
		icon.setImageResource(menuCard.iconRes);
		// Every icon gets the same tint at alpha 200 of 255, about 78 percent opaque, whatever the
		// theme.
		icon.setColorFilter(Color.argb(200, 60, 178, 239)); 
		return convertView;
	}
	
	@Override
	public int d()
	{
		// Only the exact string "DARK" selects the dark row layout; any other value, including
		// "dark" in lower case, gets the light one.
		if (fragment.appContext.settings.theme.PrimaryBgColor.equals("DARK"))
			return R.layout.forum_account_cardwithlist_item_dark;
		else
			return R.layout.forum_account_cardwithlist_item_light;
		
	}

	@Override
	protected e_2 a(){
		// A signed-in user with an empty display name also falls to the else branch, so they see
		// the generic title and no avatar URL is set.
		AccountCardHeader profileCard = new AccountCardHeader(this, v);
		
		// Signed-in users with a display name get their name and avatar as title
		if (fragment.forumAccount.isSignedIn() && !TextUtils.isEmpty(fragment.forumAccount.user.displayName))
		{
			profileCard.title = fragment.forumAccount.user.displayName;
			profileCard.imageUrl = fragment.forumAccount.user.avatarUrl;
		}
		else
			profileCard.title = fragment.getString(R.string.account);
		

		return profileCard;
	}


	@Override
	protected void b() {
		o();
	}

	@Override
	protected List<g> c() {
		cards = new ArrayList<g>();

		// Rows are added in a fixed order. Signed out with registrationEnabled "1" gives [SIGNIN,
		// SIGNUP], and a null config or flag counts as registration off, giving only [SIGNIN].
		// Signed in with both rights gives [MESSAGE, CONVERSATION, PROFILE, SIGNOUT].
		if (!fragment.forumAccount.isSignedIn())
		{
			//Create a Card
			AccountMenuCard signInCard = new AccountMenuCard(this, this);

			//Set card's values
			signInCard.title = fragment.getString(R.string.sign_in);
			signInCard.action = "SIGNIN";
			signInCard.iconRes = R.drawable.ic_person_grey600_18dp;

			cards.add(signInCard);
		}
		
		// Sign up is offered only when the forum configuration flag is "1"
		if (!fragment.forumAccount.isSignedIn() && fragment.forumAccount.config != null
				&& fragment.forumAccount.config.registrationEnabled != null
				&& fragment.forumAccount.config.registrationEnabled.equals("1"))
		{
			//Create a Card
			AccountMenuCard signUpCard = new AccountMenuCard(this, this);

			//Set card's values
			signUpCard.title = fragment.getString(R.string.sign_up);
			signUpCard.action = "SIGNUP";
			signUpCard.iconRes = R.drawable.ic_person_grey600_18dp;

			cards.add(signUpCard);
		}
		
		if (fragment.forumAccount.isSignedIn() && fragment.forumAccount.canViewMessages())
		{
			//Create a Card
			AccountMenuCard viewMessageCard = new AccountMenuCard(this, this);

			//Set card's values
			viewMessageCard.title = fragment.getString(R.string.messages);
			viewMessageCard.action = "MESSAGE";
			viewMessageCard.iconRes = R.drawable.ic_message_grey600_18dp;

			cards.add(viewMessageCard);
		}
		
		if (fragment.forumAccount.isSignedIn() && fragment.forumAccount.canViewConversations())
		{
			//Create a Card
			AccountMenuCard viewConversationCard = new AccountMenuCard(this, this);

			//Set card's values
			viewConversationCard.title = fragment.getString(R.string.conversations);
			viewConversationCard.action = "CONVERSATION";
			viewConversationCard.iconRes = R.drawable.ic_message_grey600_18dp;

			cards.add(viewConversationCard);
		}
		
		if (fragment.forumAccount.isSignedIn())
		{
			//Create a Card
			AccountMenuCard profileCard = new AccountMenuCard(this, this);

			//Set card's values
			profileCard.title = fragment.getString(R.string.profile);
			profileCard.action = "PROFILE";
			profileCard.iconRes = R.drawable.ic_account_circle_grey600_48dp;

			cards.add(profileCard);
		}
		
		if (fragment.forumAccount.isSignedIn())
		{
			//Create a Card
			AccountMenuCard signOutCard = new AccountMenuCard(this, this);

			//Set card's values
			signOutCard.title = fragment.getString(R.string.sign_out);
			signOutCard.action = "SIGNOUT";
			signOutCard.iconRes = R.drawable.ic_person_grey600_18dp;

			cards.add(signOutCard);
		}




		return cards;
	}
}

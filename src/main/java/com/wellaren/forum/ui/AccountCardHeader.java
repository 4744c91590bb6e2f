/*
 * Builds the card header in code: a row with an avatar and a 20sp title. The avatar starts as the
 * default account icon, and when imageUrl is set, Picasso loads that image over it, using the same
 * icon as placeholder.
 */
package com.wellaren.forum.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.radio.javan.biz.R;
import com.squareup.picasso.Picasso;

import it.gmariotti.cardslib.library.a.e_2;

final class AccountCardHeader extends e_2 {

	String title;
	String imageUrl;

	AccountCardHeader(AccountCardList cardList, Context context) {
		super(context);
	}

	@Override
	public View getView(ViewGroup parent) {
		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		ImageView avatar = new ImageView(context);
		avatar.setImageResource(R.drawable.ic_account_circle_grey600_48dp);
		// A null url keeps the default icon and makes no network load.
		if (imageUrl != null)
			Picasso.with(context).load(imageUrl).placeholder(R.drawable.ic_account_circle_grey600_48dp).into(avatar);
		header.addView(avatar);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(20);
		header.addView(titleView);
		return header;
	}
}

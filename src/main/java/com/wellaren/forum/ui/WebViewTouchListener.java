package com.wellaren.forum.ui;

import android.view.MotionEvent;
import android.view.View;

/** Gives the WebView focus on a touch, so that its fields take input. */
final class WebViewTouchListener implements View.OnTouchListener {

	WebViewTouchListener(ForumMessageFragment fragment) {
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (!view.hasFocus())
			view.requestFocus();
		return false;
	}
}

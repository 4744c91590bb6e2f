/*
 * Shows web content such as video in fullscreen by moving the view the page offers into the
 * activity's custom frame, then restoring the normal layout when the page releases it. customView
 * and customViewCallback hold the single active fullscreen view between onShowCustomView and
 * onHideCustomView.
 */
package com.wellaren.forum.ui;

import android.content.pm.ActivityInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.wellaren.context.ApplicationContext;
import com.radio.javan.biz.R;

final class FullscreenChromeClient extends WebChromeClient {

	private View customView;
	private FrameLayout contentFrame;
	private FrameLayout customFrame;
	private ProgressBar loadingProgress;
	private final FrameLayout.LayoutParams fullScreenParams =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

	final ForumMessageFragment fragment;
	private ApplicationContext appContext;
	private AppCompatActivity activity;
	private CustomViewCallback customViewCallback;

	public FullscreenChromeClient(ForumMessageFragment forumMessageFragment, AppCompatActivity activity) {
		this.fragment = forumMessageFragment;
        this.activity = activity;
        
		this.appContext = (ApplicationContext) this.activity.getApplicationContext();

	}
	
	@Override
	public View getVideoLoadingProgressView() {
	    // Created once on the application context and reused for every request.
	    if (loadingProgress == null) {
	        loadingProgress = new ProgressBar(appContext);
	    }
	    return loadingProgress;
	}

    @Override
    public void onHideCustomView() {
        // A hide without a prior show returns at once, leaving the layout untouched.
        if (customView == null)
	        return;
	
		customView.setVisibility(View.GONE);
		customFrame.removeView(customView);
		customView = null;
		customFrame.setVisibility(View.GONE);
		customViewCallback.onCustomViewHidden();
		contentFrame.setVisibility(View.VISIBLE);

		activity.getSupportActionBar().show();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one fullscreen view is allowed at a time: a second request is ended at once through
        // its own callback, and the current view stays.
        if (customView != null) {
			callback.onCustomViewHidden();
			return;
	    }

	    // The frames are looked up on each show, so the activity layout must contain
	    // main_content_frame and main_custom_frame.
	    contentFrame = (FrameLayout) activity.findViewById(R.id.main_content_frame);
	    customFrame = (FrameLayout) activity.findViewById(R.id.main_custom_frame);

        customFrame.addView(view, fullScreenParams);
	
		customView = view;
		customViewCallback = callback;
		contentFrame.setVisibility(View.GONE);
		activity.getSupportActionBar().hide();
        // While fullscreen, the activity is locked to landscape, its action bar is hidden and the
        // window is flagged fullscreen; onHideCustomView undoes all three.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		customFrame.setVisibility(View.VISIBLE);
        customFrame.bringToFront();
	}

}

/*
 * Shows one forum message in a WebView built in code and offers refresh and reply actions.
 * onCreate reads the module, box and message ids and looks up the account. onViewCreated finds the
 * views and calls loadWebView, which themes and configures a new WebView, wires its touch, chrome,
 * page and download handlers, places it in the content frame and starts a ContentLoadTask. The
 * lifecycle callbacks pause, resume, save, restore and destroy the current WebView.
 * selectedMessage, when set, supplies the recipient and subject for a reply.
 */
package com.wellaren.forum.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.activity.forum.ForumNewMessageActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.forum.BaseFragment;
import com.wellaren.manager.ThemeUtils;
import com.wellaren.model.forum.ForumAccount;
import com.wellaren.model.forum.ForumMessage;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.radio.javan.biz.R;

import java.io.File;

public final class ForumMessageFragment extends BaseFragment {

	ApplicationContext appContext;
	WebView webView;
	TextView errorView;
	private ContentLoadTask loadTask;
	ProgressBar progressBar;
	Long moduleId;
	String boxId;
	private ForumAccount account;
	ForumMessage selectedMessage;
	private FrameLayout webViewContent;
	String baseUrl = "http://wellaren_base";
	private String imgPrefix = "IMG_WELLAREN";
	String messageId;

	/**
	 * Each call builds a new WebView and replaces whatever the frame held, so the caller must
	 * destroy the previous one. errorView and webViewContent must already be set; onViewCreated
	 * does this before calling here.
	 */
	private void loadWebView() {
		webView = new WebView(getActivity());

		if (appContext.settings.theme.PrimaryBgColor.equals("DARK"))
		{
			webView.setBackgroundColor(getResources().getColor(R.color.main_background_dark));
			errorView.setTextColor(getResources().getColor(R.color.main_text_dark));
		}
		else
		{
			webView.setBackgroundColor(getResources().getColor(R.color.main_background_light));
			errorView.setTextColor(getResources().getColor(R.color.main_text_light));
		}

		webView.setFocusableInTouchMode(true);
		webView.setFocusable(true);
		webView.setVerticalScrollBarEnabled(false);

		webView.setOnTouchListener(new WebViewTouchListener(this));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
			webView.getSettings().setDomStorageEnabled(true);

		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebChromeClient(new FullscreenChromeClient(this, (AppCompatActivity) getActivity()));
		webView.setWebViewClient(new ForumWebViewClient(this, (AppCompatActivity) getActivity()));
		webView.setDownloadListener(new DownloadHandler(this));
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings websettings = webView.getSettings();
		websettings.setSaveFormData(false);
		websettings.setSavePassword(false);
		websettings.setUserAgentString(appContext.userAgent);
		websettings.setJavaScriptEnabled(true);
		websettings.setPluginState(WebSettings.PluginState.OFF);
		websettings.setJavaScriptCanOpenWindowsAutomatically(false);
		websettings.setSupportMultipleWindows(false);
		websettings.setSupportZoom(false);
		websettings.setUseWideViewPort(false);
		websettings.setLoadWithOverviewMode(false);
		websettings.setGeolocationEnabled(false);

		try {
			// Prefers external cache storage and falls back to internal storage when
			// getExternalCacheDir returns null.
			File cacheDir = getActivity().getApplicationContext().getExternalCacheDir();
			if (cacheDir == null)
				cacheDir = getActivity().getApplicationContext().getCacheDir();
			
		    
		    websettings.setAppCachePath((new File(cacheDir, "http")).getAbsolutePath());
			// 100 * 1024 * 1024 = 104,857,600 bytes, a 100 MB cap for the app cache kept under
			// cacheDir/http.
			websettings.setAppCacheMaxSize(100 * 1024 * 1024);
			websettings.setAppCacheEnabled(true);
			websettings.setAllowFileAccess(true);
		} catch (Exception ex) {
			// A failure while setting up the cache turns app caching off and is only logged; the
			// page still loads.
			websettings.setAppCacheEnabled(false);
			ErrorLogger.log(ex);
		}
		websettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		webViewContent.removeAllViews();
		webViewContent.addView(webView);
		
		loadTask = new ContentLoadTask(this, webView);
		loadTask.execute();
		
	}

	/**
	 * Returns true when at least one installed activity resolves an ACTION_VIEW intent for the
	 * URI, so callers can test a URI before starting an activity with it.
	 */
	public static boolean canHandleUri(Context context, String uri) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		return context.getPackageManager().resolveActivity(intent, 0) != null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// onViewCreated runs before this, so webView is normally the one just built, and
		// restoreState applies the state saved in onSaveInstanceState. A failed restore is only
		// logged.
		if (savedInstanceState != null) {
			try {
				if (webView != null)
					webView.restoreState(savedInstanceState);
			} catch (Exception e) {
				ErrorLogger.log(e);
            }
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
   	    super.onConfigurationChanged(newConfig);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before the try so appContext exists even if reading the arguments fails. In that
		// case the failure is only logged and moduleId and account stay null.
		appContext = (ApplicationContext) getActivity().getApplicationContext();
		setHasOptionsMenu(true);

		try {
			Bundle extras = getArguments();

			// Bundle.getLong returns 0 when the key is absent, so a missing module id reaches
			// getAccount as 0 instead of failing here.
			moduleId = extras.getLong("ARG_MODULE_ID");
			boxId = extras.getString("ARG_BOX_ID");
			messageId = extras.getString("ARG_MESSAGE_ID");

			account = appContext.forumManager.getAccount(moduleId);
			
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.forum_message_option_menu, menu);

		try {
			MenuItem menuRefresh = menu.findItem(R.id.menu_refresh);
			MenuItem menuNewMessage = menu.findItem(R.id.menu_new_message);

			// The contrast color of the action bar background chooses white or black icons. An
			// unparsable color string throws inside the try, so the menu keeps the icons from its
			// XML.
			if (ColorUtils.getContrastColor(Color.parseColor(appContext.settings.theme.ActionBarBgColor)) == Color.WHITE)
			{
				menuRefresh.setIcon(R.drawable.ic_refresh_white_24dp);
				menuNewMessage.setIcon(R.drawable.ic_mode_edit_white_24dp);
			}
			else
			{
				menuRefresh.setIcon(R.drawable.ic_refresh_black_24dp);
				menuNewMessage.setIcon(R.drawable.ic_mode_edit_black_24dp);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.forum_message, null);
	}

	@Override
	public void onDestroy() {
		if (webView != null)
			webView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			// The order matters: cancel the running load, build the new WebView and put it in the
			// frame, then destroy the old one. The frame never holds a destroyed view.
			loadTask.cancel(true);
			WebView old = webView;
			loadWebView();
			old.destroy();
			break;
		case R.id.menu_new_message:
			// A user who is not signed in goes to sign-in with the module id. A signed-in user
			// opens a reply, with request code 5, only when a selected message has a user name;
			// otherwise the item does nothing.
			if (!account.isSignedIn())
			{
				Intent intent = new Intent(appContext, ForumSignInActivity.class);
				intent.putExtra("ARG_MODULE_ID", moduleId);
				startActivity(intent);
			}
			else
			{
				if (selectedMessage != null && !TextUtils.isEmpty(selectedMessage.userName))
				{
					Intent intent = new Intent(appContext, ForumNewMessageActivity.class);
					intent.putExtra("ARG_MODULE_ID", moduleId);
					intent.putExtra("ARG_USER_NAME", selectedMessage.userName);
					intent.putExtra("ARG_SUBJECT", selectedMessage.subject);
					
					startActivityForResult(intent, 5);
				}			
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		if (webView != null)
			webView.onPause();
		super.onPause();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem menuRefresh = menu.findItem(R.id.menu_refresh);

		menuRefresh.setEnabled(true);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		ThemeUtils.applyTheme(getActivity());

		if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            	webView.onResume();
		    else
		    {
				try {
					// WebView.onResume is public only from Honeycomb on, so older releases reach
					// it through reflection. Any lookup failure is only printed.
					Class.forName("android.webkit.WebView").getMethod("onResume", (Class[]) null).invoke(webView, (Object[]) null);
				} catch (Exception e) { 
					e.printStackTrace(); 
				}
		    }             
		}

		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (webView != null)
			webView.saveState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			errorView = (TextView) view.findViewById(R.id.error);
			errorView.setVisibility(View.GONE);

			// A previous WebView, if this instance outlived its view, is paused, stopped and
			// destroyed before the replacement is built, so two never run at once.
			if (webView != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					webView.onPause();
				else
				{
					try {
						Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView, (Object[]) null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				webView.stopLoading();
				webView.destroy();
			}
			progressBar = (ProgressBar) view.findViewById(R.id.progress);
		    webViewContent = (FrameLayout) view.findViewById(R.id.webview_content_frame);
		
			loadWebView();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}

		super.onViewCreated(view, savedInstanceState);
	}

}

/*
 * Application object created before any activity: it parses the raw settings JSON with Gson and
 * builds one ForumManager over the settings' forum account, so screens and the manager share that
 * account object.
 */
package com.wellaren.context;

import android.app.Application;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.radio.javan.biz.R;
import com.wellaren.manager.DownloadHelper;
import com.wellaren.manager.ForumManager;
import com.wellaren.model.forum.ForumAccount;

import java.io.InputStreamReader;

/** Reads res/raw/settings.json and holds the managers. */
public class ApplicationContext extends Application {

	public Settings settings;
	public Settings networkSettings;
	public String userAgent;
	public ForumManager forumManager;
	public DownloadHelper downloadHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		settings = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.settings)), Settings.class);
		// Assigned the same object as settings, not a copy, so a change through one shows in the
		// other.
		networkSettings = settings;
		userAgent = WebSettings.getDefaultUserAgent(this);
		// The manager keeps the settings' account itself, so a sign-in through it is visible to
		// the account screen.
		forumManager = new ForumManager(settings.forum);
		downloadHelper = new DownloadHelper();
	}

	public static final class Settings {
		public Theme theme;
		public boolean wifiOnly;
		public ForumAccount forum;

		public boolean isWifiOnly() {
			return wifiOnly;
		}
	}

	public static final class Theme {
		public String PrimaryBgColor;
		public String ActionBarBgColor;
	}
}

/*
 * Robolectric tests that drive the whole app against a new ForumServer on a free port for each
 * test. All tests share the application's one settings account, so startServer rewrites its url,
 * and tests change its token or config directly. The helpers launch MainActivity, read the shown
 * fragment after idling, click card rows by label, and poll with waitFor, because ForumManager
 * calls run on AsyncTask threads and report back through the main looper.
 */
package com.wellaren.forum.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.radio.javan.biz.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.*;
import com.wellaren.context.ApplicationContext;
import com.wellaren.model.forum.ForumAccount;

import forum.ForumServer;

import java.io.File;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.*;
import org.robolectric.shadows.ShadowToast;

/** Each feature from the app's start, against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

	ForumServer server;
	/**
	 * The application Robolectric built, so settings and forumManager are the real ones from
	 * onCreate.
	 */
	ApplicationContext app = (ApplicationContext) RuntimeEnvironment.getApplication();
	ForumAccount forum = app.settings.forum;
	ActivityController<MainActivity> main;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the url.
		server = new ForumServer(0);
		forum.url = "http://127.0.0.1:" + server.http.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.http.stop(0);
	}

	/**
	 * Polls up to 500 times at 10 ms, about 5 s, idling the main looper between checks so
	 * onPostExecute can run; it fails if the condition never holds.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Collects nonempty TextView texts depth-first in child order; Buttons count too, since they
	 * extend TextView.
	 */
	static List<String> texts(View view, List<String> texts) {
		if (view instanceof TextView && ((TextView) view).length() > 0)
			texts.add(((TextView) view).getText().toString());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts(((ViewGroup) view).getChildAt(i), texts);
		return texts;
	}

	/** Starts the app, signed in unless user is null; gives the texts on screen. */
	List<String> launch(String user, String password) {
		// Signs in directly before the activity starts, so the first card already shows the
		// signed-in rows.
		if (user != null)
			assertTrue(app.forumManager.signIn(forum, user, password).success);
		// setup runs through onResume, which builds the card.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		return texts(shown().getView(), new ArrayList<>());
	}

	Fragment shown() {
		// Idles first so that pending fragment transactions, such as the one from open, are
		// committed.
		shadowOf(getMainLooper()).idle();
		return main.get().getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
	}

	void tap(String label) {
		ViewGroup card = (ViewGroup) shown().getView();
		// Clicks every direct child of the shown view whose texts include the label.
		for (int i = 0; i < card.getChildCount(); i++)
			if (texts(card.getChildAt(i), new ArrayList<>()).contains(label))
				card.getChildAt(i).performClick();
	}

	Intent started() {
		// Takes the next intent the app started; each call consumes one.
		return shadowOf(app).getNextStartedActivity();
	}

	void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	ForumMessageListFragment openBox(String user, String label) throws Exception {
		launch(user, user.equals("alice") ? "secret" : "carol");
		tap(label);
		ForumMessageListFragment list = (ForumMessageListFragment) shown();
		// Done when the adapter exists or a toast reports a failure, so a refused load cannot hang
		// the test.
		waitFor(() -> list.adapter != null || ShadowToast.shownToastCount() > 0);
		return list;
	}

	ForumMessageFragment openFirstMessage() throws Exception {
		openBox("alice", "Messages").messageListView.performItemClick(null, 0, 0);
		ForumMessageFragment message = (ForumMessageFragment) shown();
		waitFor(() -> message.selectedMessage != null);
		return message;
	}

	@Test
	public void accountCardShowsRowsByStateAndRights() throws Exception {
		// Signed out with registration open: a header plus the sign-in and sign-up rows.
		assertEquals(List.of("Account", "Sign in", "Sign up"), launch(null, null));
		assertEquals(R.layout.forum_account_cardwithlist_item_dark, new AccountCardList((ForumAccountFragment) shown(), app).d());
		tap("Sign in");
		assertEquals(ForumSignInActivity.class.getName(), started().getComponent().getClassName());
		tap("Sign up");
		assertEquals(forum.url + "register", started().getDataString());

		// Turning registration off drops the sign-up row.
		forum.config.registrationEnabled = "0";
		assertEquals(List.of("Account", "Sign in"), launch(null, null));
		// Rights decide the message rows: one user gets only messages, the other also
		// conversations, and the display name replaces the Account title.
		assertEquals(List.of("Bob", "Messages", "Profile", "Sign out"), launch("bob", "hunter2"));
		assertEquals(List.of("Alice Smith", "Messages", "Conversations", "Profile", "Sign out"), launch("alice", "secret"));
		tap("Profile");
		assertEquals(forum.url + "members/alice", started().getDataString());
		tap("Sign out");
		// Sign-out rebuilds the card at once, without a resume.
		assertEquals(List.of("Account", "Sign in"), texts(shown().getView(), new ArrayList<>()));
	}

	@Test
	public void signInRefusesEmptyFieldAndWrongPassword() throws Exception {
		launch(null, null);
		tap("Sign in");
		Activity signIn = Robolectric.buildActivity(ForumSignInActivity.class, started()).setup().get();
		EditText password = signIn.findViewById(R.id.password);
		((EditText) signIn.findViewById(R.id.user_name)).setText("alice");
		// The password is still blank, so isEmpty sets its error and no request goes out.
		signIn.findViewById(R.id.sign_in).performClick();
		assertNotNull(password.getError());
		password.setText("wrong");
		signIn.findViewById(R.id.sign_in).performClick();
		// The server's refusal text arrives through AsyncResult.messageOf.
		waitForToast("Wrong user name or password");
		password.setText("secret");
		signIn.findViewById(R.id.sign_in).performClick();
		waitFor(signIn::isFinishing);
		// Pause and resume rerun showCard, so the card shows the signed-in name.
		main.pause().resume();
		assertEquals("Alice Smith", texts(shown().getView(), new ArrayList<>()).get(0));
	}

	@Test
	public void messageBoxPagesThroughFooter() throws Exception {
		// With the message already there, ten more make eleven: one full page of ten plus one.
		app.forumManager.signIn(forum, "bob", "hunter2");
		for (int i = 0; i < 10; i++)
			app.forumManager.send(forum.id, "alice", "Note", "<p>" + i + "</p>");
		ForumMessageListFragment list = openBox("alice", "Messages");
		assertEquals(10, list.adapter.getCount());
		String token = forum.token;
		// An unknown token makes the server refuse the next page.
		forum.token = "expired";
		list.footerView.performClick();
		waitForToast("Please sign in");
		// After a failed load the list stays visible and the footer can be used again.
		assertTrue(list.messageListView.isShown() && list.footerView.isEnabled());
		forum.token = token;
		list.footerView.performClick();
		waitFor(() -> list.adapter.getCount() == 11);
		// The short last page leaves no footer.
		assertEquals(0, list.messageListView.getFooterViewsCount());
		// Position 10 is the eleventh message, from the second page.
		list.messageListView.performItemClick(null, 10, 0);
		assertTrue(shown() instanceof ForumMessageFragment);
	}

	@Test
	public void messageBoxShowsEmptyViewAndRefusal() throws Exception {
		// An inbox with no messages shows the empty view.
		assertEquals(View.VISIBLE, openBox("carol", "Messages").emptyView.getVisibility());
		launch("alice", "secret");
		// With an expired token, opening the conversations box fails with a toast.
		forum.token = "expired";
		tap("Conversations");
		waitForToast("Please sign in");
	}

	@Test
	public void messageShowsHtmlAndRefreshesMenuAndLinks() throws Exception {
		ForumMessageFragment message = openFirstMessage();
		assertEquals("http://wellaren_base", shadowOf(message.webView).getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(shadowOf(message.webView).getLastLoadDataWithBaseURL().data.contains("the rules"));

		Menu menu = new RoboMenu(app);
		message.onCreateOptionsMenu(menu, main.get().getMenuInflater());
		assertEquals(R.drawable.ic_refresh_white_24dp, shadowOf(menu.findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());
		// A light bar color switches the icons to dark: #FFF59D gives luminance 76.2 + 143.8 +
		// 17.9 = 238, above 128, so black.
		app.settings.theme.ActionBarBgColor = "#FFF59D";
		message.onCreateOptionsMenu(menu = new RoboMenu(app), main.get().getMenuInflater());
		assertEquals(R.drawable.ic_mode_edit_black_24dp, shadowOf(menu.findItem(R.id.menu_new_message).getIcon()).getCreatedFromResId());

		String link = "https://www.example.org/rules";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		// Registers an activity for the link so that a handler is found and the client opens the
		// link outside the WebView.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
		assertTrue(shadowOf(message.webView).getWebViewClient().shouldOverrideUrlLoading(message.webView, link));
		assertEquals(link, started().getDataString());

		WebView first = message.webView;
		// An id the server does not know makes the refresh fail.
		message.messageId = "404";
		message.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh));
		// Refresh replaces the WebView with a new one.
		assertNotSame(first, message.webView);
		waitFor(() -> message.errorView.getVisibility() == View.VISIBLE);
		assertEquals("No such message", message.errorView.getText().toString());
		// Destroying the activity must pause and destroy the current WebView.
		main.pause().stop().destroy();
		assertTrue(shadowOf(message.webView).wasOnPauseCalled() && shadowOf(message.webView).wasDestroyCalled());
	}

	@Test
	public void replyLandsInAuthorsInbox() throws Exception {
		ForumMessageFragment message = openFirstMessage();
		// Reply starts the compose activity, and its intent is replayed into buildActivity.
		message.onOptionsItemSelected(new RoboMenuItem(R.id.menu_new_message));
		Activity compose = Robolectric.buildActivity(ForumNewMessageActivity.class, started()).setup().get();
		EditText body = compose.findViewById(R.id.body);
		// An empty body is refused with a field error.
		compose.findViewById(R.id.send).performClick();
		assertNotNull(body.getError());
		body.setText("<p>Thanks</p>");
		compose.findViewById(R.id.send).performClick();
		waitFor(compose::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(compose).getResultCode());

		// Reading the author's inbox needs the author's session; the reply is expected at index 1
		// of the first page.
		app.forumManager.signIn(forum, "bob", "hunter2");
		assertEquals("<p>Thanks</p>", app.forumManager.getMessages(forum.id, "inbox", 0, 10).data.get(1).body);

		// Signed out, Reply leads to sign-in instead of compose.
		forum.token = null;
		message.onOptionsItemSelected(new RoboMenuItem(R.id.menu_new_message));
		assertEquals(ForumSignInActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void downloadIsQueuedForWifi() throws Exception {
		String url = forum.url + "files/rules.pdf";
		// Calls the WebView's download listener directly, as a page starting a download would.
		shadowOf(openFirstMessage().webView).getDownloadListener().onDownloadStart(url, "agent", null, "application/pdf", 100);
		var request = shadowOf(shadowOf((DownloadManager) app.getSystemService(Activity.DOWNLOAD_SERVICE)).getRequest(0));
		assertEquals("rules.pdf", request.getTitle());
		assertEquals(url, request.getDescription());
		assertEquals("application/pdf", request.getMimeType());
		assertEquals(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "rules.pdf")), request.getDestination());
		// Only Wi-Fi is allowed for the queued request.
		assertEquals(DownloadManager.Request.NETWORK_WIFI, request.getAllowedNetworkTypes());
		assertEquals("Downloading: rules.pdf", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void videoGoesFullscreenOneAtATime() throws Exception {
		WebChromeClient chrome = shadowOf(openFirstMessage().webView).getWebChromeClient();
		MainActivity activity = main.get();
		View content = activity.findViewById(R.id.main_content_frame);
		boolean[] hidden = {false, false};
		// A second custom view while one is shown is refused: its callback fires at once, and the
		// first view stays.
		chrome.onShowCustomView(new View(activity), () -> hidden[0] = true);
		chrome.onShowCustomView(new View(activity), () -> hidden[1] = true);
		// While in full screen, the content frame is hidden, the action bar is off and the
		// orientation is landscape.
		assertEquals(List.of(false, true, View.GONE, false, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
				List.of(hidden[0], hidden[1], content.getVisibility(), activity.getSupportActionBar().isShowing(), activity.getRequestedOrientation()));
		// Hiding fires the first view's callback and restores the frame, the bar and the
		// orientation.
		chrome.onHideCustomView();
		shadowOf(getMainLooper()).idle();
		assertEquals(List.of(true, View.VISIBLE, true, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
				List.of(hidden[0], content.getVisibility(), activity.getSupportActionBar().isShowing(), activity.getRequestedOrientation()));
	}
}

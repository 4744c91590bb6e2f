/*
 * Sign-in screen, plus two helpers that the compose screen also uses. isEmpty flags a blank field,
 * and request runs a ForumManager call off the UI thread, then either finishes the caller with
 * RESULT_OK or toasts the message. The account comes from ARG_MODULE_ID, and signIn stores the
 * returned user, rights and token on that account.
 */
package com.wellaren.activity.forum;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

import com.radio.javan.biz.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.manager.AsyncResult;
import com.wellaren.model.forum.ForumAccount;
import com.wellaren.task.AsyncTaskBase;

import java.util.function.Supplier;

public class ForumSignInActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_sign_in);
		ApplicationContext appContext = (ApplicationContext) getApplicationContext();
		ForumAccount account = appContext.forumManager.getAccount(getIntent().getLongExtra("ARG_MODULE_ID", 0));
		EditText userName = findViewById(R.id.user_name), password = findViewById(R.id.password);

		findViewById(R.id.sign_in).setOnClickListener(button -> {
			String user = userName.getText().toString(), secret = password.getText().toString();
			// The non-short-circuit & evaluates both checks, so each blank field gets its error at
			// once.
			if (!isEmpty(userName) & !isEmpty(password))
				request(this, () -> appContext.forumManager.signIn(account, user, secret));
		});
	}

	/**
	 * Returns true for a blank field and, as a side effect, sets the required error on it.
	 */
	static boolean isEmpty(EditText field) {
		if (field.length() > 0)
			return false;
		field.setError(field.getContext().getString(R.string.required));
		return true;
	}

	/** On success RESULT_OK and finish, else the server's message. */
	static void request(Activity activity, Supplier<AsyncResult<?>> call) {
		new AsyncTaskBase() {
			@Override
			protected Object doInBackground() {
				// Runs on the task's worker thread, so the supplier's network call stays off the
				// UI thread.
				return call.get();
			}

			@Override
			protected void onPostExecute(Object result) {
				AsyncResult<?> res = (AsyncResult<?>) result;
				if (res.success) {
					activity.setResult(RESULT_OK);
					activity.finish();
				} else
					Toast.makeText(activity, AsyncResult.messageOf(res, activity), Toast.LENGTH_LONG).show();
			}
		}.execute();
	}
}

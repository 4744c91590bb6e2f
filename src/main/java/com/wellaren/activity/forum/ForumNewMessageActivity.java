/*
 * Compose screen: recipient and subject are prefilled from intent extras, and Send posts the
 * message through ForumManager on a background thread, finishing with RESULT_OK or showing a
 * toast.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.radio.javan.biz.R;
import com.wellaren.context.ApplicationContext;

public class ForumNewMessageActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_new_message);
		ApplicationContext appContext = (ApplicationContext) getApplicationContext();
		// Defaults to 0 when the extra is absent, which then matches only an account whose id is
		// 0.
		long moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
		EditText userName = findViewById(R.id.user_name), subject = findViewById(R.id.subject), body = findViewById(R.id.body);
		userName.setText(getIntent().getStringExtra("ARG_USER_NAME"));
		subject.setText(getIntent().getStringExtra("ARG_SUBJECT"));

		findViewById(R.id.send).setOnClickListener(button -> {
			// The field texts are read on the UI thread at click time, because the background call
			// must not touch views.
			String to = userName.getText().toString(), title = subject.getText().toString(), text = body.getText().toString();
			if (!ForumSignInActivity.isEmpty(body))
				ForumSignInActivity.request(this, () -> appContext.forumManager.send(moduleId, to, title, text));
		});
	}
}

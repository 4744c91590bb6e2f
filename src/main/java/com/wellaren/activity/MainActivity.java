/*
 * Launch screen: inflates main, tints the action bar from settings, then puts the forum account
 * fragment into main_content_frame.
 */
package com.wellaren.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.radio.javan.biz.R;
import com.wellaren.forum.ui.ForumAccountFragment;
import com.wellaren.manager.ThemeUtils;

public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		ThemeUtils.applyTheme(this);
		// On recreation the fragment manager restores the earlier fragment, and adding again would
		// stack a second copy.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.main_content_frame, new ForumAccountFragment()).commit();
	}
}

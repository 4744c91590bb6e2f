/*
 * Tints the action bar with the settings' ActionBarBgColor. The activity must be an
 * AppCompatActivity with a support action bar, and the color must be a string Color.parseColor
 * accepts, such as #FFF59D.
 */
package com.wellaren.manager;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;

import com.wellaren.context.ApplicationContext;

public final class ThemeUtils {

	public static void applyTheme(Activity activity) {
		String color = ((ApplicationContext) activity.getApplicationContext()).settings.theme.ActionBarBgColor;
		((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
	}
}

/*
 * Picks black or white text by weighted luminance: pure red gives 76.2, below 128, so white.
 */
package com.wellaren.util;

import android.graphics.Color;

public final class ColorUtils {

	public static int getContrastColor(int color) {
		double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
		return luminance < 128 ? Color.WHITE : Color.BLACK;
	}
}

/*
 * Computes the file name and target Uri for a download; prepare must run before saving so that the
 * folder exists.
 */
package com.wellaren.manager;

import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import java.io.File;

/** Names downloads and places them in the public download folder. */
public final class DownloadHelper {

	private final File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

	public void prepare() {
		folder.mkdirs();
	}

	public String resolveFileName(String contentDisposition, String url, String mimetype) {
		// Android's guess from the url, Content-Disposition and MIME type; for example, a url
		// ending in rules.pdf with application/pdf gives rules.pdf.
		return URLUtil.guessFileName(url, contentDisposition, mimetype);
	}

	public Uri getDestinationUri(String fileName) {
		return Uri.fromFile(new File(folder, fileName));
	}
}

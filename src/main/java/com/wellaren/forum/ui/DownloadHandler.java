/*
 * Receives download requests from the message WebView and either hands the URL to another app or
 * queues it with the system DownloadManager. On newer releases it has the app's download helper
 * prepare and supply the filename and destination. It limits networks by the Wi-Fi-only setting
 * and confirms the download with a toast that carries the filename.
 */
package com.wellaren.forum.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.radio.javan.biz.R;

final class DownloadHandler implements DownloadListener {

	final ForumMessageFragment fragment;
	
	DownloadHandler(ForumMessageFragment messageFragment) {
		fragment = messageFragment;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {        	
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			//DownloadManager is only available from Gingerbread on, so hand the URL to a viewer
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			fragment.startActivity(intent);
		} else {
			fragment.appContext.downloadHelper.prepare();
	        
	        DownloadManager dm = (DownloadManager) fragment.appContext.getSystemService(Context.DOWNLOAD_SERVICE);
	        DownloadManager.Request dmRequest = new DownloadManager.Request(Uri.parse(url));

	        // The same filename becomes the destination file, the notification title and the toast
	        // text.
	        String filename = fragment.appContext.downloadHelper.resolveFileName(null, url, mimetype);
	        
	        Uri destinationUri = fragment.appContext.downloadHelper.getDestinationUri(filename);
			
			dmRequest.setDestinationUri(destinationUri);

			// setNotificationVisibility exists only from Honeycomb on. Older releases use
			// setShowRunningNotification, which shows a notification only while the download runs.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				dmRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			}
			else
			{
				dmRequest.setShowRunningNotification(true);
			}

			
			// With Wi-Fi only on, the request waits for Wi-Fi; otherwise Wi-Fi or mobile data may
			// be used. Roaming is refused in both cases.
			if (fragment.appContext.networkSettings.isWifiOnly())
				dmRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
			else 
			    dmRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

			dmRequest.setAllowedOverRoaming(false);

			dmRequest.setTitle(filename);
			dmRequest.setDescription(url);
			dmRequest.setMimeType(mimetype);
			dm.enqueue(dmRequest);
    		Toast.makeText(fragment.appContext, fragment.getString(R.string.downloading) + ": " + filename, Toast.LENGTH_LONG).show();
		}
	}
}

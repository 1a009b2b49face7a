/*
 * A lazily created singleton caches three strings from the properties passed to initShareSDK.
 * Share builds a plain-text send intent from them and wraps it in a chooser with the same title.
 * initShareSDK must run before share; otherwise the subject and chooser title are null and the
 * text reads "null null".
 */
package com.dataeye.apptutti.supersdk.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dataeye.apptutti.supersdk.DCHelper;

import java.util.Properties;

/**
 * Shares the game's title, text and link from GameConfig.properties through the system share
 * sheet.
 */
public class DCShareSDK {
	private static DCShareSDK instance;

	private String title;
	private String content;
	private String url;

	public static DCShareSDK getInstance() {
		if (instance == null) {
			instance = new DCShareSDK();
		}
		return instance;
	}

	public void initShareSDK(Activity activity, Properties prop) {
		// Missing keys become empty strings, so an absent url leaves a trailing space after the
		// content.
		title = prop.getProperty(DCHelper.KEY_SHARESDK_TITLE, "");
		content = prop.getProperty(DCHelper.KEY_SHARESDK_CONTENT, "");
		url = prop.getProperty(DCHelper.KEY_SHARESDK_URL, "");
	}

	public void share(Activity activity) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, content + " " + url);
		activity.startActivity(Intent.createChooser(send, title));
		Log.d("SuperSDK", "share: " + title);
	}

	/**
	 * Called on the UI thread by SuperSDK.shareForUnity.
	 */
	public void shareForUnity(Activity activity) {
		share(activity);
	}
}

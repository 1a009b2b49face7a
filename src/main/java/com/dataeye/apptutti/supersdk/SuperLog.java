/*
 * Writes debug lines to Logcat under the SuperSDK tag.
 */
package com.dataeye.apptutti.supersdk;

import android.util.Log;

public class SuperLog {
	public static void d(String msg) {
		Log.d("SuperSDK", msg);
	}
}

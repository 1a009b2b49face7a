/*
 * Calls SuperSDK.exit with a listener that has no methods, then logs the Unity object name;
 * objectName is used only in that log line.
 */
package com.dataeye.apptutti.supersdk;

import android.app.Activity;

/**
 * Runs SuperSDK.exit for Unity.
 */
class ExitUnityRunnable implements Runnable {
	private final Activity activity;
	private final String objectName;

	ExitUnityRunnable(Activity activity, String objectName) {
		this.activity = activity;
		this.objectName = objectName;
	}

	@Override
	public void run() {
		SuperSDK.exit(activity, new SuperExitListener() {
		});
		SuperLog.d("exit for unity object " + objectName);
	}
}

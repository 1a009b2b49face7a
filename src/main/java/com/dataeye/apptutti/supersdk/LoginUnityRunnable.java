package com.dataeye.apptutti.supersdk;

import android.app.Activity;

/**
 * Runs SuperSDK.login for Unity; LoginUnityListener sends the result to objectName.
 */
class LoginUnityRunnable implements Runnable {
	private final Activity activity;
	private final String objectName;

	LoginUnityRunnable(Activity activity, String objectName) {
		this.activity = activity;
		this.objectName = objectName;
	}

	@Override
	public void run() {
		SuperSDK.login(activity, new LoginUnityListener(this, objectName));
	}
}

/*
 * Relays login results by name to a Unity scene object through UnitySendMessage, calling its
 * onCancel, onComplete or onError method; a completed login sends the account's JSON, and a null
 * account sends nothing.
 */
package com.dataeye.apptutti.supersdk;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

class LoginUnityListener implements SuperLoginListener {
	
	private final String objectName;
	final LoginUnityRunnable runnable;
	
	LoginUnityListener(LoginUnityRunnable runnable, String objectName) {
		this.runnable = runnable;
		this.objectName = objectName;
	}
	
	@Override
	public void onCancel() {
		UnityPlayer.UnitySendMessage(objectName, "onCancel", "");
	}

	@Override
	public void onComplete(SuperAccount info) {
		if (info != null) {
			String json = info.getJson();
			Log.d("SuperSDK", json);
			UnityPlayer.UnitySendMessage(objectName, "onComplete", json);
		}		
	}

	@Override
	public void onError(String errInfo) {
		UnityPlayer.UnitySendMessage(objectName, "onError", errInfo);				
	}
}

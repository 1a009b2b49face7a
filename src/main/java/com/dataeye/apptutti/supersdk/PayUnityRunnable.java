/*
 * Builds a JSON object with success, payIndex and message from the pay listener and passes its
 * text to UnitySendMessage. The payIndex sent is the one the listener reports, not the field.
 */
package com.dataeye.apptutti.supersdk;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs SuperSDK.pay for Unity and sends the result to the GameObject objectName as "payResult".
 */
class PayUnityRunnable implements Runnable {
	private final Activity activity;
	private final int payIndex;
	private final String objectName;

	PayUnityRunnable(Activity activity, int payIndex, String objectName) {
		this.activity = activity;
		this.payIndex = payIndex;
		this.objectName = objectName;
	}

	@Override
	public void run() {
		SuperSDK.pay(activity, payIndex, new SuperPayListener() {
			@Override
			public void payResult(boolean success, int payIndex, String message) {
				JSONObject result = new JSONObject();
				try {
					result.put("success", success);
					result.put("payIndex", payIndex);
					result.put("message", message);
				} catch (JSONException e) {
					Log.e("SuperSDK", "payResult json", e);
				}
				UnityPlayer.UnitySendMessage(objectName, "payResult", result.toString());
			}
		});
	}
}

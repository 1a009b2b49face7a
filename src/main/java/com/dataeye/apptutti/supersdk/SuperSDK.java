/*
 * Static entry point the game calls for startup, lifecycle, payment, login, sharing and exit,
 * mostly delegating to the pay wrapper, the analytics agent and the share wrapper. onCreate must
 * run before payment or sharing. It loads GameConfig.properties, initializes the pay wrapper, then
 * analytics, which stores channelId, then sharing, and reports 0 or -1 through the init callback.
 * The pay wrapper reads channelId later when recording revenue. onResume and onPause forward to
 * the analytics agent, and the Unity variants post their work onto the UI thread.
 */
package com.dataeye.apptutti.supersdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dataeye.DCAgent;
import com.dataeye.apptutti.supersdk.dataeyepay.DATAEYEPAYSDK;
import com.dataeye.apptutti.supersdk.sharesdk.DCShareSDK;
import com.security.guard.agent.DaemonAppAttach;
import com.security.guard.agent.GuardAgent;

import java.util.Properties;

public class SuperSDK {
	/**
	 * Assigned by initDataEye from the channel key in the config. It stays null until onCreate
	 * succeeds, or if that key is absent, and is read on each successful payment to tag revenue.
	 */
	public static String channelId;
	private static void initDataEyePaySDK(Activity activity,Properties prop){
		DATAEYEPAYSDK.initSDK(activity);
	}
	
	private static void initDataEye(Activity activity,Properties prop) {
		String appId = prop.getProperty(DCHelper.KEY_DATAEYE_APPID);
		channelId = prop.getProperty(DCHelper.KEY_DATAEYE_CHANNELID);
		DCAgent.setReportMode(1);
		Log.d("SuperSDK", "对应id为：" + appId);
		Log.d("SuperSDK", "对应渠道号为：" + channelId);
		DCAgent.initConfig(activity, appId, channelId);
		
		 
		GuardAgent.initWithAppIdAndChannelId(activity, appId, channelId);
	}
	
	private static void initShareSDK(Activity activity,Properties prop) {
		DCShareSDK.getInstance().initShareSDK(activity,prop);
		Log.d("SuperSDK", "initShareSDK");
	}
	
	public static void pay(Activity activity,final int payIndex,final SuperPayListener listener) {
		SuperLog.d("Invoke SuperSDK pay");
		DATAEYEPAYSDK.pay(activity,listener,payIndex);
	}
	
	public static void share(final Activity activity) {
		DCShareSDK.getInstance().share(activity);
		SuperLog.d("SuperSDK Invoke SuperSDK share");
	}
	
	public static void login(Activity activity,final SuperLoginListener listener) {
		SuperLog.d("Invoke SuperSDK login");
		DATAEYEPAYSDK.login(activity,listener);
	}
	
	public static void exit(Activity activity,final SuperExitListener listener) {
		SuperLog.d("Invoke SuperSDK exit");
		DATAEYEPAYSDK.exit(activity,listener);
	}
	
	public static void applicationAttachBaseContext(Context base) {
		Log.d("SuperSDK", "Invoke SuperSDK attachBaseContext");
		DaemonAppAttach.init(base);
	}
	
	public static void applicationOnCreate(final Application application) {
		//优点
		DATAEYEPAYSDK.applicationOnCreate(application);
		Log.d("SuperSDK", "Invoke SuperSDK applicationOnCreate");
	}
	
	/**
	 * The callback receives strings: 0 after all three initializers return, and -1 when the config
	 * asset could not be loaded. An exception thrown inside an initializer reaches neither branch.
	 */
	public static void onCreate(final Activity activity,boolean screenOrientation,SuperInitListener initCallback) {
		Properties prop = DCHelper.readProperties(activity);
		if (prop != null) {	
			SuperLog.d(prop.toString());
			// The pay wrapper is initialized first so that its own copy of the config is loaded
			// before any pay call.
			initDataEyePaySDK(activity,prop);
			initDataEye(activity, prop);
			initShareSDK(activity,prop);
			
			Log.d("SuperSDK", "Init superSDK success!");
			initCallback.onComplete("0");
		} else {
			initCallback.onComplete("-1");
		}
	}
	

	
	public static void onResume(Activity activity) {
		DCAgent.onResume(activity);
		SuperLog.d("Invoke SuperSDK onResume");
	}
	
	public static void onPause(Activity activity) {
		DCAgent.onPause(activity);
		SuperLog.d("Invoke SuperSDK onPause");
	}
	
	public static void onDestroy(Activity activity) {
	}
	
	public static void onStop(Activity activity) {
	}
	
	public static void onStart(Activity activity) {
	}
	
	public static void onReStart(Activity activity) {
	}
	
	public static void onNewIntent(Intent intent) {
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	private static void loginForUnity(Activity activity, String objectName) {
		activity.runOnUiThread(new LoginUnityRunnable(activity, objectName));
	}
	
	private static void payForUnity(Activity activity, final int payIndex, String objectName) {
		activity.runOnUiThread(new PayUnityRunnable(activity, payIndex, objectName));
	}
	
	public static void shareForUnity(final Activity activity) {
		// runOnUiThread runs the share at once when already on the UI thread and otherwise queues
		// it, so the caller may return before sharing starts.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DCShareSDK.getInstance().shareForUnity(activity);
				SuperLog.d("Invoke SuperSDK share");
			}
		});
		
	}
	
	private static void exitForUnity(Activity activity, String objectName) {
		activity.runOnUiThread(new ExitUnityRunnable(activity, objectName));
	}

}

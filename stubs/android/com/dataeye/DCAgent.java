// Stand-in for DataEye's analytics SDK: it logs what the real SDK would report.
package com.dataeye;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Each method only writes its arguments to the log under the DataEye tag.
 */
public class DCAgent {
    static final String TAG = "DataEye";

    public static void setReportMode(int mode) {
        Log.i(TAG, "setReportMode " + mode);
    }

    public static void initConfig(Context context, String appId, String channelId) {
        Log.i(TAG, "initConfig appId=" + appId + " channelId=" + channelId);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
    }
}

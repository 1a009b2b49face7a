// Stand-in for the SwiftPass payment plugin (a billing service, not rebuilt): it logs the request
// that it gets and makes no payment, so no result comes back.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        Log.i("SwiftPass", "unifiedAppPay " + msg);
    }

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Log.i("SwiftPass", "unifiedH5Pay " + msg);
    }
}

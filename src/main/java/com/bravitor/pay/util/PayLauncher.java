/*
 * Sends a view intent to a fixed deep link for each payment app. Launch adds
 * FLAG_ACTIVITY_NEW_TASK and catches every exception, such as ActivityNotFoundException when no
 * app handles the link, then logs the link instead of throwing.
 */
package com.bravitor.pay.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a payment app's QR scanner. An app that is not installed is logged.
 */
public class PayLauncher {

    public static void launchAlipay(Activity activity) {
        launch(activity, "alipayqr://platformapi/startapp?saId=10000007");
    }

    public static void launchWechat(Activity activity) {
        launch(activity, "weixin://scanqrcode");
    }

    public static void launchQq(Activity activity) {
        launch(activity, "mqqapi://qrcode/scan_qrcode?version=1&src_type=app");
    }

    private static void launch(Activity activity, String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.info("payment app not installed: " + uri);
        }
    }
}

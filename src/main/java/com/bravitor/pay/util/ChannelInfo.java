/*
 * Reads the distribution channel that the host app declares as YDPAY_CHANNEL meta-data in its
 * manifest.
 */
package com.bravitor.pay.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelInfo {
    private static final String META_CHANNEL = "YDPAY_CHANNEL";

    /**
     * The channel named by the application's meta-data in the manifest, "" when absent.
     */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get(META_CHANNEL);
                if (channel != null) {
                    // String.valueOf keeps numeric meta-data usable: a manifest value of 1001 is
                    // stored as an Integer and comes back as "1001".
                    return String.valueOf(channel);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info("read channel failure: " + e.getMessage());
        }
        // Reached when the package lookup fails, when there is no meta-data bundle, or when the
        // key is absent.
        return "";
    }
}

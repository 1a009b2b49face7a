/*
 * Collects IMEIs and IMSIs as lists of strings. Both methods first check READ_PHONE_STATE and
 * return an empty list without it. IMEIs are read per slot from 0 up to getPhoneCount. On Android
 * N and later, IMSIs are read from each active subscription; older versions take the single
 * early-return path. A read that throws is logged at debug level and skipped, so one failing slot
 * or subscription does not lose the others.
 */
package com.bravitor.pay.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * IMEIs and IMSIs, one entry per SIM that answers. Without the phone permission the lists are
 * empty.
 */
public class SimInfo {

    private static boolean canRead(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private static void addIfPresent(List<String> values, String value) {
        // TextUtils.isEmpty is true for both null and "", so neither enters a list; equal values
        // from two slots are both kept.
        if (!TextUtils.isEmpty(value)) {
            values.add(value);
        }
    }

    public static List<String> getImeis(Context context) {
        List<String> imeis = new ArrayList<String>();
        if (canRead(context)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A dual-SIM phone reports 2, so slots 0 and 1 are read; an exception on slot 0 still
            // lets slot 1 be added.
            for (int slot = 0; slot < tm.getPhoneCount(); slot++) {
                try {
                    addIfPresent(imeis, tm.getDeviceId(slot));
                } catch (Exception e) {
                    Logger.debug("read imei failure: " + e.getMessage());
                }
            }
        }
        return imeis;
    }

    public static List<String> getImsis(Context context) {
        List<String> imsis = new ArrayList<String>();
        if (canRead(context)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Before N only the default SIM's IMSI can be read.
                addIfPresent(imsis, tm.getSubscriberId());
                return imsis;
            }
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> subscriptions = sm.getActiveSubscriptionInfoList();
            // A null list leaves the result empty.
            if (subscriptions != null) {
                for (SubscriptionInfo sub : subscriptions) {
                    try {
                        // createForSubscriptionId gives a TelephonyManager bound to that one
                        // subscription, so getSubscriberId returns that SIM's IMSI rather than the
                        // default one's.
                        addIfPresent(imsis, tm.createForSubscriptionId(sub.getSubscriptionId()).getSubscriberId());
                    } catch (Exception e) {
                        Logger.debug("read imsi failure: " + e.getMessage());
                    }
                }
            }
        }
        return imsis;
    }
}

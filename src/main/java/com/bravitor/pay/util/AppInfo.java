/*
 * Reads facts about the host app from the package manager: its package name and a lowercase hex
 * MD5 of its first signing certificate.
 */
package com.bravitor.pay.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class AppInfo {

    /**
     * Hex MD5 of the first signing certificate, "" when there is none.
     */
    public static String getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x turns each signed byte into two lowercase digits, so a 16-byte MD5 always
                // gives 32 characters; a byte of -1 becomes ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger.info("read apk signature failure: " + e.getMessage());
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}

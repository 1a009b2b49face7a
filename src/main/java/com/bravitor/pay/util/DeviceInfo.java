/*
 * Returns device details as strings, read from Build, the secure settings and the Wi-Fi service.
 */
package com.bravitor.pay.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress(Context context) {
        try {
            // The Wi-Fi service is taken from the application context. Any exception, such as a
            // missing Wi-Fi service, is logged and gives an empty string.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // An empty string stands for no connection info.
            return info == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            Logger.info("read mac failure: " + e.getMessage());
            return "";
        }
    }
}

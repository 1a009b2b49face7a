package com.bravitor.pay.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * The storage permission that the QR screen needs to save the code into the gallery.
 */
public class PermissionHelper {
    /**
     * The request code that YdQrActivity.onRequestPermissionsResult checks.
     */
    public static final int REQUEST_STORAGE = 1;

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static boolean hasStoragePermission(Activity activity) {
        return activity.checkSelfPermission(STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermission(Activity activity) {
        activity.requestPermissions(new String[] {STORAGE}, REQUEST_STORAGE);
    }

    public static boolean shouldShowRationale(Activity activity) {
        return activity.shouldShowRequestPermissionRationale(STORAGE);
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}

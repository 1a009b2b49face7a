/*
 * Downloads an image over HTTP and decodes it to a Bitmap, with 15-second connect and read
 * timeouts.
 */
package com.bravitor.pay.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class QrCodeLoader {

    /**
     * Fetches and decodes the image; null on any failure. Call it off the main thread.
     */
    public static Bitmap loadBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try {
                // Only a 200 answer is decoded; any other status is logged and gives null.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Logger.info("load qr image failure, http " + conn.getResponseCode());
                    return null;
                }
                InputStream in = conn.getInputStream();
                // decodeStream returns null for data it cannot decode, so null covers bad images
                // as well as network failures.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Logger.info("load qr image failure: " + e.getMessage());
            return null;
        }
    }
}

package com.bravitor.pay.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

/**
 * Saves what a view shows as a picture in the device's gallery, so that a payment app's scanner
 * can open the QR code from the album.
 */
public class ViewEffects {

    public static void apply(Context context, View view) {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "ydpay_qr_" + System.currentTimeMillis(), "ydpay qr code");
        Logger.info("qr picture saved: " + uri);
    }
}

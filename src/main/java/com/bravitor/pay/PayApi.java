/*
 * Sends the SDK's three server calls as URL-encoded form POSTs and returns each answer through a
 * RequestCallback. Each public method flattens its arguments into key/value pairs for post. Post
 * encodes them, adds extInfo from the YdPay singleton, calls onStart on the caller's thread and
 * then runs the HTTP exchange on a new thread. The result is always delivered on the main looper:
 * the body when the server answers 200 and the body is read, otherwise the status code.
 */
package com.bravitor.pay;

import android.os.Handler;
import android.os.Looper;

import com.bravitor.pay.net.RequestCallback;
import com.bravitor.pay.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The payment server's interface: each call POSTs its values as a form, with the ext info that
 * YdPay built, to the server's address plus the call's name. The address is
 * https://pay.checkout.example/ unless the system property ydpay.server names another.
 */
class PayApi {
    private static final String DEFAULT_SERVER = "https://pay.checkout.example/";

    /**
     * Delivers onSuccess and onFailure on the main thread, whatever thread ran the request.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static void initSdk(String appId, String developerKey, String packageName, String sign,
            RequestCallback callback) throws UnsupportedEncodingException {
        post("initSdk", callback, "appId", appId, "developerKey", developerKey, "packageName", packageName,
                "sign", sign);
    }

    static void getAllPayWay(String appId, String productNo, int price, String developerKey,
            RequestCallback callback) throws UnsupportedEncodingException {
        post("getAllPayWay", callback, "appId", appId, "productNo", productNo, "price", String.valueOf(price),
                "developerKey", developerKey);
    }

    static void submitOrder(String appId, String developerKey, String orderId, String userId, String productNo,
            String price, String payWay, String userParam, RequestCallback callback)
            throws UnsupportedEncodingException {
        post("submitOrder", callback, "appId", appId, "developerKey", developerKey, "orderId", orderId,
                "userId", userId, "productNo", productNo, "price", price, "payWay", payWay, "userParam", userParam);
    }

    private static void post(final String path, final RequestCallback callback, String... keysAndValues)
            throws UnsupportedEncodingException {
        final StringBuilder form = new StringBuilder();
        // Reads pairs two at a time, so keysAndValues needs an even length; an odd length throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            appendField(form, keysAndValues[i], keysAndValues[i + 1]);
        }
        appendField(form, "extInfo", YdPay.getInstance().getExtInfo());
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 if opening, writing or getResponseCode throws, and onFailure then
                // reports -1.
                int code = -1;
                String body = null;
                try {
                    // The base is read on each request, so a changed ydpay.server applies to the
                    // next call; the path is appended as is, so the base needs a trailing slash.
                    HttpURLConnection conn = (HttpURLConnection) new URL(
                            System.getProperty("ydpay.server", DEFAULT_SERVER) + path).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    // A 404 leaves body null and reaches onFailure(404); a 200 whose body read
                    // throws reaches onFailure(200).
                    if (code == HttpURLConnection.HTTP_OK) {
                        body = readAll(conn.getInputStream());
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    Logger.info("request " + path + " failure: " + e.getMessage());
                }
                final int status = code;
                final String response = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(status);
                        }
                    }
                });
            }
        }).start();
    }

    private static void appendField(StringBuilder form, String key, String value)
            throws UnsupportedEncodingException {
        if (form.length() > 0) {
            form.append('&');
        }
        // A null value is sent as an empty field such as userParam=, so the key is kept; spaces
        // become + and other non-ASCII text becomes UTF-8 percent escapes.
        form.append(key).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // The buffer is decoded once at the end, so a multi-byte character split across two
        // 4096-byte chunks stays whole.
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}

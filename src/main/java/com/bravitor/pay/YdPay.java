/*
 * Entry point of a payment SDK. init stores the app id and key, builds a JSON string of device and
 * app details, and sends an init request whose callback updates the shared static sdkReady flag.
 * pay and payFixed refuse to run until checkSdkInit passes and their order fields are valid. They
 * drop calls that come within 200 ms of the last accepted one, keep the caller's listener and open
 * YdCheckoutActivity with the order as intent extras. Results come back through onPayResult to
 * that listener, so init must succeed before any payment call.
 */
package com.bravitor.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bravitor.pay.net.RequestCallback;
import com.bravitor.pay.util.AppInfo;
import com.bravitor.pay.util.ChannelInfo;
import com.bravitor.pay.util.DeviceInfo;
import com.bravitor.pay.util.Logger;
import com.bravitor.pay.util.PrefsHelper;
import com.bravitor.pay.util.SimInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YdPay {
    /**
     * 支付结果返回的Action名称。
     */
    public static final String PAY_RESULT_ACTION = "com.bravitor.pay.YdCheckoutActivity.action";

    /**
     * Written only by init, which stores the context it is given.
     */
    private static Context appContext;

    /**
     * Created on the first getInstance call; every later call returns this same object, so
     * listener, debounce time and WeChat id are shared by all callers.
     */
    private static YdPay instance;

    /**
     * 开发者的应用编号ID，不能为空。
     */
    public static String APPID = "";
    /**
     * 开发者密钥，初始化时提交给服务器端，不能为空。
     */
    public static String DEVELOPER_KEY = "";
    /**
     * 手机的设备号等信息，初始化时生成。
     */
    private static String extInfo = "";

    /**
     * Read by checkSdkInit. init sets it when the request is issued, and the request callback or a
     * thrown exception can set it back to false.
     */
    private static boolean sdkReady = false;

    /**
     * 支付返回结果监听器。
     */
    private OnYdPayListener payListener;

    /**
     * Shared by pay and payFixed, so a call to either within 200 ms of an accepted call to the
     * other is also dropped.
     */
    private long lastPayClickTime = 0L;

    /**
     * 微信 AppId
     */
    private String wxAppid = "";

    /**
     * 获取已登录的用户id，未登录则为空字符串
     * @return
     */
    private static String getLoginUid() {
        // The stored account JSON is parsed only when login_status is true, so a logged-out user
        // yields "" even if an account is still stored.
        String accountJson = PrefsHelper.getString("cur_account", "{}");
        String uid = "";
        if (PrefsHelper.getBoolean("login_status", false)) {
            try {
                JSONObject jsonAccount = new JSONObject(accountJson);
                uid = jsonAccount.optString("uid");
                if (TextUtils.isEmpty(uid)) {
                    uid = "";
                }
            } catch (JSONException e) {
                // On a parse failure uid stays "".
                Logger.debug("parse ydaccount uid exception!");
            }
        }

        return uid;
    }

    /**
     * 设备信息
     * @param context
     * @return
     */
    private static String buildExtInfo(Context context) {
        // A JSONException stops adding further keys, but the keys already put are kept and the
        // partial object is still returned.
        JSONObject ext = new JSONObject();

        try {
            ext.put("sdkVersion", "PAY100105");
            ext.put("osVersion", DeviceInfo.getOsVersion());
            ext.put("manufacturer", DeviceInfo.getManufacturer());
            ext.put("brand", DeviceInfo.getBrand());

            ext.put("androidId", DeviceInfo.getAndroidId(context));

            // Exactly two IMEIs are sent as imei1 and imei2; a list of one, or of three or more,
            // sends only the first as imei1. A null or empty list adds neither key.
            List<String> imeis = SimInfo.getImeis(context);
            if (imeis != null && !imeis.isEmpty()) {
                if (imeis.size() == 2) {
                    ext.put("imei1", imeis.get(0));
                    ext.put("imei2", imeis.get(1));
                } else {
                    ext.put("imei1", imeis.get(0));
                }
            }
            // The same rule as for IMEIs: two entries fill imsi1 and imsi2, and any other
            // non-empty size sends only the first.
            List<String> imsis = SimInfo.getImsis(context);
            if (imsis != null && !imsis.isEmpty()) {
                if (imsis.size() == 2) {
                    ext.put("imsi1", imsis.get(0));
                    ext.put("imsi2", imsis.get(1));
                } else {
                    ext.put("imsi1", imsis.get(0));
                }
            }

            ext.put("mac", DeviceInfo.getMacAddress(context));

            ext.put("platform", 2);

            ext.put("apkSign", AppInfo.getSignature(context));
            ext.put("packageName", AppInfo.getPackageName(context));
            ext.put("channelId", ChannelInfo.getChannelId(context));
            // This is "" when no user is logged in; getExtInfo fills it in later once a login
            // exists.
            ext.put("YDAccountUserId", getLoginUid());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ext.toString();
    }

    /**
     * 支付参数检查，不需要 price 参数的
     * 现包含：orderId（订单系统订单号）、orderName（订单名称）、
     * userId，productNo（商品编号）
     * @param orderId
     * @param orderName
     * @param userId
     * @param productNo
     * @return
     */
    private static boolean checkPayParams(String orderId, String orderName, String userId, String productNo) {
        // Fields are checked in order and only the first empty one is logged, so empty orderId and
        // userId together log only orderId.
        boolean valid = false;
        if (TextUtils.isEmpty(orderId)) {
            Logger.info("YdPay.pay接口调用失败，请检测传入参数(orderId).");
        } else if (TextUtils.isEmpty(orderName)) {
            Logger.info("YdPay.pay接口调用失败，请检测传入参数(orderName).");
        } else if (TextUtils.isEmpty(userId)) {
            Logger.info("YdPay.pay接口调用失败，请检测传入参数(userId).");
        } else if (TextUtils.isEmpty(productNo)) {
            Logger.info("YdPay.pay接口调用失败，请检测传入参数(productNo).");
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * 支付参数检查
     *
     * @param orderId
     * @param orderName
     * @param userId
     * @param productNo
     * @param price
     * @return
     */
    private static boolean checkPayParamsWithPrice(String orderId, String orderName, String userId,
            String productNo, int price) {
        // Same checks as checkPayParams plus a price of at least 1; 0 or any negative price is
        // rejected.
        boolean valid = false;
        if (TextUtils.isEmpty(orderId)) {
            Logger.info("YdPay.pay接口调用失败，请检测传入参数(orderId).");
        } else if (TextUtils.isEmpty(orderName)) {
            Logger.info("YdPay.pay接口调用失败，请检测传入参数(orderName).");
        } else if (TextUtils.isEmpty(userId)) {
            Logger.info("YdPay.pay接口调用失败，请检测传入参数(userId).");
        } else if (TextUtils.isEmpty(productNo)) {
            Logger.info("YdPay.pay接口调用失败，请检测传入参数(productNo).");
        } else if (price <= 0) {
            Logger.info("YdPay.pay接口调用失败，请检测传入参数(price).");
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * 检查初始化是否成功。
     *
     * @return true: 初始化成功，false: 初始化失败
     */
    public static boolean checkSdkInit() {
        // All three conditions must hold; each failing case logs the same message.
        boolean ready = false;
        if (TextUtils.isEmpty(APPID)) {
            Logger.info("YdPay.pay接口调用失败，请首先初始化.");
        } else if (TextUtils.isEmpty(DEVELOPER_KEY)) {
            Logger.info("YdPay.pay接口调用失败，请首先初始化.");
        } else if (!sdkReady) {
            Logger.info("YdPay.pay接口调用失败，请首先初始化.");
        } else {
            ready = true;
        }
        return ready;
    }

    public static YdPay getInstance() {
        if (instance == null) {
            instance = new YdPay();
        }
        return instance;
    }

    /**
     * Stored on the singleton and returned unchanged by getWXAppid.
     */
    void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
    }

    /**
     * Reparses the cached JSON on each call. While YDAccountUserId is empty it looks up the login
     * uid again and writes it back into the cache, so a login after init shows up on a later call.
     * When extInfo is not valid JSON, result falls back to "{}".
     */
    public String getExtInfo() {
        String result;
        try {
            JSONObject info = new JSONObject(extInfo);
            String yduserid = info.optString("YDAccountUserId");
            if (null == yduserid || yduserid.isEmpty()) {
                info.put("YDAccountUserId", getLoginUid());
                extInfo = info.toString();
            }
            result = extInfo;
        } catch (JSONException e) {
            Logger.info("getExtInfo parse ext info error!");
            result = "{}";
        }
        return result;
    }

    public String getWXAppid() {
        return wxAppid;
    }

    /**
     * 初始化
     *
     * @param context
     * @param appId 接入授权ID
     * @param developerKey 接入授权KEY
     */
    public void init(Context context, String appId, String developerKey) {
        // Returns before touching any state, so values from an earlier successful init stay in
        // place.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(developerKey) || context == null) {
            Logger.debug("SamplePay SDK初始化失败，请检测传入参数是否为空");
            return;
        }

        Logger.init();
        appContext = context;

        APPID = appId;
        DEVELOPER_KEY = developerKey;

        String sign = AppInfo.getSignature(context);
        String packName = AppInfo.getPackageName(context);
        // PrefsHelper is set up before buildExtInfo, which reads the stored login state through it
        // via getLoginUid.
        PrefsHelper.init(appContext);

        // 提前读取设备信息
        extInfo = buildExtInfo(context);
        try {
            PayApi.initSdk(appId, DEVELOPER_KEY, packName, sign, new RequestCallback() {

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(int errorCode) {
                    // The request itself failed, so payment calls are refused from now on.
                    YdPay.sdkReady = false;
                    Logger.info("SamplePay initSDK onFailure errorCode:" + errorCode);
                }

                @Override
                public void onSuccess(String response) {
                    Logger.debug("initSDK onSuccess response:" + response);
                    try {
                        JSONObject res = new JSONObject(response);
                        // Only statusCode 200 marks the SDK ready. If the response cannot be
                        // parsed, the catch below marks it not ready.
                        if (res.getInt("statusCode") == 200) {
                            YdPay.sdkReady = true;
                            Logger.info("initSDK onSuccess");
                        } else {
                            YdPay.sdkReady = false;
                            Logger.info("initSDK false, error message : " + res.getString("statusInfo"));
                        }
                    } catch (Exception e) {
                        // Covers a body that is not JSON or lacks statusCode, and a non-200 reply
                        // that lacks statusInfo.
                        YdPay.sdkReady = false;
                        Logger.info("SamplePay initSDK failure, caused by " + (e != null ? e.getMessage() : ""));
                    }
                }
            });
            // This is set as soon as the request is issued, so pay() is allowed before the server
            // answers. The answer sets it back to false when the request fails or statusCode is
            // not 200.
            sdkReady = true;

        } catch (Exception e) {
            // A synchronous failure to issue the request leaves the SDK not ready.
            sdkReady = false;
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the last listener stored by pay or payFixed, and does nothing if none was ever
     * given. The listener stays stored after the call.
     */
    public void onPayResult(int code, String message) {
        if (payListener != null) {
            payListener.onPayResult(code, message);
        }
    }

    /**
     * 调用这个方法会直接启动支付界面。
     *
     * @param context 当前的Activity上下文对象实例
     * @param orderId 订单系统订单号（不能为空）
     * @param orderName 订单名称（不能为空）
     * @param userId 用户ID（不能为空）
     * @param productNo 商品编号（不能为空）
     * @param price 商品价格（不能小于1）
     * @param userPara 用户自定义参数（可以为空）
     * @param listener 支付结果返回监听器（可以为空）
     */
    public void pay(Context context, String orderId, String orderName, String userId, String productNo,
            int price, String userPara, OnYdPayListener listener) {
        // 检测一下初始化参数
        if (!checkSdkInit()) {
            Logger.debug("YdPay.pay接口调用失败，请首先调用初始化.");
            return;
        }

        if (!checkPayParamsWithPrice(orderId, orderName, userId, productNo, price)) {
            Logger.debug("YdPay.pay接口调用失败，请检测传入参数.");
            return;
        }

        // With lastPayClickTime 1000, a call at 1150 gives 150 ≤ 200 and returns silently, while a
        // call at 1201 is accepted. The first call always passes because the field starts at 0.
        long now = System.currentTimeMillis();
        if (now - lastPayClickTime > 200L) {
            lastPayClickTime = now;
        } else {
            return;
        }

        // 注册SDK监听器
        if (listener != null) {
            payListener = listener;
        }

        Intent it = new Intent(context, YdCheckoutActivity.class);
        it.putExtra("userId", userId);
        it.putExtra("orderId", orderId);
        it.putExtra("orderName", orderName);
        it.putExtra("productNo", productNo);
        it.putExtra("price", price);
        // The key is the lower-case "userpara", and it is left out entirely when the value is
        // empty.
        if (!TextUtils.isEmpty(userPara)) {
            it.putExtra("userpara", userPara);
        }

        context.startActivity(it);
    }

    /**
     * 调用这个方法会直接启动支付界面。
     *
     * @param context 当前的Activity上下文对象实例
     * @param orderId 订单系统订单号（不能为空）
     * @param orderName 订单名称（不能为空）
     * @param userId 用户ID（不能为空）
     * @param productNo 商品编号（不能为空）
     * @param userPara 用户自定义参数（可以为空）
     * @param listener 支付结果返回监听器（可以为空）
     */
    public void payFixed(Context context, String orderId, String orderName, String userId, String productNo,
            String userPara, OnYdPayListener listener) {
        // 检测一下初始化参数
        if (!checkSdkInit()) {
            Logger.debug("YdPay.pay接口调用失败，请首先调用初始化.");
            return;
        }

        // No price check here, because the amount is not supplied by the caller.
        if (!checkPayParams(orderId, orderName, userId, productNo)) {
            Logger.debug("YdPay.pay接口调用失败，请检测传入参数.");
            return;
        }

        // Same 200 ms debounce as pay, using the same timestamp.
        long now = System.currentTimeMillis();
        if (now - lastPayClickTime > 200L) {
            lastPayClickTime = now;
        } else {
            return;
        }

        // 注册SDK监听器
        if (listener != null) {
            payListener = listener;
        }

        Intent it = new Intent(context, YdCheckoutActivity.class);
        it.putExtra("userId", userId);
        it.putExtra("orderId", orderId);
        it.putExtra("orderName", orderName);
        it.putExtra("productNo", productNo);
        // 固定价格，price 传 0
        it.putExtra("price", 0);
        if (!TextUtils.isEmpty(userPara)) {
            it.putExtra("userpara", userPara);
        }
        context.startActivity(it);
    }
}

/*
 * Shows a checkout screen for one order: it asks PayApi for the product's payment channels, then
 * lists one tappable row per channel, and a tap submits the order through PayApi.submitOrder. The
 * submit response's wapOrApp and payWay fields pick the next step: an Alipay PayTask run on a
 * worker thread whose result returns through the handler, a PayPlugin call, a web page in
 * YdWebPayActivity, or a QR screen in YdQrActivity. Outcomes are reported to
 * YdPay.getInstance().onPayResult with 200 for success, 203 for cancel and 201 for failure.
 * onCreate must pass YdPay.checkSdkInit and readIntentParams before the layout is set, the channel
 * request is sent and the broadcast receiver is registered.
 */
package com.bravitor.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.bravitor.pay.net.RequestCallback;
import com.bravitor.pay.util.AlipayResult;
import com.bravitor.pay.util.AmountFormatter;
import com.bravitor.pay.util.Logger;
import com.bravitor.pay.util.ResourceHelper;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the agreement notice; channel rows get their own anonymous
 * listeners in initView.
 */
public class YdCheckoutActivity extends Activity implements View.OnClickListener {

    private Context context;
    private String orderId;
    private String orderName;
    /**
     * Starts as the intent's "price" extra, which must be zero or more, then is overwritten by the
     * server's "amount" in launchCallback before initView runs, so the shown and submitted value
     * is the server's.
     */
    private int price = 0;
    private String userId;
    private String productNo;

    /**
     * Read from the "userpara" extra without any check, so it may be null; it is passed unchanged
     * to submitOrder.
     */
    private String userParam;

    private TextView priceView = null;
    private TextView nameView = null;
    private TextView noticeView = null;
    private LinearLayout channelList = null;
    private LayoutInflater inflater;
    /**
     * Raw JSON array text taken from the "content" field of the channel response; it is parsed
     * only in parseChannels.
     */
    private String channelsJson;
    private ProgressDialog progressDialog;
    /**
     * Time of the last accepted channel tap, used by the 200 ms debounce in initView.
     */
    private long lastClickTime = 0L;

    /**
     * Closes the checkout screen when a broadcast reports the result "WX_OK"; it is registered at
     * the end of onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("payResultBroadcastReciver recevice the info, start finish checkout!");
            // Any other action or PAY_RESULT value leaves the screen open.
            if (intent.getAction().equals(YdPay.PAY_RESULT_ACTION)
                    && intent.getStringExtra("PAY_RESULT").equals("WX_OK")) {
                finish();
            }
        }
    };

    private void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Uses the submit response's "payWay" and "codeImgUrl"; a missing key throws JSONException,
     * which reaches the catch in submitCallback and shows the failure toast. Request code 1 is
     * shared with web pay, so onActivityResult handles both alike.
     */
    private void startQrActivity(JSONObject jsonObject) throws JSONException {
        String payWay = jsonObject.getString("payWay");
        String codeImageUrl = jsonObject.getString("codeImgUrl");
        Intent intent = new Intent(this, YdQrActivity.class);
        intent.putExtra("payWay", payWay);
        intent.putExtra("orderName", orderName);
        intent.putExtra("price", price);
        intent.putExtra("codeImageUrl", codeImageUrl);
        startActivityForResult(intent, 1);
    }

    /**
     * Matches the single-letter channel code ignoring case, so "w" and "W" both give
     * ydpay_wechatpay; any unlisted code falls back to the launcher mipmap.
     */
    private int getPayWayIcon(String payWay) {
        int iconRes = ResourceHelper.getMipmapId("ic_launcher");
        if (payWay.equalsIgnoreCase("Z")) {
            iconRes = ResourceHelper.getDrawableId("ydpay_alipay");
        } else if (payWay.equalsIgnoreCase("W")) {
            iconRes = ResourceHelper.getDrawableId("ydpay_wechatpay");
        } else if (payWay.equalsIgnoreCase("U")) {
            iconRes = ResourceHelper.getDrawableId("ydpay_app");
        } else if (payWay.equalsIgnoreCase("B")) {
            iconRes = ResourceHelper.getDrawableId("ydpay_bankpay");
        } else if (payWay.equalsIgnoreCase("Q")) {
            iconRes = ResourceHelper.getDrawableId("ydpay_qqpay");
        } else if (payWay.equalsIgnoreCase("C")) {
            iconRes = ResourceHelper.getDrawableId("ydpay_czkpay");
        }
        return iconRes;
    }

    /**
     * Runs from launchCallback.onSuccess, after price and channelsJson have been set from the
     * server response.
     */
    private void initView() {
        priceView = findViewById(ResourceHelper.getId("activity_user_order_info_price"));
        try {
            // If formatting throws, the catch shows the notice string resource instead of an
            // amount.
            String amount = AmountFormatter.format(price);
            priceView.setText(amount + getString(ResourceHelper.getStringId("ydpay_rmb_unit")));
        } catch (Exception ex) {
            priceView.setText(ResourceHelper.getStringId("ydpay_rmb_exception_notice"));
        }

        nameView = findViewById(ResourceHelper.getId("activity_user_order_info_name"));
        nameView.setText(orderName + "");
        noticeView = findViewById(ResourceHelper.getId("activity_user_order_info_notice"));
        noticeView.setOnClickListener(this);
        channelList = findViewById(ResourceHelper.getId("activity_user_order_info_channel_list"));
        inflater = this.getLayoutInflater();

        JSONArray jsonArray = parseChannels();
        // Each channel entry has its own try, so an entry missing "pcode" or "name" is skipped and
        // the remaining rows are still added.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {

                View view = inflater.inflate(ResourceHelper.getLayoutId("ydpay_item_checkout_channel"), null);
                ImageView img = view.findViewById(ResourceHelper.getId("activity_user_order_info_channel_item_icon"));
                TextView text = view.findViewById(ResourceHelper.getId("activity_user_order_info_channel_item_name"));
                JSONObject payChannel = jsonArray.getJSONObject(i);
                // Declared final so the row's click listener captures this channel's code.
                final String pcode = payChannel.getString("pcode");
                int iconRes = getPayWayIcon(pcode);
                img.setBackgroundResource(iconRes);
                text.setText(payChannel.getString("name"));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long click = System.currentTimeMillis();
                        // Taps closer than 200 ms to the last accepted one are dropped; with
                        // accepted taps at 1000 ms, a tap at 1150 is ignored and lastClickTime
                        // stays 1000, so a tap at 1250 (250 ms later) is accepted.
                        if (click - lastClickTime > 200) {
                            lastClickTime = click;
                            try {
                                // The amount is sent as decimal text, e.g. price 100 becomes
                                // "100"; the response arrives in submitCallback.
                                PayApi.submitOrder(YdPay.APPID, YdPay.DEVELOPER_KEY, orderId, userId, productNo, price + "", pcode, userParam, submitCallback);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                channelList.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null, after printing the stack trace, when channelsJson is null or not valid JSON
     * array text.
     */
    private JSONArray parseChannels() {
        JSONArray array = null;
        try {
            array = new JSONArray(channelsJson);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return array;
    }

    /**
     * Each extra is read only after the previous one proved non-empty, so the first empty orderId,
     * orderName, userId or productNo, or a negative price, returns false; a missing price defaults
     * to 0 and is accepted.
     */
    private boolean readIntentParams() {
        boolean success = false;
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        if (!TextUtils.isEmpty(orderId)) {
            orderName = intent.getStringExtra("orderName");
            if (!TextUtils.isEmpty(orderName)) {
                userId = intent.getStringExtra("userId");
                if (!TextUtils.isEmpty(userId)) {
                    productNo = intent.getStringExtra("productNo");
                    if (!TextUtils.isEmpty(productNo)) {
                        price = intent.getIntExtra("price", 0);
                        if (price >= 0) {
                            userParam = intent.getStringExtra("userpara");
                            success = true;
                        }
                    }
                }
            }
        }
        return success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are applied before setContentView.
        setFullScreen();
        // Must run before any ResourceHelper lookup, including the failure toasts just below.
        ResourceHelper.init(this, "com.bravitor.pay");
        context = this;

        // The SDK check comes before reading parameters; either failure shows a toast and closes
        // the screen before the receiver is registered.
        if (!YdPay.checkSdkInit()) {
            Toast.makeText(this, ResourceHelper.getStringId("ydpay_launch_checkout_failure_init_notice"), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (!readIntentParams()) {
            Toast.makeText(this, ResourceHelper.getStringId("ydpay_launch_checkout_failure_param_notice"), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The layout is set before the channel request so that initView, called from its success
        // callback, finds its views.
        setContentView(ResourceHelper.getLayoutId("ydpay_activity_checkout"));
        try {
            PayApi.getAllPayWay(YdPay.APPID, productNo, price, YdPay.DEVELOPER_KEY, launchCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registration happens only on this path, so the early-finish paths above leave the
        // receiver unregistered; onDestroy catches the IllegalArgumentException that follows.
        IntentFilter filter = new IntentFilter();
        filter.addAction(YdPay.PAY_RESULT_ACTION);
        registerReceiver(payResultReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("YdCheckoutActivity onActivityResult, requestCode=" + requestCode + ";resultCode=" + resultCode);
        // Request code 1 covers both the web pay page and the QR screen.
        if (requestCode == 1 && resultCode == YdWebPayActivity.RESULT_PAY_FINISH) {
            YdPay.getInstance().onPayResult(200, getString(ResourceHelper.getStringId("ydpay_action_pay_succ")));
            finish();
        }
        // Runs independently of the check above. A "resultCode" extra equal to "success" in any
        // case reports 200 and closes; any other or missing value reports 203 and leaves the
        // screen open so another channel can be chosen.
        if (data != null) {
            String respCode = data.getExtras().getString("resultCode");
            Logger.d("respCode = " + respCode);
            //支付成功
            if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
                YdPay.getInstance().onPayResult(200, getString(ResourceHelper.getStringId("ydpay_action_pay_succ")));
                finish();
            } else {
                YdPay.getInstance().onPayResult(203, getString(ResourceHelper.getStringId("ydpay_action_pay_cancel")));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel result is reported after the default back handling has finished the activity.
        YdPay.getInstance().onPayResult(203, getString(ResourceHelper.getStringId("ydpay_action_pay_cancel")));
    }

    @Override
    public void onClick(View v) {
        // Only the agreement notice is registered with this listener; it opens the agreement page
        // in YdWebPayActivity under request code 2.
        if (v.getId() == ResourceHelper.getId("activity_user_order_info_notice")) {
            Intent intent = new Intent(this, YdWebPayActivity.class);
            intent.putExtra("action", "agreement");
            intent.putExtra("url", "https://pay.checkout.example/PaymentAgreement.html");
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(payResultReceiver);
        } catch (IllegalArgumentException e) {
            // onCreate closed the screen before registering it.
        }
    }

    /**
     * Drives screen setup: onStart shows a progress dialog and both onFailure and onSuccess
     * dismiss it.
     */
    RequestCallback launchCallback = new RequestCallback() {

        @Override
        public void onStart() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(ResourceHelper.getStringId("ydpay_checkout_launching_notice")));
            progressDialog.show();
        }

        @Override
        public void onFailure(int statusCode) {
            Logger.d("getAllPayWay onFailure errorCode:" + statusCode);
            // A failed channel request keeps the screen open with an empty channel list.
            Toast.makeText(context, ResourceHelper.getStringId("ydpay_launch_checkout_failure_notice"), Toast.LENGTH_SHORT).show();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onSuccess(String response) {
            Logger.d("getAllPayWay onSuccess response:" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only statusCode 200 with an "amount" above zero builds the view. optInt gives 0
                // for a missing amount, so that case, like any other status, falls through to the
                // toast and finish.
                if (jsonObject.getInt("statusCode") == 200) {
                    price = jsonObject.optInt("amount");
                    if (price > 0) {
                        channelsJson = jsonObject.getString("content");
                        initView();
                        return;
                    } else {
                        //异常退出
                        Logger.e("收银台启动失败， 原因：支付金额异常， 请检查设置金额是否正确");
                    }
                }
                //关闭界面或提示错误
                Toast.makeText(context, ResourceHelper.getStringId("ydpay_launch_checkout_failure_notice"), Toast.LENGTH_SHORT).show();
                finish();
            } catch (Exception e) {
                // JSON errors are only logged; the screen stays open without channels.
                Logger.e("Bravitor checkout start failure, caused by " + (e != null ? e.getMessage() : ""));
            } finally {
                // Runs on every path, including the early return after initView.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    };

    /**
     * Handles the order submission; a failed request is only logged, with no message to the user.
     */
    final RequestCallback submitCallback = new RequestCallback() {

        @Override
        public void onStart() {
        }

        @Override
        public void onFailure(int statusCode) {
            Logger.d("submitOrderHandler onFailure errorCode:" + statusCode);
        }

        @Override
        public void onSuccess(String response) {
            try {
                Logger.d("submitOrderHandler response : " + response);
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getInt("statusCode") == 200) {
                    // The value is unused, but a missing "pay_channel" key throws and sends the
                    // response to the failure toast.
                    jsonObject.getString("pay_channel");
                    String payWay = jsonObject.getString("payWay");
                    String wapOrApp = jsonObject.getString("wapOrApp");

                    //构造支付请求参数信息
                    if (wapOrApp.equalsIgnoreCase("APP")) {
                        if (payWay.equalsIgnoreCase("Z")) {
                            String reqParam = jsonObject.getString("reqParam");
                            launchAlipay(reqParam);

                        } else if (payWay.equalsIgnoreCase("W")) {
                            RequestMsg msg = new RequestMsg();
                            msg.setTokenId(jsonObject.getString("token_id"));
                            msg.setTradeType(MainApplication.WX_APP_TYPE);
                            msg.setAppId(jsonObject.getString("appID"));

                            // The appID is stored on YdPay before the plugin call starts.
                            YdPay.getInstance().setWxAppid(jsonObject.getString("appID"));
                            //调用微信sdk
                            PayPlugin.unifiedAppPay(YdCheckoutActivity.this, msg);
                        }

                    } else if (wapOrApp.equalsIgnoreCase("WAP")) {
                        // Both channel codes open the returned URL in the web pay screen; its
                        // result comes back under request code 1.
                        if (payWay.equalsIgnoreCase("Z") || payWay.equalsIgnoreCase("B")) {
                            String url = jsonObject.getString("url");
                            //启动webview
                            Intent intent = new Intent(YdCheckoutActivity.this, YdWebPayActivity.class);
                            intent.putExtra("url", url);
                            startActivityForResult(intent, 1);
                        } else if (payWay.equalsIgnoreCase("W")) {
                            RequestMsg msg = new RequestMsg();
                            msg.setTokenId(jsonObject.getString("token_id"));
                            msg.setTradeType(MainApplication.PAY_WX_WAP);

                            YdPay.getInstance().setWxAppid(jsonObject.getString("appID"));
                            //调用微信sdk
                            PayPlugin.unifiedH5Pay(YdCheckoutActivity.this, msg);
                        } else if (payWay.equalsIgnoreCase("Q")) {
                            RequestMsg msg = new RequestMsg();
                            msg.setTokenId(jsonObject.getString("token_id"));
                            msg.setTradeType(MainApplication.PAY_QQ_WAP);

                            PayPlugin.unifiedH5Pay(YdCheckoutActivity.this, msg);
                        }
                    } else if (wapOrApp.equalsIgnoreCase("QR")) {
                        // All three QR channel codes take the same route through startQrActivity.
                        if (payWay.equalsIgnoreCase("Z")) {
                            //过渡页面
                            startQrActivity(jsonObject);
                        } else if (payWay.equalsIgnoreCase("W")) {
                            startQrActivity(jsonObject);
                        } else if (payWay.equalsIgnoreCase("Q")) {
                            startQrActivity(jsonObject);
                        }
                    }
                } else {
                    Toast.makeText(YdCheckoutActivity.this, ResourceHelper.getStringId("ydpay_goto_pay_failure_notice"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(YdCheckoutActivity.this, ResourceHelper.getStringId("ydpay_goto_pay_failure_notice"), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Created as a field on the main thread, so handleMessage runs there; launchAlipay's worker
     * thread posts what 1 with the result map.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    alipayResult.parseResult();
                    String resultStatus = alipayResult.getResultStatus();
                    // Status "9000" reports 200 and closes the screen, "6001" reports 203 and
                    // keeps it open, and any other status reports 201.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //交易成功
                        YdPay.getInstance().onPayResult(200, getString(ResourceHelper.getStringId("ydpay_action_pay_succ")));
                        finish();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        //用户取消
                        YdPay.getInstance().onPayResult(203, getString(ResourceHelper.getStringId("ydpay_action_pay_cancel")));
                    } else {
                        //交易失败
                        YdPay.getInstance().onPayResult(201, getString(ResourceHelper.getStringId("ydpay_action_pay_fail")));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the payment flow ends, so it runs on a new thread instead of the main
     * thread.
     */
    public void launchAlipay(final String payParams) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(YdCheckoutActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payParams, true);
                Logger.d("ZFBA result : " + result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // Passing the map to the handler moves result handling, including finish, back to
                // the main thread.
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}

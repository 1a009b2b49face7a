/*
 * Drives the checkout screen under Robolectric. Each test starts the app, asks YdPay to pay 600
 * fen for a product, and opens the checkout that the main activity launched. Every status code the
 * pay listener receives is recorded in codes. The server's mode per channel and PayTask's result
 * status choose the branch a tapped row takes. The @After method puts Z and W back to APP, Q to
 * WAP and the status to 6001, so tests do not leak into each other.
 */
package com.bravitor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dataeye.apptutti.supersdk.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CheckoutTest extends AppTestBase {
    /**
     * Row indexes in the channel list. The first three match the server's payWay letters; B is the
     * row that opens web pay.
     */
    private static final int Z = 0, W = 1, Q = 2, B = 3;
    /**
     * Filled by the pay listener; tests compare whole lists, so both order and count matter.
     */
    private final List<Integer> codes = new ArrayList<>();

    private YdCheckoutActivity checkout(String productNo) {
        Activity main = startApp();
        // The nanoTime suffix gives each call a fresh order id; 600 is the price in fen, which the
        // checkout shows as 6.00元.
        YdPay.getInstance().pay(main, "order-" + System.nanoTime(), "金币60", "u1", productNo, 600, null,
                (code, message) -> codes.add(code));
        return openCheckout(main);
    }

    /** Taps a channel row and waits for the server's answer to be acted on. */
    private Intent tap(YdCheckoutActivity checkout, int row) {
        // Waits past the 200 ms window in which YdPay drops a second pay, so back-to-back taps in
        // one test are each acted on.
        sleep(250);
        // Cleared before each tap so the assertion after it sees only that tap's codes.
        codes.clear();
        channelList(checkout).getChildAt(row).performClick();
        // Stops at the first sign that the tap was handled: an activity started, a status code
        // came back, or a plugin logged its token.
        await(() -> shadowOf(checkout).peekNextStartedActivity() != null || !codes.isEmpty()
                || logged("Pay tokenId="));
        // Gives null when the tap ended in a code or a log line instead of a new activity.
        return shadowOf(checkout).getNextStartedActivity();
    }

    @After
    public void resetStandIns() {
        PayTask.setResultStatus("6001");
        server.setMode("Z", "APP");
        server.setMode("W", "APP");
        server.setMode("Q", "WAP");
    }

    @Test
    public void checkoutWithoutOrderClosesBeforeAskingTheServer() {
        startApp();
        // An intent with no order extras; the checkout finishes at once, and finding the channel
        // list gives null, showing that no layout was set.
        ActivityController<YdCheckoutActivity> checkout = Robolectric.buildActivity(YdCheckoutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YdCheckoutActivity.class)).setup();
        assertTrue(checkout.get().isFinishing());
        assertNull(channelList(checkout.get()));
        checkout.destroy();
    }

    @Test
    public void showsPriceNameAndOneRowPerChannel() {
        YdCheckoutActivity checkout = checkout("gold60");
        assertEquals("6.00元", ((TextView) checkout.findViewById(R.id.activity_user_order_info_price)).getText());
        assertEquals("金币60", ((TextView) checkout.findViewById(R.id.activity_user_order_info_name)).getText());
        LinearLayout rows = channelList(checkout);
        // Six rows for gold60, one per channel offered for that product.
        assertEquals(6, rows.getChildCount());
        assertEquals("微信支付", ((TextView) rows.getChildAt(W)
                .findViewById(R.id.activity_user_order_info_channel_item_name)).getText().toString());
    }

    @Test
    public void refusedProductClosesWithToast() {
        // openCheckout returns as soon as the checkout is finishing, so this product needs no
        // channel rows to get here.
        YdCheckoutActivity checkout = checkout("no-such-product");
        assertTrue(checkout.isFinishing());
        assertEquals("收银台启动失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementLineOpensWebPay() {
        YdCheckoutActivity checkout = checkout("gold60");
        checkout.findViewById(R.id.activity_user_order_info_notice).performClick();
        Intent it = shadowOf(checkout).getNextStartedActivity();
        assertEquals(YdWebPayActivity.class.getName(), it.getComponent().getClassName());
        // The agreement line reuses the web pay screen, which tells the two uses apart by the
        // action extra.
        assertEquals("agreement", it.getStringExtra("action"));
    }

    @Test
    public void webPayChannelFinishesWith200() {
        YdCheckoutActivity checkout = checkout("gold60");
        Intent it = tap(checkout, B);
        assertEquals(YdWebPayActivity.class.getName(), it.getComponent().getClassName());
        // The url is built on the server address that AppTestBase set through ydpay.server, so its
        // wap/ prefix can be checked.
        assertTrue(it.getStringExtra("url").startsWith(server.address() + "wap/"));
        // Feeds back the result that web pay gives on completion; the checkout turns it into code
        // 200 and finishes.
        shadowOf(checkout).receiveResult(it, YdWebPayActivity.RESULT_PAY_FINISH, null);
        assertEquals(List.of(200), codes);
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void qrChannelOpensQrScreen() {
        // With W in QR mode, the W tap gets a code image url ending in .png, and the QR screen
        // receives payWay W and the price 600.
        server.setMode("W", "QR");
        Intent it = tap(checkout("gold60"), W);
        assertEquals(YdQrActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("W", it.getStringExtra("payWay"));
        assertEquals(600, it.getIntExtra("price", 0));
        assertTrue(it.getStringExtra("codeImageUrl").endsWith(".png"));
    }

    @Test
    public void backReports203() {
        YdCheckoutActivity checkout = checkout("gold60");
        // Back without paying reports 203 exactly once.
        checkout.onBackPressed();
        assertEquals(List.of(203), codes);
    }

    @Test
    public void alipayAppResultMapsToStatusCodes() {
        YdCheckoutActivity checkout = checkout("gold60");
        // Each tap runs the Alipay app channel with the status PayTask holds at that moment: the
        // first tap's status maps to 203, 4000 to 201 and 9000 to 200, and the checkout is
        // finishing after the 9000 tap.
        tap(checkout, Z);
        assertEquals(List.of(203), codes);
        PayTask.setResultStatus("4000");
        tap(checkout, Z);
        assertEquals(List.of(201), codes);
        PayTask.setResultStatus("9000");
        tap(checkout, Z);
        assertEquals(List.of(200), codes);
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void wechatAppGoesToThePluginWithTheServersToken() {
        tap(checkout("gold60"), W);
        // The log lines show the server's token and app id reaching the WeChat plugin; YdPay keeps
        // that app id afterwards for getWXAppid.
        assertTrue(logged("unifiedAppPay tokenId=tk"));
        assertTrue(logged("tradeType=pay.weixin.app appId=wxpapa01"));
        assertEquals("wxpapa01", YdPay.getInstance().getWXAppid());
    }

    @Test
    public void wechatAndQqWapGoToH5Pay() {
        // With W in WAP mode, the WeChat row goes to the H5 plugin instead of the app plugin.
        server.setMode("W", "WAP");
        YdCheckoutActivity checkout = checkout("gold60");
        tap(checkout, W);
        assertTrue(logged("unifiedH5Pay tokenId=tk"));
        assertTrue(logged("tradeType=pay.weixin.wappay"));
        tap(checkout, Q);
        // Uses awaitLog rather than a plain check, because the W tap already logged a tokenId
        // line, so tap returns before the Q tap's log may appear.
        awaitLog("tradeType=pay.qq.wappay");
    }

    @Test
    public void pluginResultSuccessIs200OtherIs203() {
        YdCheckoutActivity checkout = checkout("gold60");
        // Request code 3 with a resultCode extra plays the plugin's answer: anything but "success"
        // reports 203, and "success" appends 200 and finishes the checkout.
        shadowOf(checkout).callOnActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("resultCode", "fail"));
        assertEquals(List.of(203), codes);
        shadowOf(checkout).callOnActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("resultCode", "success"));
        assertEquals(List.of(203, 200), codes);
        assertTrue(checkout.isFinishing());
    }

    private static Intent wxResponse(int errCode) {
        // Builds the intent that WXPayEntryActivity reads as a WeChat pay response with the given
        // errCode; the tests use 0 for success and -1 for failure.
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_TYPE, 5).putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
    }

    @Test
    public void wechatSuccessClosesTheCheckout() {
        YdCheckoutActivity checkout = checkout("gold60");
        Robolectric.buildActivity(WXPayEntryActivity.class, wxResponse(0)).setup();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Runs the main looper so the checkout's queued reaction to the success can finish it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void wechatResultInANewIntentClosesTheCheckout() {
        YdCheckoutActivity checkout = checkout("gold60");
        ActivityController<WXPayEntryActivity> entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup();
        // The response arrives through onNewIntent on an entry created without one; that must
        // finish the entry and also close the checkout.
        entry.newIntent(wxResponse(0));
        assertTrue(entry.get().isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void wechatFailureSendsNothing() {
        YdCheckoutActivity checkout = checkout("gold60");
        Robolectric.buildActivity(WXPayEntryActivity.class, wxResponse(-1)).setup();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // No broadcast is sent and the checkout stays open, so a failed WeChat payment leaves the
        // user on the checkout.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertTrue(!checkout.isFinishing());
    }
}

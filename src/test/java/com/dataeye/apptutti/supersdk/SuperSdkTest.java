/*
 * Tests SuperSDK's game-facing calls in the running app: pay, the ForUnity variants reached by
 * reflection, share, and DataEye's resume and pause reporting. Results are checked through the
 * intents started, the pay callbacks collected in results, or the log lines the SDK classes write.
 */
package com.dataeye.apptutti.supersdk;

import static com.bravitor.pay.AppTestBase.awaitLog;
import static com.bravitor.pay.AppTestBase.logged;
import static com.bravitor.pay.AppTestBase.openCheckout;
import static com.bravitor.pay.AppTestBase.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bravitor.pay.AppTestBase;
import com.bravitor.pay.YdCheckoutActivity;
import com.bravitor.pay.YdWebPayActivity;
import com.dataeye.apptutti.supersdk.dataeyepay.DATAEYEPAYSDK;
import com.zendenex.gkcn.papa.MainActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SuperSdkTest extends AppTestBase {
    /**
     * Each pay callback as success, payIndex and message joined by spaces; JUnit makes a new
     * instance per test, so the list starts empty.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Invokes every declared method of SuperSDK with this name, private ones included, on no
     * receiver, so only static methods work; an overload whose parameters don't match args makes
     * invoke throw IllegalArgumentException.
     */
    private static void forUnity(String name, Object... args) throws Exception {
        for (Method method : SuperSDK.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(null, args);
            }
        }
    }

    /**
     * Delivers a result to checkout with request code 1 and no data, as the web pay screen would
     * on returning.
     */
    private static void finishPayment(YdCheckoutActivity checkout, int resultCode) {
        shadowOf(checkout).callOnActivityResult(1, resultCode, null);
    }

    @Test
    public void payUsesGameConfigAndReportsEachResult() throws Exception {
        Activity main = startApp();
        // Pay index 1 maps through the game config to product gold60 at 600 fen.
        SuperSDK.pay(main, 1, (success, payIndex, message) -> results.add(success + " " + payIndex + " " + message));
        Intent order = shadowOf(main).peekNextStartedActivity();
        assertEquals("gold60", order.getStringExtra("productNo"));
        assertEquals(600, order.getIntExtra("price", 0));
        YdCheckoutActivity checkout = openCheckout(main);
        // Back on checkout reports one cancel and logs no DataEye payment.
        checkout.onBackPressed();
        assertEquals(List.of("false 1 支付已取消"), results);
        assertFalse(logged("paymentSuccess"));
        // A later finish result on the same checkout still reports success and logs the 600 fen as
        // 600.0 CNY.
        finishPayment(checkout, YdWebPayActivity.RESULT_PAY_FINISH);
        assertEquals(List.of("false 1 支付已取消", "true 1 null"), results);
        assertTrue(logged("paymentSuccess amount=600.0 CNY channel=papa"));
        // Each getOrderId call gives a new id.
        assertNotEquals(DATAEYEPAYSDK.getOrderId(main), DATAEYEPAYSDK.getOrderId(main));
    }

    @Test
    public void payForUnitySendsTheResultToUnity() throws Exception {
        Activity main = startApp();
        // The result goes to GameObject Shop's payResult as JSON; a null message arrives as the
        // string null.
        forUnity("payForUnity", main, 2, "Shop");
        YdCheckoutActivity checkout = openCheckout(main);
        finishPayment(checkout, YdWebPayActivity.RESULT_PAY_FINISH);
        awaitLog("UnitySendMessage Shop.payResult({\"success\":true,\"payIndex\":2,\"message\":\"null\"})");
    }

    @Test
    public void loginAndExitForUnityReachTheChannel() throws Exception {
        Activity main = startApp();
        forUnity("loginForUnity", main, "Account");
        assertTrue(logged("Invoke invoke login"));
        forUnity("exitForUnity", main, "Account");
        assertTrue(logged("Invoke SuperSDK exit"));
    }

    @Test
    public void shareOpensTheChooserWithTheConfiguredText() throws Exception {
        Activity main = startApp();
        SuperSDK.share(main);
        forUnity("shareForUnity", main);
        // share and shareForUnity each start one chooser, so two are taken in order.
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("Come and play Papa with me! https://papa.game.example/", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void resumeAndPauseReachDataEye() {
        // setup runs create, start and resume; pause is then driven through the controller.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(logged("onResume MainActivity"));
        app.pause();
        assertTrue(logged("onPause MainActivity"));
    }
}

package com.bravitor.pay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zendenex.gkcn.papa.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import payserver.PayServer;

/**
 * Runs the app under Robolectric against the stand-in payment server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static PayServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PayServer(0);
        System.setProperty("ydpay.server", server.address());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(10);
        }
        fail("condition not met in time");
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    public static void awaitLog(String text) {
        await(() -> logged(text));
    }

    /**
     * Starts the app as the host does and waits for the payment server's init answer, and past
     * the 200 ms in which YdPay drops another pay.
     */
    public static MainActivity startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitLog("initSDK onSuccess");
        sleep(250);
        return activity;
    }

    /** Opens the checkout that an activity asked for and waits for its channels. */
    public static YdCheckoutActivity openCheckout(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        YdCheckoutActivity checkout = Robolectric.buildActivity(YdCheckoutActivity.class, intent).setup().get();
        await(() -> checkout.isFinishing() || channelList(checkout).getChildCount() > 0);
        return checkout;
    }

    public static android.widget.LinearLayout channelList(Activity checkout) {
        return checkout.findViewById(R.id.activity_user_order_info_channel_list);
    }
}

/*
 * Tests YdPay against the local pay server: init reports success only with the key the server
 * accepts for papa01, pay and payFixed start YdCheckoutActivity with the order as extras, pay
 * starts nothing without an order id or after a failed init, getExtInfo reads the uid from the
 * ydpay preferences, and AmountFormatter turns fen into yuan.
 */
package com.bravitor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bravitor.pay.util.AmountFormatter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class YdPayTest extends AppTestBase {

    @Test
    public void initIsReadyOnlyWithTheMerchantsKey() {
        Context app = RuntimeEnvironment.getApplication();
        YdPay.getInstance().init(app, "papa01", "wrong-key");
        awaitLog("initSDK false");
        assertFalse(YdPay.checkSdkInit());
        // A failed init does not block a later one: with the right key checkSdkInit turns true.
        YdPay.getInstance().init(app, "papa01", "papa-open-key-01");
        awaitLog("initSDK onSuccess");
        assertTrue(YdPay.checkSdkInit());
    }

    @Test
    public void initWithEmptyAppIdChangesNothing() {
        // An empty appId makes init return before it stores anything, so a key set earlier
        // survives.
        YdPay.DEVELOPER_KEY = "earlier-key";
        YdPay.getInstance().init(RuntimeEnvironment.getApplication(), "", "papa-open-key-01");
        assertEquals("earlier-key", YdPay.DEVELOPER_KEY);
    }

    @Test
    public void payAndPayFixedOpenTheCheckoutWithTheOrder() {
        Activity main = startApp();
        YdPay.getInstance().pay(main, "o1", "金币", "u1", "gold60", 600, "para", null);
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(YdCheckoutActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("o1", it.getStringExtra("orderId"));
        assertEquals(600, it.getIntExtra("price", -1));
        assertEquals("para", it.getStringExtra("userpara"));
        sleep(250);
        YdPay.getInstance().payFixed(main, "o2", "金币", "u1", "gold60", null, null);
        it = shadowOf(main).getNextStartedActivity();
        assertEquals("o2", it.getStringExtra("orderId"));
        // payFixed sends price 0; the server then answers getAllPayWay with the product's own
        // price instead.
        assertEquals(0, it.getIntExtra("price", -1));
        // A null user parameter adds no userpara extra at all.
        assertFalse(it.hasExtra("userpara"));
    }

    @Test
    public void payStartsNothingWithoutOrderIdOrInit() {
        Activity main = startApp();
        YdPay.getInstance().pay(main, "", "金币", "u1", "gold60", 600, null, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        // A failed init after startApp also stops pay from opening checkout.
        YdPay.getInstance().init(main, "papa01", "wrong-key");
        awaitLog("initSDK false");
        sleep(250);
        YdPay.getInstance().pay(main, "o3", "金币", "u1", "gold60", 600, null, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void extInfoGetsTheUidOnceLoggedIn() {
        startApp();
        assertTrue(YdPay.getInstance().getExtInfo().contains("\"YDAccountUserId\":\"\""));
        // commit writes synchronously, so getExtInfo right after sees the logged-in account and
        // its uid u42.
        RuntimeEnvironment.getApplication().getSharedPreferences("ydpay", Context.MODE_PRIVATE).edit()
                .putBoolean("login_status", true).putString("cur_account", "{\"uid\":\"u42\"}").commit();
        assertTrue(YdPay.getInstance().getExtInfo().contains("\"YDAccountUserId\":\"u42\""));
    }

    @Test
    public void amountFormatterGivesYuanWithTwoDecimals() {
        // Amounts are in fen: 600 gives 6.00, 1 gives 0.01 and 123456 gives 1234.56.
        assertEquals("6.00", AmountFormatter.format(600));
        assertEquals("0.01", AmountFormatter.format(1));
        assertEquals("0.00", AmountFormatter.format(0));
        assertEquals("1234.56", AmountFormatter.format(123456));
    }
}

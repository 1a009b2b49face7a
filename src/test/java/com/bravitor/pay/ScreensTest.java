/*
 * Robolectric tests of the QR code pay screen and the web pay screen. The QR screen is either
 * reached through checkout against the local pay server or built straight from qrIntent with an
 * image address the server cannot serve. The web screen is built by webPay from a url extra. Each
 * test drives a screen by clicks or direct callback calls, then checks its views, the broadcasts
 * and activities it starts, its result code and whether it finishes.
 */
package com.bravitor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravitor.pay.util.ResourceHelper;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScreensTest extends AppTestBase {

    /**
     * Builds the intent YdQrActivity reads: pay way Z, the order name, price 600 in fen (shown as
     * 6.00元) and the code image address.
     */
    private static Intent qrIntent(String codeImageUrl) {
        ResourceHelper.init(RuntimeEnvironment.getApplication(), "com.bravitor.pay");
        return new Intent(RuntimeEnvironment.getApplication(), YdQrActivity.class).putExtra("payWay", "Z")
                .putExtra("orderName", "金币60").putExtra("price", 600).putExtra("codeImageUrl", codeImageUrl);
    }

    /**
     * Reads, through Robolectric's shadow, the resource id the view's drawable was created from,
     * so a shown image can be compared with an R.drawable id.
     */
    private static int shownResource(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void qrScreenLoadsTheCodeAndPayButtonOpensTheScanner() throws Exception {
        // Granted up front so the pay click can save the code image; the refused case is tested
        // separately below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // In QR mode the server answers submitOrder with codeImgUrl pointing at /qr/<orderId>.png.
        server.setMode("Z", "QR");
        Activity main = startApp();
        YdPay.getInstance().pay(main, "qr-order", "金币60", "u1", "gold60", 600, null, null);
        YdCheckoutActivity checkout = openCheckout(main);
        // The server lists channels in the order Z, W, Q, B, U, C, so the first row is expected to
        // be channel Z.
        channelList(checkout).getChildAt(0).performClick();
        await(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        // The /qr/ image depends only on the stored order, not on the mode, so switching back
        // after the order is placed does not change it.
        server.setMode("Z", "APP");
        YdQrActivity qr = Robolectric.buildActivity(YdQrActivity.class,
                shadowOf(checkout).getNextStartedActivity()).setup().get();
        Button pay = qr.findViewById(R.id.qr_pay_btn);
        // The button starts unclickable and turns clickable once the image load ends, whether it
        // succeeds or, as in the next test, fails.
        assertFalse(pay.isClickable());
        await(pay::isClickable);
        assertEquals("金币60", ((TextView) qr.findViewById(R.id.qr_order_tv)).getText().toString());
        assertEquals("6.00元", ((TextView) qr.findViewById(R.id.qr_price_tv)).getText().toString());
        assertEquals(R.drawable.ydpay_alipay, shownResource(qr.findViewById(R.id.qr_icon)));
        assertNotNull(((ImageView) qr.findViewById(R.id.qr_image)).getDrawable());
        // The click saves the code image, announces the file to the media scanner, then starts a
        // VIEW intent with the alipayqr scheme.
        pay.performClick();
        Intent saved = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saved.getAction());
        assertTrue(new File(saved.getData().getPath()).length() > 0);
        Intent scan = shadowOf(qr).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, scan.getAction());
        assertEquals("alipayqr", scan.getData().getScheme());
    }

    @Test
    public void qrImageFailureShowsRetryThatCloses() {
        // The server keeps no order named none, so /qr/none.png answers 404 and the image load
        // fails.
        YdQrActivity qr = Robolectric.buildActivity(YdQrActivity.class, qrIntent(server.address() + "qr/none.png"))
                .setup().get();
        Button pay = qr.findViewById(R.id.qr_pay_btn);
        await(pay::isClickable);
        assertEquals("二维码加载失败，返回重试", pay.getText().toString());
        assertEquals(R.drawable.ydpay_qr_load_fail, shownResource(qr.findViewById(R.id.qr_image)));
        pay.performClick();
        assertTrue(qr.isFinishing());
    }

    @Test
    public void refusedStoragePermissionShowsTheSettingsDialog() throws Exception {
        YdQrActivity qr = Robolectric.buildActivity(YdQrActivity.class, qrIntent(server.address() + "qr/none.png"))
                .setup().get();
        // Calls the permission callback directly with request code 1 and a denial, as if the user
        // had refused the storage prompt.
        qr.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The dialog's positive button closes the screen and opens this app's details page in the
        // system settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                .performClick();
        await(qr::isFinishing);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(qr).getNextStartedActivity().getAction());
    }

    private static YdWebPayActivity webPay(String url) {
        ResourceHelper.init(RuntimeEnvironment.getApplication(), "com.bravitor.pay");
        return Robolectric.buildActivity(YdWebPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YdWebPayActivity.class).putExtra("url", url))
                .setup().get();
    }

    @Test
    public void webPayFinishesOnTheFinishAddress() {
        YdWebPayActivity web = webPay(server.address() + "wap/w1");
        WebView view = web.findViewById(R.id.contenter);
        assertEquals(server.address() + "wap/w1", shadowOf(view).getLastLoadedUrl());
        // Handing the client an address with ydpay.finish sets RESULT_PAY_FINISH and closes the
        // screen.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.address() + "ydpay.finish?orderId=w1");
        assertEquals(YdWebPayActivity.RESULT_PAY_FINISH, shadowOf(web).getResultCode());
        assertTrue(web.isFinishing());
    }

    @Test
    public void webPayBackReportsBackPress() {
        YdWebPayActivity web = webPay(server.address() + "wap/w2");
        web.onBackPressed();
        assertEquals(YdWebPayActivity.RESULT_BACK_PRESS_CHANNEL, shadowOf(web).getResultCode());
        assertTrue(web.isFinishing());
    }

    @Test
    public void webPayIntentLinkWithoutItsAppKeepsThePage() {
        YdWebPayActivity web = webPay(server.address() + "wap/w3");
        WebView view = web.findViewById(R.id.contenter);
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves, so the weixin link finds no app; the client still reports it as
        // handled and the page stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "intent://pay#Intent;scheme=weixin;end"));
        assertFalse(web.isFinishing());
    }

    @Test
    public void webPayAgreementWithoutUrlShowsTheAgreement() {
        // No url extra, but action agreement: the screen loads the payment agreement page instead
        // of closing.
        YdWebPayActivity web = Robolectric.buildActivity(YdWebPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YdWebPayActivity.class).putExtra("action", "agreement"))
                .setup().get();
        assertFalse(web.isFinishing());
        assertEquals("https://agreement.example/PaymentAgreement.html",
                shadowOf((WebView) web.findViewById(R.id.contenter)).getLastLoadedUrl());
    }

    @Test
    public void webPayWithoutUrlCloses() {
        assertTrue(webPay("").isFinishing());
    }
}

/*
 * Checks that the Application is ss and that starting the app logs SuperSDK init code 0 and leaves
 * YdPay initialised.
 */
package com.bravitor.pay;

import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.zendenex.gkcn.papa.ss;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void appStartsSuperSdkAndYdPay() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ss);
        startApp();
        assertTrue(logged("SuperSDK init code 0"));
        assertTrue(YdPay.checkSdkInit());
    }
}

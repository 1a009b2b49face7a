// Stand-in for DataEye's revenue reporting: it logs the payment that the real SDK would report.
package com.dataeye;

import android.util.Log;

public class DCVirtualCurrency {
    public static void paymentSuccess(String orderId, String iapId, double amount, String currency,
            String paymentType) {
        Log.i(DCAgent.TAG, "paymentSuccess amount=" + amount + " " + currency + " channel=" + paymentType);
    }
}

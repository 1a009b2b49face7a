/*
 * Receives a payment's outcome as a status code and a message.
 */
package com.bravitor.pay;

/**
 * 支付结果返回监听器。
 */
public interface OnYdPayListener {
    void onPayResult(int statusCode, String message);
}

/*
 * Wraps a third-party pay SDK. initSDK loads GameConfig.properties into the static prop and
 * initializes the pay SDK with the configured app id and open key. pay then reads that prop, so
 * initSDK must run first. pay looks up a product number and an integer price by index, creates an
 * order id from the time plus random digits, and forwards the pay callback's result to the
 * caller's listener.
 */
package com.dataeye.apptutti.supersdk.dataeyepay;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.dataeye.DCVirtualCurrency;
import com.dataeye.apptutti.supersdk.DCHelper;
import com.dataeye.apptutti.supersdk.SuperExitListener;
import com.dataeye.apptutti.supersdk.SuperLog;
import com.dataeye.apptutti.supersdk.SuperLoginListener;
import com.dataeye.apptutti.supersdk.SuperPayListener;
import com.dataeye.apptutti.supersdk.SuperSDK;
import com.bravitor.pay.OnYdPayListener;
import com.bravitor.pay.YdPay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ThreadLocalRandom;

public class DATAEYEPAYSDK {
    private static String TAG = "DATAEYEPAYSDK";
    
    /**
     * Assigned by initSDK and read by pay for product entries; it is null until initSDK runs.
     */
    static Properties prop;
    
    public static void applicationOnCreate(final Application application){
    	Log.d(TAG, "applicationOnCreate  success");
   }

    public  static void initSDK(Activity activity){
    	prop = DCHelper.readProperties(activity);
		String appId = prop.getProperty(DCHelper.KEY_DataEyePay_APPID);
		String openKey = prop.getProperty(DCHelper.KEY_DataEyePay_OPENKEY);
		Log.d(TAG,appId );
		YdPay.getInstance().init(activity, appId, openKey);
    }
    
    public static void login(Activity activity,final SuperLoginListener listener) {
		SuperLog.d("Invoke invoke login");
	}
	
    public static void pay(Activity activity,final SuperPayListener payListener, int payIndex) {
    	Log.d(TAG, "invoke pay");
    	// Each key is the prefix plus the index, so index 2 reads the entries ending in
    	// productNo.2 and price.2. The price text must be a decimal integer, or parseInt throws.
    	String productNo = prop.getProperty(DCHelper.KEY_DataEyePay_ProductNo + payIndex);
    	int price = Integer.parseInt(prop.getProperty(DCHelper.KEY_DataEyePay_Price + payIndex));
		Log.d(TAG,productNo );
		Log.d(TAG,price+"");
		String orderId = getOrderId(activity);
		String productName ="优点支付";
		String playerId = "123456";
		String userpara = "用户透传参数";
		YdPay.getInstance().pay(activity,orderId,productName, playerId, productNo, price, userpara, new OnYdPayListener() {
			
			@Override
			public void onPayResult(int statusCode, String message) {
				Toast.makeText(activity, "pay onPayResult："+message, Toast.LENGTH_SHORT).show();
				Log.d(TAG, "pay onPayResult："+message+"statusCode="+statusCode);
				// Every status reaches payListener, as success only for 200. Only 200 is reported
				// as revenue.
				if (statusCode == 200) {
					payListener.payResult(true, payIndex, "null");
					String channelId = SuperSDK.channelId;
					// Revenue is reported to the analytics agent as price in CNY, tagged with the
					// channel id that SuperSDK.onCreate stored.
					DCVirtualCurrency.paymentSuccess(null, null, price, "CNY", channelId);
					Log.d("MainActivity", "测试金额:" + price);
				} else {
					payListener.payResult(false, payIndex, message);
				}
			}
		});
	}
	public static void exit(Activity activity, final SuperExitListener listener) {
	}
	/**
	 * Removing the separators leaves the 14 digits yyyyMMddHHmmss, which are followed by 14 random
	 * digits to make 28 characters, so calls within the same second get different ids.
	 */
	public static String getOrderId(Activity activity)
	{
	
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String orderid = dateFormat.format(new Date()).replaceAll("[^\\w]", "");
		// nextLong(100000000000000L) yields 0 up to 10^14 − 1, and %014d left-pads with zeros, so
		// 42 becomes 00000000000042 and the length stays fixed. Locale.US keeps the digits ASCII.
		orderid = orderid + String.format(Locale.US, "%014d", ThreadLocalRandom.current().nextLong(100000000000000L));
		Log.d(TAG, "订单号为" + orderid);
		return orderid;

	}
}

/*
 * Receives payment results from the WeChat SDK. onCreate and onNewIntent pass the launching intent
 * to the IWXAPI, which calls back onResp. For a pay response it shows a toast, broadcasts a
 * success result to this app's own package, and then closes itself.
 */
package com.dataeye.apptutti.supersdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bravitor.pay.YdPay;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

  private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

  private IWXAPI api;

  private TextView tvOrderNo;
  private TextView tvOrderTime;
  private TextView tvMoney;
  private RelativeLayout mLayout;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout is looked up by name at runtime, so it must exist under the host app's package.
    setContentView(getResources().getIdentifier("ydpay_pay_results","layout",getPackageName()));

    // The WeChat app id is read from the YdPay singleton each time the activity is created.
    api = WXAPIFactory.createWXAPI(this, YdPay.getInstance().getWXAppid());
    api.handleIntent(getIntent(), this);

  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent keeps getIntent() pointing at the newest intent, and api was already created in
    // onCreate.
    setIntent(intent);
    api.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq req) {
  }

  @Override
  public void onResp(BaseResp resp) {
    // 5 is the WeChat pay response type
    if (resp.getType() == 5) {
      Log.e("YdPay", "onResp error code" + resp.errCode);
      if(resp.errCode == 0) {
        Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.setAction(YdPay.PAY_RESULT_ACTION);
        // setPackage restricts delivery of the broadcast to receivers in this app.
        intent.setPackage(getPackageName());
        intent.putExtra("PAY_RESULT", "WX_OK");
        this.sendBroadcast(intent);
      }else{
        Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
      }
      // Responses of any other type leave the activity open.
      finish();
    }
  }
}

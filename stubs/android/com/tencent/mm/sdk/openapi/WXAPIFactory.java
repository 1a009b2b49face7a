// Stand-in for the WeChat SDK's factory (a billing service, not rebuilt). handleIntent reads the
// response that WeChat would put into the intent, under this stand-in's own extras EXTRA_TYPE and
// EXTRA_ERR_CODE, and hands it to onResp; an intent without them carries no response.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static final String EXTRA_TYPE = "wxstub_resp_type";
    public static final String EXTRA_ERR_CODE = "wxstub_resp_errcode";

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                final int type = intent.getIntExtra(EXTRA_TYPE, 0);
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                Log.i("WeChat", "appId=" + appId + " resp type=" + type + " errCode=" + resp.errCode);
                handler.onResp(resp);
                return true;
            }
        };
    }
}

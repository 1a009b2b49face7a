// Stand-in for the SwiftPass plugin's trade types (a billing service, not rebuilt).
package com.switfpass.pay;

public class MainApplication {
    public static final String WX_APP_TYPE = "pay.weixin.app";
    public static final String PAY_WX_WAP = "pay.weixin.wappay";
    public static final String PAY_QQ_WAP = "pay.qq.wappay";
}

// Stand-in for the WeChat SDK's request (a billing service, not rebuilt).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}

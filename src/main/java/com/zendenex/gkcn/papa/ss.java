package com.zendenex.gkcn.papa;

import android.app.Application;
import android.content.Context;

import com.apptutti.cn.unionlibrary.SuperSDKManager;

public class ss extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        // Each SuperSDKManager hook runs after the matching super call, and attachBaseContext
        // always runs before onCreate.
        super.attachBaseContext(base);
        SuperSDKManager.getInstance().applicationAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SuperSDKManager.getInstance().applicationOnCreate(this);
    }
}

package com.zendenex.gkcn.papa;

import android.app.Application;
import android.content.Context;

import com.dataeye.apptutti.supersdk.SuperSDK;

public class ss extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        // Each SuperSDK hook runs after the matching super call, and attachBaseContext
        // always runs before onCreate.
        super.attachBaseContext(base);
        SuperSDK.applicationAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SuperSDK.applicationOnCreate(this);
    }
}

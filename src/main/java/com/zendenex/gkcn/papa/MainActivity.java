/*
 * Hands this activity to SuperSDK in onCreate with a listener that logs the init code. It then
 * reports each resume and pause to SuperSDK after the framework's own call.
 */
package com.zendenex.gkcn.papa;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.dataeye.apptutti.supersdk.SuperInitListener;
import com.dataeye.apptutti.supersdk.SuperSDK;

/**
 * The launcher: starts SuperSDK and forwards the lifecycle. The game itself is Unity's.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuperSDK.onCreate(this, true, new SuperInitListener() {
            @Override
            public void onComplete(String code) {
                // The code is "0" or "-1" per SuperInitListener. It is only logged, so the
                // activity carries on the same way when init fails.
                Log.d("MainActivity", "SuperSDK init code " + code);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SuperSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SuperSDK.onPause(this);
    }
}

// Stand-in for the guard agent's daemon attach: it logs the context that it is given.
package com.security.guard.agent;

import android.content.Context;
import android.util.Log;

public class DaemonAppAttach {
    public static void init(Context base) {
        Log.i("Guard", "DaemonAppAttach " + base.getPackageName());
    }
}

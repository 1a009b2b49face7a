// Stand-in for the guard agent's SDK: it logs what it is given.
package com.security.guard.agent;

import android.content.Context;
import android.util.Log;

public class GuardAgent {
    public static void initWithAppIdAndChannelId(Context context, String appId, String channelId) {
        Log.i("Guard", "init appId=" + appId + " channelId=" + channelId);
    }
}

// Stand-in for the Unity engine's player (a host program, not rebuilt here): it logs each message
// that the Java layer sends to a GameObject, where Unity would deliver it.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}

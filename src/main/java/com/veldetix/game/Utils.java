/*
 * Holds two static helpers. One reports whether a call comes less than one second after the
 * previous call. The other checks whether the device has an active network that is connected.
 */
package com.veldetix.game;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils
{
    private static final int DOUBLE_CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    /**
     * True when called again within DOUBLE_CLICK_INTERVAL milliseconds of the previous call.
     */
    public static boolean isDoubleClick()
    {
        long now = System.currentTimeMillis();
        boolean ret = now - lastClickTime < DOUBLE_CLICK_INTERVAL;
        // The time is stored on every call, even one that returns true. lastClickTime starts at 0,
        // so the first call is never a double click. Calls at 5000 ms and 5600 ms give 600 < 1000,
        // so the second returns true.
        lastClickTime = now;
        return ret;
    }

    public static boolean checkNet(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

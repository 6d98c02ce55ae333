/*
 * Part of the stand-in for the vivo ad SDK; not the SDK and no ad network. Answers a load later on
 * the main looper, as a network answer would come, and makes the placeholder an ad shows.
 */
package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.function.Consumer;

public class AdLoader
{
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Without a connected network the load fails; else the ad is ready.
     */
    public static void load(Context context, Runnable ready, Consumer<VivoAdError> failed)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected())
        {
            handler.post(ready);
        }
        else
        {
            handler.post(() -> failed.accept(new VivoAdError(-1, "no network")));
        }
    }

    /**
     * A solid bar in the given colour with the word AD on it.
     */
    public static void placeholder(TextView view, int color)
    {
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
    }
}

/*
 * Stand-in for the vivo ad SDK's interstitial ad; not the SDK. Its ad is an orange placeholder in
 * a dialog over the activity.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd
{
    private final Activity activity;
    private final UnifiedVivoInterstitialAdListener listener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener)
    {
    }

    public void loadAd()
    {
        AdLoader.load(activity, listener::onAdReady, listener::onAdFailed);
    }

    public void showAd()
    {
        TextView view = new TextView(activity);
        AdLoader.placeholder(view, Color.rgb(230, 81, 0));
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.show();
        listener.onAdShow();
    }
}

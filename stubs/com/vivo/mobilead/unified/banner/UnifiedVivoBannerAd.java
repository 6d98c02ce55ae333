/* Stand-in for the vivo ad SDK's banner ad; not the SDK. Its ad is a blue placeholder bar. */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdLoader;
import com.vivo.mobilead.unified.base.AdParams;

public class UnifiedVivoBannerAd
{
    private final Activity activity;
    private final UnifiedVivoBannerAdListener listener;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd()
    {
        AdLoader.load(activity, () -> {
            TextView view = new TextView(activity);
            AdLoader.placeholder(view, Color.rgb(21, 101, 192));
            listener.onAdReady(view);
            listener.onAdShow();
        }, listener::onAdFailed);
    }

    public void destroy()
    {
    }
}

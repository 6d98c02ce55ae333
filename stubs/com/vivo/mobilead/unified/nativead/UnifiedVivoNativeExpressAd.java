/* Stand-in for the vivo ad SDK's native express ad; not the SDK. */
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdLoader;
import com.vivo.mobilead.unified.base.AdParams;

/**
 * With a network, hands over a green placeholder view, reporting it ready then shown.
 */
public class UnifiedVivoNativeExpressAd
{
    private final Activity activity;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd()
    {
        AdLoader.load(activity, () -> {
            VivoNativeExpressView view = new VivoNativeExpressView(activity);
            listener.onAdReady(view);
            listener.onAdShow(view);
        }, listener::onAdFailed);
    }
}

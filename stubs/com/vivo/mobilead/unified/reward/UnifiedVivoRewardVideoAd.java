/*
 * Stand-in for the vivo ad SDK's reward video ad; not the SDK. No video plays: showing the ad
 * runs through the callbacks of a video watched to its end.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd
{
    private final Activity activity;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener)
    {
        this.mediaListener = mediaListener;
    }

    public void loadAd()
    {
        AdLoader.load(activity, listener::onAdReady, listener::onAdFailed);
    }

    public void showAd(Activity activity)
    {
        listener.onAdShow();
        mediaListener.onVideoStart();
        mediaListener.onVideoCompletion();
        listener.onRewardVerify();
        listener.onAdClose();
    }
}

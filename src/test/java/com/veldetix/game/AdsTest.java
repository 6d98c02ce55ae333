/*
 * Drives SdkManager's ad calls on the launched AppActivity and checks the result in three places:
 * the banner place, Robolectric's latest dialog and the JS calls printed. Each call is followed by
 * Start.settle() so that work posted to the main looper finishes before the asserts. Tests that
 * turn a MyApplication flag off, or remove the network, depend on the reset that runs after each
 * test.
 */
package com.veldetix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.cocos2dx.javascript.MyApplication;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class AdsTest extends AppCase
{
    /**
     * The flags are static, so without this reset a zeroed flag would carry into later tests in
     * the same JVM.
     */
    @After
    public void showAdsAgain()
    {
        MyApplication.is_showHengPing = 1;
        MyApplication.is_showChaPing = 1;
    }

    private void noNetwork()
    {
        // A null active network makes the connected-network checks report no connection, so loads
        // fail and the reward call is refused.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void bannerShowsInBannerPlaceAndHides() throws Exception
    {
        SdkManager.showBannerAd();
        Start.settle();
        assertEquals(1, bannerPlace().getChildCount());
        assertTrue(bannerPlace().getChildAt(0).isShown());
        SdkManager.hideBannerAd();
        Start.settle();
        assertEquals(0, bannerPlace().getChildCount());
    }

    @Test
    public void bannerFlagZeroShowsNone() throws Exception
    {
        MyApplication.is_showHengPing = 0;
        SdkManager.showBannerAd();
        Start.settle();
        assertEquals(0, bannerPlace().getChildCount());
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception
    {
        SdkManager.showInterstitialAd();
        Start.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void interstitialFlagZeroShowsNone() throws Exception
    {
        MyApplication.is_showChaPing = 0;
        SdkManager.showInterstitialAd();
        Start.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rewardVideoRewardsOnceForADoubleTapAndNeedsNetwork() throws Exception
    {
        // The second call comes within 1000 ms of the first, and only one reward answer is
        // expected. Sleeping 1100 ms puts the third call past that interval, so its failure comes
        // from the missing network.
        SdkManager.showRewardVideoAd();
        SdkManager.showRewardVideoAd();
        Start.settle();
        Thread.sleep(1100);
        noNetwork();
        SdkManager.showRewardVideoAd();
        Start.settle();
        assertEquals(List.of("cc.rewardVideoAdCallback_android(0,\"\")",
                "cc.rewardVideoAdCallback_android(1,\"当前没有网络连接！\")"), js());
    }

    @Test
    public void nativeAdShowsAnswersZeroAndHides() throws Exception
    {
        SdkManager.showNativeAd(1);
        Start.settle();
        assertEquals(1, bannerPlace().getChildCount());
        assertEquals(List.of("cc.showNativeAdCallback_android(0)"), js());
        SdkManager.hideNativeAd();
        Start.settle();
        assertEquals(0, bannerPlace().getChildCount());
    }

    @Test
    public void nativeAdFailedLoadAnswersOne() throws Exception
    {
        noNetwork();
        SdkManager.showNativeAd(1);
        Start.settle();
        assertEquals(List.of("cc.showNativeAdCallback_android(1)"), js());
    }

    @Test
    public void nativeAdTwoLoadsNothing() throws Exception
    {
        // Only argument 1 is expected to load an ad; 2 gives neither a view nor a JS call.
        SdkManager.showNativeAd(2);
        Start.settle();
        assertEquals(0, bannerPlace().getChildCount());
        assertEquals(List.of(), js());
    }
}

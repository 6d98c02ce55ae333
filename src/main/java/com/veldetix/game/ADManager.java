/*
 * Wraps the ad SDK's banner, native express, interstitial and rewarded video ads behind one shared
 * manager that shows views through AppActivity and reports results to the game through SdkManager.
 * init stores the activity and builds the params and listeners for banner, native and reward ads.
 * Each show method then creates a new ad object and calls loadAd, and the SDK's onAdReady callback
 * is what actually puts the ad on screen. Banner and native ads share the activity's banner slot:
 * both appear through showBanner and both leave through closeBanner. Results go back to the game
 * as codes, 0 for shown or rewarded and 1 for failure.
 */
package com.veldetix.game;

import android.util.Log;
import android.view.View;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.MyApplication;

public class ADManager
{
   /**
    * Shared log tag for every callback below; all messages except the reward verification are
    * logged at error level.
    */
   private static String TAG = "SDKManagerLog";

   /**
    * Set only by init; the show methods pass it to the SDK, and closeBanner, hideNativeAd and the
    * ready callbacks dereference it directly.
    */
   private AppActivity mActivity;
   /**
    * Created lazily by getInstance and then reused, so every caller works with the same listeners
    * and ad objects.
    */
   private static ADManager instance;

   private AdParams mInterAdParams;
   private UnifiedVivoInterstitialAd mVivoInterstitialAd;

   private AdParams mNativeParams;
   private UnifiedVivoNativeExpressAd mNativeExpressAd;

    private AdParams mBannerAdParams;
    private UnifiedVivoBannerAd mVivoBannerAd;

   private UnifiedVivoNativeExpressAdListener mExpressAdListener;
   private MediaListener mMediaListener;
   private UnifiedVivoBannerAdListener mBannerListener;

   private AdParams mRewardParams;
   private UnifiedVivoRewardVideoAd mRewardVideoAd;
   private UnifiedVivoRewardVideoAdListener mRewardVideoAdListener;
   private MediaListener mRewardMediaListener;

   /**
    * Builds the manager on the first call and returns that same object on every later call.
    */
   public static ADManager getInstance(){
       if(instance == null)
       {
           instance = new ADManager();
       }

       return instance;
   }

   /**
    * Call this before any show method. They all rely on mActivity, and the banner, native and
    * reward methods also need the params and listeners built here.
    */
   public void init(AppActivity activity){
       mActivity = activity;

       // These three steps only build params and listeners and load nothing, so their order does
       // not matter; the interstitial has no step here because its params are built per call.
       initBanner();
       initNative();
       initReward();
   }

    private void initNative() {
        AdParams.Builder builder = new AdParams.Builder("YOUR_NATIVE_AD_POSITION_ID");
        builder.setVideoPolicy(0);


        // Size of the native template requested from the SDK, 360 wide by 60 high; the setter is
        // named as the SDK spells it.
        builder.setNativeExpressWidth(360);
        builder.setNativeExpressHegiht(60);
        mNativeParams = builder.build();

        //原生模板信息流广告的监听类
        mExpressAdListener = new UnifiedVivoNativeExpressAdListener() {
            /**
             * 广告源接返回广告数据成功，广告数据会存放在 VivoNativeExpressView
             * 中一同返回
             *
             * @param nativeExpressView
             */
            @Override
            public void onAdReady(final VivoNativeExpressView nativeExpressView) {
                Log.e(TAG, "onAdReady................");
                // Attaches the shared media listener before display so video events from this ad
                // are logged, then hands the view to the same activity slot the banner uses.
                nativeExpressView.setMediaListener(mMediaListener);
                mActivity.showBanner(nativeExpressView);
            }

            /**
             * 广告加载失败，返回失败原因
             *
             * @param vivoAdError
             */
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.e(TAG, "onAdFailed................" + vivoAdError.toString());
                // Failure is reported with code 1; onAdShow below reports 0, so the game learns
                // either outcome through onNativeAdShow.
                SdkManager.getInstance().onNativeAdShow(1);
            }

            /**
             * 广告被点击回调
             *
             * @param nativeExpressView
             */
            @Override
            public void onAdClick(VivoNativeExpressView nativeExpressView) {
                Log.e(TAG, "onAdClick................");
            }

            /**
             * 广告曝光
             *
             * @param nativeExpressView
             */
            @Override
            public void onAdShow(VivoNativeExpressView nativeExpressView) {
                Log.e(TAG, "onAdShow................");

                // Sent on exposure rather than on onAdReady, so code 0 means the ad was actually
                // shown.
                SdkManager.getInstance().onNativeAdShow(0);
            }

            /**
             * 广告被关闭回调
             *
             * @param nativeExpressView
             */
            @Override
            public void onAdClose(VivoNativeExpressView nativeExpressView) {
                Log.e(TAG, "onAdClose................");
                // Removes the view from the activity first, then destroys it; this is the only
                // place a native view is destroyed.
                mActivity.closeBanner();
                nativeExpressView.destroy();
            }
        };

        // One listener shared by every native ad; it only logs and changes no state.
        mMediaListener = new MediaListener() {
            @Override
            public void onVideoCached() {
                //视频素材预加载完成回调
            }

            @Override
            public void onVideoStart() {
                Log.e(TAG, "onVideoStart................");
            }

            @Override
            public void onVideoPause() {
                Log.e(TAG, "onVideoPause................");
            }

            @Override
            public void onVideoPlay() {
                Log.e(TAG, "onVideoPlay................");
            }

            @Override
            public void onVideoError(VivoAdError videoAdError) {
                Log.e(TAG,"onVideoError:"+videoAdError.getCode()+ " "+videoAdError.toString());
            }
            @Override
            public void onVideoCompletion() {
                Log.e(TAG, "onVideoCompletion................");
            }
        };
    }

    private void initBanner() {
        AdParams.Builder builder = new AdParams.Builder("YOUR_BANNER_AD_POSITION_ID");
        // Asks the SDK to refresh the banner every 30 seconds while the ad object stays alive.
        builder.setRefreshIntervalSeconds(30);
        mBannerAdParams = builder.build();

        mBannerListener = new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdShow() {
                //广告展示
                Log.e(TAG,"onAdShow");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                //广告加载失败
                Log.e(TAG,"onAdFailed："+vivoAdError.toString());
            }

            @Override
            public void onAdReady(View view) {
                //广告加载成功
                Log.e(TAG,"onAdReady");
                // The loaded banner view is handed to the activity for display; nothing is shown
                // before this callback.
                mActivity.showBanner(view);
            }

            @Override
            public void onAdClick() {
                //广告点击
                Log.e(TAG,"onAdClick");
            }

            @Override
            public void onAdClose() {
                //广告关闭
                Log.e(TAG,"onAdClosed");
                // Goes through closeBanner, which only removes the view; the ad object lives on
                // until showBannerAd destroys it.
                closeBanner();
            }
        };
    }

   private void initReward(){
       AdParams.Builder builder = new AdParams.Builder("YOUR_REWARD_VIDEO_AD_POSITION_ID");
       mRewardParams = builder.build();

       mRewardVideoAdListener = new UnifiedVivoRewardVideoAdListener() {
           /**
            * 广告源返回视频广告素材成功，未处理缓存素材
            */
           @Override
           public void onAdReady() {
               Log.e(TAG,"onAdReady");
               // mRewardVideoAd is assigned in showRewardVideo before loadAd, and the ad is shown
               // as soon as it is ready, so a load request doubles as a show request.
               if(mRewardVideoAd != null) {
                   mRewardVideoAd.showAd(mActivity);
               }
           }

           /**
            * 广告加载失败，返回失败原因
            *
            * @param vivoAdError
            */
           @Override
           public void onAdFailed(VivoAdError vivoAdError) {
               Log.e(TAG,"onAdFailed: "+vivoAdError.toString());
               // Code 1 with a player-facing retry message that SdkManager passes on.
               SdkManager.getInstance().onRewardVideoAdCallback(1,"激励视频加载失败，请多点击几次按钮重试～");
           }

           /**
            * 广告被点击回调
            */
           @Override
           public void onAdClick() {
               Log.e(TAG,"onAdClick");
           }

           /**
            * 广告展示成功
            */
           @Override
           public void onAdShow() {
               Log.e(TAG,"onAdShow");
           }

           /**
            * 广告关闭回调
            */
           @Override
           public void onAdClose() {
               Log.e(TAG,"onAdClose");

           }

           /**
            * 奖励校验回调，通知游戏发放奖励
            */
           @Override
           public void onRewardVerify() {
               // The reward is granted only here, on the SDK's verification, not on close or on
               // video completion; code 0 carries an empty message.
               SdkManager.getInstance().onRewardVideoAdCallback(0,"");
               Log.d(TAG,"onRewardVerify");
           }
       };

       mRewardMediaListener = new MediaListener() {
           @Override
           public void onVideoCached() {
               //当加载的视频已经缓存ready on cache时会回调
               Log.e(TAG,"onVideoCached");
           }

           @Override
           public void onVideoStart() {
               Log.e(TAG,"onVideoStart");
           }

           @Override
           public void onVideoPause() {
               Log.e(TAG,"onVideoPause");
           }

           @Override
           public void onVideoPlay() {
               Log.e(TAG,"onVideoPlay");
           }

           @Override
           public void onVideoError(VivoAdError videoAdError) {
               Log.e(TAG,"onVideoError: "+videoAdError.toString());

               // A playback error also reports code 1, this time with the SDK's own message text.
               SdkManager.getInstance().onRewardVideoAdCallback(1,videoAdError.getMsg());
           }

           @Override
           public void onVideoCompletion() {
               Log.e(TAG,"onVideoCompletion");
           }
       };
   }

   public void showRewardVideo(){
       // Creates a new ad object on every call and replaces the previous reference; the media
       // listener is attached before loadAd so no video event is missed.
       mRewardVideoAd = new UnifiedVivoRewardVideoAd(mActivity, mRewardParams, mRewardVideoAdListener);
       mRewardVideoAd.setMediaListener(mRewardMediaListener);
       mRewardVideoAd.loadAd();
   }

    public void showBannerAd() {
        // A MyApplication flag of 0 turns banners off entirely, and no ad object is created.
        if(MyApplication.is_showHengPing == 0){
            return ;
        }
        // Destroys the previous banner before creating a new one, so only one banner ad object is
        // alive at a time.
        if(mVivoBannerAd != null){
            mVivoBannerAd.destroy();
        }
        mVivoBannerAd = new UnifiedVivoBannerAd(mActivity,mBannerAdParams,mBannerListener);
        mVivoBannerAd.loadAd();
    }

    public void closeBanner() {
       // Only removes the view from the activity; mVivoBannerAd itself is not destroyed here.
       mActivity.closeBanner();
    }

    private void initInter(){
    }

   public void showInterstitialAd(){
       // Same gating as the banner, using a separate MyApplication flag, where 0 skips the
       // interstitial.
       if(MyApplication.is_showChaPing == 0){
           return ;
       }
       // Unlike the other formats, the interstitial rebuilds its params and listener on every call
       // instead of in init.
       mInterAdParams = new AdParams.Builder("YOUR_INTERSTITIAL_AD_POSITION_ID").build();

       mVivoInterstitialAd = new UnifiedVivoInterstitialAd(mActivity,
               mInterAdParams,new UnifiedVivoInterstitialAdListener(){
           @Override
           public void onAdReady() {
               //广告调用准备完成
               //此时还没开始展示广告
               if(mVivoInterstitialAd != null) {
                   // Shown immediately once ready, the same load-then-show pattern used for the
                   // rewarded video.
                   mVivoInterstitialAd.showAd();
               }
           }

           @Override
           public void onAdShow() {
               //广告展示
           }

           @Override
           public void onAdFailed(VivoAdError adError) {
               // A failure is only logged; nothing is reported to SdkManager for interstitials.
               Log.e(TAG,adError.toString());
           }

           @Override
           public void onAdClick() {
               //广告点击
           }

           @Override
           public void onAdClose() {
               //广告关闭
           }
       });

       mVivoInterstitialAd.loadAd();

       // Every media callback here is empty, so interstitial video events have no effect.
       mVivoInterstitialAd.setMediaListener(new MediaListener() {
           @Override
           public void onVideoCached() {
               //视频素材预加载完成回调
           }
           @Override
           public void onVideoStart() {

           }
           @Override
           public void onVideoPause() {

           }
           @Override
           public void onVideoPlay() {

           }
           @Override
           public void onVideoError(VivoAdError videoAdError) {

           }
           @Override
           public void onVideoCompletion() {

           }
       });
   }


    public void showNativeAd() {
        // Each call creates and loads a new native ad, and the express listener built in
        // initNative displays it once it is ready.
        mNativeExpressAd = new UnifiedVivoNativeExpressAd(mActivity, mNativeParams, mExpressAdListener);
        mNativeExpressAd.loadAd();
    }

    public void hideNativeAd() {
    // Uses the same activity closeBanner as the banner because native views share that slot; the
    // express view is not destroyed here.
    mActivity.closeBanner();
    }
}

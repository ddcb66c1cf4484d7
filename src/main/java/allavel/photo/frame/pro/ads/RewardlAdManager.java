/*
 * Wraps an AdMob rewarded video so callers can load it, show it and be told about loads, load
 * failures and rewards. The constructor initializes the Mobile Ads SDK, takes the shared
 * rewarded-video instance, attaches a listener that forwards three events to optional caller
 * listeners, and starts a first load. showRewardVideo tries one source and falls back to the
 * other, in the order given by MConfig.getAdsOrder. The host relays resume, pause and destroy from
 * its own lifecycle.
 */
package allavel.photo.frame.pro.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.util.Logger;
import allavel.photo.frame.pro.util.MConfig;

public class RewardlAdManager {
    private Context                    mContext;
    private RewardedVideoAd            admobRewardedVideoAd;

    /**
     * 29 * 60 * 1000 = 1,740,000 milliseconds.
     */
    private final long                 refreshAdsTime  = 29 * 60 * 1000;   //             29 phut

    /**
     * The three caller listeners start out null, and every forwarding callback checks for null, so
     * an event arriving before a setter is called is only logged.
     */
    private OnRewardedListener         mOnRewardedListener;
    private OnRewardedLoadFailedListener mOnRewardedLoadFailedListener;
    private OnRewardedLoadedListener     mOnRewardedLoadedListener;


    /**
     * The first ad request starts inside the constructor, before any setOn... listener can be set.
     * A load result that comes back before then reaches no caller.
     */
    public RewardlAdManager(Context context) {
        mContext = context;
        initRewardVideoAds();
    }

    private void initRewardVideoAds() {
        initAdMob();
        loadAdmobRewardVideo();
        loadFBRewardVideo();
    }


    /**
     * Must run before loadAdmobRewardVideo, because it assigns admobRewardedVideoAd, which the
     * load dereferences.
     */
    private void initAdMob() {
        MobileAds.initialize(mContext, mContext.getString(R.string.admob_app_id));
        admobRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
        // Of these callbacks, only loaded, failed-to-load and rewarded reach the caller. The rest
        // only log.
        admobRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoStarted() {
                Logger.e("ADMOB", "Reward Video | onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Logger.e("ADMOB", "Reward Video | onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                Logger.e("ADMOB", "Reward Video | onRewardedVideoAdLoaded");
                if (mOnRewardedLoadedListener != null) {
                    mOnRewardedLoadedListener.onRewardLoaded();
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Logger.e("ADMOB", "Reward Video | onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Logger.e("ADMOB", "Reward Video | onRewardedVideoAdFailedToLoad");
                if (mOnRewardedLoadFailedListener != null) {
                    mOnRewardedLoadFailedListener.onRewardLoadFailed();
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Logger.e("ADMOB", "Reward Video | onRewardedVideoAdClosed");
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Logger.e("ADMOB", "Reward Video | onRewarded");
                if (mOnRewardedListener != null) {
                    mOnRewardedListener.onReward();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }

    /**
     * A new request is sent only when no ad is ready, so calling this repeatedly never replaces an
     * ad that has already loaded.
     */
    public void loadAdmobRewardVideo() {
        Logger.e("CONCRETE", "Reward Video| loadAdmobRewardVideo");
        if (!admobRewardedVideoAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            admobRewardedVideoAd.loadAd(mContext.getString(R.string.admob_reward_video), adRequest);
        }
    }

    /**
     * The boolean tells the caller whether the ad actually played, which the fallback order below
     * depends on.
     */
    private boolean showAdmobRewardVideo() {
        if (admobRewardedVideoAd.isLoaded()) {
            admobRewardedVideoAd.show();
            return true;
        } else {
            Logger.e("ADMOB", "Reward Video | Reward Video hasn't loaded yet");
            return false;
        }
    }

    /**
     * An order value of 1 means AdMob first, and any other value means the other source first.
     * Exceptions from either path are caught and logged here, so a failed show never reaches the
     * caller and no listener is called.
     */
    public void showRewardVideo() {
        try {
            if (MConfig.getAdsOrder(mContext) == 1) {
                showAdmobFirst();
            } else {
                showFBAdsFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("ADS", "Reward Video | Loi vo mom");
        }
    }

    /**
     * For example, with order 1 and no AdMob ad loaded, showAdmobRewardVideo returns false, then
     * showFBRewardVideo returns false. Only "no video available" is logged, and no caller listener
     * fires.
     */
    private void showAdmobFirst() {
        Logger.e("CONCRETE", "Reward Video | SHOW ADMOB REWARD VIDEO FIRST");
        if (showAdmobRewardVideo()) {
            return;
        } else {
            if (showFBRewardVideo()) {
                return;
            } else {
                Logger.e("CONCRETE", "Reward Video | There is no video available");
            }
        }
    }

    private void showFBAdsFirst() {
        Logger.e("CONCRETE", "Reward Video | SHOW FACEBOOK REWARD VIDEO FIRST");
        if (showFBRewardVideo()) {
            return;
        } else {
            if (showAdmobRewardVideo()) {
                return;
            } else {
                Logger.e("CONCRETE", "Reward Video | There is no video available");
            }
        }
    }

    /**
     * resume and pause pass the host's lifecycle on to the ad instance that the constructor
     * created.
     */
    public void resume() {
        admobRewardedVideoAd.resume();
    }

    public void pause() {
        admobRewardedVideoAd.pause();
    }

    public void destroy() {
        Logger.e("ADS", "Destroy Reward Video Ads");
        if (admobRewardedVideoAd != null) {
            admobRewardedVideoAd.destroy();
        }
        // Clears any messages or callbacks still queued on the handler, so none run after the
        // manager is destroyed.
        handleRefresh_FB_AdsAfter29mins.removeCallbacksAndMessages(null);
    }

    public void setOnRewardedListener(OnRewardedListener mOnRewardedListener) {
        this.mOnRewardedListener = mOnRewardedListener;
    }

    public void setOnRewardedLoadFailedListener(OnRewardedLoadFailedListener mOnRewardedLoadFailedListener) {
        this.mOnRewardedLoadFailedListener = mOnRewardedLoadFailedListener;
    }

    public void setOnRewardedLoadedListener(OnRewardedLoadedListener mOnRewardedLoadedListener) {
        this.mOnRewardedLoadedListener = mOnRewardedLoadedListener;
    }

    public interface OnRewardedListener {
        void onReward();
    }

    public interface OnRewardedLoadFailedListener {
        void onRewardLoadFailed();

    }

    public interface OnRewardedLoadedListener {
        void onRewardLoaded();

    }


    /**
     * Created with the default constructor, so it is bound to the looper of the thread that builds
     * the manager. Its handleMessage does nothing.
     */
    Handler handleRefresh_FB_AdsAfter29mins = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    // Facebook rewarded video is not available; always reports nothing shown
    private boolean showFBRewardVideo() {
        return false;
    }

    public void loadFBRewardVideo() {
    }

}

/*
 * Keeps one AdMob interstitial ready to show. The constructor creates the ad with the unit id from
 * resources and requests the first load. After each close, the listener requests the next ad and
 * then notifies the closed listener, so one ad is normally waiting. showInterstitialAds does
 * nothing when no ad is loaded or the caller says the activity is gone. After destroy the ad
 * reference is null, so isLoaded returns false and the load and show calls do nothing.
 */
package allavel.photo.frame.pro.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.util.Logger;

public class InterstitialAdManager {
    private Context mContext;

    private InterstitialAd interstitialAdmob;

    private OnInterstitialAdsDisplayedListener mOnInterstitialAdsDisplayedListener;
    private OnInterstitialAdsClosedListener mOnInterstitialAdsClosedListener;

    public InterstitialAdManager(Context context){
        this.mContext = context;

        initInterstitialAds();
    }

    private void initInterstitialAds() {
        initAdMob();
        loadInterstitialAds();
    }

    private void initAdMob() {
        interstitialAdmob = new InterstitialAd(mContext);
        interstitialAdmob.setAdUnitId(mContext.getString(R.string.admob_fullscreen_google_play));
        interstitialAdmob.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Logger.e("ADS", "Admob| Ad is failed");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Logger.e("ADS", "Admob| Ad is closed and load new Admob");
                // The reload starts before the caller's callback runs, so a new request is already
                // in flight when the caller continues.
                loadInterstitialAds();

                if (mOnInterstitialAdsClosedListener != null){
                    mOnInterstitialAdsClosedListener.onInterstitialAdsClosed();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.e("ADS", "Admob| Ad is loaded");
            }
        });
    }

    public boolean isLoaded(){
        if (interstitialAdmob != null){
            return interstitialAdmob.isLoaded();
        }
        return false;
    }

    public void loadInterstitialAds(){
        // The request is skipped when an ad is already loaded, so repeated calls do not replace a
        // waiting ad.
        if (interstitialAdmob != null && !interstitialAdmob.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(mContext.getString(R.string.admob_test_device_id))
                    .build();

            interstitialAdmob.loadAd(adRequest);
        }
    }

    /**
     * isActivityAlive comes from the caller and prevents showing over a finished activity. Any
     * exception from show is caught and logged rather than thrown.
     */
    public void showInterstitialAds(boolean isActivityAlive) {
        if(isActivityAlive) {
            try {
                if (interstitialAdmob != null && interstitialAdmob.isLoaded()) {
                    interstitialAdmob.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("ADS", "Interstitial Ads | Loi vo mom");
            }
        }
        else
            Logger.e("ADS", "Activity is destroyed!");
    }

    public void pause(){

    }

    public void resume(){

    }

    /**
     * Only drops the reference. Later calls see null and do nothing, and a new manager is needed
     * to show ads again.
     */
    public void destroy() {
        if (interstitialAdmob != null){
            interstitialAdmob = null;
        }
    }

    public void setOnInterstitialAdsDisplayedListener(OnInterstitialAdsDisplayedListener delegate){
        this.mOnInterstitialAdsDisplayedListener = delegate;
    }

    public void setOnInterstitialAdsClosedListener(OnInterstitialAdsClosedListener delegate){
        this.mOnInterstitialAdsClosedListener = delegate;
    }

    public interface OnInterstitialAdsDisplayedListener{
        void onInterstitialAdsDisplayed();
    }

    public interface OnInterstitialAdsClosedListener{
        void onInterstitialAdsClosed();
    }
}

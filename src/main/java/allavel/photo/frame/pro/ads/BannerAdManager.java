/*
 * Finds the AdMob banner view in the hosting Activity's layout and starts loading it as soon as it
 * is constructed, hiding the view if the load fails. pause, resume and destroy forward lifecycle
 * calls to the banner, and each does nothing while the banner is null.
 */
package allavel.photo.frame.pro.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.util.Logger;

public class BannerAdManager {
    private Context mContext;

    private AdView admobBanner;

    public BannerAdManager(Context context){
        this.mContext = context;

        initBanner();
    }

    private void initBanner() {
        initAdmob();
    }

    private void initAdmob(){
        // The context must be an Activity whose content view is already set and contains
        // R.id.ad_banner. Otherwise findViewById gives null and the calls below fail.
        admobBanner= ((Activity)mContext).findViewById(R.id.ad_banner);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(mContext.getString(R.string.admob_test_device_id))
                .build();

        admobBanner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Logger.e("ADMOB", "Admob banner| Load failed, start load FB Banner Ads");
                // Hiding the banner on failure frees its space. Only the setVisibility call in
                // initAdmob makes it visible again.
                admobBanner.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.e("ADMOB", "Admob banner| Load successfully");
            }
        });

        // The listener is set before loadAd, so both load outcomes reach it.
        admobBanner.setVisibility(View.VISIBLE);
        admobBanner.loadAd(adRequest);
    }

    public void pause(){
        if (admobBanner != null)
            admobBanner.pause();
    }

    public void resume(){
        if (admobBanner != null)
            admobBanner.resume();
    }

    public void destroy(){
        if (admobBanner != null)
            admobBanner.destroy();
    }
}

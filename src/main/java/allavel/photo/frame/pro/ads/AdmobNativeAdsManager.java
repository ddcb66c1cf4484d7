/*
 * Loads an AdMob app-install native ad and renders it into a FrameLayout given by the caller. The
 * constructor builds the AdLoader but sends no request; loadAd does that. On success, the loaded
 * callback notifies the optional loaded delegate, inflates the normal or bigger layout per
 * isBiggerSize, fills it through populateAppInstallAdView and sets it as the container's only
 * child. Load failures and ad opens go only to the optional delegates. Those delegates are read
 * when each callback fires, so they may be set after construction. The Context must be an
 * Activity, because the media sizing casts it.
 */
package allavel.photo.frame.pro.ads;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.application.ImageLoaderConfig;
import allavel.photo.frame.pro.util.Logger;
import allavel.photo.frame.pro.util.MConfig;

public class AdmobNativeAdsManager {
    private Context mContext;
    private AdLoader adLoader;
    private FrameLayout adContainer;
    /**
     * Chooses between the two native ad layouts and is fixed at construction.
     */
    private boolean isBiggerSize = false;

    private OnAdLoadedDelegate mOnAdLoadedDelegate;
    private OnAdErrorDelegate mOnAdErrorDelegate;
    private OnAdOpenedDelegate mOnAdOpenedDelegate;

    public AdmobNativeAdsManager(Context context, String admobNativeAdUnitId, FrameLayout adContainer, boolean isBiggerSize){
        this.mContext = context;
        this.adContainer = adContainer;
        this.isBiggerSize = isBiggerSize;
        this.init(admobNativeAdUnitId);
    }

    private void init(String admobNativeAdUnitId){
        AdLoader.Builder builder = new AdLoader.Builder(mContext, admobNativeAdUnitId);

        // Only app-install ads are requested, so no other native format reaches this loader.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                // The delegate is told before the view is built, so it sees the ad before it is
                // shown.
                if (mOnAdLoadedDelegate != null){
                    mOnAdLoadedDelegate.onAdmobNativeAdLoaded(nativeAppInstallAd);
                }


                NativeAppInstallAdView adView = (NativeAppInstallAdView) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        isBiggerSize ? R.layout.layout_admob_native_ads_bigger : R.layout.layout_admob_native_ads, null);

                populateAppInstallAdView(nativeAppInstallAd, adView);

                // The container is cleared first, so each newly loaded ad replaces the previous
                // one instead of stacking beside it.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.e("ADMOB", "NAVITE ADS| Failed to load native ad: "
                        + errorCode);

                if (mOnAdErrorDelegate != null)
                    mOnAdErrorDelegate.onAdmobNativeAdError( errorCode);
            }

            @Override
            public void onAdOpened() {
                if (mOnAdOpenedDelegate != null)
                    mOnAdOpenedDelegate.onAdmobNativeAdOpened();
            }
        };

        adLoader = builder.withAdListener(adListener).build();
    }

    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // Asset views are registered on the NativeAppInstallAdView before setNativeAd at the end,
        // which ties the ad to the views registered so far.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView
                .findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());

        // The layout must give ad_media a FrameLayout parent, because its LayoutParams are cast to
        // FrameLayout.LayoutParams below.
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);

        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Let the ad image scale up to the media view's size
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                }
            }

            @Override
            public void onChildViewRemoved(View view, View view1) {

            }

        });

        // Size the media view to the screen width minus margins, in 16:9
        int marginLeftRight = MConfig.getPixelsFromDPs((Activity) mContext, 20);
        int adWidth = MConfig.getWidthScreen((Activity) mContext) - marginLeftRight;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mediaView.getLayoutParams();

        // For example, a 1080 px screen with a 60 px margin gives adWidth 1020 and height
        // 1020*9/16 = 573, since the integer division drops the .75.
        layoutParams.width = adWidth;
        layoutParams.height = adWidth * 9 / 16;

        mediaView.setLayoutParams(layoutParams);

        adView.setMediaView(mediaView);

        // The image list is used here only to log each URI; the media view shows the ad content.
        List<NativeAd.Image> listAdsImage = nativeAppInstallAd.getImages();
        for (int i = 0; i < listAdsImage.size(); i++){
            Logger.w("ADS", "ADMOB COVER i = " + i + " = " + listAdsImage.get(i).getUri().toString());
        }

        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());

        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());


        ImageView ivIconAds = (ImageView) adView.findViewById(R.id.appinstall_app_icon);

        // The icon is loaded from its URI through the shared ImageLoader into the view that is
        // also registered as the icon view.
        ImageLoader.getInstance().displayImage(nativeAppInstallAd.getIcon().getUri().toString(), ivIconAds, ImageLoaderConfig.getDisplayConfig());

        // INVISIBLE rather than GONE keeps the price slot's space, so the layout does not shift
        // when an ad has no price.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd
                    .getPrice());
        }

        adView.setNativeAd(nativeAppInstallAd);
    }

    public void loadAd(){
        // Each call sends a new request. The test device id from resources makes a matching device
        // receive test ads.
        adLoader.loadAd(new AdRequest.Builder()
                .addTestDevice(mContext.getString(R.string.admob_test_device_id))
                .build());
    }

    /**
     * hide and show only toggle the container; whatever ad view it holds stays inside.
     */
    public void hide(){
        adContainer.setVisibility(View.GONE);
    }

    public void show(){
        adContainer.setVisibility(View.VISIBLE);
    }

    public void setOnAdLoadedDelegate(OnAdLoadedDelegate delegate){
        this.mOnAdLoadedDelegate = delegate;
    }

    public interface OnAdLoadedDelegate{
        void onAdmobNativeAdLoaded(NativeAppInstallAd nativeAppInstallAd);
    }

    public void setOnAdErrorDelegate(OnAdErrorDelegate delegate){
        this.mOnAdErrorDelegate = delegate;
    }

    public interface OnAdErrorDelegate{
        void onAdmobNativeAdError( int errorCode);
    }

    public void setOnAdOpendDelegate(OnAdOpenedDelegate delegate){
        this.mOnAdOpenedDelegate = delegate;
    }

    public interface OnAdOpenedDelegate{
        void onAdmobNativeAdOpened();
    }
}

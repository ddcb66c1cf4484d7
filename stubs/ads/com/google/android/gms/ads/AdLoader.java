// Stand-in for the Google Mobile Ads SDK (not served on any registry): the native-ad loader. When
// the device is online a request delivers an app-install ad of plain words at once, whose icon
// has an empty Uri and which has no price; offline it gets no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import java.util.ArrayList;

public class AdLoader {
    private final Context context;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdLoadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        context = builder.context;
        appInstallAdLoadedListener = builder.appInstallAdLoadedListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adRequest.fills(context) && appInstallAdLoadedListener != null) {
            appInstallAdLoadedListener.onAppInstallAdLoaded(new NativeAppInstallAd("Test ad",
                    "An app-install ad.", "Install", new NativeAd.Image(Uri.EMPTY),
                    new ArrayList<NativeAd.Image>(), null));
        } else if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public static class Builder {
        private final Context context;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdLoadedListener;
        private AdListener adListener;

        /**
         * This stub ignores the ad unit id; the real SDK's builder requests ads for that unit.
         */
        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}

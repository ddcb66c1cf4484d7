// Stand-in for the Google Mobile Ads SDK (not served on any registry): an app-install native ad.
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * Getters only return the constructor's values; in the SDK this class is abstract and its ads come
 * from an ad loader.
 */
public class NativeAppInstallAd extends NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final List<Image> images;
    private final String price;

    public NativeAppInstallAd(String headline, String body, String callToAction, Image icon, List<Image> images, String price) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.images = images;
        this.price = price;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getPrice() {
        return price;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}

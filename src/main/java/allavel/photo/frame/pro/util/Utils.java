/*
 * Wraps one activity for screen-width lookups and offers a static launcher for the exit-ad screen.
 */
package allavel.photo.frame.pro.util;

import android.app.Activity;
import android.content.Intent;

import allavel.photo.frame.pro.ads.PomCoongAdsActivity;
import allavel.photo.frame.pro.model.ExitObject;

public class Utils {
    private Activity mActivity;

    public Utils(Activity activity) {
        mActivity = activity;
    }

    public int getScreenWidth() {
        return MConfig.getDimensionWidth(mActivity.getWindowManager());
    }

    /**
     * Opens the exit-ad screen with the cover and package that it reads from its extras.
     */
    public static void showPomCoongAds(Activity activity, ExitObject exitObject) {
        // exitObject must not be null, since both of its getters are called; the key names must
        // match those the ad screen reads.
        Intent intent = new Intent(activity, PomCoongAdsActivity.class);
        intent.putExtra("cover", exitObject.getAdsCoverUrl());
        intent.putExtra("package", exitObject.getAdsPackage());
        activity.startActivity(intent);
    }
}

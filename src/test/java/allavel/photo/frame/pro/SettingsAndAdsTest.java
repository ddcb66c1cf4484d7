/*
 * Exercises SettingActivity's rows, the interstitial, native and reward ad managers, and the two
 * toast classes, with no backend. MConfig.appMode is a static field that every test shares, so
 * tests that change it rely on the @After method to set PLAYSTORE again. The ad library used here
 * answers at once: AdLoader.loadAd hands an app-install ad headed "Test ad", with call to action
 * "Install" and no price, when a network is active, and reports ERROR_CODE_NO_FILL otherwise.
 * Robo.offline clears the active network info to reach that second branch. Share and mail rows
 * start choosers, which the chosen helper unwraps.
 */
package allavel.photo.frame.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.ads.AdRequest;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.activities.SettingActivity;
import allavel.photo.frame.pro.ads.AdmobNativeAdsManager;
import allavel.photo.frame.pro.ads.InterstitialAdManager;
import allavel.photo.frame.pro.ads.RewardlAdManager;
import allavel.photo.frame.pro.dialog.ExitDialogGridView;
import allavel.photo.frame.pro.model.PomCoongAppModel;
import allavel.photo.frame.pro.util.MConfig;
import allavel.photo.frame.pro.util.MToast;
import allavel.photo.frame.pro.util.TestToast;

/** Settings, the ad managers on the SDK stand-in, and the toasts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndAdsTest {
    /**
     * A static field keeps its value between tests, so without this reset a store mode set by one
     * test would reach the next.
     */
    @After
    public void playStoreBuild() {
        MConfig.appMode = MConfig.AppMode.PLAYSTORE;
    }

    /**
     * Fails unless the last started intent is a chooser, then returns the intent wrapped in its
     * EXTRA_INTENT.
     */
    private static Intent chosen(Activity activity) {
        Intent chooser = Robo.nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void settingsRowsOpenMailShareStoreAndFacebook() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        settings.findViewById(R.id.ll_email_us).performClick();
        // The mail row's wrapped intent carries a mailto: address.
        assertEquals("mailto", chosen(settings).getData().getScheme());
        settings.findViewById(R.id.ll_share_with_friends).performClick();
        // The shared text ends in this app's id, so it carries a store link to this app.
        assertTrue(chosen(settings).getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + Robo.pkg()));
        settings.findViewById(R.id.ll_vote_app).performClick();
        assertEquals("market://details?id=" + Robo.pkg(), Robo.nextStarted(settings).getDataString());
        settings.findViewById(R.id.ll_version_app).performClick();
        assertEquals("market://details?id=" + Robo.pkg(), Robo.nextStarted(settings).getDataString());
        settings.findViewById(R.id.ll_facebook).performClick();
        // Without activity checks Robolectric records the fb: intent even though nothing could
        // handle it.
        assertEquals("fb", Robo.nextStarted(settings).getData().getScheme());

        // With checks on, starting an intent that no activity resolves fails, so the same row
        // falls back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.ll_facebook).performClick();
        assertEquals("Facebook application not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appStoreVnBuildHidesVoteAndUpdate() {
        // Set before the activity is created, so its setup sees this store mode and hides the vote
        // and version rows.
        MConfig.appMode = MConfig.AppMode.APPSTOREVN;
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.ll_vote_app).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_version_app).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_email_us).getVisibility());
    }

    @Test
    public void interstitialShowsOnlyWhenAliveAndLoadsAgainAfterClose() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        InterstitialAdManager manager = new InterstitialAdManager(activity);
        int[] closed = {0};
        manager.setOnInterstitialAdsClosedListener(() -> closed[0]++);
        // A new manager already reports an ad loaded.
        assertTrue(manager.isLoaded());
        // Showing with false runs no close callback; showing with true closes once and leaves a
        // fresh ad loaded again.
        manager.showInterstitialAds(false);
        assertEquals(0, closed[0]);
        manager.showInterstitialAds(true);
        assertEquals(1, closed[0]);
        assertTrue(manager.isLoaded());
        // After destroy the manager no longer reports an ad loaded.
        manager.destroy();
        assertFalse(manager.isLoaded());
    }

    @Test
    public void nativeAdIsRenderedIntoTheContainer() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(activity);
        AdmobNativeAdsManager manager = new AdmobNativeAdsManager(activity, activity.getString(R.string.admob_native), container, false);
        boolean[] loaded = {false};
        manager.setOnAdLoadedDelegate(ad -> loaded[0] = true);
        // The loader calls back before loadAd returns, so the checks need no wait.
        manager.loadAd();
        assertTrue(loaded[0]);
        // One inflated ad view is added, filled from the ad's words.
        assertEquals(1, container.getChildCount());
        assertEquals("Test ad", ((TextView) container.findViewById(R.id.appinstall_headline)).getText().toString());
        assertEquals("Install", ((Button) container.findViewById(R.id.appinstall_call_to_action)).getText().toString());
        // The ad has no price, so the price view is made invisible, not gone.
        assertEquals(View.INVISIBLE, container.findViewById(R.id.appinstall_price).getVisibility());
    }

    @Test
    public void offlineInterstitialAndNativeAdGetNoFill() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The network is cleared before the managers are built, so their first loads already see
        // it offline.
        Robo.offline(activity);
        InterstitialAdManager interstitial = new InterstitialAdManager(activity);
        int[] closed = {0};
        interstitial.setOnInterstitialAdsClosedListener(() -> closed[0]++);
        // No ad loaded, so showing runs no close callback.
        interstitial.showInterstitialAds(true);
        assertEquals(0, closed[0]);

        FrameLayout container = new FrameLayout(activity);
        AdmobNativeAdsManager nativeAds = new AdmobNativeAdsManager(activity, activity.getString(R.string.admob_native), container, false);
        int[] error = {0};
        nativeAds.setOnAdErrorDelegate(code -> error[0] = code);
        nativeAds.loadAd();
        // The error delegate receives the no-fill code and nothing is added to the container.
        assertEquals(AdRequest.ERROR_CODE_NO_FILL, error[0]);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void rewardVideoLoadsItselfAndRewardsInEitherOrderOnlyWhenOnline() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        int[] rewarded = {0};
        // Each manager loads on its own in its constructor and rewards once per show, under ads
        // order 1 and then 2, giving two rewards.
        for (int order : new int[] {1, 2}) {
            MConfig.setAdsOrder(activity, order);
            RewardlAdManager manager = new RewardlAdManager(activity);
            manager.setOnRewardedListener(() -> rewarded[0]++);
            manager.showRewardVideo();
        }
        assertEquals(2, rewarded[0]);

        Robo.offline(activity);
        RewardlAdManager offline = new RewardlAdManager(activity);
        offline.setOnRewardedListener(() -> rewarded[0]++);
        // Offline the show gives no reward, so the count stays 2.
        offline.showRewardVideo();
        assertEquals(2, rewarded[0]);
        int[] failed = {0};
        offline.setOnRewardedLoadFailedListener(() -> failed[0]++);
        // An explicit load while offline calls the load-failed listener once.
        offline.loadAdmobRewardVideo();
        assertEquals(1, failed[0]);
    }

    @Test
    public void mToastShowsItsTextAndTestToastNeverShows() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // TestToast's show puts no toast on Robolectric's record.
        new TestToast(activity, "On resume").show();
        assertEquals(0, ShadowToast.shownToastCount());
        new MToast(activity, "Hello").show();
        // MToast's view is a TextView holding the given text.
        assertEquals("Hello", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void moreAppsInOtherStoresSaysComingSoon() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Set after the host activity exists but before the dialog is built.
        MConfig.appMode = MConfig.AppMode.SAMSUNGSTORE;
        ExitDialogGridView dialog = new ExitDialogGridView(activity, new Vector<PomCoongAppModel>());
        dialog.show();
        // In this store mode the watch button shows a toast and keeps the dialog open.
        dialog.findViewById(R.id.bt_watch).performClick();
        assertEquals("Coming soon!", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(dialog.isShowing());
    }
}

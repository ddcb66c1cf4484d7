/*
 * Runs the home screen: it wires the edit, gallery, like, setting, shop and vote controls, starts
 * the decorative rotations, and manages several ad sources around them. onCreate starts four
 * background tasks whose results all return through actionPost, where each task type updates
 * shared state: the ads list vtAppAds, the stored ads order, the interstitial manager or
 * exitObject. A repeating handler reloads the native ad only while appRunning is true, and the
 * lifecycle callbacks flip that flag. A back press first uses exitObject or the interstitial, then
 * 500 ms later a second handler picks a vote dialog, a fresh list fetch or an offline exit dialog;
 * isBackButtonPressed lets a finished list fetch open the exit dialog instead of only refreshing
 * the list.
 */
package allavel.photo.frame.pro.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Vector;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.adapter.PomCoongAppAdapter;
import allavel.photo.frame.pro.ads.AdmobNativeAdsManager;
import allavel.photo.frame.pro.ads.InterstitialAdManager;
import allavel.photo.frame.pro.application.ImageLoaderConfig;
import allavel.photo.frame.pro.dialog.ExitDialogGridView;
import allavel.photo.frame.pro.dialog.VoteAppDialog;
import allavel.photo.frame.pro.model.ExitObject;
import allavel.photo.frame.pro.model.PomCoongAppModel;
import allavel.photo.frame.pro.tasks.GetAdsAvailableTask;
import allavel.photo.frame.pro.tasks.GetAdsExitTask;
import allavel.photo.frame.pro.tasks.GetAdsOrderTask;
import allavel.photo.frame.pro.tasks.GetAppForAdsTask;
import allavel.photo.frame.pro.tasks.MAsyncTask;
import allavel.photo.frame.pro.util.Logger;
import allavel.photo.frame.pro.util.MActivity;
import allavel.photo.frame.pro.util.MConfig;
import allavel.photo.frame.pro.util.MParser;
import allavel.photo.frame.pro.util.TestToast;
import allavel.photo.frame.pro.util.Utils;

public class IntroductionActivity extends MActivity implements View.OnClickListener, MAsyncTask.OnPreExecuteDelegate,
        MAsyncTask.OnPostExecuteDelegate {

    private ImageView ivEditImage;
    private ImageView ivEditImageCircle;
    private ImageView ivGallery;
    private ImageView ivGalleryCircle;
    private ImageView ivLike;
    private ImageView ivLikeCircle;
    private ImageView ivSetting;
    private ImageView ivShop;
    private ImageView ivBackground;
    private ImageView imageView;
    private RecyclerView rvPomCoongApps;
    private Button btnVoteApp;

    private AdmobNativeAdsManager admobNativeAdsManager;
    private InterstitialAdManager mInterstitialAdManager;

    private GetAppForAdsTask mGetAppForAdsTask;
    private GetAdsOrderTask mGetAdsOrderTask;
    private GetAdsExitTask mGetAdsExitTask;
    private GetAdsAvailableTask mGetAdsAvailableTask;
    private PomCoongAppAdapter mPomCoongAppsAdapter;
    private ExitDialogGridView mExitDialog;

    private Animation animSlideOutLeft;
    private Animation animSlideInLeft;
    /**
     * One list shared by the horizontal adapter, GetAppForAdsTask (which receives it) and every
     * ExitDialogGridView built here, so each change must be followed by notifyDataSetChanged or a
     * new dialog to be seen.
     */
    private Vector<PomCoongAppModel> vtAppAds = new Vector<>();
    private ExitObject exitObject;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * creating the activity and handleMessage runs on the main thread, where dialogs may be shown.
     */
    Handler handleActionBackButtonPressed = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MConfig.getConnectionStatus(IntroductionActivity.this)) {
                // The vote dialog is skipped in APPSTOREVN mode even when the vote check passes.
                if (MConfig.checkDisplayVoteAppMode(IntroductionActivity.this) && MConfig.appMode != MConfig.AppMode.APPSTOREVN) {
                    new VoteAppDialog(IntroductionActivity.this).show();
                } else {
                    // If the startup fetch is still running this returns without a new task, but
                    // that running task's actionPost still sees isBackButtonPressed set and opens
                    // the exit dialog.
                    initGetAppForAdsTask();
                }
            } else {
                // Offline: build the exit dialog from the cached ads list
                vtAppAds.clear();
                MParser.parseListAdsModel(IntroductionActivity.this, MConfig.getAdsRespondeOffline(IntroductionActivity.this), vtAppAds);
                mPomCoongAppsAdapter.notifyDataSetChanged();
                mExitDialog = new ExitDialogGridView(IntroductionActivity.this, vtAppAds);
                mExitDialog.show();
            }
        }
    };
    /**
     * Cleared by onPause, onStop and finish and set again in onResume; gates the native ad refresh
     * and is passed to the interstitial manager.
     */
    private boolean appRunning = true;
    /**
     * Set by onBackPressed and never reset in this class, so after the first back press every
     * finished list fetch opens the exit dialog.
     */
    private boolean isBackButtonPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        // A plain background thread keeps this MConfig call off onCreate's main-thread path; its
        // result is not used here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MConfig.getOlalaPackageFirstTime(IntroductionActivity.this);
            }
        }).start();
        initUI();
        initControl();

        initAds();
        // Posted to the view's queue so it runs after the first layout pass; read directly in
        // onCreate the measured height would still be 0.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                heightOfAds = imageView.getMeasuredHeight();
                initAdmobNativeAds();
                Logger.e("CONCRETE", "height = " + heightOfAds);

            }
        });

        // Starts the refresh loop 7 s after creation; heightOfAds starts at 100 and is overwritten
        // by the posted runnable above.
        handleSlideToShowAd.sendEmptyMessageDelayed(1, 7000);

        // The four tasks start together and finish in any order, which is why every result in
        // actionPost is handled on its own.
        initGetAppForAdsTask();
        initGetAdsOrderTask();
        initGetAdsExitTask();
        initGetAdsAvailableTask();
    }

    private void initAdmobNativeAds() {
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.admob_native_ad_container);
        // Clears the previous ad view first; this method is called again on each refresh, and
        // without it old ads would stack in the container.
        adContainer.removeAllViews();
        admobNativeAdsManager = new AdmobNativeAdsManager(this, getString(R.string.admob_native), adContainer, false);
        admobNativeAdsManager.setOnAdLoadedDelegate(new AdmobNativeAdsManager.OnAdLoadedDelegate() {
            @Override
            public void onAdmobNativeAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                Logger.e("ADMOB", "LOAD ADMOB NATIVE SUCCESSFUL!");
                admobNativeAdsManager.show();
                // INVISIBLE rather than GONE hides the splash image but keeps its space, so the
                // layout does not jump when the ad appears.
                imageView.setVisibility(View.INVISIBLE);
            }
        });

        admobNativeAdsManager.setOnAdErrorDelegate(new AdmobNativeAdsManager.OnAdErrorDelegate() {
            @Override
            public void onAdmobNativeAdError(int errorCode) {
                // No fallback runs on error; the splash image stays visible.
                Logger.e("ADMOB", "Start load StartApp instead");
            }
        });
        admobNativeAdsManager.loadAd();
    }

    private int refreshAds = 1;

    // Ticks every 7 seconds; reloads the native ad on every fifth tick while the app is in front
    Handler handleSlideToShowAd = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (appRunning) {
                // refreshAds starts at 1, so ticks at 7, 14, 21 and 28 s bring it to 2, 3, 4 and
                // 5, the first reload happens at 28 s, and later reloads follow every 35 s.
                refreshAds++;
                if (refreshAds % 5 == 0)
                    initAdmobNativeAds();
            }
            // Reposted even while appRunning is false, so the loop keeps ticking in the background
            // until onDestroy removes its messages.
            handleSlideToShowAd.sendEmptyMessageDelayed(1, 7000);
        }
    };
    private int heightOfAds = 100;

    private void initUI() {
        ivEditImage = (ImageView) findViewById(R.id.iv_edit_image);
        ivEditImageCircle = (ImageView) findViewById(R.id.iv_circle);
        ivGallery = (ImageView) findViewById(R.id.iv_gallery);
        ivGalleryCircle = (ImageView) findViewById(R.id.iv_gallery_circle);
        ivLike = (ImageView) findViewById(R.id.iv_like);
        ivLikeCircle = (ImageView) findViewById(R.id.iv_like_circle);
        ivSetting = (ImageView) findViewById(R.id.iv_setting);
        ivShop = (ImageView) findViewById(R.id.iv_shop);
        ivBackground = (ImageView) findViewById(R.id.iv_background);
        imageView = (ImageView) findViewById(R.id.image_view);
        rvPomCoongApps = (RecyclerView) findViewById(R.id.recyclerview_list_tools);
        rvPomCoongApps.setHasFixedSize(true);
        btnVoteApp = (Button) findViewById(R.id.bt_vote);
    }


    /**
     * Initializes the MoPub SDK with the id from resources and no completion listener.
     */
    private void initAds() {
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(getString(R.string.mopub_native_id)).build();
        MoPub.initializeSdk(this, sdkConfiguration, null);
    }

    private void initControl() {
        ivEditImage.setOnClickListener(this);
        ivGallery.setOnClickListener(this);
        ivLike.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivShop.setOnClickListener(this);
        imageView.setOnClickListener(this);
        btnVoteApp.setOnClickListener(this);

        // The edit circle keeps the duration from rotate_anim; the gallery and like circles are
        // slowed to 20000 ms each.
        Animation animEditCircle = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        ivEditImageCircle.startAnimation(animEditCircle);
        Animation animGalleryCircle = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        animGalleryCircle.setDuration(20000);
        ivGalleryCircle.startAnimation(animGalleryCircle);
        Animation animLikeCircle = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        animLikeCircle.setDuration(20000);
        ivLikeCircle.startAnimation(animLikeCircle);

        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.bg_main_1, ivBackground, ImageLoaderConfig.getDisplayConfig());
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.img_splash_screen_1, imageView, ImageLoaderConfig.getDisplayConfig());

        // Sliding out ends with the splash image GONE, so unlike the INVISIBLE used when a native
        // ad loads, it gives up its layout space.
        animSlideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        animSlideOutLeft.setDuration(1000);
        animSlideOutLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animSlideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        animSlideInLeft.setDuration(1000);
        animSlideInLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The adapter holds vtAppAds itself, so tasks filling that vector need only call
        // notifyDataSetChanged.
        mPomCoongAppsAdapter = new PomCoongAppAdapter(this, vtAppAds);
        rvPomCoongApps.setAdapter(mPomCoongAppsAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPomCoongApps.setLayoutManager(manager);

        ((TextView) findViewById(R.id.tv_version_name)).setText(String.format(getString(R.string.version), MConfig.getVersionName(this)));
    }

    @Override
    public void onClick(View v) {
        // The first four checks form one else-if chain and the rest are separate checks; since the
        // views are distinct, at most one branch runs per click.
        if (v.getId() == ivEditImage.getId()) {
            startActivity(new Intent(this, ChooseFrameActivity.class));
        } else if (v.getId() == ivGallery.getId()) {
            startActivity(new Intent(this, GalleryActivity.class));
        } else if (v.getId() == ivLike.getId()) {
            MConfig.voteApp(this, getPackageName());
        } else if (v.getId() == ivSetting.getId()) {
            startActivity(new Intent(this, SettingActivity.class));
        }

        if (v.getId() == ivShop.getId()) {
            startActivity(new Intent(this, PomCoongListAdsActivity.class));
        }

        if (v.getId() == imageView.getId()) {
            imageView.startAnimation(animSlideOutLeft);
        }

        if (v.getId() == btnVoteApp.getId()) {
            // Same package as the ivLike branch, read through the Application object here.
            MConfig.voteApp(this, getApplication().getPackageName());
        }
    }

    private void initGetAppForAdsTask() {
        // Allows at most one running fetch of each kind; a FINISHED task is replaced with a new
        // instance because an AsyncTask instance can be executed only once.
        if (mGetAppForAdsTask != null && mGetAppForAdsTask.getStatus() != AsyncTask.Status.FINISHED)
            return;
        mGetAppForAdsTask = new GetAppForAdsTask(this, vtAppAds);
        mGetAppForAdsTask.setOnPreExecuteDelegate(this);
        mGetAppForAdsTask.setOnPostExecuteDelegate(this);
        mGetAppForAdsTask.execute(this);
    }

    /**
     * Same single-task guard as initGetAppForAdsTask; the result is stored through
     * MConfig.setAdsOrder in actionPost.
     */
    private void initGetAdsOrderTask() {
        if (mGetAdsOrderTask != null && mGetAdsOrderTask.getStatus() != AsyncTask.Status.FINISHED)
            return;
        mGetAdsOrderTask = new GetAdsOrderTask(this);
        mGetAdsOrderTask.setOnPreExecuteDelegate(this);
        mGetAdsOrderTask.setOnPostExecuteDelegate(this);
        mGetAdsOrderTask.execute(this);
    }

    /**
     * Same guard; the interstitial manager is created only when this task posts back.
     */
    private void initGetAdsAvailableTask() {
        if (mGetAdsAvailableTask != null && mGetAdsAvailableTask.getStatus() != AsyncTask.Status.FINISHED)
            return;
        mGetAdsAvailableTask = new GetAdsAvailableTask(this);
        mGetAdsAvailableTask.setOnPreExecuteDelegate(this);
        mGetAdsAvailableTask.setOnPostExecuteDelegate(this);
        mGetAdsAvailableTask.execute(this);
    }

    /**
     * Same guard; actionPost stores the result in exitObject, which decides the first step of
     * onBackPressed.
     */
    private void initGetAdsExitTask() {
        if (mGetAdsExitTask != null && mGetAdsExitTask.getStatus() != AsyncTask.Status.FINISHED)
            return;
        mGetAdsExitTask = new GetAdsExitTask(this);
        mGetAdsExitTask.setOnPreExecuteDelegate(this);
        mGetAdsExitTask.setOnPostExecuteDelegate(this);
        mGetAdsExitTask.execute(this);
    }

    @Override
    public void actionPost(MAsyncTask asyncTask, Object data) throws Exception {
        if (asyncTask instanceof GetAppForAdsTask) {
            // An empty fetch result falls back to the cached offline ads response, so the list or
            // dialog still has entries when one is cached.
            if (vtAppAds.size() == 0) {
                MParser.parseListAdsModel(this, MConfig.getAdsRespondeOffline(this), vtAppAds);
            }
            if (isBackButtonPressed) {
                mExitDialog = new ExitDialogGridView(this, vtAppAds);
                mExitDialog.show();
            } else {
                mPomCoongAppsAdapter.notifyDataSetChanged();
            }
        } else if (asyncTask instanceof GetAdsOrderTask) {
            MConfig.setAdsOrder(this, (Integer) data);
        } else if (asyncTask instanceof GetAdsAvailableTask) {
            // Until this runs, mInterstitialAdManager is null and onBackPressed skips the
            // interstitial.
            mInterstitialAdManager = new InterstitialAdManager(this);
        } else if (asyncTask instanceof GetAdsExitTask) {
            exitObject = (ExitObject) data;
            // An exit object that is not active has its cover loaded into iv_ads_temp now, ahead
            // of the back press that passes it to Utils.showPomCoongAds.
            if (!exitObject.isActived()) {
                Logger.e("CONCRETE", "LOAD POMCOONGADS FIRST");
                ImageLoader.getInstance().displayImage(exitObject.getAdsCoverUrl(), (ImageView)
                        findViewById(R.id.iv_ads_temp), ImageLoaderConfig.getDisplayConfig());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does not close the activity here; the
        // delayed message decides what appears next.
        isBackButtonPressed = true;
        // An inactive exit object takes priority; the interstitial is shown only when no such exit
        // object is held and the manager exists.
        if (exitObject != null && !exitObject.isActived()) {
            Utils.showPomCoongAds(this, exitObject);
        } else if (mInterstitialAdManager != null) {
            mInterstitialAdManager.showInterstitialAds(appRunning);
        }
        // The 500 ms delay lets the ad started above appear before handleActionBackButtonPressed
        // shows a dialog or starts a fetch.
        handleActionBackButtonPressed.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new TestToast(this, "On resume").show();
        appRunning = true;

        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.startShowSlideAnimation();
        }
        if (mInterstitialAdManager != null) {
            mInterstitialAdManager.resume();
        }
    }

    @Override
    protected void onPause() {
        new TestToast(this, "On pause").show();
        // Cleared before super.onPause so a refresh tick arriving now skips reloading the native
        // ad.
        appRunning = false;
        super.onPause();
        if (mInterstitialAdManager != null) {
            mInterstitialAdManager.pause();
        }
    }

    @Override
    protected void onStop() {
        new TestToast(this, "On Stop").show();
        appRunning = false;
        super.onStop();
    }

    @Override
    public void finish() {
        appRunning = false;
        // Each fetch still pending or running is cancelled with interruption; finished tasks are
        // left untouched.
        if (mGetAppForAdsTask != null && mGetAppForAdsTask.getStatus() != AsyncTask.Status.FINISHED)
            mGetAppForAdsTask.cancel(true);
        if (mGetAdsOrderTask != null && mGetAdsOrderTask.getStatus() != AsyncTask.Status.FINISHED)
            mGetAdsOrderTask.cancel(true);
        if (mGetAdsExitTask != null && mGetAdsExitTask.getStatus() != AsyncTask.Status.FINISHED)
            mGetAdsExitTask.cancel(true);
        if (mGetAdsAvailableTask != null && mGetAdsAvailableTask.getStatus() != AsyncTask.Status.FINISHED)
            mGetAdsAvailableTask.cancel(true);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        handleSlideToShowAd.removeCallbacksAndMessages(null);
        // A back press still waiting for its 500 ms would show a dialog on the destroyed window.
        handleActionBackButtonPressed.removeCallbacksAndMessages(null);
        if (mInterstitialAdManager != null) {
            mInterstitialAdManager.destroy();
        }
        super.onDestroy();
    }


    @Override
    public ProgressBar actionPre(MAsyncTask asyncTask) throws Exception {
        return null;
    }
}

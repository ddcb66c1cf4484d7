/*
 * Runs a one-photo frame editor: a frame image fetched by position sits over one photo that the
 * user picks from the gallery or camera, then moves, zooms and rotates by touch, and the framed
 * square is saved. onCreate runs init only once storage write access is granted, either at once or
 * later in onRequestPermissionsResult. Every background task reports to actionPre and actionPost,
 * which branch on the task's type. Picked images go through onActivityResult into
 * processLoadImage, and OnTouchListenerDelegate moves the photo with an image matrix. Saving runs
 * SaveImageTask, a timed success dialog and handleShowSavedImage in turn, while modifyPhoto links
 * touching, saving and leaving.
 */
package allavel.photo.frame.pro.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.ads.BannerAdManager;
import allavel.photo.frame.pro.ads.InterstitialAdManager;
import allavel.photo.frame.pro.application.ImageLoaderConfig;
import allavel.photo.frame.pro.dialog.SaveImageSuccessfullyDialog;
import allavel.photo.frame.pro.dialog.SavePhotoBeforQuitDialog;
import allavel.photo.frame.pro.dialog.SuccessDialog;
import allavel.photo.frame.pro.dialog.TutorialDialog;
import allavel.photo.frame.pro.dialog.YesNoDialog;
import allavel.photo.frame.pro.tasks.GetAdsOrderTask;
import allavel.photo.frame.pro.tasks.GetFrameByPosition;
import allavel.photo.frame.pro.tasks.GetVideoCreatorPackageTask;
import allavel.photo.frame.pro.tasks.MAsyncTask;
import allavel.photo.frame.pro.tasks.SaveImageTask;
import allavel.photo.frame.pro.util.Logger;
import allavel.photo.frame.pro.util.MActivity;
import allavel.photo.frame.pro.util.MConfig;
import allavel.photo.frame.pro.util.MToast;
import allavel.photo.frame.pro.util.TestToast;
import allavel.photo.frame.pro.util.Until;

import org.json.JSONObject;

public class SingleCellFrameEditerActivity extends MActivity implements View.OnClickListener, MAsyncTask.OnPreExecuteDelegate, MAsyncTask.OnPostExecuteDelegate, MAsyncTask.OnNoInternetConnectionDelegate {
    /**
     * Request codes for startActivityForResult; onActivityResult tells a gallery pick from a
     * camera capture by these values.
     */
    private static final int PICK_FROM_FILE = 1;
    public static final int PICK_FROM_CAMERA = 2;
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE_CODE = 999;

    private FrameLayout flRoot;
    private ImageView ivFrame, ivFirst, ivFirstTouchArea;
    private ImageView ivPickImageFromCamera, ivCirclePickImageFromCamera;
    private ImageView ivSaveImage;
    private ImageView ivPickImageFromGallery;
    private ImageView ivHelp;
    private ImageView ivAds;
    /**
     * Where the camera is told to write its picture; set before the camera starts and read back in
     * onActivityResult, because the capture branch there never reads the result intent.
     */
    private Uri mImageCaptureUri;
    private ProgressBar mProgressBar;
    private ProgressBar mProgressBarHorizontal;
    private SaveImageTask mSaveImageTask;
    private GetFrameByPosition mGetFrameByPosition;
    private GetAdsOrderTask mGetAdsOrderTask;
    private InterstitialAdManager mInterstitialAdManager;
    private GetVideoCreatorPackageTask mGetVideoCreatorPackageTask;
    private BannerAdManager mBannerAdManager;
    /**
     * Set on every touch-down on the photo and cleared when a save finishes; while it is true,
     * onBackPressed offers to save instead of leaving.
     */
    private boolean modifyPhoto = false;
    /**
     * Set in onResume and cleared in onPause, onStop and finish; its value is handed to the
     * interstitial manager when an ad is due after a save.
     */
    private boolean appRunning = true;
    private SaveImageSuccessfullyDialog mSaveImageSuccessfullyDialog;

    /**
     * Which photo slot takes a picked image; touch-down on ivFirst sets 1 and processLoadImage
     * loads only while it is 1.
     */
    private int currentImageActived = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_cell_frame_editer);
        // A capture under way survives the editor being recreated while the camera is in front.
        if (savedInstanceState != null) {
            mImageCaptureUri = savedInstanceState.getParcelable("capture_uri");
        }
        // Views and ad managers stay null until init has run, which needs this permission.
        if (ContextCompat.checkSelfPermission(SingleCellFrameEditerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //Display normal layout
            Logger.e(getClass(), "CONCRETE | PERMISSION AVAILABLE");
            init();
        } else {
            Logger.e(getClass(), "CONCRETE | PERMISSION NOT AVAILABLE");
            // The result comes back in onRequestPermissionsResult under this request code.
            ActivityCompat.requestPermissions(SingleCellFrameEditerActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE_CODE);
        }
    }

    /**
     * initUI must run first, since initControl and the later task callbacks use the view fields it
     * fills.
     */
    private void init() {
        initUI();
        initControl();
        getData();
        initGetAdsOrderTask();
        initVideoCreatorPackageTask();
    }

    private void initUI() {
        flRoot = (FrameLayout) findViewById(R.id.fl_root);
        ivFrame = (ImageView) findViewById(R.id.iv_frame);
        ivFirst = (ImageView) findViewById(R.id.iv_first);
        ivFirstTouchArea = (ImageView) findViewById(R.id.iv_first_touch_area);
        ivSaveImage = (ImageView) findViewById(R.id.iv_save);
        ivPickImageFromGallery = (ImageView) findViewById(R.id.iv_pick_image_from_gallery);
        ivPickImageFromCamera = (ImageView) findViewById(R.id.iv_pick_image_from_camera);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        ivHelp = (ImageView) findViewById(R.id.iv_help);
        mProgressBarHorizontal = (ProgressBar) findViewById(R.id.progress_bar_horizontal);
        ivAds = (ImageView) findViewById(R.id.iv_ads);
    }

    /**
     * Both a touch listener and a click listener are set on the photo view; the touch delegate
     * handles the drag, zoom and rotate gestures.
     */
    private void initControl() {
        ivFirst.setOnTouchListener(new OnTouchListenerDelegate());
        ivFirst.setOnClickListener(this);
        ivPickImageFromGallery.setOnClickListener(this);
        ivPickImageFromCamera.setOnClickListener(this);
        ivSaveImage.setOnClickListener(this);
        ivHelp.setOnClickListener(this);

        // The editing area becomes a square whose side is the screen width, e.g. 1080 by 1080 on a
        // 1080-pixel-wide screen; this square view is what SaveImageTask is given.
        int width = MConfig.getWidthScreen(this);
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(width, width, Gravity.CENTER);
        flRoot.setLayoutParams(flParams);
        Until.showRandomIconAds(this, ivAds, (TextView) findViewById(R.id.tv_ads));
        // Each ring around the camera, gallery and save buttons gets its own Animation from
        // rotate_anim, each with a 30-second duration.
        Animation animHelper = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        animHelper.setDuration(30000);

        ivCirclePickImageFromCamera = (ImageView) findViewById(R.id.iv_pick_image_from_camera_circle);
        ivCirclePickImageFromCamera.startAnimation(animHelper);

        Animation animHelperTwo = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        animHelperTwo.setDuration(30000);
        findViewById(R.id.iv_pick_image_from_gallery_circle).startAnimation(animHelperTwo);

        Animation animHelperThree = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        animHelperThree.setDuration(30000);
        findViewById(R.id.iv_save_circle).startAnimation(animHelperThree);

        // In the Samsung store mode the camera buttons start hidden when the camera is not active;
        // actionPost shows them again once a frame arrives and the camera is active.
        if (MConfig.appMode == MConfig.AppMode.SAMSUNGSTORE) {
            if (!MConfig.isCameraActived(this)) {
                ivPickImageFromCamera.setVisibility(View.GONE);
                ivCirclePickImageFromCamera.setVisibility(View.GONE);
            }
        }

        // The tutorial opens by itself on first use of the editor; the help button opens it at any
        // time.
        if (MConfig.isFirstTimeUsingEditer(this)) {
            new TutorialDialog(SingleCellFrameEditerActivity.this).show();
        }

        // The ad managers are created only here, so the lifecycle methods must null-check them
        // while permission is still pending.
        mInterstitialAdManager = new InterstitialAdManager(this);
        mBannerAdManager = new BannerAdManager(this);
    }

    /**
     * The frame index comes from the launching intent's position extra, 0 if absent; the frame's
     * URL arrives later in actionPost.
     */
    private void getData() {
        Intent intent = getIntent();
        initGetFrameByPosition(intent.getIntExtra("position", 0));
    }

    /**
     * Straight-line distance between the first two pointers; e.g. pointers at (0,0) and (30,40)
     * give 50. The event must hold at least two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes into the given point, not a new one; e.g. pointers at (0,0) and (30,40) give (15,20).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, from -180 to 180 by atan2; e.g. dx
     * 10 and dy 10 give 45.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    @Override
    public void onClick(View view) {
        // Each branch returns once handled, so one click starts at most one action.
        if (view.getId() == ivPickImageFromGallery.getId()) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_FROM_FILE);
            return;
        }
        // The capture file goes in the TEMP storage folder, named by the current time in
        // milliseconds so each capture gets its own name.
        if (view.getId() == ivPickImageFromCamera.getId()) {
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Both branches make the same file; below Android M the camera gets a file URI, from M
            // on a FileProvider content URI under the package name plus ".provider".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                File folder = Until.getExternalStorage(SaveImageTask.SaveMode.TEMP);
                File file = new File(folder, "capture_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
                mImageCaptureUri = Uri.fromFile(file);
            } else {
                File folder = Until.getExternalStorage(SaveImageTask.SaveMode.TEMP);
                File file = new File(folder, "capture_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
                mImageCaptureUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            // If no app handles the capture intent, the exception is only logged and no result
            // comes back.
            try {
                intent.putExtra("return-data", true);
                startActivityForResult(intent, PICK_FROM_CAMERA);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }
        // Saving uses ORIGINAL mode; the result returns through actionPost.
        if (view.getId() == ivSaveImage.getId()) {
            initSaveImageTask(SaveImageTask.SaveMode.ORIGINAL);
            return;
        }
        if (view.getId() == ivHelp.getId()) {
            new TutorialDialog(this).show();
        }
    }

    /**
     * A new save starts only when none exists or the last one has finished, so taps during a save
     * are ignored. The drawing cache is enabled before the task reads flRoot and disabled again in
     * actionPost.
     */
    public void initSaveImageTask(SaveImageTask.SaveMode saveMode) {
        if (mSaveImageTask == null || mSaveImageTask.getStatus() == AsyncTask.Status.FINISHED) {
            flRoot.setDrawingCacheEnabled(true);
            mSaveImageTask = new SaveImageTask(this, flRoot, saveMode);
            mSaveImageTask.setOnPreExecuteDelegate(this);
            mSaveImageTask.setOnPostExecuteDelegate(this);
            mSaveImageTask.execute();
        }
    }

    /**
     * Same single-run guard as saving; this is the only task given the no-internet delegate, so
     * actionNoInternet hears only from it.
     */
    private void initGetFrameByPosition(int position) {
        if (mGetFrameByPosition == null || mGetFrameByPosition.getStatus() == AsyncTask.Status.FINISHED) {
            mGetFrameByPosition = new GetFrameByPosition(this, position);
            mGetFrameByPosition.setOnPreExecuteDelegate(this);
            mGetFrameByPosition.setOnPostExecuteDelegate(this);
            mGetFrameByPosition.setOnNoInternetConnectionDelegate(this);
            mGetFrameByPosition.execute(this);
        }
    }

    /**
     * Started from init; its Integer result is stored through MConfig in actionPost.
     */
    private void initGetAdsOrderTask() {
        if (mGetAdsOrderTask == null || mGetAdsOrderTask.getStatus() == AsyncTask.Status.FINISHED) {
            mGetAdsOrderTask = new GetAdsOrderTask(this);
            mGetAdsOrderTask.setOnPreExecuteDelegate(this);
            mGetAdsOrderTask.setOnPostExecuteDelegate(this);
            mGetAdsOrderTask.execute(this);
        }
    }

    /**
     * Started from init; its JSON string result is checked and stored in actionPost.
     */
    private void initVideoCreatorPackageTask() {
        if (mGetVideoCreatorPackageTask == null || mGetVideoCreatorPackageTask.getStatus() == AsyncTask.Status.FINISHED) {
            mGetVideoCreatorPackageTask = new GetVideoCreatorPackageTask(this);
            mGetVideoCreatorPackageTask.setOnPreExecuteDelegate(this);
            mGetVideoCreatorPackageTask.setOnPostExecuteDelegate(this);
            mGetVideoCreatorPackageTask.execute(this);
        }
    }

    /**
     * Cancelled or failed results are dropped. A capture is read from mImageCaptureUri, a gallery
     * pick from the returned intent's data, which may be null and is handled in processLoadImage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case PICK_FROM_CAMERA: {
                Logger.d(getClass(), "CONCRETE | Captured URI = " + mImageCaptureUri);
                processLoadImage(mImageCaptureUri, true);
                break;
            }
            case PICK_FROM_FILE: {
                processLoadImage(data.getData(), false);
                break;
            }
        }
    }

    /**
     * Pairs with the restore in onCreate, so the capture target is still known if the editor is
     * recreated while the camera is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("capture_uri", mImageCaptureUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Other codes go to the superclass.
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE_CODE) {
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Only the first grant result is read; this request always asks for the single
                // WRITE_EXTERNAL_STORAGE permission, so index 0 is that permission. An empty
                // result array, as when the request is interrupted, counts as a denial.
                Logger.e(getClass(), "CONCRETE | PERMISSION GRANTED");
                init();
            } else {
                Logger.e(getClass(), "CONCRETE | PERMISSION NOT GRANTED");
                // This is true after a plain denial, so the explaining dialog may ask again; false
                // once the user chose not to be asked again, leaving only the settings screen.
                if (ActivityCompat.shouldShowRequestPermissionRationale(SingleCellFrameEditerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Logger.e(getClass(), "CONCRETE | Permission is needed to do something");
                    showPermissionDialog();
                } else {
                    Logger.e(getClass(), "CONCRETE | Go to setting to set permission");
                    showGoToSettingPermissionDialog();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose: ACCEPT asks again and comes back
     * through onRequestPermissionsResult, which can loop until a grant or BACK; BACK closes the
     * editor.
     */
    private void showPermissionDialog() {
        final YesNoDialog ynd = new YesNoDialog(SingleCellFrameEditerActivity.this, null, "Before editing, please turn on photo storage access");
        ynd.btYes.setText("ACCEPT");
        ynd.btNo.setText("BACK");
        ynd.setOnActionClickListener(new YesNoDialog.OnActionClickListener() {
            @Override
            public void actionYes() {
                ActivityCompat.requestPermissions(SingleCellFrameEditerActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE_CODE);
            }

            @Override
            public void actionNo() {
                finish();
            }
        });
        ynd.setCancelable(false);
        ynd.show();
    }

    /**
     * GO SETTINGS opens this app's details page in a new task and closes the editor; either button
     * closes it, so the editor must be opened again after granting.
     */
    private void showGoToSettingPermissionDialog() {
        final YesNoDialog ynd = new YesNoDialog(SingleCellFrameEditerActivity.this, null, "Please go to settings to re-grant permission for application");
        ynd.btYes.setText("GO SETTINGS");
        ynd.btNo.setText("BACK");
        ynd.setOnActionClickListener(new YesNoDialog.OnActionClickListener() {
            @Override
            public void actionYes() {
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }

            @Override
            public void actionNo() {
                finish();
            }
        });
        ynd.setCancelable(false);
        ynd.show();
    }

    /**
     * A null URI only shows a toast. Otherwise the shared ImageLoader loads the image into ivFirst
     * in the background with the app's display settings and listener.
     */
    private void processLoadImage(Uri uri, boolean fromCapture) {
        if (uri == null) {
            Toast.makeText(this, "Path of image not found", Toast.LENGTH_LONG).show();
            return;
        }
        if (currentImageActived == 1) {
            ImageLoader.getInstance().displayImage(uri.toString(), ivFirst, ImageLoaderConfig.getDisplayConfig(), ImageLoaderConfig.getImageLoadingListener());
        }
    }

    /**
     * Reads the DATA column of the first row the content resolver returns. A null cursor falls
     * back to the URI's own path; a null column value, or any exception, as from reading an empty
     * cursor, falls back to Until.getPathOtherWay.
     */
    private String getRealPathFromURI(Uri contentURI) {
        String result;
        try {
            Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
            if (cursor == null) {
                result = contentURI.getPath();
            } else {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                result = cursor.getString(idx);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Until.getPathOtherWay(SingleCellFrameEditerActivity.this, contentURI);
        }
        return result == null ? Until.getPathOtherWay(SingleCellFrameEditerActivity.this, contentURI) : result;
    }

    /**
     * Every task is handed the same circular progress bar, whatever its type.
     */
    @Override
    public ProgressBar actionPre(MAsyncTask asyncTask) throws Exception {
        return mProgressBar;
    }

    /**
     * Branches on the concrete task type; exceptions, such as a JSONException from bad JSON, are
     * thrown on to the caller.
     */
    @Override
    public void actionPost(MAsyncTask asyncTask, final Object tempResult) throws Exception {
        // The save result must be a File. The success dialog shows for 3 seconds on a worker
        // thread's sleep, then the rest runs back on the main thread.
        if (asyncTask instanceof SaveImageTask) {
            flRoot.setDrawingCacheEnabled(false);
            modifyPhoto = false;
            final SuccessDialog dialog = new SuccessDialog(this, getString(R.string.txt_success), getString(R.string.txt_save_image_message));
            dialog.setCancelable(false);
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            final File tmpResult = (File) tempResult;
                            Logger.e("CONCRETE", "Show Ads");
                            // The interstitial is shown only while ads are enabled in MConfig.
                            if (MConfig.AdsMode)
                                mInterstitialAdManager.showInterstitialAds(appRunning);
                            // The content is blocked and the spinner shown, then a message
                            // carrying the saved file's absolute path reaches handleShowSavedImage
                            // 500 ms later, which undoes both.
                            findViewById(R.id.view_block_content).setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.VISIBLE);
                            Message msg = new Message();
                            msg.obj = tmpResult.getAbsolutePath();
                            handleShowSavedImage.sendMessageDelayed(msg, 500);
                        }
                    });
                }
            }).start();
            return;
        }
        // The frame result is a URL string; a null result is only logged and leaves the frame
        // empty.
        if (asyncTask instanceof GetFrameByPosition) {
            if (tempResult != null) {
                // Shows the camera buttons that initControl may have hidden if the camera has
                // since become active.
                if (MConfig.isCameraActived(this) && ivPickImageFromCamera.getVisibility() != View.VISIBLE) {
                    ivPickImageFromCamera.setVisibility(View.VISIBLE);
                    ivCirclePickImageFromCamera.setVisibility(View.VISIBLE);
                }
                String linkFrame = (String) tempResult;
                Logger.e("CONCRETE", "URL FRAME = " + linkFrame);
                ImageLoader.getInstance().displayImage(linkFrame, ivFrame, ImageLoaderConfig.getDisplayConfig(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        mProgressBarHorizontal.setProgress(0);
                        mProgressBarHorizontal.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        mProgressBarHorizontal.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        mProgressBarHorizontal.setVisibility(View.GONE);
                        AlphaAnimation fadeImage = new AlphaAnimation(0.3f, 1.0f);
                        fadeImage.setDuration(1000);
                        fadeImage.setInterpolator(new DecelerateInterpolator());
                        view.startAnimation(fadeImage);
                        // The white background appears only once a frame has loaded.
                        flRoot.setBackgroundColor(Color.WHITE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // Progress is a percentage; e.g. 512 of 2048 bytes gives 25.
                        mProgressBarHorizontal.setProgress(Math.round(100.0f * current / total));
                    }
                });

            } else {
                Logger.e(getClass(), "Something wrong when get frame by position");
            }
            return;
        }
        // The result is cast to Integer and stored as the ads order.
        if (asyncTask instanceof GetAdsOrderTask) {
            MConfig.setAdsOrder(this, (Integer) tempResult);
            return;
        }
        // The JSON is stored only when its success key equals 1 and the ads_package key is
        // present; both keys come from string resources. A null result is skipped.
        if (asyncTask instanceof GetVideoCreatorPackageTask) {
            if (tempResult != null) {
                String jsonResult = (String) tempResult;
                JSONObject object = new JSONObject(jsonResult);
                if (object.has(getString(R.string.success)) && object.getInt(getString(R.string.success)) == 1) {
                    if (object.has(getString(R.string.ads_package))) {
                        MConfig.setVideoCreatorJSON(this, jsonResult);
                    }
                } else {
                    Logger.e(getClass().getSimpleName(), "CONCRETE | There is something wrong with result of GetVideoCreatorPackageTask");
                }
            }
        }
    }

    @Override
    public void actionNoInternet(MAsyncTask asyncTask) {
        if (asyncTask instanceof GetFrameByPosition) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MToast toast = new MToast(SingleCellFrameEditerActivity.this, "Please connect your network");
                    toast.show();
                }
            });
        }
    }

    /**
     * Unsaved changes bring up the save-before-quit dialog instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (modifyPhoto) {
            SavePhotoBeforQuitDialog dialog = new SavePhotoBeforQuitDialog(this);
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Last step of a save: hides the block view and spinner, then shows the saved file's path in
     * the success dialog.
     */
    Handler handleShowSavedImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            findViewById(R.id.view_block_content).setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            final String pathSavedImage = (String) msg.obj;
            Logger.d("CONCRETE", "Saved Image = " + pathSavedImage);
            mSaveImageSuccessfullyDialog = new SaveImageSuccessfullyDialog(SingleCellFrameEditerActivity.this, pathSavedImage);
            mSaveImageSuccessfullyDialog.show();
        }
    };

    /**
     * Keeps its own matrix across gestures. Each move recomputes from savedMatrix, the snapshot
     * taken when the gesture or second finger began, so offsets are measured from that start and
     * do not pile up per event.
     */
    public class OnTouchListenerDelegate implements View.OnTouchListener {
        // We can be in one of these 3 states
        private static final int NONE = 0;
        private static final int DRAG = 1;
        private static final int ZOOM = 2;
        private Matrix matrix = new Matrix();
        private Matrix savedMatrix = new Matrix();
        private int mode = NONE;
        // Remember some things for zooming
        private PointF start = new PointF();
        private PointF mid = new PointF();
        /**
         * Finger distance when the second pointer went down; the zoom scale is the current
         * distance divided by this.
         */
        private float oldDist = 1f;
        private float startRotation = 0f;
        private float newRot = 0f;
        /**
         * Positions at the second pointer's touch-down; rotation is applied only while it is
         * non-null.
         */
        private float[] lastEvent = null;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            ImageView iv = (ImageView) view;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // A 100 ms flash on the touch area fades from 0.3 to 0, and fillAfter keeps it
                // invisible afterwards.
                case MotionEvent.ACTION_DOWN:
                    if (view.getId() == ivFirst.getId()) {
                        currentImageActived = 1;
                        ivFirstTouchArea.setVisibility(View.VISIBLE);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 0.0f);
                        alphaAnimation.setDuration(100);
                        alphaAnimation.setInterpolator(new DecelerateInterpolator());
                        alphaAnimation.setFillAfter(true);
                        ivFirstTouchArea.startAnimation(alphaAnimation);
                    }
                    modifyPhoto = true;
                    savedMatrix.set(matrix);
                    start.set(event.getX(), event.getY());
                    mode = DRAG;
                    lastEvent = null;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDist = spacing(event);
                    // Fingers closer than 10 px do not start zoom, since a tiny start distance
                    // gives huge scales, e.g. 2 px growing to 200 px would mean 100 times.
                    if (oldDist > 10f) {
                        savedMatrix.set(matrix);
                        midPoint(mid, event);
                        mode = ZOOM;
                    }
                    lastEvent = new float[4];
                    lastEvent[0] = event.getX(0);
                    lastEvent[1] = event.getX(1);
                    lastEvent[2] = event.getY(0);
                    lastEvent[3] = event.getY(1);
                    startRotation = rotation(event);
                    break;
                // Lifting any finger ends the gesture; the finger still down does not drag until a
                // fresh touch-down.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    mode = NONE;
                    lastEvent = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The translation runs from the touch-down point, e.g. start (100,100) and now
                    // (130,90) shift the saved matrix by 30 and -10.
                    if (mode == DRAG) {
                        matrix.set(savedMatrix);
                        float dx = event.getX() - start.x;
                        float dy = event.getY() - start.y;
                        matrix.postTranslate(dx, dy);
                    } else if (mode == ZOOM) {
                        float newDist = spacing(event);
                        if (newDist > 10f) {
                            matrix.set(savedMatrix);
                            float scale = newDist / oldDist;
                            matrix.postScale(scale, scale, mid.x, mid.y);
                        }
                        // The pivot is the matrix's translation plus half the view size times its
                        // x scale; e.g. tx 20, ty 40, a 400 by 300 view and sx 1.5 give (320,
                        // 265). Half sizes use integer division.
                        if (lastEvent != null && event.getPointerCount() == 2) {
                            newRot = rotation(event);
                            float r = newRot - startRotation;
                            float[] values = new float[9];
                            matrix.getValues(values);
                            float tx = values[2];
                            float ty = values[5];
                            float sx = values[0];
                            float xc = (iv.getWidth() / 2) * sx;
                            float yc = (iv.getHeight() / 2) * sx;
                            matrix.postRotate(r, tx + xc, ty + yc);
                        }
                    }
                    break;
            }
            // The matrix is applied after every event, and returning true consumes the whole
            // gesture.
            iv.setImageMatrix(matrix);
            return true;
        }
    }

    /**
     * Before permission is granted the ad managers are still null, hence the checks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new TestToast(this, "On resume").show();
        appRunning = true;
        // Resume your AdView.
        if (mInterstitialAdManager != null) {
            mInterstitialAdManager.resume();
        }
        if (mBannerAdManager != null) {
            mBannerAdManager.resume();
        }
    }

    /**
     * appRunning is cleared before the superclass call, so an ad due after this sees the editor as
     * not in front.
     */
    @Override
    protected void onPause() {
        new TestToast(this, "On pause").show();
        appRunning = false;
        super.onPause();
        // Pause your AdView if you must.
        if (mInterstitialAdManager != null) {
            mInterstitialAdManager.pause();
        }
        if (mBannerAdManager != null) {
            mBannerAdManager.pause();
        }
    }

    @Override
    protected void onStop() {
        new TestToast(this, "On Stop").show();
        appRunning = false;
        super.onStop();
    }

    /**
     * Only the ads-order and video-creator tasks are cancelled here, and only while still pending
     * or running.
     */
    @Override
    public void finish() {
        appRunning = false;
        if (mGetAdsOrderTask != null && mGetAdsOrderTask.getStatus() != AsyncTask.Status.FINISHED)
            mGetAdsOrderTask.cancel(true);
        if (mGetVideoCreatorPackageTask != null && mGetVideoCreatorPackageTask.getStatus() != AsyncTask.Status.FINISHED)
            mGetVideoCreatorPackageTask.cancel(true);
        super.finish();
    }

    /**
     * Releases the ad managers; they are null if init never ran.
     */
    @Override
    protected void onDestroy() {
        if (mInterstitialAdManager != null) {
            mInterstitialAdManager.destroy();
        }
        if (mBannerAdManager != null) {
            mBannerAdManager.destroy();
        }
        super.onDestroy();
    }
}

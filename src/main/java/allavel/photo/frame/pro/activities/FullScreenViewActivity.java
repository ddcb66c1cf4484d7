/*
 * Displays one saved image full screen and lets the user share it, set it as wallpaper or ask to
 * delete it. getData reads the image URI string and its list position from the launching intent
 * before initUI and initControl run; initControl loads that URI into the ImageView and makes this
 * activity the click handler for the three actions. deleteImage touches no file: it only returns
 * the position to the caller through the activity result and finishes. In Samsung store mode all
 * three action controls are hidden, so only the image is shown.
 */
package allavel.photo.frame.pro.activities;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.application.ImageLoaderConfig;
import allavel.photo.frame.pro.dialog.DeleteConfirmDialog;
import allavel.photo.frame.pro.util.Logger;
import allavel.photo.frame.pro.util.MActivity;
import allavel.photo.frame.pro.util.MConfig;

public class FullScreenViewActivity extends MActivity implements View.OnClickListener {

    public static final String TAG_SEL_IMAGE = "selectedImage";
    /**
     * Action codes for the result's "action" extra; deleteImage sends DELETE_IMAGE.
     */
    public static final int EDIT_IMAGE = 1;
    public static final int DELETE_IMAGE = 2;

    private final static String TAG = FullScreenViewActivity.class.getSimpleName();
    private ImageView fullImageView, ivDeleteImage;
    private LinearLayout llSetWallpaper, llShareImage;

    private String uriImage;
    /**
     * Holds -1 when the launching intent had no "position" extra; deleteImage sends it back
     * unchanged.
     */
    private int positionImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image);

        getData();
        initUI();
        initControl();
    }

    private void getData() {
        uriImage = getIntent().getStringExtra("data");
        positionImage = getIntent().getIntExtra("position", -1);
    }

    private void initUI() {
        fullImageView = (ImageView) findViewById(R.id.imgFullscreen);

        llSetWallpaper = (LinearLayout) findViewById(R.id.llSetWallpaper);
        llShareImage = (LinearLayout) findViewById(R.id.llShareImage);
        ivDeleteImage = (ImageView) findViewById(R.id.iv_delete_image);
    }

    private void initControl() {
        llSetWallpaper.setOnClickListener(this);
        llShareImage.setOnClickListener(this);
        ivDeleteImage.setOnClickListener(this);

        if (MConfig.appMode == MConfig.AppMode.SAMSUNGSTORE) {
            ivDeleteImage.setVisibility(View.GONE);
            llSetWallpaper.setVisibility(View.GONE);
            llShareImage.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(uriImage, fullImageView,
                ImageLoaderConfig.getDisplayConfig());
    }

    @SuppressWarnings("deprecation")
    private void adjustImageAspect(int bitmapWidth, int bitmapHeight) {
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        int parentHeight;
        // From API 13, Display.getSize fills a Point; older versions use the deprecated getHeight,
        // which is why the warning is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);
            parentHeight = size.y;
        } else {
            parentHeight = getWindowManager().getDefaultDisplay().getHeight();
        }

        int resizedWidth = (int) Math.floor((double) bitmapWidth * (double) parentHeight
                / (double) bitmapHeight);
        params.width = resizedWidth;
        params.height = parentHeight;
        Log.d(TAG,
                "Fullscreen image new dimensions: w = " + resizedWidth + ", h = " + parentHeight);
        fullImageView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == llShareImage.getId()) {

            // Before Android 6.0 the string is shared directly as a Uri. From 6.0 the Uri comes
            // from FileProvider, whose authority must match a provider declared as the package
            // name plus ".provider", or getUriForFile throws.
            if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.M) {// before sdk 23 | android 6.0
                Logger.e(getClass(), "CONCRETE | URL IMAGE = " + uriImage);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uriImage));
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } else {// sdk 23 | android 6.0 and later
                Logger.e(getClass(), "CONCRETE | URL IMAGE = " + uriImage);
                // FileProvider needs a plain file path, so the scheme prefix is stripped.
                File constructionImageFile = new File(uriImage.replace("file://", ""));
                Uri imgUri = FileProvider.getUriForFile(FullScreenViewActivity.this,
                        getApplicationContext().getPackageName() + ".provider",
                        constructionImageFile);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        } else if (v.getId() == llSetWallpaper.getId()) {

            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
            try {
                // Needs uriImage to be a URL with a scheme; a malformed one lands in the catch.
                InputStream wallpaper = new URL(uriImage).openStream();
                // The inner finally closes the stream whether setStream succeeds or throws. An
                // IOException from opening, writing or closing reaches the outer catch, which
                // shows the failure toast.
                try {
                    myWallpaperManager.setStream(wallpaper);
                } finally {
                    wallpaper.close();
                }
                Toast.makeText(FullScreenViewActivity.this, "Set Wallpaper Successful",
                        Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Logger.d(getClass(), "Set Wallpaper failed");
                Toast.makeText(FullScreenViewActivity.this, "Set Wallpaper failed",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == ivDeleteImage.getId()) {
            DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(this);
            deleteConfirmDialog.show();
        }
    }

    /**
     * Returns RESULT_OK with the stored position and the DELETE_IMAGE action, then finishes. No
     * file is removed here, so deleting the image is left to whoever receives the result.
     */
    public void deleteImage() {
        Intent intent = new Intent();
        intent.putExtra("position", positionImage);
        intent.putExtra("action", DELETE_IMAGE);
        setResult(RESULT_OK, intent);
        setAnimActivity(false);
        finish();
    }
}

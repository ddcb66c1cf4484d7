/*
 * Full-screen dialog shown after an image is saved: it previews the saved file over a background
 * picture, loads a native ad into its container, and offers sharing, a video-creator prompt and,
 * optionally, deletion. The constructors store the path and position before building views and
 * wiring clicks, because initUI and initControl read both fields. Deletion is offered only when a
 * list position is given. Confirming it hands the path and position to the registered
 * OnDeleteImageListener and then closes this dialog.
 */
package allavel.photo.frame.pro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.ads.AdmobNativeAdsManager;
import allavel.photo.frame.pro.application.ImageLoaderConfig;
import allavel.photo.frame.pro.util.Logger;
import allavel.photo.frame.pro.util.MConfig;

public class SaveImageSuccessfullyDialog extends Dialog implements View.OnClickListener {

    private ImageView ivImageSaved;
    private Button btShare;
    private Button btCreateVideo;

    private ImageView ivBackground;

    private ImageView ivDeleteImage;

    private String uriImage;

    private Context mContext;

    /**
     * Created on the first create-video click and reused on later clicks.
     */
    private Dialog mDialogGoToVideoCreator;

    private AdmobNativeAdsManager admobNativeAdsManager;

    /**
     * Index of the image in the caller's list. -1 means none was given, which hides the delete
     * icon.
     */
    private int position = -1;

    public SaveImageSuccessfullyDialog(Context context, String uriImage) {
        super(context);
        mContext = context;
        this.uriImage = uriImage;

        initUI();
        initControl();

        Logger.d("CONCRETE", "Saved Image on Dialog = " + uriImage);
    }

    /**
     * Any position other than -1 makes the delete icon visible, and the position is passed back
     * when deletion is confirmed.
     */
    public SaveImageSuccessfullyDialog(Context context, String uriImage, int position) {
        super(context);
        mContext = context;
        this.uriImage = uriImage;
        this.position = position;

        initUI();
        initControl();

        Logger.d("CONCRETE", "Saved Image on Dialog = " + uriImage);
    }

    private void initUI() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.acitivty_save_image_successfully);
        getWindow().setBackgroundDrawableResource(R.color.bg_black);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ivImageSaved = (ImageView) findViewById(R.id.iv_saved);

        // Saved image preview takes 2/5 of the screen height
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) ivImageSaved.getLayoutParams();
        // The cast requires the dialog's context to be an Activity. Example: a 1920-pixel-tall
        // screen gives a preview 1920 * 2 / 5 = 768 pixels high, and the width stays as the layout
        // set it.
        int heightScreen = MConfig.getHeightScreen((Activity) mContext);
        FrameLayout.LayoutParams flpNew = new FrameLayout.LayoutParams(
                flp.width,
                heightScreen * 2 / 5
        );

        ivImageSaved.setLayoutParams(flpNew);

        btShare = (Button) findViewById(R.id.bt_share);
        btCreateVideo = (Button) findViewById(R.id.bt_create_video);
        ivBackground = (ImageView) findViewById(R.id.iv_background);
        ivDeleteImage = (ImageView) findViewById(R.id.iv_delete_image);
        // INVISIBLE rather than GONE keeps the icon's space in the layout when no position was
        // given.
        ivDeleteImage.setVisibility(position != -1 ? View.VISIBLE : View.INVISIBLE);


    }

    private void initControl() {
        btShare.setOnClickListener(this);
        btCreateVideo.setOnClickListener(this);
        ivDeleteImage.setOnClickListener(this);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.bg_main_1, ivBackground, ImageLoaderConfig.getDisplayConfig());
        ImageLoader.getInstance().displayImage("file://" + uriImage, ivImageSaved, ImageLoaderConfig.getDisplayConfig());

        // - Khoi tao ads
        initAdmobNativeAds();

    }

    private void initAdmobNativeAds() {

        // Native ads container

        FrameLayout adsAdmobNativeContainer = (FrameLayout) findViewById(R.id.admob_native_ad_container);
        // Clears the container before the manager receives it, so it starts empty.
        adsAdmobNativeContainer.removeAllViews();

        admobNativeAdsManager = new AdmobNativeAdsManager(
                mContext,
                mContext.getString(R.string.admob_native),
                adsAdmobNativeContainer,
                false
        );
        admobNativeAdsManager.setOnAdLoadedDelegate(new AdmobNativeAdsManager.OnAdLoadedDelegate() {
            @Override
            public void onAdmobNativeAdLoaded(NativeAppInstallAd ad) {
                Logger.e("ADMOB", "LOAD ADMOB NATIVE SUCCESSFUL!");
                // The ad is shown only from the load callback, not straight after loadAd.
                admobNativeAdsManager.show();
            }
        });

        admobNativeAdsManager.setOnAdErrorDelegate(new AdmobNativeAdsManager.OnAdErrorDelegate() {
            @Override
            public void onAdmobNativeAdError(int errorCode) {
                // On error this delegate only logs.
                Logger.e("ADMOB", "Start load StartApp instead");
            }
        });

        admobNativeAdsManager.loadAd();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btShare.getId()) {

            Logger.e(getClass(), "CONCRETE | Sharing... ");

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                Logger.e(getClass(), "CONCRETE | URL IMAGE = " + uriImage);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + uriImage));
                mContext.startActivity(Intent.createChooser(share, "Share Image"));
            } else {

                Logger.e(getClass(), "CONCRETE | URL IMAGE = " + uriImage);

                File mFilePhotoShare = new File(uriImage);
                // From Android M on, the file is exposed through FileProvider. The authority, the
                // package name plus ".provider", must match a provider the app declares, or
                // getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", mFilePhotoShare);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);

                mContext.startActivity(Intent.createChooser(share, "Share Image"));

            }

        } else if (btCreateVideo.getId() == v.getId()) {
            if (mDialogGoToVideoCreator == null) {
                mDialogGoToVideoCreator = new GoToVideoCreatorAppDialog(mContext);
            }

            mDialogGoToVideoCreator.show();
        } else if (ivDeleteImage.getId() == v.getId()) {
            YesNoDialog dialog = new YesNoDialog(mContext, "Warning!", "Do you want to delete this photo?");
            dialog.setOnActionClickListener(new YesNoDialog.OnActionClickListener() {
                @Override
                public void actionYes() {
                    // The listener is optional. Without one, Yes only closes this dialog. The
                    // confirm dialog has already dismissed itself before this callback runs.
                    if (mOnDeleteImageListener != null) {
                        mOnDeleteImageListener.onDeleteImage(uriImage, position);
                    }
                    dismiss();
                }

                @Override
                public void actionNo() {

                }
            });
            // Overwrites the confirm layout's own labels through YesNoDialog's public button
            // fields.
            dialog.btYes.setText("Yes");
            dialog.btNo.setText("No");
            dialog.show();
        }
    }

    /**
     * Called on confirmed deletion with the path and position this dialog was built with.
     */
    public interface OnDeleteImageListener {
        void onDeleteImage(String uriImage, int position);
    }

    private OnDeleteImageListener mOnDeleteImageListener;

    public void setOnDeleteImageListener(OnDeleteImageListener listener) {
        mOnDeleteImageListener = listener;
    }
}

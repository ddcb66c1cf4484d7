/*
 * Holds the Universal Image Loader settings shared by the screens. One lazily built
 * DisplayImageOptions sets placeholders, caching and decoding. A listener factory animates each
 * view once its image finishes loading. The listener picks its animation from a view tag stored
 * under R.string.data, so a caller that sets that tag, as the exit dialog's grid does with "ZOOM",
 * gets a horizontal scale-in instead of a fade.
 */
package allavel.photo.frame.pro.application;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import allavel.photo.frame.lib.R;

public class ImageLoaderConfig {
    private static DisplayImageOptions options;

    public static DisplayImageOptions getDisplayConfig() {
        // The options are built on the first call and the same instance is returned afterwards.
        // Memory caching is off and disk caching is on, so each display decodes again from the
        // disk cache. RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, and
        // EXACTLY decodes the image down to the target view size.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_launcher)
                    .showImageOnLoading(R.drawable.ic_loading)
                    .showImageOnFail(R.drawable.ic_smile)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return options;
    }

    public static ImageLoadingListener getImageLoadingListener() {
        // Every call returns a new listener, and only onLoadingComplete does anything.
        return new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // With no tag, the view fades from 30% to full opacity over 1000 ms. Any non-null
                // tag instead scales the width from 0 to full around the view's centre over 300
                // ms, with the height fixed at 1.0.
                if (view.getTag(R.string.data) == null) {
                    AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
                    aa.setDuration(1000);
                    aa.setInterpolator(new DecelerateInterpolator());
                    view.startAnimation(aa);
                } else {
                    ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    sa.setDuration(300);
                    sa.setInterpolator(new DecelerateInterpolator());
                    view.startAnimation(sa);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

        };
    }
}

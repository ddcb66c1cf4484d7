package allavel.photo.frame.pro.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up Universal Image Loader once, before any screen displays through it.
 */
public class MApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before any screen displays through ImageLoader. Displays that pass no
        // options of their own get ImageLoaderConfig's display settings.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(ImageLoaderConfig.getDisplayConfig())
                .build());
    }
}

/*
 * Feeds a grid of photo thumbnails from a list of ImageInfo supplied by the caller. Each cell gets
 * a fixed width and a height that keeps the frame's aspect ratio. The list is kept by reference,
 * so changes the caller makes to it appear on the next getCount and getView. getView reuses
 * recycled cells, inflating only when none is passed in, and hands the loading of each filePath to
 * the shared ImageLoader with the app's display options.
 */
package allavel.photo.frame.pro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.application.ImageLoaderConfig;
import allavel.photo.frame.pro.model.ImageInfo;
import allavel.photo.frame.pro.util.Until;

public class GridViewAdapter extends BaseAdapter {
    private Activity _activity;

    private List<ImageInfo> wallpapersList = new ArrayList<ImageInfo>();
    private LayoutInflater inflater;

    private int imageWidth;
    private int imageHeight;

    public GridViewAdapter(Activity activity, List<ImageInfo> imagePaths, int imageWidth) {
        this._activity = activity;
        this.wallpapersList = imagePaths;
        this.imageWidth = imageWidth;
        // Integer math multiplies before it divides to keep precision. For example, a width of 300
        // with a frame height of 1600 and a frame width of 1200 gives 300*1600/1200 = 400. A frame
        // width of 0 would throw ArithmeticException.
        this.imageHeight = this.imageWidth * Until.getHeightFrame(activity) / Until.getWidthFrame(activity);
    }

    @Override
    public int getCount() {
        return this.wallpapersList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.wallpapersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched on the first call and then cached.
        if (inflater == null)
            inflater = (LayoutInflater) this._activity
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.grid_item_photo, null);
        ImageView view = (ImageView) convertView.findViewById(R.id.thumbnail);

        ImageInfo imageInfo = this.wallpapersList.get(position);

        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Layout params are set on every bind, so recycled cells also get the computed size.
        view.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageHeight));
        ImageLoader.getInstance().displayImage(imageInfo.filePath, view, ImageLoaderConfig.getDisplayConfig(), ImageLoaderConfig.getImageLoadingListener());

        return convertView;
    }
}

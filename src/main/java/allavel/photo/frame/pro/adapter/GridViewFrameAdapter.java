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
import com.bramerel.frame.lib.FrameHolder;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.application.ImageLoaderConfig;
import allavel.photo.frame.pro.util.Until;

public class GridViewFrameAdapter extends BaseAdapter {
    private Activity _activity;
    private int imageWidth;
    private int imageHeight;

    private LayoutInflater inflater;
    /**
     * This is the array length taken when the adapter is created. The reversed index count-1-p
     * maps position 0 to the last frame; for example, with 10 frames, position 3 shows
     * ListFrame[6].
     */
    private int count = FrameHolder.ListFrame.length;

    public GridViewFrameAdapter(Activity activity, int imageWidth) {
        this._activity = activity;
        this.imageWidth = imageWidth;
        // Width times frame height, then divided by frame width, in integer math, so the cell
        // keeps the frame's aspect ratio.
        this.imageHeight = this.imageWidth * Until.getHeightFrame(activity) / Until.getWidthFrame(activity);
    }

    @Override
    public int getCount() {
        return FrameHolder.ListFrame.length;
    }

    @Override
    public Object getItem(int position) {
        // The same reversed index as getView, so position p is the frame ListFrame[count-1-p].
        return FrameHolder.ListFrame[count - 1 - position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (inflater == null)
            inflater = (LayoutInflater) this._activity
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.grid_item_photo, null);
        ImageView view = (ImageView) convertView.findViewById(R.id.thumbnail);

        // Frames are shown in reverse order
        int frameId = FrameHolder.ListFrame[count - 1 - position];
        // The size is applied on every bind, so reused cells also match.
        view.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageHeight));
        ImageLoader.getInstance().displayImage("drawable://" + frameId, view, ImageLoaderConfig.getDisplayConfig(), ImageLoaderConfig.getImageLoadingListener());

        return convertView;
    }
}

/*
 * Holds one promoted-app row of a RecyclerView, looking up its container and icon views once so
 * that binding code can reach them through the public fields.
 */
package allavel.photo.frame.pro.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import allavel.photo.frame.lib.R;

public class PomCoongAppViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout llAppHolder;
    public ImageView ivIconApp;

    public PomCoongAppViewHolder(View itemView) {
        super(itemView);
        // The casts expect the views with these ids to be a LinearLayout and an ImageView; any
        // other view type makes construction throw ClassCastException.
        llAppHolder = (LinearLayout) itemView.findViewById(R.id.ll_app_holder);
        ivIconApp = (ImageView) itemView.findViewById(R.id.iv_icon_app);
    }
}

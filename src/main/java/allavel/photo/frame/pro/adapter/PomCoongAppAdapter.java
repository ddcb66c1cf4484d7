/*
 * Binds a list of app entries into RecyclerView rows, each showing the app's icon and opening that
 * app's store page on tap. onCreateViewHolder inflates one row layout into a
 * PomCoongAppViewHolder. onBindViewHolder attaches the click handler and starts loading the icon
 * URI through the shared ImageLoader. The context given to the constructor must be an Activity,
 * because the click handler casts it to one.
 */
package allavel.photo.frame.pro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.application.ImageLoaderConfig;
import allavel.photo.frame.pro.model.PomCoongAppModel;
import allavel.photo.frame.pro.util.Logger;
import allavel.photo.frame.pro.util.MConfig;
import allavel.photo.frame.pro.widget.PomCoongAppViewHolder;

public class PomCoongAppAdapter extends RecyclerView.Adapter<PomCoongAppViewHolder> {

    private List<PomCoongAppModel> listTools;
    private OnItemClickListenerDelegate mOnItemClickListener;
    private Context mContext;

    public PomCoongAppAdapter(Context context, List<PomCoongAppModel> listTools) {
        this.listTools = listTools;
        this.mContext = context;
    }

    @Override
    public PomCoongAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row RecyclerView layout
        // params without adding it to the parent twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_listview_apps, parent, false);
        PomCoongAppViewHolder holder = new PomCoongAppViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PomCoongAppViewHolder holder, int position) {
        // The model is final so the anonymous listener can capture it. A new listener is set on
        // every bind, so a recycled row opens the app it currently shows, not the one it showed
        // before.
        final PomCoongAppModel model = listTools.get(position);

        // Open the app's store page on click
        holder.llAppHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MConfig.voteApp((Activity)mContext, model.getComicPackageName());
            }
        });

        Logger.e(getClass().getSimpleName(), "URL = " + model.getComicUri());
        ImageLoader.getInstance().displayImage(model.getComicUri(), holder.ivIconApp, ImageLoaderConfig.getDisplayConfig());
    }

    @Override
    public int getItemCount() {
        return listTools.size();
    }

    public interface OnItemClickListenerDelegate {
        void onClicked(RecyclerView.Adapter adapter, int position);
    }

    public void setOnItemClickListener(OnItemClickListenerDelegate listener) {
        this.mOnItemClickListener = listener;
    }

}

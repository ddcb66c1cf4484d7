/*
 * Lists the cached ad apps in a vertical ListView, read from the offline ads response MConfig
 * keeps and parsed by MParser into vtAppAds. iniControl shuffles and then sorts the list once, and
 * the inner adapter reads it by position; tapping a row passes that app's package name to
 * MConfig.voteApp.
 */
package allavel.photo.frame.pro.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.Vector;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.application.ImageLoaderConfig;
import allavel.photo.frame.pro.model.PomCoongAppModel;
import allavel.photo.frame.pro.util.Logger;
import allavel.photo.frame.pro.util.MActivity;
import allavel.photo.frame.pro.util.MConfig;
import allavel.photo.frame.pro.util.MParser;

public class PomCoongListAdsActivity extends MActivity {
    private ListView lvListPomCoongAds;
    private ListAppAdapter adapter;
    private Vector<PomCoongAppModel> vtAppAds = new Vector<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pomcoongads);
        initUI();
        iniControl();
    }

    private void initUI() {
        lvListPomCoongAds = (ListView) findViewById(R.id.lv_list_apps);
        adapter = new ListAppAdapter();
    }

    private void iniControl() {
        // Reads only the cached response; nothing is fetched on this screen, so an empty cache
        // gives an empty list.
        MParser.parseListAdsModel(this, MConfig.getAdsRespondeOffline(this), vtAppAds);
        Logger.e(getClass(), "Size of list apps = " + vtAppAds.size());
        // With no entries the adapter is never attached and the ListView stays empty.
        if (vtAppAds.size() > 0) {
            // Collections.sort is stable, so shuffling first gives entries that compare as equal a
            // random order each time; PomCoongAppModel must be Comparable for this sort to
            // compile.
            Collections.shuffle(vtAppAds);
            Collections.sort(vtAppAds);
            lvListPomCoongAds.setAdapter(adapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private class ListAppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return vtAppAds.size();
        }

        @Override
        public Object getItem(int position) {
            return vtAppAds.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View view, final ViewGroup parent) {
            // Reuses a recycled row view when one is given and inflates a new row only when view
            // is null.
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (view == null) {
                view = inflater.inflate(R.layout.item_comicbook_horizontal, null);
            }
            final ImageView ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
            ivPhoto.setTag(R.string.data, "ZOOM");
            TextView tvComicName = (TextView) view.findViewById(R.id.tv_comic_name);
            final PomCoongAppModel model = vtAppAds.get(position);
            ImageLoader.getInstance().displayImage(
                    model.getComicUri(),
                    ivPhoto, ImageLoaderConfig.getDisplayConfig(), ImageLoaderConfig.getImageLoadingListener()
            );
            tvComicName.setText(model.getComicName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts the parent's context to Activity, so this adapter works only inside an
                    // Activity-hosted list, as it is here.
                    MConfig.voteApp((Activity) parent.getContext(), model.getComicPackageName());
                }
            });
            return view;
        }

    }
}

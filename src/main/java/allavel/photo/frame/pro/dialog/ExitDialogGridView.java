/*
 * Serves as an exit dialog that also promotes other apps. It sizes itself from the screen, fills a
 * grid with PomCoongAppModel entries when the store mode allows, and offers exit, more-apps and
 * close buttons. The adapter reads the same list the dialog reorders, and tapping a tile passes
 * that app's package to MConfig.voteApp. The context must be an Activity, since it is cast for the
 * screen size, for finishing and for voteApp.
 */
package allavel.photo.frame.pro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.application.ImageLoaderConfig;
import allavel.photo.frame.pro.model.PomCoongAppModel;
import allavel.photo.frame.pro.util.MConfig;
import allavel.photo.frame.pro.util.MToast;

public class ExitDialogGridView extends Dialog implements View.OnClickListener {
    private Context       mContext;
    private GridView      gvListApp;
    private Button        btExit, btMoreApp, btClose;
    private List<PomCoongAppModel> vtAppAds;

    /**
     * The Vector is kept as given and reordered in place later, so the caller's list changes order
     * too. In the play and Samsung store modes, its size is read, so it must be non-null there.
     */
    public ExitDialogGridView(Context context, Vector<PomCoongAppModel> vtAppAds) {
        super(context);
        mContext = context;
        this.vtAppAds = vtAppAds;
        initUI();
        initControl();
    }

    private void initUI() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit_gridview);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_border_black_clicked);

        btExit = (Button) findViewById(R.id.bt_exit);
        btMoreApp = (Button) findViewById(R.id.bt_watch);
        btClose = (Button) findViewById(R.id.bt_close);
        gvListApp = (GridView) findViewById(R.id.gv_listapp);
    }

    private void initControl() {
        btExit.setOnClickListener(this);
        btMoreApp.setOnClickListener(this);
        btClose.setOnClickListener(this);

        int widthScreen = MConfig.getWidthScreen((Activity) mContext);
        int heightScreen = MConfig.getHeightScreen((Activity) mContext);
        // For example, a 1080 x 1920 screen gives a window 980 wide and 2 * 1920 / 3 = 1280 tall,
        // using integer division.
        getWindow().setLayout(widthScreen - 100, 2 * heightScreen / 3);

        // When no case matches the mode, the grid stays visible but gets no adapter.
        switch (MConfig.appMode) {
            case APPSTOREVN:
                gvListApp.setVisibility(View.GONE);
                break;

            case PLAYSTORE:
                displayAppWithStore();
                break;

            case SAMSUNGSTORE:
                displayAppWithStore();
                break;
        }
    }

    private void displayAppWithStore() {
        if (vtAppAds.size() > 0) {
            //Xao lai cac app theo thu tu ngau nhien
            Collections.shuffle(vtAppAds);
            //          Sap xep lai theo thu tu ma da fetch ve
            Collections.sort(vtAppAds);

            gvListApp.setAdapter(new GridAppAdapter());
            //Scroll gallery
            startShowSlideAnimation();
        } else {
            gvListApp.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls to the last tile and, after 1200 ms, back to the first, as a visible hint that the
     * grid scrolls. Both runnables go through the view's queue, so they run after the grid is
     * attached. With one app, both scrolls target position 0.
     */
    public void startShowSlideAnimation() {
        if (gvListApp != null) {
            gvListApp.post(new Runnable() {
                @Override
                public void run() {
                    gvListApp.smoothScrollToPosition(vtAppAds.size() - 1);
                }
            });

            gvListApp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gvListApp.smoothScrollToPosition(0);
                }
            }, 1200);
        }
    }


    @Override
    public void onClick(View v) {
        // These are separate ifs rather than else-if. Because the three button ids differ, at most
        // one branch runs. Exit also finishes the host activity.
        int id = v.getId();
        if (id == btExit.getId()) {
            dismiss();
            ((Activity) mContext).finish();
        }
        if (id == btMoreApp.getId()) {
            switch (MConfig.appMode) {
                case APPSTOREVN:
                    new MToast(mContext, "Coming soon!").show();
                    break;

                case PLAYSTORE:
                    // The market URL comes from a string resource. If no app handles ACTION_VIEW
                    // for it, startActivity throws before dismiss is reached.
                    Uri uri = Uri.parse(mContext.getString(R.string.market_url_more_app));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                    dismiss();
                    break;
                case SAMSUNGSTORE:
                    new MToast(mContext, "Coming soon!").show();
                    break;
            }
        }
        if (id == btClose.getId()) {
            dismiss();
        }
    }





    /**
     * Reads vtAppAds directly, so the tiles follow the shuffled and sorted order. getItemId
     * returns 0 for every row.
     */
    public class GridAppAdapter extends BaseAdapter {
        public GridAppAdapter() {
        }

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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row view is reused as it is, and a new one is inflated only when none is
            // passed in.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_comicbook_gridview, null);
            }

            ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            ImageView ivOrder = (ImageView) convertView.findViewById(R.id.iv_order);
            TextView tvComicName = (TextView) convertView.findViewById(R.id.tv_comic_name);

            // This tag makes ImageLoaderConfig's listener use the scale animation rather than the
            // fade.
            ivPhoto.setTag(R.string.data, "ZOOM");

            final PomCoongAppModel pomCoongAppModel = vtAppAds.get(position);
            ImageLoader.getInstance().displayImage(pomCoongAppModel.getComicUri(), ivPhoto, ImageLoaderConfig.getDisplayConfig(), ImageLoaderConfig.getImageLoadingListener());
            // Positions 0 to 2 get first, second and third badges. Every other position clears the
            // badge, because a recycled view may still show one from an earlier row.
            switch (position) {
                case 0:
                    ivOrder.setImageResource(R.drawable.ic_1st);
                    break;

                case 1:
                    ivOrder.setImageResource(R.drawable.ic_2nd);
                    break;

                case 2:
                    ivOrder.setImageResource(R.drawable.ic_3rd);
                    break;

                default:
                    ivOrder.setImageBitmap(null);
                    break;
            }
            tvComicName.setText(pomCoongAppModel.getComicName());
            // A new listener is attached on every bind and captures this row's model, so a
            // recycled view opens the package for its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MConfig.voteApp(((Activity) mContext), pomCoongAppModel.getComicPackageName());
                }
            });
            return convertView;
        }
    }
}

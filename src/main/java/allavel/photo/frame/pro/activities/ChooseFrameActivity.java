/*
 * Shows the available frames in a two-column grid and opens the single-cell frame editor for the
 * tapped frame. onCreate inflates the layout, then initUI looks up the views before initControl
 * wires them, because initControl uses gridView and ivAds. A tap goes to the editor only while
 * MConfig reports a connection; otherwise a no-internet dialog appears. The banner ad manager
 * created at the end of initControl is paused, resumed and destroyed along with the activity.
 */
package allavel.photo.frame.pro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.frame.lib.FrameHolder;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.adapter.GridViewFrameAdapter;
import allavel.photo.frame.pro.ads.BannerAdManager;
import allavel.photo.frame.pro.dialog.NoInternetConnectionDialog;
import allavel.photo.frame.pro.util.MActivity;
import allavel.photo.frame.pro.util.MConfig;
import allavel.photo.frame.pro.util.Until;
import allavel.photo.frame.pro.util.Utils;

public class ChooseFrameActivity extends MActivity {

    private GridView gridView;
    private GridViewFrameAdapter adapter;
    private int columnWidth;
    private ImageView ivAds;
    private Utils utils;
    private BannerAdManager mBannerAdManager;

    /**
     * Index into FrameHolder.ListFrame of the last tapped frame, sent to the editor as the
     * "position" extra; stays 0 until the first tap.
     */
    private int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_frame);

        initUI();
        initControl();
    }

    private void initUI() {
        gridView = (GridView) findViewById(R.id.grid_view);
        ivAds = (ImageView) findViewById(R.id.iv_ads);
    }

    private void initControl() {
        Until.showRandomIconAds(this, ivAds, (TextView) findViewById(R.id.tv_ads));
        // Utils must exist before InitilizeGridLayout, which reads the screen width from it. The
        // layout must run before the adapter is built, because the adapter is given columnWidth.
        utils = new Utils(this);
        InitilizeGridLayout();
        adapter = new GridViewFrameAdapter(this, columnWidth);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                if (MConfig.getConnectionStatus(ChooseFrameActivity.this)) {
                    goToEditActivity(position);
                } else {
                    NoInternetConnectionDialog mNoInternetConnectionDialog =
                            new NoInternetConnectionDialog(ChooseFrameActivity.this);
                    mNoInternetConnectionDialog.show();
                }
            }
        });
        mBannerAdManager = new BannerAdManager(this);
    }

    private void goToEditActivity(int position) {
        // the grid shows frames in reverse order
        selectedPosition = FrameHolder.ListFrame.length - 1 - position;
        Intent intent = new Intent(ChooseFrameActivity.this, SingleCellFrameEditerActivity.class);
        intent.putExtra("position", selectedPosition);
        startActivity(intent);
    }

    private void InitilizeGridLayout() {
        // Example: where 4 dp is 12 px on a 1080 px wide screen, each column is (1080 - 3 * 12) /
        // 2 = 522 px, and the (int) cast drops any fraction.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F,
                getResources().getDisplayMetrics());
        // two columns with padding on both sides and between them
        columnWidth =
                (int) ((utils.getScreenWidth() - 3.0F * padding) / 2.0F);
        gridView.setNumColumns(2);
        gridView.setColumnWidth(columnWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
    }

    @Override
    public void onPause() {
        // The ad manager is paused and destroyed before the superclass callbacks and resumed after
        // super.onResume, so it follows the activity's own state.
        mBannerAdManager.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBannerAdManager.resume();
    }

    @Override
    public void onDestroy() {
        mBannerAdManager.destroy();
        super.onDestroy();
    }
}

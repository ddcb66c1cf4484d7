/*
 * Lists the app's saved images in a grid whose column count comes from PrefManager, loading them
 * in the background with GetListImageTask. Setup depends on the storage permission: onCreate runs
 * init only if WRITE_EXTERNAL_STORAGE is already granted, and otherwise requests it.
 * onRequestPermissionsResult then runs init after a grant, or after a denial shows a dialog that
 * asks again or opens the app settings. The grid adapter and its click handling are attached only
 * when the task delivers its list to actionPost. Tapping a picture opens a detail dialog whose
 * delete callback removes the file, updates the list and refreshes the media gallery.
 */
package allavel.photo.frame.pro.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.adapter.GridViewAdapter;
import allavel.photo.frame.pro.ads.BannerAdManager;
import allavel.photo.frame.pro.dialog.SaveImageSuccessfullyDialog;
import allavel.photo.frame.pro.dialog.YesNoDialog;
import allavel.photo.frame.pro.model.ImageInfo;
import allavel.photo.frame.pro.tasks.GetListImageTask;
import allavel.photo.frame.pro.tasks.MAsyncTask;
import allavel.photo.frame.pro.util.Logger;
import allavel.photo.frame.pro.util.MActivity;
import allavel.photo.frame.pro.util.PrefManager;
import allavel.photo.frame.pro.util.Until;
import allavel.photo.frame.pro.util.Utils;

public class GalleryActivity extends MActivity implements MAsyncTask.OnPreExecuteDelegate,
        MAsyncTask.OnPostExecuteDelegate {
    private PrefManager pref;
    private GridViewAdapter adapter;
    private GridView gridView;
    private int columnWidth;
    private ImageView ivAds;
    private Utils utils;
    /**
     * Backs the adapter. actionPost replaces it with the task's result and the delete callback
     * shrinks it, so a grid position indexes straight into it.
     */
    private List<ImageInfo> photosList = new ArrayList<>();
    /**
     * Stays null until init runs, which is why each lifecycle callback checks it first; a denied
     * permission can leave it null for the life of the activity.
     */
    private BannerAdManager mBannerAdManager;
    private final int FULL_IMAGE_ACTIVITY_REQUEST = 1;
    private GetListImageTask mGetListImageTask;

    private SaveImageSuccessfullyDialog mSaveImageSuccessfullyDialog;
    /**
     * Links the requests made in onCreate and in the retry dialog to the branch in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE_CODE = 999;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Logger.e(getClass(), "CONCRETE | PERMISSION AVAILABLE");
            init();
        } else {
            Logger.e(getClass(), "CONCRETE | PERMISSION NOT AVAILABLE");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_EXTERNAL_STORAGE_CODE);
        }
    }

    /**
     * Order matters. Views are looked up first, then initControl creates the utils and pref that
     * the grid layout reads, and only then does the task start, so actionPost can rely on gridView
     * and columnWidth being set.
     */
    private void init() {
        initUI();
        initControl();
        initGetListImageTask();
    }

    private void initUI() {
        gridView = (GridView) findViewById(R.id.grid_view);
        ivAds = (ImageView) findViewById(R.id.iv_ads);
    }

    private void initControl() {
        Until.showRandomIconAds(this, ivAds, (TextView) findViewById(R.id.tv_ads));
        pref = new PrefManager(this);
        utils = new Utils(this);
        InitilizeGridLayout();

        mBannerAdManager = new BannerAdManager(this);
    }

    private void initGetListImageTask() {
        mGetListImageTask = new GetListImageTask();
        mGetListImageTask.setOnPreExecuteDelegate(this);
        mGetListImageTask.setOnPostExecuteDelegate(this);
        mGetListImageTask.execute();
    }

    private void InitilizeGridLayout() {
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F,
                getResources().getDisplayMetrics());

        // Subtracts N + 1 paddings (two edges plus N - 1 gaps) and splits the rest among N
        // columns. Example: 3 columns, a 1080 px screen and 12 px padding give (1080 - 4 * 12) / 3
        // = 344 px.
        columnWidth = (int) ((utils.getScreenWidth() - (((float) (pref.getNoOfGridColumns() + 1)) * padding))
                / pref.getNoOfGridColumns());

        gridView.setNumColumns(pref.getNoOfGridColumns());
        gridView.setColumnWidth(columnWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
    }

    @Override
    public ProgressBar actionPre(MAsyncTask task) throws Exception {
        return null;
    }

    @Override
    public void actionPost(MAsyncTask task, Object obj) throws Exception {

        if (task instanceof GetListImageTask) {

            photosList = (List<ImageInfo>) obj;
            // Gridview adapter
            adapter = new GridViewAdapter(GalleryActivity.this, photosList, columnWidth);
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position,
                                        long id) {

                    ImageInfo imageInfo = photosList.get(position);
                    String pathImage = imageInfo.filePath.replace("file://", "");
                    openDialogDetailImage(pathImage, position);
                }
            });
        }
    }

    private void openDialogDetailImage(String uri, int position) {
        // Each tap creates a new dialog and replaces the field. The tapped position is passed
        // along so the delete callback removes that same entry.
        mSaveImageSuccessfullyDialog = new SaveImageSuccessfullyDialog(this, uri, position);
        mSaveImageSuccessfullyDialog.setOnDeleteImageListener(new SaveImageSuccessfullyDialog.OnDeleteImageListener() {
            @Override
            public void onDeleteImage(String path, int position) {
                File file = new File(path);
                if (file.delete()) {
                    Toast.makeText(GalleryActivity.this, "Delete photo successful",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GalleryActivity.this, "Delete photo NOT successful",
                            Toast.LENGTH_SHORT).show();
                }
                // The entry is removed once no file is left at the path, so the grid and disk
                // agree even when the delete fails.
                if (!file.exists()) {
                    // remove(int) deletes by index, here the tapped position, and
                    // notifyDataSetChanged redraws the grid from the shortened list.
                    photosList.remove(position);
                    adapter.notifyDataSetChanged();
                }
                // Runs after both success and failure, so the media gallery is told about the path
                // either way.
                Until.refreshGallery(GalleryActivity.this, file.getAbsolutePath());
            }
        });
        mSaveImageSuccessfullyDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE_CODE) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.e(getClass(), "CONCRETE | PERMISSION GRANTED");
                init();
            } else {
                Logger.e(getClass(), "CONCRETE | PERMISSION NOT GRANTED");
                // shouldShowRequestPermissionRationale returns false once the user has chosen not
                // to be asked again. That case goes to the settings screen, because another
                // request would not be shown.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Logger.e(getClass(), "CONCRETE | Permission is needed to do something");
                    showPermissionDialog();
                } else {
                    Logger.e(getClass(), "CONCRETE | Go to setting to set permission");
                    showGoToSettingPermissionDialog();
                }
            }
        } else {
            // Request codes other than the storage one go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Not cancelable, so the user must choose. ACCEPT requests the permission again and the answer
     * returns through onRequestPermissionsResult; BACK finishes the activity.
     */
    private void showPermissionDialog() {
        YesNoDialog mYesNoDialog = new YesNoDialog(this, null,
                "Before editing, please turn on photo storage access");
        mYesNoDialog.btYes.setText("ACCEPT");
        mYesNoDialog.btNo.setText("BACK");
        mYesNoDialog.setOnActionClickListener(new YesNoDialog.OnActionClickListener() {

            @Override
            public void actionYes() {
                ActivityCompat.requestPermissions(GalleryActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE_EXTERNAL_STORAGE_CODE);
            }

            @Override
            public void actionNo() {
                finish();
            }
        });

        mYesNoDialog.setCancelable(false);
        mYesNoDialog.show();
    }


    /**
     * Opens this app's details page in system settings and finishes. The grid is then built only
     * on a later launch, when onCreate finds the permission granted.
     */
    private void showGoToSettingPermissionDialog() {
        YesNoDialog mYesNoDialog = new YesNoDialog(this, null,
                "Please go to settings to re-grant permission for application");
        mYesNoDialog.btYes.setText("GO SETTINGS");
        mYesNoDialog.btNo.setText("BACK");
        mYesNoDialog.setOnActionClickListener(new YesNoDialog.OnActionClickListener() {

            @Override
            public void actionYes() {
                Intent settingsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", GalleryActivity.this.getPackageName(), null));
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(settingsIntent);
                finish();
            }

            @Override
            public void actionNo() {
                finish();
            }
        });

        mYesNoDialog.setCancelable(false);
        mYesNoDialog.show();
    }

    @Override
    public void onPause() {
        if (mBannerAdManager != null) {
            mBannerAdManager.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBannerAdManager != null) {
            mBannerAdManager.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mBannerAdManager != null) {
            mBannerAdManager.destroy();
        }
        super.onDestroy();
    }
}

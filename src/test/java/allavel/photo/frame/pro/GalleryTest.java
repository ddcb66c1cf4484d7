/*
 * Exercises the gallery grid, the saved-image dialog and the full-screen view against photos
 * copied into the ORIGINAL save folder. Each test starts with storage permission granted and polls
 * until the grid's adapter is set before using it. Deletion is checked on disk and in the adapter
 * count. Sharing is checked through the chooser intent's stream URI, and the video-creator prompt
 * through the market link it opens.
 */
package allavel.photo.frame.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.activities.FullScreenViewActivity;
import allavel.photo.frame.pro.activities.GalleryActivity;
import allavel.photo.frame.pro.dialog.DeleteConfirmDialog;
import allavel.photo.frame.pro.dialog.GoToVideoCreatorAppDialog;
import allavel.photo.frame.pro.dialog.SaveImageSuccessfullyDialog;
import allavel.photo.frame.pro.dialog.YesNoDialog;
import allavel.photo.frame.pro.model.ImageInfo;
import allavel.photo.frame.pro.tasks.SaveImageTask;
import allavel.photo.frame.pro.util.MConfig;
import allavel.photo.frame.pro.util.Until;

/** The gallery of saved photos, the saved-image dialog and the full-screen view. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robo.forgetFileProviderRoots();
    }

    /** A saved photo: any image will do, so one of the app's placeholders is copied. */
    private static File saved(String name) throws Exception {
        // Files.copy refuses an existing target, so each name can be saved once per test; the
        // source path is relative to the working directory.
        File file = new File(Until.getExternalStorage(SaveImageTask.SaveMode.ORIGINAL), name);
        Files.copy(new File("src/main/res/drawable-nodpi/ic_1st.png").toPath(), file.toPath());
        return file;
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.grid_view);
    }

    @Test
    public void galleryDeletesThePhotoTappedInTheGrid() throws Exception {
        saved("cie_1.jpg");
        saved("cie_2.jpg");
        // Two .jpg files and one .png are saved; only the .jpg files are listed, hence a count of
        // 2.
        saved("notes.png");
        GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
        Robo.waitFor(() -> grid(gallery).getAdapter() != null);
        assertEquals(2, grid(gallery).getAdapter().getCount());
        assertEquals(3, grid(gallery).getNumColumns());
        // filePath holds a URI string; its path is the file on disk that must vanish.
        File tapped = new File(Uri.parse(((ImageInfo) grid(gallery).getAdapter().getItem(1)).filePath).getPath());

        // Tapping cell 1 opens the saved-image dialog, whose delete button asks through a
        // YesNoDialog first.
        grid(gallery).performItemClick(null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SaveImageSuccessfullyDialog);
        dialog.findViewById(R.id.iv_delete_image).performClick();
        YesNoDialog confirm = (YesNoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete this photo?", confirm.tvMessage.getText().toString());
        confirm.btYes.performClick();
        // Yes must delete the file from disk, drop the adapter count from 2 to 1 and close the
        // saved-image dialog.
        assertFalse(tapped.exists());
        assertEquals(1, grid(gallery).getAdapter().getCount());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deletingAPhotoThatIsGoneSaysSo() throws Exception {
        File photo = saved("cie_1.jpg");
        GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
        Robo.waitFor(() -> grid(gallery).getAdapter() != null);
        // The file is removed after the gallery has listed it, so the delete fails and the toast
        // must say so.
        assertTrue(photo.delete());
        grid(gallery).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_delete_image).performClick();
        ((YesNoDialog) ShadowDialog.getLatestDialog()).btYes.performClick();
        assertEquals("Delete photo NOT successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryWithoutPhotosIsEmpty() {
        GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
        Robo.waitFor(() -> grid(gallery).getAdapter() != null);
        // An empty folder still gets an adapter, with zero items.
        assertEquals(0, grid(gallery).getAdapter().getCount());
    }

    @Test
    public void galleryWithoutPermissionSendsToSettings() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
        // Without permission, no adapter is set.
        assertNull(grid(gallery).getAdapter());
        // An empty result array counts as denied; Yes opens the app's settings page and the
        // gallery finishes.
        gallery.onRequestPermissionsResult(999, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[0]);
        ((YesNoDialog) ShadowDialog.getLatestDialog()).btYes.performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Robo.nextStarted(gallery).getAction());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void savedImageDialogSharesAndPromotesTheVideoCreator() throws Exception {
        File photo = saved("cie_1.jpg");
        Activity activity = Robolectric.setupActivity(Activity.class);
        SaveImageSuccessfullyDialog dialog = new SaveImageSuccessfullyDialog(activity, photo.getAbsolutePath());
        dialog.show();
        // Opened directly with a path, the dialog hides its delete button as INVISIBLE, keeping
        // its space, and puts one view in its ad container.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.iv_delete_image).getVisibility());
        assertEquals(1, ((FrameLayout) dialog.findViewById(R.id.admob_native_ad_container)).getChildCount());

        dialog.findViewById(R.id.bt_share).performClick();
        Intent share = Robo.nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing goes through a chooser whose inner intent streams a content URI of the app's
        // provider.
        assertEquals(Robo.pkg() + ".provider", shared.getAuthority());

        // The built-in JSON's ads_package, read before anything is stored, is the package the
        // first market link must name.
        String builtIn = new JSONObject(MConfig.getVideoCreatorJSON(activity)).getString("ads_package");
        dialog.findViewById(R.id.bt_create_video).performClick();
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video instanceof GoToVideoCreatorAppDialog);
        video.findViewById(R.id.bt_yes).performClick();
        assertEquals("market://details?id=" + builtIn, Robo.nextStarted(activity).getDataString());

        // After new JSON is stored, a dialog built afterwards must open the stored package
        // instead.
        MConfig.setVideoCreatorJSON(activity, "{\"success\":1,\"ads_icon\":\"\",\"ads_package\":\"example.video.maker\"}");
        GoToVideoCreatorAppDialog stored = new GoToVideoCreatorAppDialog(activity);
        stored.show();
        stored.findViewById(R.id.bt_yes).performClick();
        assertEquals("market://details?id=example.video.maker", Robo.nextStarted(activity).getDataString());
    }

    private FullScreenViewActivity fullScreen(File photo) {
        Intent intent = new Intent(app, FullScreenViewActivity.class)
                .putExtra("data", "file://" + photo.getAbsolutePath()).putExtra("position", 3);
        return Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup().get();
    }

    /**
     * Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks, so a
     * plain one records the wallpaper here instead.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Static, so the test reads the recorded bitmap without holding the shadow instance.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
            // Decodes the incoming stream and reports 1 as the wallpaper id.
            wallpaper = BitmapFactory.decodeStream(data);
            return 1;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void fullScreenSharesThenSetsTheWallpaper() throws Exception {
        FullScreenViewActivity activity = fullScreen(saved("cie_1.jpg"));
        activity.findViewById(R.id.llShareImage).performClick();
        Intent chooser = Robo.nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Robo.pkg() + ".provider", shared.getAuthority());

        activity.findViewById(R.id.llSetWallpaper).performClick();
        // Both the toast and a decoded bitmap 48 pixels wide, recorded by setStream, must result
        // from the tap.
        assertEquals("Set Wallpaper Successful", ShadowToast.getTextOfLatestToast());
        assertEquals(48, WallpaperShadow.wallpaper.getWidth());
    }

    @Test
    public void fullScreenDeleteHandsThePositionBack() throws Exception {
        FullScreenViewActivity activity = fullScreen(saved("cie_1.jpg"));
        activity.findViewById(R.id.iv_delete_image).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof DeleteConfirmDialog);
        // No keeps the full-screen view open.
        confirm.findViewById(R.id.bt_no).performClick();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.iv_delete_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        // Yes finishes with RESULT_OK, returning the opening position 3 and DELETE_IMAGE as the
        // action to the opener.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(3, result.getIntExtra("position", -1));
        assertEquals(FullScreenViewActivity.DELETE_IMAGE, result.getIntExtra("action", -1));
    }
}

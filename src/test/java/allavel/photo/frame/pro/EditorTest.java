/*
 * Drives the frame chooser, both frame editors and the share dialog under Robolectric with native
 * graphics, so the JPEGs the editors save hold real pixels that the tests decode and compare.
 * Before each test the storage permission is granted and a Robo.Backend rule is in force; the
 * denial tests withdraw the permission themselves. Helpers build an editor for a frame position,
 * write a solid blue test photo, feed it back through the gallery-pick flow, inject multi-pointer
 * touches and poll until an image is on screen. Colour checks use a per-channel tolerance to
 * absorb JPEG loss.
 */
package allavel.photo.frame.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.bramerel.frame.lib.FrameHolder;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.activities.ChooseFrameActivity;
import allavel.photo.frame.pro.activities.DoubleCellFrameEditerActivity;
import allavel.photo.frame.pro.activities.SingleCellFrameEditerActivity;
import allavel.photo.frame.pro.dialog.NoInternetConnectionDialog;
import allavel.photo.frame.pro.dialog.SaveImageSuccessfullyDialog;
import allavel.photo.frame.pro.dialog.SavePhotoBeforQuitDialog;
import allavel.photo.frame.pro.dialog.SharePhotoDialog;
import allavel.photo.frame.pro.dialog.TutorialDialog;
import allavel.photo.frame.pro.dialog.YesNoDialog;
import allavel.photo.frame.pro.model.PomCoongAppModel;
import allavel.photo.frame.pro.tasks.GetAppForAdsTask;
import allavel.photo.frame.pro.tasks.SaveImageTask;
import allavel.photo.frame.pro.util.MConfig;
import allavel.photo.frame.pro.util.Until;

/** Choosing a frame, the two editors, saving and sharing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Blue-dominant, so the double-editor check can tell the photo by its hue: blue 200 exceeds
     * red 30 by 170, well over the 80 that check needs.
     */
    private static final int PHOTO_COLOR = Color.rgb(30, 90, 200);
    @Rule
    public final Robo.Backend backend = new Robo.Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        // Granted before every test so that the editors go straight to loading; the denial tests
        // call denyPermissions afterwards, which overrides this.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robo.forgetFileProviderRoots();
    }


    /**
     * Passes the frame index as the "position" extra and runs create, start, resume and visible
     * through setup(), returning the live activity. The chooser test shows that the index is the
     * FrameHolder entry, not the grid cell.
     */
    private <T extends Activity> T editor(Class<T> type, int position) {
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("position", position)).setup().get();
    }

    /**
     * Yields null for an empty view or for a drawable that is not a BitmapDrawable, so callers can
     * poll it without cast errors.
     */
    private static Bitmap shown(Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** Waits for the frame from the backend, or for the photo given to a cell, to be on screen. */
    private static void waitForImage(Activity activity, int id) {
        // Demands a bitmap taller than 100 pixels, so only a full image, such as the 400x400 test
        // photo or a loaded frame, ends the wait.
        Robo.waitFor(() -> shown(activity, id) != null && shown(activity, id).getHeight() > 100);
    }

    private File photo() throws Exception {
        // Fills a 400x400 bitmap with PHOTO_COLOR and writes it as JPEG quality 95 to photo.jpg in
        // the cache dir. Each call overwrites the same file, and the camera tests later move it
        // away with renameTo.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO_COLOR);
        File file = new File(app.getCacheDir(), "photo.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private static void pick(Activity activity, Uri photo) {
        activity.findViewById(R.id.iv_pick_image_from_gallery).performClick();
        Intent pick = Robo.nextStarted(activity);
        // Checks that the editor asked for ACTION_PICK, then answers that very intent with
        // RESULT_OK and the photo's URI as data, as a gallery app would.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
    }

    private static void touch(View view, int action, float... xy) {
        // Pointers come as x,y pairs: (100,100,200,100) makes two pointers with ids 0 and 1. An
        // odd trailing value is dropped because count rounds down.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times, meta state, button state and flags are zero, and both precisions are 1. For
        // ACTION_POINTER_DOWN the caller must already have shifted the pointer index into the
        // action.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static boolean near(int expected, int actual) {
        // Each channel may differ by at most 39, which is enough for JPEG rounding yet tight
        // enough to tell the blue photo from a frame colour.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    private static int frameColor(int position) {
        // Hue is 360·position/38, at saturation 0.85 and value 0.9: position 5 gives about 47.4
        // degrees and position 7 about 66.3. The tests expect the saved frame's left edge in this
        // colour.
        return Color.HSVToColor(new float[]{360f * position / 38, 0.85f, 0.9f});
    }

    private static File savedFile() {
        // Null unless the ORIGINAL folder exists and holds exactly one file; a null then fails the
        // caller at getName or getAbsolutePath.
        File[] saved = Until.getExternalStorage(SaveImageTask.SaveMode.ORIGINAL).listFiles();
        return saved != null && saved.length == 1 ? saved[0] : null;
    }

    @Test
    public void chooseFrameOpensTheEditorForTheTappedFrame() {
        Robo.runTask(new GetAppForAdsTask(app, new Vector<PomCoongAppModel>()), app);
        ChooseFrameActivity activity = Robolectric.setupActivity(ChooseFrameActivity.class);
        Robo.waitFor(() -> activity.findViewById(R.id.tv_ads).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.iv_ads).performClick();
        assertTrue(Robo.nextStarted(activity).getDataString().startsWith("market://details?id=example."));
        android.widget.GridView grid = activity.findViewById(R.id.grid_view);
        // There are 38 cells, one per FrameHolder entry, in reverse order: cell 2 holds
        // ListFrame[37 − 2] = ListFrame[35].
        assertEquals(38, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_banner).getVisibility());
        assertEquals(FrameHolder.ListFrame[35], grid.getAdapter().getItem(2));
        // Clicking cell 2 with no view must start the single editor with position 35, the
        // FrameHolder index rather than the cell number.
        grid.performItemClick(null, 2, 2);
        Intent edit = Robo.nextStarted(activity);
        assertEquals(SingleCellFrameEditerActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(35, edit.getIntExtra("position", -1));
    }

    @Test
    public void chooseFrameOfflineOffersTheNetworkSettings() {
        ChooseFrameActivity activity = Robolectric.setupActivity(ChooseFrameActivity.class);
        // Going offline only after the chooser is up means the tap, not start-up, meets the
        // missing network.
        Robo.offline(activity);
        ((android.widget.GridView) activity.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoInternetConnectionDialog);
        // Yes on the no-network dialog must open the system wireless settings.
        dialog.findViewById(R.id.bt_yes).performClick();
        assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, Robo.nextStarted(activity).getAction());
    }

    @Test
    public void singleEditorComposesAndSavesThePhotoInTheFrame() throws Exception {
        SingleCellFrameEditerActivity activity = editor(SingleCellFrameEditerActivity.class, 5);
        // The tutorial opens with the editor; dismissing it keeps it from being taken for the
        // latest dialog in later checks.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TutorialDialog);
        ShadowDialog.getLatestDialog().dismiss();
        waitForImage(activity, R.id.iv_frame);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_horizontal).getVisibility());
        // The editor's backend request must also replace the stored video-creator JSON with one
        // naming example.video.maker; BackendRepliesTest checks the cases where it must not.
        Robo.waitFor(() -> MConfig.getVideoCreatorJSON(activity).contains("example.video.maker"));

        pick(activity, Uri.fromFile(photo()));
        waitForImage(activity, R.id.iv_first);
        activity.findViewById(R.id.iv_save).performClick();
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SaveImageSuccessfullyDialog);
        File saved = savedFile();
        // Saved names are cie_, then digits, then .jpg, such as cie_42.jpg, which the gallery's
        // .jpg filter lists.
        assertTrue(saved.getName().matches("cie_\\d+\\.jpg"));
        Bitmap image = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // Eight pixels in from the left at mid-height must be the frame colour, and the centre
        // must be the photo colour, so the frame border surrounds the photo.
        assertTrue(near(frameColor(5), image.getPixel(8, image.getHeight() / 2)));
        assertTrue(near(PHOTO_COLOR, image.getPixel(image.getWidth() / 2, image.getHeight() / 2)));
    }

    @Test
    public void saveLeavesTheLayoutItsOwnDrawingCache() {
        SingleCellFrameEditerActivity activity = editor(SingleCellFrameEditerActivity.class, 0);
        // Runs each AsyncTask's background work inline inside execute, so the click returns with
        // the file written while the result step still waits on the paused main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.iv_save).performClick();
        // The file is written; the result is not posted back yet, so the layout still caches.
        assertFalse(activity.findViewById(R.id.fl_root).getDrawingCache().isRecycled());
    }

    @Test
    public void tutorialPagesThroughFiveImagesAndHelpShowsItAgain() {
        SingleCellFrameEditerActivity activity = editor(SingleCellFrameEditerActivity.class, 0);
        Dialog tutorial = ShadowDialog.getLatestDialog();
        ViewPager pager = tutorial.findViewById(R.id.vp_tutorial);
        assertEquals(5, pager.getAdapter().getCount());
        // Page 4 is the last of the five, shown 1-based as "5/5".
        pager.setCurrentItem(4);
        assertEquals("5/5", ((TextView) tutorial.findViewById(R.id.tv_current_page)).getText().toString());
        tutorial.findViewById(R.id.iv_close).performClick();
        assertFalse(tutorial.isShowing());
        // Closing hid the dialog; the help button must then build a new TutorialDialog rather than
        // reshow the old one.
        activity.findViewById(R.id.iv_help).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TutorialDialog && ShadowDialog.getLatestDialog() != tutorial);
    }

    @Test
    public void cameraPhotoComesBackThroughTheFileProvider() throws Exception {
        SingleCellFrameEditerActivity activity = editor(SingleCellFrameEditerActivity.class, 0);
        activity.findViewById(R.id.iv_pick_image_from_camera).performClick();
        Intent capture = Robo.nextStarted(activity);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals(Robo.pkg() + ".provider", output.getAuthority());
        // The test plays the camera: it moves the photo into the TEMP folder under the URI's last
        // segment, where the editor must find it after the result.
        File target = new File(Until.getExternalStorage(SaveImageTask.SaveMode.TEMP), output.getLastPathSegment());
        assertTrue(photo().renameTo(target));
        // The camera result has no data intent, so the editor must rely on the URI it chose
        // itself.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        waitForImage(activity, R.id.iv_first);
    }

    @Test
    public void pickWithoutAnImageSaysSo() {
        SingleCellFrameEditerActivity activity = editor(SingleCellFrameEditerActivity.class, 0);
        activity.findViewById(R.id.iv_pick_image_from_gallery).performClick();
        // An OK result whose intent has no data stands for a pick without an image, which must
        // produce the toast below.
        shadowOf(activity).receiveResult(Robo.nextStarted(activity), Activity.RESULT_OK, new Intent());
        assertEquals("Path of image not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dragPinchAndRotateMoveThePhoto() throws Exception {
        SingleCellFrameEditerActivity activity = editor(SingleCellFrameEditerActivity.class, 0);
        pick(activity, Uri.fromFile(photo()));
        waitForImage(activity, R.id.iv_first);
        ImageView photo = activity.findViewById(R.id.iv_first);
        float[] values = new float[9];
        // A one-finger drag from (10,10) to (40,30) must translate the photo by exactly (30,20),
        // so the matrix starts untranslated after the pick.
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 40, 30);
        photo.getImageMatrix().getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(20f, values[Matrix.MTRANS_Y], 0.01f);
        touch(photo, MotionEvent.ACTION_UP, 40, 30);

        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        // The second pointer lands at (200,100), 100 pixels right of the first; the index shift
        // marks it as pointer 1.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        // Pointer 1 moves to (100,300), 200 pixels straight below pointer 0. The span doubles from
        // 100 to 200, and the line between the fingers turns from 0 to 90 degrees.
        touch(photo, MotionEvent.ACTION_MOVE, 100, 100, 100, 300);
        photo.getImageMatrix().getValues(values);
        // With scale s and rotation θ, MSCALE_X is s·cosθ and MSKEW_Y is s·sinθ, so hypot gives s
        // and atan2 gives θ.
        double scale = Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
        double degrees = Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
        assertEquals(2.0, scale, 0.01);
        assertEquals(90.0, degrees, 0.5);
    }

    @Test
    public void backWithChangesAsksToSaveAndNoLeaves() {
        SingleCellFrameEditerActivity activity = editor(SingleCellFrameEditerActivity.class, 0);
        // A single touch on the photo already counts as a change, so back must ask about saving
        // instead of finishing.
        touch(activity.findViewById(R.id.iv_first), MotionEvent.ACTION_DOWN, 10, 10);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SavePhotoBeforQuitDialog);
        assertFalse(activity.isFinishing());
        // No on the save prompt must finish the editor.
        dialog.findViewById(R.id.bt_no).performClick();
        assertTrue(activity.isFinishing());

        SingleCellFrameEditerActivity untouched = editor(SingleCellFrameEditerActivity.class, 0);
        // A fresh editor that was never touched finishes straight away on back.
        untouched.onBackPressed();
        assertTrue(untouched.isFinishing());
    }

    @Test
    public void deniedPermissionAsksAgainOrSendsToSettings() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SingleCellFrameEditerActivity activity = editor(SingleCellFrameEditerActivity.class, 0);
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {android.content.pm.PackageManager.PERMISSION_DENIED};
        // When a rationale is due, the editor shows a YesNoDialog whose yes button reads ACCEPT,
        // and No ends the editor.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission[0], true);
        activity.onRequestPermissionsResult(999, permission, denied);
        YesNoDialog rationale = (YesNoDialog) ShadowDialog.getLatestDialog();
        assertEquals("ACCEPT", rationale.btYes.getText().toString());
        rationale.btNo.performClick();
        assertTrue(activity.isFinishing());

        SingleCellFrameEditerActivity again = editor(SingleCellFrameEditerActivity.class, 0);
        // Without a rationale, the dialog offers the app's settings page instead.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission[0], false);
        again.onRequestPermissionsResult(999, permission, denied);
        YesNoDialog settings = (YesNoDialog) ShadowDialog.getLatestDialog();
        settings.btYes.performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Robo.nextStarted(again).getAction());

        SingleCellFrameEditerActivity granted = editor(SingleCellFrameEditerActivity.class, 0);
        // With the permission still denied at start, no frame is loaded; reporting the grant must
        // start the load.
        assertNull(((ImageView) granted.findViewById(R.id.iv_frame)).getDrawable());
        shadowOf(app).grantPermissions(permission[0]);
        granted.onRequestPermissionsResult(999, permission, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        waitForImage(granted, R.id.iv_frame);
    }

    @Test
    public void positionWithNoFrameLeavesTheFrameEmpty() {
        // Position 99 lies past the 38 frames; the editor must show no frame and still hide the
        // progress bar.
        SingleCellFrameEditerActivity activity = editor(SingleCellFrameEditerActivity.class, 99);
        Robo.finishQueuedTasks();
        assertNull(((ImageView) activity.findViewById(R.id.iv_frame)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_horizontal).getVisibility());
    }

    @Test
    public void offlineEditorAsksForTheNetwork() {
        // The network is off before the editor starts. The toast text is read from the toast's own
        // view, which must be a TextView, and the ad banner stays gone.
        Robo.offline(app);
        SingleCellFrameEditerActivity activity = editor(SingleCellFrameEditerActivity.class, 0);
        Robo.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please connect your network", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_banner).getVisibility());
    }

    @Test
    public void doubleEditorFillsTheTouchedCellAndSavesOnBack() throws Exception {
        DoubleCellFrameEditerActivity activity = editor(DoubleCellFrameEditerActivity.class, 7);
        ShadowDialog.getLatestDialog().dismiss();
        FrameLayout.LayoutParams root = (FrameLayout.LayoutParams) activity.findViewById(R.id.fl_root).getLayoutParams();
        // The root keeps a 320:443 width-to-height ratio: width 640 gives 640·443/320 = 886, with
        // 1 pixel of slack for integer rounding.
        assertEquals(root.width * 443 / 320, root.height, 1);
        waitForImage(activity, R.id.iv_frame);

        // Touching iv_second first makes it the pick target, so the photo lands there and iv_first
        // stays empty.
        touch(activity.findViewById(R.id.iv_second), MotionEvent.ACTION_DOWN, 10, 10);
        pick(activity, Uri.fromFile(photo()));
        waitForImage(activity, R.id.iv_second);
        assertNull(((ImageView) activity.findViewById(R.id.iv_first)).getDrawable());

        activity.onBackPressed();
        // Back after a change brings up the save prompt; yes saves, which ends in the success
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SaveImageSuccessfullyDialog);
        Bitmap image = BitmapFactory.decodeFile(savedFile().getAbsolutePath());
        assertTrue(near(frameColor(7), image.getPixel(8, image.getHeight() / 2)));
        // The touched cell's white flash may still lie over the photo, so only its hue is checked.
        int right = image.getPixel(image.getWidth() * 3 / 4, image.getWidth() / 4);
        // Both samples sit at width/4 down, in the left and right quarters. The right one must be
        // clearly blue, with blue over red by more than 80, and the left one must not, with blue
        // under 80.
        int left = image.getPixel(image.getWidth() / 4, image.getWidth() / 4);
        assertTrue(Color.blue(right) > Color.red(right) + 80 && Color.blue(left) < 80);
    }

    @Test
    public void doubleEditorKeepsTheCaptureWhenRecreatedWhileTheCameraIsInFront() throws Exception {
        ActivityController<DoubleCellFrameEditerActivity> controller = Robolectric.buildActivity(DoubleCellFrameEditerActivity.class,
                new Intent(app, DoubleCellFrameEditerActivity.class)).setup();
        touch(controller.get().findViewById(R.id.iv_second), MotionEvent.ACTION_DOWN, 10, 10);
        controller.get().findViewById(R.id.iv_pick_image_from_camera).performClick();
        Intent capture = Robo.nextStarted(controller.get());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(photo().renameTo(new File(Until.getExternalStorage(SaveImageTask.SaveMode.TEMP), output.getLastPathSegment())));
        // recreate() tears the activity down and builds a new one, as on a configuration change.
        // The result then goes to the new instance, which must still know the touched cell and the
        // capture file.
        Activity recreated = controller.recreate().get();
        shadowOf(recreated).receiveResult(capture, Activity.RESULT_OK, null);
        waitForImage(recreated, R.id.iv_second);
    }

    @Test
    public void doubleEditorTakesAnInterruptedPermissionRequestAsDenied() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DoubleCellFrameEditerActivity activity = editor(DoubleCellFrameEditerActivity.class, 0);
        // An empty result array, as from an interrupted request, must be handled as denied and
        // lead to the settings prompt with this message.
        activity.onRequestPermissionsResult(999, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[0]);
        YesNoDialog settings = (YesNoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please go to settings to re-grant permission for application", settings.tvMessage.getText().toString());
    }

    @Test
    public void sharePhotoDialogSharesTheFileOnYesOnly() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        File file = photo();
        SharePhotoDialog dialog = new SharePhotoDialog(activity, file);
        dialog.show();
        dialog.findViewById(R.id.bt_no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(Robo.nextStarted(activity));

        // The same dialog is shown again and must now start a chooser.
        dialog.show();
        dialog.findViewById(R.id.bt_yes).performClick();
        Intent chooser = Robo.nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

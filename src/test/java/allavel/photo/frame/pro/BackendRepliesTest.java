/*
 * Each video-creator case starts its own backend, runs the editor against it and stops it before
 * the next case, so replies never mix. The exit-ad case likewise stops its backend in finally. The
 * JSON stored before any editor runs is the yardstick that every case must leave untouched.
 */
package allavel.photo.frame.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import allavel.photo.frame.pro.activities.IntroductionActivity;
import allavel.photo.frame.pro.activities.SingleCellFrameEditerActivity;
import allavel.photo.frame.pro.dialog.ExitDialogGridView;
import allavel.photo.frame.pro.util.MConfig;
import backend.BackendServer;

/** The video-creator data and the backend replies the screens rest on: success 0, a missing field, a malformed page. */
@RunWith(RobolectricTestRunner.class)
public class BackendRepliesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the editor against the given backend, then stops that backend. */
    private String videoCreatorAfterEditing(AutoCloseable backend) throws Exception {
        // The AutoCloseable is each case's stop call, so the backend stops even when setup or the
        // read throws.
        try (AutoCloseable running = backend) {
            Robolectric.buildActivity(SingleCellFrameEditerActivity.class, new Intent(app, SingleCellFrameEditerActivity.class)).setup();
            // Queued tasks must finish before the read; otherwise the JSON could be unchanged only
            // because no reply had been handled yet.
            Robo.finishQueuedTasks();
            return MConfig.getVideoCreatorJSON(app);
        }
    }

    @Test
    public void videoCreatorDataIsKeptOnlyWithSuccessAndPackage() throws Exception {
        // Granted so that the editor is not held at the permission request before it loads.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String builtIn = MConfig.getVideoCreatorJSON(app);

        // The first reply keeps the data but sets success to 0; the second drops ads_package from
        // the video_creator object.
        assertEquals(builtIn, videoCreatorAfterEditing(Robo.backend(data -> data.put("success", 0))::stop));
        assertEquals(builtIn, videoCreatorAfterEditing(Robo.backend(data -> data.getJSONObject("video_creator").remove("ads_package"))::stop));
        // This server is an HttpServer, so it is stopped with stop(0), which waits zero seconds
        // for open exchanges.
        HttpServer malformed = Robo.malformedBackend();
        assertEquals(builtIn, videoCreatorAfterEditing(() -> malformed.stop(0)));
    }

    @Test
    public void exitAdWithSuccessZeroLeavesTheExitDialogOnly() throws Exception {
        BackendServer failing = Robo.backend(data -> data.put("success", 0));
        try {
            IntroductionActivity activity = Robolectric.setupActivity(IntroductionActivity.class);
            Robo.finishQueuedTasks();
            // Back here could start the exit-ad screen. With success 0, no activity may start and
            // the exit dialog must appear, which can happen later, hence the wait.
            activity.onBackPressed();
            assertNull(Robo.nextStarted(activity));
            Robo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExitDialogGridView);
        } finally {
            failing.stop();
        }
    }
}

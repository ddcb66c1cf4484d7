/*
 * Drives the launcher screen under Robolectric against a local backend, checking the promoted-app
 * strip, the exit flow on back press, the vote prompt and the like and vote buttons. Each test
 * launches through Robo.launch and then polls with Robo.waitFor, which idles the main looper until
 * background work has posted its result. Intents the screen starts are read back in order with
 * Robo.nextStarted. Two tests first run GetAppForAdsTask while the backend is up and then stop the
 * server, so the four apps they expect can only come from what that first run stored.
 */
package allavel.photo.frame.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.activities.IntroductionActivity;
import allavel.photo.frame.pro.ads.PomCoongAdsActivity;
import allavel.photo.frame.pro.dialog.ExitDialogGridView;
import allavel.photo.frame.pro.dialog.VoteAppDialog;
import allavel.photo.frame.pro.model.PomCoongAppModel;
import allavel.photo.frame.pro.tasks.GetAppForAdsTask;
import allavel.photo.frame.pro.util.MConfig;

/** The home screen, its back press and its like and vote buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Starts the backend from its data file before every test and stops it after; tests reach it
     * as backend.server to stop it early.
     */
    @Rule
    public final Robo.Backend backend = new Robo.Backend();
    /**
     * The application context, usable before any activity exists, as the task runs below need.
     */
    private final Context context = RuntimeEnvironment.getApplication();


    /**
     * Robo.launch resolves whichever activity the manifest names as launcher, so this cast holds
     * only while that is IntroductionActivity.
     */
    private static IntroductionActivity launch() throws Exception {
        return (IntroductionActivity) Robo.launch();
    }

    /**
     * Looked up again on every call, so conditions polled by waitFor see the adapter the screen
     * has set by then.
     */
    private static RecyclerView strip(IntroductionActivity activity) {
        return activity.findViewById(R.id.recyclerview_list_tools);
    }

    @Test
    public void launcherListsPromotedAppsByPriority() throws Exception {
        IntroductionActivity activity = launch();
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.tv_version_name)).getText().toString());
        // Both the four apps and ads order 1 arrive from background work, so checking them without
        // waiting could see an empty strip.
        Robo.waitFor(() -> strip(activity).getAdapter().getItemCount() == 4 && MConfig.getAdsOrder(activity) == 1);
        // The first row opens example.puzzle.box, the same app the shop lists first.
        strip(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("market://details?id=example.puzzle.box", Robo.nextStarted(activity).getDataString());

        View slot = activity.findViewById(R.id.image_view);
        // The slot hides only after the click's work has gone through the looper, hence the wait
        // instead of a direct check.
        slot.performClick();
        Robo.waitFor(() -> slot.getVisibility() == View.GONE);
    }

    @Test
    public void withNoBackendTheStripShowsTheCachedApps() throws Exception {
        // Runs the fetch once with an empty list while the backend still answers, then takes the
        // server away before launch.
        Robo.runTask(new GetAppForAdsTask(context, new Vector<PomCoongAppModel>()), context);
        backend.server.stop();
        IntroductionActivity activity = launch();
        Robo.waitFor(() -> strip(activity).getAdapter().getItemCount() == 4);
    }

    @Test
    public void backPressShowsTheExitAdThenTheExitDialog() throws Exception {
        IntroductionActivity activity = launch();
        Robo.waitFor(() -> strip(activity).getAdapter().getItemCount() == 4);
        // Back is pressed only after this image view has a drawable.
        Robo.waitFor(() -> ((ImageView) activity.findViewById(R.id.iv_ads_temp)).getDrawable() != null);
        // The first back press starts the exit-ad screen, passing the first app's package and its
        // cover image path as extras.
        activity.onBackPressed();
        Intent exitAd = Robo.nextStarted(activity);
        assertEquals(PomCoongAdsActivity.class.getName(), exitAd.getComponent().getClassName());
        assertEquals("example.puzzle.box", exitAd.getStringExtra("package"));
        assertTrue(exitAd.getStringExtra("cover").endsWith("/images/img_splash_screen_1.png"));

        // The exit dialog shows after the ad screen is started, once the looper has run.
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExitDialogGridView);
        ExitDialogGridView dialog = (ExitDialogGridView) ShadowDialog.getLatestDialog();
        assertEquals(4, ((GridView) dialog.findViewById(R.id.gv_listapp)).getAdapter().getCount());
        // Closing the dialog dismisses it but leaves the activity running.
        dialog.findViewById(R.id.bt_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // A second back press builds a new dialog, so the wait checks for a different instance
        // that is showing.
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The third check since install asks for a vote. */
    private static Dialog voteDialogOnBackPress(IntroductionActivity activity) {
        // Each call counts one check, so these two plus the one made by the back press make the
        // third.
        MConfig.checkDisplayVoteAppMode(activity);
        MConfig.checkDisplayVoteAppMode(activity);
        activity.onBackPressed();
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VoteAppDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void everyThirdBackPressAsksForAVote() throws Exception {
        IntroductionActivity activity = launch();
        voteDialogOnBackPress(activity).findViewById(R.id.bt_yes).performClick();
        // Yes opens this app's store page, stores -1 under VOTEAPP, and every later check then
        // returns false.
        assertEquals("market://details?id=" + Robo.pkg(), Robo.nextStarted(activity).getDataString());
        assertFalse(MConfig.checkDisplayVoteAppMode(activity));
        assertEquals(-1, activity.getSharedPreferences("VOTEAPP", Context.MODE_PRIVATE).getInt("VOTEAPP", 0));
    }

    @Test
    public void declinedVoteClosesTheApp() throws Exception {
        IntroductionActivity activity = launch();
        voteDialogOnBackPress(activity).findViewById(R.id.bt_no).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineBackPressShowsTheCachedApps() throws Exception {
        // The data is stored while online, then both the server and the network are taken away.
        Robo.runTask(new GetAppForAdsTask(context, new Vector<PomCoongAppModel>()), context);
        backend.server.stop();
        Robo.offline(context);
        IntroductionActivity activity = launch();
        activity.onBackPressed();
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExitDialogGridView);
        assertEquals(4, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_listapp)).getAdapter().getCount());
        // With no network the native-ad container stays empty and the image slot stays visible.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.admob_native_ad_container)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_view).getVisibility());
    }

    @Test
    public void likeAndVoteOpenThisAppsStorePage() throws Exception {
        IntroductionActivity activity = launch();
        // Like and vote each open this package's store page, read back in the order they were
        // started.
        activity.findViewById(R.id.iv_like).performClick();
        assertEquals("market://details?id=" + Robo.pkg(), Robo.nextStarted(activity).getDataString());
        activity.findViewById(R.id.bt_vote).performClick();
        assertEquals("market://details?id=" + Robo.pkg(), Robo.nextStarted(activity).getDataString());
    }
}

/*
 * Checks the shop list, the two buttons of the exit-ad screen, and UpdateAdmobIDService against a
 * backend that the rule starts for each test. The shop reads only what an earlier GetAppForAdsTask
 * run stored, so the first test runs that task before creating the screen. The second test skips
 * the run and gets no adapter at all.
 */
package allavel.photo.frame.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.activities.PomCoongListAdsActivity;
import allavel.photo.frame.pro.ads.PomCoongAdsActivity;
import allavel.photo.frame.pro.model.PomCoongAppModel;
import allavel.photo.frame.pro.service.UpdateAdmobIDService;
import allavel.photo.frame.pro.tasks.GetAppForAdsTask;
import allavel.photo.frame.pro.util.MConfig;

/** The shop, the exit-ad screen and the ad-unit service. */
@RunWith(RobolectricTestRunner.class)
public class ShopAndServiceTest {
    /**
     * Starts the backend from its data file before every test and stops it after.
     */
    @Rule
    public final Robo.Backend backend = new Robo.Backend();
    private final Context context = RuntimeEnvironment.getApplication();


    @Test
    public void shopListsTheCachedAppsByPriority() {
        // Fills the store the shop reads, waiting until the task has posted its result.
        Robo.runTask(new GetAppForAdsTask(context, new Vector<PomCoongAppModel>()), context);
        PomCoongListAdsActivity shop = Robolectric.setupActivity(PomCoongListAdsActivity.class);
        ListView list = shop.findViewById(R.id.lv_list_apps);
        assertEquals(4, list.getAdapter().getCount());
        // Puzzle Box comes first and Music Box last of the four rows.
        assertEquals("Puzzle Box", ((PomCoongAppModel) list.getAdapter().getItem(0)).getComicName());
        assertEquals("Music Box", ((PomCoongAppModel) list.getAdapter().getItem(3)).getComicName());
        // getView with no view to reuse builds a row; clicking row 1 opens that app's store page.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("market://details?id=example.sky.weather", Robo.nextStarted(shop).getDataString());
    }

    @Test
    public void shopWithoutCacheIsEmpty() {
        PomCoongListAdsActivity shop = Robolectric.setupActivity(PomCoongListAdsActivity.class);
        assertNull(((ListView) shop.findViewById(R.id.lv_list_apps)).getAdapter());
    }

    @Test
    public void exitAdInstallOpensTheStoreAndCloses() {
        // The extras match those the launcher sends when back is pressed.
        Intent intent = new Intent(context, PomCoongAdsActivity.class)
                .putExtra("cover", "http://api-host.example/images/img_splash_screen_1.png").putExtra("package", "example.puzzle.box");
        PomCoongAdsActivity exitAd = Robolectric.buildActivity(PomCoongAdsActivity.class, intent).setup().get();
        exitAd.findViewById(R.id.bt_install).performClick();
        assertEquals("market://details?id=example.puzzle.box", Robo.nextStarted(exitAd).getDataString());
        assertTrue(exitAd.isFinishing());

        // A second screen is built for the close button, since install left the first one
        // finishing.
        PomCoongAdsActivity closed = Robolectric.buildActivity(PomCoongAdsActivity.class, intent).setup().get();
        closed.findViewById(R.id.bt_close).performClick();
        // Close starts nothing and only finishes the screen.
        assertNull(Robo.nextStarted(closed));
        assertTrue(closed.isFinishing());
    }

    @Test
    public void serviceStoresThisAppsAdUnitId() {
        Robolectric.buildService(UpdateAdmobIDService.class).create().startCommand(0, 1);
        // The id arrives from the backend through background work, so the check polls until it is
        // stored.
        Robo.waitFor(() -> MConfig.getAdMobID(context).equals("ca-app-pub-2222222222222222/3333333333"));
    }

    @Test
    public void serviceWithNoAnswerKeepsTheStoredId() {
        // With the server stopped the service's request gets no answer.
        backend.server.stop();
        MConfig.setAdMobID(context, "stored-id");
        UpdateAdmobIDService service = Robolectric.buildService(UpdateAdmobIDService.class).create().startCommand(0, 1).get();
        // Tasks run one after another, so this returns only once the service's own task has posted
        // its result.
        Robo.finishQueuedTasks();
        assertEquals("stored-id", MConfig.getAdMobID(service));
    }
}

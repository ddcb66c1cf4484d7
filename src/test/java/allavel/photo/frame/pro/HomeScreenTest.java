package allavel.photo.frame.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.activities.IntroductionActivity;
import allavel.photo.frame.pro.util.MConfig;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(BackendServer.DATA);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void launcherListsPromotedAppsByPriority() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(Robo.pkg());
        IntroductionActivity activity = (IntroductionActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(IntroductionActivity.class), launch).setup().get();
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.tv_version_name)).getText().toString());
        RecyclerView strip = activity.findViewById(R.id.recyclerview_list_tools);
        Robo.waitFor(() -> strip.getAdapter().getItemCount() == 4 && MConfig.getAdsOrder(activity) == 1);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("market://details?id=example.puzzle.box", Robo.nextStarted(activity).getDataString());
    }
}

package allavel.photo.frame.pro;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.activities.IntroductionActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void launcherShowsVersion() {
        IntroductionActivity activity = Robolectric.setupActivity(IntroductionActivity.class);
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.tv_version_name)).getText().toString());
    }
}

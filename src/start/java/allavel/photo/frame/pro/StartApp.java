/*
 * Runs as a JUnit test so that Robolectric supplies the Android runtime. The steps go in order:
 * start the backend, launch, wait for the tool strip, let the screen settle, then read and capture
 * it. The finally block stops the backend even when a step throws.
 */
package allavel.photo.frame.pro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import allavel.photo.frame.lib.R;
import backend.BackendServer;

/**
 * The start command (see README): starts the backend replacement and the app's launcher activity
 * under Robolectric, lets its tasks finish, prints what the home screen shows and saves a picture
 * of it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.DATA);
        try {
            Activity activity = Robo.launch();
            RecyclerView strip = activity.findViewById(R.id.recyclerview_list_tools);
            // Polls until the tool strip's adapter has at least one item; the loop below clicks
            // each of them as a promoted app.
            Robo.waitFor(() -> strip.getAdapter().getItemCount() > 0);
            // Two more seconds of wall-clock time then pass so that other queued work can settle
            // before the screen is read.
            long settle = System.currentTimeMillis() + 2000;
            Robo.waitFor(() -> System.currentTimeMillis() > settle);

            System.out.println("Home screen of " + activity.getTitle() + ":");
            printTexts(activity.getWindow().getDecorView());
            for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
                // findViewHolderForAdapterPosition is null for rows that are not laid out, so
                // every strip item must be bound; each click must start an activity, whose data
                // URI is printed.
                strip.findViewHolderForAdapterPosition(i).itemView.performClick();
                System.out.println("  promoted app " + (i + 1) + ": " + Robo.nextStarted(activity).getData());
            }

            View root = activity.getWindow().getDecorView();
            // Takes the decor view's laid-out size; a zero width or height would make createBitmap
            // throw.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // The relative path needs a target folder under the working directory, or
            // FileOutputStream throws.
            try (OutputStream out = new FileOutputStream("target/home.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the home screen: target/home.png");
        } finally {
            backend.stop();
        }
    }

    /**
     * Walks the view tree depth-first. A view that is not VISIBLE is skipped together with its
     * whole subtree, and each non-empty TextView, buttons included, is printed in child order.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println("  text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}

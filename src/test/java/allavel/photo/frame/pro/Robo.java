package allavel.photo.frame.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import allavel.photo.frame.pro.tasks.MAsyncTask;

/** Runs the main looper, its clock moving on, while background tasks finish, as Android would. */
final class Robo {
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs one of the app's tasks as its screens do, and waits for it to post its result. */
    static void runTask(MAsyncTask task, Context context) {
        task.execute(context);
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** The activity Intent started most recently, taken off Robolectric's record. */
    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * FileProvider keeps the storage roots it resolved in a static cache, but each Robolectric
     * test gets storage of its own; this clears what an earlier test left there.
     */
    static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String pkg() {
        return RuntimeEnvironment.getApplication().getPackageName();
    }
}

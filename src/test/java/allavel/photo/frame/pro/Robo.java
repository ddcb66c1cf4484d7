package allavel.photo.frame.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import allavel.photo.frame.pro.tasks.GetListImageTask;
import allavel.photo.frame.pro.tasks.MAsyncTask;
import backend.BackendServer;

/** Runs the main looper, its clock moving on, while background tasks finish, as Android would. */
final class Robo {
    static void waitFor(BooleanSupplier condition) {
        // Fails after 15 seconds of wall time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Moving the looper clock 20 ms and sleeping 20 ms in real time lets both delayed
            // posts and background threads advance.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever became due in the same round as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the manifest names as the launcher, as the home screen does. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    /** Runs one of the app's tasks as its screens do, and waits for it to post its result. */
    static void runTask(MAsyncTask task, Context context) {
        task.execute(context);
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    static void offline(Context context) {
        // With no active network the app sees the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Waits until every task the screens have started so far has posted its result: tasks run one
     * after another, so a task started now finishes after them.
     */
    static void finishQueuedTasks() {
        // This task only acts as a marker for the queue; its empty delegate discards the result.
        MAsyncTask last = new GetListImageTask();
        last.setOnPostExecuteDelegate((task, result) -> { });
        runTask(last, RuntimeEnvironment.getApplication());
    }

    /** Runs the backend replacement for the length of each test. */
    static class Backend extends ExternalResource {
        BackendServer server;

        @Override
        protected void before() throws Exception {
            server = BackendServer.start(BackendServer.DATA);
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    interface Change {
        void apply(JSONObject data) throws Exception;
    }

    /** A backend answering from its data file as changed by the test. */
    static BackendServer backend(Change change) throws Exception {
        // The test's change applies to a copy, never to the shared data file.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(BackendServer.DATA)), StandardCharsets.UTF_8));
        change.apply(data);
        File file = File.createTempFile("data", ".json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        return BackendServer.start(file.getPath());
    }

    /** A server in the backend's place that answers every request with a page that isn't JSON. */
    static HttpServer malformedBackend() throws IOException {
        // Throws an IOException if port 80 on the loopback address is already taken.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<html>Service unavailable</html>".getBytes(StandardCharsets.UTF_8);
            // Status 200 makes the app read the body and meet text that is not JSON.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The activity Intent started most recently, taken off Robolectric's record. */
    static Intent nextStarted(Activity activity) {
        // Each call removes the Intent it returns and gives null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * FileProvider keeps the storage roots it resolved in a static cache, but each Robolectric
     * test gets storage of its own; this clears what an earlier test left there.
     */
    static void forgetFileProviderRoots() {
        try {
            // Reads the private field by its name, so a library without it fails the test with an
            // AssertionError.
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

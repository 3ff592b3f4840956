package com.app.palsports;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import com.app.mxi.snapgoal.json.GetJsonData;
import com.app.palsports.MenuFragments.HomeFragment;

import com.koushikdutta.ion.Ion;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * Helpers of the app's tests: the backend stand-in, waiting for the app's background work, a
 * registered user, the connection.
 */
public class TestSupport {

    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Starts a server on this machine that gives every request the same reply, one that the
     * stand-in never gives; answers its address, to put in place of one of Url's.
     */
    public static String answering(int status, String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /**
     * Runs the main looper until the condition holds (background tasks and network calls run
     * meanwhile), failing after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /**
     * Lets background work that leaves no sign on screen finish (one second).
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Ends a test's screens: waits for the app's background tasks and stops its Ion requests, so
     * that no result reaches the main looper while the next screen starts, where it would lay out a
     * screen of before, and empties the matches list, which a new matches tab shows at once while
     * its task empties it in the background. Facebook's lookup of the advertising id, which no
     * service answers here, stays blocked on its worker for good and is not waited for.
     */
    public static void finishBackgroundWork() throws InterruptedException {
        waitFor(() -> Thread.getAllStackTraces().entrySet().stream()
                .filter(thread -> thread.getKey().getName().startsWith("AsyncTask #"))
                .map(thread -> Arrays.toString(thread.getValue()))
                .allMatch(stack -> stack.contains("ThreadPoolExecutor.getTask")
                        || stack.contains("com.facebook.internal.AttributionIdentifiers")));
        Ion.getDefault(context()).cancelAll();
        GetJsonData.matchesDataList.clear();
    }

    /**
     * Registers a phone number with the backend as the login does and stores the login as
     * LoginDummy does; answers the user's id.
     */
    public static String loggedIn(String mobile) throws Exception {
        String userId = new JSONObject(new GetJsonData().Login(mobile, 2)).getString("user");
        context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("user_id_pref", userId).putBoolean("user_login", true).commit();
        return userId;
    }

    /**
     * Follows a team for the user through the app's own call, as the team screens do.
     */
    public static void follows(String userId, String teamId, String tournamentId) {
        String saved = HomeFragment.user_id;
        HomeFragment.user_id = userId;
        new GetJsonData().addFavTeam(teamId, "0", "365", "Android", tournamentId, "0", "test-device");
        HomeFragment.user_id = saved;
    }

    /**
     * Shows the fragment in a plain activity of the app's theme, as a tab of the main screen.
     */
    public static <F extends Fragment> F host(F fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}

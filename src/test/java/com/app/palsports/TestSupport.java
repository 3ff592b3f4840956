package com.app.palsports;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import com.app.mxi.snapgoal.json.GetJsonData;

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
     * Runs the main looper until the condition holds (background tasks and network calls run
     * meanwhile), failing after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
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

    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}

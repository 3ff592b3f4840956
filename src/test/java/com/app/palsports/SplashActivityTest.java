/*
 * Launches SplashActivity under Robolectric and checks where it sends the user. With no login flag
 * in the MyPref preferences it starts LoginDummy, and with user_login or login_fb true it starts
 * MainActivity. With notification extras in the launch intent it starts MainActivity at once and
 * copies them along. With no active network it shows an INTERNET dialog. next polls the shadow
 * activity through waitFor, because in the normal case the splash starts its next screen only
 * after a delay.
 */
package com.app.palsports;

import static com.app.palsports.TestSupport.context;
import static com.app.palsports.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.app.LoginDummy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher's splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent next(SplashActivity splash) throws InterruptedException {
        // A one-slot array lets the lambda store the intent it found, since a lambda can only use
        // effectively final locals.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void newUserGetsLoginScreenAfterDelay() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has been started right after setup, so the login screen comes from the delayed
        // path.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        assertEquals(LoginDummy.class.getName(), next(splash).getComponent().getClassName());
        // the splash's timer thread finishes it just after it starts the next screen
        waitFor(splash::isFinishing);
    }

    @Test
    public void loginFlagsLeadToMainScreen() throws Exception {
        for (String flag : new String[]{"user_login", "login_fb"}) {
            // The preferences are cleared before each flag is set, so each pass shows that that
            // flag alone leads to MainActivity.
            context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().clear().putBoolean(flag, true).commit();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        }
    }

    @Test
    public void notificationExtrasGoOnAtOnceToMainScreen() {
        context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("user_login", true).commit();
        // The extras message and video_id arrive in MainActivity renamed noti_message and
        // noti_videoid.
        Intent launch = new Intent(context(), SplashActivity.class).putExtra("message", "Goal!").putExtra("video_id", "3");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // No wait is needed: with these extras the next screen is started during setup itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Goal!", next.getStringExtra("noti_message"));
        assertEquals("3", next.getStringExtra("noti_videoid"));
    }

    @Test
    public void offlineShowsInternetDialogWhoseButtonFinishes() {
        // A null active network info is how the shadow connectivity manager reports no connection.
        TestSupport.offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("INTERNET", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button's effect is handled on the main looper, so the looper is idled before
        // checking that the splash is finishing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}

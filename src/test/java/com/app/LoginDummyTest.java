/*
 * Robolectric tests of the phone login screen, run against the backend TestSupport starts before
 * each test. Each test opens LoginDummy, waits for its country spinner to fill, types a number and
 * clicks login. It then waits for either a toast or a started activity and checks that outcome,
 * the number's reformatting and the stored login preferences. Some tests switch the network off,
 * or point a Url field at a fixed reply and restore it afterwards.
 */
package com.app;

import static com.app.palsports.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.app.mxi.snapgoal.json.GetJsonData;
import com.app.mxi.snapgoal.json.Url;
import com.app.palsports.MainActivity;
import com.app.palsports.R;
import com.app.palsports.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Phone login against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDummyTest {

    LoginDummy login;

    @Before
    public void openLoginScreen() throws Exception {
        TestSupport.startBackend();
        login = Robolectric.buildActivity(LoginDummy.class).setup().get();
        // The countries load in the background; tests that choose a country need them present
        // first.
        TestSupport.waitFor(() -> login.mAdapter.getCount() > 0);
    }

    @After
    public void finishBackgroundWork() throws InterruptedException {
        TestSupport.finishBackgroundWork();
    }

    private void tryLogin(String phone) throws InterruptedException {
        // Reset so the wait below cannot be met by a toast from an earlier attempt.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(phone);
        login.findViewById(R.id.login_btn_login).performClick();
        // Login ends either in a toast (refused) or in a started activity (accepted); the wait
        // stops at whichever comes first.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(login).peekNextStartedActivity() != null);
    }

    private void chooseTurkey() {
        for (int i = 0; i < login.mAdapter.getCount(); i++) {
            // There is no break, so the last row named Turkey stays selected; with a single such
            // row, that row is chosen.
            if (login.mAdapter.getItem(i).name.equals("Turkey")) {
                login.mSpinner.setSelection(i);
            }
        }
    }

    @Test
    public void goodNumberLogsInWithSpinnersCountry() throws Exception {
        // The spinner shows exactly the country list GetJsonData loaded.
        assertEquals(GetJsonData.my_countryList.size(), login.mAdapter.getCount());
        chooseTurkey();
        tryLogin("+905321234567");
        // The typed number is rewritten in spaced international form: +905321234567 becomes +90
        // 532 123 45 67.
        assertEquals("+90 532 123 45 67", ((EditText) login.findViewById(R.id.login_et_phone)).getText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences pref = context().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        assertTrue(pref.getBoolean("user_login", false));
        // the same number and country is the same user
        assertEquals(pref.getString("user_id_pref", null), TestSupport.loggedIn("5321234567"));
    }

    @Test
    public void badNumbersToastTheirMessage() throws Exception {
        // Each row is input and expected toast. Without a country code, empty input and "12" both
        // get the enter-number message. With +90, two digits or sixteen digits get the length
        // message.
        String[][] cases = {
                {"", login.getString(R.string.enter_phonenum)},
                {"12", login.getString(R.string.enter_phonenum)},
                {"+90 12", login.getString(R.string.enter_phonenum_length)},
                {"+90 1234567890123456", login.getString(R.string.enter_phonenum_length)},
        };
        for (String[] c : cases) {
            tryLogin(c[0]);
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // Checked last, because it leaves the network off for the rest of this test.
        TestSupport.offline();
        tryLogin("+905321234567");
        assertEquals(login.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusalToastsItsMessagesAndRetryWorks() throws Exception {
        chooseTurkey();
        tryLogin("+90 1234");
        // The backend's own refusal text is toasted as given, and the button stays enabled so the
        // retry can go through.
        assertEquals("The mobile number must have 7 to 12 digits", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertTrue(login.findViewById(R.id.login_btn_login).isEnabled());
        tryLogin("+905327654321");
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenOpenedOfflineLoadsTheCountriesAtTheFirstLogin() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // Opens the screen offline so the countries cannot load, then restores the saved network,
        // so the first login click must fetch them.
        TestSupport.offline();
        login = Robolectric.buildActivity(LoginDummy.class).setup().get();
        shadowOf(manager).setActiveNetworkInfo(network);
        ((EditText) login.findViewById(R.id.login_et_phone)).setText("+905321234567");
        login.findViewById(R.id.login_btn_login).performClick();
        TestSupport.waitFor(() -> login.mAdapter.getCount() > 0);
        tryLogin("+905321234567");
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void replyWithoutErrorMessageLogsIn() throws Exception {
        String backend = Url.Loginurl;
        try {
            // A reply with success and user but no message; the user id in it must still be
            // stored.
            Url.Loginurl = TestSupport.answering(200, "{\"success\":\"true\",\"user\":\"1077\"}");
            tryLogin("+905321234567");
            assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            assertEquals("1077", context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("user_id_pref", null));
        } finally {
            // Restored in finally, so a failure here does not redirect later tests.
            Url.Loginurl = backend;
        }
    }
}

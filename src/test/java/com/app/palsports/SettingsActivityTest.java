/*
 * Opens SettingsActivity for a logged-in user and checks how it loads the notification, sound and
 * language settings, saves them, and reacts when a load or a save fails. open waits until the
 * notification box is ticked or a toast appears. save clicks the last child of the language
 * group's parent and waits for the toast that follows. Both reset ShadowToast first, so an earlier
 * toast cannot end the wait. The test that points the static Url.get_setting_url at a
 * TestSupport.answering server restores it in finally, because every later test would otherwise
 * reach that server.
 */
package com.app.palsports;

import static com.app.palsports.TestSupport.context;
import static com.app.palsports.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.app.mxi.snapgoal.json.ServiceHandler;
import com.app.mxi.snapgoal.json.Url;
import com.app.palsports.MenuFragments.HomeFragment;
import com.app.palsports.Utilities.Utils;

import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings load, toggle, save and stay saved; a changed language restarts the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void startBackend() throws Exception {
        TestSupport.startBackend();
        ShadowToast.reset();
    }

    @After
    public void finishBackgroundWork() throws InterruptedException {
        TestSupport.finishBackgroundWork();
    }

    private SettingsActivity open() throws InterruptedException {
        ShadowToast.reset();
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // every user here has notifications on; a failed load toasts
        waitFor(() -> checked(settings, R.id.enableNotificationCheckBox) || ShadowToast.getLatestToast() != null);
        return settings;
    }

    private void save(SettingsActivity settings) throws InterruptedException {
        ShadowToast.reset();
        // The control is found by position, as the last child beside the language group, so a
        // layout that adds a view after it would make this click hit something else.
        ViewGroup root = (ViewGroup) settings.findViewById(R.id.rg_lang).getParent();
        root.getChildAt(root.getChildCount() - 1).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    private boolean checked(SettingsActivity settings, int id) {
        return ((CheckBox) settings.findViewById(id)).isChecked();
    }

    @Test
    public void rowsToggleAndSavedSettingsStay() throws Exception {
        HomeFragment.user_id = TestSupport.loggedIn("5550007001");
        SettingsActivity settings = open();
        assertTrue(checked(settings, R.id.enableSoundsCheckBox));
        assertTrue(checked(settings, R.id.enableNotificationCheckBox));
        // A click on the whole row toggles its checkbox, not only a click on the box itself.
        settings.findViewById(R.id.enableSoundsLayout).performClick();
        assertFalse(checked(settings, R.id.enableSoundsCheckBox));
        save(settings);
        assertEquals(settings.getString(R.string.update_sucess), ShadowToast.getTextOfLatestToast());
        // Without a language change, saving shows the success toast and leaves the screen open.
        assertFalse(settings.isFinishing());

        // A new instance loads from the backend again, so seeing sound off here proves the save
        // reached the backend.
        SettingsActivity reopened = open();
        assertFalse(checked(reopened, R.id.enableSoundsCheckBox));
        assertTrue(checked(reopened, R.id.enableNotificationCheckBox));
    }

    @Test
    public void changedLanguageIsStoredAppliedAndRestarts() throws Exception {
        HomeFragment.user_id = TestSupport.loggedIn("5550007002");
        // The user's language is stored as EN through the app's own settings call before the
        // screen opens, so the English button loads checked.
        new ServiceHandler().makeServiceCall(Url.add_setting_url, ServiceHandler.POST, Arrays.asList(
                new BasicNameValuePair("user_id", HomeFragment.user_id), new BasicNameValuePair("isnotification", "1"),
                new BasicNameValuePair("issound", "1"), new BasicNameValuePair("language", "EN")));
        SettingsActivity settings = open();
        assertTrue(((RadioButton) settings.findViewById(R.id.rb_eng)).isChecked());
        save(settings);
        // After the save, 1 is stored under user_lang, the application's locale is en, and the
        // screen finishes and starts a new SettingsActivity.
        assertEquals(1, Utils.getInstance(context()).loadInt("user_lang"));
        assertEquals("en", context().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void upArrowLeadsToTheMainScreen() throws Exception {
        HomeFragment.user_id = TestSupport.loggedIn("5550007003");
        SettingsActivity settings = open();
        // the action bar hands the arrow to the window callback; the host's navigateUpTo does nothing
        assertTrue(settings.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home)));
        assertEquals(MainActivity.class.getName(), settings.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void failedLoadAndSaveToastTryAgain() throws Exception {
        // No loggedIn call here made this id, so the load fails with the plz_try toast, and so
        // does the save after it.
        HomeFragment.user_id = "999999";
        SettingsActivity settings = open();
        assertEquals(settings.getString(R.string.plz_try), ShadowToast.getTextOfLatestToast());
        save(settings);
        assertEquals(settings.getString(R.string.plz_try), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyWithoutLanguageShowsTheOtherSettings() throws Exception {
        HomeFragment.user_id = TestSupport.loggedIn("5550007004");
        String backend = Url.get_setting_url;
        try {
            // The reply lacks a language field; sound follows its "0", and the Arabic button stays
            // checked.
            Url.get_setting_url = TestSupport.answering(200, "{\"success\":\"true\",\"data\":{\"isnotification\":\"1\",\"issound\":\"0\"}}");
            SettingsActivity settings = open();
            assertFalse(checked(settings, R.id.enableSoundsCheckBox));
            assertTrue(((RadioButton) settings.findViewById(R.id.rb_arabic)).isChecked());
        } finally {
            Url.get_setting_url = backend;
        }
    }
}

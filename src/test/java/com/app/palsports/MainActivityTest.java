/*
 * Robolectric tests of the main screen, run with a user logged in against the backend TestSupport
 * starts. Each open first ends earlier background work and clears the static
 * MainFragment.viewPager. It then waits until a new pager has an adapter. Drawer actions go
 * through the menu, and the main looper is idled so their effects land before the asserts. Tests
 * cover tab order and switching per language, notification dialogs leading to the video screen,
 * feedback outcomes, logout and the rate action.
 */
package com.app.palsports;

import static com.app.palsports.TestSupport.context;
import static com.app.palsports.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.app.LoginDummy;
import com.app.palsports.Utilities.Utils;
import com.app.palsports.VolleyUtils.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen, its tabs and drawer, the notification dialogs, feedback,
 * logout, rate and the language.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void logIn() throws Exception {
        TestSupport.startBackend();
        TestSupport.loggedIn("5550001111");
    }

    @After
    public void finishBackgroundWork() throws InterruptedException {
        TestSupport.finishBackgroundWork();
    }

    private MainActivity open(Intent intent) throws InterruptedException {
        // a main screen opened before in this test is done with its lists, which both share
        TestSupport.finishBackgroundWork();
        // Cleared so the wait below sees this screen's pager, not one left by an earlier open.
        MainFragment.viewPager = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> MainFragment.viewPager != null && MainFragment.viewPager.getAdapter() != null);
        return main;
    }

    private MainActivity open() throws InterruptedException {
        return open(new Intent(context(), MainActivity.class));
    }

    private void drawer(int id) {
        MainActivity.nvDrawer.getMenu().performIdentifierAction(id, 0);
        // The menu action may post work; idling the main looper runs it before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String[] tabTitles() {
        String[] titles = new String[4];
        // Reads the titles of all four pages, in pager order.
        for (int i = 0; i < 4; i++) {
            titles[i] = MainFragment.viewPager.getAdapter().getPageTitle(i).toString();
        }
        return titles;
    }

    @Test
    public void tabsRunMirroredByDefaultAndDrawerSwitchesThem() throws Exception {
        open();
        // The default language lists the tabs mirrored, with Start last and selected.
        assertEquals("News Matches Videos Start", String.join(" ", tabTitles()));
        assertEquals(3, MainFragment.viewPager.getCurrentItem());
        // Each pair is a drawer item and the page it must select: news 0, matches 1, home 2, start
        // 3.
        int[][] items = {{R.id.news_fragment, 0}, {R.id.matches_fragment, 1}, {R.id.home_fragment, 2}, {R.id.start_fragment, 3}};
        for (int[] item : items) {
            drawer(item[0]);
            assertEquals(item[1], MainFragment.viewPager.getCurrentItem());
            assertTrue(MainActivity.nvDrawer.getMenu().findItem(item[0]).isChecked());
        }
        // the start tab's strip titles switch the pager and check news, matches, home
        waitFor(() -> ((android.support.v4.app.FragmentActivity) MainActivity.nvDrawer.getContext()).findViewById(R.id.newsBtn) != null);
        MainActivity main = (MainActivity) MainActivity.nvDrawer.getContext();
        // Each row is the strip view, the page it selects and the drawer item index it must check;
        // matchTxt, for example, selects page 1 and checks item 1.
        int[][] strips = {{R.id.newsBtn, 0, 0}, {R.id.matchTxt, 1, 1}, {R.id.vedioTxt, 2, 2}};
        for (int[] strip : strips) {
            // Back to Start first, because the strip lives on the start tab.
            drawer(R.id.start_fragment);
            main.findViewById(strip[0]).performClick();
            assertEquals(strip[1], MainFragment.viewPager.getCurrentItem());
            assertTrue(MainActivity.nvDrawer.getMenu().getItem(strip[2]).isChecked());
        }
    }

    @Test
    public void englishRunsStartFirstAndAppliesItsLocale() throws Exception {
        // Saved before open, so the screen starts in English with unmirrored tabs; the drawer then
        // maps news to page 3 and home to page 1.
        Utils.getInstance(context()).saveInt("user_lang", 1);
        open();
        assertEquals("en", context().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Start Videos Matches News", String.join(" ", tabTitles()));
        assertEquals(0, MainFragment.viewPager.getCurrentItem());
        drawer(R.id.news_fragment);
        assertEquals(3, MainFragment.viewPager.getCurrentItem());
        drawer(R.id.home_fragment);
        assertEquals(1, MainFragment.viewPager.getCurrentItem());
        // Saving 0 and calling setLang brings back Arabic, which also leaves the locale as later
        // tests expect it.
        Utils.getInstance(context()).saveInt("user_lang", 0);
        AppController.setLang();
        assertEquals("ar", context().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void notificationDialogs() throws Exception {
        // A message without a video id shows a plain dialog, which its OK button closes.
        open(new Intent(context(), MainActivity.class).putExtra("noti_message", "A goal was scored"));
        Dialog goal = ShadowDialog.getLatestDialog();
        assertEquals("A goal was scored", ((TextView) goal.findViewById(R.id.login_fail_tv_errormessage)).getText().toString());
        goal.findViewById(R.id.login_fail_btn).performClick();
        assertFalse(goal.isShowing());

        // With noti_videoid, the dialog offers the video; cancelling it starts nothing.
        MainActivity main = open(new Intent(context(), MainActivity.class).putExtra("noti_message", "New goal video").putExtra("noti_videoid", "4"));
        Dialog video = ShadowDialog.getLatestDialog();
        video.findViewById(R.id.login_fail_btn_cancel).performClick();
        assertFalse(video.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Shows the video dialog again; OK now opens the detail screen with the same id in
        // noti_videoid.
        main.video();
        ShadowDialog.getLatestDialog().findViewById(R.id.login_fail_btn).performClick();
        Intent watch = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("4", watch.getStringExtra("noti_videoid"));
    }

    @Test
    public void feedbackIsPostedOrPromptedOrCancelled() throws Exception {
        MainActivity main = open();
        // Each row is the typed text, the button and the expected toast. Posting text thanks the
        // user, posting empty text asks for feedback, and cancel discards even typed text.
        String[][] cases = {{"Great app", "postFeedback", main.getString(R.string.thank_you)},
                {"", "postFeedback", main.getString(R.string.enter_feedback)},
                {"never sent", "cancelFeedback", main.getString(R.string.cancelled)}};
        for (String[] c : cases) {
            ShadowToast.reset();
            drawer(R.id.feedback);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.feedbackEditText)).setText(c[0]);
            dialog.findViewById(c[1].equals("postFeedback") ? R.id.postFeedback : R.id.cancelFeedback).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void logoutAsksThenClearsTheLogin() throws Exception {
        MainActivity main = open();
        drawer(R.id.logout_fragment);
        // The cancelled confirmation must leave the login and the screen intact.
        ShadowDialog.getLatestDialog().findViewById(R.id.login_fail_btn_cancel).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        drawer(R.id.logout_fragment);
        // Confirming opens the login screen, clears user_login, sets logout and finishes the main
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.login_fail_btn).performClick();
        assertEquals(LoginDummy.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("user_login", true));
        assertTrue(context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("logout", false));
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateOpensTheStoreOrToasts() throws Exception {
        MainActivity main = open();
        drawer(R.id.rate);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens the store page for this app's package.
        assertEquals("market://details?id=com.app.palsports", rate.getDataString());

        // From here, Robolectric fails starts that no activity can resolve; the market link then
        // cannot open, and the screen toasts instead.
        shadowOf(main.getApplication()).checkActivities(true);
        drawer(R.id.rate);
        assertEquals(main.getString(R.string.playstore_notinstall), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Exercises the start tab's three strips of matches, news and videos, and the team picker that
 * appears in R.id.container when the user follows no team. Setup starts the backend and clears
 * HomeFragment.user_id, so no id left over from an earlier test is in place. openFilled hosts the
 * fragment and waits until all three strips have adapters. Depending on the test, the tests assert
 * on strip contents and on the intents that taps start, swap shortened match and news arrays into
 * the shared Backend.content() object and restore them in finally, or walk the picker from
 * tournament to team and check that it stays away afterwards.
 */
package com.app.palsports.MenuFragments;

import static com.app.palsports.TestSupport.host;
import static com.app.palsports.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.app.mxi.snapgoal.json.ServiceHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.app.mxi.snapgoal.json.Url;
import com.app.palsports.GridViewFragment;
import com.app.palsports.NewsActivity;
import com.app.palsports.R;
import com.app.palsports.TestSupport;
import com.app.palsports.VideoDetailActivity;
import com.app.palsports.VolleyUtils.GuessActivity;

import java.util.Arrays;

import backend.Backend;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start tab's strips, and the team picker of a user who follows no team.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFragmentTest {

    @Before
    public void startBackend() throws Exception {
        TestSupport.startBackend();
        // the very first start: the videos tab has not run yet
        HomeFragment.user_id = null;
    }

    @After
    public void finishBackgroundWork() throws InterruptedException {
        TestSupport.finishBackgroundWork();
    }

    private RecyclerView strip(StartFragment start, int id) {
        return (RecyclerView) start.getView().findViewById(id);
    }

    /**
     * Only when all three adapters are set are the strips filled; the wait does not cover the
     * favourite-team check, which leaves no sign on screen.
     */
    private StartFragment openFilled() throws InterruptedException {
        final StartFragment start = host(new StartFragment());
        waitFor(() -> strip(start, R.id.matchLayout).getAdapter() != null && strip(start, R.id.newsLayout).getAdapter() != null
                && strip(start, R.id.vedioLayout).getAdapter() != null);
        return start;
    }

    /**
     * Answers null while no picker fragment sits in the container.
     */
    private GridViewFragment picker(StartFragment start) {
        return (GridViewFragment) start.getChildFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void stripsFillAndOpenTheirScreens() throws Exception {
        // Following team 1 of tournament 1 first makes this a user with a team, so no picker is
        // expected.
        TestSupport.follows(TestSupport.loggedIn("5550002001"), "1", "1");
        StartFragment start = openFilled();
        // The backend's full lists give nine items in each strip.
        assertEquals(9, strip(start, R.id.matchLayout).getAdapter().getItemCount());
        assertEquals(9, strip(start, R.id.newsLayout).getAdapter().getItemCount());
        assertEquals(9, strip(start, R.id.vedioLayout).getAdapter().getItemCount());
        // The favourite check runs on after the strips fill, so the test settles first; asserting
        // at once could pass before a picker had any chance to appear.
        TestSupport.settle();
        assertNull(picker(start));

        RecyclerView videos = strip(start, R.id.vedioLayout);
        // Tapping the first video's small image starts VideoDetailActivity with that video's title
        // and id as extras.
        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recent_iv_vidImage_small).performClick();
        Intent video = shadowOf(start.getActivity()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Ahli Al-Khalil: goal 12", video.getStringExtra("video_title"));
        assertEquals("12", video.getStringExtra("video_id"));

        // A news tap passes the whole item as JSON under "object", so its id is read back by
        // parsing that extra.
        strip(start, R.id.newsLayout).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.news_item_layout_small).performClick();
        Intent news = shadowOf(start.getActivity()).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("11", new JSONObject(news.getStringExtra("object")).getString("id"));

        // the seventh match of the strip is the first not started: it has its guess button
        RecyclerView.Adapter matches = strip(start, R.id.matchLayout).getAdapter();
        // The match row is bound by hand at position 6, without any layout, to reach its guess
        // button.
        RecyclerView.ViewHolder row = matches.createViewHolder(strip(start, R.id.matchLayout), 0);
        matches.bindViewHolder(row, 6);
        row.itemView.findViewById(R.id.guess_button).performClick();
        Intent guess = shadowOf(start.getActivity()).getNextStartedActivity();
        assertEquals(GuessActivity.class.getName(), guess.getComponent().getClassName());

        // pull to refresh loads the strips again
        strip(start, R.id.matchLayout).setAdapter(null);
        start.onRefresh();
        waitFor(() -> strip(start, R.id.matchLayout).getAdapter() != null);
    }

    @Test
    public void shortListsFillTheStripsWithAllTheyHold() throws Exception {
        // Backend.content() is the object that the backend's replies are built from, so changing
        // its arrays changes what the app receives; the originals are kept so they can be put
        // back.
        JsonObject content = Backend.content();
        JsonArray matches = content.getAsJsonArray("matches"), news = content.getAsJsonArray("news");
        JsonArray fewMatches = new JsonArray(), fewNews = new JsonArray();
        for (int i = 0; i < 4; i++) {
            fewMatches.add(matches.get(i));
            // the news of the user's language, Arabic
            fewNews.add(news.get(news.size() - 1 - i));
        }
        // The finally block puts the full arrays back, even when an assertion fails, so later
        // tests see all items.
        try {
            content.add("matches", fewMatches);
            content.add("news", fewNews);
            TestSupport.follows(TestSupport.loggedIn("5550002004"), "1", "1");
            StartFragment start = openFilled();
            // With four items on hand, each strip shows all four.
            assertEquals(4, strip(start, R.id.matchLayout).getAdapter().getItemCount());
            assertEquals(4, strip(start, R.id.newsLayout).getAdapter().getItemCount());
        } finally {
            content.add("matches", matches);
            content.add("news", news);
        }
    }

    @Test
    public void leavingBeforeTheFavouriteCheckEndsIsQuiet() throws Exception {
        // This user is logged in but follows no team, and the fragment is removed right after
        // hosting, while its favourite check is still running. Settling lets that check finish
        // against the removed fragment, and the test passes as long as nothing throws.
        TestSupport.loggedIn("5550002005");
        StartFragment start = host(new StartFragment());
        start.getActivity().getSupportFragmentManager().beginTransaction().remove(start).commitNow();
        TestSupport.settle();
    }

    @Test
    public void newsStripIsInTheUsersLanguageOnAFreshStart() throws Exception {
        String user = TestSupport.loggedIn("5550002003");
        // Storing EN as the user's language through the app's own settings call before the tab
        // opens makes the first news item the one with id 1, not the 11 seen in the default case.
        new ServiceHandler().makeServiceCall(Url.add_setting_url, ServiceHandler.POST, Arrays.asList(
                new BasicNameValuePair("user_id", user), new BasicNameValuePair("isnotification", "1"),
                new BasicNameValuePair("issound", "1"), new BasicNameValuePair("language", "EN")));
        StartFragment start = openFilled();
        strip(start, R.id.newsLayout).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.news_item_layout_small).performClick();
        Intent news = shadowOf(start.getActivity()).getNextStartedActivity();
        assertEquals("1", new JSONObject(news.getStringExtra("object")).getString("id"));
    }

    @Test
    public void userWithoutTeamPicksOneInThePicker() throws Exception {
        final String user = TestSupport.loggedIn("5550002002");
        HomeFragment.user_id = user;
        final StartFragment start = openFilled();
        // The picker is added as a child fragment some time after the strips fill, so both the
        // fragment and its view are waited for.
        waitFor(() -> picker(start) != null && picker(start).getView() != null);
        final GridView grid = (GridView) picker(start).getView().findViewById(R.id.grid_view);
        // The grid first lists two tournaments, each item a String array whose first entry is the
        // name.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("Palestine Premier League", ((String[]) grid.getAdapter().getItem(0))[0]);
        // The tournaments adapter is kept so the wait can tell, by identity, when the click has
        // swapped in the teams adapter.
        final android.widget.ListAdapter tournaments = grid.getAdapter();
        grid.performItemClick(null, 1, 1);
        waitFor(() -> grid.getAdapter() != tournaments);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Red Star", ((String[]) grid.getAdapter().getItem(0))[0]);
        // Picking the first of the four teams follows it, and the picker removes itself.
        grid.performItemClick(null, 0, 0);
        waitFor(() -> picker(start) == null);

        // the backend now has the followed team, and a new start tab shows no picker
        final StartFragment again = openFilled();
        TestSupport.settle();
        assertNull(picker(again));
    }
}

/*
 * Drives the matches tab, hosted in a bare activity, against the backend that
 * TestSupport.startBackend brings up. Setup logs a user in, shows the fragment and waits until
 * both the shared GetJsonData.matchesDataList and the list's adapter hold twelve matches. Tests
 * then bind rows by hand, switch between the standings panel and the match list, and open
 * GuessActivity from a row's intent or from a notification-style intent, reading the toast its
 * send button shows. After each test, TestSupport.finishBackgroundWork waits out the AsyncTasks,
 * cancels Ion requests and empties matchesDataList, so the next setup's count of twelve comes from
 * a fresh load.
 */
package com.app.palsports.MenuFragments;

import static com.app.palsports.TestSupport.context;
import static com.app.palsports.TestSupport.host;
import static com.app.palsports.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.app.mxi.snapgoal.bean.TeamListChild;
import com.app.mxi.snapgoal.json.GetJsonData;
import com.app.palsports.R;
import com.app.palsports.TestSupport;
import com.app.palsports.VolleyUtils.GuessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The matches tab with its standings, and guesses.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchesFragmentTest {

    MatchesFragment matches;

    @Before
    public void openMatches() throws Exception {
        TestSupport.startBackend();
        // The user id goes into the static HomeFragment.user_id before the fragment is hosted,
        // because host() commits the fragment at once and the tab runs inside that call.
        HomeFragment.user_id = TestSupport.loggedIn("5550004001");
        matches = host(new MatchesFragment());
        // Both counts are checked, because the static list being full does not mean the adapter
        // has the data yet, and row() reads through the adapter.
        waitFor(() -> GetJsonData.matchesDataList.size() == 12 && list().getAdapter().getItemCount() == 12);
    }

    @After
    public void finishBackgroundWork() throws InterruptedException {
        TestSupport.finishBackgroundWork();
    }

    private RecyclerView list() {
        return (RecyclerView) matches.getView().findViewById(R.id.recycler_view);
    }

    /**
     * Creates a fresh holder of view type 0 and binds it to the position, so any row can be
     * inspected without the RecyclerView laying it out; each call gives a new, unattached view.
     */
    private View row(int position) {
        RecyclerView.ViewHolder holder = list().getAdapter().createViewHolder(list(), 0);
        list().getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsLeagueTimeAndScoreOrGuess() throws Exception {
        // Row 0 is a finished match, so it shows a score and hides its guess button; row 6 still
        // has its button.
        View finished = row(0);
        assertEquals("Palestine Premier League", text(finished, R.id.matches_tv_league));
        assertEquals("2015-03-01 18:00:00", text(finished, R.id.matches_time));
        assertEquals("2 - 1", text(finished, R.id.matches_tv_score));
        assertEquals(View.GONE, finished.findViewById(R.id.guess_button).getVisibility());
        assertEquals(View.VISIBLE, row(6).findViewById(R.id.guess_button).getVisibility());

        // Clearing the shared list first gives the wait its meaning: only a reload started by
        // onRefresh can bring it back to twelve.
        GetJsonData.matchesDataList.clear();
        matches.onRefresh();
        waitFor(() -> GetJsonData.matchesDataList.size() == 12);
    }

    @Test
    public void directShowsStandingsAndUpcomingBringsTheListBack() throws Exception {
        // The direct button shows the ranking layout and hides the swipe list that holds the
        // matches.
        matches.getView().findViewById(R.id.direct_btn_match).performClick();
        assertEquals(View.VISIBLE, matches.getView().findViewById(R.id.lyt_ranking).getVisibility());
        assertEquals(View.GONE, matches.getView().findViewById(R.id.matches_swipe).getVisibility());
        final ExpandableListView standings = (ExpandableListView) matches.getView().findViewById(R.id.expandableListView);
        // The standings adapter is set after a background load, so the wait covers both its
        // arrival and its two groups.
        waitFor(() -> standings.getExpandableListAdapter() != null && standings.getExpandableListAdapter().getGroupCount() == 2);
        // The children of group 0 are asked for only once it is expanded, and the wait allows them
        // to arrive late.
        standings.expandGroup(0);
        waitFor(() -> standings.getExpandableListAdapter().getChildrenCount(0) == 4);
        // Each team adds "title played points; ", for example "Markaz Balata 2 4; ", so the
        // expected string checks names, figures and order together.
        String table = "";
        for (int i = 0; i < 4; i++) {
            TeamListChild team = (TeamListChild) standings.getExpandableListAdapter().getChild(0, i);
            table += team.title + " " + team.played + " " + team.points + "; ";
        }
        assertEquals("Markaz Balata 2 4; Shabab Al-Khalil 2 3; Ahli Al-Khalil 2 2; Hilal Al-Quds 2 1; ", table);
        // With a null convertView the adapter inflates a new row, which shows that the bean's
        // points reach the lb_points label.
        View first = standings.getExpandableListAdapter().getChildView(0, 0, false, null, standings);
        assertEquals("4", text(first, R.id.lb_points));

        // The upcoming button reverses the swap and brings the match list back.
        matches.getView().findViewById(R.id.upcoming_btn_match).performClick();
        assertEquals(View.GONE, matches.getView().findViewById(R.id.lyt_ranking).getVisibility());
        assertEquals(View.VISIBLE, matches.getView().findViewById(R.id.matches_swipe).getVisibility());
    }

    /**
     * Builds GuessActivity from the given intent, waits until it has filled in the first team's
     * name, types both scores and presses send; it answers "team1 - team2: toast text".
     */
    private String guess(Intent intent, String score1, String score2) throws InterruptedException {
        final GuessActivity guess = Robolectric.buildActivity(GuessActivity.class, intent).setup().get();
        waitFor(() -> text(guess.getWindow().getDecorView(), R.id.guess_name_team1).length() > 0);
        String teams = text(guess.getWindow().getDecorView(), R.id.guess_name_team1) + " - "
                + text(guess.getWindow().getDecorView(), R.id.guess_name_team2);
        ((EditText) guess.findViewById(R.id.guess_score_team1)).setText(score1);
        ((EditText) guess.findViewById(R.id.guess_score_team2)).setText(score2);
        // Resetting here means the wait below can be met only by the toast that the send click
        // causes.
        ShadowToast.reset();
        guess.findViewById(R.id.guess_send).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return teams + ": " + ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void guessFromTheButtonOrANotification() throws Exception {
        // The button's click starts GuessActivity through the hosting activity, so the shadow
        // captures that intent instead of launching it.
        row(6).findViewById(R.id.guess_button).performClick();
        Intent fromButton = shadowOf(matches.getActivity()).getNextStartedActivity();
        assertEquals("Shabab Al-Khalil - Ahli Al-Khalil: Your guess was received", guess(fromButton, "2", "1"));

        // A notification intent carries only activity_id "9", so GuessActivity has to find the
        // teams from that id alone.
        Intent fromNotification = new Intent(context(), GuessActivity.class).putExtra("activity_id", "9");
        assertEquals("Red Star - Green Eagles: Your guess was received", guess(fromNotification, "0", "0"));
    }

    @Test
    public void guessOfAStartedMatchIsRefused() throws Exception {
        // The guess button of row 0 is GONE, but performClick still runs its listener, which lets
        // the test send a guess for a match that has already started.
        row(0).findViewById(R.id.guess_button).performClick();
        Intent started = shadowOf(matches.getActivity()).getNextStartedActivity();
        assertEquals("Shabab Al-Khalil - Hilal Al-Quds: The guess was not accepted", guess(started, "1", "1"));
    }
}

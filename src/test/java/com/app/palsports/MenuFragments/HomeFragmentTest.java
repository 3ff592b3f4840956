/*
 * Robolectric tests of the videos tab, hosted through TestSupport.host. The tab opens on recent
 * videos. Its my-videos button swaps in the followed teams' videos, or a none-subscribed notice
 * when the user follows no team. A row is tapped with a real touch down and up on the laid-out
 * RecyclerView. The started intent is then read back to check which detail screen opens, and with
 * which extras.
 */
package com.app.palsports.MenuFragments;

import static com.app.palsports.TestSupport.host;
import static com.app.palsports.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.app.mxi.snapgoal.json.GetJsonData;
import com.app.palsports.R;
import com.app.palsports.TestSupport;
import com.app.palsports.VideoDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The videos tab, recent videos and the videos of the followed teams.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void startBackend() throws Exception {
        TestSupport.startBackend();
    }

    @After
    public void finishBackgroundWork() throws InterruptedException {
        TestSupport.finishBackgroundWork();
    }

    private RecyclerView list(HomeFragment home) {
        // The list is inside the fragment's view, so the fragment must already be hosted.
        return (RecyclerView) home.getView().findViewById(R.id.recycler_view);
    }

    private Intent tapFirstRow(HomeFragment home) throws InterruptedException {
        final RecyclerView list = list(home);
        // a started detail screen holds the host's traversals: lay the list out as they would
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Rows exist only once layout has bound them.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // A point 5 pixels inside the row's top-left corner, so the touch lands on the first row.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        // A down followed by an up 50 ms later at the same point reads as a tap, not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Null when the tap started nothing.
        return shadowOf(home.getActivity()).getNextStartedActivity();
    }

    @Test
    public void recentAndMyVideosOpenTheirDetail() throws Exception {
        String user = TestSupport.loggedIn("5550003001");
        // Follows teams 2 and 1 for this user before the tab loads.
        TestSupport.follows(user, "2", "1");
        final HomeFragment home = host(new HomeFragment());
        // The recent list must hold 12 videos; its first row is video 12.
        waitFor(() -> list(home).getAdapter() != null && list(home).getAdapter().getItemCount() == 12);
        Intent recent = tapFirstRow(home);
        assertEquals(VideoDetailActivity.class.getName(), recent.getComponent().getClassName());
        assertEquals("12", recent.getStringExtra("video_id"));

        home.getView().findViewById(R.id.myvideos_btn_home).performClick();
        // Two videos belong to the followed teams, and the notice stays hidden.
        waitFor(() -> list(home).getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, home.getView().findViewById(R.id.none_subscribed).getVisibility());
        Intent mine = tapFirstRow(home);
        assertEquals("10", mine.getStringExtra("video_id"));
        assertEquals("Hilal Al-Quds: goal 10", mine.getStringExtra("video_title"));
        assertEquals("http://www.sportsfeed.example/watch/10", mine.getStringExtra("url"));

        // back to recent, and a refresh reloads the list
        home.getView().findViewById(R.id.recent_btn_home).performClick();
        // Switching back shows the already-loaded recent list without waiting.
        assertEquals(12, list(home).getAdapter().getItemCount());
        // Emptied so the wait below proves onRefresh filled it anew.
        GetJsonData.recentvideo_array.clear();
        home.onRefresh();
        waitFor(() -> GetJsonData.recentvideo_array.size() == 12);
    }

    @Test
    public void myVideosWithoutTeamsShowsNoneSubscribed() throws Exception {
        TestSupport.loggedIn("5550003002");
        final HomeFragment home = host(new HomeFragment());
        waitFor(() -> list(home).getAdapter() != null);
        home.getView().findViewById(R.id.myvideos_btn_home).performClick();
        // With no followed team, the list is empty and the notice shows.
        waitFor(() -> list(home).getAdapter().getItemCount() == 0
                && home.getView().findViewById(R.id.none_subscribed).getVisibility() == View.VISIBLE);
    }

    @Test
    public void leavingTheTabWhileMyVideosLoadIsQuiet() throws Exception {
        TestSupport.loggedIn("5550003003");
        final HomeFragment home = host(new HomeFragment());
        waitFor(() -> list(home).getAdapter() != null);
        home.getView().findViewById(R.id.myvideos_btn_home).performClick();
        // A refresh and a my-videos load are in flight when the fragment is removed; the test
        // passes if settling them throws nothing.
        home.onRefresh();
        home.getActivity().getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        TestSupport.settle();
    }
}

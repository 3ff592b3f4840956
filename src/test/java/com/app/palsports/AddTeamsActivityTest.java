/*
 * Robolectric tests of the team list screen, whose first group holds four teams. Each team's star
 * icon shows whether the logged-in user follows it. Before each test, the default ProxySelector is
 * replaced so that any connection opened on the main looper thread throws. The original selector
 * is put back after background work ends. Tests tap teams, wait for the star to flip and check
 * that the user's video list follows, then cover going offline and a failing team request.
 */
package com.app.palsports;

import static com.app.palsports.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.app.mxi.snapgoal.json.GetJsonData;
import com.app.mxi.snapgoal.json.Url;
import com.app.palsports.MenuFragments.HomeFragment;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Following and unfollowing teams.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTeamsActivityTest {

    /**
     * The JVM default, read when the test instance is built, used both to delegate to and to
     * restore.
     */
    ProxySelector system = ProxySelector.getDefault();

    /**
     * Logs in, then refuses the network to the main thread as Android does: every connection asks
     * the proxy selector first.
     */
    @Before
    public void logIn() throws Exception {
        TestSupport.startBackend();
        HomeFragment.user_id = TestSupport.loggedIn("5550006001");
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Checking the thread at proxy selection catches every connection that consults
                // the default selector, before any socket opens.
                if (Looper.getMainLooper().isCurrentThread()) {
                    throw new NetworkOnMainThreadException();
                }
                return system.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                system.connectFailed(uri, address, e);
            }
        });
    }

    @After
    public void restoreNetwork() throws InterruptedException {
        TestSupport.finishBackgroundWork();
        // Restored only after background work ends, so late requests still go through the checking
        // selector.
        ProxySelector.setDefault(system);
    }

    private ExpandableListView openFirstGroup() throws InterruptedException {
        AddTeamsActivity teams = Robolectric.buildActivity(AddTeamsActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) teams.findViewById(R.id.expandableListView);
        // Both groups must be loaded before the first one is expanded.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        list.expandGroup(0);
        return list;
    }

    private int star(ExpandableListView list, int child) {
        // Builds a fresh child row from the adapter instead of reading the on-screen list, so no
        // layout pass is needed.
        View row = list.getExpandableListAdapter().getChildView(0, child, false, null, list);
        // Robolectric records the resource each drawable came from; that id tells the white
        // unfollowed star from the blue-green followed one.
        return shadowOf(((ImageView) row.findViewById(R.id.fav_team_img)).getDrawable()).getCreatedFromResId();
    }

    private void tapTeam(final ExpandableListView list, int child, final int expectedStar) throws InterruptedException {
        // Flat positions count the expanded group's header as 0, so child n of group 0 sits at 1 +
        // n; child 1 is position 2.
        list.performItemClick(null, 1 + child, 0);
        // Waits for the reload after the tap: four teams again, with the expected star on child 1.
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 4 && star(list, 1) == expectedStar);
    }

    @Test
    public void tappingATeamFollowsItAndAgainUnfollows() throws Exception {
        final ExpandableListView list = openFirstGroup();
        final ExpandableListAdapter adapter = list.getExpandableListAdapter();
        waitFor(() -> adapter.getChildrenCount(0) == 4);
        assertEquals(R.drawable.ic_stars_white_48dp, star(list, 1));

        tapTeam(list, 1, R.drawable.ic_stars_blue_green_48dp);
        // Run on another thread, since the test thread is the main looper's and the selector
        // refuses it. Following one team yields 2 videos.
        CompletableFuture.runAsync(new GetJsonData()::get_MyVideoList).get();
        assertEquals(2, GetJsonData.my_videoList.size());

        tapTeam(list, 1, R.drawable.ic_stars_white_48dp);
        CompletableFuture.runAsync(new GetJsonData()::get_MyVideoList).get();
        assertEquals(0, GetJsonData.my_videoList.size());
    }

    @Test
    public void offlineToastsCheckInternet() {
        TestSupport.offline();
        AddTeamsActivity teams = Robolectric.buildActivity(AddTeamsActivity.class).setup().get();
        assertEquals(teams.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupWhoseTeamsFailToLoadStaysEmptyWithoutEndlessReloads() throws Exception {
        String backend = Url.activeTeamDetails;
        try {
            // The team request answers 500, so the group's children never load.
            Url.activeTeamDetails = TestSupport.answering(500, "Internal Server Error");
            ExpandableListView list = openFirstGroup();
            // Lets pending work finish; the count must stay 0, with no reload loop refilling or
            // repeating.
            TestSupport.settle();
            assertEquals(0, list.getExpandableListAdapter().getChildrenCount(0));
        } finally {
            Url.activeTeamDetails = backend;
        }
    }

    @Test
    public void connectionLostWhileFollowingOrUnfollowingToastsAndFreesTheScreen() throws Exception {
        final ExpandableListView list = openFirstGroup();
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 4);
        tapTeam(list, 1, R.drawable.ic_stars_blue_green_48dp);
        TestSupport.offline();
        // the first team is followed, the second unfollowed
        for (int child = 0; child < 2; child++) {
            ShadowToast.reset();
            // Each tap fails offline; the toast must come and the progress dialog must be closed
            // again.
            list.performItemClick(null, 1 + child, 0);
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(list.getContext().getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}

package com.app.palsports;

import static com.app.palsports.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.app.mxi.snapgoal.json.GetJsonData;
import com.app.palsports.MenuFragments.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J16: following and unfollowing teams.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTeamsActivityTest {

    @Before
    public void logIn() throws Exception {
        TestSupport.startBackend();
        HomeFragment.user_id = TestSupport.loggedIn("5550006001");
    }

    private int star(ExpandableListView list, int child) {
        View row = list.getExpandableListAdapter().getChildView(0, child, false, null, list);
        return shadowOf(((ImageView) row.findViewById(R.id.fav_team_img)).getDrawable()).getCreatedFromResId();
    }

    private void tapTeam(final ExpandableListView list, int child, final int expectedStar) throws InterruptedException {
        list.performItemClick(null, 1 + child, 0);
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 4 && star(list, 1) == expectedStar);
    }

    @Test
    public void tappingATeamFollowsItAndAgainUnfollows() throws Exception {
        AddTeamsActivity teams = Robolectric.buildActivity(AddTeamsActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) teams.findViewById(R.id.expandableListView);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        list.expandGroup(0);
        final ExpandableListAdapter adapter = list.getExpandableListAdapter();
        waitFor(() -> adapter.getChildrenCount(0) == 4);
        assertEquals(R.drawable.ic_stars_white_48dp, star(list, 1));

        tapTeam(list, 1, R.drawable.ic_stars_blue_green_48dp);
        new GetJsonData().get_MyVideoList();
        assertEquals(2, GetJsonData.my_videoList.size());

        tapTeam(list, 1, R.drawable.ic_stars_white_48dp);
        new GetJsonData().get_MyVideoList();
        assertEquals(0, GetJsonData.my_videoList.size());
    }

    @Test
    public void offlineToastsCheckInternet() {
        TestSupport.offline();
        AddTeamsActivity teams = Robolectric.buildActivity(AddTeamsActivity.class).setup().get();
        assertEquals(teams.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Shows tournament standings in an ExpandableListView in two stages. Tapping the direct button
 * hides the matches list, and while no adapter exists it runs RankingGroupAsync, which turns
 * GetJsonData's tournaments into groups. Expanding a group whose team list is empty runs
 * RankTableAsync, which posts the tournament id, parses the data array and fills that group's
 * children. Both tasks work on teamListGroupHeaderList, which the adapter holds, so filling a
 * group's children and calling notifyDataSetChanged redraws that group in place. The views must be
 * assigned before onViewCreated, because it registers listeners on them directly.
 */
package com.app.palsports.MenuFragments;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.app.mxi.snapgoal.bean.TeamListChild;
import com.app.mxi.snapgoal.bean.TeamListGroup;
import com.app.mxi.snapgoal.bean.tournamentlist;
import com.app.mxi.snapgoal.json.GetJsonData;
import com.app.mxi.snapgoal.json.ServiceHandler;
import com.app.mxi.snapgoal.json.Url;
import com.app.palsports.Adapters.TeamsExpandableMatchListAdapter;
import com.app.palsports.CustomButton;
import com.app.palsports.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The standings of the matches tab: the direct button shows the ranking frame with the
 * tournaments as groups; expanding one loads its teams' played and points (getRankTable).
 * MatchesFragment assigns the views from its layout.
 */
public class AddTeamsFragement extends Fragment {

    ExpandableListView expandableListView;
    ProgressBar progressBar;
    CustomButton upcoming_btn_match, direct_btn_match;
    FrameLayout frameRanking;
    /**
     * The adapter is built on this very list object, so the list is cleared and refilled rather
     * than replaced.
     */
    ArrayList<TeamListGroup> teamListGroupHeaderList = new ArrayList<>();
    TeamsExpandableMatchListAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        direct_btn_match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MatchesFragment.swipeRefreshLayout.setVisibility(View.GONE);
                frameRanking.setVisibility(View.VISIBLE);
                // The upcoming button is made fully transparent while the direct button takes the
                // accent color.
                upcoming_btn_match.setBackgroundColor(Color.parseColor("#00000000"));
                direct_btn_match.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                // The adapter is only set once the groups have loaded, so later taps just switch
                // frames; a tap made while the first load is still running starts a second load.
                if (adapter == null) {
                    new RankingGroupAsync().execute();
                }
            }
        });
        // load the standings of a group the first time it is expanded
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // A group whose load failed stays empty, so expanding it again retries.
                if (teamListGroupHeaderList.get(groupPosition).teamListChildren.size() == 0) {
                    new RankTableAsync(teamListGroupHeaderList.get(groupPosition)).execute();
                }
            }
        });
    }

    /**
     * Loads the tournaments (GetJsonData.getActiveTeam) as groups.
     */
    class RankingGroupAsync extends AsyncTask<Void, Void, List<TeamListGroup>> {
        @Override
        protected List<TeamListGroup> doInBackground(Void... params) {
            // The call fills GetJsonData.tournamentlist, which is read back right here on the
            // background thread.
            new GetJsonData().getActiveTeam();
            List<TeamListGroup> groups = new ArrayList<>();
            for (tournamentlist tournament : GetJsonData.tournamentlist) {
                TeamListGroup teamListGroup = new TeamListGroup();
                teamListGroup.id = tournament.id;
                teamListGroup.title = tournament.tourment_name;
                teamListGroup.img_url = tournament.image_full_path;
                groups.add(teamListGroup);
            }
            return groups;
        }

        @Override
        protected void onPostExecute(List<TeamListGroup> groups) {
            // The progress bar is hidden before the activity check, so it stops even when the
            // result is dropped.
            progressBar.setVisibility(View.GONE);
            if (getActivity() == null) {
                return;
            }
            teamListGroupHeaderList.clear();
            teamListGroupHeaderList.addAll(groups);
            adapter = new TeamsExpandableMatchListAdapter(getActivity(), teamListGroupHeaderList);
            expandableListView.setAdapter(adapter);
        }
    }

    /**
     * Loads one tournament's teams with their played matches and points.
     */
    class RankTableAsync extends AsyncTask<Void, Void, List<TeamListChild>> {
        /**
         * Keeping the group object rather than its position makes the result land on the group
         * that asked for it.
         */
        final TeamListGroup group;

        RankTableAsync(TeamListGroup group) {
            this.group = group;
        }

        @Override
        protected List<TeamListChild> doInBackground(Void... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("tournament_id", group.id));
            List<TeamListChild> teams = new ArrayList<>();
            try {
                String jsonStr = new ServiceHandler().makeServiceCall(Url.activeRankDetails, ServiceHandler.POST, nameValuePairs);
                // A null body from a failed call, or JSON with no data array, throws here; the
                // catch then returns the teams parsed so far, possibly none.
                JSONArray jArray = new JSONObject(jsonStr).getJSONArray("data");
                for (int j = 0; j < jArray.length(); j++) {
                    JSONObject object = jArray.getJSONObject(j);
                    TeamListChild teamListChild = new TeamListChild();
                    teamListChild.id = object.getString("id");
                    teamListChild.title = object.getString("team_name");
                    teamListChild.img_url = object.getString("image_full_path");
                    teamListChild.played = object.getString("played");
                    teamListChild.points = object.getString("points");
                    teamListChild.isSubscribed = 2;
                    teams.add(teamListChild);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return teams;
        }

        @Override
        protected void onPostExecute(List<TeamListChild> teams) {
            // Clearing first means two overlapping loads for one group leave a single copy of the
            // teams, not two.
            group.teamListChildren.clear();
            group.teamListChildren.addAll(teams);
            adapter.notifyDataSetChanged();
        }
    }
}

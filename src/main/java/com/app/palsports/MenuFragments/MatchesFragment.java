/*
 * Lists matches in a RecyclerView whose adapter wraps the static GetJsonData.matchesDataList and
 * receives this fragment so it can open a guess screen for a row. Matches load once after the
 * first layout and again on each pull-to-refresh; the background task calls
 * GetJsonData.getMatchesData and then stops the spinner and redraws the adapter. The expandable
 * list, progress bar, tab buttons and ranking frame are fields inherited from AddTeamsFragement
 * and are bound here.
 */
package com.app.palsports.MenuFragments;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.app.mxi.snapgoal.json.CommonClass;
import com.app.mxi.snapgoal.json.GetJsonData;
import com.app.palsports.Adapters.MatchesListAdapter;
import com.app.palsports.CustomButton;
import com.app.palsports.R;
import com.app.palsports.VolleyUtils.GuessActivity;

public class MatchesFragment extends AddTeamsFragement implements SwipeRefreshLayout.OnRefreshListener {
    View view;
    CommonClass cc;
    Button guessBtn;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    MatchesListAdapter matchesListAdapter;
    GetJsonData gjData;
    /**
     * Static, so it is reachable without an instance. It is reassigned on every onCreateView, so
     * it refers to the latest view.
     */
    public static SwipeRefreshLayout swipeRefreshLayout;
    Boolean upcoming = false;
    Boolean direct = false;
    AddTeamsFragement fragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_matches, container, false);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.matches_swipe);
        // Built before the views are bound; the adapter holds this fragment so a row can call
        // moveToGuessActivity.
        matchesListAdapter = new MatchesListAdapter(getActivity(), GetJsonData.matchesDataList, this);

        // These fields are declared in AddTeamsFragement and bound to this layout's views.
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        progressBar = (ProgressBar) view.findViewById(R.id.add_teams_progressBar);
        upcoming_btn_match = (CustomButton) view.findViewById(R.id.upcoming_btn_match);
        direct_btn_match = (CustomButton) view.findViewById(R.id.direct_btn_match);
        frameRanking = (FrameLayout) view.findViewById(R.id.lyt_ranking);
        upcoming_btn_match.setClickable(true);
        direct_btn_match.setClickable(true);
        fragment = new AddTeamsFragement();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        cc = new CommonClass(getContext());
        gjData = new GetJsonData();

        recyclerView.setAdapter(matchesListAdapter);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);

        // post runs this after onCreateView returns, when cc is already set. It shows the spinner
        // and loads matches only when online, marking upcoming as the default tab.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                if (cc.isConnectingToInternet()) {
                    new GetMatchesListTask().execute();
                    upcoming = true;
                } else {
                    Toast.makeText(getActivity(), getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The upcoming tab only shows the list area, hides the ranking frame and moves the
        // highlight; it does not reload matches.
        upcoming_btn_match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                frameRanking.setVisibility(View.GONE);
                direct_btn_match.setBackgroundColor(Color.parseColor("#00000000"));
                upcoming_btn_match.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
        });
        return view;
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        if (cc.isConnectingToInternet()) {
            new GetMatchesListTask().execute();
        } else {
            Toast.makeText(getActivity(), getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens GuessActivity for one match. The extras carry HomeFragment.user_id plus the match id
     * and both teams' names and image names, under the keys exactly as spelled here.
     */
    public void moveToGuessActivity(String match_id, String team1_name, String team2_name, String team1_img_name, String team2_img_name) {

        Activity activity = getActivity();
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.addToBackStack(null);
        Intent intent = new Intent(activity, GuessActivity.class);
        intent.putExtra("user_id", HomeFragment.user_id);
        intent.putExtra("matche_id", match_id);
        intent.putExtra("matches_name_team1", team1_name);
        intent.putExtra("matches_name_team2", team2_name);
        intent.putExtra("matches_img_team1", team1_img_name);
        intent.putExtra("matches_img_team2", team2_img_name);
        activity.startActivity(intent);
    }

    class GetMatchesListTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread; the list the adapter shows comes from GetJsonData.
            gjData.getMatchesData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Back on the main thread, this stops the spinner and redraws every row from the
            // shared matches list.
            swipeRefreshLayout.setRefreshing(false);
            matchesListAdapter.notifyDataSetChanged();
        }
    }


}

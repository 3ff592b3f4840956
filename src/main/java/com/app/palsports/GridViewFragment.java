/*
 * Walks the user through two grids in one GridView. TournamentsAsync loads the tournaments into
 * GetJsonData's static list, and tapping a tile starts TeamsAsync for that tournament's id.
 * Tapping a team starts FollowAsync, which sends the follow and pops this fragment off the back
 * stack on success. Each step replaces the grid's adapter and click listener through show, which
 * takes tiles as name and image-URL pairs.
 */
package com.app.palsports;

import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.app.mxi.snapgoal.bean.teamlist;
import com.app.mxi.snapgoal.bean.tournamentlist;
import com.app.mxi.snapgoal.json.GetJsonData;
import com.app.palsports.VolleyUtils.AppController;

import java.util.ArrayList;
import java.util.List;

/**
 * Team picker for a user who follows no team: a grid of the tournaments, then of the tapped
 * tournament's teams; tapping a team follows it and closes the picker.
 */
public class GridViewFragment extends Fragment {

    GridView gridView;
    /**
     * One GetJsonData instance serves every request, and each result is read back from its static
     * lists.
     */
    GetJsonData gjData = new GetJsonData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grid_fragment, container, false);
        gridView = (GridView) view.findViewById(R.id.grid_view);
        // The first request starts as soon as the view exists; the grid stays empty until it
        // returns.
        new TournamentsAsync().execute();
        return view;
    }

    class TournamentsAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            gjData.getActiveTeam();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The static list is copied so that the click listener's positions stay tied to the
            // tiles shown, even if a later load rewrites the static list.
            final List<tournamentlist> tournaments = new ArrayList<>(GetJsonData.tournamentlist);
            List<String[]> tiles = new ArrayList<>();
            for (tournamentlist t : tournaments) {
                tiles.add(new String[]{t.tourment_name, t.image_full_path});
            }
            show(tiles, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A grid position equals a list position, so the tapped tile's tournament id
                    // is passed on.
                    new TeamsAsync().execute(tournaments.get(position).id);
                }
            });
        }
    }

    class TeamsAsync extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... tournament) {
            gjData.getActiveTeamlistDetails(tournament[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The list is copied for the same reason as the tournaments: positions must keep
            // matching the tiles.
            final List<teamlist> teams = new ArrayList<>(GetJsonData.activitTeamLeasDetails);
            List<String[]> tiles = new ArrayList<>();
            for (teamlist t : teams) {
                tiles.add(new String[]{t.team_name, t.image_full_path});
            }
            show(tiles, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The whole team object goes along, because following needs both its id and
                    // its tournament_id.
                    new FollowAsync().execute(teams.get(position));
                }
            });
        }
    }

    class FollowAsync extends AsyncTask<teamlist, Void, String> {
        @Override
        protected String doInBackground(teamlist... team) {
            // The device's ANDROID_ID is sent with the follow request.
            String device_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            return gjData.addFavTeam(team[0].id, "0", "365", "Android", team[0].tournament_id, "0", device_id);
        }

        @Override
        protected void onPostExecute(String success) {
            // Only the exact string "true" counts as success; null, a failed call or any other
            // answer shows the retry toast and leaves the team grid up.
            if ("true".equals(success)) {
                getFragmentManager().popBackStack();
            } else {
                Toast.makeText(getActivity(), getString(R.string.plz_try), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void show(final List<String[]> tiles, AdapterView.OnItemClickListener listener) {
        // A result that arrives after the fragment has left its activity is dropped.
        if (getActivity() == null) {
            return;
        }
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return tiles.size();
            }

            @Override
            public Object getItem(int position) {
                return tiles.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled tiles are reused, and NetworkImageView loads each tile's image URL
                // through the app's shared image loader.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.grid_title)).setText(tiles.get(position)[0]);
                ((NetworkImageView) convertView.findViewById(R.id.grid_image))
                        .setImageUrl(tiles.get(position)[1], AppController.getInstance().getImageLoader());
                return convertView;
            }
        });
        gridView.setOnItemClickListener(listener);
    }
}

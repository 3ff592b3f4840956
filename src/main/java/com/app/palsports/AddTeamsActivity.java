/*
 * Shows tournaments as groups of an expandable list and lets the user subscribe to or unsubscribe
 * from their teams by tapping them. On start a background task fills teamListGroupHeaderList with
 * empty tournament groups and attaches the adapter. A group's teams are fetched the first time it
 * is expanded, into a new group object that replaces the old one at the same position. Tapping a
 * team stores its ids and group position in fields that the subscribe and unsubscribe tasks read,
 * so those fields are set before either task starts; each task sends its change, refetches the
 * group's teams and redraws the group.
 */
package com.app.palsports;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.transition.Explode;
import android.transition.Slide;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.app.mxi.snapgoal.bean.TeamListChild;
import com.app.mxi.snapgoal.bean.TeamListGroup;
import com.app.mxi.snapgoal.bean.tournamentlist;
import com.app.mxi.snapgoal.json.CommonClass;
import com.app.mxi.snapgoal.json.GetJsonData;
import com.app.mxi.snapgoal.json.ServiceHandler;
import com.app.mxi.snapgoal.json.Url;
import com.app.palsports.Adapters.TeamsExpandableListAdapter;
import com.app.palsports.MenuFragments.HomeFragment;
import com.app.palsports.VolleyUtils.AppController;

import io.codetail.animation.SupportAnimator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTeamsActivity extends AppCompatActivity{

    GetJsonData gjdata;
    /**
     * Gates onBackPressed: the press is handled only while this is 0, and freeTeamCountAsync sets
     * it back to 0 when it finishes.
     */
    int back = 0;
    ExpandableListView expandableListView;
    public static List<tournamentlist> tournamentlist = new ArrayList<tournamentlist>();
    ArrayList<TeamListGroup> teamListGroupHeaderList = new ArrayList<>();
    TeamsExpandableListAdapter adapter;
    ProgressDialog progressDialog;
    SupportAnimator animator;
    ProgressBar progressBar;
    ArrayList<Integer> toBeExpanded = new ArrayList<>();
    /**
     * Index of the group that the subscribe and unsubscribe tasks rebuild; it stays -1 until a
     * group is expanded or a team is tapped.
     */
    private int lastExpandedPosition = -1;
    private int lastSubscribingChild = -1;
    /**
     * Ids of the last tapped team and its tournament, set by the child click listener on the UI
     * thread and read by the subscribe and unsubscribe tasks in the background.
     */
    String team_id,tournament_id;
    String device_id;
    /**
     * Filled from GetJsonData.free_team_count by freeTeamCountAsync.
     */
    int free_team_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Typeface font = Typeface.createFromAsset(getAssets(), "gess.otf");
        SpannableString mNewTitle = new SpannableString(getString(R.string.strsubscribe));
        // The custom font is applied to the whole title, from index 0 up to its length.
        mNewTitle.setSpan(new CustomTypefaceSpan("" , font), 0 , mNewTitle.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(mNewTitle);
        setContentView(R.layout.add_teams_activity);

        AppController.getInstance();
        AppController.setLang();

        // Window transitions exist only from API 21 on; older devices open and close this screen
        // without them.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.BOTTOM);
            getWindow().setEnterTransition(new Explode());
            getWindow().setExitTransition(new Explode());
        }

        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        progressBar = (ProgressBar) findViewById(R.id.add_teams_progressBar);
        // This device id is sent with the free team count request and with the subscribe request.
        device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // load the teams of a group the first time it is expanded

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(final int groupPosition) {
                if(groupPosition != -1) {
                // A group that already holds teams has been fetched before, so no request is sent
                // and lastExpandedPosition is left as it was.
                if(teamListGroupHeaderList.get(groupPosition).teamListChildren.size()!=0){
                    return;
                }
                final ServiceHandler shTeam = new ServiceHandler();
                // A fresh group with the same id, title and image but an empty team list is filled
                // in the background and swapped in afterwards, so the list on screen does not
                // change while the fetch runs.
                final TeamListGroup teamListGroup = new TeamListGroup();
                teamListGroup.id = teamListGroupHeaderList.get(groupPosition).id;
                teamListGroup.title = teamListGroupHeaderList.get(groupPosition).title;
                teamListGroup.img_url = teamListGroupHeaderList.get(groupPosition).img_url;


                final List<NameValuePair> nameValuePairs = new ArrayList<>(2);
                nameValuePairs.add(new BasicNameValuePair("user_id", HomeFragment.user_id));
                nameValuePairs.add(new BasicNameValuePair("tournament_id", teamListGroup.id));

                // The teams are fetched in the background, as Android allows no network call on the
                // UI thread; the list takes them once they are in.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        //For Storing child team objects
                        try {
                            // If the request or the parsing fails, the exception is only printed
                            // and the group comes back with no teams.
                            String teamJsonStr = shTeam.makeServiceCall(Url.activeTeamDetails, ServiceHandler.POST, nameValuePairs);
                            try {
                                JSONObject teamJsonObject = new JSONObject(teamJsonStr);
                                JSONArray teamJsonArray = teamJsonObject.getJSONArray("data");
                                for (int j = 0; j < teamJsonArray.length(); j++) {
                                    JSONObject object = teamJsonArray.getJSONObject(j);
                                    TeamListChild teamListChild = new TeamListChild();
                                    teamListChild.title = object.getString("team_name");
                                    teamListChild.img_url = object.getString("image_full_path");
                                    // is_favourite is read as an int; the click listener treats 0
                                    // as not subscribed and any other value as subscribed.
                                    teamListChild.isSubscribed = object.getInt("is_favourite");
                                    teamListChild.id = object.getString("id");
                                    teamListGroup.teamListChildren.add(teamListChild);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // Removing and inserting at the same index keeps the group order; a fetch
                        // for group 2, for example, puts its filled copy back at index 2.
                        teamListGroupHeaderList.remove(groupPosition);
                        teamListGroupHeaderList.add(groupPosition, teamListGroup);

                        lastExpandedPosition = groupPosition;
                        // Collapsing and re-expanding makes the list redraw this group with its new
                        // teams. A group that got none is left as it is: its redraw would fetch
                        // again, without end. The next expand by the user tries again.
                        if(teamListGroup.teamListChildren.size()!=0) {
                            expandableListView.collapseGroup(lastExpandedPosition);
                            expandableListView.expandGroup(lastExpandedPosition);
                        }
                    }
                }.execute();
            }

                // Runs once the fetch has been started, and for position -1, but not for a group
                // whose teams are already loaded, since that case returns above.
                lastExpandedPosition = groupPosition;
            }
        });

        gjdata = new GetJsonData();

        CommonClass cc = new CommonClass(this);
        // Without a connection the tournaments are never loaded and no adapter is set, so the list
        // stays empty.
        if(cc.isConnectingToInternet())
        {
            // The true flag makes the task create and attach the adapter instead of only notifying
            // an existing one.
            new AsynActiveTeamGroup(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            Toast.makeText(this, getString(R.string.check_internet), Toast.LENGTH_LONG).show();
        }

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, int childPosition, long id) {

                // An empty list means the tournaments have not been loaded, so the user is only
                // asked to try again.
                if(teamListGroupHeaderList.size() != 0){
                    // For a tap on team 2 of group 1, team_id becomes that team's id,
                    // tournament_id the id of group 1, and positions 1 and 2 are stored before the
                    // task starts.
                    team_id = teamListGroupHeaderList.get(groupPosition).teamListChildren.get(childPosition).id;
                    tournament_id = teamListGroupHeaderList.get(groupPosition).id;

                    // A value of 0 sends a subscribe request; any other value sends an unsubscribe
                    // request.
                    if (teamListGroupHeaderList.get(groupPosition).teamListChildren.get(childPosition).isSubscribed == 0) {

                        lastExpandedPosition = groupPosition;
                        lastSubscribingChild = childPosition;
                        new AsynSubscribe().execute();
                    }
                    else {
                        lastExpandedPosition = groupPosition;
                        lastSubscribingChild = childPosition;
                        new AsynUnsubscribe().execute();
                    }
                    // Returning true marks the click as handled in both branches.
                    return true;
                }
                else {
                    Toast.makeText(AddTeamsActivity.this,getString(R.string.plz_try),Toast.LENGTH_LONG).show();
                    return true;
                }
            }
        });



    }

    @Override
    public void onBackPressed() {

       // While back is nonzero the press does nothing.
       if(back ==0){
           super.onBackPressed();
           if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
               finishAfterTransition();
           }
           else{
               finish();
           }
       }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button closes the screen the same way back does, with the exit transition
                // from API 21 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A logout flag stored in the MyPref preferences closes this screen each time it comes
        // back to the front.
        SharedPreferences prefs = getSharedPreferences("MyPref", android.content.Context.MODE_PRIVATE);
        Boolean flag = prefs.getBoolean("logout", false);
        if(flag){
            finish();
        }
    }

    /**
     * Asks the server for this device's free team count through GetJsonData, then reads the count
     * from the static GetJsonData.free_team_count.
     */
    public class freeTeamCountAsync extends AsyncTask<String,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {

            gjdata.freeTeamCount(device_id);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            back = 0;

            super.onPostExecute(aVoid);

            // The count is copied unless it equals 5, in which case free_team_count keeps its
            // previous value.
            if(GetJsonData.free_team_count != 5 ){
                free_team_count = GetJsonData.free_team_count;
            }

        }
    }


    /**
     * Loads the tournament list and turns each entry into a group with no teams; the teams of a
     * group are fetched later, when it is expanded.
     */
    public class AsynActiveTeamGroup extends AsyncTask<Void,Void,Void> {

        ServiceHandler sh = new ServiceHandler();
        ServiceHandler shTeam = new ServiceHandler();
        /**
         * True on the first load, when no adapter exists yet; false only notifies the existing
         * adapter, which must already be set.
         */
        Boolean setAdapter = false;

        public AsynActiveTeamGroup(boolean b) {
            setAdapter = b;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String jsonStr = null;
            try
            {
                // The tournament list is requested with a GET that sends no parameters.
                jsonStr = sh.makeServiceCall(Url.tournamentlist, ServiceHandler.GET);
                try
                {
                    JSONObject jObj = new JSONObject(jsonStr);
                    JSONArray jArray = jObj.getJSONArray("data");
                    // The old groups are cleared only after the data array has been read, so a
                    // reply that cannot be parsed leaves them in place; a reply that fails partway
                    // leaves only the groups read so far.
                    teamListGroupHeaderList.clear();

                    for (int i = 0; i < jArray.length(); i++)
                    {
                        JSONObject jObject = jArray.getJSONObject(i);
                        TeamListGroup teamListGroup = new TeamListGroup();
                        teamListGroup.id = jObject.getString("id");
                        // The key tourment_name must match the reply exactly as spelled.
                        teamListGroup.title = jObject.getString("tourment_name");
                        teamListGroup.img_url = jObject.getString("image_full_path");
                        teamListGroupHeaderList.add(teamListGroup);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The progress bar is hidden even when nothing was loaded.
            progressBar.setVisibility(View.GONE);

            if(setAdapter) {

                adapter = new TeamsExpandableListAdapter(getApplicationContext(), teamListGroupHeaderList);

                expandableListView.setAdapter(adapter);
            }
            else {
                adapter.notifyDataSetChanged();
            }
            // A dialog left open by a subscribe or unsubscribe task is closed here as well.
            if(progressDialog != null) {
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Sends a subscribe request for team_id in tournament_id, then rebuilds the group at
     * lastExpandedPosition with the teams as the server now reports them.
     */
    public class AsynSubscribe extends AsyncTask<Void,Void,Void>
    {
        /**
         * Starts with an empty team list, so after the task the group holds only the teams that
         * this task fetched.
         */
        TeamListGroup teamListGroup = new TeamListGroup();

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog cannot be cancelled, which blocks further taps until onPostExecute closes
            // it.
            progressDialog = new ProgressDialog(AddTeamsActivity.this);
            progressDialog.setMessage(getString(R.string.subscribing));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The group is copied on the UI thread before the background work starts, while
            // lastExpandedPosition still names the tapped group.
            teamListGroup.id = teamListGroupHeaderList.get(lastExpandedPosition).id;
            teamListGroup.title = teamListGroupHeaderList.get(lastExpandedPosition).title;
            teamListGroup.img_url = teamListGroupHeaderList.get(lastExpandedPosition).img_url;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The result of this request is not read; only the refetch below shows whether the
            // team is now marked as subscribed.
            gjdata.addFavTeam(team_id, "0", "365", "Android", tournament_id, "0", device_id);

            // The group's teams are fetched again here, off the UI thread, with their new stars.
            ServiceHandler shTeam = new ServiceHandler();
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("user_id", HomeFragment.user_id));
            nameValuePairs.add(new BasicNameValuePair("tournament_id", teamListGroup.id));

            //For Storing child team objects
            try {
                String teamJsonStr = shTeam.makeServiceCall(Url.activeTeamDetails, ServiceHandler.POST, nameValuePairs);
                try
                {
                    JSONObject teamJsonObject = new JSONObject(teamJsonStr);
                    JSONArray teamJsonArray = teamJsonObject.getJSONArray("data");
                    for (int j = 0; j < teamJsonArray.length(); j++) {
                        JSONObject object = teamJsonArray.getJSONObject(j);
                        TeamListChild teamListChild = new TeamListChild();
                        teamListChild.title = object.getString("team_name");
                        teamListChild.img_url = object.getString("image_full_path");
                        teamListChild.isSubscribed = object.getInt("is_favourite");
                        teamListChild.id = object.getString("id");
                        teamListGroup.teamListChildren.add(teamListChild);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            CommonClass cc = new CommonClass(AddTeamsActivity.this);
            // The connection is checked only after both requests have run; without one, the group
            // is left unchanged and the user is told to check the connection.
            if(cc.isConnectingToInternet())
            {
                teamListGroupHeaderList.remove(lastExpandedPosition);
                teamListGroupHeaderList.add(lastExpandedPosition, teamListGroup);

                // Redraws the group. The expand listener returns early because the group's teams
                // are filled; a group left without teams it fetches again.
                expandableListView.collapseGroup(lastExpandedPosition);
                expandableListView.expandGroup(lastExpandedPosition);

                if(progressDialog != null) {
                    if(progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
            else
            {
                // progressDialog was set in onPreExecute, so it is not null here.
                progressDialog.dismiss();
                Toast.makeText(AddTeamsActivity.this, getString(R.string.check_internet), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Works like AsynSubscribe, but deletes the subscription of team_id in tournament_id and then
     * rebuilds the group in the same way.
     */
    public class AsynUnsubscribe extends AsyncTask<Void,Void,Void>
    {
        TeamListGroup teamListGroup = new TeamListGroup();

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AddTeamsActivity.this);
            progressDialog.setMessage(getString(R.string.unsubscribing));
            progressDialog.setCancelable(false);
            progressDialog.show();
            teamListGroup.id = teamListGroupHeaderList.get(lastExpandedPosition).id;
            teamListGroup.title = teamListGroupHeaderList.get(lastExpandedPosition).title;
            teamListGroup.img_url = teamListGroupHeaderList.get(lastExpandedPosition).img_url;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Only the tournament and team ids are sent for the delete; the device id is not
            // passed.
            gjdata.deleteSubscription(tournament_id, team_id);

            // The group's teams are fetched again here, off the UI thread, with their new stars.
            ServiceHandler shTeam = new ServiceHandler();
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("user_id", HomeFragment.user_id));
            nameValuePairs.add(new BasicNameValuePair("tournament_id", teamListGroup.id));

            //For Storing child team objects
            try {
                String teamJsonStr = shTeam.makeServiceCall(Url.activeTeamDetails, ServiceHandler.POST, nameValuePairs);
                try
                {
                    JSONObject teamJsonObject = new JSONObject(teamJsonStr);
                    JSONArray teamJsonArray = teamJsonObject.getJSONArray("data");
                    for (int j = 0; j < teamJsonArray.length(); j++) {
                        JSONObject object = teamJsonArray.getJSONObject(j);
                        TeamListChild teamListChild = new TeamListChild();
                        teamListChild.title = object.getString("team_name");
                        teamListChild.img_url = object.getString("image_full_path");
                        teamListChild.isSubscribed = object.getInt("is_favourite");
                        teamListChild.id = object.getString("id");
                        teamListGroup.teamListChildren.add(teamListChild);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            CommonClass cc = new CommonClass(AddTeamsActivity.this);
            if(cc.isConnectingToInternet())
            {
                teamListGroupHeaderList.remove(lastExpandedPosition);
                teamListGroupHeaderList.add(lastExpandedPosition,teamListGroup);

                // Collapsing and expanding redraws the group; the expand listener returns early
                // because the group's teams are filled, unless the refetch found none.
                expandableListView.collapseGroup(lastExpandedPosition);
                expandableListView.expandGroup(lastExpandedPosition);

                if(progressDialog != null) {
                    if(progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
            else
            {
                progressDialog.dismiss();
                Toast.makeText(AddTeamsActivity.this, getString(R.string.check_internet), Toast.LENGTH_LONG).show();
            }
        }
    }
}

/*
 * Shows the home tab as three horizontal strips of recent news, matches and videos fetched from
 * the backend, and checks once whether the user has favourite teams. onCreateView reads the user
 * id into the static user_id, sets up three reversed horizontal lists, then starts the
 * favourite-team check and the three Ion requests. Each request's callback parses the JSON "data"
 * array into its own list field and binds a new adapter to its RecyclerView. A swipe refresh
 * repeats the three requests when online. If a check gets a reply without a "data" object, a grid
 * fragment is pushed into the child container, at most once.
 */
package com.app.palsports.MenuFragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.app.mxi.snapgoal.bean.MatchesData;
import com.app.mxi.snapgoal.bean.NewsData;
import com.app.mxi.snapgoal.bean.recentvideolist;
import com.app.mxi.snapgoal.json.CommonClass;
import com.app.mxi.snapgoal.json.GetJsonData;
import com.app.mxi.snapgoal.json.ServiceHandler;
import com.app.mxi.snapgoal.json.Url;
import com.app.palsports.Adapters.FirstViewMatches;
import com.app.palsports.Adapters.FirstViewNews;
import com.app.palsports.Adapters.FirstViewVideoAdapter;
import com.app.palsports.CustomTextView;
import com.app.palsports.GridViewFragment;
import com.app.palsports.MainActivity;
import com.app.palsports.MainFragment;
import com.app.palsports.R;
import com.app.palsports.Utilities.Utils;
import com.app.palsports.VolleyUtils.GuessActivity;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for its own swipe layout; its own click handler is empty, and the three
 * strip buttons use separate anonymous listeners instead.
 */
public class StartFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so the value read in onCreateView is shared by every instance of this class; all
     * three requests and the favourite-team check read it, so it must be set before any of them
     * starts.
     */
    public static String user_id;
    private RecyclerView videosLayout;
    private RecyclerView matchesLayout;
    private RecyclerView newsLayout;
    FrameLayout frameLayout;
    View view;
    ServiceHandler sh = new ServiceHandler();
    /**
     * Becomes true once the team grid has been pushed, and nothing here sets it back, so the grid
     * appears at most once per fragment instance even though two checks are started.
     */
    Boolean alert = false;
    SwipeRefreshLayout swipeRefreshLayout;
    public int swipeCounter = 0;
    CustomTextView videoBtn, matchesBtn, newsBtn;
    Fragment fragment = null;
    Class fragmentClass = null;
    private LinearLayoutManager layoutManager;
    private FirstViewVideoAdapter cardViewAdapter;
    private FirstViewMatches matchesCardViewAdapter;
    private FirstViewNews newsCardViewAdapter;
    private GridViewFragment gridFragment;
    CommonClass cc;
    GetJsonData gjData;
    /**
     * Holds at most nine videos, the ones bound to the strip; recentvideo_array below holds every
     * video parsed from the last reply.
     */
    public ArrayList<recentvideolist> recentvideo_list = new ArrayList<recentvideolist>();
    public ArrayList<recentvideolist> recentvideo_array = new ArrayList<recentvideolist>();
    /**
     * Refilled in place by each reply; every adapter built for the strip is handed this same list
     * object.
     */
    public ArrayList<MatchesData> matchesDataList = new ArrayList<MatchesData>();
    public ArrayList<NewsData> newsDataListAR = new ArrayList<NewsData>();
    private LinearLayoutManager matchesLayoutManager;
    private LinearLayoutManager newsLayoutManager;
    boolean listenerSet = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lifts StrictMode's checks for the main thread, so blocking work done on it, such as
        // network or disk access, is neither reported nor penalised.
        StrictMode.ThreadPolicy policy =
                new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("start", " ");
        view = inflater.inflate(R.layout.first_activity, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.home_swipe);
        // Falls back to a fixed id when the preference holds no value, so the requests always
        // carry some user id.
        user_id = getActivity().getSharedPreferences("MyPref", getActivity().MODE_PRIVATE).getString("user_id_pref", "611");

        // The lists are fields that outlive the view, so they are emptied before any request
        // starts; otherwise a recreated view could keep rows from the previous one.
        recentvideo_list.clear();
        recentvideo_array.clear();
        matchesDataList.clear();
        newsDataListAR.clear();

        videoBtn = (CustomTextView) view.findViewById(R.id.vedioTxt);
        matchesBtn = (CustomTextView) view.findViewById(R.id.matchTxt);
        newsBtn = (CustomTextView) view.findViewById(R.id.newsBtn);
        frameLayout = (FrameLayout) view.findViewById(R.id.flContent);
        fragmentClass = MainFragment.class;

        try {
            // On either reflection failure the stack trace is printed and fragment stays null;
            // building the view carries on.
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (java.lang.InstantiationException i) {
            i.printStackTrace();
        } catch (IllegalAccessException i) {
            i.printStackTrace();
        }

        // Created once per view; subscribeTeams reuses this instance.
        gridFragment = new GridViewFragment();

        // All three strips are set up alike: horizontal, reversed and stacked from the end. With a
        // fixed size, changes to the items do not force the RecyclerView to measure itself again.
        videosLayout = (RecyclerView) view.findViewById(R.id.vedioLayout);
        videosLayout.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        videosLayout.setLayoutManager(layoutManager);

        matchesLayout = (RecyclerView) view.findViewById(R.id.matchLayout);
        matchesLayout.setHasFixedSize(true);
        matchesLayoutManager = new LinearLayoutManager(getContext());
        matchesLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        matchesLayoutManager.setReverseLayout(true);
        matchesLayoutManager.setStackFromEnd(true);
        matchesLayout.setLayoutManager(matchesLayoutManager);

        newsLayout = (RecyclerView) view.findViewById(R.id.newsLayout);
        newsLayout.setHasFixedSize(true);
        newsLayoutManager = new LinearLayoutManager(getContext());
        newsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        newsLayoutManager.setReverseLayout(true);
        newsLayoutManager.setStackFromEnd(true);
        newsLayout.setLayoutManager(newsLayoutManager);

        // cc is needed by the posted runnable and by onRefresh to test connectivity, so it must
        // exist before either can run.
        cc = new CommonClass(getActivity());
        gjData = new GetJsonData();

        // First favourite-team check, started without a connectivity test; the runnable posted
        // below starts a second one if the device is online.
        new checkMyFavTeamAsync().execute();

        // The three requests run at the same time and may finish in any order; each one fills only
        // its own list and RecyclerView.
        getRecentNews();
        getRecentVideos();
        getMatches();

        swipeRefreshLayout.setOnRefreshListener(this);
        // Runs on a later pass of the main loop, after this method has returned the view.
        swipeRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {

                        if (cc.isConnectingToInternet()) {

                            new checkMyFavTeamAsync().execute();

                        } else {

                            Toast.makeText(getActivity(), getString(R.string.check_internet), Toast.LENGTH_LONG).show();

                        }
                    }
                }
        );

        new Handler().post(new Runnable() {

            @Override
            public void run() {
            }
        });

        new AsyncTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object[] params) {

                return null;

            }

        }.execute();

        // True for any stored user_lang other than 1. In that case each button uses the mirrored
        // pager index, 3 minus the other one: videos go to 2 instead of 1, matches to 1 instead of
        // 2, and news to 0 instead of 3.
        final boolean finalIsArabic = Utils.getInstance(getActivity()).loadInt("user_lang") == 1 ? false : true;

        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int i;

                if (finalIsArabic) {
                    i = 2;
                } else {
                    i = 1;
                }

                // Moves the pager held statically by MainFragment and records the chosen tab in
                // MainActivity's static fields, so both must already exist when a button is
                // clicked.
                MainFragment.viewPager.setCurrentItem(i);
                MainActivity.SELECT_TAB = i;
                MainActivity.VISITED = true;

                Log.d("selected tap","????????????????????????????????????"+MainActivity.SELECT_TAB);
                // The drawer item checked here does not depend on the language: videos check item
                // 2, matches item 1 and news item 0.
                MainActivity.nvDrawer.getMenu().getItem(2).setChecked(true);
            }
        });

        matchesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i;

                if (finalIsArabic) {
                    i = 1;
                } else {
                    i = 2;
                }

                MainFragment.viewPager.setCurrentItem(i);
                MainActivity.SELECT_TAB = i;
                MainActivity.VISITED = true;

                Log.d("selected tap","????????????????????????????????????"+MainActivity.SELECT_TAB);
                MainActivity.nvDrawer.getMenu().getItem(1).setChecked(true);
            }
        });

        newsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i;

                if (finalIsArabic) {
                    i = 0;
                } else {
                    i = 3;
                }
                MainFragment.viewPager.setCurrentItem(i);
                MainActivity.SELECT_TAB = i;
                MainActivity.VISITED = true;

                Log.d("selected tap","????????????????????????????????????"+MainActivity.SELECT_TAB);
                Log.d("selected tap","????????????????????????????????????"+MainActivity.SELECT_TAB);
                MainActivity.nvDrawer.getMenu().getItem(0).setChecked(true);

            }
        });

        return view;
    }

    public void getMatches() {

        // A plain GET; the user id is the only parameter and goes in the query string.
        String matches_url = "http://www.sportsnews.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=getMatchesV2&user="+user_id;

        // noCache makes every call, refreshes included, go to the server instead of Ion's cache.
        Ion.with(this)
                .load(matches_url)
                .setLogging("MyLogs", Log.DEBUG)
                .noCache()
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        String jsonStr = "";
                        // If reading the result throws for any reason, for instance a failed
                        // request that has no result, the callback returns and the strip keeps its
                        // earlier adapter and rows.
                        try {
                            jsonStr = result.getResult().toString();
                        } catch (Exception e2) {
                            return;
                        }
                        try {

                            JSONObject jObject1 = null;
                            // Throws when the body has no "data" array, which lands in the catch
                            // below before the list is touched.
                            JSONArray jArray = new JSONObject(jsonStr).getJSONArray("data");

                            // Cleared only after "data" has been found, so a reply that lacks it
                            // leaves the previous matches in place.
                            matchesDataList.clear();
                            // The loop reads the first nine entries, or all of a shorter "data".
                            for (int i = 0; i < 9 && i < jArray.length(); i++) {

                                MatchesData matchesData = new MatchesData();

                                jObject1 = jArray.getJSONObject(i);

                                if (jObject1 == null) {
                                    return;
                                }
                                // id is the one required key. If an entry lacks it, getString
                                // throws and parsing stops, leaving the rows added so far in the
                                // list and setting no new adapter. Every other key below falls
                                // back to an empty string.
                                matchesData.id = jObject1.getString("id");

                                if (jObject1.has("match_name")) {

                                    matchesData.match_name = jObject1.getString("match_name");

                                } else {

                                    matchesData.match_name = "";
                                }

                                if (jObject1.has("startdate")) {

                                    matchesData.startdate = jObject1.getString("startdate");

                                } else {

                                    matchesData.startdate = "";
                                }

                                if (jObject1.has("enddate")) {

                                    matchesData.enddate = jObject1.getString("enddate");

                                } else {

                                    matchesData.enddate = "";
                                }

                                if (jObject1.has("published")) {

                                    matchesData.published = jObject1.getString("published");

                                } else {

                                    matchesData.published = "";
                                }

                                if (jObject1.has("created")) {

                                    matchesData.created = jObject1.getString("created");

                                } else {

                                    matchesData.created = "";
                                }

                                if (jObject1.has("ordering")) {

                                    matchesData.ordering = jObject1.getString("ordering");

                                } else {

                                    matchesData.ordering = "";
                                }

                                if (jObject1.has("match_des")) {

                                    matchesData.match_des = jObject1.getString("match_des");

                                } else {

                                    matchesData.match_des = "";
                                }

                                if (jObject1.has("match_venue")) {

                                    matchesData.match_venue = jObject1.getString("match_venue");

                                } else {

                                    matchesData.match_venue = "";
                                }

                                if (jObject1.has("tournament_id")) {

                                    matchesData.tournament_id = jObject1.getString("tournament_id");

                                } else {

                                    matchesData.tournament_id = "";
                                }

                                if (jObject1.has("match_Id")) {

                                    matchesData.match_id = jObject1.getString("match_Id");

                                } else {

                                    matchesData.match_id = "";
                                }

                                if (jObject1.has("result")) {

                                    matchesData.result = jObject1.getString("result");

                                } else {

                                    matchesData.result = "";
                                }

                                if (jObject1.has("team1")) {

                                    matchesData.team1 = jObject1.getString("team1");

                                } else {

                                    matchesData.team1 = "";
                                }

                                if (jObject1.has("team2")) {

                                    matchesData.team2 = jObject1.getString("team2");

                                } else {

                                    matchesData.team2 = "";
                                }

                                if (jObject1.has("general")) {

                                    matchesData.general = jObject1.getString("general");

                                } else {

                                    matchesData.general = "";
                                }

                                if (jObject1.has("started")) {

                                    matchesData.started = jObject1.getString("started");

                                } else {

                                    matchesData.started = "";
                                }

                                if (jObject1.has("team1_name")) {

                                    matchesData.team1_name = jObject1.getString("team1_name");

                                } else {

                                    matchesData.team1_name = "";
                                }

                                if (jObject1.has("team1_img_path")) {

                                    matchesData.team1_img_path = jObject1.getString("team1_img_path");

                                } else {

                                    matchesData.team1_img_path = "";
                                }

                                if (jObject1.has("team1_img_name")) {

                                    matchesData.team1_img_name = jObject1.getString("team1_img_name");

                                } else {

                                    matchesData.team1_img_name = "";
                                }

                                if (jObject1.has("team2_name")) {

                                    matchesData.team2_name = jObject1.getString("team2_name");

                                } else {

                                    matchesData.team2_name = "";
                                }

                                if (jObject1.has("team2_img_path")) {

                                    matchesData.team2_img_path = jObject1.getString("team2_img_path");

                                } else {

                                    matchesData.team2_img_path = "";
                                }

                                if (jObject1.has("team2_img_name")) {

                                    matchesData.team2_img_name = jObject1.getString("team2_img_name");

                                } else {

                                    matchesData.team2_img_name = "";
                                }

                                if (jObject1.has("tourment_name")) {

                                    matchesData.tourment_name = jObject1.getString("tourment_name");

                                } else {

                                    matchesData.tourment_name = "";
                                }

                                matchesDataList.add(matchesData);
                            }

                            // A new adapter is made for each reply; it gets the same list object
                            // and this fragment.
                            matchesCardViewAdapter = new FirstViewMatches(getActivity(), matchesDataList, StartFragment.this);
                            matchesLayout.setAdapter(matchesCardViewAdapter);
                            // Because the layout is reversed, item 0 sits at the opposite edge
                            // from a normal list, so scrolling to 0 brings the first entry into
                            // view after each rebind.
                            matchesLayout.getLayoutManager().scrollToPosition(0);

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    private void getRecentNews() {

        // Built the same way as the matches request: a GET with the user id in the query string.
        String news_AR = "http://www.sportsnews.example/backend/index.php?option=com_snapgoal&controllers=configuration&task=getNewsV2&user=" + user_id;

        Ion.with(this)
                .load(news_AR)
                .setLogging("MyLogs", Log.DEBUG)
                .noCache()
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        String jsonStr = "";
                        try {
                            jsonStr = result.getResult().toString();
                        } catch (Exception e2) {
                            return;
                        }
                        try {

                            jsonStr = result.getResult().toString();

                            try {

                                JSONObject jObject1 = null;
                                // A reply without a "data" array throws here, the trace is
                                // printed, and the news list keeps its earlier rows.
                                JSONArray jArray = new JSONObject(jsonStr).getJSONArray("data");
                                Log.d("Jason data", "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<" + jArray.length());

                                newsDataListAR.clear();

                                // Reads at most nine entries, as getMatches does.
                                for (int i = 0; i < 9 && i < jArray.length(); i++) {
                                    NewsData newsData = new NewsData();

                                    jObject1 = jArray.getJSONObject(i);

                                    if (jObject1 == null) {
                                        return;
                                    }
                                    // All seven keys are required, so a missing one throws, ending
                                    // the loop with a partly filled list and no new adapter. For
                                    // example, twelve complete entries give nine rows.
                                    newsData.id = jObject1.getString("id");
                                    newsData.headline = jObject1.getString("headline");
                                    newsData.language = jObject1.getString("language");
                                    newsData.article = jObject1.getString("article");
                                    newsData.thumbnail = jObject1.getString("thumbnail");
                                    newsData.published = jObject1.getString("published");
                                    newsData.created = jObject1.getString("created");

                                    newsDataListAR.add(newsData);
                                }

                                // Bound only after the loop finishes; like the matches strip, it
                                // gets the shared list and this fragment.
                                newsCardViewAdapter = new FirstViewNews(getActivity(), newsDataListAR, StartFragment.this);
                                newsLayout.setAdapter(newsCardViewAdapter);
                                newsLayout.getLayoutManager().scrollToPosition(0);

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        } catch (Exception b) {
                            // Catches anything other than a JSON error raised while parsing or
                            // binding, so no such failure leaves the callback.
                            b.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // The spinner is switched on and then switched off after 1500 ms whatever happens to the
        // requests; it never waits for a reply.
        swipeRefreshLayout.setRefreshing(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1500);

        // Offline, only a toast is shown and every strip keeps its current contents. A refresh
        // never repeats the favourite-team check.
        if (cc.isConnectingToInternet()) {

            getRecentNews();
            getMatches();
            getRecentVideos();

        } else {
            Toast.makeText(getActivity(), getString(R.string.check_internet), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void getRecentVideos() {

        // A one-element array lets the anonymous callback assign to a local variable, which must
        // be effectively final.
        final String[] jsonStr = {null};

        try {
            // Unlike the news and matches requests, is_home and user_id are sent as form fields in
            // the request body, not in the URL.
            Ion.with(this)
                    .load(Url.recentvideos_url)
                    .noCache()
                    .setBodyParameter("is_home", String.valueOf(1))
                    .setBodyParameter("user_id", user_id)
                    .asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {
                            try {
                                // Same early return as the other requests: if reading the result
                                // fails, both video lists keep their earlier contents.
                                jsonStr[0] = result.getResult().toString();
                            } catch (Exception e2) {
                                return;
                            }
                            try {

                                JSONArray jArray = new JSONObject(jsonStr[0]).getJSONArray("data");
                                // Cleared when a response arrives, so that two requests under way
                                // (a refresh during the first load) do not add their rows twice.
                                recentvideo_array.clear();

                                // Unlike news and matches, this loop reads every entry. Any
                                // missing key still aborts the whole parse.
                                for (int i = 0; i < jArray.length(); i++) {

                                    recentvideolist rec = new recentvideolist();

                                    JSONObject jObject = jArray.getJSONObject(i);
                                    rec.id = jObject.getString("id");
                                    rec.video_title = jObject.getString("video_title");
                                    rec.video_des = jObject.getString("video_des");
                                    rec.image_url = jObject.getString("image_url");
                                    rec.video_full_path = jObject.getString("video_full_path");
                                    rec.url = jObject.getString("url");
                                    recentvideo_array.add(rec);

                                }

                                // Capping happens in a second pass. For example, 14 parsed videos
                                // give a list of the first 9, while 4 give all 4.
                                recentvideo_list.clear();
                                Log.d("start", " ");
                                Log.d("videosInList", " " + recentvideo_array.size());
                                // An empty "data" array leaves the list empty, and the empty
                                // adapter set below still clears the strip.
                                if (recentvideo_array.size() != 0) {
                                    Log.d("videosInList", " " + recentvideo_list);

                                    // show at most the first 9 videos
                                    for (int i = 0; i < 9; i++) {

                                        if (i < recentvideo_array.size()) {
                                            recentvideo_list.add(recentvideo_array.get(i));
                                        }

                                    }

                                    Log.d("videosInList", " " + recentvideo_list.size());
                                }

                                cardViewAdapter = new FirstViewVideoAdapter(getActivity(), 100, recentvideo_list);
                                videosLayout.setAdapter(cardViewAdapter);
                                videosLayout.getLayoutManager().scrollToPosition(0);

                            } catch (JSONException e1) {
                                // Only JSON errors are caught here and logged; a missing key in
                                // any entry aborts the whole parse before the adapter is replaced.
                                Log.e("Error", e1.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches failures thrown while the request is being built or started; errors after it
            // starts arrive in the callback instead.
            e.printStackTrace();
        }
    }

    private void subscribeTeams() {
        // Uses the child manager, so R.id.container is looked up in this fragment's own view.
        // addToBackStack lets Back remove the grid again.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container, gridFragment);
        transaction.addToBackStack(null);
        // The check that calls this can end after the screen has been left and its state saved.
        transaction.commitAllowingStateLoss();
    }


    public void moveToGuessActivity(String match_id, String team1_name, String team2_name, String team1_img_name, String team2_img_name) {

        // getActivity must not be null, so this may only be called while the fragment is attached.
        Activity context = getActivity();
        Log.d("activityyyy","started");
        Intent intent = new Intent(context, GuessActivity.class);
        // The user id is taken from HomeFragment's static field, not from this class's user_id.
        intent.putExtra("user_id", HomeFragment.user_id);
        intent.putExtra("matche_id", match_id);
        intent.putExtra("matches_name_team1", team1_name);
        intent.putExtra("matches_name_team2", team2_name);
        intent.putExtra("matches_img_team1", team1_img_name);
        intent.putExtra("matches_img_team2", team2_img_name);
        context.startActivity(intent);
    }

    /**
     * A non-static inner task, so it reads user_id and writes the fragment's alert flag. Each
     * instance can run only once; two are started for each view.
     */
    public class checkMyFavTeamAsync extends AsyncTask<String, Void, Void> {

        /**
         * Has its own ServiceHandler, separate from the fragment's field of the same name.
         */
        ServiceHandler sh = new ServiceHandler();
        JSONObject jObject;
        /**
         * Written on the background thread and read in onPostExecute; AsyncTask makes those writes
         * visible to the main thread.
         */
        boolean answered;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {

            // Sends a single form field, userID, by POST to the favourite-team URL; the call
            // blocks this worker thread until it returns.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(0);

            nameValuePairs.add(new BasicNameValuePair("userID", user_id));

            try {
                String jsonStr = sh.makeServiceCall(Url.my_fav_team_url, ServiceHandler.POST, nameValuePairs);

                try {

                    // Only an object under "data" counts as having favourites; its contents are
                    // not read. A reply that is no JSON object (a failed call) answers nothing.
                    JSONObject reply = new JSONObject(jsonStr);
                    answered = true;
                    // getJSONObject throws when "data" is missing or is not an object. That leaves
                    // answered true and jObject null, which onPostExecute treats as no favourites.
                    // For example, a reply whose "data" is an empty array leads to the grid.
                    jObject = reply.getJSONObject("data");

                    jObject.keys();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                // Catches failures other than JSON errors, such as those from the service call;
                // answered then stays false and nothing is shown.
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // no favourite teams yet: let the user pick some, if this tab is still shown
            if (answered && jObject == null && !alert && isAdded()) {
                // Set before subscribeTeams runs, so the onPostExecute of the other check, which
                // runs later on the same main thread, sees it and does nothing.
                alert = true;
                subscribeTeams();
            }
        }
    }
}

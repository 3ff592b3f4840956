/*
 * Shows a swipe-to-refresh list of videos with two tabs, recent videos and the user's own videos.
 * The lists are static on GetJsonData and are filled by AsyncTasks started on first layout, on
 * pull-to-refresh and on resume. Each task's onPostExecute runs on the main thread, stops the
 * spinner and rebuilds the adapter only for the tab whose flag is set. The recent and myvids flags
 * are switched by the tab buttons and also decide which list an item tap reads from. A tap opens
 * VideoDetailActivity with that video's fields.
 */
package com.app.palsports.MenuFragments;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Explode;
import android.transition.Fade;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.mxi.snapgoal.bean.BaseVideo;
import com.app.mxi.snapgoal.bean.checkTeamExpery;
import com.app.mxi.snapgoal.json.CommonClass;
import com.app.mxi.snapgoal.json.GetJsonData;
import com.app.mxi.snapgoal.json.ServiceHandler;
import com.app.mxi.snapgoal.json.Url;
import com.app.palsports.Adapters.CardViewAdapter;
import com.app.palsports.Adapters.GridViewAdapter;
import com.app.palsports.Adapters.MyVideoCardViewAdapter;
import com.app.palsports.CustomButton;
import com.app.palsports.CustomTextView;
import com.app.palsports.GridViewFragment;
import com.app.palsports.R;
import com.app.palsports.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, so it is shared across instances. It is filled from preferences in onCreateView and
     * read by MatchesFragment when it opens the guess screen.
     */
    public static String user_id;
    View view;
    GetJsonData gjData;
    CommonClass cc;
    private GridViewFragment fragment;
    SwipeRefreshLayout swipeRefreshLayout;
    CustomButton recent_btn_home, myvideos_btn_home;
    /**
     * Raised by subscribeTeams, and by checkMyFavTeamAsync when the favourite-team reply has no
     * data object. It is reset to false on every onCreateView.
     */
    Boolean alert = false;
    /**
     * Active-tab flags: the tab buttons switch recent and myvids together, and the fetch tasks
     * read them to decide whether to rebuild the adapter when their data arrives.
     */
    Boolean recent = false;
    Boolean myvids = false;
    GridView gridView;
    GridViewAdapter gridViewAdapter;
    RelativeLayout relativeLayout;
    CustomTextView none_subscribed;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CardViewAdapter cardViewAdapter;
    /**
     * Scratch copy rebuilt on each tap from the list of the active tab, so the tapped position
     * indexes the same list the adapter is showing.
     */
    ArrayList<BaseVideo> videos = new ArrayList<BaseVideo>();
    ArrayList<checkTeamExpery> checkteamArray = new ArrayList<checkTeamExpery>();
    /**
     * Touch handler added to the RecyclerView at the end of onCreateView. When myvids is true it
     * reads from my_videoList, otherwise from the recent list.
     */
    private RecyclerItemClickListener clickListener = new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            videos.clear();
            if (myvids == true) {
                videos.addAll(GetJsonData.my_videoList);
            } else {
                videos.addAll(GetJsonData.recentvideo_array);
            }
            // The position comes from the touch listener. Each field of the tapped video is copied
            // out as a string for the detail screen's Bundle.
            String video_id = videos.get(position).id;
            String video_title = videos.get(position).video_title;
            String image_url = videos.get(position).image_url;
            String video_full_path = videos.get(position).video_full_path;
            String video_des = videos.get(position).video_des;
            String video_url = videos.get(position).url;

            // Records a logged-in, non-Facebook session in "MyPref" before navigating. commit
            // writes synchronously.
            SharedPreferences prefConfi = getActivity().getApplicationContext().getSharedPreferences("MyPref", getActivity().MODE_PRIVATE);
            SharedPreferences.Editor editorConfi = prefConfi.edit();
            editorConfi.putBoolean("user_login", true);
            editorConfi.putBoolean("login_fb", false);
            editorConfi.commit();

            Intent mIntent = new Intent(getActivity(), VideoDetailActivity.class);
            Bundle b = new Bundle();
            b.putString("video_id", video_id);
            b.putString("video_title", video_title);
            b.putString("image_url", image_url);
            b.putString("video_des", video_des);
            b.putString("video_full_path", video_full_path);
            b.putString("url", video_url);

            mIntent.putExtras(b);
            // Scene transitions exist only from Lollipop. The pairs link the thumbnail and play
            // icon inside the tapped row to the transition names "video" and "play_video". Older
            // versions start the activity without animation.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

                getActivity().getWindow().setExitTransition(new Fade());
                getActivity().getWindow().setReenterTransition(new Explode());

                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                        new Pair<View, String>(view.findViewById(R.id.recent_iv_vidImage), "video"),
                        new Pair<View, String>(view.findViewById(R.id.play_video), "play_video"));
                // Now we can start the Activity, providing the activity options as a bundle
                startActivity(mIntent, options.toBundle());
            } else {
                startActivity(mIntent);
            }
        }
    });


    public HomeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        alert = false;
        view = inflater.inflate(R.layout.fragment_home, container, false);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.container);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.home_swipe);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        none_subscribed = (CustomTextView) view.findViewById(R.id.none_subscribed);

        swipeRefreshLayout.setOnRefreshListener(this);
        // post queues this until after onCreateView returns, so cc and the tab buttons, which are
        // assigned further down, are set by the time it runs.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                if (cc.isConnectingToInternet()) {
                    // First load starts the recent, my-videos and subscription fetches in
                    // parallel. It marks the recent tab active and highlights it, so
                    // recentVideoAsync builds the recent adapter when it finishes.
                    new recentVideoAsync(true).execute();
                    new AsyMyVideo(false).execute();
                    recent = true;
                    myvideos_btn_home.setBackgroundColor(Color.parseColor("#00000000"));
                    recent_btn_home.setBackgroundColor(Color.parseColor("#4CAF50"));
                    new getSubListAsync().execute();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.check_internet), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Falls back to a fixed default id when no "user_id_pref" is stored.
        user_id = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("user_id_pref", "611");
        cc = new CommonClass(getActivity());
        gjData = new GetJsonData();
        fragment = new GridViewFragment();

        recent_btn_home = (CustomButton) view.findViewById(R.id.recent_btn_home);
        myvideos_btn_home = (CustomButton) view.findViewById(R.id.myvideos_btn_home);
        recent_btn_home.setOnClickListener(this);
        myvideos_btn_home.setOnClickListener(this);

        // The list stays hidden until a fetch task's onPostExecute or setMyVideoAdpter makes it
        // visible.
        recyclerView.setVisibility(View.GONE);
        recent_btn_home.setClickable(true);
        myvideos_btn_home.setClickable(true);
        recyclerView.addOnItemTouchListener(clickListener);
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myvideos_btn_home:
                // Starts a fetch only if the list has never been loaded; the tasks started on load
                // and resume normally fill it.
                if (GetJsonData.my_videoList == null) {
                    swipeRefreshLayout.setRefreshing(true);
                    new AsyMyVideo(false).execute();
                }
                recyclerView.setVisibility(View.GONE);
                myvids = true;
                recent = false;
                // The chosen tab is highlighted and made unclickable, while the other tab becomes
                // clickable again, so tapping the active tab does nothing.
                setMyVideoAdpter();
                recent_btn_home.setClickable(true);
                recent_btn_home.setBackgroundColor(Color.parseColor("#00000000"));
                myvideos_btn_home.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                myvideos_btn_home.setClickable(false);
                break;

            case R.id.recent_btn_home:
                // Rebuilds at once only if the recent list exists; otherwise recentVideoAsync sets
                // the adapter when it completes with recent true.
                if (GetJsonData.recentvideo_array != null) {
                    setRecentVideoAdpter();
                }
                recent = true;
                myvids = false;
                myvideos_btn_home.setClickable(true);
                myvideos_btn_home.setBackgroundColor(Color.parseColor("#00000000"));
                recent_btn_home.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                recent_btn_home.setClickable(false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads my videos every time the fragment resumes. The adapter is rebuilt only if the My
        // Videos tab is active.
        swipeRefreshLayout.setRefreshing(true);
        new AsyMyVideo(false).execute();
    }

    @Override
    public void onRefresh() {
        // Unlike the first load, this changes no tab; each task redraws only the adapter of the
        // tab that is already active.
        swipeRefreshLayout.setRefreshing(true);
        if (cc.isConnectingToInternet()) {
            new recentVideoAsync(false).execute();
            new AsyMyVideo(false).execute();
            new getSubListAsync().execute();
        } else {
            Toast.makeText(getActivity(), getString(R.string.check_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the user's videos into GetJsonData.my_videoList on a worker thread.
     */
    public class AsyMyVideo extends AsyncTask<String, Void, Void> {
        Boolean setAdapter = false;

        public AsyMyVideo(boolean adapter) {
            setAdapter = adapter;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            gjData.get_MyVideoList();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Stops the spinner as soon as this task ends, even if the other tasks started with it
            // are still running.
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.setVisibility(View.VISIBLE);
            // A fragment already left has no context to build the list with.
            if (myvids == true && isAdded()) setMyVideoAdpter();
        }
    }

    public class recentVideoAsync extends AsyncTask<Void, Void, Void> {
        Boolean setAdapter = false;

        public recentVideoAsync(boolean adapter) {
            setAdapter = adapter;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            gjData.getRecentVideo();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.setVisibility(View.VISIBLE);
            // The recent adapter is rebuilt only while the recent tab is active, so a late reply
            // does not replace the My Videos list.
            if (recent == true) setRecentVideoAdpter();
        }
    }

    /**
     * Installs a CardViewAdapter over the static recent list, with a column width derived from the
     * screen width. An empty list keeps the current adapter, and any exception is silently
     * dropped.
     */
    public void setRecentVideoAdpter() {
        if (GetJsonData.recentvideo_array.size() != 0) {
            try {
                Resources resources = getResources();
                // Converts 60 dp to pixels, takes it off the screen width and halves the rest. For
                // example, at densityDpi 480 px is 180, and on a 1080-pixel screen columnWidth is
                // (1080 - 180) / 2 = 450.
                float px = 60 * (resources.getDisplayMetrics().densityDpi / 160f);
                int columnWidth = (getScreenWidth() - (int) px) / 2;
                cardViewAdapter = new CardViewAdapter(getActivity(), columnWidth, GetJsonData.recentvideo_array);
                recyclerView.setAdapter(cardViewAdapter);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Always installs a new adapter, even for an empty list, and then shows none_subscribed when
     * the list has no items. The local cardViewAdapter shadows the field of the same name.
     */
    private void setMyVideoAdpter() {
        recyclerView.setVisibility(View.VISIBLE);
        Resources resources = getContext().getResources();
        float px = 60 * (resources.getDisplayMetrics().densityDpi / 160f);
        int columnWidth = (getScreenWidth() - (int) px) / 2;
        none_subscribed.setVisibility(View.GONE);
        MyVideoCardViewAdapter cardViewAdapter = new MyVideoCardViewAdapter(getActivity(), columnWidth, GetJsonData.my_videoList);
        recyclerView.setAdapter(cardViewAdapter);
        if (GetJsonData.my_videoList.size() == 0) none_subscribed.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the default display width in pixels. It uses getSize from API 13, and falls back to
     * the older getWidth and getHeight if that method is missing at runtime.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                display.getSize(point);
            }
        } catch (java.lang.NoSuchMethodError ignore) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point.x;
    }

    /**
     * Raises the alert flag, then swaps GridViewFragment into the container through
     * MoveToFragment.
     */
    private void subscribeTeams() {
        alert = true;

        new MoveToFragment(fragment).execute();
    }

    private class MoveToFragment extends AsyncTask<String, Void, Boolean> {
        private GridViewFragment fragment;

        public MoveToFragment(GridViewFragment gridFragment) {
            fragment = gridFragment;
        }

        @Override
        protected Boolean doInBackground(final String... args) {
            // The child fragment manager puts GridViewFragment inside this fragment's own
            // R.id.container. The back stack entry lets Back return to the video list.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
            return true;
        }
    }

    /**
     * Posts the user id to the favourite-team endpoint and keeps the reply's "data" object.
     * jObject stays null if the network call or JSON parsing fails.
     */
    public class checkMyFavTeamAsync extends AsyncTask<String, Void, Void> {
        JSONObject jObject;
        ServiceHandler sh = new ServiceHandler();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... arg0) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(0);
            nameValuePairs.add(new BasicNameValuePair("userID", user_id));
            try {

                String jsonStr = sh.makeServiceCall(Url.my_fav_team_url, ServiceHandler.POST, nameValuePairs);
                try {
                    JSONObject jObj = new JSONObject(jsonStr);
                    jObject = jObj.getJSONObject("data");
                    jObject.keys();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A reply without a data object raises the alert flag, and only while it is still
            // false.
            if (jObject == null && alert == false) {
                alert = true;
            }
        }
    }

    /**
     * Refreshes the subscription list in the background. It has no onPostExecute, so no view
     * changes when it finishes.
     */
    public class getSubListAsync extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            gjData.getSubscriptionList();
            return null;
        }
    }
}

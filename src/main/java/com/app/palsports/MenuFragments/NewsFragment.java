/*
 * Shows the news in a two-column staggered grid. NewsAsync fetches the list for the language read
 * when the view is created and hands GetJsonData's static list itself, not a copy, to the adapter.
 * As a result, the adapter's positions match the list that NewsActivity reads.
 */
package com.app.palsports.MenuFragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.mxi.snapgoal.bean.NewsData;
import com.app.mxi.snapgoal.json.GetJsonData;
import com.app.palsports.Adapters.StaggeredGridViewAdapter;
import com.app.palsports.R;
import com.app.palsports.Utilities.Utils;

import java.util.ArrayList;

/**
 * News tab: a grid of the news that getNewsV2 gives, in the list of the user's language
 * (GetJsonData.newsDataListEN for user_lang 1, newsDataListAR otherwise), which NewsActivity
 * indexes by position.
 */
public class NewsFragment extends Fragment {

    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The language is read once here, so changing user_lang later does not affect a load
        // already started.
        new NewsAsync(Utils.getInstance(getActivity()).loadInt("user_lang") == 1).execute();
        return view;
    }

    class NewsAsync extends AsyncTask<Void, Void, ArrayList<NewsData>> {
        final boolean english;

        NewsAsync(boolean english) {
            this.english = english;
        }

        @Override
        protected ArrayList<NewsData> doInBackground(Void... params) {
            GetJsonData gjData = new GetJsonData();
            // Each branch fetches and returns only its own language's list and leaves the other
            // list untouched.
            if (english) {
                gjData.getNewsEN();
                return GetJsonData.newsDataListEN;
            }
            gjData.getNewsAR();
            return GetJsonData.newsDataListAR;
        }

        @Override
        protected void onPostExecute(ArrayList<NewsData> news) {
            // A result that arrives after the fragment is detached is dropped instead of building
            // an adapter without a context.
            if (getActivity() != null) {
                recyclerView.setAdapter(new StaggeredGridViewAdapter(getActivity(), news));
            }
        }
    }
}

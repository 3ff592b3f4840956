/*
 * Picks one news item from the launch extras in a fixed order: "object" first, then "activity_id",
 * and otherwise lang and position. In every case it fills the title, article and image views
 * through show.
 */
package com.app.palsports;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.app.mxi.snapgoal.bean.NewsData;
import com.app.mxi.snapgoal.json.GetJsonData;
import com.app.palsports.VolleyUtils.AppController;
import com.google.gson.Gson;

/**
 * One news item: headline, image and article. It comes as JSON under "object" (start strip), by
 * "lang" and "position" in the list that the news tab filled, or by activity_id (notification).
 */
public class NewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);
        AppController.setLang();

        // Missing extras become an empty bundle, which falls through to the lang and position
        // branch.
        Bundle b = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        if (b.containsKey("object")) {
            show(new Gson().fromJson(b.getString("object"), NewsData.class));
        } else if (b.containsKey("activity_id")) {
            // The notification path fetches the item off the main thread and shows nothing if the
            // fetch returns null.
            new AsyncTask<String, Void, NewsData>() {
                @Override
                protected NewsData doInBackground(String... news_id) {
                    return new GetJsonData().getNotificationNew(news_id[0]);
                }

                @Override
                protected void onPostExecute(NewsData news) {
                    if (news != null) {
                        show(news);
                    }
                }
            }.execute(b.getString("activity_id"));
        } else {
            // Only lang "EN" selects the English list, and any other or missing value selects the
            // Arabic one; a missing position reads as 0.
            show(("EN".equals(b.getString("lang")) ? GetJsonData.newsDataListEN : GetJsonData.newsDataListAR)
                    .get(b.getInt("position")));
        }
    }

    /**
     * The image is loaded asynchronously through the app's shared image loader.
     */
    void show(NewsData news) {
        ((TextView) findViewById(R.id.news_title)).setText(news.headline);
        ((TextView) findViewById(R.id.news_article)).setText(news.article);
        ((NetworkImageView) findViewById(R.id.news_image)).setImageUrl(news.thumbnail, AppController.getInstance().getImageLoader());
    }
}

/*
 * Shows one video's title, description and image, and lets Play open the video's address. onCreate
 * picks the source. When the extras carry video_id, or carry neither noti_videoid nor activity_id,
 * the fields come straight from the extras. Otherwise an AsyncTask loads the record by id off the
 * main thread and fills the screen when it returns. Both paths end in show, which also stores the
 * two addresses the Play listener reads at click time.
 */
package com.app.palsports;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.app.mxi.snapgoal.bean.videodetailNoti;
import com.app.mxi.snapgoal.json.GetJsonData;
import com.app.palsports.VolleyUtils.AppController;

/**
 * One video: its image, title and description, from the extras of the list that opened it, or
 * loaded by id (noti_videoid from the main screen's dialog, activity_id from a notification).
 * Play opens the video's address; the disclaimer is reached from here.
 */
public class VideoDetailActivity extends AppCompatActivity {

    String video_full_path, url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detail_activity);
        AppController.setLang();

        // An activity started with no extras gets an empty bundle, so the key checks below need no
        // null test.
        final Bundle b = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // noti_videoid wins over activity_id when both are present; id is null when neither is.
        String id = b.containsKey("noti_videoid") ? b.getString("noti_videoid") : b.getString("activity_id");
        // video_id marks extras that already hold the whole record, so no load is made even if an
        // id is also present.
        if (b.containsKey("video_id") || id == null) {
            show(b.getString("video_title"), b.getString("video_des"), b.getString("image_url"),
                    b.getString("video_full_path"), b.getString("url"));
        } else {
            new AsyncTask<String, Void, videodetailNoti>() {
                @Override
                protected videodetailNoti doInBackground(String... video_id) {
                    return new GetJsonData().getNotificationData(video_id[0]);
                }

                @Override
                protected void onPostExecute(videodetailNoti v) {
                    // A null result leaves the screen blank and the stored addresses null, so Play
                    // does nothing.
                    if (v != null) {
                        show(v.video_title, v.video_des, v.image_url, v.video_full_path, v.url);
                    }
                }
            }.execute(id);
        }

        findViewById(R.id.play_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full path is preferred; url is used only when the path is null or empty. For
                // example, a path of "" with a url set opens the url.
                String address = TextUtils.isEmpty(video_full_path) ? url : video_full_path;
                if (!TextUtils.isEmpty(address)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
                }
            }
        });
        findViewById(R.id.video_disclaimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VideoDetailActivity.this, DisclaimerActivity.class));
            }
        });
    }

    /**
     * Touches views, so it must run on the main thread; onCreate and onPostExecute both do.
     * Storing the addresses here lets a late background load still arm Play.
     */
    void show(String title, String description, String image, String video_full_path, String url) {
        this.video_full_path = video_full_path;
        this.url = url;
        ((TextView) findViewById(R.id.video_title)).setText(title);
        ((TextView) findViewById(R.id.video_des)).setText(description);
        ((NetworkImageView) findViewById(R.id.video_image)).setImageUrl(image, AppController.getInstance().getImageLoader());
    }
}

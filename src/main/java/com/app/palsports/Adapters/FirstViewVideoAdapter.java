/*
 * Shows video thumbnails in a RecyclerView and opens VideoDetailActivity for the tapped one. The
 * constructor stores the list in a static field shared by every instance, and both the item count
 * and the bindings index that field. A tap reads the row's current position, copies six string
 * fields of that video into a Bundle and starts the detail activity. On Lollipop and later the
 * thumbnail and play icon join a shared-element animation.
 */
package com.app.palsports.Adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.transition.Explode;
import android.transition.Fade;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.app.mxi.snapgoal.bean.recentvideolist;
import com.app.mxi.snapgoal.bean.videolist;
import com.app.palsports.R;
import com.app.palsports.VideoDetailActivity;
import com.app.palsports.VolleyUtils.AppController;

import java.util.ArrayList;

public class FirstViewVideoAdapter extends RecyclerView.Adapter<FirstViewVideoAdapter.Holder>{


    /**
     * Static, so creating a new adapter replaces the list for every instance, including any
     * adapter still attached to a view.
     */
    public static ArrayList<recentvideolist> recentvideo_array = new ArrayList<recentvideolist>();
    Activity activity;
    int height;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public FirstViewVideoAdapter(Activity activity, int height,
                                 ArrayList<recentvideolist> my_videoList) {
        this.activity = activity;
        this.height = height;
        // Assigns the caller's list rather than copying it, so the caller's later changes show
        // here once the adapter is notified.
        recentvideo_array = my_videoList;
        Log.v("###", "recentvideo_array : " + recentvideo_array);
    }

    public FirstViewVideoAdapter(Activity activity, ArrayList<videolist> my_videoList) {
    }

    @Override
    public FirstViewVideoAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_small_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // CENTER_CROP fills the thumbnail's bounds by cropping instead of leaving bars.
        holder.recent_iv_vidImage_small
                .setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.recent_iv_vidImage_small
                .setImageUrl(recentvideo_array
                        .get(position).image_url, imageLoader);
        // Only the image takes the tap, not the whole row.
        holder.recent_iv_vidImage_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's position now, which inserts and removes since the bind may have moved.
                int position = holder.getAdapterPosition();
                String video_id = recentvideo_array.get(position).id;
                String video_title = recentvideo_array.get(position).video_title;
                String image_url = recentvideo_array.get(position).image_url;
                String video_full_path = recentvideo_array.get(position).video_full_path;
                String video_des = recentvideo_array.get(position).video_des;
                String video_url = recentvideo_array.get(position).url;

                Intent mIntent = new Intent(
                        holder.itemView.getContext(),
                        VideoDetailActivity.class);
                // Values travel as strings under these keys. A null field is stored as a null
                // value, and a receiver gets null for it.
                Bundle b = new Bundle();
                b.putString("video_id", video_id);
                b.putString("video_title", video_title);
                b.putString("image_url", image_url);
                b.putString("video_des", video_des);
                b.putString("video_full_path",
                        video_full_path);
                b.putString("url", video_url);
                mIntent.putExtras(b);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Fades when leaving this screen and plays an Explode transition when coming
                    // back to it.
                    activity.getWindow().setExitTransition(new Fade());
                    // exit Activity

                    activity.getWindow().setReenterTransition(new Explode());

                    // Pairs the thumbnail and play icon with the names "video" and "play_video".
                    // Views in the opened screen need the same transition names to animate as
                    // shared elements.
                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(activity,
                                    Pair.<View, String>create(holder.recent_iv_vidImage_small,
                                            "video"),
                                    Pair.<View, String>create(holder.play_video_small,
                                            "play_video"));
                    activity.startActivity(mIntent, options.toBundle());

                } else {
                    // Below Lollipop the detail screen starts without a scene transition.
                    activity.startActivity(mIntent);
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        return recentvideo_array.size();
    }

    public long getItemId(int position) {
        return 0;
    }


    /**
     * Caches the thumbnail and the play icon; in this class the icon is used only as a transition
     * element.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        protected NetworkImageView recent_iv_vidImage_small;
        protected ImageView play_video_small;

        public Holder(View v) {
            super(v);
            recent_iv_vidImage_small = (NetworkImageView) v
                    .findViewById(R.id.recent_iv_vidImage_small);
            play_video_small = (ImageView) v
                    .findViewById(R.id.play_video_small);
        }

    }
}

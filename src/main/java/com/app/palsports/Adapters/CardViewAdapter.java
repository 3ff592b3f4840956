/*
 * Binds a list of recent videos into RecyclerView cards, each with a network-loaded thumbnail, a
 * title and a description. The constructor stores the list in a static field, so every instance of
 * the adapter reads the list most recently passed in. Both getItemCount and onBindViewHolder index
 * that shared list. Thumbnails load through the image loader taken from the app-wide controller
 * when the adapter is constructed.
 */
package com.app.palsports.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.app.mxi.snapgoal.bean.recentvideolist;
import com.app.mxi.snapgoal.bean.videolist;
import com.app.palsports.R;
import com.app.palsports.VolleyUtils.AppController;

import java.util.ArrayList;

public class CardViewAdapter extends RecyclerView.Adapter<CardViewAdapter.Holder> {

    /**
     * Static, so all instances share it. The item count reported to the RecyclerView and each bind
     * read this list, so every bound position must stay within its size.
     */
    public static ArrayList<recentvideolist> recentvideo_array= new ArrayList<recentvideolist>();
    Activity activity;
    int height;
    ImageLoader imageLoader= AppController.getInstance().getImageLoader();

    public CardViewAdapter(Activity activity, int height,
                           ArrayList<recentvideolist> my_videoList) {
        this.activity = activity;
        // Thumbnail height in pixels; onBindViewHolder makes the image three times this wide.
        this.height = height;
        recentvideo_array = my_videoList;
        Log.v("###","recentvideo_array : "+recentvideo_array);
    }

    public CardViewAdapter(Activity activity, ArrayList<videolist> my_videoList) {
    }

    @Override
    public CardViewAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.cards_layout,parent,false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Gives the thumbnail a 3:1 box: a height of 100 gives 300 by 100. CENTER_CROP then fills
        // that box without distortion by trimming whatever overflows.
        holder.recent_iv_vidImage.setLayoutParams(new RelativeLayout.LayoutParams(
                height*3, height));
        holder.recent_iv_vidImage
                .setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.recent_iv_vidImage
                .setImageUrl(recentvideo_array.get(position).image_url,
                        imageLoader);
        holder.recent_tv_vidName.setText(recentvideo_array
                .get(position).video_title);
        holder.recent_tv_vidDesc.setText(recentvideo_array
                .get(position).video_des);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }

                                        }
        );
    }

    @Override
    public int getItemCount() {
        return recentvideo_array.size();
    }

    public long getItemId(int position) {
        return 0;
    }

    public static class Holder extends RecyclerView.ViewHolder {
   protected TextView recent_tv_vidName, recent_tv_vidDesc;
      protected   NetworkImageView recent_iv_vidImage;

   /**
    * Looks up the child views once per inflated card, so later binds don't search the layout
    * again.
    */
   public Holder(View v) {
       super(v);
       recent_tv_vidName = (TextView) v
               .findViewById(R.id.recent_tv_vidName);
      recent_tv_vidDesc = (TextView) v
              .findViewById(R.id.recent_tv_vidDesc);

      recent_iv_vidImage = (NetworkImageView) v
              .findViewById(R.id.recent_iv_vidImage);
    }

   }

}

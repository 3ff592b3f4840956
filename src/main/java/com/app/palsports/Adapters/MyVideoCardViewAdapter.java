/*
 * Binds a list of video entries to RecyclerView cards, each showing a network-loaded image, a
 * title and a description. The constructor stores the list and a height. onCreateViewHolder
 * inflates the card layout, and Holder looks up its three views once. onBindViewHolder then fills
 * those views from the entry at the given position and sizes the image from the stored height.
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
import com.app.mxi.snapgoal.bean.videolist;
import com.app.palsports.R;
import com.app.palsports.VolleyUtils.AppController;

import java.util.ArrayList;

public class MyVideoCardViewAdapter extends RecyclerView.Adapter<MyVideoCardViewAdapter.Holder>
{
    Activity activity;
    LayoutInflater inflator;
    /**
     * Because this field is static, each constructor call replaces the list for every instance,
     * and getItemCount and onBindViewHolder read whatever list was stored last.
     */
    public static ArrayList<videolist> my_videoList = new ArrayList<>();

    /**
     * Application-wide Volley image loader, which every NetworkImageView in this adapter uses for
     * its downloads.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    int height;

    public MyVideoCardViewAdapter(Activity activity, int height, ArrayList<videolist> my_videoList)
    {
        this.activity = activity;
        this.my_videoList = my_videoList;
        this.height = height;
        Log.v("###", "recentvideo_array : " + my_videoList);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View contentLayout_root = LayoutInflater.from(parent.getContext()).inflate(R.layout.cards_layout, parent, false);
        return new Holder(contentLayout_root);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position)
    {
        // The image is (height * 2) + 40 wide and height tall; for example, height 100 gives a 240
        // by 100 view, and CENTER_CROP scales the picture to fill it and crops the overflow.
        holder.recent_iv_vidImage.setLayoutParams(new RelativeLayout.LayoutParams((height * 2) + 40, height));
        holder.recent_iv_vidImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.recent_iv_vidImage.setImageUrl(my_videoList.get(position).image_url, imageLoader);
        holder.recent_tv_vidName.setText(my_videoList.get(position).video_title);
        holder.recent_tv_vidDesc.setText(my_videoList.get(position).video_des);

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

    }

    @Override
    public int getItemCount()
    {
        // An empty list shows no cards.
        return my_videoList.size();
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    public static class Holder extends RecyclerView.ViewHolder
    {
        protected TextView recent_tv_vidName;
        protected TextView recent_tv_vidDesc;
        protected NetworkImageView recent_iv_vidImage;

        /**
         * Views are found once per holder so binding a recycled card doesn't search the layout
         * again.
         */
        public Holder(View v) {
            super(v);

            recent_tv_vidName = v.findViewById(R.id.recent_tv_vidName);
            recent_tv_vidDesc = v.findViewById(R.id.recent_tv_vidDesc);
            recent_iv_vidImage = v.findViewById(R.id.recent_iv_vidImage);
        }
    }

}

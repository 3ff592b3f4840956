/*
 * Supplies video entries to an AdapterView such as a GridView, with each cell showing a square
 * network image, a title and a description. getView creates the inflater and image loader on first
 * need and reuses convertView through a holder kept in its tag. It then binds the entry at the
 * given position. The list is a static field, so each constructor call replaces it for every
 * instance.
 */
package com.app.palsports.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.app.mxi.snapgoal.bean.videolist;
import com.app.palsports.R;
import com.app.palsports.VolleyUtils.AppController;

import java.util.ArrayList;

public class VideoGridViewAdapter extends BaseAdapter {

    Activity activity;
    LayoutInflater inflator;
    public static ArrayList<videolist> my_videoList = new ArrayList<>();
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    int height;

    public VideoGridViewAdapter(Activity activity, int height, ArrayList<videolist> my_videoList)
    {

        this.activity = activity;
        this.my_videoList = my_videoList;
        this.height = height;
    }

    @Override
    public int getCount()
    {

        // Counts the shared static list, so the count reflects whichever list was stored last.
        return my_videoList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for every position, so callers must read entries from the list itself, not
        // through this method.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The inflater is obtained from the activity on the first getView call and reused after
        // that.
        if (inflator == null)
        {
            inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if(imageLoader == null){
            imageLoader = AppController.getInstance().getImageLoader();
        }


        Holder holder = null;

        // Only new cells are inflated; recycled cells get their holder back from the tag set
        // below.
        if (convertView == null)
        {
            convertView = inflator.inflate(R.layout.videos_item, null);

            holder = new Holder();
            holder.my_video_list_tv_name = (TextView) convertView.findViewById(R.id.recent_tv_vidName);
            holder.my_video_list_Description = (TextView) convertView.findViewById(R.id.recent_tv_vidDesc);
            holder.my_video_list_iv_image = (NetworkImageView) convertView.findViewById(R.id.recent_iv_vidImage);

            convertView.setTag(holder);

        } else
        {
            holder = (Holder) convertView.getTag();
        }

        // The image is made square at height by height; for example, height 150 gives a 150 by 150
        // view, and CENTER_CROP crops the picture to fill it.
        holder.my_video_list_iv_image.setLayoutParams(new RelativeLayout.LayoutParams(height, height));
        holder.my_video_list_iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Indexes the static list directly, so the position must be below getCount.
        holder.my_video_list_iv_image.setImageUrl(my_videoList.get(position).image_url, imageLoader);
        holder.my_video_list_tv_name.setText(my_videoList.get(position).video_title);
        holder.my_video_list_Description.setText(my_videoList.get(position).video_des);

        return convertView;
    }

    /**
     * Caches the views found in a cell so recycled cells skip the lookups.
     */
    private static class Holder
    {
        public TextView my_video_list_tv_name;
        public TextView my_video_list_PlayerName;
        public TextView my_video_list_startDate;
        public TextView my_video_list_Description;

        public NetworkImageView my_video_list_iv_image;

    }
}

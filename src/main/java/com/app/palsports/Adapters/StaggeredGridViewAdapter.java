/*
 * Binds news items to RecyclerView tiles that show a thumbnail and a headline, and starts
 * NewsActivity when a tile is tapped. It holds a plain Context instead of an Activity and filters
 * thumbnails by file extension before loading them. It starts the activity without transition
 * animations. The click listener sends the item's language and the position captured at bind time
 * as extras.
 */
package com.app.palsports.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.app.mxi.snapgoal.bean.NewsData;
import com.app.palsports.NewsActivity;
import com.app.palsports.R;
import com.app.palsports.VolleyUtils.AppController;

import java.util.ArrayList;

public class StaggeredGridViewAdapter extends RecyclerView.Adapter<StaggeredGridViewAdapter.CustomViewHolder> {
    ArrayList<NewsData> newsList = new ArrayList<>();
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    Context context;

    public StaggeredGridViewAdapter(Context context, ArrayList<NewsData> newsList)
    {
        // Logs the incoming list size; a null list throws here before any field is set.
        Log.e("#news","StaggeredGridViewAdapter : "+newsList.size());
        this.newsList = newsList;
        this.context = context;
    }

    @Override
    public StaggeredGridViewAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position)
    {
        final NewsData newsData = newsList.get(position);
        if(imageLoader == null){
            // Fetches the loader again if it is null, so the image calls below always receive one.
            imageLoader = AppController.getInstance().getImageLoader();
        }
        // Only thumbnails whose URL ends in .jpg, .png or .gif are loaded, and the check is
        // case-sensitive, so ".JPG" is skipped. When the check fails, the view is cleared, so a
        // recycled row shows no other item's image.
        if (newsData.thumbnail!=null &&(newsData.thumbnail.endsWith(".jpg") || newsData.thumbnail.endsWith(".png") || newsData.thumbnail.endsWith(".gif")))
            holder.thumbnail.setImageUrl(newsData.thumbnail, imageLoader);
        else
            holder.thumbnail.setImageUrl(null, imageLoader);
        holder.headline.setText(newsData.headline);
        holder.newsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newsIntent = new Intent(context, NewsActivity.class);
                newsIntent.putExtra("lang",newsData.language);
                // This is the position captured when the row was bound, so it can differ from the
                // row's current place if items are inserted or removed without a rebind.
                newsIntent.putExtra("position",position);
                context.startActivity(newsIntent);
            }
        });
    }

    @Override
    public int getItemCount(){
        // Reads the list passed to the constructor, so changes to that list appear after the
        // RecyclerView is notified.
        return newsList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout newsItem;
        NetworkImageView thumbnail;
        TextView headline;
        /**
         * Looks up the tile's root, image and headline views once, so recycled tiles reuse them.
         */
        public CustomViewHolder(View itemView)
        {
            super(itemView);
            newsItem = (RelativeLayout) itemView.findViewById(R.id.news_item_layout);
            thumbnail = (NetworkImageView) itemView.findViewById(R.id.news_thumbnail);
            headline = (TextView) itemView.findViewById(R.id.news_headline);
        }
    }
}

/*
 * Shows news items as RecyclerView tiles with a thumbnail and a headline, and opens NewsActivity
 * when a tile is tapped. onBindViewHolder fills the tile from the item at the given position and
 * attaches a click listener. That listener passes the item's language and the tile's current
 * adapter position as extras. On Lollipop and later the launch uses fade transitions with the
 * headline and thumbnail as shared elements; older versions start the activity with no animation.
 */
package com.app.palsports.Adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.transition.Fade;
import android.util.Pair;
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
import java.util.Random;

public class NewsGridViewAdapter extends RecyclerView.Adapter<NewsGridViewAdapter.CustomViewHolder>
{
    Activity activity;
    ArrayList<NewsData> newsList = new ArrayList<>();
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public NewsGridViewAdapter(ArrayList<NewsData> newsList, Activity activity)
    {
        this.newsList = newsList;
        this.activity = activity;
    }

    @Override
    public NewsGridViewAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position)
    {
        final NewsData newsData = newsList.get(position);
        // Fetches the loader again if it is null, so setImageUrl always receives a loader.
        if(imageLoader == null){
            imageLoader = AppController.getInstance().getImageLoader();
        }
        holder.thumbnail.setImageUrl(newsData.thumbnail, imageLoader);
        holder.headline.setText(newsData.headline);
        holder.newsItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent newsIntent = new Intent(activity, NewsActivity.class);
                newsIntent.putExtra("lang",newsData.language);
                // The position is read at click time, so it reflects where the row is now rather
                // than where it was when bound; it is RecyclerView.NO_POSITION (-1) if the item
                // has been removed.
                newsIntent.putExtra("position",holder.getAdapterPosition());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The transitions are set on the calling activity's window before the start,
                    // so they take effect for this launch.
                    activity.getWindow().setExitTransition(new Fade());
                    activity.getWindow().setEnterTransition(new Fade());
                    // The names "headline" and "news_thumbnail" have to match the transition names
                    // of the views in the started activity, or the shared-element animation cannot
                    // pair them.
                    Pair<View,String> pair1 = new Pair<View, String>(holder.headline, "headline");
                    Pair<View,String> pair2 = new Pair<View, String>(holder.thumbnail, "news_thumbnail");
                    ActivityOptions options = ActivityOptions.
                            makeSceneTransitionAnimation(activity,pair1,pair2);
                    activity.startActivity(newsIntent, options.toBundle());
                } else {
                    activity.startActivity(newsIntent);
                }
            }
        });
    }

    @Override
    public int getItemCount(){
        return newsList.size();
    }

    /**
     * Returns a random int from min to max inclusive. For example, max 5 and min 2 gives
     * nextInt(4) + 2, which is a value from 2 to 5. If max is less than min, the bound is zero or
     * negative and nextInt throws IllegalArgumentException.
     */
    protected int getRandomIntInRange(int max, int min){
        return mRandom.nextInt(max - min + 1) + min;
    }

    private Random mRandom = new Random();

    public class CustomViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout newsItem;
        NetworkImageView thumbnail;
        TextView headline;

        public CustomViewHolder(View itemView)
        {
            super(itemView);
            // These ids have to exist in news_item, or the fields stay null and binding fails.
            newsItem = (RelativeLayout) itemView.findViewById(R.id.news_item_layout);
            thumbnail = (NetworkImageView) itemView.findViewById(R.id.news_thumbnail);
            headline = (TextView) itemView.findViewById(R.id.news_headline);
        }
    }
}

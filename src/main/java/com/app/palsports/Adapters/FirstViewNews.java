/*
 * Lists news headlines with thumbnails in a RecyclerView and opens NewsActivity when a row is
 * tapped. Binding sets the headline and loads the thumbnail through the shared Volley image
 * loader, but only for image file names. The click handler serialises the whole NewsData item to
 * JSON with Gson and passes it as an extra, along with the language and the row's current
 * position. On Lollipop and later it also starts a shared-element transition that pairs the
 * headline and thumbnail with fixed transition names.
 */
package com.app.palsports.Adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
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
import com.app.palsports.MenuFragments.StartFragment;
import com.app.palsports.NewsActivity;
import com.app.palsports.R;
import com.app.palsports.VolleyUtils.AppController;
import com.google.gson.Gson;

import java.util.ArrayList;

public class FirstViewNews extends RecyclerView.Adapter<FirstViewNews.Holder>{

    Context context;
    ArrayList<NewsData> newsList = new ArrayList();

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    Activity activity;
    StartFragment fragment;


    public FirstViewNews(Activity activity, ArrayList<NewsData> newsList, StartFragment fragment) {
        this.newsList = newsList;
        this.activity = activity;
        this.fragment = fragment;
    }


    public FirstViewNews.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_small_item, parent, false);
        return new Holder(view);
    }



    public void onBindViewHolder(Holder holder, int position) {
        final NewsData newsData = newsList.get(position);
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        // Only names ending in .jpg, .png or .gif, compared case-sensitively, start a load. A null
        // thumbnail or any other ending clears the row's image.
        if (newsData.thumbnail != null && (newsData.thumbnail.endsWith(".jpg") ||
                newsData.thumbnail.endsWith(".png") || newsData.thumbnail.endsWith(".gif"))) {
            holder.thumbnail.setImageUrl(newsData.thumbnail, imageLoader);
        } else {
            // Passing null keeps a reused holder from showing the previous article's picture.
            holder.thumbnail.setImageUrl(null, imageLoader);
        }
        holder.headline.setText(newsData.headline);

        holder.newsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newsIntent = new Intent(activity,NewsActivity.class);
                // The item travels as a JSON string, so the receiving screen has to parse it back
                // into a matching class.
                newsIntent.putExtra("object",new Gson().toJson(newsData));
                newsIntent.putExtra("lang",newsData.language);
                // Read at click time, so it reflects any moves since the bind. It is NO_POSITION
                // (-1) if the row is being removed.
                newsIntent.putExtra("position",holder.getAdapterPosition());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Fades on both exit and enter, so the window change accompanies the
                    // shared-element animation.
                    activity.getWindow().setExitTransition(new Fade());

                    activity.getWindow().setEnterTransition(new Fade());

                    // The names "headline" and "news_thumbnail" only animate as shared elements if
                    // views in the opened screen carry the same transition names.
                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(activity,
                                    Pair.<View, String>create(holder.headline,
                                            "headline"),
                                    Pair.<View, String>create(holder.thumbnail,
                                            "news_thumbnail"));
                    activity.startActivity(newsIntent, options.toBundle());

                } else {
                    // Before Lollipop the activity starts with no scene transition.
                    activity.startActivity(newsIntent);
                }
            }
        });
    }


    public long getItemId(int position) {
        return 0;
    }


    public int getItemCount() {
        return newsList.size();
    }


    /**
     * Holds the row layout so the whole item takes the click, not just the headline.
     */
    public static class Holder extends RecyclerView.ViewHolder{
        TextView headline;
        NetworkImageView thumbnail;
        RelativeLayout newsItem;
        public Holder(View itemView) {
            super(itemView);
            newsItem = (RelativeLayout) itemView.findViewById(R.id.news_item_layout_small);
            thumbnail = (NetworkImageView) itemView.findViewById(R.id.news_thumbnail_small);
            headline = (TextView) itemView.findViewById(R.id.news_headline_small);
        }
    }


}

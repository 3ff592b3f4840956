/*
 * Shows a compact list of matches in a RecyclerView, one row per match with both team names, their
 * crests, and either the result or a guess button. Each crest URL is a fixed team-gallery base
 * address with the team's image file name appended, loaded through the shared Volley image loader.
 * A tap on the guess button passes the match id, team names and image names to
 * StartFragment.moveToGuessActivity. The list passed in is kept by reference, so changes the
 * caller makes to it appear once the adapter is notified.
 */
package com.app.palsports.Adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.app.mxi.snapgoal.bean.MatchesData;
import com.app.palsports.CustomButton;
import com.app.palsports.CustomTextView;
import com.app.palsports.MenuFragments.StartFragment;
import com.app.palsports.R;
import com.app.palsports.VolleyUtils.AppController;

import java.util.ArrayList;

public class FirstViewMatches extends RecyclerView.Adapter<FirstViewMatches.Holder> {


    Context context;
    /**
     * The constructor replaces this with the caller's list, so this empty list is only a starting
     * value.
     */
    ArrayList<MatchesData> matchesList = new ArrayList();

    ImageLoader imageLoader= AppController.getInstance().getImageLoader();
    Activity activity;
    /**
     * Receives guess-button taps, so it must be non-null by the time a button is pressed.
     */
    StartFragment fragment;


    public FirstViewMatches(Activity activity, ArrayList<MatchesData> matchesList, StartFragment fragment) {
        this.matchesList = matchesList;
        this.activity = activity;
        this.fragment = fragment;
    }


    public FirstViewMatches.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.matches_small_item, parent, false);
        return new Holder(view);
    }


    public void onBindViewHolder(Holder holder, int position) {
       final MatchesData matchesData = matchesList.get(position);
        // Fetches the loader again if the controller had none when the field was initialised.
        if(imageLoader==null)
        imageLoader= AppController.getInstance().getImageLoader();

        // A null image name becomes the text "null" in the URL, because string concatenation
        // converts it.
        String image1 = "http://www.teamgallery.example/backend/administrator/components/com_snapgoal/assets/images/team_gallery/"
                + matchesData.team1_img_name;

        Log.d("image1 url is", "<<<<<<<<<<<<<<<<<<<<<<<<" + image1);
        holder.matches_img_team1
                .setImageUrl(image1,imageLoader);

        String image2 = "http://www.teamgallery.example/backend/administrator/components/com_snapgoal/assets/images/team_gallery/"
                + matchesData.team2_img_name;

        Log.d("image1 url is", "<<<<<<<<<<<<<<<<<<<<<<<<" + image2);
        holder.matches_img_team2
                .setImageUrl(image2,imageLoader);

        holder.matches_name_team1.setText(matchesData.team1_name);
        holder.matches_name_team2.setText(matchesData.team2_name);
        // The score text is set on every row, even when the branch below hides it.
        holder.matches_tv_score.setText(matchesData.result);

        // started must not be null, or equals throws. "0" shows the guess button and hides the
        // score; any other value hides the button and shows the score.
        if(matchesData.started.equals("0")){//show guess button
            holder.matches_guess.setVisibility(View.VISIBLE);
            holder.matches_tv_score.setVisibility(View.GONE);
        }else{
            holder.matches_guess.setVisibility(View.GONE);
            holder.matches_tv_score.setVisibility(View.VISIBLE);
        }

        holder.matches_guess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the match captured at bind time. Each rebind of a reused holder attaches a
                // new listener with its own match, so an earlier row is never reported.
                fragment.moveToGuessActivity(matchesData.id, matchesData.team1_name,
                        matchesData.team2_name, matchesData.team1_img_name,
                        matchesData.team2_img_name);

            }
        });
    }


    public long getItemId(int position) {
        return 0;
    }


    public int getItemCount() {
        return matchesList.size();
    }


    public static class Holder extends RecyclerView.ViewHolder{
        protected CustomTextView matches_name_team1,matches_name_team2,matches_tv_score;
        protected NetworkImageView matches_img_team1,matches_img_team2;
        protected CustomButton matches_guess;

        /**
         * The ids carry a _small suffix and must exist in matches_small_item, or the casts receive
         * null views.
         */
        public Holder(View v) {
            super(v);
            matches_name_team1 = (CustomTextView) v.findViewById(R.id.matches_name_team1_small);
            matches_name_team2 = (CustomTextView) v.findViewById(R.id.matches_name_team2_small);
            matches_img_team1 = (NetworkImageView) v.findViewById(R.id.matches_img_team1_small);
            matches_img_team2 = (NetworkImageView) v.findViewById(R.id.matches_img_team2_small);
            matches_guess= (CustomButton) v.findViewById(R.id.guess_button);
            matches_tv_score= (CustomTextView) v.findViewById(R.id.matches_tv_score_small);
        }

    }
}

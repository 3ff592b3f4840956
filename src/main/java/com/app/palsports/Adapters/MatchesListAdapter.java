/*
 * Renders the full matches list. Each row shows both teams' names and crests, the tournament, the
 * start date and time, and either the result or a guess button. Crest URLs are a fixed
 * team-gallery base address plus each team's image name, loaded through the app-wide Volley image
 * loader. Guess-button taps go to MatchesFragment.moveToGuessActivity with the match id, team
 * names and image names. Apart from the league and time fields and the larger row layout, binding
 * follows the same steps as the compact matches adapter.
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
import com.app.palsports.MenuFragments.MatchesFragment;
import com.app.palsports.R;
import com.app.palsports.VolleyUtils.AppController;

import java.util.ArrayList;

public class MatchesListAdapter extends RecyclerView.Adapter<MatchesListAdapter.Holder> {

    Context context;
    /**
     * The constructor overwrites this with the caller's list, which is kept without copying.
     */
    ArrayList<MatchesData> matchesList = new ArrayList();

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    Activity activity;
    MatchesFragment fragment;

    LayoutInflater layoutInflater;

    public MatchesListAdapter(Activity activity, ArrayList<MatchesData> matchesList, MatchesFragment fragment) {

        this.matchesList = matchesList;
        this.activity = activity;
        this.fragment = fragment;
    }


    public MatchesListAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.matches_item, parent, false);
        return new Holder(view);
    }


    public void onBindViewHolder(Holder holder, int position) {
        // position is the index at bind time and must be below matchesList.size().
        final MatchesData matchesData = matchesList.get(position);
        // Fetches the loader again if the controller returned none when the field was initialised.
        if(imageLoader==null)
            imageLoader= AppController.getInstance().getImageLoader();

        // Concatenation turns a null image name into the text "null".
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
        holder.matches_tv_league.setText(matchesData.tourment_name);
        // The score is set on every row; the visibility branch below decides whether it is seen.
        holder.matches_tv_score.setText(matchesData.result);

        String dateAndTime[] = matchesData.startdate
                .split(" ");
        // The full startdate string is shown. It must not be null, since split is called on it
        // first.
        holder.matches_time.setText(matchesData.startdate);

        // started must not be null. "0" means not yet started: the guess button shows and the
        // score hides. Any other value hides the button and reveals the score.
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

                // Each bind attaches a new listener that captures that row's match, so a reused
                // holder never reports an earlier match.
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

    /**
     * Five text views, two crests and the button are looked up once per inflated row.
     */
    public static class Holder extends RecyclerView.ViewHolder{
        protected CustomTextView matches_name_team1,matches_name_team2,matches_tv_league,matches_tv_score,matches_time;
        protected NetworkImageView matches_img_team1,matches_img_team2;
        protected CustomButton matches_guess;

        /**
         * These ids have no _small suffix and must exist in matches_item.
         */
        public Holder(View v) {
            super(v);
            matches_name_team1 = (CustomTextView) v.findViewById(R.id.matches_name_team1);
            matches_name_team2 = (CustomTextView) v.findViewById(R.id.matches_name_team2);
            matches_img_team1 = (NetworkImageView) v.findViewById(R.id.matches_img_team1);
            matches_img_team2 = (NetworkImageView) v.findViewById(R.id.matches_img_team2);
            matches_guess= (CustomButton) v.findViewById(R.id.guess_button);
            matches_tv_league= (CustomTextView) v.findViewById(R.id.matches_tv_league);
            matches_tv_score= (CustomTextView) v.findViewById(R.id.matches_tv_score);
            matches_time= (CustomTextView) v.findViewById(R.id.matches_time);
        }

    }
}

/*
 * Lets the user guess a match's score. onCreate takes user_id from the extras or, failing that,
 * from shared preferences. The match comes from the extras, or else from a background load by
 * activity_id. show then puts both team names and gallery images on screen. Send starts
 * SendGuessAsync, which posts the two scores with match_id and user_id and reads the outcome from
 * the static GetJsonData.guess_response. match_id stays null until one of the two paths has filled
 * it.
 */
package com.app.palsports.VolleyUtils;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.app.mxi.snapgoal.bean.MatchesData;
import com.app.mxi.snapgoal.json.GetJsonData;
import com.app.palsports.R;

/**
 * A guess of a match's score: both teams with their images, two scores, and the send button. The
 * match comes in the extras of a guess button, or is loaded by activity_id (a notification).
 */
public class GuessActivity extends AppCompatActivity {

    /**
     * Each team's image name from the match is appended to this base to build the image address.
     */
    static final String TEAM_GALLERY = "http://www.teamgallery.example/backend/administrator/components/com_snapgoal/assets/images/team_gallery/";
    String user_id, match_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guess_activity);
        AppController.setLang();

        Bundle b = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // Extras win over the saved login; the preference is read only when the extras lack
        // user_id.
        user_id = b.containsKey("user_id") ? b.getString("user_id")
                : getSharedPreferences("MyPref", MODE_PRIVATE).getString("user_id_pref", "611");
        // Only the exact key matche_id counts; without it the screen loads the match by
        // activity_id instead.
        if (b.containsKey("matche_id")) {
            match_id = b.getString("matche_id");
            show(b.getString("matches_name_team1"), b.getString("matches_name_team2"),
                    b.getString("matches_img_team1"), b.getString("matches_img_team2"));
        } else {
            new AsyncTask<String, Void, MatchesData>() {
                @Override
                protected MatchesData doInBackground(String... id) {
                    return new GetJsonData().getNotificationMatch(id[0]);
                }

                @Override
                protected void onPostExecute(MatchesData m) {
                    // A null result leaves match_id null and the team fields empty.
                    if (m != null) {
                        match_id = m.id;
                        show(m.team1_name, m.team2_name, m.team1_img_name, m.team2_img_name);
                    }
                }
            }.execute(b.getString("activity_id"));
        }

        findViewById(R.id.guess_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scores are sent as the raw text of the two fields, empty text included; no
                // number check is made here.
                new SendGuessAsync().execute(((EditText) findViewById(R.id.guess_score_team1)).getText().toString(),
                        ((EditText) findViewById(R.id.guess_score_team2)).getText().toString());
            }
        });
    }

    void show(String team1, String team2, String img1, String img2) {
        ((TextView) findViewById(R.id.guess_name_team1)).setText(team1);
        ((TextView) findViewById(R.id.guess_name_team2)).setText(team2);
        ((NetworkImageView) findViewById(R.id.guess_img_team1)).setImageUrl(TEAM_GALLERY + img1, AppController.getInstance().getImageLoader());
        ((NetworkImageView) findViewById(R.id.guess_img_team2)).setImageUrl(TEAM_GALLERY + img2, AppController.getInstance().getImageLoader());
    }

    class SendGuessAsync extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... scores) {
            // Cleared first, so a reply left over from an earlier send cannot be read as this
            // one's.
            GetJsonData.guess_response = null;
            new GetJsonData().sendGuess(match_id, scores[0], scores[1], user_id);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Only the exact string "true" counts as accepted; null or any other reply shows the
            // refusal message.
            Toast.makeText(GuessActivity.this, "true".equals(GetJsonData.guess_response)
                    ? R.string.guess_sent : R.string.guess_refused, Toast.LENGTH_LONG).show();
        }
    }
}

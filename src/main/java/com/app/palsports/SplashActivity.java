/*
 * Shows a splash screen, checks connectivity, then opens MainActivity when the MyPref user_login
 * or login_fb flag is true and LoginDummy otherwise. onNewIntent reads notification extras, which
 * are forwarded to MainActivity. When those extras are present, routing happens at once instead of
 * after the delay.
 */
package com.app.palsports;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.app.LoginDummy;
import com.app.mxi.snapgoal.json.CommonClass;
import com.facebook.FacebookSdk;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds that the timer thread sleeps before routing, here 4.6 seconds.
     */
    private static int time_out = 4600;
    String noti_message, noti_videoid;
    /**
     * Set when the timer thread starts, so that a later onStart does not start a second one.
     */
    boolean timerStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.splash_activity);
        // Passes the launch intent through onNewIntent, so a launch from a notification fills
        // noti_message and noti_videoid before onStart reads them.
        onNewIntent(getIntent());
    }

    /**
     * This runs each time the activity becomes visible, so the connectivity check repeats. When
     * online, a notification launch goes on at once; the delayed navigation starts only once.
     */
    @Override
    protected void onStart() {
        final CommonClass cc = new CommonClass(this);
        // While offline nothing is routed, and the dialog's only button closes the activity.
        if (!cc.isConnectingToInternet()) {
            new AlertDialog.Builder(this)
                    .setTitle("INTERNET")
                    .setMessage(getString(R.string.check_internet))
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
        } else {
            Thread timer = new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(time_out);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // The routing sits in finally, so it still runs if the sleep is
                        // interrupted.
                        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                        Boolean flag = pref.getBoolean("user_login", false);
                        Boolean flag_fb = pref.getBoolean("login_fb", false);
                        Log.e("#fb", "flags : " + flag + ", " + flag_fb);
                        // Either login flag leads to MainActivity with the notification extras,
                        // which are null on a plain launch.
                        if (flag || flag_fb) {
                            Intent mIntent = new Intent(SplashActivity.this, MainActivity.class);
                            mIntent.putExtra("noti_message", noti_message);
                            mIntent.putExtra("noti_videoid", noti_videoid);
                            startActivity(mIntent);
                            finish();
                        } else {
                            Intent loginIntent = new Intent(SplashActivity.this, LoginDummy.class);
                            startActivity(loginIntent);
                            finish();
                        }
                    }
                }
            };
            // opened from a notification: skip the splash delay
            if (noti_message == null) {
                if (!timerStarted) {
                    timerStarted = true;
                    timer.start();
                }
            } else {
                // Same routing as the timer thread, but done immediately on the main thread.
                SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                Boolean flag = pref.getBoolean("user_login", false);
                Boolean flag_fb = pref.getBoolean("login_fb", false);
                Log.e("#fb", "flags : " + flag + ", " + flag_fb);
                if (flag || flag_fb) {
                    Intent mIntent = new Intent(SplashActivity.this, MainActivity.class);
                    mIntent.putExtra("noti_message", noti_message);
                    mIntent.putExtra("noti_videoid", noti_videoid);
                    startActivity(mIntent);
                    finish();
                } else {
                    Intent loginIntent = new Intent(SplashActivity.this, LoginDummy.class);
                    startActivity(loginIntent);
                    finish();
                }
            }
        }
        super.onStart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Only a bundle containing "message" overwrites the fields; any other intent leaves the
        // earlier values in place.
        if (bundle != null && bundle.containsKey("message")) {
            noti_message = bundle.getString("message");
            noti_videoid = bundle.getString("video_id");
        }
    }
}

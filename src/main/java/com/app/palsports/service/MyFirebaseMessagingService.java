/*
 * Turns each incoming Firebase Cloud Messaging data message into a system notification, but only
 * when shared preferences say the user is logged in, either by app account or by Facebook.
 * onMessageReceived reads the two login flags into static fields, copies the payload keys into a
 * Notification bean and hands it to generateNotification. That method picks the small icon and the
 * tap target from the type, and may download a thumbnail for a big-picture style. It then wraps
 * the target in a back stack and posts it under a static counter that grows with each post.
 */
package com.app.palsports.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.app.mxi.snapgoal.bean.Notification;
import com.app.LoginDummy;
import com.app.palsports.MainActivity;
import com.app.palsports.NewsActivity;
import com.app.palsports.R;
import com.app.palsports.SplashActivity;
import com.app.palsports.VideoDetailActivity;
import com.app.palsports.VolleyUtils.GuessActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCMIntentService";
    /**
     * Serves as both the notification id and the PendingIntent request code; being static, it
     * counts across messages for the life of the process, so the first post uses 0, the next 1,
     * and no post replaces an earlier one.
     */
    static int notificationId = 0;
    /**
     * Refreshed from preferences at the start of every onMessageReceived and read again in
     * generateNotification when choosing the tap target.
     */
    static Boolean isLoggedIn = false;
    static Boolean isFacebookLogin = false;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData().get("body")
            + " type "+ remoteMessage.getData().get("type"));
        }

        // Both "user_login" and "login_fb" default to false, so a device with no saved login flags
        // posts nothing.
        SharedPreferences appPreferences = getSharedPreferences(
                "MyPref", MODE_PRIVATE);
        isLoggedIn = appPreferences.getBoolean("user_login", false);
        isFacebookLogin = appPreferences
                .getBoolean("login_fb", false);



        // Keys absent from the payload leave the matching field null, but for the type: that
        // reads as "", which no case of the switches below takes.
        Notification notification = new Notification();
        notification.headline = remoteMessage.getData().get("headline");
        notification.body = remoteMessage.getData().get("body");
        notification.type = remoteMessage.getData().get("type");
        if (notification.type == null) {
            notification.type = "";
        }
        notification.thumbnail = remoteMessage.getData().get("thumbnail");
        notification.activityId = remoteMessage.getData().get("activityId");
        if (isLoggedIn || isFacebookLogin)
            generateNotification(this, notification);

    }

    void generateNotification(Context context, Notification message) {

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Resources res = context.getResources();
        Intent notificationIntent = null;
        int drawable = R.drawable.notif;
        // Any other type, including the empty one, keeps the notif icon set just above.
        switch (message.type) {
            case "text":
                drawable = R.drawable.notif;
                break;
            case "news":
                drawable = R.drawable.news_notification;
                break;
            case "video":
                drawable = R.drawable.ic_play_circle_outline_white_48dp;
                break;
            case "guess":
                drawable = R.drawable.guess_notification;
                break;
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        Bitmap icon72 = BitmapFactory.decodeResource(res, R.drawable.icon72);

        // The title falls back to the app name when headline is null or empty, and setAutoCancel
        // removes the notification once it is tapped.
        mBuilder.setLargeIcon(icon72)
                .setTicker(message.body)
                .setContentText(message.body)
                .setStyle(new NotificationCompat.BigTextStyle(mBuilder).bigText(message.body))
                .setContentTitle(TextUtils.isEmpty(message.headline) ? getString(R.string.app_name) : message.headline)
                .setAutoCancel(true)
                .setSmallIcon(drawable);

        // The image is fetched over the network on this thread before the notification is posted,
        // and the big-picture style replaces the big-text style set above; on an IOException the
        // big-text style stays.
        if (!TextUtils.isEmpty(message.thumbnail)) {
            try {
                InputStream thumbnail = (InputStream) new URL(message.thumbnail).getContent();
                mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                        .setSummaryText(message.body)
                        .bigPicture(BitmapFactory.decodeStream(thumbnail)));
                thumbnail.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // With no activityId the tap opens SplashActivity; otherwise the target depends on the
        // login flags and the type.
        if (!TextUtils.isEmpty(message.activityId)) {
            if (!isLoggedIn && !isFacebookLogin) {
                notificationIntent = new Intent(context, LoginDummy.class);
            } else {
                switch (message.type) {
                    case "text":
                        // For "text", activityId is read as a URI, such as a web link, and opened
                        // by whatever app handles ACTION_VIEW for it.
                        notificationIntent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(message.activityId));
                        break;
                    case "news":
                        notificationIntent = new Intent(context, NewsActivity.class);
                        notificationIntent.putExtra("activity_id", message.activityId);
                        break;
                    case "video":
                        notificationIntent = new Intent(context, VideoDetailActivity.class);
                        notificationIntent.putExtra("activity_id", message.activityId);
                        break;
                    case "guess":
                        notificationIntent = new Intent(context, GuessActivity.class);
                        notificationIntent.putExtra("activity_id", message.activityId);
                        break;
                    default:
                        // a type this app does not know opens it at its start
                        notificationIntent = new Intent(context, SplashActivity.class);
                        break;
                }
            }
            // NEW_TASK with CLEAR_TASK starts the target in a fresh task, discarding activities
            // already in it.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            notificationIntent = new Intent(context, SplashActivity.class);
            notificationIntent.setData(new Uri.Builder().scheme("data").appendQueryParameter("text", "my text").build());
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Puts the parent activities declared for MainActivity in the manifest ahead of the
        // target, so Back from the target goes through those parents.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(notificationIntent);


        // The request code differs per notification, so FLAG_UPDATE_CURRENT only refreshes a
        // PendingIntent with the same code, and earlier notifications keep their own extras.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(pendingIntent);
        android.app.Notification notification = mBuilder.build();

        // Adds the device's default sound and vibration on top of whatever defaults build() set.
        notification.defaults |= android.app.Notification.DEFAULT_SOUND;
        notification.defaults |= android.app.Notification.DEFAULT_VIBRATE;

        // Post-increment: this notification uses the current value, and the next message gets one
        // more.
        mNotificationManager.notify(notificationId++, notification);
    }

}

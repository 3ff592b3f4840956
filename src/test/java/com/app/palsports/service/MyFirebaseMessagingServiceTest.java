/*
 * Feeds hand-built data messages to MyFirebaseMessagingService.onMessageReceived and inspects what
 * lands in Robolectric's NotificationManager: title, big text, small icon, optional big picture
 * and the activity that a tap opens. The receive helper finds the new notification by comparing
 * the manager's list before and after the call. The target helper reads the last intent saved in
 * the content PendingIntent. A login flag in the MyPref shared preferences must be set first, or
 * nothing is posted; the tests show that either user_login or login_fb is enough.
 */
package com.app.palsports.service;

import static com.app.palsports.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.app.palsports.NewsActivity;
import com.app.palsports.R;
import com.app.palsports.SplashActivity;
import com.app.palsports.TestSupport;
import com.app.palsports.VideoDetailActivity;
import com.app.palsports.VolleyUtils.GuessActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Data messages become notifications whose tap opens the right screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Created fresh before each test through Robolectric's service controller, so onCreate has
     * already run.
     */
    MyFirebaseMessagingService service;

    @Before
    public void create() throws Exception {
        TestSupport.startBackend();
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * A null type, activityId or thumbnail leaves that key out of the message entirely, while
     * headline and body are always added and built from the type, so a null type gives "Headline
     * null".
     */
    private Notification receive(String type, String activityId, String thumbnail) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("app@fcm").addData("headline", "Headline " + type)
                .addData("body", "Body of " + type);
        if (type != null) {
            message.addData("type", type);
        }
        if (activityId != null) {
            message.addData("activityId", activityId);
        }
        if (thumbnail != null) {
            message.addData("thumbnail", thumbnail);
        }
        List<Notification> before = notifications();
        service.onMessageReceived(message.build());
        // the posted one; the manager keeps no order
        List<Notification> posted = new ArrayList<>(notifications());
        posted.removeAll(before);
        // Gives null when the call posted nothing new; loggedOutMessagesAreDropped relies on this.
        return posted.isEmpty() ? null : posted.get(0);
    }

    private Intent target(Notification notification) {
        // A PendingIntent made from several intents keeps them all, and the last one is the screen
        // shown on top when tapped, so that is the one checked.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @Test
    public void eachTypeOpensItsScreen() {
        // commit() writes the login flag at once, so it is in place before the message arrives;
        // without it receive returns null and the loop below throws NullPointerException.
        context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("user_login", true).commit();
        // Each row holds the message type, the activity the tap must open and the small icon
        // expected for it.
        Object[][] cases = {
                {"news", NewsActivity.class, R.drawable.news_notification},
                {"video", VideoDetailActivity.class, R.drawable.ic_play_circle_outline_white_48dp},
                {"guess", GuessActivity.class, R.drawable.guess_notification},
        };
        for (Object[] c : cases) {
            // The id "7" must reach the opened screen as the activity_id extra.
            Notification notification = receive((String) c[0], "7", null);
            assertEquals("Headline " + c[0], notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Body of " + c[0], notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
            assertEquals((int) c[2], notification.getSmallIcon().getResId());
            Intent target = target(notification);
            assertEquals(((Class) c[1]).getName(), target.getComponent().getClassName());
            assertEquals("7", target.getStringExtra("activity_id"));
        }
        // Three notifications remain in the manager, so the three types did not overwrite one
        // another.
        assertEquals(3, notifications().size());

        // For type "text" the activityId carries a web address, and the tap opens it with
        // ACTION_VIEW instead of an app screen.
        Notification text = receive("text", "http://www.sportsnews.example/story", null);
        assertEquals(Intent.ACTION_VIEW, target(text).getAction());
        assertEquals("http://www.sportsnews.example/story", target(text).getDataString());
        assertEquals(R.drawable.notif, text.getSmallIcon().getResId());

        // A known type with no activityId falls back to the splash screen, and the thumbnail
        // address is fetched and shown as the big picture.
        Notification noId = receive("news", null, "http://www.sportsnews.example/images/news/1.jpg");
        assertEquals(SplashActivity.class.getName(), target(noId).getComponent().getClassName());
        assertNotNull(noId.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void failedThumbnailKeepsTheBigText() {
        context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("user_login", true).commit();
        // A thumbnail that cannot be loaded still gives a notification with its big text and
        // simply no picture.
        Notification notification = receive("news", "7", "http://www.sportsnews.example/images/news/missing.jpg");
        assertEquals("Body of news", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void messageWithoutAKnownTypeOpensTheSplash() {
        context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("user_login", true).commit();
        // Both a missing type and an unrecognised one ("poll") get the generic icon and open the
        // splash screen.
        for (String type : new String[]{null, "poll"}) {
            Notification notification = receive(type, "7", null);
            assertEquals(R.drawable.notif, notification.getSmallIcon().getResId());
            assertEquals(SplashActivity.class.getName(), target(notification).getComponent().getClassName());
        }
    }

    @Test
    public void loggedOutMessagesAreDropped() {
        // No login flag has been written in this test yet, so the message posts nothing until
        // login_fb is set.
        assertEquals(null, receive("news", "1", null));
        context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("login_fb", true).commit();
        assertTrue(receive("news", "1", null) != null);
    }
}

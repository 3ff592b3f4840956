/*
 * Checks the video detail screen under Robolectric in three ways. A screen built from a full set
 * of intent extras shows the title and description, and tapping play hands the video address to an
 * ACTION_VIEW intent. A screen given only an id, under either of two extra keys, fills itself in
 * later, so the test polls until the title appears. The disclaimer link opens DisclaimerActivity,
 * whose web view text, mailto handling and two ways of closing are checked.
 */
package com.app.palsports;

import static com.app.palsports.TestSupport.context;
import static com.app.palsports.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The video screen, from its callers' extras or by id, and the disclaimer.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    @Before
    public void startBackend() throws Exception {
        TestSupport.startBackend();
    }

    @After
    public void finishBackgroundWork() throws InterruptedException {
        TestSupport.finishBackgroundWork();
    }

    /**
     * Reads a TextView's current text as a String; the cast throws ClassCastException if the id
     * names some other kind of view.
     */
    private String text(VideoDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsExtrasAndPlaysTheVideo() {
        // The "url" extra is set to an empty string next to the others; the play check below
        // expects the address given as video_full_path.
        Intent intent = new Intent(context(), VideoDetailActivity.class).putExtra("video_id", "5")
                .putExtra("video_title", "A title").putExtra("video_des", "A description")
                .putExtra("image_url", "http://www.sportsfeed.example/images/videos/5.jpg")
                .putExtra("video_full_path", "http://www.sportsfeed.example/videos/5.mp4").putExtra("url", "");
        VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        assertEquals("A title", text(video, R.id.video_title));
        assertEquals("A description", text(video, R.id.video_des));
        // The transition names are asserted as fixed strings, so renaming them in the layout or
        // the activity breaks this test.
        assertEquals("video", video.findViewById(R.id.video_image).getTransitionName());
        assertEquals("play_video", video.findViewById(R.id.play_video).getTransitionName());
        video.findViewById(R.id.play_video).performClick();
        // getNextStartedActivity returns the next intent the activity asked to start and takes it
        // off Robolectric's queue; if nothing was started it is null and the next line throws
        // instead of failing an assertion.
        Intent play = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://www.sportsfeed.example/videos/5.mp4", play.getDataString());
    }

    @Test
    public void loadsByIdFromNotificationOrDialog() throws Exception {
        // Both keys go through the same check with id "3", so either extra must give the same
        // loaded title and description.
        for (String key : new String[]{"noti_videoid", "activity_id"}) {
            Intent intent = new Intent(context(), VideoDetailActivity.class).putExtra(key, "3");
            final VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
            // The title stays empty until the load by id completes, so comparing right after
            // setup() would see empty text; the test waits for any text first.
            waitFor(() -> text(video, R.id.video_title).length() > 0);
            assertEquals("Markaz Balata: goal 3", text(video, R.id.video_title));
            assertEquals("Goal 3 of Markaz Balata.", text(video, R.id.video_des));
        }
    }

    @Test
    public void disclaimerShowsItsTextMailsAndCloses() {
        // Built with no extras at all, so the disclaimer link must work without any video data.
        VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class).setup().get();
        video.findViewById(R.id.video_disclaimer).performClick();
        Intent open = shadowOf(video).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), open.getComponent().getClassName());

        // The intent captured from the video screen is passed on, so DisclaimerActivity starts as
        // it would when opened from that screen.
        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, open).setup().get();
        WebView web = (WebView) disclaimer.findViewById(R.id.webView_disclaimer);
        // getLastLoadData only sees what was passed to loadData; text loaded through loadUrl would
        // not show up here.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("the content you are about to watch"));
        // A tap on the page's mail link is simulated by calling the WebViewClient directly; it
        // must turn the mailto address into an ACTION_SENDTO intent that carries the address in
        // EXTRA_EMAIL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:info@sportsapp.example");
        Intent mail = shadowOf(disclaimer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("info@sportsapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // A RoboMenuItem with android.R.id.home stands for the Up button in the action bar.
        MenuItem up = new RoboMenuItem(android.R.id.home);
        disclaimer.onOptionsItemSelected(up);
        assertTrue(disclaimer.isFinishing());
        // A second, fresh instance checks the back button on its own, since the first one is
        // already finishing.
        DisclaimerActivity again = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}

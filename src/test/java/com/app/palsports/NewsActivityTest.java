/*
 * Checks that the news tab lists items and that NewsActivity shows an item however it is opened:
 * from a tab tap, from a start-strip style intent carrying the item as JSON, or from a
 * notification intent carrying only an activity id. A last test binds one tile of
 * StaggeredGridViewAdapter twice to check what a recycled tile shows. Setup logs a user in and
 * puts the id in HomeFragment.user_id. open builds the activity from an intent and waits until the
 * headline view has text, the sign that the item has reached the screen.
 */
package com.app.palsports;

import static com.app.palsports.TestSupport.context;
import static com.app.palsports.TestSupport.host;
import static com.app.palsports.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mxi.snapgoal.bean.NewsData;
import com.app.mxi.snapgoal.json.GetJsonData;
import com.app.palsports.Adapters.StaggeredGridViewAdapter;
import com.app.palsports.MenuFragments.HomeFragment;
import com.app.palsports.MenuFragments.NewsFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The news tab and the news screen, by each of its three ways in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Before
    public void logIn() throws Exception {
        TestSupport.startBackend();
        HomeFragment.user_id = TestSupport.loggedIn("5550005001");
    }

    @After
    public void finishBackgroundWork() throws InterruptedException {
        TestSupport.finishBackgroundWork();
    }

    private String text(NewsActivity news, int id) {
        return ((TextView) news.findViewById(id)).getText().toString();
    }

    private NewsActivity open(Intent intent) throws InterruptedException {
        final NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        // Via an id-only intent the item has to be fetched first, so the headline can be empty
        // right after setup.
        waitFor(() -> text(news, R.id.news_title).length() > 0);
        return news;
    }

    @Test
    public void tabShowsNewsAndOpensTheTappedOne() throws Exception {
        final NewsFragment tab = host(new NewsFragment());
        final RecyclerView grid = (RecyclerView) tab.getView().findViewById(R.id.recycler_view);
        // The adapter arrives after a background load, and the wait for ten items covers the load
        // finishing.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10);
        // The holder at position 2 exists only once the grid has laid it out, which can lag behind
        // the adapter.
        waitFor(() -> grid.findViewHolderForAdapterPosition(2) != null);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        // The tab passes on the user's language, AR here, and the screen's text is compared
        // against the matching list GetJsonData.newsDataListAR.
        assertEquals("AR", intent.getStringExtra("lang"));
        NewsActivity news = open(intent);
        assertEquals(GetJsonData.newsDataListAR.get(2).headline, text(news, R.id.news_title));
        assertEquals(GetJsonData.newsDataListAR.get(2).article, text(news, R.id.news_article));
        // The transition names must match those of the tapped tile for the shared-element
        // animation to pair the views.
        assertEquals("headline", news.findViewById(R.id.news_title).getTransitionName());
        assertEquals("news_thumbnail", news.findViewById(R.id.news_image).getTransitionName());
    }

    @Test
    public void opensFromTheStartStripAndFromANotification() throws Exception {
        // The item is built here and serialized with Gson, the same JSON form as the "object"
        // extra that the start strip sends.
        NewsData item = new NewsData();
        item.headline = "Strip headline";
        item.article = "Strip article";
        item.language = "EN";
        Intent strip = new Intent(context(), NewsActivity.class).putExtra("object", new Gson().toJson(item))
                .putExtra("lang", "EN").putExtra("position", 0);
        assertEquals("Strip article", text(open(strip), R.id.news_article));

        // With only activity_id "4", the title shown must come from the backend's record of that
        // item.
        Intent notification = new Intent(context(), NewsActivity.class).putExtra("activity_id", "4");
        assertEquals("Match day 4: what to watch", text(open(notification), R.id.news_title));
    }

    @Test
    public void recycledTileWithoutThumbnailShowsNoOtherImage() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewsData pictured = new NewsData(), plain = new NewsData();
        pictured.thumbnail = "http://www.sportsnews.example/images/news/1.jpg";
        StaggeredGridViewAdapter adapter = new StaggeredGridViewAdapter(activity, new ArrayList<>(Arrays.asList(pictured, plain)));
        // The tile is given a fixed 300 by 300 measure and layout before binding, so its thumbnail
        // view has a real size.
        StaggeredGridViewAdapter.CustomViewHolder tile = adapter.createViewHolder(new FrameLayout(activity), 0);
        tile.itemView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        tile.itemView.layout(0, 0, 300, 300);
        final ImageView thumbnail = (ImageView) tile.itemView.findViewById(R.id.news_thumbnail);
        adapter.bindViewHolder(tile, 0);
        // The first bind loads a bitmap from the thumbnail address, and the wait lasts until it
        // lands.
        waitFor(() -> thumbnail.getDrawable() != null && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap() != null);
        adapter.bindViewHolder(tile, 1);
        // After the same holder is rebound to an item with no thumbnail, the drawable remains a
        // BitmapDrawable but holds no bitmap, so the first item's picture is gone.
        assertNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
    }
}

/*
 * Application class that keeps itself in a static field at startup, initializes Firebase, and
 * lazily builds one Volley ImageLoader shared by every caller of getImageLoader. setLang reads the
 * stored language through that static instance, so it works only after onCreate has run.
 */
package com.app.palsports.VolleyUtils;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.app.palsports.Utilities.Utils;
import com.google.firebase.FirebaseApp;

/**
 * The application: starts Firebase, holds Volley's image loader for the NetworkImageViews and applies the
 * stored language.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        FirebaseApp.initializeApp(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        // Built on the first call and reused afterwards, so all NetworkImageViews share one
        // request queue and one bitmap cache.
        if (mImageLoader == null) {
            RequestQueue queue = Volley.newRequestQueue(this);
            // An LruCache without a sizeOf override counts entries, so this keeps the 20 most
            // recently used bitmaps, keyed by URL.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
            mImageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    /**
     * Applies the locale of the stored user_lang.
     */
    public static void setLang() {
        // Relies on the static instance set in onCreate. The int under user_lang picks the locale;
        // the tests use 1 for English and 0 for Arabic.
        Utils utils = Utils.getInstance(mInstance);
        utils.changeLang(utils.loadInt("user_lang"), mInstance);
    }
}

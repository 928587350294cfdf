/*
 * Keeps one process-wide holder for a Volley RequestQueue and an ImageLoader, each created on
 * first use under the instance lock. The queue is built from MyApplication's context, falling back
 * to a context the caller passes. Requests added through addToRequestQueue are tagged so
 * cancelPendingRequests can drop them. The image loader uses the same queue and caches bitmaps in
 * memory.
 */
package com.product.jendrive.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.googleanalytics.MyApplication;

/**
 * The app's Volley queue and image loader, built lazily from the application context.
 */
public class AppController {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    private AppController() {
    }

    public static synchronized AppController getInstance() {
        if (mInstance == null) {
            mInstance = new AppController();
        }
        return mInstance;
    }

    /**
     * Throws IllegalStateException when MyApplication.getContext() returns null and no hint is
     * given, as with getImageLoader, which passes null.
     */
    private synchronized RequestQueue getRequestQueue(Context hint) {
        if (mRequestQueue == null) {
            Context context = MyApplication.getContext();
            if (context == null && hint != null) {
                context = hint.getApplicationContext() != null ? hint.getApplicationContext() : hint;
            }
            if (context == null) {
                throw new IllegalStateException("AppController used before the application was created");
            }
            mRequestQueue = Volley.newRequestQueue(context);
        }
        return mRequestQueue;
    }

    public synchronized ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(null), new BitmapCache());
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag, Context context) {
        // A null or empty tag becomes TAG, so the request is still covered by
        // cancelPendingRequests.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue(context).add(req);
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        addToRequestQueue(req, tag, null);
    }

    /** Cancels every queued request carrying the app's request tag. */
    public static void cancelPendingRequests() {
        AppController controller = getInstance();
        // Locks the same monitor as the synchronized getters, and only cancels when a queue
        // already exists, so calling this early does not create one.
        synchronized (controller) {
            if (controller.mRequestQueue != null) {
                controller.mRequestQueue.cancelAll(AppConstants.tag_json_obj);
                controller.mRequestQueue.cancelAll(TAG);
            }
        }
    }

    private static final class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapCache() {
            // The limit is in kilobytes and equals one eighth of the heap cap: a maxMemory of 256
            // MB gives 262144 KB / 8 = 32768 KB.
            super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Counts in kilobytes to match the unit of the limit.
            return value.getByteCount() / 1024;
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}

/*
 * Keeps one process-wide LRU of decoded drawables, keyed by asset path and sized in bytes to an
 * eighth of the heap limit. Callers pass getBitmap a ThumbnailLoadTask. On a miss that task starts
 * and later calls put, so the caller shows nothing until the task fills the view.
 */
package com.ixlerel.dev18615.app887242;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The process's memory cache of decoded gallery images, keyed by asset path. A miss starts the
 * handed load task, which puts its result here when it is done.
 */
public class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache() {
        // Uses an eighth of maxMemory, clamped to int range; a 256 MB heap limit gives a 32 MB
        // budget.
        int maxBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        cache = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Entries count by their bitmap's byte size to match the byte budget, so eviction
                // follows memory use and not the number of entries.
                return value.getBitmap().getByteCount();
            }
        };
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /** The cached drawable for the path; on a miss, null, after the task has been started. */
    public BitmapDrawable getBitmap(String assetPath, ThumbnailLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        // A null task turns a miss into a plain lookup that starts nothing.
        if (drawable == null && task != null) {
            // An AsyncTask can execute only once, so each lookup needs a fresh task. Two misses on
            // the same path before the first load ends decode it twice.
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}

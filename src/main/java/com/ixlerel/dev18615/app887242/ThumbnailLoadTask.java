/*
 * Runs in two halves: doInBackground opens and decodes the asset on a worker thread, then
 * onPostExecute caches the result and fills the view on the main thread. The view's tag is the
 * handshake. Whoever starts the load sets the tag to the path; the task draws only while the tag
 * still holds that path, then clears it.
 */
package com.ixlerel.dev18615.app887242;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset image off the main thread and puts it into the ImageCache. The image view
 * gets it only while its tag still names this asset: a recycled view that now shows another
 * path keeps its own.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetPath;
    private final Resources resources;

    public ThumbnailLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        // Resources are taken up front, on the calling thread, so the worker thread reads assets
        // without going through the view.
        this.resources = imageView.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream in = resources.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for bytes it cannot decode; that case and a missing asset
            // both yield null.
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A failed load caches nothing and leaves the view as it was, so a later lookup tries
        // again.
        if (drawable == null) {
            return;
        }
        // Cached even when the view has moved on to another path, so the next lookup of this path
        // is a hit.
        ImageCache.getInstance(imageView.getContext()).put(assetPath, drawable);
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, so another pending task for the same path
            // does not redraw it.
            imageView.setTag(null);
        }
    }
}

/*
 * Builds one pager page from the arguments newInstance stores: asset path, title, caption and
 * whether captions show. The photo comes from the shared ImageCache. On a miss a ThumbnailLoadTask
 * fills it later, and the view's tag marks the view as still waiting. Caption visibility is
 * written back into the arguments, so a page rebuilt after recreation shows the last choice.
 */
package com.ixlerel.dev18615.app887242;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the photo, with its title and caption over it. The photo's
 * long-press opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * These are the argument keys: newInstance writes them, and onCreateView and
     * setCaptionsVisible read them.
     */
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    private ImageCache imageCache;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionsShown, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The cache lives in a field and not in the Bundle, so it is lost when the system rebuilds
        // the fragment; onCreateView then fetches it again.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        Bundle args = getArguments();
        String path = args.getString(ARG_PATH);

        ImageView photoView = view.findViewById(R.id.photo);
        // The activity receives the context menu, not the fragment, so the activity's menu
        // handlers decide what a long press on the photo offers.
        getActivity().registerForContextMenu(photoView);
        if (imageCache == null) {
            // a page that the fragment manager rebuilt after a configuration change
            imageCache = ImageCache.getInstance(getActivity());
        }
        // The tag is set before the lookup so that a task finishing later finds its path on the
        // view. On a hit the tag is cleared at once, so a late task for this path leaves the shown
        // drawable alone.
        photoView.setTag(path);
        // A fresh task is built on every call, but it runs only when the cache misses.
        BitmapDrawable cached = imageCache.getBitmap(path, new ThumbnailLoadTask(photoView, path));
        if (cached != null) {
            photoView.setImageDrawable(cached);
            photoView.setTag(null);
        }

        titleView = view.findViewById(R.id.title);
        titleView.setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Not animated, because the page is just being built; it reads the stored choice so that
        // recreated pages match.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_SHOWN), false);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set. Before the view
     * exists, the choice is kept for it.
     */
    public void setCaptionsVisible(boolean show, boolean animate) {
        // Stored first so the choice survives whether the view does not exist yet or gets rebuilt
        // later.
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, show);
        // titleView stays null until onCreateView has run; before that, only the argument changes.
        if (titleView == null) {
            return;
        }
        for (View view : new View[] {titleView, captionView}) {
            if (animate) {
                // Showing fades from transparent to opaque and hiding fades from opaque to
                // transparent, each over 300 ms.
                AlphaAnimation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                fade.setDuration(300);
                view.startAnimation(fade);
            }
            // GONE rather than INVISIBLE, so the hidden text takes no layout space.
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}

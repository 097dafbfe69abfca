/*
 * Fixed answers that steer the screens' wallpaper flow: the chooser is always tried, and
 * hasFallback always answers no. showFallback sends the user to the platform's own wallpaper
 * picker, which receives no photo from this app.
 */
package com.ixlerel.dev18615.app887242;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo becomes the wallpaper: through the ACTION_ATTACH_DATA chooser, and where that
 * cannot start, through a fallback picker if the build ships one. This build ships none, so the
 * screens then set the photo directly with WallpaperManager.
 */
public final class WallpaperHelper {

    public static boolean useChooser() {
        return true;
    }

    public static boolean hasFallback() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}

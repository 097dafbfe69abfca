/*
 * Holds compile-time switches; the wallpaper feature stays on, since its flag is false.
 */
package com.ixlerel.dev18615.app887242;

/** The build's switches for optional features. */
public final class FeatureGate {
    private static final boolean WALLPAPER_DISABLED = false;

    public static boolean isWallpaperDisabled() {
        return WALLPAPER_DISABLED;
    }
}

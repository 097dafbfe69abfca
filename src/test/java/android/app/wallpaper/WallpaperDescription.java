/*
 * Stands in for the host's class of this name: Robolectric 4.18.1's WallpaperManager shadow names
 * this API 36 class, which android-all 15 lacks, so WallpaperManager.getInstance cannot load
 * without it.
 */
package android.app.wallpaper;

/**
 * It has no members, and the tests shown never construct or call it directly.
 */
public class WallpaperDescription {
}

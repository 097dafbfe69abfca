/*
 * Opens the photo pager the way the grid does, with the intent a tapped cell starts. It checks
 * each page's photo and captions, the captions toggle across pages and through recreation, and
 * wallpaper and share from both the options menu and a long press on the photo. Page views come
 * from the pager adapter's fragments, and colours and bytes are compared with the grid tests'
 * helpers.
 */
package com.ixlerel.dev18615.app887242;

import static com.ixlerel.dev18615.app887242.GalleryGridTest.GALLERY;
import static com.ixlerel.dev18615.app887242.GalleryGridTest.bytes;
import static com.ixlerel.dev18615.app887242.GalleryGridTest.chosen;
import static com.ixlerel.dev18615.app887242.GalleryGridTest.colourOf;
import static com.ixlerel.dev18615.app887242.GalleryGridTest.wallpaperCopy;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPagerTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider caches each authority's roots statically, and every test has other folders
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection must open it before reading it.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Starts the grid, taps the cell, and opens the pager with the intent that the tap sent. */
    private static ActivityController<Photogallery_1599023447_4cd45c376b_Content> openFromGrid(int cell)
            throws Exception {
        // Going through the grid gives the pager the real tap intent, index_position included.
        Activity grid = LaunchApp.startLauncher();
        GalleryGridTest.cell(grid, cell).itemView.performClick();
        // setup runs the pager through its whole start-up lifecycle, and finishImageLoads then
        // fills the pages' photos.
        ActivityController<Photogallery_1599023447_4cd45c376b_Content> pager = Robolectric.buildActivity(
                Photogallery_1599023447_4cd45c376b_Content.class, shadowOf(grid).getNextStartedActivity()).setup();
        LaunchApp.finishImageLoads();
        return pager;
    }

    private static View page(Photogallery_1599023447_4cd45c376b_Content pager, int position) {
        // Throws when the position has no entry or its holder's get returns null, so only live
        // pages can be asked for.
        return pager.pagerAdapter.fragmentCache.get(position).get().getView();
    }

    private static void assertPageShows(View page, String photo, String title, String caption) throws Exception {
        ImageView photoView = page.findViewById(R.id.photo);
        // Only the top-left pixel is compared, which is enough to tell the test photos apart.
        assertEquals(colourOf(photo), ((BitmapDrawable) photoView.getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(caption, ((TextView) page.findViewById(R.id.caption)).getText().toString());
    }

    private static void assertCaptionsOnLivePages(Photogallery_1599023447_4cd45c376b_Content pager, int visibility) {
        // Opened at position 1, all three pages are live, since a ViewPager keeps one page on each
        // side of the current one by default.
        for (int position = 0; position < 3; position++) {
            View page = page(pager, position);
            assertEquals(visibility, page.findViewById(R.id.title).getVisibility());
            assertEquals(visibility, page.findViewById(R.id.caption).getVisibility());
        }
    }

    @Test
    public void browsesFromTheTappedPhoto() throws Exception {
        Photogallery_1599023447_4cd45c376b_Content pager = openFromGrid(2).get();
        // Opened from cell 2, the pager starts on the last photo.
        assertEquals(2, pager.pager.getCurrentItem());
        assertPageShows(page(pager, 2), "blue.png", "Blue", "A blue placeholder photo");

        // Passing false jumps without smooth scrolling, so the page is current at once; its photo
        // may still be loading, hence the wait.
        pager.pager.setCurrentItem(1, false);
        LaunchApp.finishImageLoads();
        assertPageShows(page(pager, 1), "green.png", "Green", "A green placeholder photo");

        // Started without the extra, the pager falls back to the first photo.
        Photogallery_1599023447_4cd45c376b_Content plain = Robolectric.buildActivity(
                Photogallery_1599023447_4cd45c376b_Content.class).setup().get();
        assertEquals(0, plain.pager.getCurrentItem());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() throws Exception {
        ActivityController<Photogallery_1599023447_4cd45c376b_Content> controller = openFromGrid(1);

        // Each click flips the captions on every live page, not only on the current one.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertCaptionsOnLivePages(controller.get(), View.GONE);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertCaptionsOnLivePages(controller.get(), View.VISIBLE);

        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // recreate rebuilds the activity and its fragments from saved state; the hidden state has
        // to survive that.
        controller.recreate();
        assertCaptionsOnLivePages(controller.get(), View.GONE);
    }

    @Test
    public void wallpaperFromMenuAndLongPressUsesTheCurrentPhoto() throws Exception {
        // Granted up front so both wallpaper requests reach the chooser without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Photogallery_1599023447_4cd45c376b_Content pager = openFromGrid(2).get();

        // The menu and the long press both act on the current page, photo 2.
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        assertTrue(chosen(pager, Intent.ACTION_ATTACH_DATA).getData() != null);
        LaunchApp.longPressAndPick(page(pager, 2).findViewById(R.id.photo), "Set as wallpaper");
        assertTrue(chosen(pager, Intent.ACTION_ATTACH_DATA).getData() != null);

        byte[] blue = bytes(pager.getAssets().open(GALLERY + "blue.png"));
        // The second copy lands in wallpaper1.png because wallpaper.png already exists; both hold
        // the blue photo's bytes.
        assertArrayEquals(blue, bytes(new FileInputStream(wallpaperCopy("wallpaper.png"))));
        assertArrayEquals(blue, bytes(new FileInputStream(wallpaperCopy("wallpaper1.png"))));
    }

    @Test
    public void shareFromMenuAndLongPressSendsTheCurrentPhoto() throws Exception {
        Photogallery_1599023447_4cd45c376b_Content pager = openFromGrid(2).get();
        byte[] blue = bytes(pager.getAssets().open(GALLERY + "blue.png"));

        shadowOf(pager).clickMenuItem(R.id.share);
        assertSharesPhoto(pager, blue);
        LaunchApp.longPressAndPick(page(pager, 2).findViewById(R.id.photo), "Share");
        assertSharesPhoto(pager, blue);

        // A files folder that can't be written to: the copy fails, and the menu starts nothing
        File files = pager.getFilesDir();
        // Empties the folder so that it can be deleted.
        for (File copy : files.listFiles()) {
            assertTrue(copy.delete());
        }
        // Putting a plain file where the folder was makes every write into that folder fail.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(pager).clickMenuItem(R.id.share);
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    private static void assertSharesPhoto(Activity pager, byte[] photo) throws Exception {
        Intent send = chosen(pager, Intent.ACTION_SEND);
        // This flag gives the receiver read access to the URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must come from the app's own provider authority.
        assertEquals("com.ixlerel.dev18615.app887242.provider", stream.getAuthority());
        // Reading through the content resolver shows that the file behind the URI holds the
        // photo's exact bytes.
        assertArrayEquals(photo, bytes(pager.getContentResolver().openInputStream(stream)));
    }
}

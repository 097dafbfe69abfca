/*
 * Drives the launcher grid end to end under Robolectric with native graphics. It covers the grid's
 * layout and thumbnails, tapping into the pager, the long-press menu, and the wallpaper flow when
 * storage permission is granted, needs a rationale or is denied, as well as sharing a photo.
 * Photos are compared by their top-left pixel against the decoded asset, and files by their exact
 * bytes. PhotoPagerTest reuses the static helpers, so changing them affects both classes.
 */
package com.ixlerel.dev18615.app887242;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryGridTest {
    /**
     * Asset folder holding the photos, with each full image beside its thumbnail, for example
     * red.png and red_thumb.png.
     */
    static final String GALLERY = "Photogallery_1599023447_4cd45c376b/gallery_0/";
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Reads a stream fully and closes it, so callers can pass a freshly opened stream inline.
     */
    static byte[] bytes(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /**
     * Decodes the asset and reads its top-left pixel; the tests tell photos apart by that one
     * colour.
     */
    static int colourOf(String asset) throws IOException {
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(GALLERY + asset))
                .getPixel(0, 0);
    }

    /**
     * Returns null for a position that is not laid out, so callers rely on the grid's few cells
     * all being on screen.
     */
    static RecyclerView.ViewHolder cell(Activity grid, int position) {
        return ((RecyclerView) grid.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position);
    }

    /**
     * Consumes one started activity, checks that it is a chooser, and returns the intent wrapped
     * in its EXTRA_INTENT after checking that intent's action.
     */
    static Intent chosen(Activity activity, String action) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    /**
     * The place where the wallpaper flow is expected to copy a photo, under the public Pictures
     * folder.
     */
    static File wallpaperCopy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Candy Wallpaper HD/" + name);
    }

    @Test
    public void opensGridOfThumbnailsSizedToTheDisplay() throws Exception {
        Activity grid = LaunchApp.startLauncher();

        assertEquals("Photo Gallery", grid.getTitle().toString());
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        // Three photos give three cells.
        assertEquals(3, recycler.getAdapter().getItemCount());
        // 320 px wide: a third of the shorter side is 106, which fits 3.02 times: 4 columns of 80
        assertEquals(320, grid.getWindowManager().getDefaultDisplay().getWidth());
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        String[] thumbs = {"red_thumb.png", "green_thumb.png", "blue_thumb.png"};
        for (int i = 0; i < thumbs.length; i++) {
            // Each cell's image is sized to the column width and shows the thumbnail of the
            // matching colour, in asset order.
            ImageView thumbnail = ((Photogallery_1599023447_4cd45c376b.PhotoGalleryAdapter.ThumbnailHolder) cell(grid, i)).thumbnail;
            assertEquals(80, thumbnail.getLayoutParams().width);
            assertEquals(colourOf(thumbs[i]),
                    ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0));
        }
    }

    @Test
    public void tapOpensThePagerAtThatPhoto() throws Exception {
        Activity grid = LaunchApp.startLauncher();

        cell(grid, 1).itemView.performClick();

        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Photogallery_1599023447_4cd45c376b_Content.class.getName(), started.getComponent().getClassName());
        // The pager receives the tapped position under index_position; -1 would mean the extra is
        // missing.
        assertEquals(1, started.getIntExtra("index_position", -1));
        // A bitwise test, because other flags may be set alongside.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void longPressOffersWallpaperAndShare() throws Exception {
        Activity grid = LaunchApp.startLauncher();

        cell(grid, 0).itemView.performLongClick();

        // The menu is a platform AlertDialog whose list holds the entries in order.
        ListAdapter entries =
                ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals(2, entries.getCount());
        assertEquals("Set as wallpaper", entries.getItem(0).toString());
        assertEquals("Share", entries.getItem(1).toString());
    }

    @Test
    public void wallpaperWithPermissionGoesThroughMediaStoreToTheChooser() throws Exception {
        // With the permission granted before launch, the flow copies the photo at once without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Activity grid = LaunchApp.startLauncher();

        LaunchApp.longPressAndPick(cell(grid, 1).itemView, "Set as wallpaper");

        File copy = wallpaperCopy("wallpaper.png");
        // The copy holds the full-size green photo's bytes, not the thumbnail's.
        assertArrayEquals(bytes(grid.getAssets().open(GALLERY + "green.png")), bytes(new FileInputStream(copy)));
        ShadowContentResolver.InsertStatement registered =
                shadowOf(grid.getContentResolver()).getInsertStatements().get(0);
        // The copy is registered with the media store by its absolute path in the _data column.
        assertEquals(copy.getAbsolutePath(), registered.getContentValues().getAsString("_data"));
        Uri mediaStoreUri = chosen(grid, Intent.ACTION_ATTACH_DATA).getData();
        // The chooser's data is a row under the table the insert named: the insert URI, then a
        // slash and a row id.
        assertTrue(mediaStoreUri.toString().startsWith(registered.getUri() + "/"));

        // A second request finds wallpaper.png taken and writes wallpaper1.png rather than
        // overwriting it.
        LaunchApp.longPressAndPick(cell(grid, 1).itemView, "Set as wallpaper");
        assertTrue(wallpaperCopy("wallpaper1.png").exists());
    }

    @Test
    public void wallpaperAskedForAfterRationaleIsSetDirectlyWhenNoAppTakesIt() throws Exception {
        // With the rationale flag set and no grant, the flow shows an explanation dialog before
        // asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(STORAGE, true);
        Activity grid = LaunchApp.startLauncher();

        LaunchApp.longPressAndPick(cell(grid, 1).itemView, "Set as wallpaper");
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("OK", rationale.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", rationale.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the OK click posted, so the permission request gets recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // Request code 2 is the one the storage request uses; the result delivered below has to
        // reuse it.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // checkActivities makes startActivity throw when no activity resolves the intent, as when
        // no app takes the data, so the flow sets the wallpaper itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The result is delivered by hand, as the system would deliver it after the user accepts.
        grid.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});

        WallpaperManager wallpapers = WallpaperManager.getInstance(grid);
        // Set directly, the system wallpaper is the full green photo.
        assertEquals(colourOf("green.png"),
                shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        // The first wallpaper-changed broadcast brings the success toast.
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at 1, so only the first change after setting the wallpaper is announced.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void wallpaperDeniedOrInterruptedSetsNothing() throws Exception {
        // With neither a grant nor a rationale, the long press asks for the permission at once.
        Activity grid = LaunchApp.startLauncher();

        LaunchApp.longPressAndPick(cell(grid, 0).itemView, "Set as wallpaper");
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        shadowOf(grid).getNextStartedActivity(); // the request itself
        // Neither a denial nor an empty result, as from an interrupted request, may start anything
        // or write anything.
        grid.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        grid.onRequestPermissionsResult(2, new String[0], new int[0]);

        assertNull(shadowOf(grid).getNextStartedActivity());
        assertNull(shadowOf(WallpaperManager.getInstance(grid)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertFalse(wallpaperCopy("wallpaper.png").exists());
    }

    @Test
    public void shareHandsTheReceiverThePhotoBytes() throws Exception {
        Activity grid = LaunchApp.startLauncher();

        LaunchApp.longPressAndPick(cell(grid, 0).itemView, "Share");

        Uri stream = chosen(grid, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        // The type is guessed from the .png extension.
        assertEquals("image/png", grid.getContentResolver().getType(stream));
        // The shared stream carries the full red photo's bytes, not the thumbnail's.
        assertArrayEquals(bytes(grid.getAssets().open(GALLERY + "red.png")),
                bytes(grid.getContentResolver().openInputStream(stream)));
    }
}

/*
 * Displays photos packaged as app assets in a swipeable full-screen pager, with captions, sharing
 * and setting a photo as the wallpaper. The photo file names, titles and captions come from
 * string-array resources, and the adapter builds one PhotoViewerFragment per index. Caption
 * visibility is held in captionsShown. It is saved across recreation and pushed to fragments when
 * pages scroll, are selected or are toggled from the menu, using the adapter's weak-reference
 * cache. Sharing copies the asset into internal storage and exposes it through a FileProvider.
 * Setting a wallpaper first checks the storage permission, then copies the asset to the public
 * Pictures folder, registers it with MediaStore and offers an ACTION_ATTACH_DATA chooser, setting
 * the stream directly when no chooser activity exists. A receiver registered in onCreate and
 * unregistered in onDestroy confirms wallpapers that were set directly.
 */
package com.ixlerel.dev18615.app887242;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1599023447_4cd45c376b_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    int pendingIndex = -1;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    /**
     * Static, so every instance of this activity shares one helper; it is used only to answer
     * isActivityEnabled.
     */
    private static ActivityHelper sharedHelper = new ActivityHelper();
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of the
     * first photo.
     */
    private boolean startAtIndex = true;
    /**
     * Set to 2 before each wallpaper request and used by the rationale dialog's permission
     * request, so its result reaches the requestCode == 2 branch of onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    /**
     * Read once when the activity is constructed; it gates the wallpaper menu item, the wallpaper
     * context item and every wallpaper path below.
     */
    private boolean wallpaperEnabled = !FeatureGate.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsAvailable = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * True only between starting a direct WallpaperManager.setStream and either the resulting
     * wallpaper-changed broadcast or an IOException, so the toast appears only for wallpapers set
     * by this activity.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts from captionsAvailable, but onCreate replaces it with the saved "CaptionState" value
     * when the activity is being recreated.
     */
    private boolean captionsShown = captionsAvailable;
    private ImageCache imageCache = null;

    /**
     * Listens for ACTION_WALLPAPER_CHANGED for as long as the activity exists, from onCreate to
     * onDestroy.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Wallpaper changes made by other apps, or through the chooser path, leave the flag
            // false and show nothing; clearing the flag stops a second broadcast from repeating
            // the toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected final boolean isActivityEnabled() {
        return sharedHelper.isEnabled(this, "none");
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final int getThemeStyle() {
        // Override style
        int style = super.getThemeStyle();
        // Swaps the two unpinned detail styles for their pinned versions; any other style from
        // super is returned unchanged.
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (style == R.style.DetailOverrides_UnpinnedNoImage) {
            style = R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1599023447_4cd45c376b_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.Photogallery_1599023447_4cd45c376b_activity_title);

        // Restore state from savedInstanceState
        if (savedInstanceState != null)
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        else
            captionsShown = captionsAvailable;

        imageCache = ImageCache.getInstance(this);

        // Register wallpaper receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This must stay paired with unregisterReceiver in onDestroy; if either call is removed or
        // moved to another lifecycle step, the pair no longer matches.
        registerReceiver(wallpaperReceiver, filter);

		// Initialize pager adapter and view pager
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16dp into pixels for the gap between pages; on a screen with density 2.0 this
        // gives a 32px margin.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        pager.setAdapter(pagerAdapter);
        // Registers this activity for page events, so the scroll and select callbacks can keep
        // each visible page's captions in line with captionsShown.
        pager.setOnPageChangeListener(this);

        // Set item from intent
        int position = -1;
        if (startAtIndex) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            // position stays -1 when there are no extras or no "index_position" key, and the pager
            // then stays on page 0; passing false jumps to the page without animating.
            if (position != -1) {
                pager.setCurrentItem(position, false);
            }
        }

        // Update adview
        AdLoader.load(this,
                findViewById(R.id.contentAdLayout),
                AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While a drag is in progress, both the current page and the next one can be on screen, so
        // both are updated. On the last page, position + 1 is filtered out by the range check in
        // updateFragmentCaptions.
        updateFragmentCaptions(position, captionsShown, false);
        // Also update the next page
        updateFragmentCaptions(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.d = null;
        // Update the selected page
        updateFragmentCaptions(position, captionsShown, false);
    }

    /**
     * instantiateItem returns the fragment the adapter already holds for this position, or creates
     * one through getItem. It also refreshes that position's weak-reference entry, so this call
     * both fetches the fragment and keeps the cache current.
     */
    private void updateFragmentCaptions(int position, boolean show, boolean animate) {
        // This bound also rejects negative positions and position + 1 past the end.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(show, animate);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reloads the content ad into the same layout and placement used in onCreate.
     */
    @Override
    public final void reloadAds() {
        super.reloadAds();
        AdLoader.load(this,
                findViewById(R.id.contentAdLayout),
                AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        // Removes the captions and wallpaper items from the inflated menu when those features are
        // off; the share item is not in the XML menu and is added in code below.
        if (menu != null) {
            if (!captionsAvailable)
                menu.removeItem(R.id.captions);
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        if (shareEnabled) {
            // The share item uses the same R.id.share id that onOptionsItemSelected handles, and
            // it is pinned to the action bar with a share icon.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id) {
            case R.id.captions:
                // Toggle captions
                captionsShown = !captionsShown; // Toggle captionsShown state
               // The visible page toggles with animation. Other pages that are still held in
               // fragmentCache switch without animation. Pages whose fragment was destroyed or
               // garbage-collected are skipped, and they pick up the new state when getItem
               // rebuilds them with captionsShown.
               int currentItem = pager.getCurrentItem();
                // Update current fragment
               updateFragmentCaptions(currentItem, captionsShown, true);
                // Update other instantiated fragments
               for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                   Fragment cached = null;
                   // get() returns null when there is no entry yet, and reference.get() returns
                   // null when the fragment was cleared in destroyItem or collected; both cases
                   // leave fragment null.
                   WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(i);
                   if (reference != null) {
                       cached = reference.get();
                   }
                   PhotoViewerFragment fragment = (PhotoViewerFragment)cached;
                   // Skip current item
                   if (i != currentItem && fragment != null) {
                       fragment.setCaptionsVisible(captionsShown, false);
                   }
               }
                return true;
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;
            case R.id.share:
                // createShareChooser returns null when sharing is off or copying the asset failed,
                // and in that case nothing is started.
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setAsWallpaper() {
        // Request code 2 is the only code that onRequestPermissionsResult handles itself.
        permissionRequestCode = 2;
        /* Android 6.0+ runtime file save permission check */
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same listener is attached to both dialog buttons; Cancel falls
                        // through, so no permission is requested and no wallpaper is set.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Request the permission
                            ActivityCompat.requestPermissions(Photogallery_1599023447_4cd45c376b_Content.this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                };
                showPermissionRationale(getString(R.string.file_save_permission_request), listener);
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        }
        else {
            // Permission is already granted, so the current page's photo is applied at once.
            applyWallpaper(pager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String description, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(Photogallery_1599023447_4cd45c376b_Content.this)
                .setMessage(description)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Results for other request codes go to super. Only the first grant result is checked, and
        // a denial does nothing.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            applyWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Items are told apart by group id rather than item id: group 1 is wallpaper and group 3
        // is share, both read in onContextItemSelected.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int position = pager.getCurrentItem();
        if (position != -1) {
            // Group 2 is not added by onCreateContextMenu; it is still consumed and returns true
            // without doing anything.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        setAsWallpaper();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareChooser(position);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Copies the asset into getFilesDir() under a name made of the current millisecond time plus
     * the asset's extension, for example "gallery_0/beach.png" gives "<millis>.png". It then
     * returns an ACTION_SEND intent that carries a FileProvider content URI. Any exception during
     * the copy or URI lookup makes it return null.
     */
    private Intent createShareIntent(int position) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                int dot = photoPath.lastIndexOf(".");
                // An asset name with no dot gives an empty extension, so the cached file has no
                // suffix.
                String ext = dot < 0 ? "" : photoPath.substring(dot);
                String cacheFilename = Long.toString(System.currentTimeMillis()) + ext;
                File file = new File(getFilesDir(),
                        cacheFilename);
                try {
                    InputStream stream = getAssets().open(photoPath);
                    byte[] buffer = new byte[1024];
                    FileOutputStream fos = new FileOutputStream(file);
                    int bytesRead = 0;
                    // The copy stops at end of stream, when read returns -1, and writes only the
                    // bytes actually read into the 1 KB buffer.
                    while ((bytesRead = stream.read(buffer, 0, buffer.length)) > 0) {
                        fos.write(buffer, 0, bytesRead);
                    }
                    fos.close();
                    stream.close();
                    // The authority is the package name plus ".provider", and it has to match a
                    // provider declared for this app. A mismatch throws, which the catch turns
                    // into a null return.
                    Uri shareUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // Lets the app chosen by the user read the content URI without any storage
                    // permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    return shareIntent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /* Set wallpaper programmatically */
    private void applyWallpaper(int position)
    {
        if (wallpaperEnabled) {
            // Either condition sends the request to the chooser flow. The direct WallpaperManager
            // branch below runs only when both are false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
                setWallpaperViaChooser(position);
            }
            else
            {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // The flag is set before setStream, so the wallpaper-changed broadcast
                        // that follows finds it true and shows the success toast.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            // Closed in finally, so the asset stream is released even when
                            // setStream throws.
                            stream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset to public Pictures as "wallpaper<ext>", looks up or creates its MediaStore
     * row, and offers an ACTION_ATTACH_DATA chooser for that content URI. If no MediaStore URI is
     * obtained, nothing happens.
     */
    private void setWallpaperViaChooser(int position) {
        if (wallpaperEnabled) {
            final String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                Uri pictureUri = copyPhotoToPictures(position, wallpaperEnabled);
                Uri mediaStoreUri = getMediaStoreUri(this, new File(pictureUri.getPath()));
                if (mediaStoreUri != null) {
                    Intent attachDataIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachDataIntent.setDataAndType(mediaStoreUri, "image/*");
                    // Sends the MIME type both through setDataAndType and as a "mimeType" extra,
                    // for receivers that read the extra.
                    attachDataIntent.putExtra("mimeType", "image/*");
                    attachDataIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent activityIntent = Intent.createChooser(attachDataIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(activityIntent);
                    } catch (ActivityNotFoundException e) {
                        // When no activity can handle the chooser, WallpaperHelper's fallback is
                        // tried first. Otherwise the asset stream is set directly, exactly as in
                        // applyWallpaper, and that direct path is what the receiver confirms.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        }
                        else // Still failed
                        {
                            // Fall back to setting the wallpaper directly
                            try {
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                    } catch (IOException ioException) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ignored) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds a MediaStore image row whose DATA column equals the file's absolute path and returns
     * EXTERNAL_CONTENT_URI with that _ID appended, for example id 42 gives ".../images/media/42".
     * If no row matches but the file exists, a new row holding only DATA is inserted and its URI
     * is returned. Otherwise it returns null.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            else if (file.exists()) {
                // Register the file with the media store
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            return null;
        } finally {
            if (cursor != null) {
                // The cursor is closed in finally, so it is released on the found, inserted and
                // null paths alike.
                cursor.close();
            }
        }
    }

    private Uri copyPhotoToPictures(int position, boolean copyAsWallpaper) {
        String fileName = "image";
        String ext = ".jpg";
        String imagePath = getPhotoPath(position);
        File file;
        if (imagePath != "") {
            Uri uri = Uri.parse(imagePath);
            if (uri != null) {
                fileName = uri.getLastPathSegment();
                int dot = fileName.lastIndexOf(".");
                ext = dot < 0 ? "" : fileName.substring(dot);
                if (copyAsWallpaper) {
                    fileName = "wallpaper"; // Wallpapers conveniently named "wallpaper"
                }
                // Reached when the last path segment is empty or null; the name then falls back to
                // "image.jpg".
                if (fileName == null || "".equals(fileName)) {
                    fileName = "image"; // Unlikely, but possible
                    ext = ".jpg"; // Use generic image file
                }
                String outDir = "";
                // On FROYO and later the public Pictures directory is used; older versions build
                // the same "Pictures" subfolder under external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outDir = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES) + File.separator + "Candy Wallpaper HD";
                } else {
                    outDir = Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Candy Wallpaper HD";
                }
                File dir = new File(outDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String outPath = dir.getAbsolutePath();
                if (outPath != null) {
                    outPath = uniqueFilePath(outPath, fileName, ext);
                }

                Uri scanFileUri = null;
                if (outPath != null) {
                    scanFileUri = Uri.parse(outPath);
                    if (scanFileUri != null) {
                        file = new File(scanFileUri.getPath());
                    }
                    else {
                        file = null;
                    }
                }
                else {
                    file = null;
                }

                if (file != null) {
                    try {
                        // openFd works only for assets stored uncompressed; otherwise it throws an
                        // IOException. A failed copy is logged and reported to the user, and the
                        // URI is still returned.
                        copyStream(getResources().getAssets().openFd(imagePath), file);
                        // Tells the media scanner about the new file so it can be indexed;
                        // getMediaStoreUri can still insert a row itself if the scan has not
                        // finished.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scanFileUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return scanFileUri;
            }
        }
        return null;
    }

    private static String uniqueFilePath(String dirPath, String fileName, String ext) {
        String uniqueFile = fileName + ext;
        int counter = 0;
        File file = new File(dirPath, uniqueFile);
        while (file.exists()) {
            counter++;
            uniqueFile = fileName + counter + ext;
            file = new File(dirPath, uniqueFile);
        }
        return "file://"+dirPath+File.separator+uniqueFile;
    }

    /**
     * Copies through an 8 KB buffer until read returns -1. A read, write or close failure is
     * printed and rethrown to the caller, and the finally block attempts to close both streams.
     */
    private static void copyStream(AssetFileDescriptor afd, File output) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(output));
            byte[] buffer = new byte[8192];
            int n = 0;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private String getPhotoPath(int position) {
        Resources resources = getResources();
        String imagePaths[] = resources.getStringArray(R.array.Photogallery_1599023447_4cd45c376b_photo_files);
        String imagePath = "";

        if (position >= 0 && position < imagePaths.length) {
            String file = imagePaths[position];

            if (!"".equals(file)) {
                imagePath = "Photogallery_1599023447_4cd45c376b/gallery_0/" + file;
            }
        }
        return imagePath;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Save caption state
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore state from savedInstanceState
        if (savedInstanceState != null) {
            // Load caption state
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * fragmentCache holds one weak reference per position. instantiateItem replaces that
     * position's entry and destroyItem clears it, while the caption toggle reads it to reach
     * fragments without creating new ones.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Indexes the files, titles and captions arrays with the same position, so the titles and
         * captions arrays need at least as many entries as photo_files, whose length is the page
         * count. Each new fragment receives the current captionsShown, so pages built after a
         * toggle already match it.
         */
        @Override
        public final Fragment getItem(int position) {
                String photoFiles[];
                String photoTitles[];
                String photoCaptions[];
                String photoPath = "";
                Resources resources = getResources();

                if (resources != null) {
                    photoFiles = resources.getStringArray(R.array.Photogallery_1599023447_4cd45c376b_photo_files);
                    photoTitles = resources.getStringArray(R.array.Photogallery_1599023447_4cd45c376b_photo_titles);
                    photoCaptions = resources.getStringArray(R.array.Photogallery_1599023447_4cd45c376b_photo_captions);
                }
                else {
                    return null;
                }

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    photoPath =
                            "Photogallery_1599023447_4cd45c376b/" + "gallery_0" + "/" + photoFiles[position];
                    return PhotoViewerFragment.newInstance(
                            photoPath,
                            photoTitles[position],
                            photoCaptions[position],
                            captionsShown,
                            imageCache);
                }
                else {
                    return null;
                }
        }

        @Override
        public final int getCount() {
            // Re-reads the resource array on each call, so the page count always equals the number
            // of entries in photo_files.
            return getResources().getStringArray(R.array.Photogallery_1599023447_4cd45c376b_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)object;
                // Add position to array
                WeakReference<Fragment> wr = fragmentCache.get(position);
                if (wr != null) {
                    // Clears the old reference before replacing it, so the map holds at most one
                    // entry per position.
                    wr.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Only the reference is cleared and the key stays in the map, so later lookups return
            // a reference whose get() is null, and the caption toggle skips that position.
            WeakReference<Fragment> wr = fragmentCache.get(position);
            if (wr != null) {
                wr.clear();
            }
        }
    }
}

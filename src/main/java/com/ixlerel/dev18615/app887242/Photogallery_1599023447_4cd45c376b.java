/*
 * Shows photo thumbnails from bundled assets in a grid (or list) and lets the user open a photo,
 * share it or set it as wallpaper. The adapter reads thumbnail file names from a string array
 * resource, prefixes the gallery asset folder and asks the image cache for each bitmap, passing a
 * load task along for misses. A tap reports the adapter position to onPhotoClick, which opens a
 * content activity; a long press builds a context menu whose item id is that position and whose
 * group id picks the action. Setting a wallpaper may wait for a storage permission, so the
 * position is kept in pendingItemId until onRequestPermissionsResult; it then either copies the
 * asset into a public Pictures subfolder and offers an attach-data chooser, or streams the asset
 * straight into WallpaperManager, and a broadcast receiver confirms that case.
 */
package com.ixlerel.dev18615.app887242;

import android.Manifest;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements PhotoClickListener so that each thumbnail holder can report taps back to this
 * activity through the adapter.
 */
public class Photogallery_1599023447_4cd45c376b extends AndromoActivity implements PhotoClickListener {

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy. The
     * success toast depends on wallpaperPending, which is set only on the direct setStream paths,
     * so a wallpaper change made through the chooser or by another app shows no toast here.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context aContext, Intent aIntent) {
            // Clearing the flag limits the toast to one per request, even if the system sends more
            // than one change broadcast.
            if (wallpaperPending) {
                Toast.makeText(aContext, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one square thumbnail per entry of the index-files string array, using the shared image
     * cache. The size comes from the activity's column calculation and is passed to every holder.
     */
    public static final class PhotoGalleryAdapter
            extends android.support.v7.widget.RecyclerView.Adapter<PhotoGalleryAdapter.ThumbnailHolder> {

        /**
         * Holds one grid cell. Taps go to the listener. Long presses build the wallpaper/share
         * context menu, which the activity decodes in onContextItemSelected.
         */
        public static final class ThumbnailHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public ThumbnailHolder(View aItemView, int aThumbnailSize, PhotoClickListener aClickListener) {
                super(aItemView);

                clickListener = aClickListener;

                aItemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one action is on, so
                // with both flags off a long press shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    aItemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = aItemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Makes the thumbnail a square whose side equals the column width the activity
                    // computed, so the cells fill the row.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                            aThumbnailSize,
                            aThumbnailSize
                        ));
                }
            }

            @Override
            public final void onClick(View aItem) {
                if (clickListener != null) {
                    // The position is read when the click happens rather than stored at bind time,
                    // so it matches the holder's current place in the adapter.
                    int pos = getAdapterPosition();
                    clickListener.onPhotoClick(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu aMenu, View aItem, ContextMenu.ContextMenuInfo aMenuInfo) {
                // The adapter position is stored as the menu item id and the action as the group
                // id (1 for wallpaper, 3 for share). onContextItemSelected decodes both, so the
                // group numbers used here must match its switch cases.
                int pos = getAdapterPosition();
                aMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    aMenu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    aMenu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;
        /**
         * Thumbnail file names. A given position is also used to index the full-size photo_files
         * array in getPhotoPath, so a position picked here selects the matching entry there.
         */
        String[] photoFiles;

        private ImageCache imageCache = null;
        Resources resources;
        private int thumbnailSize;
        /**
         * Field initializers run before the constructor body, so this id is already set when the
         * constructor reads the array.
         */
        int fileArrayId = R.array.Photogallery_1599023447_4cd45c376b_photo_index_files;

        private PhotoClickListener clickListener;

        public PhotoGalleryAdapter(Context aCtx, int aThumbnailSize, PhotoClickListener aClickListener) {
            inflater = LayoutInflater.from(aCtx);
            imageCache = ImageCache.getInstance(aCtx);
            resources = aCtx.getResources();
            photoFiles = resources.getStringArray(fileArrayId);
            thumbnailSize = aThumbnailSize;

            clickListener = aClickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(ThumbnailHolder aHolder, int aPosition) {
            if (aHolder != null && aHolder.thumbnail != null) {
                // Example: an entry "a.jpg" becomes the asset path of a.jpg inside the gallery_0
                // folder, and that full path is also the cache key.
                String thumbFile = "Photogallery_1599023447_4cd45c376b/gallery_0/" + photoFiles[aPosition];
                ThumbnailLoadTask loadTask = new ThumbnailLoadTask(aHolder.thumbnail, thumbFile);
                // The tag marks the view as waiting for this file. It is cleared below when the
                // cache can supply the bitmap immediately.
                aHolder.thumbnail.setTag(thumbFile);
                BitmapDrawable cacheResult = imageCache.getBitmap(thumbFile, loadTask);
                if (cacheResult != null) {
                    aHolder.thumbnail.setImageDrawable(cacheResult);
                    aHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final ThumbnailHolder onCreateViewHolder(ViewGroup aParent, int aViewType) {
            // attachToRoot is false because RecyclerView attaches item views itself; the parent is
            // passed only so the layout params resolve.
            View gridItemView = LayoutInflater.from(aParent.getContext())
                .inflate(R.layout.index_grid_entry, aParent, false);
            return new ThumbnailHolder(gridItemView, thumbnailSize, clickListener);
        }
    }

    /**
     * Static and shared by every instance. The static nested holder reads these directly.
     * wallpaperEnabled is fixed once, when the class loads.
     */
    private static boolean wallpaperEnabled = !FeatureGate.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    private static ActivityHelper activityHelper = new ActivityHelper();

    PhotoGalleryAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means not yet resolved; onCreate fills it in once through LayoutResolver.
     */
    int layoutIndex = -1;

    protected RecyclerView recyclerView;
    private int selectedPosition = -1;
    /**
     * Request code used when the rationale dialog requests the permission. It is set to 2 before
     * the dialog shows, matching the case handled in onRequestPermissionsResult.
     */
    int pendingRequestCode;

    /**
     * Adapter position waiting on the storage permission. onRequestPermissionsResult applies the
     * wallpaper for this position once the permission is granted.
     */
    private int pendingItemId;
    /**
     * True only while a direct setStream is in progress. WallpaperReceiver reads it to decide
     * whether to show the success toast.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private int thumbnailSize = 0;
    private int columnCount = 0;

    /**
     * 0 selects a list, 1 a grid, and any other value falls back to a list in onCreate.
     */
    private int layoutMode = 1; //grid

    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1599023447_4cd45c376b_activity_title);
    }

    @Override
    protected final boolean isActivityEnabled() {
        return activityHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position and the group id the action. A NO_POSITION id, or a
     * group not handled here, goes to the base class. Handled groups return true even when a
     * feature flag left them doing nothing.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int pos = item.getItemId();
        if (pos != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        //as wallpaper
                        pendingRequestCode = 2;
                        pendingItemId = pos;
                        // Three paths: if the permission is already granted, apply now; if a
                        // rationale should be shown, explain first and request on OK; otherwise
                        // request directly. Both request paths return to
                        // onRequestPermissionsResult with code 2.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            applyWallpaper(pendingItemId);
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String permissionRequestDesc = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener permSaveDialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Only the positive button requests the permission.
                                            // Cancel leaves pendingItemId set but starts nothing.
                                            ActivityCompat.requestPermissions(Photogallery_1599023447_4cd45c376b.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingRequestCode);
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                        default:
                                            break;
                                    }
                                }
                                
                            };

                            AlertDialog.Builder alert = new AlertDialog.Builder(this);
                            alert.setMessage(permissionRequestDesc).setPositiveButton(android.R.string.ok, permSaveDialogClickListener).setNegativeButton(android.R.string.cancel, permSaveDialogClickListener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    }
                    break;

                // Group 2 is never added to the menu by the holder; the case simply consumes it.
                case 2:
                    break;

                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            // The stream URI is the file asset provider authority followed by the
                            // asset path. For a photo "p.jpg" it ends with the gallery folder,
                            // then gallery_0/p.jpg. The type is declared as JPEG whatever the
                            // file's extension.
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String pathToFile = getPhotoPath(pos);
                            // An empty photo_files entry yields an empty path, so no share intent
                            // is built or started.
                            if (pathToFile != "") {
                                sendIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.ixlerel.dev18615.app887242.provider.FileAssetProvider/"
                                                .concat(pathToFile)));
                                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Registered before anything else in setup and paired with the unregister in onDestroy.
        IntentFilter filterWallpaper = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filterWallpaper);


        if (layoutIndex == -1) {
            layoutIndex = LayoutResolver.resolve(this);
        }

        setActivityTitle(R.string.Photogallery_1599023447_4cd45c376b_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if(recyclerView != null) {

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

            // Worked example with width 1000 and height 1920: min(333, 640) = 333 and 1000 / 333 =
            // 3 columns. Since 3 < 1000/333.0 ≈ 3.003, a fourth column is added and the final size
            // is 1000 / 4 = 250. With width 1080, 1080 / 360 = 3 exactly, so the size stays at
            // 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;

            double calculatedColumns = columnCount;
            double screenWidth = display.getWidth();
            double thumbSize = thumbnailSize;
            // Integer division rounds the column count down. When the width is not an exact
            // multiple of the size, one more column is added so the smaller recomputed size fills
            // the width.
            if (calculatedColumns < (screenWidth / thumbSize)) {
                columnCount++;
            }

            thumbnailSize = display.getWidth() / columnCount;

            // Tells RecyclerView that content changes do not alter its own size, so it can skip
            // re-measuring itself.
            recyclerView.setHasFixedSize(true);

            switch(layoutMode) {
                case 0: //list
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: //grid
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // Created after the sizing step because the adapter copies thumbnailSize into every
            // holder it makes.
            adapter = new PhotoGalleryAdapter(this, thumbnailSize, this);
            if (layoutMode == 1) {
                // The spacing decoration is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);

        }

        // The content ad loads whether or not the recycler view was found.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Pairs with the registerReceiver call in onCreate. Without it the receiver would outlive
        // the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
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
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // grantResults can be empty when the permission request is interrupted, so the
                // length check comes before reading the first result.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingItemId);
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            
        }

    }

    @Override
    public final void reloadAds() {
        // After the base class reloads its ads, the content placement in this layout is loaded
        // again.
        super.reloadAds();

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }

    /**
     * Reads the full-size photo_files array on each call. A non-empty entry "p.jpg" becomes the
     * path of p.jpg in the gallery_0 asset folder; an empty entry returns the empty literal.
     * Callers test the result with != against that same literal, which matches because both are
     * the one interned empty string.
     */
    private String getPhotoPath(int aPosition) {
        String[] photos = getResources().getStringArray(R.array.Photogallery_1599023447_4cd45c376b_photo_files);
        String pathToFile = !"".equals(photos[aPosition]) ? 
            "Photogallery_1599023447_4cd45c376b/gallery_0/" + photos[aPosition] :
            "";
        return pathToFile;
    }

    private void applyWallpaper(int aItemId) {
        if (wallpaperEnabled) { 
            // GINGERBREAD and later, or a helper that asks for the chooser, go to
            // launchSetAsWallpaper. Only older builds stream the asset into WallpaperManager
            // directly here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
                launchSetAsWallpaper(aItemId);
            } else {
                String pathToFile = getPhotoPath(aItemId);
                if (pathToFile != "") {
                    try {
                        // Set before setStream so the change broadcast that follows shows the
                        // success toast; reset if opening or writing fails.
                        wallpaperPending = true;
                        InputStream iStream = getResources()
                            .getAssets()
                            .open(pathToFile);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(iStream);
                        } finally {
                            // The asset stream is closed even if setStream throws. The IOException
                            // still reaches the catch below.
                            iStream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast
                            .makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset into public storage, gets a MediaStore content URI for the copy, and offers
     * an ATTACH_DATA chooser with read and write grants. When no activity handles the chooser, it
     * uses the helper's fallback or streams the asset directly. If no MediaStore URI is found,
     * nothing is launched.
     */
    private void launchSetAsWallpaper(int aItemId) {
        if (wallpaperEnabled) { 
            String pathToFile = getPhotoPath(aItemId);
            if (pathToFile != "") {
                Uri pictureUri = copyPhotoToPictures(aItemId, wallpaperEnabled);
                File pictureFile = new File(pictureUri.getPath());
                Uri mediaStoreUri = getMediaStoreUri(this, pictureFile);

                if (mediaStoreUri != null) {
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(mediaStoreUri, "image/*");
                    // The MIME type is set both as the intent type and as a "mimeType" extra.
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent wallpaperChooserIntent = Intent.createChooser(wallpaperIntent,
                            getString(R.string.set_as_chooser_title));
                    wallpaperChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    
                    try {
    
                        startActivity(wallpaperChooserIntent);
    
                    } catch (ActivityNotFoundException ex) {
    
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
    
                        } else {
                            try {
                                if (pathToFile != "") {
                                    try {
                                        // Same direct-stream path as in applyWallpaper, used only
                                        // when the chooser cannot be started and the helper offers
                                        // no fallback.
                                        wallpaperPending = true;
                                        InputStream iStream = getResources()
                                            .getAssets()
                                            .open(pathToFile);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try {
                                            wallpaperManager.setStream(iStream);
                                        } finally {
                                            iStream.close();
                                        }
                                    } catch (IOException pathToFileIOE) {
                                        wallpaperPending = false;
                                        Toast
                                            .makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                            .show();
                                    }
                                }
                            } catch (NullPointerException ex2) {
                                // ignored
                            }
                        }
    
                    }
                }

            }
        }
    }

    /**
     * Looks for an external image row whose DATA column equals the file's absolute path. A match
     * builds the content URI from its _ID (id 42 gives the images content URI with "/42"
     * appended). With no row but an existing file, a row holding only DATA is inserted and its URI
     * returned; otherwise the result is null. The cursor is closed in the finally block on every
     * return.
     */
    private static Uri getMediaStoreUri(Context aCtx, File aFile) {
        String mediaStoreContentPath = aFile.getAbsolutePath();
        Cursor c = aCtx.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
            new String[] { Images.ImageColumns._ID },
            Images.ImageColumns.DATA + "=? ",
            new String[] { mediaStoreContentPath }, null);
        try {
            if (c != null && c.moveToFirst()) {
                int mediaStoreId = c.getInt(c.getColumnIndex(Images.ImageColumns._ID));
                return Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, "" + mediaStoreId);
            } else if (aFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(Images.ImageColumns.DATA, mediaStoreContentPath);
                return aCtx.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private Uri copyPhotoToPictures(int aItemId, boolean aForWallpaper) {
        Uri result = null;
        File dest = null;

        String pathToFile = getPhotoPath(aItemId);

        if (pathToFile != "") {
            Uri imagePathUri = Uri.parse(pathToFile);
    
            if (imagePathUri != null) {
                String fileNameStripped = imagePathUri.getLastPathSegment();
                int dot = fileNameStripped.lastIndexOf(".");
                String fileExtension = dot < 0 ? "" : fileNameStripped.substring(dot);

                if (aForWallpaper) {
                    if (fileNameStripped == null || "".equals(fileNameStripped)) {
                        fileNameStripped = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = dot < 0 ? "" : fileNameStripped.substring(dot);
                        fileNameStripped = "wallpaper";
                    }
                } else {
                    if (fileNameStripped == null || "".equals(fileNameStripped)) {
                        fileNameStripped = "image";
                        fileExtension = ".jpg";
                    }
                }
    
                File destFolder = null;
                // FROYO and later use the platform's public Pictures directory. Older builds build
                // the same Pictures path under the external storage root. Both end in the same
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destFolder = new File(
                            Environment
                                .getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES),
                            File.separator +
                            "Candy Wallpaper HD");
                } else {
                    destFolder = new File(
                            Environment
                                .getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator +
                                    "Candy Wallpaper HD");
    
                }
    
                // mkdirs also creates any missing parent folders.
                if(!destFolder.exists()) {
                    destFolder.mkdirs();
                }
    
                String destFolderPath = destFolder.getAbsolutePath();
                String destFilePath = null;
    
                if (destFolderPath != null) {
                    destFilePath = uniqueFilePath(destFolderPath, fileNameStripped, fileExtension);
                }
    
                if (destFilePath != null) {
                    result = Uri.parse(destFilePath);
                    if (result != null) {
                        dest = new File(result.getPath());
                    }
                }
    
                if (dest != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package.
                        // Otherwise it throws an IOException, which lands in the catch below and
                        // shows the failure toast.
                        AssetFileDescriptor afd = getResources().getAssets()
                            .openFd(pathToFile);
                        copyStream(afd, dest);
    
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE) 
                                .setData(result));
    
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast
                            .makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                    }
    
                }

            }
        }

        return result;
    }

    private static String uniqueFilePath(String aFolder, String aName, String aExtension) {
        String candidate = aFolder;
        int counter = 0;
        String nameWithoutExt = aName;
        aName = nameWithoutExt + aExtension;
        File verifyFile = new File(candidate, aName);

        while(verifyFile.exists()) {
            counter++;
            aName = nameWithoutExt + counter + aExtension;
            verifyFile = new File(candidate, aName);
        }

        candidate = "file://" + candidate + File.separator + aName;

        return candidate;
    }

    /**
     * Copies the asset in 8192-byte chunks until read returns -1. Both streams are closed in the
     * finally block, and I/O errors are printed and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor aFileFd, File aDestFile) throws IOException{
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];

            in = new BufferedInputStream(aFileFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(aDestFile));

            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) in.close();
                // Closing the buffered output stream flushes its last buffered bytes to the file,
                // so this close is what completes the copy.
                if (out != null) out.close();
            } catch (IOException except) {
                except.printStackTrace();
                throw except;
            }
        }
    }

    @Override
    public final void onPhotoClick(int aPosition) {
        try {
            // The content activity is looked up by name at run time. If that class is absent, the
            // click is silently ignored.
            Class targetActivity = Class.forName("com.ixlerel.dev18615.app887242.Photogallery_1599023447_4cd45c376b_Content");
            Intent i = new Intent(this, targetActivity);
            // CLEAR_TOP removes any activities above an existing instance of the target in the
            // task instead of stacking a new copy on top; the tapped position travels as the
            // "index_position" extra.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", aPosition);
            Navigator.navigate(this, i);
        } catch (ClassNotFoundException e) {
            return;
        }
    }

}

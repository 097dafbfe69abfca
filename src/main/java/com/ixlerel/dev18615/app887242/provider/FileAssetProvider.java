/*
 * Serves packaged assets to other apps for reading. A content URI's path, minus its leading slash,
 * names the asset; openAssetFile returns a descriptor into the APK, and getType guesses the MIME
 * type from the file extension. The query, insert, update and delete methods touch nothing and
 * return null or zero.
 */
package com.ixlerel.dev18615.app887242.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Hands another app the bytes of one of the gallery's assets: the URI's path is the asset path.
 * Nothing is queried or written through it.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is never checked; descriptors into the APK's assets can only be read.
        try {
            // openFd works only for assets stored uncompressed in the APK; a compressed or missing
            // asset raises IOException.
            return getContext().getAssets().openFd(assetPath(uri));
        } catch (IOException e) {
            // FileNotFoundException is the only checked exception this method may throw, so every
            // open failure reaches the caller as a missing file.
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Override
    public String getType(Uri uri) {
        // A path ending in .png gives image/png, and an unknown extension gives null.
        return URLConnection.guessContentTypeFromName(assetPath(uri));
    }

    private static String assetPath(Uri uri) {
        // A URI path of /dir/red.png gives the asset path dir/red.png.
        return uri.getPath().substring(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}

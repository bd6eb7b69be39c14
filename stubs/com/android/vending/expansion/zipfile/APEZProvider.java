/*
 * Serves stored entries of the main expansion zip as file descriptors over the raw zip file,
 * opening the zip on the first request.
 */
package com.android.vending.expansion.zipfile;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stand-in for the APK-expansion zip library's content provider base (the library comes with the
 * Play SDK, from no registry). Serves each stored
 * entry of the main expansion file, getObbDir()/main.&lt;versionCode&gt;.&lt;package&gt;.obb, at
 * content://&lt;authority&gt;/&lt;entry name&gt; as that part of the file.
 */
public abstract class APEZProvider extends ContentProvider {

    private ZipResourceFile zip;

    /** The provider's authority. */
    public abstract String getAuthority();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath().substring(1);
        try {
            if (zip == null) {
                String packageName = getContext().getPackageName();
                int versionCode = getContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
                zip = new ZipResourceFile(new File(getContext().getObbDir(), "main." + versionCode + "." + packageName + ".obb").getPath());
            }
        } catch (IOException | PackageManager.NameNotFoundException e) {
            throw new FileNotFoundException(e.toString());
        }
        for (ZipResourceFile.ZipEntryRO entry : zip.getAllEntries()) {
            if (entry.mFileName.equals(path) && entry.mMethod == 0) {
                ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(entry.getZipFileName()), ParcelFileDescriptor.MODE_READ_ONLY);
                return new AssetFileDescriptor(fd, entry.mOffset, entry.mUncompressedLength);
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return openAssetFile(uri, mode).getParcelFileDescriptor();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Returns null here, unlike the library's provider, which returns a cursor describing the
        // expansion entries.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

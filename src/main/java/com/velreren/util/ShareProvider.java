/*
 * Lets other apps read files through content URIs. share copies a file into the cache's share
 * folder and returns a URI named after it, and openFile maps that URI's last segment back to the
 * copy and opens it read-only. getType derives the MIME type from the extension, and the query,
 * insert, delete and update methods do nothing. The URIs resolve only where the provider is
 * declared under AUTHORITY.
 */
package com.velreren.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ShareProvider extends ContentProvider {

    public static final String AUTHORITY = "com.lanneRia.share";

    public static Uri share(Context context, File file) throws IOException {
        File dir = new File(context.getCacheDir(), "share");
        dir.mkdirs();
        // REPLACE_EXISTING lets a file be shared again. It also means two sources with the same
        // name share one slot, and the later copy wins.
        Files.copy(file.toPath(), new File(dir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Encoding keeps a name with spaces or slashes as a single path segment; openFile reads it
        // back decoded through getLastPathSegment.
        return Uri.parse("content://" + AUTHORITY + "/" + Uri.encode(file.getName()));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(new File(getContext().getCacheDir(), "share"), uri.getLastPathSegment());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // For a URI ending in shot.png, the extension png gives image/png; a name without a known
        // extension gives null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

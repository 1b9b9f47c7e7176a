/*
 * Turns a Uri from an image picker into a filesystem path, or null when no path can be found.
 * getPath decides by the Uri's shape: document Uris are split into provider and id and resolved
 * per provider; plain content Uris are looked up in the provider's data column; file Uris already
 * hold the path. getDataColumn runs each lookup query and owns the cursor.
 */
package com.ralritor.punchcard.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Finds the file path behind an image Uri returned by a picker: file Uris, media content Uris and
 * the documents of the external storage, downloads and media providers.
 */
public class ImageFilePath {

    /**
     * Null when the Uri does not lead to a file path.
     */
    public static String getPath(Context context, Uri uri) {
        // The document branch needs API 19, where DocumentsContract appeared. On older releases a
        // picker Uri falls through to the content and file checks below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form type:rest. For example, "primary:DCIM/a.jpg" splits into
            // "primary" and "DCIM/a.jpg" and becomes the external storage root plus "/DCIM/a.jpg".
            String[] split = documentId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already carries the path. For example, "raw:/sdcard/Download/x.jpg"
                // yields "/sdcard/Download/x.jpg".
                if (documentId.startsWith("raw:")) {
                    return documentId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                // An id such as "image:57" selects the row with _id 57, always in the external
                // Images table.
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            // Document Uris never reach the content-scheme check below, even when no provider
            // branch matched.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the _data value of the first matching row. It returns null for no cursor, no rows, a
     * missing column (getColumnIndexOrThrow's exception) or a refused query. The cursor is closed
     * in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (IllegalArgumentException | SecurityException e) {
            // the provider has no file path for this Uri
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

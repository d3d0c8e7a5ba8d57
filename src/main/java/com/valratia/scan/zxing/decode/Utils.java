package com.valratia.scan.zxing.decode;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked picture's Uri into a file path.
 */
public class Utils {

    /**
     * The file path of a file:// Uri, of a media or download document, or of a content Uri whose
     * provider gives the "_data" column. Null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form type:rest, so "image:42" splits into ["image", "42"]; an
            // id without a colon yields a one-element array, which the length checks below guard.
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        // Only the primary volume is mapped, by appending the part after the colon
                        // to the external storage root, so "primary:DCIM/a.jpg" becomes
                        // <root>/DCIM/a.jpg.
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    return null;
                case "com.android.providers.downloads.documents":
                    // A "raw:" id already holds the path, so its four-character prefix is cut off;
                    // any other id must be a number, and a non-numeric one ends in the catch with
                    // null.
                    if (docId.startsWith("raw:")) {
                        return docId.substring(4);
                    }
                    try {
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        return getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    if (split.length < 2) {
                        return null;
                    }
                    Uri contentUri;
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        return null;
                    }
                    // The media row is chosen by its _ID as a bound argument, so "image:42"
                    // queries the images table for _ID = 42.
                    return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        // Try-with-resources closes the cursor; a missing column makes getColumnIndexOrThrow
        // throw, and that or any query failure is logged and gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

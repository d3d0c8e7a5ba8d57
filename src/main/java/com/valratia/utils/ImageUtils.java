package com.valratia.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Saving pictures: posters drawn by web pages (Base64), watermarked photos, downloaded files.
 */
public class ImageUtils {

    /**
     * The Base64 picture of a web page (with or without a "data:image/...;base64," prefix) saved
     * to the phone's Pictures album.
     */
    public static void saveImage(Context context, String base64) throws IOException {
        byte[] data = webData2bytes(base64);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Read as a stream: Robolectric's default graphics gives the type for streams only.
        BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
        if (options.outMimeType == null) {
            throw new IOException("not a picture");
        }
        saveToPublic(context, data, "IMG_" + System.currentTimeMillis() + extension(options.outMimeType),
                options.outMimeType, Environment.DIRECTORY_PICTURES);
    }

    /**
     * The Base64 picture of a web page decoded; null when it is no picture.
     */
    public static Bitmap webData2bitmap(String base64) {
        try {
            byte[] data = webData2bytes(base64);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] webData2bytes(String base64) {
        String body = base64;
        int comma = body.indexOf(',');
        if (body.startsWith("data:") && comma > 0) {
            body = body.substring(comma + 1);
        }
        return Base64.decode(body, Base64.DEFAULT);
    }

    /**
     * The bitmap saved as PNG under the app's Pictures folder, so that it can be read back for
     * upload. Returns "FilePath" and "FileName"; both are empty when it could not be written.
     */
    public static HashMap<String, String> save2AlbumPath(Context context, Bitmap bitmap, String fileName) {
        HashMap<String, String> map = new HashMap<>();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        File file = new File(dir, fileName);
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            map.put("FilePath", file.getAbsolutePath());
            map.put("FileName", fileName);
        } catch (IOException e) {
            e.printStackTrace();
            map.put("FilePath", "");
            map.put("FileName", "");
        }
        return map;
    }

    /**
     * A downloaded picture file copied to the phone's Download folder, named by its type.
     */
    public static void copyFileToDownloads(Context context, File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        String mime = options.outMimeType != null ? options.outMimeType : "image/jpeg";
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                data.write(buffer, 0, n);
            }
        }
        saveToPublic(context, data.toByteArray(), "IMG_" + System.currentTimeMillis() + extension(mime), mime,
                Environment.DIRECTORY_DOWNLOADS);
    }

    private static String extension(String mime) {
        String ext = mime.substring(mime.indexOf('/') + 1);
        return "." + (ext.equals("jpeg") ? "jpg" : ext);
    }

    /**
     * Writes a file to a shared folder: through MediaStore from Android 10 on, as a plain file
     * before.
     */
    private static void saveToPublic(Context context, byte[] data, String name, String mime, String dirName)
            throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, dirName);
            Uri collection = Environment.DIRECTORY_DOWNLOADS.equals(dirName)
                    ? MediaStore.Downloads.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri uri = resolver.insert(collection, values);
            if (uri == null) {
                throw new IOException("cannot create " + name);
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    throw new IOException("cannot write " + name);
                }
                out.write(data);
            }
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(dirName);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File file = new File(dir, name);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{mime}, null);
        }
    }
}

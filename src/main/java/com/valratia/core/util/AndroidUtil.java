/*
 * Reports whether the device has a connected active network, and reads a bundled asset file into a
 * string, logging and returning an empty string when the read fails.
 */
package com.valratia.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valratia.core.app.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Network state and bundled assets.
 */
public class AndroidUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null; that case is reported as no network.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The text of a file under assets/, read as UTF-8; empty when it cannot be read.
     */
    public static String getAssetsContents(String fileName) {
        // try-with-resources closes the asset stream on both the success path and the failure
        // path.
        try (InputStream in = AppContext.getAppContext().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Collects the whole file in 4096-byte chunks before decoding, so a multi-byte UTF-8
            // character is never split across a chunk boundary.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LoggerUtil.e("AndroidUtil", "cannot read asset " + fileName + ": " + e);
            return "";
        }
    }
}

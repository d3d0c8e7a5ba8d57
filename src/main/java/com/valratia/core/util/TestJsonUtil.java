/*
 * Reads a named file from the app's assets through the AppContext singleton and returns its whole
 * text as one string.
 */
package com.valratia.core.util;

import android.text.TextUtils;

import com.valratia.core.app.AppContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TestJsonUtil {
    public static String getTestJson(String jsonFile) {
        InputStream inputStream;
        StringBuilder builder = new StringBuilder();
        String line;
        try {
            // If an IOException occurs, for example a missing asset, the stack trace is printed
            // and whatever was read so far is returned, which may be an empty string.
            inputStream = AppContext.getInstance().getAssets().open(jsonFile);
            // InputStreamReader with no charset argument decodes with the platform default
            // charset.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            // Lines are joined with no separators, and reading stops at end of stream.
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();

        }
        return builder.toString();
    }
}

package com.valratia.utils;

import android.os.Build;
import android.text.Html;
import android.widget.TextView;

public class MyTextUtils {

    /**
     * True for null, blank text and the text "null" (what a JSON null often becomes).
     */
    public static boolean isEmpty(CharSequence str) {
        if (str == null) {
            return true;
        }
        String s = str.toString().trim();
        return s.length() == 0 || "null".equalsIgnoreCase(s);
    }

    /**
     * Shows HTML markup (e.g. a highlighting font tag) as styled text. Null shows nothing.
     */
    public static void setHtmlText(TextView textView, String html) {
        if (html == null) {
            textView.setText("");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(html));
        }
    }
}
